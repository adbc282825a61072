/*
 * Connects the Oracle dialect to the platform's parsing. The file element type is one static
 * instance shared by all Oracle files, while each create call builds a new OraLexer, OraParser or
 * OraElementFactory, so no lexer or parser state is shared between calls.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.base.SqlElementFactory;
import com.intellij.sql.dialects.base.SqlParserDefinitionBase;
import com.intellij.sql.psi.stubs.SqlFileElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Ties the Oracle lexer, parser and element factory to a file element type of the Oracle dialect.
 */
public final class OraParserDefinition extends SqlParserDefinitionBase {
  /**
   * The only file node type of the dialect. It is created once with OraDialect.INSTANCE, and
   * getFileNodeType returns this same object every time.
   */
  private static final IFileElementType ORA_SQL_FILE = new SqlFileElementType("ORA_SQL_FILE", OraDialect.INSTANCE);

  @Override
  protected SqlElementFactory createElementFactory() {
    return new OraElementFactory();
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new OraLexer();
  }

  @NotNull
  @Override
  public PsiParser createParser(Project project) {
    return new OraParser();
  }

  @NotNull
  @Override
  public IFileElementType getFileNodeType() {
    return ORA_SQL_FILE;
  }
}
