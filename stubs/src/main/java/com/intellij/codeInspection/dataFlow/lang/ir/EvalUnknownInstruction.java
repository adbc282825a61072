// Stand-in for the platform data-flow engine's EvalUnknownInstruction: pops its arguments and pushes a value nothing is known of.
package com.intellij.codeInspection.dataFlow.lang.ir;

import com.intellij.codeInspection.dataFlow.lang.DfaAnchor;
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState;
import com.intellij.codeInspection.dataFlow.value.DfaValue;
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory;

public class EvalUnknownInstruction extends EvalInstruction {
  public EvalUnknownInstruction(DfaAnchor anchor, int argCount) { super(anchor, argCount); }

  @Override
  public DfaValue eval(DfaValueFactory factory, DfaMemoryState state, DfaValue... arguments) { return factory.getUnknown(); }

  @Override
  public String toString() { return "EVAL_UNKNOWN " + getArgCount(); }
}
