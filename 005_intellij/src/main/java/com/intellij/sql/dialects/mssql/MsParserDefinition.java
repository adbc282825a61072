/*
 * Each create method returns a new instance per call, so no lexer, parser or factory is shared
 * between files, while every file of the dialect gets the one static file node type.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.base.SqlElementFactory;
import com.intellij.sql.dialects.base.SqlParserDefinitionBase;
import com.intellij.sql.psi.stubs.SqlFileElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Ties the SQL Server lexer, parser and element factory to a file element type of the SQL Server dialect.
 */
public final class MsParserDefinition extends SqlParserDefinitionBase {
  /**
   * Built once when the class loads, with MsDialect, and returned by getFileNodeType for every SQL
   * Server file.
   */
  private static final IFileElementType MSSQL_SQL_FILE = new SqlFileElementType("MSSQL_SQL_FILE", MsDialect.INSTANCE);

  @Override
  protected SqlElementFactory createElementFactory() {
    return new MsElementFactory();
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new MsLexer();
  }

  @NotNull
  @Override
  public PsiParser createParser(Project project) {
    return new MsParser();
  }

  @NotNull
  @Override
  public IFileElementType getFileNodeType() {
    return MSSQL_SQL_FILE;
  }
}
