// Stand-in for the platform data-flow engine's PopInstruction: drops the top of the stack.
package com.intellij.codeInspection.dataFlow.lang.ir;

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter;
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState;

public class PopInstruction extends Instruction {
  @Override
  public DfaInstructionState[] accept(DataFlowInterpreter interpreter, DfaMemoryState stateBefore) {
    stateBefore.pop();
    return nextStates(interpreter, stateBefore);
  }

  @Override
  public String toString() { return "POP"; }
}
