/*
 * Holds shared strategies deciding which filter operations a domain accepts. They differ only in
 * how they test the operation and, for the default one, the domain's logic type.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.LogicalType;
import com.intellij.database.data.types.OperandType;

import org.jetbrains.annotations.NotNull;

/**
 * Which filter operations a domain's values take: by default comparisons, and LIKE for text; the
 * others widen or narrow that.
 */
public abstract class OperationSupport {
  public static final OperationSupport DEFAULT_OPERATION_SUPPORT = new OperationSupport() {
    @Override
    public boolean supportsOperation(@NotNull Domain domain, @NotNull Operation operation) {
      // LIKE is matched by identity with the shared constant. Equality with any operand, NULL
      // included, is accepted for every domain.
      return operation instanceof EqualsOperation ||
             operation == OperationsKt.LIKE_OPERATION && LogicalType.isText(domain.getLogicType());
    }
  };

  public static final OperationSupport SUPPORTS_LIKE = new OperationSupport() {
    @Override
    public boolean supportsOperation(@NotNull Domain domain, @NotNull Operation operation) {
      return operation instanceof EqualsOperation || operation == OperationsKt.LIKE_OPERATION;
    }
  };

  public static final OperationSupport SUPPORTS_LIKE_ONLY = new OperationSupport() {
    @Override
    public boolean supportsOperation(@NotNull Domain domain, @NotNull Operation operation) {
      // This strategy accepts no equality except the NULL comparison, which it finds with equals
      // rather than identity.
      return operation == OperationsKt.LIKE_OPERATION || operation.equals(OperationsKt.EQUALS_TO_NULL_OPERATION);
    }
  };

  public static final OperationSupport SUPPORTS_NUMERIC_EQUALS = new OperationSupport() {
    @Override
    public boolean supportsOperation(@NotNull Domain domain, @NotNull Operation operation) {
      // Equality against a number, NULL or a placeholder passes; only the text operand is refused.
      return operation instanceof EqualsOperation equals && equals.getRightOperandType() != OperandType.TEXT;
    }
  };

  public static final OperationSupport SUPPORTS_NOTHING = new OperationSupport() {
    @Override
    public boolean supportsOperation(@NotNull Domain domain, @NotNull Operation operation) {
      return false;
    }
  };

  public abstract boolean supportsOperation(@NotNull Domain domain, @NotNull Operation operation);
}
