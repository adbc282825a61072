/*
 * Parser definition that connects the SQL92 lexer, parser, element factory and file node type, so
 * the platform can build the tree for this dialect's files. Each create call returns a fresh
 * object, while the file node type is shared.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.base.SqlElementFactory;
import com.intellij.sql.dialects.base.SqlParserDefinitionBase;
import com.intellij.sql.psi.stubs.SqlFileElementType;

import org.jetbrains.annotations.NotNull;

public final class Sql92ParserDefinition extends SqlParserDefinitionBase {
  /**
   * One static file node type bound to Sql92Dialect.INSTANCE and shared by every file of this
   * dialect.
   */
  private static final IFileElementType SQL92_SQL_FILE = new SqlFileElementType("SQL92_SQL_FILE", Sql92Dialect.INSTANCE);

  @Override
  protected SqlElementFactory createElementFactory() {
    return new Sql92ElementFactory();
  }

  @NotNull
  @Override
  public Lexer createLexer(final Project project) {
    return new Sql92Lexer();
  }

  @NotNull
  @Override
  public PsiParser createParser(final Project project) {
    return new Sql92Parser();
  }

  @NotNull
  @Override
  public IFileElementType getFileNodeType() {
    return SQL92_SQL_FILE;
  }
}
