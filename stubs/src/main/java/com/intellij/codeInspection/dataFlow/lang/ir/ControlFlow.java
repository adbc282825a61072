// Stand-in for the platform data-flow engine's ControlFlow: the instructions a language's flow builder emits for an element.
package com.intellij.codeInspection.dataFlow.lang.ir;

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter;
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState;
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

public class ControlFlow {
  private final DfaValueFactory myFactory;
  private final List<Instruction> myInstructions = new ArrayList<>();

  public ControlFlow(DfaValueFactory factory, PsiElement element) {
    myFactory = factory;
  }

  public DfaValueFactory getFactory() { return myFactory; }

  public void addInstruction(Instruction instruction) {
    instruction.setIndex(myInstructions.size());
    myInstructions.add(instruction);
  }

  /** Where the instructions of the element begin (this engine runs the flow as a whole and keeps no element ranges). */
  public void startElement(PsiElement element) { }

  /** Where the instructions of the element end. */
  public void finishElement(PsiElement element) { }

  /** Ends the flow: the last instruction lets the states go. */
  public void finish() {
    addInstruction(new Instruction() {
      @Override
      public DfaInstructionState[] accept(DataFlowInterpreter interpreter, DfaMemoryState stateBefore) { return new DfaInstructionState[0]; }

      @Override
      public String toString() { return "RETURN"; }
    });
  }

  public Instruction getInstruction(int index) { return myInstructions.get(index); }

  public int getInstructionCount() { return myInstructions.size(); }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    for (Instruction instruction : myInstructions) sb.append(instruction.getIndex()).append(": ").append(instruction).append('\n');
    return sb.toString();
  }

  public abstract static class ControlFlowOffset {
    public abstract int getInstructionOffset();
  }

  /** An offset told after the jump to it is emitted. */
  public static class DeferredOffset extends ControlFlowOffset {
    private int myOffset = -1;

    public void setOffset(int offset) { myOffset = offset; }

    @Override
    public int getInstructionOffset() {
      if (myOffset < 0) throw new IllegalStateException("offset not set");
      return myOffset;
    }
  }
}
