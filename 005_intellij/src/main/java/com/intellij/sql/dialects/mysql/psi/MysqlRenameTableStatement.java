package com.intellij.sql.dialects.mysql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlAlterStatementImpl;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

/**
 * MySQL's RENAME TABLE statement, stubbed as an alter of the tables it renames.
 */
public class MysqlRenameTableStatement extends SqlAlterStatementImpl {
  public MysqlRenameTableStatement(ASTNode node) {
    super(node);
  }

  public MysqlRenameTableStatement(SqlNamedElementStub<?> stub) {
    super(stub);
  }
}
