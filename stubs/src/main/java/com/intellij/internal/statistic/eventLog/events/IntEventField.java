// Stand-in for the platform's IntEventField.
package com.intellij.internal.statistic.eventLog.events;

public class IntEventField extends PrimitiveEventField<Integer> {
  public IntEventField(String name) { super(name); }
}
