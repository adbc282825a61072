// Stand-in for the platform data-flow engine's Instruction: one step of a control flow.
package com.intellij.codeInspection.dataFlow.lang.ir;

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter;
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState;

public abstract class Instruction {
  private int myIndex = -1;

  public int getIndex() { return myIndex; }

  void setIndex(int index) { myIndex = index; }

  /** Runs the step on the state; gives the states to go on with (none where the flow ends). */
  public abstract DfaInstructionState[] accept(DataFlowInterpreter interpreter, DfaMemoryState stateBefore);

  /** The state going on to the next instruction. */
  protected final DfaInstructionState[] nextStates(DataFlowInterpreter interpreter, DfaMemoryState state) {
    return new DfaInstructionState[]{new DfaInstructionState(interpreter.getInstruction(myIndex + 1), state)};
  }
}
