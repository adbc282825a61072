// Stand-in for the platform's PSI-aware object: something that finds its PSI element in a project.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiAwareObject {
  @Nullable PsiElement findElement(@NotNull Project project);
}
