// Stand-in for the platform's LongEventField.
package com.intellij.internal.statistic.eventLog.events;

public class LongEventField extends PrimitiveEventField<Long> {
  public LongEventField(String name) { super(name); }
}
