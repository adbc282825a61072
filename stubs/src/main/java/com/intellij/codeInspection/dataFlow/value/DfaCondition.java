// Stand-in for the platform data-flow engine's DfaCondition: a condition on values, known to hold, known not to, or unknown.
package com.intellij.codeInspection.dataFlow.value;

public final class DfaCondition {
  private static final DfaCondition TRUE = new DfaCondition("TRUE");
  private static final DfaCondition FALSE = new DfaCondition("FALSE");
  private static final DfaCondition UNKNOWN = new DfaCondition("UNKNOWN");

  private final String myName;

  private DfaCondition(String name) { myName = name; }

  public static DfaCondition getTrue() { return TRUE; }

  public static DfaCondition getFalse() { return FALSE; }

  public static DfaCondition getUnknown() { return UNKNOWN; }

  @Override
  public String toString() { return myName; }
}
