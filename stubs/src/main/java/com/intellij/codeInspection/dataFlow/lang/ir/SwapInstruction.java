// Stand-in for the platform data-flow engine's SwapInstruction: swaps the two values on top of the stack.
package com.intellij.codeInspection.dataFlow.lang.ir;

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter;
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState;
import com.intellij.codeInspection.dataFlow.value.DfaValue;

public class SwapInstruction extends Instruction {
  @Override
  public DfaInstructionState[] accept(DataFlowInterpreter interpreter, DfaMemoryState stateBefore) {
    DfaValue top = stateBefore.pop();
    DfaValue below = stateBefore.pop();
    stateBefore.push(top);
    stateBefore.push(below);
    return nextStates(interpreter, stateBefore);
  }

  @Override
  public String toString() { return "SWAP"; }
}
