/*
 * Builds PostgreSQL expression trees with the IntelliJ PsiBuilder. root_expr reads one prefix
 * operand, then root_expr_0 loops over operator tails. Each tail wraps the node built so far as
 * its left operand and parses its right operand at the tail's own priority, so looser operators
 * are left for the outer loop and chains of one operator nest to the left. CASE, CAST, ARRAY, ROW,
 * parenthesized rows, collations and OPERATOR(...) references each mark their own node, while
 * queries, types, parameters and names go to other parsers. Most errors are reported in place with
 * report_error_, and parsing goes on.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlGeneratedParser;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * The expression rules of PostgreSQL. An expression is a prefix part (a literal, name, call, CASE, CAST, ARRAY, ROW,
 * EXISTS, a parenthesized expression, row or query, or a unary operator before an operand) followed by operator tails;
 * {@code root_expr_0} takes the tails whose priority is above the given one (-1: all), each wrapping what came before
 * it. Priorities from loosest to tightest, as PostgreSQL's: OR 0, AND 1, NOT 2, IS and the null tests 3, comparison 4,
 * BETWEEN, IN, LIKE, ILIKE and SIMILAR TO 5, any other operator 6, addition 7, multiplication 8, exponent 9,
 * AT TIME ZONE 10, COLLATE 11, the :: cast and the subscript 12.
 */
public class PgExpressionParsing {
  /**
   * Tails at priority 4; when ANY, ALL or SOME follows one of these, the right side is parsed by
   * quantified instead.
   */
  private static final TokenSet COMPARISON_OPS = TokenSet.create(PG_OP_EQ, PG_OP_NEQ, PG_OP_NEQ2, PG_OP_LT, PG_OP_LE,
                                                                 PG_OP_GT, PG_OP_GE);
  /**
   * Operators at priority 6, the same tier as an OPERATOR(...) reference.
   */
  private static final TokenSet OTHER_OPS = TokenSet.create(PG_OP_CONCAT, SqlCommonTokens.PG_OP_CUSTOM, PG_OP_BITWISE_NOT,
                                                            PG_OP_BITWISE_AND, PG_OP_BITWISE_OR, PG_OP_LEFT_SHIFT,
                                                            PG_OP_RIGHT_SHIFT, PG_OP_OVERLAP, PG_OP_CONTAINS, PG_OP_CONTAINED,
                                                            PG_OP_REGEXP_ILIKE, PG_OP_QUESTION);
  private static final TokenSet ADDITIVE_OPS = TokenSet.create(PG_OP_PLUS, PG_OP_MINUS);
  private static final TokenSet MULTIPLICATIVE_OPS = TokenSet.create(PG_OP_MUL, PG_OP_DIV, PG_OP_MODULO);
  /**
   * Only the one-token matches; SIMILAR TO needs two tokens and is matched separately in
   * operator_tail.
   */
  private static final TokenSet MATCH_OPS = TokenSet.create(PG_LIKE, PG_ILIKE);
  /**
   * The operators accepted inside OPERATOR(...), the exponent included, although it has its own
   * tier as a tail.
   */
  private static final TokenSet ANY_OPERATOR = TokenSet.orSet(COMPARISON_OPS, OTHER_OPS, ADDITIVE_OPS, MULTIPLICATIVE_OPS,
                                                              TokenSet.create(PG_OP_EXP));

  /* ********************************************************** */
  // value_expression ::= root_expr
  public static boolean value_expression(PsiBuilder b, int l) {
    // A priority of -1 admits every tail, OR included, since OR is taken only while the priority
    // is below 0.
    return root_expr(b, l + 1, -1);
  }

  // evaluable_expression ::= value_expression
  public static boolean evaluable_expression(PsiBuilder b, int l) {
    return value_expression(b, l + 1);
  }

  // root_expr ::= prefix_expression root_expr_0
  static boolean root_expr(PsiBuilder b, int l, int priority) {
    // The guard stops the parse on input nested too deeply.
    if (!recursion_guard_(b, l, "root_expr")) return false;
    // Registers "<expression>" as the expected item, for error messages when no operand matches.
    addVariant(b, "<expression>");
    // Without an operand no tails are tried and nothing is wrapped.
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
      // A _LEFT_ section reaches back over the node already done, so the tail's node becomes the
      // parent of its left operand. For a + b * c: a is parsed, + calls right at priority 7, and
      // that nested root_expr parses b and then takes * (8 > 7). The outer + node therefore wraps
      // a and b * c.
      Marker m = enter_section_(b, l, _LEFT_, null);
      IElementType type = operator_tail(b, l + 1, priority);
      // A null type ends the loop, so root_expr_0 returns true even when no tail matched.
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
    // The right operand is parsed at 0, so a further OR is refused there and taken by the outer
    // loop: a OR b OR c groups as (a OR b) OR c.
    if (priority < 0 && consumeToken(b, PG_OR)) return right(b, l, 0);
    if (priority < 1 && consumeToken(b, PG_AND)) return right(b, l, 1);
    if (priority < 3) {
      if (consumeToken(b, PG_IS)) {
        // NOT is optional, so both IS and IS NOT take the same path.
        consumeToken(b, PG_NOT);
        if (consumeToken(b, PG_NULL) || consumeToken(b, PG_TRUE) || consumeToken(b, PG_FALSE) || consumeToken(b, PG_UNKNOWN) ||
            consumeToken(b, PG_DOCUMENT)) {
          // IS [NOT] NULL, TRUE, FALSE, UNKNOWN or DOCUMENT has no right operand and becomes a
          // unary node around the left one.
          return PG_UNARY_EXPRESSION;
        }
        // DISTINCT must be followed by FROM; a missing FROM is reported, and the right operand is
        // still parsed.
        if (consumeToken(b, PG_DISTINCT)) report_error_(b, consumeToken(b, PG_FROM));
        return right(b, l, 3);
      }
      // The postfix forms ISNULL and NOTNULL take no operand.
      if (consumeToken(b, PG_ISNULL) || consumeToken(b, PG_NOTNULL)) return PG_UNARY_EXPRESSION;
    }
    if (priority < 4 && consumeToken(b, COMPARISON_OPS)) {
      // a comparison with a subquery's rows: x = ANY (select ...), x > ALL (array)
      if (nextTokenIs(b, PG_ANY) || nextTokenIs(b, PG_ALL) || nextTokenIs(b, PG_SOME)) return quantified(b, l);
      return right(b, l, 4);
    }
    if (priority < 5) {
      // A NOT here can belong only to NOT BETWEEN, NOT IN, NOT LIKE or NOT SIMILAR TO. Each of
      // those drops the marker and keeps the NOT; otherwise rollbackTo un-consumes it.
      Marker not = b.mark();
      consumeToken(b, PG_NOT);
      if (consumeToken(b, PG_BETWEEN)) {
        not.drop();
        consumeToken(b, PG_SYMMETRIC);
        // Bounds are parsed at 5 so the AND is not taken as a tail: for x BETWEEN 1 AND 2,
        // root_expr(5) parses 1 and stops, because AND's priority 1 is not above 5.
        boolean r = report_error_(b, root_expr(b, l, 5));
        r = r && report_error_(b, consumeToken(b, PG_AND));
        // The upper bound is read only after the lower bound and the AND succeeded.
        if (r) report_error_(b, root_expr(b, l, 5));
        return PG_BETWEEN_EXPRESSION;
      }
      if (consumeToken(b, PG_IN)) {
        not.drop();
        // The list after IN may be a parenthesized query or a row of values.
        report_error_(b, parenthesized_values_expr(b, l + 1));
        return PG_BINARY_EXPRESSION;
      }
      if (consumeToken(b, MATCH_OPS) || consumeTokens(b, 0, PG_SIMILAR, PG_TO)) {
        not.drop();
        report_error_(b, root_expr(b, l, 5));
        // ESCAPE and its expression may follow any LIKE, ILIKE or SIMILAR TO.
        if (consumeToken(b, PG_ESCAPE)) report_error_(b, root_expr(b, l, 5));
        return PG_BINARY_EXPRESSION;
      }
      not.rollbackTo();
    }
    // An OPERATOR(...) reference acts as a binary operator at the same tier as OTHER_OPS.
    if (priority < 6 && (consumeToken(b, OTHER_OPS) || operator(b, l + 1))) return right(b, l, 6);
    if (priority < 7 && consumeToken(b, ADDITIVE_OPS)) return right(b, l, 7);
    if (priority < 8 && consumeToken(b, MULTIPLICATIVE_OPS)) return right(b, l, 8);
    if (priority < 9 && consumeToken(b, PG_OP_EXP)) return right(b, l, 9);
    if (priority < 10 && consumeTokens(b, 0, PG_AT, PG_TIME, PG_ZONE)) return right(b, l, 10);
    // The COLLATE clause becomes a child, and the node that wraps it and the left operand is
    // unary.
    if (priority < 11 && nextTokenIs(b, PG_COLLATE)) {
      collate_clause(b, l + 1);
      return PG_UNARY_EXPRESSION;
    }
    // The cast and the subscript have no priority check, so they apply even inside a unary operand
    // at 11: in -x::int, root_expr(11) takes x::int before the minus wraps it.
    if (consumeToken(b, PG_OP_CAST)) {
      // The target type is parsed by PgPlParsing.type_element_ext_inner.
      report_error_(b, PgPlParsing.type_element_ext_inner(b, l + 1));
      return PG_TYPE_CAST_EXPRESSION;
    }
    if (consumeToken(b, PG_LEFT_BRACKET)) {
      // a subscript, a[1], or a slice, a[1:2]
      boolean r = nextTokenIs(b, PG_OP_SLICE) || report_error_(b, value_expression(b, l + 1));
      // An upper bound is read only when the slice token is not directly followed by ']', so a[1:]
      // is accepted.
      if (r && consumeToken(b, PG_OP_SLICE) && !nextTokenIs(b, PG_RIGHT_BRACKET)) r = report_error_(b, value_expression(b, l + 1));
      if (r) report_error_(b, consumeToken(b, PG_RIGHT_BRACKET));
      return PG_BINARY_EXPRESSION;
    }
    return null;
  }

  /**
   * Parses the right operand at the tail's priority. A failure is reported, and the tail still
   * yields a binary node.
   */
  private static IElementType right(PsiBuilder b, int l, int priority) {
    report_error_(b, root_expr(b, l, priority));
    return PG_BINARY_EXPRESSION;
  }

  // (ANY | SOME | ALL) '(' (query | value_expression) ')'
  private static IElementType quantified(PsiBuilder b, int l) {
    // The quantifier and its parenthesized list form a function-call node that is the comparison's
    // right operand.
    Marker m = enter_section_(b, l, _NONE_, PG_FUNCTION_CALL, null);
    // Consumes the ANY, ALL or SOME that the caller already checked.
    b.advanceLexer();
    report_error_(b, parenthesized_values_expr(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return PG_BINARY_EXPRESSION;
  }

  // prefix_expression ::= NOT root_expr | ('-' | '+' | '~' | '@') root_expr | EXISTS '(' query ')' | term
  static boolean prefix_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prefix_expression")) return false;
    // NOT takes its operand at 2: NOT a = b negates a = b, because = (4) is above 2, but in NOT a
    // AND b the AND node wraps NOT a. The sign and the math prefixes take theirs at 11, so only
    // the cast and subscript bind tighter. -2 marks that no prefix operator is present.
    int priority = nextTokenIs(b, PG_NOT) ? 2 : nextTokenIsFast(b, PG_OP_MINUS, PG_OP_PLUS, PG_OP_BITWISE_NOT, PG_OP_ABS,
                                                                 PG_OP_SQRT, PG_OP_CBRT) ? 11 : -2;
    if (priority != -2) {
      Marker m = enter_section_(b, l, _NONE_, PG_UNARY_EXPRESSION, null);
      b.advanceLexer();
      report_error_(b, root_expr(b, l + 1, priority));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    if (nextTokenIs(b, PG_EXISTS)) {
      Marker m = enter_section_(b, l, _NONE_, PG_UNARY_EXPRESSION, null);
      consumeToken(b, PG_EXISTS);
      // The query after EXISTS must be parenthesized; a missing one is reported and the unary node
      // is still made.
      report_error_(b, PgDmlParsing.parenthesized_query(b, l + 1));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    return term(b, l + 1);
  }

  // term ::= TRUE | FALSE | NULL | DEFAULT | case_expression | CAST '(' ... ')' | ARRAY (array_literal | '(' query ')')
  //        | ROW '(' ... ')' | parenthesized_values_expr | primary_expression
  static boolean term(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "term")) return false;
    if (nextTokenIs(b, PG_TRUE) || nextTokenIs(b, PG_FALSE)) return literal(b, l, PG_BOOLEAN_LITERAL);
    // DEFAULT stands for a column's default value in a VALUES row
    if (nextTokenIs(b, PG_NULL) || nextTokenIs(b, PG_DEFAULT)) return literal(b, l, PG_SPECIAL_LITERAL);
    if (nextTokenIs(b, PG_CASE)) return case_expression(b, l + 1);
    if (nextTokenIs(b, PG_CAST)) return cast_expression(b, l + 1);
    if (nextTokenIs(b, PG_ARRAY)) return array_expression(b, l + 1);
    // ROW counts as the row constructor only when '(' follows; otherwise it falls through to
    // primary_expression.
    if (nextTokenIs(b, PG_ROW) && b.lookAhead(1) == PG_LEFT_PAREN) {
      Marker m = enter_section_(b, l, _NONE_, PG_EXPRESSION_LIST, null);
      consumeToken(b, PG_ROW);
      consumeToken(b, PG_LEFT_PAREN);
      // ROW() with no elements skips the element list.
      boolean r = nextTokenIs(b, PG_RIGHT_PAREN) || report_error_(b, row_element_list(b, l + 1));
      if (r) report_error_(b, consumeToken(b, PG_RIGHT_PAREN));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    if (nextTokenIs(b, PG_LEFT_PAREN)) return parenthesized_values_expr(b, l + 1);
    // Anything else, such as names, numbers, strings or calls, goes to the shared SQL parser.
    return SqlGeneratedParser.primary_expression(b, l + 1);
  }

  /**
   * Wraps the single current token, already checked by the caller, in a node of the given type.
   */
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
  public static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_values_expr")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    // The query check comes first, so (SELECT ...) is parsed as a query and not as an expression.
    if (PgDmlParsing.lookAheadIsQuery(b)) return PgDmlParsing.parenthesized_query(b, l + 1);
    Marker m = b.mark();
    consumeToken(b, PG_LEFT_PAREN);
    if (consumeToken(b, PG_RIGHT_PAREN)) {
      // Empty parentheses become an expression list and not a parenthesized expression.
      m.done(PG_EXPRESSION_LIST);
      return true;
    }
    boolean r = value_expression(b, l + 1);
    if (!r) {
      // When no expression follows '(', the '(' is un-consumed, so the caller sees nothing taken.
      m.rollbackTo();
      return false;
    }
    // A comma after the first value makes the rest a row list, but the node is still marked as a
    // parenthesized expression.
    if (row_element_list_separator(b, l + 1)) report_error_(b, row_element_list(b, l + 1));
    report_error_(b, consumeToken(b, PG_RIGHT_PAREN));
    m.done(PG_PARENTHESIZED_EXPRESSION);
    return true;
  }

  // row_element_list ::= value_expression (',' value_expression)*
  public static boolean row_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element_list")) return false;
    boolean r = value_expression(b, l + 1);
    while (r && row_element_list_separator(b, l + 1)) {
      // The loop stops after the first value that fails, and that result is returned.
      r = report_error_(b, value_expression(b, l + 1));
    }
    return r;
  }

  // row_element_list_separator ::= ','
  public static boolean row_element_list_separator(PsiBuilder b, int l) {
    return consumeToken(b, PG_COMMA);
  }

  // case_expression ::= CASE [value_expression] (WHEN value_expression THEN value_expression)+ [ELSE value_expression] END
  static boolean case_expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, PG_CASE_EXPRESSION, null);
    consumeToken(b, PG_CASE);
    // A value before the first WHEN is the operand of a simple CASE.
    if (!nextTokenIs(b, PG_WHEN)) value_expression(b, l + 1);
    boolean r = true;
    // With no WHEN at all the loop is skipped, and ELSE and END are still checked.
    while (r && nextTokenIs(b, PG_WHEN)) {
      Marker branch = enter_section_(b, l, _NONE_, PG_CASE_WHEN_THEN_CLAUSE, null);
      r = keyword_clause(b, l, PG_WHEN, PG_WHEN_CLAUSE);
      // THEN is tried only when the WHEN clause parsed, and each branch node closes either way.
      r = r && report_error_(b, keyword_clause(b, l, PG_THEN, PG_THEN_CLAUSE));
      exit_section_(b, l, branch, true, true, null);
    }
    if (r && nextTokenIs(b, PG_ELSE)) r = keyword_clause(b, l, PG_ELSE, PG_ELSE_CLAUSE);
    // END is required only when every earlier clause parsed. The method returns true in any case,
    // since CASE was already consumed.
    if (r) report_error_(b, consumeToken(b, PG_END));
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
    // The clause node is made even when the expression fails; the result reports that failure.
    boolean r = report_error_(b, value_expression(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return r;
  }

  // cast_expression ::= CAST '(' value_expression AS type_element ')'
  static boolean cast_expression(PsiBuilder b, int l) {
    // CAST(x AS type) is marked as a function-call node.
    Marker m = enter_section_(b, l, _NONE_, PG_FUNCTION_CALL, null);
    consumeToken(b, PG_CAST);
    boolean r = report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    r = r && report_error_(b, value_expression(b, l + 1));
    r = r && report_error_(b, consumeToken(b, PG_AS));
    // The target type comes from the DDL parser's type_element.
    r = r && report_error_(b, PgDdlParsing.type_element(b, l + 1));
    if (r) report_error_(b, consumeToken(b, PG_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // array_expression ::= ARRAY ('[' [array_item (',' array_item)*] ']' | '(' query ')'), array_item being a value or a
  //                      nested '[' ... ']'
  static boolean array_expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, PG_ARRAY_LITERAL, null);
    consumeToken(b, PG_ARRAY);
    // ARRAY(query) builds the array from a subquery; any other token must start the bracketed item
    // list.
    boolean r = nextTokenIs(b, PG_LEFT_PAREN) ? report_error_(b, PgDmlParsing.parenthesized_query(b, l + 1))
                                              : report_error_(b, array_items(b, l + 1));
    // r is the section's result, so a failed item list is reported while the array node is kept.
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  private static boolean array_items(PsiBuilder b, int l) {
    // Returns false only when '[' is missing; after it, errors are reported and the result is
    // true.
    if (!consumeToken(b, PG_LEFT_BRACKET)) return false;
    boolean r = true;
    if (!nextTokenIs(b, PG_RIGHT_BRACKET)) {
      do {
        // A nested '[' recurses for multidimensional arrays, as in ARRAY[[1,2],[3,4]]. The inner
        // lists make no node of their own.
        r = report_error_(b, nextTokenIs(b, PG_LEFT_BRACKET) ? array_items(b, l + 1) : value_expression(b, l + 1));
      }
      while (r && consumeToken(b, PG_COMMA));
    }
    if (r) report_error_(b, consumeToken(b, PG_RIGHT_BRACKET));
    return true;
  }

  // collate_clause ::= COLLATE collation_reference
  static boolean collate_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_COLLATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_COLLATE_CLAUSE, null);
    consumeToken(b, PG_COLLATE);
    report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /* ********************************************************** */
  // operator ::= OPERATOR '(' [schema_name '.'] any_operator ')'
  public static boolean operator(PsiBuilder b, int l) {
    // The look-ahead for '(' leaves a bare OPERATOR word to other rules.
    if (!nextTokenIs(b, PG_OPERATOR) || b.lookAhead(1) != PG_LEFT_PAREN) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_OPERATOR_REFERENCE, null);
    consumeTokens(b, 0, PG_OPERATOR, PG_LEFT_PAREN);
    // When a dot follows the next token, that token is a schema name, as in
    // OPERATOR(pg_catalog.+).
    if (b.lookAhead(1) == PG_DOT) {
      parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
      consumeToken(b, PG_DOT);
    }
    boolean r = report_error_(b, consumeToken(b, ANY_OPERATOR));
    // The closing parenthesis is checked only after an operator token was found.
    if (r) report_error_(b, consumeToken(b, PG_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // function_signature ::= function_reference ['(' [argument_type (',' argument_type)*] ')']
  public static boolean function_signature(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_signature")) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_FUNCTION_SIGNATURE, "<function signature>");
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    // The argument list is optional, so a bare function name is also a signature.
    if (r && consumeToken(b, PG_LEFT_PAREN)) {
      boolean p = true;
      if (!nextTokenIs(b, PG_RIGHT_PAREN)) {
        do {
          // Each argument is parsed as a parameter definition, so a name and a mode may come with
          // the type.
          p = report_error_(b, PgDdlParsing.parameter_definition(b, l + 1));
        }
        while (p && consumeToken(b, PG_COMMA));
      }
      if (p) report_error_(b, consumeToken(b, PG_RIGHT_PAREN));
    }
    // Only a missing function reference fails the signature; errors inside the list are reported
    // in place.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // operator_signature ::= operator_reference '(' (type_element | NONE) ',' (type_element | NONE) ')'
  public static boolean operator_signature(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_signature")) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_OPERATOR_SIGNATURE, "<operator signature>");
    boolean r = PgGeneratedParser.operator_ref(b, l + 1);
    r = r && report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    // NONE stands for the absent operand of a prefix operator, as in PostgreSQL's operator
    // signatures.
    r = r && report_error_(b, consumeToken(b, PG_NONE) || PgDdlParsing.type_element(b, l + 1));
    r = r && report_error_(b, consumeToken(b, PG_COMMA));
    r = r && report_error_(b, consumeToken(b, PG_NONE) || PgDdlParsing.type_element(b, l + 1));
    if (r) report_error_(b, consumeToken(b, PG_RIGHT_PAREN));
    // Any failure in the chain makes the whole signature fail.
    exit_section_(b, l, m, r, false, null);
    return r;
  }
}
