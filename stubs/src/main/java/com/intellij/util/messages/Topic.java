// Stand-in for the platform's Topic: a message bus channel named by its listener interface.
package com.intellij.util.messages;

public class Topic<L> {
  public enum BroadcastDirection { TO_CHILDREN, NONE, TO_PARENT, TO_DIRECT_CHILDREN }

  /** Marks a topic that lives on the application's message bus. */
  @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
  @java.lang.annotation.Target({java.lang.annotation.ElementType.FIELD, java.lang.annotation.ElementType.METHOD})
  public @interface AppLevel { }

  private final String displayName;
  private final Class<L> listenerClass;

  public Topic(String displayName, Class<L> listenerClass) {
    this.displayName = displayName;
    this.listenerClass = listenerClass;
  }

  public Topic(String displayName, Class<L> listenerClass, BroadcastDirection direction) { this(displayName, listenerClass); }

  public Topic(Class<L> listenerClass) { this(listenerClass.getSimpleName(), listenerClass); }

  public Topic(Class<L> listenerClass, BroadcastDirection direction) { this(listenerClass); }

  /** Every listener is told at once: this bus delivers each message as it is sent. */
  public Topic(Class<L> listenerClass, BroadcastDirection direction, boolean immediateDelivery) { this(listenerClass); }

  public static <L> Topic<L> create(String displayName, Class<L> listenerClass) { return new Topic<>(displayName, listenerClass); }

  public String getDisplayName() { return displayName; }

  public Class<L> getListenerClass() { return listenerClass; }

  @Override public String toString() { return displayName; }
}
