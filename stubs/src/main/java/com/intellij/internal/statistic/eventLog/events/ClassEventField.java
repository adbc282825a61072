// Stand-in for the platform's ClassEventField: records a class by name.
package com.intellij.internal.statistic.eventLog.events;

public class ClassEventField extends PrimitiveEventField<Class<?>> {
  public ClassEventField(String name) { super(name); }
}
