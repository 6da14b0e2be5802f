/*
 * Event that carries its source and key plus a message still in raw SourceHelper form, exposed
 * through getMessage.
 */
package tasty.follow.net;

import com.dough.boule.Event;
import com.dough.boule.Key;
import com.dough.mapping.SourceHelper;

public class TraderEvent extends Event {

  private final SourceHelper message;

  public TraderEvent(Object source, Key key, SourceHelper message) {
    super(source, key);
    this.message = message;
  }

  public SourceHelper getMessage() {
    return message;
  }

}
