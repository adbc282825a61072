// Stand-in for the platform's LocalQuickFix: a fix of a problem an inspection found in a file.
package com.intellij.codeInspection;

public interface LocalQuickFix extends QuickFix {
  void applyFix(com.intellij.openapi.project.Project project, ProblemDescriptor descriptor);
}
