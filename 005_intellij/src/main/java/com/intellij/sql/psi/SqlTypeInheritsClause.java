package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * The clause naming the type a type extends.
 */
public interface SqlTypeInheritsClause extends SqlClause {
  @Nullable SqlReferenceExpression getTypeReference();
}
