package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlGeneratedParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mysql.MysqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTokens.*;
import static com.intellij.sql.psi.SqlTokens.*;

/**
 * The expression rules of MySQL. An expression is an operand (a literal, a typed temporal literal, name, call, CASE, CAST, INTERVAL, EXISTS,
 * a parenthesized expression, row or query, or a prefix operator before an operand) followed by operator tails;
 * {@code root_expr_0} takes the tails whose priority is above the given one (-1: all), each wrapping what came before.
 * Priorities from loosest to tightest, as MySQL's: := 0, OR and || 1, XOR 2, AND and && 3, NOT 4, comparison with IS,
 * LIKE, REGEXP, IN, BETWEEN and SOUNDS LIKE 5, | 6, & 7, shifts 8, addition 9, multiplication with DIV and MOD 10,
 * ^ 11, and the prefix operators and COLLATE 12.
 */
public class MysqlExpressionParsing {
  private static final int PREFIX = 12;

  /* ********************************************************** */
  // value_expression ::= root_expr
  public static boolean value_expression(PsiBuilder b, int l) {
    return root_expr(b, l + 1, -1);
  }

  // evaluable_expression ::= value_expression
  public static boolean evaluable_expression(PsiBuilder b, int l) {
    return value_expression(b, l + 1);
  }

  static boolean root_expr(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "root_expr")) return false;
    addVariant(b, "<expression>");
    return operand(b, l + 1) && root_expr_0(b, l + 1, priority);
  }

  /**
   * The operator tails after an operand already parsed, those above the priority; each wraps the node before it and
   * its right operand. Always true.
   */
  public static boolean root_expr_0(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "root_expr_0")) return false;
    while (true) {
      Marker m = enter_section_(b, l, _LEFT_, null);
      IElementType type = tail(b, l + 1, priority);
      exit_section_(b, l, m, type, type != null, false, null);
      if (type == null) return true;
    }
  }

  /**
   * The priority of the plain binary operator ahead, or -1 where none is.
   */
  private static int binaryPriority(IElementType t) {
    if (t == SQL_OP_ASSIGN) return 0;
    if (t == MYSQL_OR || t == SQL_OP_CONCAT || t == SQL_OP_LOGICAL_OR) return 1;
    if (t == MYSQL_XOR) return 2;
    if (t == MYSQL_AND || t == SQL_OP_LOGICAL_AND) return 3;
    if (t == SQL_OP_EQ || t == SQL_OP_NULLSAFE_EQ || t == SQL_OP_NEQ || t == SQL_OP_NEQ2 || t == SQL_OP_LT || t == SQL_OP_LE ||
        t == SQL_OP_GT || t == SQL_OP_GE) {
      return 5;
    }
    if (t == SQL_OP_BITWISE_OR) return 6;
    if (t == SQL_OP_BITWISE_AND) return 7;
    if (t == SQL_OP_LEFT_SHIFT || t == SQL_OP_RIGHT_SHIFT) return 8;
    if (t == SQL_OP_PLUS || t == SQL_OP_MINUS) return 9;
    if (t == SQL_ASTERISK || t == SQL_OP_MUL || t == SQL_OP_DIV || t == SQL_OP_MODULO || t == MYSQL_DIV || t == MYSQL_MOD) return 10;
    if (t == SQL_OP_BITWISE_XOR) return 11;
    return -1;
  }

  /**
   * One operator tail above the priority: the type of the node it makes with the operand before it, or null (nothing
   * consumed) when none follows.
   */
  private static IElementType tail(PsiBuilder b, int l, int priority) {
    int p = binaryPriority(b.getTokenType());
    if (p > priority) {
      b.advanceLexer();
      report_error_(b, root_expr(b, l, p));
      return MysqlTypes.MYSQL_BINARY_EXPRESSION;
    }
    if (priority < 5 && consumeToken(b, MYSQL_IS)) {
      consumeToken(b, MYSQL_NOT);
      report_error_(b, consumeToken(b, MYSQL_NULL) || consumeToken(b, MYSQL_TRUE) || consumeToken(b, MYSQL_FALSE) ||
                       consumeToken(b, MYSQL_UNKNOWN));
      return MysqlTypes.MYSQL_UNARY_EXPRESSION;
    }
    if (priority < 5 && consumeTokens(b, 0, MYSQL_SOUNDS, MYSQL_LIKE)) {
      report_error_(b, root_expr(b, l, 5));
      return MysqlTypes.MYSQL_BINARY_EXPRESSION;
    }
    if (priority < PREFIX && consumeToken(b, MYSQL_COLLATE)) return collation(b, l);
    if (priority >= 5) {
      return null;
    }
    Marker not = b.mark();
    consumeToken(b, MYSQL_NOT);
    IElementType type = null;
    if (consumeToken(b, MYSQL_BETWEEN)) {
      boolean r = report_error_(b, root_expr(b, l, 5));
      r = r && report_error_(b, consumeToken(b, MYSQL_AND));
      if (r) report_error_(b, root_expr(b, l, 5));
      type = MysqlTypes.MYSQL_BETWEEN_EXPRESSION;
    }
    else if (consumeToken(b, MYSQL_IN)) {
      report_error_(b, parenthesized_values_expr(b, l + 1));
      type = MysqlTypes.MYSQL_BINARY_EXPRESSION;
    }
    else if (consumeToken(b, MYSQL_LIKE) || consumeToken(b, MYSQL_REGEXP) || consumeToken(b, MYSQL_RLIKE)) {
      report_error_(b, root_expr(b, l, 5));
      if (consumeToken(b, MYSQL_ESCAPE)) report_error_(b, root_expr(b, l, 5));
      type = MysqlTypes.MYSQL_BINARY_EXPRESSION;
    }
    if (type == null) not.rollbackTo();
    else not.drop();
    return type;
  }

  private static IElementType collation(PsiBuilder b, int l) {
    report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE));
    return MysqlTypes.MYSQL_UNARY_EXPRESSION;
  }

  // operand ::= (NOT | '!' | '-' | '+' | '~' | BINARY) root_expr | EXISTS parenthesized_query | INTERVAL value unit
  //           | (DATE | TIME | TIMESTAMP) string | TRUE | FALSE | NULL | DEFAULT | CURRENT_DATE... | case | cast | parenthesized | primary_expression
  static boolean operand(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operand")) return false;
    int priority = nextTokenIs(b, MYSQL_NOT) ? 4 : nextTokenIsFast(b, SQL_OP_MINUS, SQL_OP_PLUS, SQL_OP_INVERT, SQL_OP_NOT2, MYSQL_BINARY) ? PREFIX : -1;
    if (priority >= 0 || nextTokenIs(b, MYSQL_EXISTS)) {
      Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_UNARY_EXPRESSION, null);
      if (priority < 0) {
        consumeToken(b, MYSQL_EXISTS);
        report_error_(b, MysqlDmlParsing.parenthesized_query(b, l + 1));
      }
      else {
        b.advanceLexer();
        report_error_(b, root_expr(b, l + 1, priority));
      }
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    if (nextTokenIs(b, MYSQL_INTERVAL)) {
      Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_INTERVAL_LITERAL, null);
      consumeToken(b, MYSQL_INTERVAL);
      boolean r = report_error_(b, root_expr(b, l + 1, 9));
      if (r) report_error_(b, consumeToken(b, SQL_IDENT));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    if (nextTokenIs(b, MYSQL_TRUE) || nextTokenIs(b, MYSQL_FALSE)) return literal(b, l, MysqlTypes.MYSQL_BOOLEAN_LITERAL);
    if (nextTokenIsFast(b, MYSQL_DATE, MYSQL_TIME, MYSQL_TIMESTAMP) && b.lookAhead(1) == SQL_STRING_TOKEN) {
      Marker m = enter_section_(b, l, _NONE_, nextTokenIs(b, MYSQL_DATE) ? MysqlTypes.MYSQL_DATE_LITERAL :
                                              nextTokenIs(b, MYSQL_TIME) ? MysqlTypes.MYSQL_TIME_LITERAL : MysqlTypes.MYSQL_TIMESTAMP_LITERAL, null);
      b.advanceLexer();
      b.advanceLexer();
      exit_section_(b, l, m, true, false, null);
      return true;
    }
    if (nextTokenIsFast(b, MYSQL_NULL, MYSQL_DEFAULT, MYSQL_CURRENT_DATE, MYSQL_CURRENT_TIME, MYSQL_CURRENT_TIMESTAMP, MYSQL_CURRENT_USER)) {
      if (nextTokenIs(b, MYSQL_NULL) || b.lookAhead(1) != SQL_LEFT_PAREN) return literal(b, l, MysqlTypes.MYSQL_SPECIAL_LITERAL);
      Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_FUNCTION_CALL, null);
      b.advanceLexer();
      report_error_(b, parenthesized_values_expr(b, l + 1));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    if (nextTokenIs(b, MYSQL_CASE)) return case_expression(b, l + 1);
    if (nextTokenIs(b, MYSQL_CAST) || nextTokenIs(b, MYSQL_CONVERT)) return cast_expression(b, l + 1);
    if (nextTokenIs(b, SQL_LEFT_PAREN)) return parseParenContentQorV(b, l + 1);
    return SqlGeneratedParser.primary_expression(b, l + 1);
  }

  private static boolean literal(PsiBuilder b, int l, IElementType type) {
    Marker m = enter_section_(b, l, _NONE_, type, null);
    b.advanceLexer();
    exit_section_(b, l, m, true, false, null);
    return true;
  }

  /**
   * '(' value_expression ')' and a row of several values as a parenthesized expression, '()' as an expression list; a query in
   * parentheses is the driver's other reading (see MysqlParser.parseParenContentQorV).
   */
  public static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_values_expr")) return false;
    if (!nextTokenIs(b, SQL_LEFT_PAREN)) return false;
    if (MysqlDmlParsing.lookAheadIsQuery(b)) return MysqlDmlParsing.parenthesized_query(b, l + 1);
    Marker m = b.mark();
    consumeToken(b, SQL_LEFT_PAREN);
    IElementType type = SqlCompositeElementTypes.SQL_EXPRESSION_LIST;
    if (!nextTokenIs(b, SQL_RIGHT_PAREN)) {
      if (!value_expression(b, l + 1)) {
        m.rollbackTo();
        return false;
      }
      if (row_element_list_separator(b, l + 1)) report_error_(b, row_element_list(b, l + 1));
      type = MysqlTypes.MYSQL_PARENTHESIZED_EXPRESSION;
    }
    report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
    m.done(type);
    return true;
  }

  // row_element_list ::= value_expression (',' value_expression)*
  public static boolean row_element_list(PsiBuilder b, int l) {
    return SqlGeneratedParser.simple_list(b, l, MysqlExpressionParsing::value_expression);
  }

  // row_element_list_separator ::= ','
  public static boolean row_element_list_separator(PsiBuilder b, int l) {
    return consumeToken(b, SQL_COMMA);
  }

  // case_expression ::= CASE [value_expression] (WHEN value_expression THEN value_expression)+ [ELSE value_expression] END
  static boolean case_expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_CASE_EXPRESSION, null);
    consumeToken(b, MYSQL_CASE);
    if (!nextTokenIs(b, MYSQL_WHEN)) value_expression(b, l + 1);
    boolean r = true;
    while (r && nextTokenIs(b, MYSQL_WHEN)) {
      Marker branch = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_CASE_WHEN_THEN_CLAUSE, null);
      r = prefixed(b, l, MYSQL_WHEN, SqlCompositeElementTypes.SQL_WHEN_CLAUSE) &&
          report_error_(b, prefixed(b, l, MYSQL_THEN, SqlCompositeElementTypes.SQL_THEN_CLAUSE));
      exit_section_(b, l, branch, true, true, null);
    }
    if (r && nextTokenIs(b, MYSQL_ELSE)) r = prefixed(b, l, MYSQL_ELSE, SqlCompositeElementTypes.SQL_ELSE_CLAUSE);
    if (r) report_error_(b, consumeToken(b, MYSQL_END));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /**
   * The keyword and the expression after it, as a node of the type; false when the keyword is not next.
   */
  static boolean prefixed(PsiBuilder b, int l, IElementType keyword, IElementType type) {
    if (!nextTokenIs(b, keyword)) return false;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    consumeToken(b, keyword);
    boolean r = report_error_(b, value_expression(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return r;
  }

  // cast_expression ::= (CAST '(' value_expression AS | CONVERT '(' value_expression ',') cast_type_element ')'
  //                   | CONVERT '(' value_expression USING name ')'
  static boolean cast_expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_FUNCTION_CALL, null);
    boolean cast = consumeToken(b, MYSQL_CAST);
    if (!cast) consumeToken(b, MYSQL_CONVERT);
    boolean r = report_error_(b, consumeToken(b, SQL_LEFT_PAREN));
    r = r && report_error_(b, value_expression(b, l + 1));
    if (r && !cast && consumeToken(b, MYSQL_USING)) r = report_error_(b, consumeToken(b, SQL_IDENT));
    else if (r) r = report_error_(b, consumeToken(b, cast ? MYSQL_AS : SQL_COMMA)) && report_error_(b, cast_type_element(b, l + 1));
    if (r) report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // cast_type_element ::= type_element   (SIGNED and UNSIGNED [INTEGER] are among its names)
  public static boolean cast_type_element(PsiBuilder b, int l) {
    return MysqlDdlParsing.type_element(b, l + 1);
  }
}
