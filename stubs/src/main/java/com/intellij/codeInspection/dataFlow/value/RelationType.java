// Stand-in for the platform data-flow engine's RelationType: how two values compare.
package com.intellij.codeInspection.dataFlow.value;

public enum RelationType {
  LE("<="), LT("<"), GE(">="), GT(">"), EQ("=="), NE("!=");

  private final String myName;

  RelationType(String name) { myName = name; }

  /** The relation with its sides swapped: a &lt; b is b &gt; a. */
  public RelationType getFlipped() {
    return switch (this) {
      case LE -> GE;
      case LT -> GT;
      case GE -> LE;
      case GT -> LT;
      case EQ, NE -> this;
    };
  }

  /** The relation that holds exactly when this one does not. */
  public RelationType getNegated() {
    return switch (this) {
      case LE -> GT;
      case LT -> GE;
      case GE -> LT;
      case GT -> LE;
      case EQ -> NE;
      case NE -> EQ;
    };
  }

  @Override
  public String toString() { return myName; }
}
