// Stand-in for the C/C++ language engine's data-flow inspection: runs the registered data-flow runners (point cidr.lang.dfaRunner) that can run on the file.
package com.jetbrains.cidr.lang.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiFile;
import com.jetbrains.cidr.lang.inspections.dfa.DFARunner;

public class OCDFAInspection extends OCInspection {
  @Override
  public ProblemDescriptor[] checkFile(PsiFile file, InspectionManager manager, boolean isOnTheFly) {
    ProblemsHolder holder = new ProblemsHolder();
    for (DFARunner runner : DFARunner.EP_NAME.getExtensionList()) {
      if (runner.canRun(file)) runner.run(file, holder, null);
    }
    return holder.getResults().toArray(new ProblemDescriptor[0]);
  }
}
