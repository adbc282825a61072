/*
 * Plugs PostgreSQL grammar into the shared SQL parser by sending each entry point to a generated
 * parsing class for expressions, DML, DDL, PL statements or roots. The pl flag set at
 * construction, together with the context flag tracked by the base class, moves statements, data
 * types and $-prefixed identifiers onto the PL grammar. Several overrides act on what was just
 * parsed: they remap reference element types or wrap finished markers into larger nodes, such as a
 * string literal followed by a type cast. Helpers from the shared parser utilities settle
 * parenthesized content that may be either a query or a values list or join.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.database.DatabaseBundle;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.base.SqlParserUtil;
import com.intellij.sql.psi.SqlReferenceElementType;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class PgParser extends PgParserBase {
  public PgParser(boolean pl) {
    super(PgDialect.INSTANCE, pl);
  }

  @Override
  protected boolean parseExtraRoots(IElementType root, PsiBuilder builder, int level) {
    return PgGeneratedParser.parse_root_(root, builder, level);
  }

  @Override
  public boolean parseValueExpression(PsiBuilder builder, int level, boolean optional, boolean allowBoolean) {
    // The allowBoolean argument is not consulted. An error is reported only when the expression is
    // mandatory and missing, and the false result is still returned.
    boolean result = PgExpressionParsing.value_expression(builder, level);
    if (!result && !optional) builder.error(DatabaseBundle.message("parsing.error.expression.expected"));
    return result;
  }

  @Override
  public boolean parseEvaluableExpression(PsiBuilder builder, int level) {
    return SqlGeneratedParserUtil.parseAndRemapToGenericReference(
      builder, level, PgExpressionParsing::evaluable_expression
    );
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder builder, int level) {
    // In PL mode the PL statement grammar is the only grammar tried. Outside it, psql
    // meta-commands and COPY input in the base class take precedence over ordinary statements.
    if (isPlSql()) {
      return PgPlParsing.pl_statement(builder, level);
    }
    if (super.parseSqlStatement(builder, level)) return true;
    return PgGeneratedParser.statement(builder, level);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return PgGeneratedParser.EXTENDS_SETS_;
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder builder, int level) {
    return PgDmlParsing.top_query_expression(builder, level);
  }

  @Override
  public boolean parseDataType(PsiBuilder builder, int level, boolean ext) {
    // The ext flag chooses the extended PL type grammar over the plain DDL type element.
    return ext ? PgPlParsing.type_element_ext(builder, level) : PgDdlParsing.type_element(builder, level);
  }

  @Override
  public IElementType consumeCustomParameterReference(PsiBuilder builder){
    // In PL mode, an identifier whose text starts with "$" becomes a variable reference. This
    // includes the "$1"-style identifiers made by the lexer's variable lookahead.
    if(isPlSql() && SqlParserUtil.nextTokenIs(builder, SQL_IDENT) && builder.getTokenText() != null && builder.getTokenText().startsWith("$")){
      consumeIdentifier(builder);
      return SQL_VARIABLE_REFERENCE;
    }
    return super.consumeCustomParameterReference(builder);
  }

  @Override
  public boolean parseParenContentQorV(PsiBuilder builder, int level) {
    // Passes a parser for the parenthesized values form, the query form with its tail, and two
    // row-list parsers. The last of these continues an expression that is already parsed with a
    // separator and further row elements.
    return SqlGeneratedParserUtil.dispatchQandXconflict(
      builder, level, PgExpressionParsing::parenthesized_values_expr,
      PgDmlParsing::top_query_expression, PgParser::parseTopQueryExpressionTail,
      PgExpressionParsing::row_element_list, (b, l) -> PgExpressionParsing.root_expr_0(b, l, -1) &&
                                                       PgExpressionParsing.row_element_list_separator(b, l) &&
                                                       PgExpressionParsing.row_element_list(b, l)
    );
  }

  @Override
  public boolean parseParenContentQorJ(PsiBuilder builder, int level) {
    return SqlGeneratedParserUtil.dispatchQandXconflict(
      builder, level, PgDmlParsing::parenthesized_aliased_join_expression,
      PgDmlParsing::top_query_expression, PgParser::parseTopQueryExpressionTail,
      (b, l) -> PgDmlParsing.join_expression(b, l, -1),
      (b, l) -> PgDmlParsing.join_expression_0(b, l, -1)
    );
  }

  @Override
  public boolean parseFunctionCallTail(PsiBuilder builder, int level) {
    if (!super.parseFunctionCallTail(builder, level)) return false;

    // The non-short-circuit '|' tries both clauses, so WITHIN GROUP followed by OVER is parsed in
    // full. If either one matched, the call's name reference is remapped from a generic or
    // any-callable reference to a function reference.
    if (PgGeneratedParser.within_group_clause(builder, level) | PgGeneratedParser.analytic_clause(builder, level)) {
      LighterASTNode ref = SqlGeneratedParserUtil.getExposedFunctionRef(builder);
      IElementType type = ref == null ? null : ref.getTokenType();
      if (type == SQL_REFERENCE || type == SQL_ANY_CALLABLE_REFERENCE) {
        ((PsiBuilderImpl.ProductionMarker)ref).remapTokenType(SQL_FUNCTION_REFERENCE);
      }
    }
    return true;
  }

  @Override
  public boolean parseFunctionParametersEnd(PsiBuilder builder, int level, BuiltinFunction definition) {
    // Lets an optional ORDER BY follow the arguments inside the parentheses, as in string_agg(x,
    // ',' ORDER BY x). It always reports success.
    PgDmlParsing.order_by_clause(builder, level);
    return true;
  }

  @Override
  protected boolean parseTypedReference(PsiBuilder builder, SqlReferenceElementType refType) {
    boolean result;
    // If no typed reference is parsed but a string token follows, that token alone is wrapped as a
    // string literal.
    if (!(result = super.parseTypedReference(builder, refType))
        && SqlParserUtil.nextTokenIs(builder, SQL_STRING_TOKEN)) {
      PsiBuilder.Marker mark = builder.mark();
      builder.advanceLexer();
      mark.done(SQL_STRING_LITERAL);
      result = true;
    }
    // On a type cast after the value, the latest done marker (the reference or literal just
    // completed) is preceded by a binary expression that spans the value, the cast and the type.
    // For example, 'abc'::text becomes one binary expression.
    if (result && SqlParserUtil.consumeOptionalToken(builder, PG_OP_TYPE_CAST)) {
      PsiBuilder.Marker marker = Objects.requireNonNull((PsiBuilder.Marker)builder.getLatestDoneMarker());
      PgPlParsing.type_element_ext_inner(builder, 0);
      marker.precede().done(SQL_BINARY_EXPRESSION);
    }
    return result;
  }

  @Override
  public boolean parseFunctionArgument(PsiBuilder builder,
                                       int level, boolean optional, boolean allowBoolean) {
    // After VARIADIC an argument is mandatory, so optional is forced to false.
    boolean variadic = SqlParserUtil.consumeToken(builder, true, PgTypes.PG_VARIADIC);
    return super.parseFunctionArgument(builder, level, optional && !variadic, allowBoolean);
  }

  @Override
  @Nullable
  public IElementType getLazyCodeBlockType() {
    return PgElementTypes.Misc.PG_LAZY_CODE_BLOCK;
  }

  /**
   * Continues a query expression already started at the lowest priority, then parses the
   * table-operator tail. Only the tail's result is returned.
   */
  public static boolean parseTopQueryExpressionTail(PsiBuilder builder, int level) {
    PgDmlParsing.query_expression_0(builder, level, -1);
    return PgDmlParsing.left_inner_table_op_tail(builder, level);
  }
}
