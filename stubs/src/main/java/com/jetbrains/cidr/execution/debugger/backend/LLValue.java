// Stand-in for the debugger back end's LLValue: a value the debugger evaluated, as printed.
package com.jetbrains.cidr.execution.debugger.backend;

public class LLValue {
  private final String myValue;

  public LLValue(String value) { myValue = value; }

  public String getValue() { return myValue; }

  public int intValue() { return Integer.decode(myValue.trim()); }

  @Override public String toString() { return myValue; }
}
