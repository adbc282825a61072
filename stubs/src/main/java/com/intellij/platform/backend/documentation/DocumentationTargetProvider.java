// Stand-in for the platform's documentation target provider at an offset of a file (EP com.intellij.platform.backend.documentation.targetProvider).
package com.intellij.platform.backend.documentation;

import com.intellij.psi.PsiFile;

import java.util.List;

public interface DocumentationTargetProvider {
  List<? extends DocumentationTarget> documentationTargets(PsiFile file, int offset);
}
