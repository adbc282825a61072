// Stand-in for the platform's problems holder: collects the problems an inspection registers.
package com.intellij.codeInspection;

import java.util.ArrayList;
import java.util.List;

public class ProblemsHolder {
  private final List<ProblemDescriptor> results = new ArrayList<>();

  public ProblemsHolder() { }

  /** A holder of the problems found in the file by the manager's inspections. */
  public ProblemsHolder(InspectionManager manager, com.intellij.psi.PsiFile file, boolean onTheFly) { }

  public void registerProblem(ProblemDescriptor problemDescriptor) { results.add(problemDescriptor); }

  public List<ProblemDescriptor> getResults() { return results; }
}
