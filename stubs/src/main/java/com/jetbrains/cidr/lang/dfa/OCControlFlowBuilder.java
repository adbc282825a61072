// Stand-in for the C/C++ language engine's control-flow builder: adds an instruction for each declarator of the callable (the stand-in PSI has no statements to flow through).
package com.jetbrains.cidr.lang.dfa;

import com.intellij.psi.PsiElement;
import com.jetbrains.cidr.lang.psi.OCCallable;
import com.jetbrains.cidr.lang.psi.OCDeclarator;

public class OCControlFlowBuilder {
  private final OCControlFlowGraph graph;

  public OCControlFlowBuilder(Object context, OCControlFlowGraph graph, Object options) { this.graph = graph; }

  public void processFirstCodeFragment(OCCallable callable) {
    addDeclarators(callable);
  }

  private void addDeclarators(PsiElement element) {
    for (PsiElement child : element.getChildren()) {
      if (child instanceof OCDeclarator) graph.getInstructions().add(new OCInstruction(OCInstruction.InstructionKind.DECLARATOR, child));
      addDeclarators(child);
    }
  }
}
