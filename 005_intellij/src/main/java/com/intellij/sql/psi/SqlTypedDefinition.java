package com.intellij.sql.psi;

import com.intellij.database.types.DasType;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/**
 * A definition with a data type.
 */
public interface SqlTypedDefinition extends SqlDefinition {
  @Nullable SqlTypeElement getTypeElement();
  boolean isNotNull();
  @Nullable String getDefault();
  SqlTypeElement getAliasedTypeElement();
  PsiElement getDefinitionScope();
  DasType getSuperDasType();
  SqlReferenceExpression getSuperTypeReference();
  DasType getSelfDasType();
}
