// Stand-in for the platform's PrimitiveEventField.
package com.intellij.internal.statistic.eventLog.events;

public class PrimitiveEventField<T> extends EventField<T> {
  public PrimitiveEventField(String name) { super(name); }
}
