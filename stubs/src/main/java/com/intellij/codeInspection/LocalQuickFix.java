// Stand-in for the platform's LocalQuickFix: a fix of a problem an inspection found in a file.
package com.intellij.codeInspection;

public interface LocalQuickFix extends QuickFix, com.intellij.codeInsight.intention.FileModifier {
  void applyFix(com.intellij.openapi.project.Project project, ProblemDescriptor descriptor);

  /** The fix's preview: none here. */
  default com.intellij.codeInsight.intention.preview.IntentionPreviewInfo generatePreview(com.intellij.openapi.project.Project project,
                                                                                          ProblemDescriptor previewDescriptor) {
    return com.intellij.codeInsight.intention.preview.IntentionPreviewInfo.EMPTY;
  }
}
