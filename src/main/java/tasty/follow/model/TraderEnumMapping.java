/*
 * Provides two-way maps between the Trader enums and their string forms: labels for account types
 * and numeric codes for experience levels.
 */
package tasty.follow.model;

import com.dough.util.BiMap;

/**
 * The single constant $ gives the enum a value, and the type acts only as a holder for the static
 * maps.
 */
public enum TraderEnumMapping {
    $
    ;

    /**
     * Each AccountType constant gets exactly one label, so a label such as "Portfolio Margin" can
     * be mapped back to PORTFOLIO_MARGIN.
     */
    public static final BiMap<Trader.AccountType, String> ACCOUNT_TYPE_MAP =  BiMap.enums(Trader.AccountType.class).map(Trader.AccountType.CASH, "Cash")
            .map(Trader.AccountType.MARGIN, "Margin").map(Trader.AccountType.PORTFOLIO_MARGIN, "Portfolio Margin").map(Trader.AccountType.OTHER, "Other").done();

    /**
     * Codes rise with experience, NOVICE "1" through EXPERT "3", and map back to the enum in the
     * same way.
     */
    public static final BiMap<Trader.ExperienceLevel, String> EXP_LEVEL_MAP = BiMap.enums(Trader.ExperienceLevel.class).map(Trader.ExperienceLevel.NOVICE, "1")
            .map(Trader.ExperienceLevel.INTERMEDIATE, "2").map(Trader.ExperienceLevel.EXPERT, "3").done();
}
