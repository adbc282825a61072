/*
 * Parses standard SQL by passing each parsing hook of the base SqlParser on to a static rule of
 * Sql92GeneratedParser, so the base driver and the generated grammar work as one parser. The
 * static block registers the SQL-92 keyword types once, when the class loads, so they exist before
 * any parse runs. Dialects that build on this parser use the protected constructor and keep the
 * same hooks.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.database.DatabaseBundle;
import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.base.SqlParser;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * The parser of standard SQL: the driver's roots, identifiers, literals and statement blocks (see {@link SqlParser})
 * over the rules of {@link Sql92GeneratedParser}.
 */
public class Sql92Parser extends SqlParser {
  static {
    // The keywords are registered as keyword types before the grammar's type holder names them by their text.
    SqlTokenRegistry.initTypeMap(Sql92Tokens.class, null);
  }

  public Sql92Parser() {
    this(Sql92Dialect.INSTANCE);
  }

  /**
   * Dialects that reuse this grammar pass their own language here. The public constructor always
   * passes the SQL-92 dialect.
   */
  protected Sql92Parser(SqlLanguageDialectEx language) {
    super(language);
  }

  @Override
  protected boolean parseExtraRoots(IElementType root, PsiBuilder builder, int level) {
    return Sql92GeneratedParser.parse_root_(root, builder, level);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    // The base parser gets the generated grammar's extends sets, so its element types stay
    // consistent with the generated rules.
    return Sql92GeneratedParser.EXTENDS_SETS_;
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder builder, int level) {
    return Sql92GeneratedParser.query_expression(builder, level);
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder builder, int level) {
    return Sql92GeneratedParser.statement(builder, level);
  }

  /**
   * The extended flag is ignored: both cases parse with the same type_element rule.
   */
  @Override
  protected boolean parseDataType(PsiBuilder builder, int level, boolean extended) {
    return Sql92GeneratedParser.type_element(builder, level);
  }

  @Override
  public boolean parseValueExpression(PsiBuilder builder, int level, boolean optional, boolean allowBoolean) {
    // allowBoolean only picks the entry rule: value_expression when true, additive_expression when
    // false.
    boolean result = allowBoolean ? Sql92GeneratedParser.value_expression(builder, level)
                                  : Sql92GeneratedParser.additive_expression(builder, level);
    // The error is reported only when an expression is required. An optional miss returns false
    // with no error, so the caller can try something else.
    if (!result && !optional) builder.error(DatabaseBundle.message("parsing.error.expression.expected"));
    return result;
  }

  @Override
  public boolean parseEvaluableExpression(PsiBuilder builder, int level) {
    // Evaluable expressions always use value_expression, with no error and no boolean restriction.
    return Sql92GeneratedParser.value_expression(builder, level);
  }

  @Override
  public boolean parseForeignKeyRefList(PsiBuilder builder, int level) {
    return Sql92GeneratedParser.column_list_as_ref_list(builder, level);
  }
}
