/*
 * Supplies the SQLite lexer, parser, element factory and file node type to the shared
 * parser-definition base. Each create method returns a new instance, while the file element type
 * is one shared constant bound to the SQLite dialect.
 */
package com.intellij.database.dialects.sqlite.sql;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.base.SqlElementFactory;
import com.intellij.sql.dialects.base.SqlParserDefinitionBase;
import com.intellij.sql.psi.stubs.SqlFileElementType;

import org.jetbrains.annotations.NotNull;

public final class SqliteParserDefinition extends SqlParserDefinitionBase {
  /**
   * SQLite SQL files use this single file type, and it ties them to SqliteDialect.INSTANCE.
   */
  private static final IFileElementType SQLITE_SQL_FILE = new SqlFileElementType("SQLITE_SQL_FILE", SqliteDialect.INSTANCE);

  @Override
  protected SqlElementFactory createElementFactory() {
    return new SqliteElementFactory();
  }

  @Override
  @NotNull
  public Lexer createLexer(Project project) {
    return new SqliteLexer();
  }

  @Override
  @NotNull
  public PsiParser createParser(final Project project) {
    return new SqliteParser();
  }
  
  @NotNull
  @Override
  public IFileElementType getFileNodeType() {
    return SQLITE_SQL_FILE;
  }
}
