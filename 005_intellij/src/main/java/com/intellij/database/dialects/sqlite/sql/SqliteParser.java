/*
 * Plugs SQLite's generated grammar into the generic SqlParser hooks. Statement, query, expression,
 * data type, join and foreign-key parsing are routed to SqliteGeneratedParser and the
 * Sqlite*Parsing classes. Some generic features are switched off, such as ODBC escape sequences
 * and no-op string concatenation, and string literals are accepted as identifiers for every
 * reference type. It also adds SQLite extras on top of the base rules: $name parameters, an
 * optional analytic clause after function calls, and a qualification restriction inside CREATE
 * INDEX argument lists.
 */
package com.intellij.database.dialects.sqlite.sql;

import com.intellij.database.DatabaseBundle;
import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.base.SqlParser;
import com.intellij.sql.dialects.base.SqlParserUtil;
import com.intellij.sql.psi.SqlCreateIndexStatement;
import com.intellij.sql.psi.SqlLazyElementTypeImpl;
import com.intellij.sql.psi.SqlReferenceElementType;

import org.jetbrains.annotations.Nullable;

public class SqliteParser extends SqlParser {
  public SqliteParser() {
    super(SqliteDialect.INSTANCE);
  }

  @Override
  public boolean allowStringsAsIdentifiers(@Nullable SqlReferenceElementType refType) {
    return true;
  }

  @Override
  protected boolean allowNoopStringConcatenation(PsiBuilder builder, boolean read) {
    return false;
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder builder, int level) {
    return SqliteGeneratedParser.statement(builder, level);
  }

  @Override
  public boolean parseOdbcSequence(PsiBuilder builder) {
    return false;
  }

  @Override
  protected boolean parseExtraRoots(IElementType root, PsiBuilder builder, int level) {
    return SqliteGeneratedParser.parse_root_(root, builder, level);
  }

  @Override
  protected boolean parseArgumentListInner(PsiBuilder b) {
    // Inside a CREATE INDEX statement, this sets the FORBID_QUALIFICATION flag at level 0 before
    // the base class parses the arguments. How the flag is used is left to the shared parser.
    if (PsiTreeUtil.getParentOfType(SqlLazyElementTypeImpl.getContextElement(b), SqlCreateIndexStatement.class) != null) {
      SqlGeneratedParserUtil.setOn(b, 0, "FORBID_QUALIFICATION");
    }
    return super.parseArgumentListInner(b);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return SqliteGeneratedParser.EXTENDS_SETS_;
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder builder, int level) {
    return SqliteDmlParsing.top_query_expression(builder, level);
  }

  @Override
  public boolean parseDataType(PsiBuilder builder, int level, boolean typeAffinityAllowed) {
    // The ext variant is used only when the caller allows a type affinity. Otherwise the plain
    // type element rule applies.
    return typeAffinityAllowed ? SqliteDdlParsing.type_element_ext(builder, level) : SqliteDdlParsing.type_element(builder, level);
  }

  @Override
  protected boolean parseParameterReferenceInner(PsiBuilder b, IElementType dummy) {
    // The element type passed in is ignored, so every parameter reference node built here is
    // SQL_PARAMETER_REFERENCE.
    return super.parseParameterReferenceInner(b, SQL_PARAMETER_REFERENCE);
  }

  @Override
  public boolean parseEvaluableExpression(PsiBuilder builder, int level) {
    // The evaluable_expression rule is wrapped, so its result is remapped to a generic reference
    // node.
    return SqlGeneratedParserUtil.parseAndRemapToGenericReference(builder, level, SqliteExpressionParsing::evaluable_expression);
  }

  // override to produce SQL_PARAMETER_REFERENCE for $name parameters
  @Override
  public IElementType consumeCustomParameterReference(PsiBuilder builder) {
    // The base class's parameter forms are tried first. The $ form below is attempted only when
    // none of them matched.
    IElementType elementType = super.consumeCustomParameterReference(builder);
    if (elementType != null) return elementType;

    if (!SqlParserUtil.nextTokenIs(builder, SQL_DOLLAR)) return null;
    IElementType next = builder.rawLookup(1);
    // rawLookup also sees whitespace and comments, so "$ name" with a space is rejected. The lexer
    // is not advanced yet, which leaves the input untouched for other rules.
    if (!isIdentifierToken(builder, next, true, false)) return null;

    // These two calls consume the $ and the identifier. For "$a::b(x)", this takes "$a".
    builder.advanceLexer();
    builder.advanceLexer();

    // Each pass needs a double colon followed by an identifier. The optional call takes the first
    // colon and the required calls take the rest, so "$a::b::c" consumes both segments.
    while (SqlParserUtil.consumeOptionalToken(builder, SQL_COLON)) {
      SqlParserUtil.consumeToken(builder, SQL_COLON);
      SqlParserUtil.consumeToken(builder, SQL_IDENT);
    }

    // A parenthesized suffix is swallowed whole, stopping at a right paren or a semicolon. For
    // example, "$a(x y)" becomes a single parameter reference.
    if (SqlParserUtil.consumeOptionalToken(builder, SQL_LEFT_PAREN)) {
      SqlParserUtil.consumeAllTokensUpTo(builder, SQL_RIGHT_PAREN, SQL_SEMICOLON);
      SqlParserUtil.consumeToken(builder, SQL_RIGHT_PAREN);
    }

    return SQL_PARAMETER_REFERENCE;
  }

  @Override
  public boolean parseValueExpression(PsiBuilder builder, int level, boolean parameterMode, boolean includeNamedSubquery) {
    boolean result = SqliteExpressionParsing.value_expression(builder, level);
    // The error is reported only outside parameter mode. In parameter mode a failed parse just
    // returns false.
    if (!result && !parameterMode) {
      builder.error(DatabaseBundle.message("parsing.error.expression.expected"));
    }
    return result;
  }

  @Override
  public boolean parseFunctionCallTail(PsiBuilder b, int l) {
    // analytic clause
    boolean res = super.parseFunctionCallTail(b, l);
    if (res) {
      // The analytic clause is optional: its result is ignored, and the method's result depends
      // only on the base call.
      SqliteGeneratedParser.analytic_clause(b, l);
    }
    return res;
  }

  @Override
  public boolean parseParenContentQorV(PsiBuilder b, int l) {
    // The base helper resolves a parenthesis that could hold either a query or a row of values. It
    // receives the parsers for both readings. The lambda covers a first expression that is
    // followed by a separator and the remaining row elements.
    return SqlGeneratedParserUtil.dispatchQandXconflict(
      b, l,
      SqliteExpressionParsing::parenthesized_query_or_values, SqliteDmlParsing::top_query_expression, SqliteParser::parseTopQueryExpressionTail,
      SqliteExpressionParsing::row_element_list, (b1, l1) -> {
        return SqliteExpressionParsing.root_expr_0(b1, l1, -1) &&
               SqliteExpressionParsing.row_element_list_separator(b1, l1) &&
               SqliteExpressionParsing.row_element_list(b1, l1);
      }
    );
  }

  @Override
  public boolean parseParenContentQorJ(PsiBuilder b, int l) {
    // This is the same query-versus-alternative dispatch, with a comma-separated join list or a
    // join expression as the alternative.
    return SqlGeneratedParserUtil.dispatchQandXconflict(
      b, l,
      SqliteDmlParsing::parenthesized_aliased_join_expression,SqliteDmlParsing::top_query_expression, SqliteParser::parseTopQueryExpressionTail,
      SqliteDmlParsing::comma_join_expression, (b12, l1) -> {
        return SqliteDmlParsing.join_expression_0(b12, l1, -1);
      }
    );
  }

  @Override
  public boolean parseForeignKeyRefList(PsiBuilder builder, int level) {
    return SqliteGeneratedParser.table_opt_column_list(builder, level);
  }

  private static boolean parseTopQueryExpressionTail(PsiBuilder b, int l) {
    // This continues a query that was already parsed, taking any following query-expression parts
    // at the lowest priority (-1). Its result is ignored, and only the table-operation tail
    // decides the return value.
    SqliteDmlParsing.query_expression_0(b, l, -1);
    return SqliteDmlParsing.left_inner_table_op_tail(b, l);
  }
}
