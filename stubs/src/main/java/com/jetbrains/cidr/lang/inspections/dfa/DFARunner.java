// Stand-in for the C/C++ language engine's runner of data-flow analysis on a file (point cidr.lang.dfaRunner, our name).
package com.jetbrains.cidr.lang.inspections.dfa;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiFile;
import com.jetbrains.cidr.lang.inspections.OCInspectionBase;

import java.util.function.Predicate;

public interface DFARunner {
  ExtensionPointName<DFARunner> EP_NAME = ExtensionPointName.create("cidr.lang.dfaRunner");

  boolean canRun(PsiFile file);

  void run(PsiFile file, ProblemsHolder holder, Predicate<Class<? extends OCInspectionBase.DfaMarker>> filter);
}
