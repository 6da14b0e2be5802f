/*
 * Holds one trader's profile, media links, performance figures and account traits as an observable
 * model that is exposed to JavaScript through jsinterop. Four figures (probabilityOfSuccess,
 * returnOnCapital, extrinsicValue, totalDelta) are set through willTrigger, then the field write,
 * then trigger, so listeners on the BouleObject base hear about those changes. The other fields
 * are plain getters and setters that raise no event. Selection state sits in its own
 * BouleBooleanProperty rather than in a field. KEY_ACCESSOR exposes id as the key that collections
 * such as Traders use to store and find a trader.
 */
package tasty.follow.model;

import com.dough.boule.BouleBooleanProperty;
import com.dough.boule.BouleObject;
import com.dough.boule.ChangeEvent;
import com.dough.boule.Key;
import com.dough.util.StringKeyAccessor;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsProperty;
import jsinterop.annotations.JsType;

import tasty.common.Percent;

public class Trader extends BouleObject {

    /**
     * Keys for change events raised by this object; only these five properties are observable, and
     * every other setter writes its field silently.
     */
    public enum Property implements Key {
        probabilityOfSuccess, returnOnCapital, extrinsicValue, totalDelta, selected
    }

    /**
     * Reads and writes id as the string key of a trader, so the map that owns traders can index
     * them and assign the key to new ones.
     */
    public static final StringKeyAccessor<Trader> KEY_ACCESSOR = new StringKeyAccessor<Trader>() {
        @Override public String get(Trader object) {
            return object.getId();
        }
        @Override public void set(Trader object, String key) {
            object.setId(key);
        }
    };

    /**
     * Exposed to JavaScript as a type; TraderEnumMapping pairs each constant with a readable
     * label.
     */
    @JsType public enum AccountType {
        MARGIN, PORTFOLIO_MARGIN, CASH, OTHER
    }

    /**
     * Ordered from least to most experienced; TraderEnumMapping maps these to "1", "2" and "3".
     */
    @JsType public enum ExperienceLevel {
        NOVICE, INTERMEDIATE, EXPERT
    }

    private String id;
    private String slug;
    private String name;
    private String shortName;
    private String shortDescription;
    private String description;
    private String thumbnailUrl;
    private String portraitUrl;
    private String homePagePortraitUrl;
    private String bioVideoMediaIdentifier;
    private String hlsUrl;
    private String mp4Url;
    private String disclaimer;
    /**
     * An object reference, so it stays null until set, unlike the primitive figures below, which
     * default to 0.0.
     */
    private Percent probabilityOfSuccess;
    /**
     * Observable through Property.returnOnCapital; a change is announced only through
     * setReturnOnCapital.
     */
    private double returnOnCapital;
    private double extrinsicValue;
    private double accountBalance;
    private double annualReturn;
    private double riskLevel;
    private double totalDelta;
    /**
     * Plain flag with no change event; premiumTrader is printed by toString, while followed is
     * not.
     */
    private boolean premiumTrader;
    private boolean followed;
    /**
     * Plain int that defaults to 0 and raises no event when changed.
     */
    private int orderIndex;
    /**
     * Boxed so that "unknown" can be null, unlike the primitive fields, which default to zero.
     */
    private Integer returnOnCapitalDaysForward;
    private ExperienceLevel experienceLevel;
    private AccountType accountType;

    @JsProperty public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Parses id as a decimal int on each call, so "42" gives 42; a null or non-numeric id makes
     * Integer.parseInt throw NumberFormatException.
     */
    public Integer getIdInt() { return Integer.parseInt(id); }

    public String getSlug() {return slug; }

    public void setSlug(String slug) { this.slug = slug; }

    @JsProperty
    public String getName() {
        return name;
    }

    @JsProperty
    public void setName(String name) { this.name = name; }

    @JsProperty
    public String getShortName() {
        return shortName;
    }

    @JsProperty
    public void setShortName(String shortName) { this.shortName = shortName; }

    @JsProperty
    public String getShortDescription() {
        return shortDescription;
    }

    @JsProperty
    public void setShortDescription(String shortDescription) { this.shortDescription = shortDescription; }

    @JsProperty
    public String getDescription() {
        return description;
    }

    @JsProperty
    public void setDescription(String description) { this.description = description; }

    @JsProperty
    public String getThumbnailUrl() {return thumbnailUrl;}

    public void setThumbnailUrl(String thumbnailUrl) {this.thumbnailUrl = thumbnailUrl;}

    @JsProperty
    public String getPortraitUrl() {return portraitUrl;}

    public void setPortraitUrl(String portraitUrl) {this.portraitUrl = portraitUrl;}

    @JsProperty
    public String getHomePagePortraitUrl() {return homePagePortraitUrl;}

    public void setHomePagePortraitUrl(String homePagePortraitUrl) {this.homePagePortraitUrl = homePagePortraitUrl;}

    @JsProperty
    public String getBioVideoMediaIdentifier() {return bioVideoMediaIdentifier;}

    public void setBioVideoMediaIdentifier(String bioVideoMediaIdentifier) {this.bioVideoMediaIdentifier = bioVideoMediaIdentifier;}

    @JsProperty
    public String getHlsUrl() {return hlsUrl;}

    public void setHlsUrl(String hlsUrl ) { this.hlsUrl = hlsUrl; }

    @JsProperty
    public String getMp4Url() {return mp4Url;}

    public void setMp4Url(String mp4Url ) { this.mp4Url = mp4Url; }

    @JsProperty
    public String getDisclaimer() {return disclaimer;}

    public void setDisclaimer(String disclaimer) {this.disclaimer = disclaimer;}

    @JsProperty
    public Percent getProbabilityOfSuccess() { return probabilityOfSuccess; }

    /**
     * The event is built before the assignment so it can still read the old value, and trigger
     * runs only after the field holds the new one; the same order is used by the other observable
     * setters.
     */
    public void setProbabilityOfSuccess(Percent probabilityOfSuccess) {
        ChangeEvent<Percent> changeEvent = willTrigger(Property.probabilityOfSuccess, this.probabilityOfSuccess, probabilityOfSuccess);
        this.probabilityOfSuccess = probabilityOfSuccess;
        trigger(changeEvent);
    }

    @JsProperty
    public double getReturnOnCapital() { return returnOnCapital;}

    /**
     * Boxes both doubles into the event; see setProbabilityOfSuccess for why the steps come in
     * this order.
     */
    public void setReturnOnCapital(double returnOnCapital) {
        ChangeEvent<Double> changeEvent = willTrigger(Property.returnOnCapital, this.returnOnCapital, returnOnCapital);
        this.returnOnCapital = returnOnCapital;
        trigger(changeEvent);
    }

    @JsProperty
    public double getExtrinsicValue() { return extrinsicValue; }

    /**
     * Raises Property.extrinsicValue with the old and new values around the field write.
     */
    public void setExtrinsicValue(double extrinsicValue) {
        ChangeEvent<Double> changeEvent = willTrigger(Property.extrinsicValue, this.extrinsicValue, extrinsicValue);
        this.extrinsicValue = extrinsicValue;
        trigger(changeEvent);
    }

    @JsProperty
    public double getAccountBalance() { return accountBalance; }

    /**
     * Unlike the observable figures, changing the balance raises no event, so views bound to
     * change events will not refresh.
     */
    @JsProperty
    public void setAccountBalance(double accountBalance) { this.accountBalance = accountBalance; }

    @JsProperty
    public double getAnnualReturn() { return annualReturn; }

    public void setAnnualReturn(double annualReturn) { this.annualReturn = annualReturn; }

    @JsProperty
    public double getRiskLevel() { return riskLevel; }

    /**
     * Exposed as a JavaScript property setter but writes silently with no change event.
     */
    @JsProperty
    public void setRiskLevel(double riskLevel) { this.riskLevel = riskLevel; }

    @JsProperty
    public double getTotalDelta() {
        return totalDelta;
    }

    /**
     * The only observable setter that is also a JavaScript property setter, so assignments from
     * script still raise Property.totalDelta.
     */
    @JsProperty
    public void setTotalDelta(double totalDelta) {
        ChangeEvent<Double> changeEvent = willTrigger(Property.totalDelta, this.totalDelta, totalDelta);
        this.totalDelta = totalDelta;
        trigger(changeEvent);
    }

    @JsProperty
    public boolean isPremiumTrader() {return premiumTrader;}

    public void setPremiumTrader(boolean premiumTrader) { this.premiumTrader = premiumTrader; }

    @JsProperty
    public int getOrderIndex() { return orderIndex; }

    public void setOrderIndex(int orderIndex) { this.orderIndex = orderIndex; }

    @JsProperty
    public Integer getReturnOnCapitalDaysForward() { return returnOnCapitalDaysForward;}

    /**
     * Accepts null to clear the value, since the field is a boxed Integer.
     */
    public void setReturnOnCapitalDaysForward(Integer returnOnCapitalDaysForward) { this.returnOnCapitalDaysForward = returnOnCapitalDaysForward; }

    @JsProperty
    public ExperienceLevel getExperienceLevel() { return experienceLevel;}

    @JsProperty
    public void setExperienceLevel(ExperienceLevel experienceLevel) { this.experienceLevel = experienceLevel; }

    @JsProperty
    public AccountType getAccountType() { return accountType;}

    @JsProperty
    public void setAccountType(AccountType accountType) { this.accountType = accountType; }

    @JsProperty
    public boolean isFollowed() {
        return followed;
    }

    /**
     * Writes silently; isFollowed is readable from JavaScript but no event announces a change.
     */
    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    @Override
    public String toString() {
        return "Trader{" +
                "id='" + id + '\'' +
                ", slug='" + slug + '\'' +
                ", name='" + name + '\'' +
                ", shortName='" + shortName + '\'' +
                ", shortDescription='" + shortDescription + '\'' +
                ", description='" + description + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", portraitUrl='" + portraitUrl + '\'' +
                ", homePagePortraitUrl='" + homePagePortraitUrl + '\'' +
                ", bioVideoMediaIdentifier='" + bioVideoMediaIdentifier + '\'' +
                ", hlsUrl='" + hlsUrl + '\'' +
                ", mp4Url='" + mp4Url + '\'' +
                ", disclaimer='" + disclaimer + '\'' +
                ", probabilityOfSuccess=" + probabilityOfSuccess +
                ", returnOnCapital=" + returnOnCapital +
                ", extrinsicValue=" + extrinsicValue +
                ", accountBalance=" + accountBalance +
                ", annualReturn=" + annualReturn +
                ", riskLevel=" + riskLevel +
                ", totalDelta=" + totalDelta +
                ", premiumTrader=" + premiumTrader +
                ", orderIndex=" + orderIndex +
                ", returnOnCapitalDaysForward=" + returnOnCapitalDaysForward +
                ", experienceLevel=" + experienceLevel +
                ", accountType=" + accountType +
                '}';
    }

    /**
     * Created with this object as owner and Property.selected as key, so the property raises its
     * own events; it is initialised along with the other field initialisers when the object is
     * built.
     */
    private final BouleBooleanProperty selected = new BouleBooleanProperty(this, Property.selected);

    @JsProperty
    public boolean isSelected() { return selected.getValue(); }

    /**
     * Hands out the property itself so callers can bind to or listen on it rather than polling
     * isSelected.
     */
    @JsMethod
    public BouleBooleanProperty selectedProperty() { return selected; }

    /**
     * Delegates to the property, which raises any change event; there is no plain boolean field
     * behind it.
     */
    @JsProperty
    public void setSelected(boolean selected) { this.selected.setValue(selected); }
}
