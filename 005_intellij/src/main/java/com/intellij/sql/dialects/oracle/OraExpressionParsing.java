/*
 * Parses Oracle value expressions by recursive descent, with one method per precedence level, each
 * calling the next tighter level for its operands down to term. Binary levels build
 * left-associative trees with the PsiBuilder mark, done and precede loop; levels with nothing to
 * wrap drop their marker, so a lone operand keeps its own node. Each method passes its depth l
 * plus one to the methods it calls, and recursion_guard_ stops runaway nesting. Once a rule has
 * taken its first token it usually reports missing parts through report_error_ and still returns
 * true, so parsing goes on. Queries, type elements and analytic clauses are delegated to
 * OraDmlParsing, OraDdlParsing and OraGeneratedParser.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlGeneratedParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * The value expressions of Oracle, by precedence: OR, AND, NOT, the predicates (comparisons with their ANY, SOME or
 * ALL, IS [NOT] NULL, [NOT] BETWEEN, [NOT] IN, [NOT] LIKE and its LIKEC, LIKE2, LIKE4, EXISTS), + - and ||, * and /,
 * the exponent **, the unary + - and PRIOR, and the terms (NULL, TRUE and FALSE, CASE, CAST, DATE, TIMESTAMP and
 * INTERVAL literals, CURSOR (query), a subquery or an expression in parentheses, and the shared primary expression:
 * literals, bind variables, names and function calls, a call with its OVER (...) and a column with its outer-join
 * mark (+)).
 */
public class OraExpressionParsing {
  /**
   * Several distinct not-equal tokens are each accepted as a comparison operator at the same
   * level.
   */
  private static final TokenSet COMPARISON_OPS = TokenSet.create(ORA_OP_EQ, ORA_OP_NEQ, ORA_OP_NEQ2, ORA_OP_NEQ3, ORA_OP_NEQ4,
                                                                  ORA_OP_LT, ORA_OP_LE, ORA_OP_GT, ORA_OP_GE);
  /**
   * Plus, minus and concatenation share one level, so "a || b + c" groups as (a || b) + c.
   */
  private static final TokenSet ADDITIVE_OPS = TokenSet.create(ORA_OP_PLUS, ORA_OP_MINUS, ORA_OP_CONCAT);
  private static final TokenSet MULTIPLICATIVE_OPS = TokenSet.create(ORA_OP_MUL, ORA_OP_DIV);
  private static final TokenSet LIKE_OPS = TokenSet.create(ORA_LIKE, ORA_LIKEC, ORA_LIKE2, ORA_LIKE4);
  /**
   * The units an interval literal may name, consumed by interval_unit.
   */
  private static final TokenSet INTERVAL_UNITS = TokenSet.create(ORA_YEAR, ORA_MONTH, ORA_DAY, ORA_HOUR, ORA_MINUTE, ORA_SECOND);

  /* ********************************************************** */
  // value_expression ::= and_expression (OR and_expression)*
  public static boolean value_expression(PsiBuilder b, int l) {
    // Fails the rule when the nesting depth l exceeds the guard's limit.
    if (!recursion_guard_(b, l, "value_expression")) return false;
    // Opened before the first operand so that done can later span it.
    Marker m = b.mark();
    if (!and_expression(b, l + 1)) {
      m.drop();
      return false;
    }
    // For "a OR b OR c", the first done wraps "a OR b", precede opens a marker before that node,
    // and the second done wraps "(a OR b) OR c"; the last precede marker is then dropped.
    while (consumeToken(b, ORA_OR)) {
      // A missing right operand is reported, but the binary node is still closed.
      report_error_(b, and_expression(b, l + 1));
      m.done(ORA_BINARY_EXPRESSION);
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
    // This level is tighter than OR, so "a OR b AND c" groups "b AND c" first.
    while (consumeToken(b, ORA_AND)) {
      report_error_(b, not_expression(b, l + 1));
      m.done(ORA_BINARY_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  // not_expression ::= NOT not_expression | predicate
  static boolean not_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "not_expression")) return false;
    // "NOT NOT x" recurses, giving two nested unary nodes.
    if (!nextTokenIs(b, ORA_NOT)) return predicate(b, l + 1);
    // The section is closed as pinned, so the unary node exists even if its operand is missing.
    Marker m = enter_section_(b, l, _NONE_, ORA_UNARY_EXPRESSION, null);
    consumeToken(b, ORA_NOT);
    report_error_(b, not_expression(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // predicate ::= EXISTS '(' query ')' | concat_expression [comparison (ANY | SOME | ALL)? concat_expression
  //               | IS [NOT] NULL | [NOT] BETWEEN concat_expression AND concat_expression
  //               | [NOT] IN ('(' query ')' | expression_list | concat_expression)
  //               | [NOT] (LIKE | LIKEC | LIKE2 | LIKE4) concat_expression [ESCAPE concat_expression]]
  static boolean predicate(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate")) return false;
    // EXISTS has no left operand, so it is tested before the concat_expression that every other
    // predicate starts with.
    if (nextTokenIs(b, ORA_EXISTS)) {
      Marker m = enter_section_(b, l, _NONE_, ORA_UNARY_EXPRESSION, null);
      consumeToken(b, ORA_EXISTS);
      report_error_(b, OraDmlParsing.parenthesized_query(b, l + 1));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    // Covers the left operand; whichever predicate branch matches closes it with its node type.
    Marker m = b.mark();
    if (!concat_expression(b, l + 1)) {
      m.drop();
      return false;
    }
    if (consumeToken(b, COMPARISON_OPS)) {
      if (consumeToken(b, ORA_ANY) || consumeToken(b, ORA_SOME) || consumeToken(b, ORA_ALL)) {
        // For "x = ANY (1, 2)", a subquery is tried first, then a parenthesized expression list.
        if (!OraDmlParsing.parenthesized_query(b, l + 1)) report_error_(b, expression_list(b, l + 1));
      }
      else {
        report_error_(b, concat_expression(b, l + 1));
      }
      m.done(ORA_BINARY_EXPRESSION);
      return true;
    }
    // IS [NOT] NULL becomes a unary node spanning the operand; NOT is optional.
    if (consumeToken(b, ORA_IS)) {
      consumeToken(b, ORA_NOT);
      report_error_(b, consumeToken(b, ORA_NULL));
      m.done(ORA_UNARY_EXPRESSION);
      return true;
    }
    // NOT is consumed speculatively. BETWEEN, IN and LIKE keep it by dropping this marker;
    // otherwise rollbackTo puts it back for the caller.
    Marker not = b.mark();
    consumeToken(b, ORA_NOT);
    if (consumeToken(b, ORA_BETWEEN)) {
      not.drop();
      // The bounds are concat expressions, which stop before AND, so in "x BETWEEN 1 AND 10" the
      // AND belongs to BETWEEN, not to the boolean AND level.
      boolean r = report_error_(b, concat_expression(b, l + 1));
      r = r && report_error_(b, consumeToken(b, ORA_AND));
      // The upper bound is parsed only if the lower bound and AND both parsed.
      if (r) report_error_(b, concat_expression(b, l + 1));
      m.done(ORA_BETWEEN_EXPRESSION);
      return true;
    }
    if (consumeToken(b, ORA_IN)) {
      not.drop();
      // The order is subquery, then list, then a single operand, so "x IN y" reads y as a concat
      // expression.
      if (!OraDmlParsing.parenthesized_query(b, l + 1) && !expression_list(b, l + 1)) {
        report_error_(b, concat_expression(b, l + 1));
      }
      m.done(ORA_BINARY_EXPRESSION);
      return true;
    }
    if (consumeToken(b, LIKE_OPS)) {
      not.drop();
      report_error_(b, concat_expression(b, l + 1));
      if (consumeToken(b, ORA_ESCAPE)) report_error_(b, concat_expression(b, l + 1));
      m.done(ORA_BINARY_EXPRESSION);
      return true;
    }
    // No predicate operator followed, so the bare concat expression stands unwrapped and the rule
    // still succeeds.
    not.rollbackTo();
    m.drop();
    return true;
  }

  // expression_list ::= '(' value_expression (',' value_expression)* ')'
  static boolean expression_list(PsiBuilder b, int l) {
    // Fails without consuming anything unless '(' is next.
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_EXPRESSION_LIST, null);
    consumeToken(b, ORA_LEFT_PAREN);
    boolean r = report_error_(b, value_expression(b, l + 1));
    // Stops at the first element that fails, and then the ')' check below is skipped.
    while (r && consumeToken(b, ORA_COMMA)) {
      r = report_error_(b, value_expression(b, l + 1));
    }
    r = r && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // concat_expression ::= multiplicative_expression (('+' | '-' | '||') multiplicative_expression)*
  static boolean concat_expression(PsiBuilder b, int l) {
    // Operands come from multiplicative_expression, so "1 + 2 * 3" takes "2 * 3" as one right
    // operand.
    return binary_chain(b, l, ADDITIVE_OPS, false);
  }

  // multiplicative_expression ::= power_expression (('*' | '/') power_expression)*
  static boolean multiplicative_expression(PsiBuilder b, int l) {
    return binary_chain(b, l, MULTIPLICATIVE_OPS, true);
  }

  private static boolean binary_chain(PsiBuilder b, int l, TokenSet operators, boolean powerOperands) {
    if (!recursion_guard_(b, l, "binary_chain")) return false;
    Marker m = b.mark();
    // The flag chooses the next tighter level: power expressions for * and /, multiplicative ones
    // for + - ||.
    if (!(powerOperands ? power_expression(b, l + 1) : multiplicative_expression(b, l + 1))) {
      m.drop();
      return false;
    }
    while (consumeToken(b, operators)) {
      report_error_(b, powerOperands ? power_expression(b, l + 1) : multiplicative_expression(b, l + 1));
      m.done(ORA_BINARY_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  // power_expression ::= unary_expression ('**' unary_expression)*
  static boolean power_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "power_expression")) return false;
    Marker m = b.mark();
    if (!unary_expression(b, l + 1)) {
      m.drop();
      return false;
    }
    // The same loop makes ** left-associative, so "2 ** 3 ** 2" becomes (2 ** 3) ** 2.
    while (consumeToken(b, ORA_POWER)) {
      report_error_(b, unary_expression(b, l + 1));
      m.done(ORA_BINARY_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  // unary_expression ::= ('+' | '-' | PRIOR) unary_expression | term
  static boolean unary_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_expression")) return false;
    // A prefix operand is itself a unary expression, so "-2 ** 2" parses as (-2) ** 2, because the
    // power level sees the whole "-2" as its first operand.
    if (!nextTokenIs(b, ORA_OP_PLUS) && !nextTokenIs(b, ORA_OP_MINUS) && !nextTokenIs(b, ORA_PRIOR)) return term(b, l + 1);
    Marker m = enter_section_(b, l, _NONE_, ORA_UNARY_EXPRESSION, null);
    // Consumes whichever of the three prefix tokens matched.
    b.advanceLexer();
    report_error_(b, unary_expression(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // term ::= NULL | TRUE | FALSE | case_expression | cast_expression | (DATE | TIMESTAMP) string | interval_literal
  //        | ROWNUM | ROWID | LEVEL | CURSOR '(' query ')' | '(' query ')' | '(' value_expression ')' | expression_list
  //        | primary_expression [analytic_clause | '(+)']
  static boolean term(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "term")) return false;
    // These keyword checks run before the primary expression fallback, so NULL, TRUE and FALSE
    // never become names.
    if (nextTokenIs(b, ORA_NULL)) return single_token(b, l, ORA_SPECIAL_LITERAL);
    if (nextTokenIs(b, ORA_TRUE) || nextTokenIs(b, ORA_FALSE)) return single_token(b, l, ORA_BOOLEAN_LITERAL);
    if (nextTokenIs(b, ORA_CASE)) return case_expression(b, l + 1);
    // CAST counts only when '(' follows; otherwise the word falls through to the later checks.
    if (nextTokenIs(b, ORA_CAST) && b.lookAhead(1) == ORA_LEFT_PAREN) return cast_expression(b, l + 1);
    if ((nextTokenIs(b, ORA_DATE) || nextTokenIs(b, ORA_TIMESTAMP)) && b.lookAhead(1) == SqlTokens.SQL_STRING_TOKEN) {
      // The node type is picked from the current keyword before both tokens are consumed, so the
      // literal is one node over the keyword and the string.
      Marker m = enter_section_(b, l, _NONE_, nextTokenIs(b, ORA_DATE) ? ORA_DATE_LITERAL : ORA_TIMESTAMP_LITERAL, null);
      b.advanceLexer();
      b.advanceLexer();
      exit_section_(b, l, m, true, false, null);
      return true;
    }
    if (nextTokenIs(b, ORA_INTERVAL) && b.lookAhead(1) == SqlTokens.SQL_STRING_TOKEN) return interval_literal(b, l + 1);
    if (nextTokenIsFast(b, OraReservedKeywords.ORA_ROWNUM, OraReservedKeywords.ORA_ROWID, OraReservedKeywords.ORA_LEVEL)) {
      // a pseudo-column: a reserved word read as a column's name, which the dialect resolves
      Marker m = b.mark();
      parseIdentifierInner(b, l + 1);
      m.done(SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
      return true;
    }
    if (nextTokenIs(b, ORA_CURSOR) && b.lookAhead(1) == ORA_LEFT_PAREN) {
      Marker m = enter_section_(b, l, _NONE_, ORA_CURSOR_EXPRESSION, null);
      consumeToken(b, ORA_CURSOR);
      report_error_(b, OraDmlParsing.parenthesized_query(b, l + 1));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    // A '(' opens either a subquery, decided by isQueryAhead, or a parenthesized expression or
    // tuple.
    if (nextTokenIs(b, ORA_LEFT_PAREN)) {
      if (OraDmlParsing.isQueryAhead(b)) return OraDmlParsing.parenthesized_query(b, l + 1);
      return parenthesized_or_list(b, l + 1);
    }
    Marker m = b.mark();
    // A dotted name followed by '(' is parsed here as a qualified call; anything else goes to the
    // shared primary expression.
    boolean call = isQualifiedCallAhead(b) ? qualified_call(b, l + 1) : SqlGeneratedParser.primary_expression(b, l + 1);
    if (!call) {
      m.drop();
      return false;
    }
    if (nextTokenIs(b, ORA_OVER) || nextTokenIs(b, ORA_KEEP) || nextTokenIs(b, ORA_WITHIN)) {
      // an aggregate's KEEP (...) or WITHIN GROUP (...), and an analytic function's OVER (...): part of the call
      if (nextTokenIs(b, ORA_KEEP)) OraGeneratedParser.keep_clause(b, l + 1);
      if (nextTokenIs(b, ORA_WITHIN)) OraGeneratedParser.aggregate_clause(b, l + 1);
      if (nextTokenIs(b, ORA_OVER)) OraGeneratedParser.analytic_clause(b, l + 1);
      m.done(ORA_FUNCTION_CALL);
      return true;
    }
    // A trailing outer-join mark wraps the term, for example "t.col (+)", in a unary node.
    if (consumeToken(b, SqlTokens.ORA_OP_JOIN)) {
      m.done(ORA_UNARY_EXPRESSION);
      return true;
    }
    m.drop();
    return true;
  }

  /**
   * Whether a qualified name and '(' follow (pkg.proc(...), schema.pkg.func(...)): a call of a routine of a package,
   * type or schema.
   */
  private static boolean isQualifiedCallAhead(PsiBuilder b) {
    // For "s.pkg.f(", i advances to 2 and then to 4, and tokens 4 and 5 are a name and '(', giving
    // true. For "f(" alone, i stays 0, so the result is false.
    int i = 0;
    while (isName(b.lookAhead(i)) && b.lookAhead(i + 1) == ORA_DOT) i += 2;
    return i > 0 && isName(b.lookAhead(i)) && b.lookAhead(i + 1) == ORA_LEFT_PAREN;
  }

  // qualified_call ::= reference argument_list
  private static boolean qualified_call(PsiBuilder b, int l) {
    Marker m = b.mark();
    if (!parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE)) {
      m.drop();
      return false;
    }
    // Argument-list errors are reported, and the node is still closed as a function call.
    report_error_(b, parseArgumentListTail(b, l + 1));
    m.done(ORA_FUNCTION_CALL);
    return true;
  }

  private static boolean isName(IElementType type) {
    // Keyword tokens count as names, so dotted names made of keywords also qualify.
    return type == SqlTokens.SQL_IDENT || type == SqlTokens.SQL_IDENT_DELIMITED || type instanceof SqlKeywordTokenType;
  }

  private static boolean single_token(PsiBuilder b, int l, IElementType type) {
    Marker m = enter_section_(b, l, _NONE_, type, null);
    b.advanceLexer();
    exit_section_(b, l, m, true, false, null);
    return true;
  }

  // '(' value_expression ')' | '(' value_expression (',' value_expression)+ ')': a tuple (a VALUES row) in both
  static boolean parenthesized_or_list(PsiBuilder b, int l) {
    // term has already seen '(', so this does not check for it. "(a)" and a tuple "(a, b)" both
    // become a parenthesized expression node.
    Marker m = b.mark();
    consumeToken(b, ORA_LEFT_PAREN);
    boolean r = value_expression(b, l + 1);
    while (r && consumeToken(b, ORA_COMMA)) r = report_error_(b, value_expression(b, l + 1));
    // The closing ')' is demanded only when every element parsed.
    report_error_(b, r && consumeToken(b, ORA_RIGHT_PAREN));
    m.done(ORA_PARENTHESIZED_EXPRESSION);
    return true;
  }

  // value_paren_expression ::= '(' value_expression ')'
  public static boolean value_paren_expression(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_PARENTHESIZED_EXPRESSION, null);
    boolean r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && value_expression(b, l + 1);
    // p records that '(' and the expression parsed; the section stays pinned from there, so a
    // missing ')' is reported without making the rule fail.
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // case_expression ::= CASE [value_expression] (WHEN value_expression THEN value_expression)+ [ELSE value_expression] END
  static boolean case_expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_CASE_EXPRESSION, null);
    consumeToken(b, ORA_CASE);
    // A simple CASE has an operand before its first WHEN; a searched CASE starts straight with
    // WHEN.
    if (!nextTokenIs(b, ORA_WHEN)) value_expression(b, l + 1);
    boolean r = true;
    // Each WHEN/THEN pair becomes one branch node. A missing THEN ends the loop, and then ELSE and
    // END are not tried.
    while (r && nextTokenIs(b, ORA_WHEN)) {
      Marker branch = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_CASE_WHEN_THEN_CLAUSE, null);
      r = keyword_clause(b, l, ORA_WHEN, ORA_WHEN_CLAUSE);
      r = r && report_error_(b, keyword_clause(b, l, ORA_THEN, SqlCompositeElementTypes.SQL_THEN_CLAUSE));
      exit_section_(b, l, branch, true, true, null);
    }
    if (r && nextTokenIs(b, ORA_ELSE)) r = keyword_clause(b, l, ORA_ELSE, SqlCompositeElementTypes.SQL_ELSE_CLAUSE);
    if (r) report_error_(b, consumeToken(b, ORA_END));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /**
   * A keyword and the value expression after it, as one clause of the given type.
   */
  static boolean keyword_clause(PsiBuilder b, int l, IElementType keyword, IElementType type) {
    // Returns false without consuming anything when the keyword is absent; case_expression uses
    // this to notice a missing THEN.
    if (!nextTokenIs(b, keyword)) return false;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    consumeToken(b, keyword);
    report_error_(b, value_expression(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // cast_expression ::= CAST '(' (value_expression | MULTISET '(' query ')') AS type_element ')'
  static boolean cast_expression(PsiBuilder b, int l) {
    // term has already checked for CAST followed by '(', so advanceLexer consumes CAST and the
    // node is typed as a function call.
    Marker m = enter_section_(b, l, _NONE_, ORA_FUNCTION_CALL, null);
    b.advanceLexer();
    boolean r = report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    // "CAST(MULTISET (SELECT ...) AS t)" takes the subquery branch; otherwise a value expression
    // is parsed.
    if (r && consumeToken(b, ORA_MULTISET)) r = report_error_(b, OraDmlParsing.parenthesized_query(b, l + 1));
    else r = r && report_error_(b, value_expression(b, l + 1));
    r = r && report_error_(b, consumeToken(b, ORA_AS));
    r = r && report_error_(b, OraDdlParsing.type_element(b, l + 1));
    if (r) report_error_(b, consumeToken(b, ORA_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // interval_literal ::= INTERVAL string unit ['(' INTEGER ')'] [TO unit ['(' INTEGER ')']]
  public static boolean interval_literal(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_INTERVAL)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_INTERVAL_LITERAL, "<interval>");
    consumeToken(b, ORA_INTERVAL);
    boolean r = report_error_(b, consumeToken(b, SqlTokens.SQL_STRING_TOKEN));
    r = r && report_error_(b, interval_unit(b));
    // An optional TO and a second unit give ranges such as DAY TO SECOND.
    if (r && consumeToken(b, ORA_TO)) report_error_(b, interval_unit(b));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  private static boolean interval_unit(PsiBuilder b) {
    // A unit word is required; the precision in parentheses may hold one integer or two separated
    // by a comma, as in SECOND(2, 6).
    if (!consumeToken(b, INTERVAL_UNITS)) return false;
    if (consumeToken(b, ORA_LEFT_PAREN)) {
      boolean r = report_error_(b, consumeToken(b, SqlTokens.SQL_INTEGER_TOKEN));
      if (r && consumeToken(b, ORA_COMMA)) report_error_(b, consumeToken(b, SqlTokens.SQL_INTEGER_TOKEN));
      report_error_(b, consumeToken(b, ORA_RIGHT_PAREN));
    }
    // Succeeds once the unit is consumed, even if its parenthesized precision reported errors.
    return true;
  }
}
