// Stand-in for the platform's EventFields factory.
package com.intellij.internal.statistic.eventLog.events;

import java.util.List;

public final class EventFields {
  private EventFields() {}

  public static IntEventField Int(String name) { return new IntEventField(name); }
  /**
   * Logs the value as given, unrounded, unlike the platform's rounded field.
   */
  public static PrimitiveEventField<Integer> RoundedInt(String name) { return new PrimitiveEventField<>(name); }
  public static LongEventField Long(String name) { return new LongEventField(name); }
  public static PrimitiveEventField<Long> RoundedLong(String name) { return new PrimitiveEventField<>(name); }
  public static PrimitiveEventField<Boolean> Boolean(String name) { return new PrimitiveEventField<>(name); }
  public static PrimitiveEventField<Double> Double(String name) { return new PrimitiveEventField<>(name); }
  /**
   * Keeps only the name: the allowed values, rules and regexps given here and below are ignored,
   * so no value is checked against them as the platform does.
   */
  public static PrimitiveEventField<String> String(String name, List<String> allowedValues) { return new PrimitiveEventField<>(name); }
  public static PrimitiveEventField<String> StringValidatedByCustomRule(String name, Class<?> rule) { return new PrimitiveEventField<>(name); }
  public static PrimitiveEventField<List<String>> StringListValidatedByCustomRule(String name, Class<?> rule) { return new PrimitiveEventField<>(name); }
  public static PrimitiveEventField<String> StringValidatedByInlineRegexp(String name, String regexp) { return new PrimitiveEventField<>(name); }
  public static PrimitiveEventField<String> StringValidatedByRegexpReference(String name, String regexpRef) { return new PrimitiveEventField<>(name); }
  public static <T extends Enum<T>> PrimitiveEventField<T> Enum(String name) { return new PrimitiveEventField<>(name); }
  public static <T extends Enum<T>> EnumEventField<T> Enum(String name, Class<T> enumClass) { return new EnumEventField<>(name, Enum::name); }
  public static <T extends Enum<T>> EnumEventField<T> Enum(String name, Class<T> enumClass, java.util.function.Function<T, String> transform) {
    return new EnumEventField<T>(name, transform);
  }
  public static ClassEventField Class(String name) { return new ClassEventField(name); }
  public static final PrimitiveEventField<Long> DurationMs = new PrimitiveEventField<>("duration_ms");
  public static final PrimitiveEventField<Integer> Count = new PrimitiveEventField<>("count");
  public static final PrimitiveEventField<Boolean> Enabled = new PrimitiveEventField<>("enabled");
}
