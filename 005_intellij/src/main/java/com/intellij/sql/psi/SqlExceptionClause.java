package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;
/**
 * A exception clause.
 */
public interface SqlExceptionClause extends SqlClause {
  @Nullable PsiElement getKeyword();
}
