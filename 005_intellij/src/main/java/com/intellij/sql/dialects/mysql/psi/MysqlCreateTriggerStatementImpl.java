/*
 * Builds MySQL's CREATE TRIGGER node from a syntax node or from a stub, and supplies the
 * fake-tables handler that its base class asks for.
 */
package com.intellij.sql.dialects.mysql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementWithFakeTables;
import com.intellij.sql.psi.impl.TriggerCorrelationKind;
import com.intellij.sql.psi.stubs.SqlTriggerStub;

import org.jetbrains.annotations.NotNull;

/**
 * MySQL's CREATE TRIGGER statement: its body sees the OLD and NEW rows of the trigger's table.
 */
public class MysqlCreateTriggerStatementImpl extends SqlCreateTriggerStatementWithFakeTables {
  public MysqlCreateTriggerStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public MysqlCreateTriggerStatementImpl(SqlTriggerStub stub) {
    super(stub);
  }

  @Override
  protected @NotNull FakeTablesHandler createFakeTablesHandler() {
    // Holds two synonyms, one per correlation kind: OLD under the name old and NEW under the name
    // new.
    return new FakeTablesHandler(this,
                                 new FakeSynonym(this, TriggerCorrelationKind.OLD, "old"),
                                 new FakeSynonym(this, TriggerCorrelationKind.NEW, "new"));
  }
}
