/*
 * Precedence-climbing parsing of SQL Server value expressions, with one method per level, each
 * taking the next tighter level for its operands: value_expression (OR), and_expression,
 * not_expression, predicate, additive, multiplicative, unary and term. The binary levels build
 * left-associative MSSQL_BINARY_EXPRESSION nodes with done and precede, and a level with no
 * operator adds no node. Subqueries, EXISTS, IN and quantified comparisons call back into
 * MsDmlParsing. Names, literals and calls go to SqlGeneratedParser.primary_expression.
 * keyword_clause, expression_list and parenthesized_expression are also used by MsDmlParsing.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlGeneratedParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.mssql.MsGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MsTypes.*;

/**
 * The value expressions of SQL Server, by precedence: OR, AND, NOT, the predicates (comparisons, IS [NOT] NULL,
 * [NOT] BETWEEN, [NOT] IN, [NOT] LIKE, EXISTS), + - and the bitwise & | ^, * / %, the unary + - ~, and the terms
 * (NULL, DEFAULT, CASE, CAST and TRY_CAST, a subquery or an expression in parentheses, and the shared primary
 * expression: literals, N'...' strings, @variables, names and function calls).
 */
public class MsExpressionParsing {
  /**
   * predicate takes at most one comparison, so in a = b = c parsing stops after b and the second
   * '=' is left for the caller.
   */
  private static final TokenSet COMPARISON_OPS = TokenSet.create(MSSQL_OP_EQ, SqlTokens.SQL_OP_NEQ, SqlTokens.SQL_OP_LT,
                                                                  SqlTokens.SQL_OP_LE, SqlTokens.SQL_OP_GT, SqlTokens.SQL_OP_GE,
                                                                  SqlTokens.SQL_OP_NEQ2, SqlTokens.SQL_OP_NOT_LT, SqlTokens.SQL_OP_NOT_GT);
  /**
   * The bitwise & | ^ share the level of + and -, so a + b & c groups as (a + b) & c.
   */
  private static final TokenSet ADDITIVE_OPS = TokenSet.create(SqlTokens.SQL_OP_PLUS, SqlTokens.SQL_OP_MINUS,
                                                                SqlTokens.SQL_OP_BITWISE_AND, SqlTokens.SQL_OP_BITWISE_OR,
                                                                SqlTokens.SQL_OP_BITWISE_XOR);
  private static final TokenSet MULTIPLICATIVE_OPS = TokenSet.create(SqlTokens.SQL_ASTERISK, SqlTokens.SQL_OP_DIV,
                                                                      SqlTokens.SQL_OP_MODULO);
  private static final TokenSet UNARY_OPS = TokenSet.create(SqlTokens.SQL_OP_PLUS, SqlTokens.SQL_OP_MINUS,
                                                             SqlTokens.SQL_OP_INVERT);

  /* ********************************************************** */
  // value_expression ::= and_expression (OR and_expression)*
  public static boolean value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression")) return false;
    // a OR b OR c gives ((a OR b) OR c): each OR closes m over everything so far, and precede
    // reopens it in front.
    Marker m = b.mark();
    if (!and_expression(b, l + 1)) {
      m.drop();
      return false;
    }
    while (consumeToken(b, MSSQL_OR)) {
      report_error_(b, and_expression(b, l + 1));
      m.done(MSSQL_BINARY_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  // and_expression ::= not_expression (AND not_expression)*
  static boolean and_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "and_expression")) return false;
    Marker m = b.mark();
    if (!not_expression(b, l + 1)) {
      m.drop();
      return false;
    }
    // Because OR takes and_expression operands, AND binds tighter: a OR b AND c gives a OR (b AND
    // c).
    while (consumeToken(b, MSSQL_AND)) {
      report_error_(b, not_expression(b, l + 1));
      m.done(MSSQL_BINARY_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  // not_expression ::= NOT not_expression | predicate
  static boolean not_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "not_expression")) return false;
    if (!nextTokenIs(b, MSSQL_NOT)) return predicate(b, l + 1);
    Marker m = enter_section_(b, l, _NONE_, MSSQL_UNARY_EXPRESSION, null);
    consumeToken(b, MSSQL_NOT);
    // NOT takes another not_expression, so NOT NOT x nests two unary nodes.
    report_error_(b, not_expression(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // predicate ::= EXISTS '(' query ')' | additive_expression [comparison additive_expression | IS [NOT] NULL
  //               | [NOT] BETWEEN additive_expression AND additive_expression | [NOT] IN '(' (query | expressions) ')'
  //               | [NOT] LIKE additive_expression [ESCAPE additive_expression]]
  static boolean predicate(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate")) return false;
    if (nextTokenIs(b, MSSQL_EXISTS)) {
      Marker m = enter_section_(b, l, _NONE_, MSSQL_UNARY_EXPRESSION, null);
      consumeToken(b, MSSQL_EXISTS);
      report_error_(b, MsDmlParsing.parenthesized_query(b, l + 1));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    Marker m = b.mark();
    if (!additive_expression(b, l + 1)) {
      m.drop();
      return false;
    }
    // A comparison closes m as one binary node and returns at once, so no further predicate can
    // follow it at this level.
    if (consumeToken(b, COMPARISON_OPS)) {
      // a quantified comparison: = ANY (query), > ALL (query)
      if (consumeToken(b, MSSQL_ANY) || consumeToken(b, MSSQL_SOME) || consumeToken(b, MSSQL_ALL)) {
        report_error_(b, MsDmlParsing.parenthesized_query(b, l + 1));
      }
      else {
        report_error_(b, additive_expression(b, l + 1));
      }
      m.done(MSSQL_BINARY_EXPRESSION);
      return true;
    }
    if (consumeToken(b, MSSQL_IS)) {
      consumeToken(b, MSSQL_NOT);
      report_error_(b, consumeToken(b, MSSQL_NULL));
      m.done(MSSQL_UNARY_EXPRESSION);
      return true;
    }
    // NOT is consumed speculatively, because only BETWEEN, IN or LIKE can follow it here.
    Marker not = b.mark();
    consumeToken(b, MSSQL_NOT);
    if (consumeToken(b, MSSQL_BETWEEN)) {
      not.drop();
      // BETWEEN reads its bounds as additive expressions and consumes only its own AND. In a
      // BETWEEN 1 AND 2 AND c, the second AND is left for and_expression.
      boolean r = report_error_(b, additive_expression(b, l + 1));
      r = r && report_error_(b, consumeToken(b, MSSQL_AND));
      if (r) report_error_(b, additive_expression(b, l + 1));
      m.done(MSSQL_BETWEEN_EXPRESSION);
      return true;
    }
    if (consumeToken(b, MSSQL_IN)) {
      not.drop();
      // IN tries a subquery first and falls back to a value list, as in IN (1, 2).
      if (!MsDmlParsing.parenthesized_query(b, l + 1)) report_error_(b, expression_list(b, l + 1));
      m.done(MSSQL_BINARY_EXPRESSION);
      return true;
    }
    if (consumeToken(b, MSSQL_LIKE)) {
      not.drop();
      report_error_(b, additive_expression(b, l + 1));
      if (consumeToken(b, MSSQL_ESCAPE)) report_error_(b, additive_expression(b, l + 1));
      m.done(MSSQL_BINARY_EXPRESSION);
      return true;
    }
    // With none of the predicate keywords next, rollbackTo gives back any NOT that was read, and
    // the operand stays without a wrapper node.
    not.rollbackTo();
    m.drop();
    return true;
  }

  // expression_list ::= '(' value_expression (',' value_expression)* ')': a tuple (a VALUES row, an IN list)
  static boolean expression_list(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_PARENTHESIZED_EXPRESSION, null);
    consumeToken(b, MSSQL_LEFT_PAREN);
    // The node is kept once '(' is seen. A failed item ends the list, and ')' is looked for only
    // after a good last item.
    boolean r = report_error_(b, value_expression(b, l + 1));
    while (r && consumeToken(b, MSSQL_COMMA)) {
      r = report_error_(b, value_expression(b, l + 1));
    }
    r = r && report_error_(b, consumeToken(b, MSSQL_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // additive_expression ::= multiplicative_expression (('+' | '-' | '&' | '|' | '^') multiplicative_expression)*
  static boolean additive_expression(PsiBuilder b, int l) {
    return binary_chain(b, l, ADDITIVE_OPS, false);
  }

  // multiplicative_expression ::= unary_expression (('*' | '/' | '%') unary_expression)*
  static boolean multiplicative_expression(PsiBuilder b, int l) {
    return binary_chain(b, l, MULTIPLICATIVE_OPS, true);
  }

  private static boolean binary_chain(PsiBuilder b, int l, TokenSet operators, boolean unaryOperands) {
    if (!recursion_guard_(b, l, "binary_chain")) return false;
    Marker m = b.mark();
    // unaryOperands picks the operand rule: false gives the additive level with multiplicative
    // operands, and true gives the multiplicative level with unary operands.
    if (!(unaryOperands ? unary_expression(b, l + 1) : multiplicative_expression(b, l + 1))) {
      m.drop();
      return false;
    }
    while (consumeToken(b, operators)) {
      report_error_(b, unaryOperands ? unary_expression(b, l + 1) : multiplicative_expression(b, l + 1));
      // For 1 + 2 * 3 - 4, the operand 2 * 3 is already a node, so the result is ((1 + (2 * 3)) -
      // 4).
      m.done(MSSQL_BINARY_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  // unary_expression ::= ('+' | '-' | '~') unary_expression | term
  static boolean unary_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_expression")) return false;
    // The operator is read from the current token without consuming it. Only + - ~ start a unary
    // expression, so - -5 nests two of them.
    if (!UNARY_OPS.contains(b.getTokenType())) return term(b, l + 1);
    Marker m = enter_section_(b, l, _NONE_, MSSQL_UNARY_EXPRESSION, null);
    b.advanceLexer();
    report_error_(b, unary_expression(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // term ::= NULL | DEFAULT | N STRING | case_expression | cast_expression | '(' query ')' | '(' value_expression ')'
  //        | primary_expression
  static boolean term(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "term")) return false;
    // NULL and DEFAULT each become a one-token special literal node.
    if (nextTokenIs(b, MSSQL_NULL) || nextTokenIs(b, MSSQL_DEFAULT)) {
      Marker m = enter_section_(b, l, _NONE_, MSSQL_SPECIAL_LITERAL, null);
      b.advanceLexer();
      exit_section_(b, l, m, true, false, null);
      return true;
    }
    if (nextTokenIs(b, MSSQL_N) && b.lookAhead(1) == SqlTokens.SQL_STRING_TOKEN) {
      // a Unicode string, N'...': the prefix is part of the literal
      Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_STRING_LITERAL, null);
      consumeTokens(b, 0, MSSQL_N, SqlTokens.SQL_STRING_TOKEN);
      exit_section_(b, l, m, true, false, null);
      return true;
    }
    if (nextTokenIs(b, MSSQL_CASE)) return case_expression(b, l + 1);
    if (nextTokenIs(b, MSSQL_CAST) || nextTokenIs(b, MSSQL_TRY_CAST)) return cast_expression(b, l + 1);
    // isQueryAhead splits '(': (SELECT 1) is a subquery and (a + 1) a parenthesized expression.
    if (nextTokenIs(b, MSSQL_LEFT_PAREN)) {
      return MsDmlParsing.isQueryAhead(b) ? MsDmlParsing.parenthesized_query(b, l + 1) : parenthesized_expression(b, l + 1);
    }
    return SqlGeneratedParser.primary_expression(b, l + 1);
  }

  // '(' value_expression ')'
  static boolean parenthesized_expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MSSQL_PARENTHESIZED_EXPRESSION, null);
    boolean r = consumeToken(b, MSSQL_LEFT_PAREN);
    r = r && value_expression(b, l + 1);
    // The node is kept once the inner expression parses, even if ')' is missing.
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, MSSQL_RIGHT_PAREN));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // case_expression ::= CASE [value_expression] (WHEN value_expression THEN value_expression)+ [ELSE value_expression] END
  static boolean case_expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CASE_EXPRESSION, null);
    consumeToken(b, MSSQL_CASE);
    // An operand right after CASE is parsed only when WHEN is not next, which separates CASE x
    // WHEN 1 ... from CASE WHEN x = 1 ....
    if (!nextTokenIs(b, MSSQL_WHEN)) value_expression(b, l + 1);
    boolean r = true;
    while (r && nextTokenIs(b, MSSQL_WHEN)) {
      Marker branch = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_CASE_WHEN_THEN_CLAUSE, null);
      // keyword_clause returns true whenever its keyword is present, so r turns false only when
      // THEN is missing. That ends the loop and skips ELSE and END.
      r = keyword_clause(b, l, MSSQL_WHEN, SqlCompositeElementTypes.SQL_WHEN_CLAUSE);
      r = r && report_error_(b, keyword_clause(b, l, MSSQL_THEN, MSSQL_THEN_CLAUSE));
      exit_section_(b, l, branch, true, true, null);
    }
    if (r && nextTokenIs(b, MSSQL_ELSE)) r = keyword_clause(b, l, MSSQL_ELSE, MSSQL_ELSE_CLAUSE);
    if (r) report_error_(b, consumeToken(b, MSSQL_END));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /**
   * A keyword and the value expression after it, as one clause of the given type.
   */
  static boolean keyword_clause(PsiBuilder b, int l, IElementType keyword, IElementType type) {
    // Without the keyword this returns false and consumes nothing, so callers can try optional
    // clauses such as ON or WHERE unconditionally.
    if (!nextTokenIs(b, keyword)) return false;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    consumeToken(b, keyword);
    report_error_(b, value_expression(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // cast_expression ::= (CAST | TRY_CAST) '(' value_expression AS type_element ')'
  static boolean cast_expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MSSQL_FUNCTION_CALL, null);
    // The caller (term) has already checked that the current token is CAST or TRY_CAST, so it is
    // consumed without testing it again. The call is then read as CAST(x AS int), each part only
    // after the one before it succeeded.
    b.advanceLexer();
    boolean r = report_error_(b, consumeToken(b, MSSQL_LEFT_PAREN));
    r = r && report_error_(b, value_expression(b, l + 1));
    r = r && report_error_(b, consumeToken(b, MSSQL_AS));
    r = r && report_error_(b, MsDdlParsing.type_element(b, l + 1));
    if (r) report_error_(b, consumeToken(b, MSSQL_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }
}
