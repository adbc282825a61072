// Stand-in for the platform data-flow engine's GotoInstruction: goes on at another offset of the flow.
package com.intellij.codeInspection.dataFlow.lang.ir;

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter;
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState;

public class GotoInstruction extends Instruction {
  private final ControlFlow.ControlFlowOffset myOffset;

  public GotoInstruction(ControlFlow.ControlFlowOffset offset) { myOffset = offset; }

  @Override
  public DfaInstructionState[] accept(DataFlowInterpreter interpreter, DfaMemoryState stateBefore) {
    return new DfaInstructionState[]{new DfaInstructionState(interpreter.getInstruction(myOffset.getInstructionOffset()), stateBefore)};
  }

  @Override
  public String toString() { return "GOTO " + myOffset.getInstructionOffset(); }
}
