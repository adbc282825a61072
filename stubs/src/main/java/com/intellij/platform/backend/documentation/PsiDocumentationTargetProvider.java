// Stand-in for the platform's documentation target provider of a PSI element (EP com.intellij.platform.backend.documentation.psiTargetProvider).
package com.intellij.platform.backend.documentation;

import com.intellij.psi.PsiElement;

public interface PsiDocumentationTargetProvider {
  DocumentationTarget documentationTarget(PsiElement element, PsiElement originalElement);
}
