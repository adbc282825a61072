package com.jetbrains.cidr;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Adds the annotations of a checker outside the language engine (found through java.util.ServiceLoader) to a test's
 * annotation check.
 */
public interface CidrExternalAnnotationsProvider {
  void addExternalAnnotations(@NotNull PsiFile file,
                              @Nullable Editor editor,
                              @NotNull List<? extends PsiElement> nodesForAnnotator,
                              @Nullable PsiElement nodeForInspections,
                              @NotNull TestAnnotationInfoList holder);
}
