/*
 * Builds the PSI for SQL definitions that carry a declared type, taking that type from the stub
 * when one exists and otherwise from the AST. getDasType turns the type element into a DasType,
 * rebinding table types to this definition.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlStubbedTypedDefinitionImpl<T extends SqlTypedDefinitionStub<?>> extends SqlStubbedDefinitionImpl<T> implements SqlTypedDefinition {
  public SqlStubbedTypedDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlStubbedTypedDefinitionImpl(T stub) {
    super(stub);
  }

  @Override
  public @Nullable SqlTypeElement getTypeElement() {
    return getTypeElementSimple();
  }

  protected @Nullable SqlTypeElement getTypeElementSimple() {
    // While stub-backed, the type comes from the stub and the AST is not touched.
    SqlTypedDefinitionStub<?> stub = (SqlTypedDefinitionStub<?>)getStub();
    if (stub != null) return stub.getTypeElement();

    SqlNameElement hint = getNameElement();
    // Without a stub, the type element is taken as the next sibling after the name; it is the
    // first child of that class only when there is no name element.
    return hint != null ? PsiTreeUtil.getNextSiblingOfType(hint, SqlTypeElement.class) : findChildByClass(SqlTypeElement.class);
  }

  @Override
  public @NotNull DasType getDasType() {
    SqlTypeElement elt = getTypeElement();

    // A definition with no type element yields UNKNOWN rather than null, which keeps the @NotNull
    // contract.
    DasType type = elt == null ? DasTypeSystemBase.UNKNOWN : elt.getDasType();
    // A table type is re-aliased with this definition as owner, a null alias and no column list.
    if (type instanceof SqlTableType) type = ((SqlTableType)type).alias(null, this, Collections.emptyList());

    return type;
  }

  @Override
  public boolean isNotNull() {
    // Reports no NOT NULL constraint and, in getDefault, no default value.
    return false;
  }

  @Override
  public @Nullable String getDefault() {
    return null;
  }
}
