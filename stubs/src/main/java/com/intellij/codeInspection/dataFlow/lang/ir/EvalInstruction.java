// Stand-in for the platform data-flow engine's EvalInstruction: pops its arguments and pushes the value it computes of them.
package com.intellij.codeInspection.dataFlow.lang.ir;

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter;
import com.intellij.codeInspection.dataFlow.lang.DfaAnchor;
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState;
import com.intellij.codeInspection.dataFlow.value.DfaValue;
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory;

public abstract class EvalInstruction extends ExpressionPushingInstruction {
  private final int myArgCount;

  protected EvalInstruction(DfaAnchor anchor, int argCount) {
    super(anchor);
    myArgCount = argCount;
  }

  public int getArgCount() { return myArgCount; }

  /** The value of the step; arguments in the order they were pushed. */
  public abstract DfaValue eval(DfaValueFactory factory, DfaMemoryState state, DfaValue... arguments);

  @Override
  public DfaInstructionState[] accept(DataFlowInterpreter interpreter, DfaMemoryState stateBefore) {
    DfaValue[] arguments = new DfaValue[myArgCount];
    for (int i = myArgCount - 1; i >= 0; i--) arguments[i] = stateBefore.pop();
    DfaValue value = eval(interpreter.getFactory(), stateBefore, arguments);
    pushResult(interpreter, stateBefore, value, arguments);
    return nextStates(interpreter, stateBefore);
  }
}
