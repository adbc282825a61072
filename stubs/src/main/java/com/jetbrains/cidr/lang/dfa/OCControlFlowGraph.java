// Stand-in for the C/C++ language engine's control-flow graph of a callable: its instructions in order.
package com.jetbrains.cidr.lang.dfa;

import com.jetbrains.cidr.lang.psi.OCCallable;

import java.util.ArrayList;
import java.util.List;

public class OCControlFlowGraph {
  private final OCCallable callable;
  private final List<OCInstruction> instructions = new ArrayList<>();

  public OCControlFlowGraph(OCCallable callable, Object context) { this.callable = callable; }

  public OCCallable getCallable() { return callable; }

  public List<OCInstruction> getInstructions() { return instructions; }
}
