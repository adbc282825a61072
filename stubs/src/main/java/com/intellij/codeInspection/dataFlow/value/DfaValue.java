// Stand-in for the platform data-flow engine's DfaValue: a value the interpreter moves on its stack.
package com.intellij.codeInspection.dataFlow.value;

import com.intellij.codeInspection.dataFlow.types.DfType;

public class DfaValue {
  private final DfType myType;

  protected DfaValue(DfaValueFactory factory, DfType type) {
    myType = type;
  }

  /** The values this can hold as far as it is known without a memory state. */
  public DfType getDfType() { return myType; }

  /** The condition "this relation other", decided from the two values' types when they decide it. */
  public DfaCondition cond(RelationType relation, DfaValue other) {
    DfType left = getDfType();
    DfType right = other.getDfType();
    if (left == DfType.TOP || right == DfType.TOP) return DfaCondition.getUnknown();
    if (left.meet(right.fromRelation(relation)) == DfType.BOTTOM) return DfaCondition.getFalse();
    if (left.meet(right.fromRelation(relation.getNegated())) == DfType.BOTTOM) return DfaCondition.getTrue();
    return DfaCondition.getUnknown();
  }

  @Override
  public String toString() { return String.valueOf(myType); }
}
