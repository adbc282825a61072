// Stand-in for the platform's local inspection: checks one file and gives its problems.
package com.intellij.codeInspection;

import com.intellij.psi.PsiFile;

public abstract class LocalInspectionTool extends InspectionProfileEntry {
  public ProblemDescriptor[] checkFile(PsiFile file, InspectionManager manager, boolean isOnTheFly) { return null; }
}
