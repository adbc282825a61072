/*
 * Parses SQLite scripts and script fragments into a PSI tree. parseLight adapts the builder and
 * opens a collapsing root section. It then dispatches on the requested root type, either to one of
 * three fragment rules or to a script made of statements. A statement tries the dot-command rule
 * first, then the DDL, DML, other and JDBC rules, and on failure uses statement_recover to skip to
 * a statement keyword. Every rule threads a nesting level l through recursion_guard_ and pairs
 * each enter_section_ with one exit_section_. The list helpers take the item rule as a Parser
 * argument, so any rule can be put into comma or parenthesised lists.
 */
package com.intellij.database.dialects.sqlite.sql;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.database.dialects.sqlite.sql.SqliteDdlParsing.collate_clause;
import static com.intellij.database.dialects.sqlite.sql.SqliteDdlParsing.collate_inner_clause;
import static com.intellij.database.dialects.sqlite.sql.SqliteDdlParsing.ddl_statement;
import static com.intellij.database.dialects.sqlite.sql.SqliteDdlParsing.dot_statement;
import static com.intellij.database.dialects.sqlite.sql.SqliteDdlParsing.jdbc_statement;
import static com.intellij.database.dialects.sqlite.sql.SqliteDmlParsing.dml_statement;
import static com.intellij.database.dialects.sqlite.sql.SqliteDmlParsing.window_spec;
import static com.intellij.database.dialects.sqlite.sql.SqliteExpressionParsing.value_expression;
import static com.intellij.database.dialects.sqlite.sql.SqliteOtherParsing.other_statement;
import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_WINDOW_REFERENCE;

/**
 * Serves both the full AST path (parse) and the light-tree path (parseLight); parse is parseLight
 * followed by building the tree from the builder's markers.
 */
public class SqliteGeneratedParser implements PsiParser, LightPsiParser {

  @Override
  public ASTNode parse(IElementType t, PsiBuilder b) {
    // parseLight only records markers in the builder, so getTreeBuilt must come after it for the
    // AST to contain them.
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  @Override
  public void parseLight(IElementType t, PsiBuilder b) {
    // The builder returned here carries EXTENDS_SETS_ and this parser, and every later call in
    // this method works on it rather than on the caller's builder.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    boolean result = parse_root_(t, b);
    // Closes the root as element type t; with pinned true and TRUE_CONDITION, any tokens
    // parse_root_ left unconsumed are swallowed into the root, so the whole input ends up under
    // one node even when parsing stops early.
    exit_section_(b, 0, m, t, result, true, TRUE_CONDITION);
  }

  protected boolean parse_root_(IElementType t, PsiBuilder b) {
    return parse_root_(t, b, 0);
  }

  /**
   * Picks the entry rule from the root type: three fragment types get their own rule, and any
   * other type is parsed as a script of statements. For example, t == SQLITE_ORDER_BY_TAIL runs
   * only order_by_tail, while a file root type falls to the else branch.
   */
  static boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    boolean result;
    if (t == SqliteTypes.SQLITE_BLOCK_STATEMENT) {
      result = SqliteDdlParsing.block_statement(b, l + 1);
    }
    else if (t == SqliteTypes.SQLITE_ORDER_BY_TAIL) {
      result = SqliteDmlParsing.order_by_tail(b, l + 1);
    }
    else if (t == SqliteTypes.SQLITE_TABLE_ELEMENT_LIST) {
      result = SqliteDdlParsing.table_element_list(b, l + 1);
    }
    else {
      // Each statement in the script is parsed by the statement rule passed here as a method
      // reference.
      result = parseScript(b, l + 1, SqliteGeneratedParser::statement);
    }
    return result;
  }

  /**
   * Three groups of element types: literals and operator expressions, query and table expressions,
   * and statement kinds. Types in the same set are treated as extending one another, which lets a
   * collapsing section such as statement keep a specific child type instead of nesting it.
   * SQLITE_PARENTHESIZED_QUERY_EXPRESSION sits in both the first and the second set.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    create_token_set_(SqliteTypes.SQLITE_BETWEEN_EXPRESSION, SqliteTypes.SQLITE_BINARY_EXPRESSION, SqliteTypes.SQLITE_BOOLEAN_LITERAL,
                      SqliteTypes.SQLITE_CASE_EXPRESSION, SqliteTypes.SQLITE_DATE_LITERAL, SqliteTypes.SQLITE_NUMERIC_LITERAL,
                      SqliteTypes.SQLITE_PARENTHESIZED_EXPRESSION, SqliteTypes.SQLITE_PARENTHESIZED_QUERY_EXPRESSION,
                      SqliteTypes.SQLITE_SPECIAL_LITERAL, SqliteTypes.SQLITE_TIMESTAMP_LITERAL, SqliteTypes.SQLITE_TIME_LITERAL,
                      SqliteTypes.SQLITE_UNARY_EXPRESSION),
    create_token_set_(SqliteTypes.SQLITE_COLUMN_ALIAS_DEFINITION, SqliteTypes.SQLITE_EXPRESSION,
                      SqliteTypes.SQLITE_FROM_ALIAS_DEFINITION, SqliteTypes.SQLITE_JOIN_EXPRESSION,
                      SqliteTypes.SQLITE_PARENTHESIZED_JOIN_EXPRESSION, SqliteTypes.SQLITE_PARENTHESIZED_QUERY_EXPRESSION,
                      SqliteTypes.SQLITE_QUERY_EXPRESSION, SqliteTypes.SQLITE_SELECT_ALIAS_DEFINITION,
                      SqliteTypes.SQLITE_SIMPLE_QUERY_EXPRESSION, SqliteTypes.SQLITE_TABLE_EXPRESSION,
                      SqliteTypes.SQLITE_TABLE_PROCEDURE_CALL_EXPRESSION, SqliteTypes.SQLITE_TABLE_REFERENCE,
                      SqliteTypes.SQLITE_UNION_EXPRESSION, SqliteTypes.SQLITE_VALUES_EXPRESSION,
                      SqliteTypes.SQLITE_WITH_QUERY_EXPRESSION),
    create_token_set_(SqliteTypes.SQLITE_ALTER_STATEMENT, SqliteTypes.SQLITE_ALTER_TABLE_STATEMENT,
                      SqliteTypes.SQLITE_ANALYZE_STATEMENT, SqliteTypes.SQLITE_BACKUP_STATEMENT,
                      SqliteTypes.SQLITE_BEGIN_TRANSACTION_STATEMENT, SqliteTypes.SQLITE_BLOCK_STATEMENT,
                      SqliteTypes.SQLITE_COMMIT_TRANSACTION_STATEMENT, SqliteTypes.SQLITE_CREATE_INDEX_STATEMENT,
                      SqliteTypes.SQLITE_CREATE_SAVEPOINT_STATEMENT, SqliteTypes.SQLITE_CREATE_SCHEMA_STATEMENT,
                      SqliteTypes.SQLITE_CREATE_STATEMENT, SqliteTypes.SQLITE_CREATE_TABLE_STATEMENT,
                      SqliteTypes.SQLITE_CREATE_TRIGGER_STATEMENT, SqliteTypes.SQLITE_CREATE_VIEW_STATEMENT,
                      SqliteTypes.SQLITE_CREATE_VIRTUAL_TABLE_STATEMENT, SqliteTypes.SQLITE_DDL_STATEMENT,
                      SqliteTypes.SQLITE_DELETE_STATEMENT, SqliteTypes.SQLITE_DML_STATEMENT,
                      SqliteTypes.SQLITE_DOT_STATEMENT, SqliteTypes.SQLITE_DROP_INDEX_STATEMENT,
                      SqliteTypes.SQLITE_DROP_STATEMENT, SqliteTypes.SQLITE_DROP_TABLE_STATEMENT,
                      SqliteTypes.SQLITE_DROP_TRIGGER_STATEMENT, SqliteTypes.SQLITE_DROP_VIEW_STATEMENT,
                      SqliteTypes.SQLITE_EXPLAIN_STATEMENT, SqliteTypes.SQLITE_INSERT_STATEMENT,
                      SqliteTypes.SQLITE_JDBC_STATEMENT, SqliteTypes.SQLITE_OTHER_STATEMENT,
                      SqliteTypes.SQLITE_PRAGMA_STATEMENT, SqliteTypes.SQLITE_RAISE_STATEMENT,
                      SqliteTypes.SQLITE_REINDEX_STATEMENT, SqliteTypes.SQLITE_RELEASE_SAVEPOINT_STATEMENT,
                      SqliteTypes.SQLITE_RESTORE_STATEMENT, SqliteTypes.SQLITE_ROLLBACK_TRANSACTION_STATEMENT,
                      SqliteTypes.SQLITE_SELECT_STATEMENT, SqliteTypes.SQLITE_STATEMENT,
                      SqliteTypes.SQLITE_UPDATE_STATEMENT, SqliteTypes.SQLITE_USE_SCHEMA_STATEMENT,
                      SqliteTypes.SQLITE_VACUUM_STATEMENT),
  };

  /**
   * Matches FILTER with an optional OVER, or OVER alone, and wraps the match in
   * SQLITE_ANALYTIC_CLAUSE. If the next token is neither FILTER nor OVER, the rule returns false
   * before opening a marker, and "<analytic clause>" is the name used when reporting what was
   * expected.
   */
  public static boolean analytic_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause")) return false;
    if (!nextTokenIs(b, "<analytic clause>", SqliteTypes.SQLITE_FILTER, SqliteTypes.SQLITE_OVER)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_ANALYTIC_CLAUSE, "<analytic clause>");
    boolean result;
    result = analytic_clause_0(b, l + 1);
    // Reached only when the FILTER branch returned false, which is the case when the clause starts
    // with OVER.
    if (!result) result = over_clause(b, l + 1);
    exit_section_(b, l, m, result, false, null);
    return result;
  }

  private static boolean analytic_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean result;
    result = filter_clause(b, l + 1);
    result = result && analytic_clause_0_1(b, l + 1);
    exit_section_(b, m, null, result);
    return result;
  }

  /**
   * over_clause's result is ignored and true returned, so FILTER without a following OVER still
   * succeeds.
   */
  private static boolean analytic_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_0_1")) return false;
    over_clause(b, l + 1);
    return true;
  }

  /**
   * Accepts the six keyword spellings or any number; the first match wins, and when nothing
   * matches the section rolls back and false is returned. For example, OFF is taken by the
   * SQLITE_OFF check and parseNumber is never tried.
   */
  static boolean boolean_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boolean_option")) return false;
    Marker m = enter_section_(b);
    boolean result;
    result = consumeToken(b, SqliteTypes.SQLITE_YES);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_TRUE);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_ON);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_NO);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_FALSE);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_OFF);
    if (!result) result = parseNumber(b, l + 1);
    exit_section_(b, m, null, result);
    return result;
  }

  /**
   * Bare comma list of short column references without parentheses, such as a, b, c, reusing the
   * shared column_ref_parser_.
   */
  static boolean column_list(PsiBuilder b, int l) {
    return comma_list(b, l + 1, column_ref_parser_);
  }

  /**
   * Parenthesised list of short column references, such as (a, b), marked as
   * SQLITE_REFERENCE_LIST; it returns false at once if the next token is not a left parenthesis.
   */
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, SqliteTypes.SQLITE_LEFT_PAREN)) return false;
    boolean result;
    Marker m = enter_section_(b);
    result = p_list(b, l + 1, column_ref_parser_);
    // On a false result the marker is rolled back instead of being marked as a reference list.
    exit_section_(b, m, SqliteTypes.SQLITE_REFERENCE_LIST, result);
    return result;
  }

  /**
   * Parses item followed by zero or more comma-item pairs, pinned on the first item. For input a,
   * , b: a parses, the first comma pins the next pair, the missing item is reported, and the loop
   * then consumes the second comma and b.
   */
  static boolean comma_list(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "comma_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean result = false;
    boolean pinned = false;
    result = _item.parse(b, l);
    pinned = result;
    result = result && comma_list_1(b, l + 1, _item);
    exit_section_(b, l, m, result, pinned, null);
    // result || pinned: a list whose first item parsed counts as parsed even if a later part
    // failed, so the caller does not try other alternatives.
    return result || pinned;
  }

  /**
   * The zero-or-more loop always returns true; empty_element_parsed_guard_ ends it when an
   * iteration succeeds without advancing the position, which would otherwise loop forever.
   */
  private static boolean comma_list_1(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "comma_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!comma_list_1_0(b, l + 1, _item)) break;
      if (!empty_element_parsed_guard_(b, "comma_list_1", c)) break;
    }
    return true;
  }

  /**
   * One comma-item pair, pinned on the comma: a trailing comma with no item reports an error but
   * still returns true.
   */
  private static boolean comma_list_1_0(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "comma_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean result = false;
    boolean pinned = false;
    result = consumeToken(b, SqliteTypes.SQLITE_COMMA);
    pinned = result;
    result = result && _item.parse(b, l);
    exit_section_(b, l, m, result, pinned, null);
    return result || pinned;
  }

  /**
   * Recovery predicate for list items: the _NOT_ section is a lookahead that consumes nothing and
   * returns the negation of commaParenSemicolonFast, so recovery keeps skipping tokens while that
   * check fails and stops where it matches.
   */
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean result;
    Marker m = enter_section_(b, l, _NOT_);
    result = !commaParenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, result, false, null);
    return result;
  }

  /**
   * Consumes no tokens: it opens and at once closes an SQLITE_EXPRESSION marker and always returns
   * true, leaving an empty expression node at the current position.
   */
  public static boolean expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b);
    exit_section_(b, m, SqliteTypes.SQLITE_EXPRESSION, true);
    return true;
  }

  /**
   * Matches FILTER ( WHERE expression ) into SQLITE_FILTER_CLAUSE. It fails without a marker
   * unless the next token is FILTER.
   */
  public static boolean filter_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "filter_clause")) return false;
    if (!nextTokenIs(b, SqliteTypes.SQLITE_FILTER)) return false;
    boolean result = false;
    boolean pinned = false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_FILTER_CLAUSE, null);
    // With pin 1, the sequence counts as matched once FILTER itself is consumed; a missing left
    // parenthesis or WHERE is reported as an error rather than failing the rule.
    result = consumeTokens(b, 1, SqliteTypes.SQLITE_FILTER, SqliteTypes.SQLITE_LEFT_PAREN, SqliteTypes.SQLITE_WHERE);
    pinned = result;
    // report_error_ records a missing expression but keeps the sequence going, so the closing
    // parenthesis is still looked for.
    result = result && report_error_(b, value_expression(b, l + 1));
    // Evaluated whenever pinned, even after an earlier error, so a closing parenthesis is consumed
    // if present while result stays false.
    result = pinned && consumeToken(b, SqliteTypes.SQLITE_RIGHT_PAREN) && result;
    exit_section_(b, l, m, result, pinned, null);
    return result || pinned;
  }

  /**
   * Parenthesised list of index columns, such as (a DESC, b), each being a short column reference
   * with optional collate_clause and ASC or DESC, marked as SQLITE_REFERENCE_LIST.
   */
  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, SqliteTypes.SQLITE_LEFT_PAREN)) return false;
    boolean result;
    Marker m = enter_section_(b);
    result = p_list(b, l + 1, SqliteGeneratedParser::index_column_ref);
    exit_section_(b, m, SqliteTypes.SQLITE_REFERENCE_LIST, result);
    return result;
  }

  /**
   * Fails only if the column reference fails; both suffix steps are optional and return true.
   */
  static boolean index_column_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref")) return false;
    boolean result;
    Marker m = enter_section_(b);
    result = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    result = result && index_column_ref_1(b, l + 1);
    result = result && index_column_ref_2(b, l + 1);
    exit_section_(b, m, null, result);
    return result;
  }

  /**
   * collate_clause's result is ignored, making it optional.
   */
  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_1")) return false;
    collate_clause(b, l + 1);
    return true;
  }

  /**
   * The ASC or DESC keyword is optional, so true is returned whether or not one was consumed.
   */
  private static boolean index_column_ref_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_2")) return false;
    index_column_ref_2_0(b, l + 1);
    return true;
  }

  private static boolean index_column_ref_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_2_0")) return false;
    boolean result;
    result = consumeToken(b, SqliteTypes.SQLITE_ASC);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_DESC);
    return result;
  }

  /**
   * First tries a bare column reference that must be directly followed, after an optional
   * collate_inner_clause, by ASC, DESC, a comma or a right parenthesis. Only if that fails is the
   * item re-parsed as a value expression with qualification forbidden. In (a DESC) the first
   * branch takes a; in (a + 1) the token after a is a plus sign, so the section rolls back and
   * value_expression parses a + 1.
   */
  static boolean index_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_expr")) return false;
    boolean result;
    Marker m = enter_section_(b);
    result = index_expr_0(b, l + 1);
    if (!result) result = forbidQualification(b, l + 1, SqliteExpressionParsing::value_expression);
    exit_section_(b, m, null, result);
    return result;
  }

  private static boolean index_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_expr_0")) return false;
    boolean result;
    Marker m = enter_section_(b);
    result = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    result = result && index_expr_0_1(b, l + 1);
    exit_section_(b, m, null, result);
    return result;
  }

  /**
   * _AND_ makes this a positive lookahead: the follower is checked and then rolled back, so ASC,
   * DESC, the comma or the parenthesis remain for the caller.
   */
  private static boolean index_expr_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_expr_0_1")) return false;
    boolean result;
    Marker m = enter_section_(b, l, _AND_);
    result = index_expr_0_1_0(b, l + 1);
    exit_section_(b, l, m, result, false, null);
    return result;
  }

  /**
   * collate_inner_clause's result is ignored; the follower token alone decides the outcome.
   */
  private static boolean index_expr_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_expr_0_1_0")) return false;
    boolean result;
    Marker m = enter_section_(b);
    collate_inner_clause(b, l + 1);
    result = index_expr_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, result);
    return result;
  }

  private static boolean index_expr_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_expr_0_1_0_1")) return false;
    boolean result;
    result = consumeToken(b, SqliteTypes.SQLITE_ASC);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_DESC);
    // A comma or right parenthesis means the column ends the item with no ordering keyword, as in
    // (a, b).
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_COMMA);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_RIGHT_PAREN);
    return result;
  }

  /**
   * Parenthesised list of index items marked as SQLITE_REFERENCE_LIST; unlike
   * index_column_list_as_ref_list, each item may be a whole expression via index_expr.
   */
  public static boolean index_expr_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_expr_list_as_ref_list")) return false;
    if (!nextTokenIs(b, SqliteTypes.SQLITE_LEFT_PAREN)) return false;
    boolean result;
    Marker m = enter_section_(b);
    result = p_list(b, l + 1, SqliteGeneratedParser::index_expr_list_as_ref_list_0_0);
    exit_section_(b, m, SqliteTypes.SQLITE_REFERENCE_LIST, result);
    return result;
  }

  /**
   * Pinned on index_expr; since both following steps always return true, the item succeeds exactly
   * when index_expr does.
   */
  private static boolean index_expr_list_as_ref_list_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_expr_list_as_ref_list_0_0")) return false;
    boolean result = false;
    boolean pinned = false;
    Marker m = enter_section_(b, l, _NONE_);
    result = index_expr(b, l + 1);
    pinned = result;
    result = result && report_error_(b, index_expr_list_as_ref_list_0_0_1(b, l + 1));
    result = pinned && index_expr_list_as_ref_list_0_0_2(b, l + 1) && result;
    exit_section_(b, l, m, result, pinned, null);
    return result || pinned;
  }

  private static boolean index_expr_list_as_ref_list_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_expr_list_as_ref_list_0_0_1")) return false;
    collate_clause(b, l + 1);
    return true;
  }

  private static boolean index_expr_list_as_ref_list_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_expr_list_as_ref_list_0_0_2")) return false;
    index_expr_list_as_ref_list_0_0_2_0(b, l + 1);
    return true;
  }

  private static boolean index_expr_list_as_ref_list_0_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_expr_list_as_ref_list_0_0_2_0")) return false;
    boolean result;
    result = consumeToken(b, SqliteTypes.SQLITE_ASC);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_DESC);
    return result;
  }

  /* ********************************************************** */
  // left right? | right left?
  static boolean opt_any(PsiBuilder b, int l, Parser left, Parser right) {
    if (!recursion_guard_(b, l, "opt_any")) return false;
    boolean result;
    Marker m = enter_section_(b);
    // Each branch runs in its own section, so a failed first branch is rolled back before the
    // second starts. With left A and right B, input B A fails the first branch at its first token
    // and the second branch parses B then A; input A alone succeeds in the first branch.
    result = opt_any_0(b, l + 1, left, right);
    // The parsers are passed as (right, left) to match opt_any_1's parameter order, so right is
    // parsed first there.
    if (!result) result = opt_any_1(b, l + 1, right, left);
    exit_section_(b, m, null, result);
    return result;
  }

  // left right?
  private static boolean opt_any_0(PsiBuilder b, int l, Parser left, Parser right) {
    if (!recursion_guard_(b, l, "opt_any_0")) return false;
    boolean result;
    Marker m = enter_section_(b);
    result = left.parse(b, l);
    result = result && opt_any_0_1(b, l + 1, right);
    exit_section_(b, m, null, result);
    return result;
  }

  // right?
  private static boolean opt_any_0_1(PsiBuilder b, int l, Parser right) {
    if (!recursion_guard_(b, l, "opt_any_0_1")) return false;
    right.parse(b, l);
    return true;
  }

  // right left?
  private static boolean opt_any_1(PsiBuilder b, int l, Parser right, Parser left) {
    if (!recursion_guard_(b, l, "opt_any_1")) return false;
    boolean result;
    Marker m = enter_section_(b);
    result = right.parse(b, l);
    result = result && opt_any_1_1(b, l + 1, left);
    exit_section_(b, m, null, result);
    return result;
  }

  // left?
  private static boolean opt_any_1_1(PsiBuilder b, int l, Parser left) {
    if (!recursion_guard_(b, l, "opt_any_1_1")) return false;
    left.parse(b, l);
    return true;
  }

  /**
   * Matches OVER followed by a window specification or a window name reference; no element type is
   * given, so the tokens join the enclosing node, such as SQLITE_ANALYTIC_CLAUSE.
   */
  static boolean over_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_clause")) return false;
    if (!nextTokenIs(b, SqliteTypes.SQLITE_OVER)) return false;
    boolean result = false;
    boolean pinned = false;
    Marker m = enter_section_(b, l, _NONE_);
    // Pins on OVER: OVER followed by neither form still returns true with an error and is not
    // retried as another alternative.
    result = consumeToken(b, SqliteTypes.SQLITE_OVER);
    pinned = result;
    result = result && over_clause_1(b, l + 1);
    exit_section_(b, l, m, result, pinned, null);
    return result || pinned;
  }

  private static boolean over_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_clause_1")) return false;
    boolean result;
    Marker m = enter_section_(b);
    result = window_spec(b, l + 1);
    // The window name reference is tried only when window_spec returns false.
    if (!result) result = parseReference(b, l + 1, SQL_WINDOW_REFERENCE);
    exit_section_(b, m, null, result);
    return result;
  }

  /**
   * Comma-separated items without surrounding parentheses, each wrapped by p_list_item so a bad
   * item recovers at the next comma, parenthesis or semicolon; pinned on the first item.
   */
  static boolean p_inner_list(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_inner_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean result = false;
    boolean pinned = false;
    result = p_list_item(b, l + 1, _item);
    pinned = result;
    result = result && p_inner_list_opt_tail(b, l + 1, _item);
    exit_section_(b, l, m, result, pinned, null);
    return result || pinned;
  }

  /**
   * Loop of comma-item pairs that always returns true; empty_element_parsed_guard_ stops it when
   * an iteration does not advance.
   */
  static boolean p_inner_list_opt_tail(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail")) return false;
    while (true) {
      int c = current_position_(b);
      if (!p_inner_list_opt_tail_0(b, l + 1, _item)) break;
      if (!empty_element_parsed_guard_(b, "p_inner_list_opt_tail", c)) break;
    }
    return true;
  }

  private static boolean p_inner_list_opt_tail_0(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean result = false;
    boolean pinned = false;
    result = consumeToken(b, SqliteTypes.SQLITE_COMMA);
    pinned = result;
    result = result && p_list_item(b, l + 1, _item);
    exit_section_(b, l, m, result, pinned, null);
    return result || pinned;
  }

  /**
   * Wraps a single item with paren_semicolon_recover. p_item_0 always succeeds, so the section is
   * pinned before _item runs and p_item returns true even when _item fails, leaving an error plus
   * recovery.
   */
  static boolean p_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_item")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean result = false;
    boolean pinned = false;
    result = p_item_0(b, l + 1);
    pinned = result;
    result = result && _item.parse(b, l);
    exit_section_(b, l, m, result, pinned, SqliteGeneratedParser::paren_semicolon_recover);
    return result || pinned;
  }

  /**
   * Consumes nothing and returns true, which sets pinned in p_item before _item is tried.
   */
  private static boolean p_item_0(PsiBuilder b, int l) {
    return true;
  }

  /**
   * Parses a left parenthesis, a required first item, further comma-item pairs and a right
   * parenthesis, pinned on the left parenthesis. For () the missing first item is reported, the
   * tail matches nothing, the right parenthesis is consumed, and the rule still returns true.
   */
  static boolean p_list(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_list")) return false;
    if (!nextTokenIs(b, SqliteTypes.SQLITE_LEFT_PAREN)) return false;
    boolean result = false;
    boolean pinned = false;
    Marker m = enter_section_(b, l, _NONE_);
    result = consumeToken(b, SqliteTypes.SQLITE_LEFT_PAREN);
    pinned = result;
    result = result && report_error_(b, p_list_item(b, l + 1, p_list_1_0_$(_item)));
    // Both this step and the closing parenthesis run whenever pinned, even after an earlier
    // failure, so the list is closed where possible.
    result = pinned && report_error_(b, p_inner_list_opt_tail(b, l + 1, _item)) && result;
    result = pinned && consumeToken(b, SqliteTypes.SQLITE_RIGHT_PAREN) && result;
    exit_section_(b, l, m, result, pinned, null);
    return result || pinned;
  }

  /**
   * Adapts p_list_1_0 to the two-argument Parser interface so p_list_item can call it; the level
   * is incremented inside the lambda.
   */
  private static Parser p_list_1_0_$(Parser _item) {
    return (b, l) -> p_list_1_0(b, l + 1, _item);
  }

  /**
   * Same pinning as p_item but with no recovery predicate of its own: the first item always
   * returns true, with any error reported where the item should be.
   */
  private static boolean p_list_1_0(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean result = false;
    boolean pinned = false;
    result = p_list_1_0_0(b, l + 1);
    pinned = result;
    result = result && _item.parse(b, l);
    exit_section_(b, l, m, result, pinned, null);
    return result || pinned;
  }

  private static boolean p_list_1_0_0(PsiBuilder b, int l) {
    return true;
  }

  /**
   * Runs _item in an unpinned section whose recovery predicate is comma_paren_semicolon_recover,
   * so the list can resume at the next comma or parenthesis; _item's result is returned unchanged.
   */
  static boolean p_list_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_list_item")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean result = _item.parse(b, l);
    exit_section_(b, l, m, result, false, SqliteGeneratedParser::comma_paren_semicolon_recover);
    return result;
  }

  /**
   * Like p_list but the items are optional, so () is accepted without error; pinned on the left
   * parenthesis.
   */
  static boolean p_opt_list(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    if (!nextTokenIs(b, SqliteTypes.SQLITE_LEFT_PAREN)) return false;
    boolean result = false;
    boolean pinned = false;
    Marker m = enter_section_(b, l, _NONE_);
    result = consumeToken(b, SqliteTypes.SQLITE_LEFT_PAREN);
    pinned = result;
    result = result && report_error_(b, p_opt_list_1(b, l + 1, _item));
    result = pinned && consumeToken(b, SqliteTypes.SQLITE_RIGHT_PAREN) && result;
    exit_section_(b, l, m, result, pinned, null);
    return result || pinned;
  }

  /**
   * p_inner_list's result is ignored, which is what makes the list contents optional.
   */
  private static boolean p_opt_list_1(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_opt_list_1")) return false;
    p_inner_list(b, l + 1, _item);
    return true;
  }

  /**
   * Negative lookahead over parenSemicolonFast, consuming nothing; recovery skips tokens while
   * that check fails.
   */
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean result;
    Marker m = enter_section_(b, l, _NOT_);
    result = !parenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, result, false, null);
    return result;
  }

  /**
   * Tries the statement families in fixed order: DDL, DML, other, JDBC. The first that returns
   * true wins, so when two families accept the same leading tokens the earlier one takes the
   * statement.
   */
  static boolean sql_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_statement")) return false;
    boolean result;
    result = ddl_statement(b, l + 1);
    if (!result) result = dml_statement(b, l + 1);
    if (!result) result = other_statement(b, l + 1);
    if (!result) result = jdbc_statement(b, l + 1);
    return result;
  }

  /* ********************************************************** */
  // dot_statement | sql_statement
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean result;
    // _COLLAPSE_ with SQLITE_STATEMENT: when the result is a single child from the same extends
    // set, such as a specific statement type, that child is kept instead of being wrapped in a
    // generic statement node.
    Marker m = enter_section_(b, l, _COLLAPSE_, SqliteTypes.SQLITE_STATEMENT, "<statement>");
    result = dot_statement(b, l + 1);
    if (!result) result = sql_statement(b, l + 1);
    // After a failed or partial statement, statement_recover skips tokens up to the next statement
    // start, so one broken statement does not swallow the following ones.
    exit_section_(b, l, m, result, false, SqliteGeneratedParser::statement_recover);
    return result;
  }

  static boolean statement_recover(PsiBuilder b, int l) {
    // statementRecover uses the prefix rule below to decide where the next statement begins.
    return statementRecover(b, l + 1, SqliteGeneratedParser::statement_recover_prefix);
  }

  /**
   * Consumes one statement-starting keyword or the DOT_START or DOT_END token; each check is a
   * single distinct token type, so at most one can match and their order has no effect.
   */
  static boolean statement_recover_prefix(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_prefix")) return false;
    boolean result;
    result = consumeToken(b, SqliteTypes.SQLITE_ALTER);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_ANALYZE);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_ATTACH);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_BEGIN);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_COMMIT);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_CREATE);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_DELETE);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_DETACH);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_DROP);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_END);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_EXPLAIN);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_INSERT);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_PRAGMA);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_REINDEX);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_RELEASE);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_REPLACE);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_ROLLBACK);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_SAVEPOINT);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_SELECT);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_UPDATE);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_VACUUM);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_VALUES);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_WITH);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_DOT_START);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_DOT_END);
    return result;
  }

  /**
   * Table reference followed by a required parenthesised index list, such as t(a DESC, b), marked
   * as SQLITE_TABLE_COLUMN_LIST. Pinned on the table name, so t without a left parenthesis returns
   * true with an error instead of failing.
   */
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean result = false;
    boolean pinned = false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_TABLE_COLUMN_LIST, "<table index column list>");
    result = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    pinned = result;
    result = result && index_expr_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, result, pinned, null);
    return result || pinned;
  }

  /**
   * Same node type as table_index_column_list, but the column list is optional and nothing is
   * pinned: t alone succeeds, t(a, b) adds a reference list, and a failing table reference rolls
   * the section back.
   */
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list")) return false;
    boolean result;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_TABLE_COLUMN_LIST, "<table opt column list>");
    result = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    result = result && table_opt_column_list_1(b, l + 1);
    exit_section_(b, l, m, result, false, null);
    return result;
  }

  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    // The column list's result is ignored, so a missing list is not an error.
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /**
   * Same mechanism as statement_recover, but with a narrower prefix set: DML keywords plus RAISE
   * and END.
   */
  static boolean trigger_statement_recover(PsiBuilder b, int l) {
    return statementRecover(b, l + 1, SqliteGeneratedParser::trigger_statement_recover_prefix);
  }

  static boolean trigger_statement_recover_prefix(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_statement_recover_prefix")) return false;
    boolean result;
    result = consumeToken(b, SqliteTypes.SQLITE_DELETE);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_INSERT);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_RAISE);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_REPLACE);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_SELECT);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_UPDATE);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_VALUES);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_WITH);
    if (!result) result = consumeToken(b, SqliteTypes.SQLITE_END);
    return result;
  }

  /**
   * One shared Parser for short column references, used by column_list and column_list_as_ref_list
   * instead of each building its own lambda.
   */
  final static Parser column_ref_parser_ = (b, l) -> parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
}
