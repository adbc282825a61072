package com.intellij.database.dialects.sqlite.sql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlGeneratedParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.database.dialects.sqlite.sql.SqliteTokens.*;
import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.psi.SqlTokens.*;

/**
 * The expression rules of SQLite. An expression is a prefix part (a literal, name, call, CASE, CAST, parenthesized
 * expression, row or query, or a unary operator before an operand) followed by operator tails; {@code root_expr_0}
 * takes the tails whose priority is above the given one (-1: all), each tail wrapping what came before it. Priorities
 * from loosest to tightest: OR 0, AND 1, NOT 2, equality and the IS, IN, LIKE, GLOB, MATCH, REGEXP, BETWEEN and null
 * tests 3, comparison 4, bit operators 5, addition 6, multiplication 7, concatenation 8, COLLATE 9.
 */
public class SqliteExpressionParsing {
  private static final TokenSet EQUALITY_OPS = TokenSet.create(SQL_OP_EQ, SQL_OP_EQEQ, SQL_OP_NEQ, SQL_OP_NEQ2);
  private static final TokenSet COMPARISON_OPS = TokenSet.create(SQL_OP_LT, SQL_OP_LE, SQL_OP_GT, SQL_OP_GE);
  private static final TokenSet BIT_OPS = TokenSet.create(SQL_OP_BITWISE_AND, SQL_OP_BITWISE_OR, SQL_OP_LEFT_SHIFT,
                                                          SQL_OP_RIGHT_SHIFT);
  private static final TokenSet ADDITIVE_OPS = TokenSet.create(SQL_OP_PLUS, SQL_OP_MINUS);
  private static final TokenSet MULTIPLICATIVE_OPS = TokenSet.create(SQL_ASTERISK, SQL_OP_MUL, SQL_OP_DIV, SQL_OP_MODULO);
  private static final TokenSet MATCH_OPS = TokenSet.create(SQLITE_LIKE, SQLITE_GLOB, SQLITE_MATCH, SQLITE_REGEXP);
  private static final TokenSet SPECIAL_LITERALS = TokenSet.create(SQLITE_NULL, SQLITE_CURRENT_DATE, SQLITE_CURRENT_TIME,
                                                                   SQLITE_CURRENT_TIMESTAMP);

  /* ********************************************************** */
  // value_expression ::= root_expr
  public static boolean value_expression(PsiBuilder b, int l) {
    return root_expr(b, l + 1, -1);
  }

  // evaluable_expression ::= value_expression
  public static boolean evaluable_expression(PsiBuilder b, int l) {
    return value_expression(b, l + 1);
  }

  // root_expr ::= prefix_expression root_expr_0
  static boolean root_expr(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "root_expr")) return false;
    addVariant(b, "<expression>");
    if (!prefix_expression(b, l + 1)) return false;
    return root_expr_0(b, l + 1, priority);
  }

  /**
   * The operator tails after an operand already parsed, those of a priority above the given one; each wraps the node
   * before it and its right operand. Always true.
   */
  public static boolean root_expr_0(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "root_expr_0")) return false;
    while (true) {
      Marker m = enter_section_(b, l, _LEFT_, null);
      IElementType type = operator_tail(b, l + 1, priority);
      exit_section_(b, l, m, type, type != null, false, null);
      if (type == null) break;
    }
    return true;
  }

  /**
   * One operator and its right operand, above the priority; the type of the node they make with the left operand, or
   * null (nothing consumed) when no such operator follows.
   */
  private static IElementType operator_tail(PsiBuilder b, int l, int priority) {
    if (priority < 0 && consumeToken(b, SQLITE_OR)) return right(b, l, 0);
    if (priority < 1 && consumeToken(b, SQLITE_AND)) return right(b, l, 1);
    if (priority < 3) {
      if (consumeToken(b, EQUALITY_OPS)) return right(b, l, 3);
      if (consumeToken(b, SQLITE_IS)) {
        consumeToken(b, SQLITE_NOT);
        if (consumeToken(b, SQLITE_DISTINCT)) report_error_(b, consumeToken(b, SQLITE_FROM));
        return right(b, l, 3);
      }
      if (consumeToken(b, SQLITE_ISNULL) || consumeToken(b, SQLITE_NOTNULL)) return SqliteTypes.SQLITE_UNARY_EXPRESSION;
      Marker not = b.mark();
      boolean negated = consumeToken(b, SQLITE_NOT);
      if (negated && consumeToken(b, SQLITE_NULL)) {
        not.drop();
        return SqliteTypes.SQLITE_UNARY_EXPRESSION;
      }
      if (consumeToken(b, SQLITE_BETWEEN)) {
        not.drop();
        boolean r = report_error_(b, root_expr(b, l, 3));
        r = r && report_error_(b, consumeToken(b, SQLITE_AND));
        if (r) report_error_(b, root_expr(b, l, 3));
        return SqliteTypes.SQLITE_BETWEEN_EXPRESSION;
      }
      if (consumeToken(b, SQLITE_IN)) {
        not.drop();
        in_tail(b, l + 1);
        return SqliteTypes.SQLITE_BINARY_EXPRESSION;
      }
      if (consumeToken(b, MATCH_OPS)) {
        not.drop();
        report_error_(b, root_expr(b, l, 3));
        if (consumeToken(b, SQLITE_ESCAPE)) report_error_(b, root_expr(b, l, 3));
        return SqliteTypes.SQLITE_BINARY_EXPRESSION;
      }
      not.rollbackTo();
    }
    if (priority < 4 && consumeToken(b, COMPARISON_OPS)) return right(b, l, 4);
    if (priority < 5 && consumeToken(b, BIT_OPS)) return right(b, l, 5);
    if (priority < 6 && consumeToken(b, ADDITIVE_OPS)) return right(b, l, 6);
    if (priority < 7 && consumeToken(b, MULTIPLICATIVE_OPS)) return right(b, l, 7);
    if (priority < 8 && consumeToken(b, SQL_OP_CONCAT)) return right(b, l, 8);
    if (priority < 9 && SqliteDdlParsing.collate_clause(b, l + 1)) return SqliteTypes.SQLITE_UNARY_EXPRESSION;
    return null;
  }

  private static IElementType right(PsiBuilder b, int l, int priority) {
    report_error_(b, root_expr(b, l, priority));
    return SqliteTypes.SQLITE_BINARY_EXPRESSION;
  }

  // in_tail ::= '(' [query | value_expression (',' value_expression)*] ')' | table_reference
  private static void in_tail(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL_LEFT_PAREN)) {
      report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
      return;
    }
    if (SqliteDmlParsing.lookAheadIsQuery(b)) {
      SqliteDmlParsing.parenthesized_query(b, l + 1);
      return;
    }
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_EXPRESSION_LIST, null);
    consumeToken(b, SQL_LEFT_PAREN);
    boolean r = nextTokenIs(b, SQL_RIGHT_PAREN) || report_error_(b, row_element_list(b, l + 1));
    if (r) report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
  }

  // prefix_expression ::= NOT root_expr | ('-' | '+' | '~') root_expr | EXISTS '(' query ')' | term
  static boolean prefix_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prefix_expression")) return false;
    int priority = nextTokenIs(b, SQLITE_NOT) ? 2 : nextTokenIsFast(b, SQL_OP_MINUS, SQL_OP_PLUS, SQL_OP_INVERT) ? 8 : -2;
    if (priority != -2) {
      Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_UNARY_EXPRESSION, null);
      b.advanceLexer();
      report_error_(b, root_expr(b, l + 1, priority));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    if (nextTokenIs(b, SQLITE_EXISTS)) {
      Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_UNARY_EXPRESSION, null);
      consumeToken(b, SQLITE_EXISTS);
      report_error_(b, SqliteDmlParsing.parenthesized_query(b, l + 1));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    return term(b, l + 1);
  }

  // term ::= TRUE | FALSE | NULL | CURRENT_DATE | CURRENT_TIME | CURRENT_TIMESTAMP | case_expression | cast_expression
  //        | parenthesized_query_or_values | primary_expression
  static boolean term(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "term")) return false;
    if (nextTokenIs(b, SQLITE_TRUE) || nextTokenIs(b, SQLITE_FALSE)) return literal(b, l, SqliteTypes.SQLITE_BOOLEAN_LITERAL);
    if (nextTokenIsFast(b, SPECIAL_LITERALS)) return literal(b, l, SqliteTypes.SQLITE_SPECIAL_LITERAL);
    if (nextTokenIs(b, SQLITE_CASE)) return case_expression(b, l + 1);
    if (nextTokenIs(b, SQLITE_CAST)) return cast_expression(b, l + 1);
    if (nextTokenIs(b, SQL_LEFT_PAREN)) return parenthesized_query_or_values(b, l + 1);
    return SqlGeneratedParser.primary_expression(b, l + 1);
  }

  private static boolean literal(PsiBuilder b, int l, IElementType type) {
    Marker m = enter_section_(b, l, _NONE_, type, null);
    b.advanceLexer();
    exit_section_(b, l, m, true, false, null);
    return true;
  }

  /**
   * '(' query ')' as a parenthesized query, '(' value_expression ')' as a parenthesized expression, and a row of
   * several values, '(' value_expression (',' value_expression)+ ')', as a parenthesized expression too (a tuple, as a
   * VALUES row is one).
   */
  public static boolean parenthesized_query_or_values(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_or_values")) return false;
    if (!nextTokenIs(b, SQL_LEFT_PAREN)) return false;
    if (SqliteDmlParsing.lookAheadIsQuery(b)) return SqliteDmlParsing.parenthesized_query(b, l + 1);
    Marker m = b.mark();
    consumeToken(b, SQL_LEFT_PAREN);
    boolean r = value_expression(b, l + 1);
    if (!r) {
      m.rollbackTo();
      return false;
    }
    if (row_element_list_separator(b, l + 1)) report_error_(b, row_element_list(b, l + 1));
    report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
    m.done(SqliteTypes.SQLITE_PARENTHESIZED_EXPRESSION);
    return true;
  }

  // row_element_list ::= value_expression (',' value_expression)*
  public static boolean row_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element_list")) return false;
    boolean r = value_expression(b, l + 1);
    while (r && row_element_list_separator(b, l + 1)) {
      r = report_error_(b, value_expression(b, l + 1));
    }
    return r;
  }

  // row_element_list_separator ::= ','
  public static boolean row_element_list_separator(PsiBuilder b, int l) {
    return consumeToken(b, SQL_COMMA);
  }

  // case_expression ::= CASE [value_expression] (WHEN value_expression THEN value_expression)+ [ELSE value_expression] END
  static boolean case_expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_CASE_EXPRESSION, null);
    consumeToken(b, SQLITE_CASE);
    if (!nextTokenIs(b, SQLITE_WHEN)) value_expression(b, l + 1);
    boolean r = true;
    while (r && nextTokenIs(b, SQLITE_WHEN)) {
      // A branch holds its WHEN clause and its THEN clause, each with its keyword and expression.
      Marker branch = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_CASE_WHEN_THEN_CLAUSE, null);
      r = keyword_clause(b, l, SQLITE_WHEN, SqliteTypes.SQLITE_WHEN_CLAUSE);
      r = r && report_error_(b, keyword_clause(b, l, SQLITE_THEN, SqliteTypes.SQLITE_THEN_CLAUSE));
      exit_section_(b, l, branch, true, true, null);
    }
    if (r && nextTokenIs(b, SQLITE_ELSE)) r = keyword_clause(b, l, SQLITE_ELSE, SqliteTypes.SQLITE_ELSE_CLAUSE);
    if (r) report_error_(b, consumeToken(b, SQLITE_END));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /**
   * A keyword and the expression after it, as a clause of the type.
   */
  static boolean keyword_clause(PsiBuilder b, int l, IElementType keyword, IElementType type) {
    if (!nextTokenIs(b, keyword)) return false;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    consumeToken(b, keyword);
    boolean r = report_error_(b, value_expression(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return r;
  }

  // cast_expression ::= CAST '(' value_expression AS type_element ')'
  static boolean cast_expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_FUNCTION_CALL, null);
    consumeToken(b, SQLITE_CAST);
    boolean r = report_error_(b, consumeToken(b, SQL_LEFT_PAREN));
    r = r && report_error_(b, value_expression(b, l + 1));
    r = r && report_error_(b, consumeToken(b, SQLITE_AS));
    r = r && report_error_(b, SqliteDdlParsing.type_element(b, l + 1));
    if (r) report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }
}
