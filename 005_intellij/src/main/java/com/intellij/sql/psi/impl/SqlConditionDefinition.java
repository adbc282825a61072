package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * DECLARE name CONDITION FOR an error code: a named condition that handlers and SIGNAL statements refer to.
 */
public class SqlConditionDefinition extends SqlDefinitionImpl {
  public SqlConditionDefinition(@NotNull IElementType elementType) {
    super(elementType);
  }

  /** The error code the condition stands for; null when it names none. */
  public @Nullable SqlErrorCodeSpec getErrorSpec() {
    return findChildByClass(SqlErrorCodeSpec.class);
  }
}
