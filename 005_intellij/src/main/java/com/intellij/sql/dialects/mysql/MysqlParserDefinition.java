/*
 * Creates the MySQL lexer, parser and element factory, and gives MySQL files their own file node
 * type, letting the platform build MySQL syntax trees.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.base.SqlElementFactory;
import com.intellij.sql.dialects.base.SqlParserDefinitionBase;
import com.intellij.sql.psi.stubs.SqlFileElementType;

import org.jetbrains.annotations.NotNull;

public final class MysqlParserDefinition extends SqlParserDefinitionBase {
  /**
   * File node type bound to the MySQL dialect and returned as the root type for every parsed MySQL
   * file.
   */
  private static final IFileElementType MYSQL_SQL_FILE = new SqlFileElementType("MYSQL_SQL_FILE", MysqlDialect.INSTANCE);

  @Override
  protected SqlElementFactory createElementFactory() {
    return new MysqlElementFactory();
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new MysqlLexer();
  }

  @NotNull
  @Override
  public PsiParser createParser(Project project) {
    // Creates a new parser instance for each call.
    return new MysqlParser();
  }

  @NotNull
  @Override
  public IFileElementType getFileNodeType() {
    return MYSQL_SQL_FILE;
  }
}
