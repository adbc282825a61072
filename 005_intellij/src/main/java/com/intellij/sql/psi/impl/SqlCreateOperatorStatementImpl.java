/*
 * Represents a CREATE OPERATOR statement that is parsed as a procedure definition and exposed
 * through the operator model. The answers are fixed: infix notation, an unknown result type and no
 * argument types, whatever the statement text declares.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasOperator;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlCreateOperatorStatementImpl extends SqlCreateProcedureStatementImpl implements DasOperator {
  public SqlCreateOperatorStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateOperatorStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub);
  }

  @NotNull
  @Override
  public OperatorNotation getOperatorNotation() {
    // Every instance reports infix, because the notation is not read from the tree.
    return OperatorNotation.INFIX;
  }

  @NotNull
  @Override
  public DasType getResultType() {
    // The unknown type stands in for any declared return type.
    return DasTypeSystemBase.UNKNOWN;
  }

  @NotNull
  @Override
  public List<DasType> getArgumentTypes() {
    return Collections.emptyList();
  }
}
