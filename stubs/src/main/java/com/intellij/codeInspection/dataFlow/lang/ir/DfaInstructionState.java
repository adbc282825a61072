// Stand-in for the platform data-flow engine's DfaInstructionState: a memory state about to run an instruction.
package com.intellij.codeInspection.dataFlow.lang.ir;

import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState;

public class DfaInstructionState {
  private final Instruction myInstruction;
  private final DfaMemoryState myState;

  public DfaInstructionState(Instruction instruction, DfaMemoryState state) {
    myInstruction = instruction;
    myState = state;
  }

  public Instruction getInstruction() { return myInstruction; }

  public DfaMemoryState getMemoryState() { return myState; }

  @Override
  public String toString() { return myInstruction.getIndex() + ": " + myInstruction + " " + myState; }
}
