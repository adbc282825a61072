// Stand-in for the platform data-flow engine's PushValueInstruction: pushes a value of a given type.
package com.intellij.codeInspection.dataFlow.lang.ir;

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter;
import com.intellij.codeInspection.dataFlow.lang.DfaAnchor;
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState;
import com.intellij.codeInspection.dataFlow.types.DfType;

public class PushValueInstruction extends ExpressionPushingInstruction {
  private final DfType myType;

  public PushValueInstruction(DfType type, DfaAnchor anchor) {
    super(anchor);
    myType = type;
  }

  public PushValueInstruction(DfType type) { this(type, null); }

  @Override
  public DfaInstructionState[] accept(DataFlowInterpreter interpreter, DfaMemoryState stateBefore) {
    pushResult(interpreter, stateBefore, myType);
    return nextStates(interpreter, stateBefore);
  }

  @Override
  public String toString() { return "PUSH_VAL " + myType; }
}
