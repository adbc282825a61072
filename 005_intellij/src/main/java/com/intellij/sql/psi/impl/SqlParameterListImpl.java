/*
 * PSI of a routine's parameter list that collects its parameter definitions.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.sql.psi.SqlParameterList;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The parenthesized parameter definitions of a routine.
 */
public class SqlParameterListImpl extends SqlCompositeElementImpl implements SqlParameterList {
  public SqlParameterListImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public @NotNull List<SqlParameterDefinition> getParameters() {
    // Only direct children that are parameter definitions, in source order; for () the list is
    // empty, never null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlParameterDefinition.class);
  }
}
