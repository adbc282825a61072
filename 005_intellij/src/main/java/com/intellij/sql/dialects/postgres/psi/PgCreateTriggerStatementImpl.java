package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementWithFakeTables;
import com.intellij.sql.psi.impl.TriggerCorrelationKind;
import com.intellij.sql.psi.stubs.SqlTriggerStub;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PostgreSQL's CREATE TRIGGER statement: its OLD and NEW rows (renamed by a REFERENCING clause) are the trigger's
 * fake tables, which its WHEN condition and its function's body see.
 */
public class PgCreateTriggerStatementImpl extends SqlCreateTriggerStatementWithFakeTables {
  public PgCreateTriggerStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public PgCreateTriggerStatementImpl(SqlTriggerStub stub) {
    super(stub);
  }

  /**
   * The OLD and NEW rows offered by the provider, of the table's rows when the table is known.
   */
  public static @NotNull FakeTablesHandler createHandler(@NotNull PsiElement provider, @Nullable PsiElement table) {
    return new FakeTablesHandler(provider,
                                 new FakeSynonym(provider, table, TriggerCorrelationKind.OLD, "old"),
                                 new FakeSynonym(provider, table, TriggerCorrelationKind.NEW, "new"));
  }

  @Override
  protected @NotNull FakeTablesHandler createFakeTablesHandler() {
    return createHandler(this, null);
  }

  @Override
  protected boolean processFakeDefinitions(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    return getHandler().processAliased(processor, state, lastParent);
  }
}
