// Stand-in for the platform data-flow engine's ExpressionPushingInstruction: a step that pushes the value of a place in the code.
package com.intellij.codeInspection.dataFlow.lang.ir;

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter;
import com.intellij.codeInspection.dataFlow.lang.DfaAnchor;
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState;
import com.intellij.codeInspection.dataFlow.types.DfType;
import com.intellij.codeInspection.dataFlow.value.DfaValue;

public abstract class ExpressionPushingInstruction extends Instruction {
  private final DfaAnchor myAnchor;

  protected ExpressionPushingInstruction(DfaAnchor anchor) { myAnchor = anchor; }

  protected void pushResult(DataFlowInterpreter interpreter, DfaMemoryState state, DfType type, DfaValue... args) {
    pushResult(interpreter, state, interpreter.getFactory().fromDfType(type), args);
  }

  /** Tells the listener of the value for the anchor, then pushes it. */
  protected void pushResult(DataFlowInterpreter interpreter, DfaMemoryState state, DfaValue value, DfaValue... args) {
    if (myAnchor != null) interpreter.getListener().beforePush(args, value, myAnchor, state);
    state.push(value);
  }
}
