// Stand-in for the platform data-flow engine's RelationType: how two values compare.
package com.intellij.codeInspection.dataFlow.value;

public enum RelationType {
  LE("<="), LT("<"), GE(">="), GT(">"), EQ("=="), NE("!=");

  private final String myName;

  RelationType(String name) { myName = name; }

  @Override
  public String toString() { return myName; }
}
