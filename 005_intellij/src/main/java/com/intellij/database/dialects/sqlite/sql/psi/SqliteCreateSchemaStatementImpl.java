package com.intellij.database.dialects.sqlite.sql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCreateSchemaStatementImpl;
import com.intellij.sql.psi.stubs.SqlDefinitionStub;
import org.jetbrains.annotations.NotNull;

/**
 * SQLite's schema definition, ATTACH DATABASE file AS name: the schema it names, as any schema definition.
 */
public class SqliteCreateSchemaStatementImpl extends SqlCreateSchemaStatementImpl {
  public SqliteCreateSchemaStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqliteCreateSchemaStatementImpl(SqlDefinitionStub<?> stub) {
    super(stub);
  }
}
