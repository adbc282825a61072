// Stand-in for the platform data-flow engine's DataFlowInterpreter: what an instruction sees of the interpreter running it.
package com.intellij.codeInspection.dataFlow.interpreter;

import com.intellij.codeInspection.dataFlow.lang.DfaListener;
import com.intellij.codeInspection.dataFlow.lang.ir.Instruction;
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory;

public interface DataFlowInterpreter {
  DfaValueFactory getFactory();

  DfaListener getListener();

  Instruction getInstruction(int index);
}
