package com.intellij.sql.dialects.mysql;

import com.intellij.database.DatabaseBundle;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.base.SqlParser;
import com.intellij.sql.dialects.base.SqlParserUtil;
import com.intellij.sql.injection.SqlSuggestedInjection;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTokens;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase.addVariant;
import static com.intellij.lang.parser.GeneratedParserUtilBase.enter_section_;
import static com.intellij.lang.parser.GeneratedParserUtilBase.exit_section_;
import static com.intellij.lang.parser.GeneratedParserUtilBase.nextTokenIsFast;
import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.dispatchQandXconflict;
import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.parseAndRemapToGenericReference;
import static com.intellij.sql.dialects.base.SqlParserUtil.consumeOptionalToken;
import static com.intellij.sql.dialects.base.SqlParserUtil.consumeToken;
import static com.intellij.sql.dialects.base.SqlParserUtil.markTokenAsUnexpectedAndAdvance;
import static com.intellij.sql.dialects.base.SqlParserUtil.nextTokenIs;
import static com.intellij.sql.dialects.mysql.MysqlExpressionParsing.cast_type_element;
import static com.intellij.sql.dialects.mysql.MysqlExpressionParsing.root_expr_0;
import static com.intellij.sql.dialects.mysql.MysqlExpressionParsing.row_element_list;
import static com.intellij.sql.dialects.mysql.MysqlExpressionParsing.value_expression;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.aggregate_clause;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.analytic_clause;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.from_first_last;

public class MysqlParser extends SqlParser {
  /**
   * Returned by getCurrentSqlInjection for every parse with this parser.
   */
  public static final SqlSuggestedInjection MYSQL_INJECTION = new SqlSuggestedInjection("MySQL");

  private static final WhitespacesAndCommentsBinder LEFT_BINDER = newControlCommentBinder(true);
  private static final WhitespacesAndCommentsBinder RIGHT_BINDER = newControlCommentBinder(false);

  public MysqlParser() {
    super(MysqlDialect.INSTANCE);
  }

  protected MysqlParser(SqlLanguageDialectEx language) {
    super(language);
  }

  @Override
  public boolean allowStringsAsIdentifiers(@Nullable SqlReferenceElementType refType) {
    return true;
  }

  @Override
  protected boolean consumeIdentifierInner(PsiBuilder builder, boolean allowKeywords, boolean allowString, @Nullable SqlReferenceElementType refType) {
    // When isVariableReference reports a variable prefix, the raw token right after it (whitespace
    // is not skipped) decides; an identifier, delimited identifier, module token, keyword, or
    // string when allowString is set makes both tokens be consumed as one identifier, otherwise
    // the base rule runs.
    if (isVariableReference(builder)) {
      IElementType type = builder.rawLookup(1);
      boolean advance = type == SQL_IDENT || type == SQL_IDENT_DELIMITED || type == SQL_MODULE || type instanceof SqlKeywordTokenType || (allowString && type == SQL_STRING_TOKEN);

      if (advance) {
        builder.advanceLexer();
        builder.advanceLexer();
        return true;
      }
    }

    return super.consumeIdentifierInner(builder, allowKeywords, allowString, refType);
  }

  @Override
  protected boolean allowNoopStringConcatenation(PsiBuilder builder, boolean first) {
    // A delimited identifier may continue a no-op string concatenation but never start one (first
    // is true); every other case goes to the base rule.
    return !first && nextTokenIs(builder, SQL_IDENT_DELIMITED) || super.allowNoopStringConcatenation(builder, first);
  }

  @Override
  public boolean parseEvaluableExpression(final PsiBuilder builder, final int level) {
    return parseAndRemapToGenericReference(builder, level, MysqlExpressionParsing::evaluable_expression);
  }

  @Override
  public boolean parseSqlStatement(final PsiBuilder builder, final int level) {
    // Recorded before any parsing, so DELIMITER is listed among the expected variants for every
    // statement position.
    addVariant(builder, "DELIMITER");

    // The DELIMITER marker always completes and returns true: a following statement separator is
    // consumed, otherwise one bad character is swallowed and an error recorded; the separator
    // bookkeeping runs in both cases.
    if (nextTokenIs(builder, MysqlTokens.MYSQL_DELIMITER)) {
      PsiBuilder.Marker mark = builder.mark();
      builder.advanceLexer();
      if (getLanguage().getStatementSeparators().contains(builder.getTokenType())) {
        builder.advanceLexer();
      }
      else {
        consumeOptionalToken(builder, BAD_CHARACTER);
        builder.error(DatabaseBundle.message("parsing.error.delimiter.expected"));
      }
      mark.done(MysqlElementTypes.Misc.MYSQL_DELIMITER_STATEMENT);
      statementSeparatorParsed(builder);
      return true;
    }

    boolean inPragma = builder.rawLookup(-2) == MYSQL_PRAGMA_BEGIN;
    boolean result = MysqlGeneratedParser.statement(builder, level);

    if (result) {
      // A successful statement rule leaves its statement marker as the latest done marker; that
      // marker is reshaped below.
      Object latestMarker = Objects.requireNonNull(builder.getLatestDoneMarker());
      // allow statements outside with pragma at end
      if (inPragma && builder.rawLookup(2) == MYSQL_PRAGMA_END &&
          builder.rawLookup(-1) != MYSQL_PRAGMA_END &&
          getLanguage().getStatementSeparators().contains(builder.getTokenType())) {
        builder.advanceLexer();
        statementSeparatorParsed(builder);
        // recreating statement marker with ; inside
        IElementType tokenType = ((LighterASTNode) latestMarker).getTokenType();
        // Markers cannot be lengthened in place, so a new marker opens at the same start, the old
        // one is dropped, and the new one is closed with the old type after the consumed
        // separator.
        PsiBuilder.Marker precede = ((PsiBuilder.Marker) latestMarker).precede();
        ((PsiBuilder.Marker) latestMarker).drop();
        precede.done(tokenType);
        latestMarker = precede;
      }

      // this is to break lighter AST any whitespaces and comments that come before /*! or after */
      ((PsiBuilder.Marker) latestMarker).setCustomEdgeTokenBinders(LEFT_BINDER, RIGHT_BINDER);
    }

    return result;
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return MysqlGeneratedParser.EXTENDS_SETS_;
  }

  @Override
  public boolean parseQueryExpression(final PsiBuilder builder, final int level) {
    return MysqlDmlParsing.top_query_expression(builder, level);
  }

  @Override
  public boolean parseDataType(final PsiBuilder builder, final int level, boolean ext) {
    return MysqlDdlParsing.type_element(builder, level);
  }

  @Override
  protected boolean parseCastDataType(final PsiBuilder builder, final int level) {
    return cast_type_element(builder, level);
  }

  @Override
  public boolean parseValueExpression(final PsiBuilder builder, final int level, boolean optional, boolean allowBoolean) {
    // A missing expression only raises an error when the caller requires one; optional callers
    // just get false.
    boolean result = value_expression(builder, level);
    if (!result && !optional) {
      builder.error(DatabaseBundle.message("parsing.error.expression.expected"));
    }
    return result;
  }

  @Override
  protected boolean allowAnyIdentifierInOdbc() {
    return true;
  }

  @Override
  protected boolean allowIdentifiersAsStrings(PsiBuilder builder) {
    // Only a delimited identifier whose first source character is a double quote may be read as a
    // string, e.g. "abc"; delimited identifiers opening with any other character may not.
    return nextTokenIsFast(builder, SQL_IDENT_DELIMITED) && builder.getOriginalText().charAt(builder.rawTokenTypeStart(0)) == '"';
  }

  @Override
  public boolean parseParameterReferenceInner(final PsiBuilder builder, final IElementType resultType) {
    final PsiBuilder.Marker mark = builder.mark();

    // Three forms: a non-identifier token is skipped as a prefix and the name after it is parsed;
    // an identifier with the text @@session or @@global is consumed with a following period and
    // then the name, as in @@global.sql_mode; any other identifier is parsed as the name.
    IElementType paramToken = builder.getTokenType();
    if (paramToken != SQL_IDENT) {
      builder.advanceLexer();
      parseIdentifier(builder, false);
    }
    else if (nextTokenIsFast(builder, "@@session") || nextTokenIsFast(builder, "@@global")) {
      if (consumeToken(builder, SQL_IDENT) && consumeToken(builder, SQL_PERIOD)) {
        parseIdentifier(builder, false);
      }
    }
    else {
      parseIdentifier(builder, false);
    }

    // The marker is closed and true returned even when the identifier parse fails.
    mark.done(resultType);
    return true;
  }

  @Override
  @Nullable
  protected IElementType getVariableType(PsiBuilder builder) {
    IElementType type = super.getVariableType(builder);
    // Only the base's generic variable type is replaced with the MySQL user-variable type; other
    // types, null included, pass through.
    return type == SQL_VARIABLE_REFERENCE ? MysqlElementTypes.Extra.MYSQL_USER_VARIABLE_REFERENCE : type;
  }

  @Override
  protected boolean isQualified(SqlReferenceElementType refType) {
    return refType == SqlCompositeElementTypes.SQL_ROLE_REFERENCE || super.isQualified(refType);
  }

  @Override
  public boolean parseFunctionCallTail(final PsiBuilder builder, final int level) {
    // The function name text is taken from the reference marker before the base tail parse, which
    // closes newer markers and would change the latest one.
    LighterASTNode refMarker = Objects.requireNonNull(builder.getLatestDoneMarker());
    Pair<String, Boolean> name = extractString(builder, refMarker.getStartOffset(), refMarker.getEndOffset());

    if (!super.parseFunctionCallTail(builder, level)) {
      return false;
    }

    String functionName = name.first.trim();

    // MATCH(...) must be followed by AGAINST: if it is not, the current token is marked unexpected
    // and skipped; if it is, AGAINST is parsed as a reference with its own call tail (by
    // recursion) inside a function-call section. Either way MATCH skips the clauses below.
    if ("MATCH".equalsIgnoreCase(functionName)) {
      String against = "AGAINST";
      String text = builder.getTokenText();
      if (!against.equalsIgnoreCase(text)) {
        markTokenAsUnexpectedAndAdvance(builder, against);
      }
      else {
        PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, SQL_FUNCTION_CALL, "<function call expression>");
        parseReferenceExpression(builder, false, SQL_REFERENCE);
        parseFunctionCallTail(builder, level);
        exit_section_(builder, level, marker, null, true, false, null);
      }

      return true;
    }

    // Every other function may be followed by FROM FIRST/LAST, an aggregate clause and an analytic
    // clause; each is optional and their results are ignored.
    from_first_last(builder, level);
    aggregate_clause(builder, level);
    analytic_clause(builder, level);

    return true;
  }

  @Override
  @Nullable
  public SqlSuggestedInjection getCurrentSqlInjection() {
    return MYSQL_INJECTION;
  }

  @Override
  public boolean parseParenContentQorV(PsiBuilder builder, int level) {
    return dispatchQandXconflict(
      builder, level,
      MysqlExpressionParsing::parenthesized_values_expr,
      MysqlDmlParsing::top_query_expression,
      MysqlParser::parseTopQueryExpressionTail,
      MysqlExpressionParsing::row_element_list,
      (b, l) -> root_expr_0(b, l, -1) && MysqlExpressionParsing.row_element_list_separator(b, l) && row_element_list(b, l));
  }

  @Override
  public boolean parseParenContentQorJ(PsiBuilder builder, int level) {
    return dispatchQandXconflict(builder, level,
                                 MysqlDmlParsing::parenthesized_aliased_join_expression,
                                 MysqlDmlParsing::top_query_expression,
                                 MysqlParser::parseTopQueryExpressionTail,
                                 MysqlDmlParsing::comma_join_expression,
                                 MysqlParser::parsePJoinExpressionTail);
  }

  @Override
  protected boolean parseExtraRoots(IElementType root, PsiBuilder builder, int level) {
    return MysqlGeneratedParser.parse_root_(root, builder, level);
  }

  @Override
  public boolean parseForeignKeyRefList(final PsiBuilder builder, final int level) {
    return MysqlGeneratedParser.table_index_column_list(builder, level);
  }

  private static WhitespacesAndCommentsBinder newControlCommentBinder(boolean left) {
    return new WhitespacesAndCommentsBinder() {
      @Override
      public int getEdgePosition(List<? extends IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter) {
        for (int i = 0; i < tokens.size(); i++) {
          IElementType type = tokens.get(i);
          if (left && type == SqlTokens.MYSQL_PRAGMA_BEGIN) {
            return i;
          }
          else if (!left && type == SqlTokens.MYSQL_PRAGMA_END) {
            return i + 1;
          }
          else if (!left && !SqlTokens.WS_OR_COMMENTS.contains(type)) {
            return i;
          }
        }
        return left ? tokens.size() : 0;
      }
    };
  }

  /**
   * Continues a join after the first element (operators at priority -1, then comma joins); results
   * are ignored and true is always returned.
   */
  private static boolean parsePJoinExpressionTail(final PsiBuilder b, final int l) {
    MysqlDmlParsing.join_expression_0(b, l, -1);
    MysqlDmlParsing.left_comma_join_expression(b, l);
    return true;
  }

  /**
   * Continues query operators at priority -1 after the first query, then returns whether the inner
   * table-operation tail succeeds.
   */
  public static boolean parseTopQueryExpressionTail(final PsiBuilder builder, final int level) {
    MysqlDmlParsing.query_expression_0(builder, level, -1);
    return MysqlDmlParsing.left_inner_table_op_tail(builder, level);
  }
}
