package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlErrorSpec;
import com.intellij.sql.psi.SqlReferenceExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An error given by the name of a declared condition (or of an exception the dialect predefines).
 */
public class SqlConditionErrorSpec extends SqlCompositeElementImpl implements SqlErrorSpec {
  public SqlConditionErrorSpec(@NotNull IElementType elementType) {
    super(elementType);
  }

  /** The reference of the condition's name. */
  @Override
  public PsiReference getReference() {
    return nameReference().getReference();
  }

  /** The condition's definition; null when the name resolves to none. */
  public @Nullable PsiElement resolve() {
    return nameReference().resolve();
  }

  private @NotNull SqlReferenceExpression nameReference() {
    return findNotNullChildByClass(SqlReferenceExpression.class);
  }
}
