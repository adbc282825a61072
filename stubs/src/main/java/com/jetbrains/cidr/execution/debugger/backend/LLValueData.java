// Stand-in for the debugger back end's LLValueData: the printed value of an LLValue and whether it has children.
package com.jetbrains.cidr.execution.debugger.backend;

public class LLValueData {
  private final String myValue;
  private final String myPresentableValue;
  private final boolean myMayHaveChildren;

  public LLValueData(String value, String presentableValue, boolean mayHaveChildren) {
    myValue = value;
    myPresentableValue = presentableValue;
    myMayHaveChildren = mayHaveChildren;
  }

  public String getValue() { return myValue; }

  public String getPresentableValue() { return myPresentableValue; }

  public boolean mayHaveChildren() { return myMayHaveChildren; }

  @Override public String toString() { return myPresentableValue; }
}
