package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
/**
 * A else clause.
 */
public interface SqlElseClause extends SqlClause {
  @NotNull JBIterable<PsiElement> getBody();
}
