// Stand-in for the C/C++ language engine's search of a symbol's local definitions in a control-flow graph: the instructions whose declarator declares the symbol.
package com.jetbrains.cidr.lang.dfa;

import com.intellij.psi.PsiElement;
import com.jetbrains.cidr.lang.psi.OCDeclarator;
import com.jetbrains.cidr.lang.symbols.OCSymbol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OCLocalDefinitionsSearcher {
  private final OCControlFlowGraph graph;
  private final OCSymbol symbol;
  private final List<OCInstruction> found = new ArrayList<>();

  public OCLocalDefinitionsSearcher(OCControlFlowGraph graph, OCSymbol symbol, PsiElement place, boolean a, boolean b, boolean c) {
    this.graph = graph;
    this.symbol = symbol;
  }

  public void process() {
    for (OCInstruction instruction : graph.getInstructions()) {
      if (instruction.getRValue() instanceof OCDeclarator && symbol.equals(((OCDeclarator)instruction.getRValue()).getSymbol())) found.add(instruction);
    }
  }

  public Collection<OCInstruction> getInstructionsOfKind(OCInstruction.InstructionKind kind) {
    return found.stream().filter(i -> i.kind() == kind).toList();
  }
}
