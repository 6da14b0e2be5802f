/*
 * Supplies JournalOrderSerializer instances to Dagger. The factory itself is one lazily created
 * singleton, but each get call builds a new serializer.
 */
package tasty.follow.journal;

import dagger.internal.Factory;

public final class JournalOrderSerializer_Factory implements Factory<JournalOrderSerializer> {
  @Override
  public JournalOrderSerializer get() {
    return newInstance();
  }

  public static JournalOrderSerializer_Factory create() {
    // The holder class defers creating the single factory until first use, relying on the JVM's
    // class-initialisation guarantees.
    return InstanceHolder.INSTANCE;
  }

  public static JournalOrderSerializer newInstance() {
    return new JournalOrderSerializer();
  }

  private static final class InstanceHolder {
    private static final JournalOrderSerializer_Factory INSTANCE = new JournalOrderSerializer_Factory();
  }
}
