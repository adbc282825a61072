// Stand-in for the platform's simple global inspection: checks each file of the scope on its own.
package com.intellij.codeInspection;

import com.intellij.psi.PsiFile;

public abstract class GlobalSimpleInspectionTool extends GlobalInspectionTool {
  public abstract void checkFile(PsiFile psiFile, InspectionManager manager, ProblemsHolder problemsHolder,
                                 GlobalInspectionContext globalContext, ProblemDescriptionsProcessor problemDescriptionsProcessor);

  @Override public boolean isGraphNeeded() { return false; }
}
