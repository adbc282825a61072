package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasRoutine;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import org.jetbrains.annotations.NotNull;

/**
 * A function (or a type's method) defined inside another definition: a routine that returns a value.
 */
public class SqlFunctionDefinitionImpl extends SqlProcedureDefinitionImpl {
  public SqlFunctionDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlFunctionDefinitionImpl(SqlNamedElementStub<?> stub) {
    super(stub);
  }

  @Override
  public DasRoutine.Kind getRoutineKind() {
    return DasRoutine.Kind.FUNCTION;
  }
}
