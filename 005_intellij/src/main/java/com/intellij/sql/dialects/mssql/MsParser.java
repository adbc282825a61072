package com.intellij.sql.dialects.mssql;

import com.intellij.database.DatabaseBundle;
import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlParser;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * The parser of SQL Server: the driver's roots, identifiers, literals and statement blocks (see {@link SqlParser})
 * over the rules of {@link MsGeneratedParser} and the rule classes it calls.
 */
public class MsParser extends SqlParser {
  static {
    // The keywords are registered as keyword types before the grammar's type holder names them by their text.
    SqlTokenRegistry.initTypeMap(MsTokens.class, null);
  }

  public MsParser() {
    super(MsDialect.INSTANCE);
  }

  /**
   * The fragments MsGeneratedParser can reparse alone: a block, a JSON columns clause, an ORDER BY tail, a table's
   * element list.
   */
  @Override
  protected boolean parseExtraRoots(IElementType root, PsiBuilder builder, int level) {
    if (root != MsTypes.MSSQL_BLOCK_STATEMENT && root != MsTypes.MSSQL_JSON_COLUMNS_CLAUSE &&
        root != MsTypes.MSSQL_ORDER_BY_TAIL && root != MsTypes.MSSQL_TABLE_ELEMENT_LIST) {
      return false;
    }
    return MsGeneratedParser.parse_root_(root, builder, level);
  }

  /**
   * A statement of SQL Server needs no separator after it: one is read where it stands, none is asked for where the
   * next statement follows at once.
   */
  @Override
  public boolean shouldParseStatementSeparator(PsiBuilder b) {
    boolean result = super.shouldParseStatementSeparator(b);
    return result && getLanguage().getStatementSeparators().contains(b.getTokenType());
  }

  /**
   * No name of SQL Server is qualified with @: a name after a reference that starts with @ is a variable or a
   * parameter of its own (CREATE PROCEDURE p @id int), never a part of the reference.
   */
  @Override
  public boolean parseAtSymbolNext(PsiBuilder builder, SqlReferenceElementType refType, int endOffset) {
    return false;
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return MsGeneratedParser.EXTENDS_SETS_;
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder builder, int level) {
    return MsDmlParsing.any_query_expression(builder, level);
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder builder, int level) {
    return MsGeneratedParser.statement(builder, level);
  }

  @Override
  protected boolean parseDataType(PsiBuilder builder, int level, boolean extended) {
    return MsDdlParsing.type_element(builder, level);
  }

  @Override
  public boolean parseValueExpression(PsiBuilder builder, int level, boolean optional, boolean allowBoolean) {
    boolean result = allowBoolean ? MsExpressionParsing.value_expression(builder, level)
                                  : MsExpressionParsing.additive_expression(builder, level);
    if (!result && !optional) builder.error(DatabaseBundle.message("parsing.error.expression.expected"));
    return result;
  }

  @Override
  public boolean parseEvaluableExpression(PsiBuilder builder, int level) {
    return MsExpressionParsing.value_expression(builder, level);
  }

  @Override
  public boolean parseForeignKeyRefList(PsiBuilder builder, int level) {
    return MsGeneratedParser.column_list_as_ref_list(builder, level);
  }
}
