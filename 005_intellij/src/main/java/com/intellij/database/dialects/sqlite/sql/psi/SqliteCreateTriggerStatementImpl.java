/*
 * Gives SQLite's CREATE TRIGGER statement its own PSI class; both constructors pass straight to
 * the generic trigger statement, one building from a parsed node and one from a stub.
 */
package com.intellij.database.dialects.sqlite.sql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementImpl;
import com.intellij.sql.psi.stubs.SqlTriggerStub;
import org.jetbrains.annotations.NotNull;

/**
 * SQLite's CREATE TRIGGER, as any trigger definition.
 */
public class SqliteCreateTriggerStatementImpl extends SqlCreateTriggerStatementImpl {
  public SqliteCreateTriggerStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqliteCreateTriggerStatementImpl(SqlTriggerStub stub) {
    super(stub);
  }
}
