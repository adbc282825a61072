/*
 * Connects generic SQL to the parsing pipeline. It supplies GenericLexer, GenericParser, the
 * SQL-92 element factory and a file node type bound to GenericDialect.
 */
package com.intellij.sql.dialects.generic;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.base.SqlElementFactoryBase;
import com.intellij.sql.dialects.base.SqlParserDefinitionBase;
import com.intellij.sql.dialects.sql92.Sql92ParserDefinition;
import com.intellij.sql.psi.stubs.SqlFileElementType;

import org.jetbrains.annotations.NotNull;

public final class GenericParserDefinition extends SqlParserDefinitionBase {
  /**
   * One static file element type shared by all instances, so every generic SQL file tree has the
   * same root type.
   */
  private static final IFileElementType GENERIC_SQL_FILE = new SqlFileElementType("GENERIC_SQL_FILE", GenericDialect.INSTANCE);

  @Override
  protected SqlElementFactoryBase createElementFactory() {
    // A new SQL-92 parser definition is created only to borrow its element factory.
    return new Sql92ParserDefinition().getElementFactory();
  }

  @Override
  public @NotNull Lexer createLexer(Project project) {
    return new GenericLexer();
  }

  @Override
  public @NotNull PsiParser createParser(Project project) {
    return new GenericParser();
  }

  @Override
  public @NotNull IFileElementType getFileNodeType() {
    return GENERIC_SQL_FILE;
  }
}
