// Stand-in for the platform data-flow engine's ConditionalGotoInstruction: pops a value; goes to the offset where it can be of the given type, on where it can be another.
package com.intellij.codeInspection.dataFlow.lang.ir;

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter;
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState;
import com.intellij.codeInspection.dataFlow.types.DfType;
import com.intellij.codeInspection.dataFlow.value.DfaValue;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

public class ConditionalGotoInstruction extends Instruction {
  private final ControlFlow.ControlFlowOffset myOffset;
  private final DfType myCompareTo;

  public ConditionalGotoInstruction(ControlFlow.ControlFlowOffset offset, DfType compareTo, PsiElement anchor) {
    myOffset = offset;
    myCompareTo = compareTo;
  }

  @Override
  public DfaInstructionState[] accept(DataFlowInterpreter interpreter, DfaMemoryState stateBefore) {
    DfaValue value = stateBefore.pop();
    DfType type = stateBefore.getDfType(value);
    List<DfaInstructionState> result = new ArrayList<>();
    if (type.meet(myCompareTo) != DfType.BOTTOM) {
      DfaMemoryState jump = stateBefore.createCopy();
      jump.setDfType(value, type.meet(myCompareTo));
      result.add(new DfaInstructionState(interpreter.getInstruction(myOffset.getInstructionOffset()), jump));
    }
    if (!myCompareTo.isSuperType(type)) {
      // The fall-through state keeps the value's type unnarrowed here, while the platform applies
      // the negated condition on that branch.
      result.add(new DfaInstructionState(interpreter.getInstruction(getIndex() + 1), stateBefore));
    }
    return result.toArray(new DfaInstructionState[0]);
  }

  @Override
  public String toString() { return "IF_EQ " + myCompareTo + " GOTO " + myOffset.getInstructionOffset(); }
}
