// Stand-in for the platform's EnumEventField: an enum value logged under the name the transform gives it.
package com.intellij.internal.statistic.eventLog.events;

import java.util.function.Function;

public class EnumEventField<T extends Enum<T>> extends PrimitiveEventField<T> {
  private final Function<T, String> myTransform;

  public EnumEventField(String name, Function<T, String> transform) {
    super(name);
    myTransform = transform;
  }

  public String transform(T value) { return myTransform.apply(value); }
}
