// Stand-in for the platform's inspection manager: creates problem descriptors for a project.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

public class InspectionManager {
  private final Project project;

  public InspectionManager(Project project) { this.project = project; }

  public Project getProject() { return project; }

  /**
   * Makes a new manager on each call here, while the platform returns the project's one service
   * instance.
   */
  public static InspectionManager getInstance(Project project) { return new InspectionManager(project); }

  public ProblemDescriptor createProblemDescriptor(PsiElement psiElement, TextRange rangeInElement, String descriptionTemplate,
                                                  ProblemHighlightType highlightType, boolean onTheFly) {
    return new ProblemDescriptor(psiElement, rangeInElement, descriptionTemplate, highlightType);
  }

  /** A problem over the whole element; a descriptor here keeps no fixes. */
  public ProblemDescriptor createProblemDescriptor(PsiElement psiElement, String descriptionTemplate, LocalQuickFix fix,
                                                  ProblemHighlightType highlightType, boolean onTheFly) {
    return createProblemDescriptor(psiElement, new TextRange(0, psiElement.getTextLength()), descriptionTemplate, highlightType, onTheFly);
  }
}
