/*
 * Implements a column alias definition. Its name element and its type come from the stub when one
 * is loaded and otherwise from the tree. When the inherited type is unknown, it falls back to the
 * type that the enclosing alias list assigns to this alias.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.stubs.SqlColumnAliasStub;
import com.intellij.sql.psi.stubs.SqlStubbedTypedDefinitionImpl;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlColumnAliasDefinitionImpl extends SqlStubbedTypedDefinitionImpl<SqlColumnAliasStub> implements SqlColumnAliasDefinition {

  public SqlColumnAliasDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlColumnAliasDefinitionImpl(SqlColumnAliasStub stub) {
    super(stub);
  }

  @Override
  public boolean isPlainIdentifier() {
    // Both identifier checks defer to the name element, which may come from the stub or from the
    // tree.
    return getNameElement().isPlainIdentifier();
  }

  @Override
  public boolean isQuotedIdentifier() {
    return getNameElement().isQuotedIdentifier();
  }

  @Override
  public SqlNameElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    // The cast narrows the inherited result to the name-element type this interface declares.
    return (SqlNameElement)super.setName(name);
  }

  @Nullable
  @Override
  public SqlIdentifier getNameElement() {
    SqlColumnAliasStub stub = getStub();
    // With a stub loaded, the identifier is taken from the stored column reference, which avoids
    // parsing the tree.
    if (stub != null) {
      SqlReferenceExpression reference = stub.getNameReference(SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
      return reference.getIdentifier();
    }

    // Without a stub, the first identifier child in the tree is used.
    return (SqlIdentifier)findChildByType(SqlCompositeElementTypes.SQL_IDENTIFIER);
  }

  @Override
  @NotNull
  public DasType getDasType() {
    DasType type = super.getDasType();
    // A type that is already known is returned unchanged. Only UNKNOWN triggers the lookup in the
    // alias list.
    if (type != DasTypeSystemBase.UNKNOWN) return type;

    SqlColumnAliasListImpl owner = ObjectUtils.tryCast(getParent(), SqlColumnAliasListImpl.class);
    // An alias outside an alias list has no further source of type, so it stays UNKNOWN.
    return owner != null ? owner.getAliasedDasType(this) : DasTypeSystemBase.UNKNOWN;
  }
}
