package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * The AUTHORIZATION part of a schema definition, naming the schema's owner.
 */
public class SqlAuthorizationIdentifierImpl extends SqlCompositeElementImpl {
  public SqlAuthorizationIdentifierImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
