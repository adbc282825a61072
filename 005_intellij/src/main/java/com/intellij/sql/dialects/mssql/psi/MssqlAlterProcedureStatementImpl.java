/*
 * Reuses the procedure-definition PSI for ALTER PROCEDURE and adds the alter-statement view by
 * searching its own direct children. The first reference expression among them is the target, and
 * every alter-instruction child is one of its instructions.
 */
package com.intellij.sql.dialects.mssql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlAlterInstruction;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlProcedureDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ALTER PROCEDURE: a procedure's whole definition again, which is also the alteration of the procedure it names.
 */
public class MssqlAlterProcedureStatementImpl extends SqlProcedureDefinitionImpl implements SqlAlterStatement {
  /**
   * Built from a parsed AST node; the stub constructor below serves the stub-backed form.
   */
  public MssqlAlterProcedureStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public MssqlAlterProcedureStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub);
  }

  @Override
  public @Nullable SqlReferenceExpression getAlterTargetReference() {
    // findChildByClass takes the first direct child of that class, so the target is whichever
    // reference comes first, or null when there is none.
    return findChildByClass(SqlReferenceExpression.class);
  }

  @Override
  public SqlAlterInstruction @NotNull [] getAlterInstructions() {
    // An empty array when no child is an alter instruction.
    return findChildrenByClass(SqlAlterInstruction.class);
  }
}
