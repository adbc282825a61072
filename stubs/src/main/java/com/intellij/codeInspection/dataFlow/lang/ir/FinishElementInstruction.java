// Stand-in for the platform data-flow engine's FinishElementInstruction: marks where the flow of an element ends.
package com.intellij.codeInspection.dataFlow.lang.ir;

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter;
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState;
import com.intellij.psi.PsiElement;

public class FinishElementInstruction extends Instruction {
  private final PsiElement myElement;

  public FinishElementInstruction(PsiElement element) { myElement = element; }

  @Override
  public DfaInstructionState[] accept(DataFlowInterpreter interpreter, DfaMemoryState stateBefore) {
    return nextStates(interpreter, stateBefore);
  }

  @Override
  public String toString() { return "FINISH " + (myElement == null ? "" : myElement.getText()); }
}
