/*
 * Parses standard SQL into a PSI tree by recursive descent. statement dispatches on the leading
 * keyword. Queries descend from query_expression through UNION/EXCEPT, INTERSECT and the query
 * primaries, and value expressions descend from OR through AND, NOT, predicates, additive,
 * multiplicative and unary forms down to terms. Binary levels build left-nested nodes by closing a
 * marker and opening a new one before it with precede. Most rules open a section, report an error
 * when a later part is missing, and close the section pinned so the partial node is kept; a
 * statement that fails falls back to statement_recover.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlGeneratedParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sql92.Sql92Types.*;

/**
 * The rules of standard SQL: queries (WITH, set operations, SELECT ... FROM ... WHERE ... GROUP BY ... HAVING, ORDER
 * BY, OFFSET and FETCH, VALUES), INSERT, UPDATE, DELETE, CREATE TABLE and VIEW, DROP TABLE and VIEW, COMMIT and
 * ROLLBACK, value expressions with the standard's precedence, and the built-in data types. Each rule method takes the
 * builder and a nesting level l, returns true on a match, and passes l + 1 to the rules it calls, so that
 * recursion_guard_ can stop runaway depth. Names, literals and function calls come from the driver (SqlParser) through
 * the shared helpers.
 */
public class Sql92GeneratedParser {

  /**
   * Chooses an entry rule by the requested root type, so one of these fragment types can be reparsed alone; false for
   * any other type.
   */
  static boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    if (t == SQL92_TABLE_ELEMENT_LIST) return table_element_list(b, l + 1);
    if (t == SQL92_ORDER_BY_CLAUSE) return order_by_clause(b, l + 1);
    if (t == SQL92_SELECT_CLAUSE) return select_clause(b, l + 1);
    if (t == SQL92_WHERE_CLAUSE) return where_clause(b, l + 1);
    return false;
  }

  /**
   * Types that may stand in for one another when a collapsing rule finishes: the expressions, then the query
   * expressions, then the statements.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    create_token_set_(SQL92_BETWEEN_EXPRESSION, SQL92_BINARY_EXPRESSION, SQL92_BOOLEAN_LITERAL, SQL92_CASE_EXPRESSION,
                      SQL92_EXPRESSION, SQL92_FUNCTION_CALL, SQL92_NUMERIC_LITERAL, SQL92_PARENTHESIZED_EXPRESSION,
                      SQL92_SPECIAL_LITERAL, SQL92_UNARY_EXPRESSION, SQL92_AS_EXPRESSION),
    create_token_set_(SQL92_ATOM_QUERY_EXPRESSION, SQL92_JOIN_EXPRESSION, SQL92_PARENTHESIZED_JOIN_EXPRESSION,
                      SQL92_PARENTHESIZED_QUERY_EXPRESSION, SQL92_QUERY_EXPRESSION, SQL92_SIMPLE_QUERY_EXPRESSION,
                      SQL92_TABLE_ALIAS_DEFINITION, SQL92_TABLE_REFERENCE, SQL92_UNION_EXPRESSION,
                      SQL92_VALUES_EXPRESSION, SQL92_WITH_QUERY_EXPRESSION, SQL92_EXPLICIT_TABLE_EXPRESSION),
    create_token_set_(SQL92_COMMIT_STATEMENT, SQL92_CREATE_TABLE_STATEMENT, SQL92_CREATE_VIEW_STATEMENT,
                      SQL92_DELETE_STATEMENT, SQL92_DROP_TABLE_STATEMENT, SQL92_DROP_VIEW_STATEMENT,
                      SQL92_INSERT_STATEMENT, SQL92_ROLLBACK_STATEMENT, SQL92_SELECT_STATEMENT, SQL92_STATEMENT,
                      SQL92_UPDATE_STATEMENT),
  };

  /**
   * The six comparison operators; predicate allows at most one of them between two additive
   * operands.
   */
  private static final TokenSet COMPARISON_OPS = TokenSet.create(SQL92_OP_EQ, SQL92_OP_NE, SQL92_OP_LT, SQL92_OP_LE,
                                                                  SQL92_OP_GT, SQL92_OP_GE);
  /**
   * Tokens that can open a statement, used by statement_start during recovery; '(' is here because
   * a parenthesized query is also a statement.
   */
  private static final TokenSet STATEMENT_STARTS = TokenSet.create(SQL92_SELECT, SQL92_WITH, SQL92_VALUES, SQL92_TABLE,
                                                                    SQL92_INSERT, SQL92_UPDATE, SQL92_DELETE,
                                                                    SQL92_CREATE, SQL92_DROP, SQL92_COMMIT,
                                                                    SQL92_ROLLBACK, SQL92_LEFT_PAREN);

  /* ********************************************************** */
  // statement ::= select_statement | insert_statement | update_statement | delete_statement
  //             | create_statement | drop_statement | commit_statement | rollback_statement
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    // Marked _COLLAPSE_; the third EXTENDS_SETS_ group holds SQL92_STATEMENT together with every
    // type that the alternatives below build.
    Marker m = enter_section_(b, l, _COLLAPSE_, SQL92_STATEMENT, "<statement>");
    // Each alternative returns false at once unless the next token is one of its own leading
    // keywords, so at most one of them does real work for a given statement.
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = transaction_statement(b, l + 1);
    // On failure, tokens are skipped up to what can start a statement, so one bad statement does not take the next.
    exit_section_(b, l, m, r, false, Sql92GeneratedParser::statement_recover);
    return r;
  }

  /**
   * Hands statementRecover the statement_start test, so recovery after a failed statement is
   * driven by STATEMENT_STARTS.
   */
  static boolean statement_recover(PsiBuilder b, int l) {
    return statementRecover(b, l + 1, Sql92GeneratedParser::statement_start);
  }

  /**
   * Consumes one token when it is in STATEMENT_STARTS and returns whether it did.
   */
  static boolean statement_start(PsiBuilder b, int l) {
    return consumeTokenFast(b, STATEMENT_STARTS);
  }

  /* ********************************************************** */
  // select_statement ::= query_expression
  static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    // These five tokens are the ones that can begin query_expression (a WITH clause, SELECT,
    // VALUES, TABLE or a parenthesized query), so anything else fails before a marker is opened.
    if (!nextTokenIs(b, "<select statement>", SQL92_SELECT, SQL92_WITH, SQL92_VALUES, SQL92_TABLE, SQL92_LEFT_PAREN)) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SQL92_SELECT_STATEMENT, "<select statement>");
    r = query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // query_expression ::= [with_clause] query_body [order_by_clause] [offset_clause] [fetch_clause]
  public static boolean query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    boolean r;
    // Marked _COLLAPSE_, and SQL92_QUERY_EXPRESSION shares the second EXTENDS_SETS_ group with the
    // query types built beneath it.
    Marker m = enter_section_(b, l, _COLLAPSE_, SQL92_QUERY_EXPRESSION, "<query expression>");
    boolean with = with_clause(b, l + 1);
    r = query_body(b, l + 1);
    // A WITH clause with no body after it is reported as an error, yet the rule still succeeds, so
    // the WITH clause stays in the tree.
    if (!r && with) report_error_(b, false);
    // The trailing clauses are tried only after a body, in the fixed order ORDER BY, OFFSET,
    // FETCH; each one returns false without consuming anything when its keyword is absent.
    if (r) {
      order_by_clause(b, l + 1);
      offset_clause(b, l + 1);
      fetch_clause(b, l + 1);
    }
    // Succeeds when either part matched; a lone WITH clause counts, with its error already
    // reported.
    exit_section_(b, l, m, r || with, false, null);
    return r || with;
  }

  // with_clause ::= WITH [RECURSIVE] named_query (',' named_query)*
  static boolean with_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL92_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL92_WITH_CLAUSE, null);
    boolean r = consumeToken(b, SQL92_WITH);
    // RECURSIVE is optional and consumed without a node of its own.
    consumeToken(b, SQL92_RECURSIVE);
    // Each named query after the first needs a comma before it, and the loop stops at the first
    // one that fails; the clause itself always succeeds once WITH has been seen.
    r = r && report_error_(b, named_query(b, l + 1));
    while (r && consumeToken(b, SQL92_COMMA)) {
      r = report_error_(b, named_query(b, l + 1));
    }
    exit_section_(b, l, m, true, false, null);
    return true;
  }

  // named_query ::= identifier [column_alias_list] AS '(' query_expression ')'
  static boolean named_query(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query")) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL92_NAMED_QUERY_DEFINITION, "<named query>");
    boolean r = parseIdentifier(b, l + 1);
    // Pinned on the name: after the identifier the node is kept even if AS or the parenthesized
    // query is missing, e.g. 'WITH t AS' yields a named query with an error.
    boolean p = r;
    if (r) SqlGeneratedParser.column_alias_list(b, l + 1);
    r = r && report_error_(b, consumeToken(b, SQL92_AS));
    r = r && report_error_(b, parenthesized_query(b, l + 1));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // query_body ::= query_term ((UNION | EXCEPT) [ALL | DISTINCT] query_term)*
  static boolean query_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_body")) return false;
    // Left nesting: for 'A UNION B EXCEPT C' the first done wraps 'A UNION B', precede opens a
    // marker before that node, the second done wraps it together with 'EXCEPT C', and the final
    // unused marker is dropped; a lone term gets no wrapper.
    Marker m = b.mark();
    if (!query_term(b, l + 1)) {
      m.drop();
      return false;
    }
    // UNION and EXCEPT share one precedence level and associate to the left; INTERSECT binds
    // tighter because query_term handles it inside each operand.
    while (consumeToken(b, SQL92_UNION) || consumeToken(b, SQL92_EXCEPT)) {
      set_quantifier(b);
      corresponding_clause(b, l + 1);
      // A missing right operand is reported, but the node is still closed, so the set operator
      // stays in the tree.
      report_error_(b, query_term(b, l + 1));
      m.done(SQL92_UNION_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  // query_term ::= query_primary (INTERSECT [ALL | DISTINCT] query_primary)*
  static boolean query_term(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_term")) return false;
    Marker m = b.mark();
    if (!query_primary(b, l + 1)) {
      m.drop();
      return false;
    }
    // INTERSECT nodes also get the SQL92_UNION_EXPRESSION type; 'A UNION B INTERSECT C' becomes a
    // union of A with the intersection of B and C.
    while (consumeToken(b, SQL92_INTERSECT)) {
      set_quantifier(b);
      corresponding_clause(b, l + 1);
      report_error_(b, query_primary(b, l + 1));
      m.done(SQL92_UNION_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  /**
   * Consumes at most one of ALL or DISTINCT; neither is required.
   */
  private static void set_quantifier(PsiBuilder b) {
    if (!consumeToken(b, SQL92_ALL)) consumeToken(b, SQL92_DISTINCT);
  }

  // corresponding_clause ::= CORRESPONDING [BY '(' column_list ')']
  static boolean corresponding_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL92_CORRESPONDING)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL92_CORRESPONDING_CLAUSE, null);
    consumeToken(b, SQL92_CORRESPONDING);
    // BY must be followed by a parenthesized column list, or an error is reported; a plain
    // CORRESPONDING needs nothing more.
    if (consumeToken(b, SQL92_BY)) report_error_(b, column_list_as_ref_list(b, l + 1));
    exit_section_(b, l, m, true, false, null);
    return true;
  }

  // query_primary ::= simple_query | values_expression | explicit_table | '(' query_expression ')'
  static boolean query_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_primary")) return false;
    // The four alternatives start with SELECT, VALUES, TABLE and '(' in turn, so their order does
    // not change which one matches.
    boolean r = simple_query(b, l + 1);
    if (!r) r = values_expression(b, l + 1);
    if (!r) r = explicit_table(b, l + 1);
    if (!r) r = parenthesized_query(b, l + 1);
    return r;
  }

  // '(' query_expression ')'
  static boolean parenthesized_query(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL92_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL92_PARENTHESIZED_QUERY_EXPRESSION, null);
    boolean r = consumeToken(b, SQL92_LEFT_PAREN);
    r = r && query_expression(b, l + 1);
    // Pinned after the inner query, so a missing ')' is reported while the node is kept; if the
    // inner query fails, the unpinned section rolls back and the '(' returns to the stream, which
    // lets table_primary, predicate and term try another reading of it.
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, SQL92_RIGHT_PAREN));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // explicit_table ::= TABLE table_reference
  static boolean explicit_table(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL92_TABLE)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL92_EXPLICIT_TABLE_EXPRESSION, null);
    boolean r = consumeToken(b, SQL92_TABLE);
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // Always succeeds once TABLE is consumed; a missing table name only produces an error inside
    // the node.
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // values_expression ::= VALUES row (',' row)*
  static boolean values_expression(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL92_VALUES)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL92_VALUES_EXPRESSION, null);
    consumeToken(b, SQL92_VALUES);
    // At least one row is expected after VALUES; further rows follow commas, and the loop stops at
    // the first row that fails.
    boolean r = report_error_(b, value_row(b, l + 1));
    while (r && consumeToken(b, SQL92_COMMA)) {
      r = report_error_(b, value_row(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // value_row ::= '(' value_expression (',' value_expression)* ')' | value_expression
  static boolean value_row(PsiBuilder b, int l) {
    // lookAhead(1) is the token after '(': 'VALUES (1, 2)' becomes a tuple through
    // expression_list, while 'VALUES (SELECT 1)' goes to value_expression, which reads the
    // parentheses as a subquery.
    if (nextTokenIs(b, SQL92_LEFT_PAREN) && !lookAheadIsQuery(b)) return expression_list(b, l + 1);
    return value_expression(b, l + 1);
  }

  /* ********************************************************** */
  // simple_query ::= select_clause [table_expression]
  static boolean simple_query(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query")) return false;
    if (!nextTokenIs(b, SQL92_SELECT)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL92_SIMPLE_QUERY_EXPRESSION, "<query>");
    boolean r = select_clause(b, l + 1);
    // The table expression is optional, so 'SELECT 1' is a complete query.
    if (r) table_expression(b, l + 1);
    exit_section_(b, l, m, r, true, null);
    return r;
  }

  // select_clause ::= SELECT [ALL | DISTINCT] select_item (',' select_item)*
  static boolean select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, SQL92_SELECT)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL92_SELECT_CLAUSE, null);
    consumeToken(b, SQL92_SELECT);
    set_quantifier(b);
    // Items after the first follow commas; the clause succeeds even when no item follows SELECT,
    // with an error reported.
    boolean r = report_error_(b, select_item(b, l + 1));
    while (r && consumeToken(b, SQL92_COMMA)) {
      r = report_error_(b, select_item(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // select_item ::= value_expression [[AS] identifier]   ('*' and 't.*' are references that the driver reads)
  static boolean select_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item")) return false;
    Marker m = b.mark();
    if (!value_expression(b, l + 1)) {
      m.drop();
      return false;
    }
    // The marker opened before the expression is passed to alias_tail without being closed here,
    // so closing or dropping it happens in that call.
    SqlGeneratedParser.alias_tail(b, l, m, SQL92_SELECT_ALIAS_DEFINITION, false);
    return true;
  }

  // table_expression ::= [from_clause] [where_clause] [group_by_clause] [having_clause]
  static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    // Fails without consuming unless one of the four clause keywords comes next; the clauses are
    // then tried in their fixed order, so a clause written out of that order is left for the
    // caller.
    if (!nextTokenIs(b, "<table expression>", SQL92_FROM, SQL92_WHERE, SQL92_GROUP, SQL92_HAVING)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL92_TABLE_EXPRESSION, null);
    from_clause(b, l + 1);
    where_clause(b, l + 1);
    group_by_clause(b, l + 1);
    having_clause(b, l + 1);
    exit_section_(b, l, m, true, false, null);
    return true;
  }

  // from_clause ::= FROM table_ref (',' table_ref)*
  static boolean from_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL92_FROM)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL92_FROM_CLAUSE, null);
    consumeToken(b, SQL92_FROM);
    // 'FROM a, b, c' nests to the left: a join of a and b, and then a join of that node with c.
    Marker list = b.mark();
    boolean r = report_error_(b, joined_table(b, l + 1));
    // Tables listed with commas are joined as a cross join.
    while (r && consumeToken(b, SQL92_COMMA)) {
      r = report_error_(b, joined_table(b, l + 1));
      list.done(SQL92_JOIN_EXPRESSION);
      list = list.precede();
    }
    list.drop();
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // joined_table ::= table_primary (join_kind JOIN table_primary [join_condition])*
  static boolean joined_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "joined_table")) return false;
    Marker m = b.mark();
    if (!table_primary(b, l + 1)) {
      m.drop();
      return false;
    }
    // Each join operator wraps everything read so far plus the next table, so 'a JOIN b ON x JOIN
    // c ON y' builds a join of (a JOIN b) with c.
    while (SqlGeneratedParser.join_operator(b)) {
      report_error_(b, table_primary(b, l + 1));
      // NATURAL and CROSS joins have no condition; the others may leave it out only in error.
      join_condition(b, l + 1);
      m.done(SQL92_JOIN_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  // join_condition ::= ON value_expression | USING '(' column_list ')'
  static boolean join_condition(PsiBuilder b, int l) {
    if (nextTokenIs(b, SQL92_ON)) {
      Marker m = enter_section_(b, l, _NONE_, SQL92_JOIN_CONDITION_CLAUSE, null);
      consumeToken(b, SQL92_ON);
      report_error_(b, value_expression(b, l + 1));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    if (nextTokenIs(b, SQL92_USING)) {
      Marker m = enter_section_(b, l, _NONE_, SQL92_USING_CLAUSE, null);
      consumeToken(b, SQL92_USING);
      report_error_(b, column_list_as_ref_list(b, l + 1));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    return false;
  }

  // table_primary ::= (table_reference | '(' query_expression ')' | '(' joined_table ')') [[AS] identifier [column_alias_list]]
  static boolean table_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary")) return false;
    Marker m = b.mark();
    boolean r;
    // A parenthesis is first read as a subquery; if that rolls back, the same tokens are read as a
    // parenthesized join such as '(a JOIN b)'.
    if (nextTokenIs(b, SQL92_LEFT_PAREN)) {
      r = parenthesized_query(b, l + 1);
      if (!r) r = parenthesized_join(b, l + 1);
    }
    else {
      r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
    if (!r) {
      m.drop();
      return false;
    }
    SqlGeneratedParser.alias_tail(b, l, m, SQL92_TABLE_ALIAS_DEFINITION, true);
    return true;
  }

  static boolean parenthesized_join(PsiBuilder b, int l) {
    // Has no leading-token check because table_primary calls it only when '(' is next; it is
    // pinned once the inner joined table parses.
    Marker m = enter_section_(b, l, _NONE_, SQL92_PARENTHESIZED_JOIN_EXPRESSION, null);
    boolean r = consumeToken(b, SQL92_LEFT_PAREN);
    r = r && joined_table(b, l + 1);
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, SQL92_RIGHT_PAREN));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // where_clause ::= WHERE value_expression
  static boolean where_clause(PsiBuilder b, int l) {
    // WHERE and HAVING take a single condition: with no second keyword, keyword_clause reads one
    // expression and never looks for commas.
    return keyword_clause(b, l, SQL92_WHERE, null, SQL92_WHERE_CLAUSE);
  }

  // having_clause ::= HAVING value_expression
  static boolean having_clause(PsiBuilder b, int l) {
    return keyword_clause(b, l, SQL92_HAVING, null, SQL92_HAVING_CLAUSE);
  }

  // group_by_clause ::= GROUP BY value_expression (',' value_expression)*
  static boolean group_by_clause(PsiBuilder b, int l) {
    // GROUP BY needs BY after GROUP and accepts a comma-separated list, e.g. 'GROUP BY a, b' holds
    // two expressions.
    return keyword_clause(b, l, SQL92_GROUP, SQL92_BY, SQL92_GROUP_BY_CLAUSE);
  }

  /**
   * A clause of one or two keywords followed by a list of expressions (one for WHERE, HAVING, WHEN and THEN, where the
   * list's commas are not asked for).
   */
  private static boolean keyword_clause(PsiBuilder b, int l, IElementType first, IElementType second, IElementType type) {
    if (!nextTokenIs(b, first)) return false;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    consumeToken(b, first);
    // With no second keyword this is simply true; otherwise a missing second keyword is reported
    // and stops the clause there.
    boolean r = second == null || report_error_(b, consumeToken(b, second));
    r = r && report_error_(b, value_expression(b, l + 1));
    // Commas continue the list only for two-keyword clauses, so 'WHERE a, b' ends the WHERE clause
    // before the comma.
    while (r && second != null && consumeToken(b, SQL92_COMMA)) {
      r = report_error_(b, value_expression(b, l + 1));
    }
    // Always closes the node and returns true once the first keyword was consumed, whatever errors
    // came after it.
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // order_by_clause ::= ORDER BY sort_item (',' sort_item)*
  static boolean order_by_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL92_ORDER)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL92_ORDER_BY_CLAUSE, null);
    consumeToken(b, SQL92_ORDER);
    // BY is required after ORDER; without it the clause is kept with an error and no sort items
    // are read.
    boolean r = report_error_(b, consumeToken(b, SQL92_BY));
    r = r && report_error_(b, sort_item(b, l + 1));
    while (r && consumeToken(b, SQL92_COMMA)) {
      r = report_error_(b, sort_item(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // sort_item ::= value_expression [ASC | DESC] [NULLS (FIRST | LAST)]
  static boolean sort_item(PsiBuilder b, int l) {
    // Opens no node of its own: the expression and its ordering keywords become direct children of
    // the ORDER BY clause.
    if (!value_expression(b, l + 1)) return false;
    // At most one of ASC or DESC.
    if (!consumeToken(b, SQL92_ASC)) consumeToken(b, SQL92_DESC);
    // After NULLS, either FIRST or LAST must follow; if neither does, an error is reported.
    if (consumeToken(b, SQL92_NULLS) && !consumeToken(b, SQL92_FIRST)) report_error_(b, consumeToken(b, SQL92_LAST));
    return true;
  }

  // offset_clause ::= OFFSET value_expression [ROW | ROWS]
  static boolean offset_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL92_OFFSET)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL92_OFFSET_CLAUSE, null);
    consumeToken(b, SQL92_OFFSET);
    // The count is an additive expression, so comparisons and boolean operators are not read as
    // part of it.
    report_error_(b, additive_expression(b, l + 1));
    if (!consumeToken(b, SQL92_ROW)) consumeToken(b, SQL92_ROWS);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // fetch_clause ::= FETCH (FIRST | NEXT) [value_expression [PERCENT]] (ROW | ROWS) (ONLY | WITH TIES)
  static boolean fetch_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL92_FETCH)) return false;
    // The FETCH clause is built as an SQL92_LIMIT_CLAUSE node.
    Marker m = enter_section_(b, l, _NONE_, SQL92_LIMIT_CLAUSE, null);
    consumeToken(b, SQL92_FETCH);
    boolean r = consumeToken(b, SQL92_FIRST) || report_error_(b, consumeToken(b, SQL92_NEXT));
    // The row count is optional: 'FETCH FIRST ROW ONLY' skips it, while 'FETCH NEXT 10 PERCENT
    // ROWS ONLY' reads 10 and then PERCENT.
    if (r && !nextTokenIs(b, "<fetch>", SQL92_ROW, SQL92_ROWS)) {
      r = report_error_(b, additive_expression(b, l + 1));
      consumeToken(b, SQL92_PERCENT);
    }
    // The clause must end with ROW or ROWS and then ONLY or WITH TIES; each step runs only if the
    // one before it succeeded.
    r = r && report_error_(b, consumeToken(b, SQL92_ROW) || consumeToken(b, SQL92_ROWS));
    r = r && report_error_(b, consumeToken(b, SQL92_ONLY) || consumeTokens(b, 0, SQL92_WITH, SQL92_TIES));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /* ********************************************************** */
  // insert_statement ::= INSERT INTO table_reference [column_list] (query_expression | DEFAULT VALUES)
  static boolean insert_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL92_INSERT)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL92_INSERT_STATEMENT, "<insert statement>");
    consumeToken(b, SQL92_INSERT);
    // the rest is the statement's DML instruction: its target table with its columns, its values
    Marker instruction = b.mark();
    boolean r = report_error_(b, consumeToken(b, SQL92_INTO));
    // SQL92_TABLE_COLUMN_LIST wraps the target table and its optional column list together.
    Marker list = b.mark();
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // A '(' right after the table is a column list only when the token after it cannot start a
    // query: 'INSERT INTO t (a, b) ...' reads columns, while 'INSERT INTO t (SELECT ...)' leaves
    // the parenthesis to the query.
    if (r && nextTokenIs(b, SQL92_LEFT_PAREN) && !lookAheadIsQuery(b)) column_list_as_ref_list(b, l + 1);
    // Closed even when the table reference failed, so this node is created in every case.
    list.done(SQL92_TABLE_COLUMN_LIST);
    if (r) {
      // DEFAULT VALUES is tried first; anything else must be a query expression such as VALUES
      // (...) or SELECT ..., or an error is reported.
      r = consumeTokens(b, 0, SQL92_DEFAULT, SQL92_VALUES) || report_error_(b, query_expression(b, l + 1));
    }
    instruction.done(SQL92_INSERT_DML_INSTRUCTION);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /**
   * Inspects the token after the current one, which callers have checked to be '('; that token
   * starts a query when it is SELECT, VALUES, WITH or another '('.
   */
  private static boolean lookAheadIsQuery(PsiBuilder b) {
    IElementType next = b.lookAhead(1);
    return next == SQL92_SELECT || next == SQL92_VALUES || next == SQL92_WITH || next == SQL92_LEFT_PAREN;
  }

  // update_statement ::= UPDATE table_reference [[AS] identifier] SET set_assignment (',' set_assignment)* [where_clause]
  static boolean update_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL92_UPDATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL92_UPDATE_STATEMENT, "<update statement>");
    consumeToken(b, SQL92_UPDATE);
    Marker instruction = b.mark();
    // The target marker spans the table reference and its optional alias; it is dropped when the
    // reference fails, because alias_tail is then never called with it.
    Marker target = b.mark();
    boolean r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    if (r) SqlGeneratedParser.alias_tail(b, l, target, SQL92_TABLE_ALIAS_DEFINITION, false);
    else target.drop();
    // SET is required, and the WHERE clause is read only after a successful SET list.
    r = r && report_error_(b, set_clause(b, l + 1));
    if (r) where_clause(b, l + 1);
    instruction.done(SQL92_UPDATE_DML_INSTRUCTION);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // set_clause ::= SET set_assignment (',' set_assignment)*
  static boolean set_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL92_SET)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL92_SET_CLAUSE, null);
    consumeToken(b, SQL92_SET);
    // At least one assignment follows SET, and further ones follow commas.
    boolean r = report_error_(b, set_assignment(b, l + 1));
    while (r && consumeToken(b, SQL92_COMMA)) {
      r = report_error_(b, set_assignment(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // set_assignment ::= column_reference '=' (DEFAULT | value_expression)
  static boolean set_assignment(PsiBuilder b, int l) {
    // No leading check: when the column reference fails and nothing is pinned, the section rolls
    // back and false is returned.
    Marker m = enter_section_(b, l, _NONE_, SQL92_SET_ASSIGNMENT, "<assignment>");
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    // Pinned on the column, so 'SET a' alone keeps an assignment node with the missing '='
    // reported.
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, SQL92_OP_EQ));
    r = r && report_error_(b, value_expression(b, l + 1));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // delete_statement ::= DELETE FROM table_reference [[AS] identifier] [where_clause]
  static boolean delete_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL92_DELETE)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL92_DELETE_STATEMENT, "<delete statement>");
    consumeToken(b, SQL92_DELETE);
    Marker instruction = b.mark();
    // FROM is required after DELETE; the table, its alias and WHERE are read only after it.
    boolean r = report_error_(b, consumeToken(b, SQL92_FROM));
    Marker target = b.mark();
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    if (r) SqlGeneratedParser.alias_tail(b, l, target, SQL92_TABLE_ALIAS_DEFINITION, false);
    else target.drop();
    if (r) where_clause(b, l + 1);
    instruction.done(SQL92_DELETE_DML_INSTRUCTION);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /* ********************************************************** */
  // create_statement ::= CREATE ([GLOBAL | LOCAL] TEMPORARY)? TABLE ... | CREATE VIEW ...
  static boolean create_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL92_CREATE)) return false;
    // Only the token after CREATE decides: VIEW goes to the view rule, and everything else goes to
    // the table rule, which handles the optional GLOBAL or LOCAL TEMPORARY prefix.
    IElementType next = b.lookAhead(1);
    if (next == SQL92_VIEW) return create_view_statement(b, l + 1);
    // For a CREATE not followed by a table form, create_table_statement fails before its pin and
    // rolls back, so this returns false.
    return create_table_statement(b, l + 1);
  }

  // create_table_statement ::= CREATE [(GLOBAL | LOCAL) TEMPORARY] TABLE table_name table_element_list
  static boolean create_table_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SQL92_CREATE_TABLE_STATEMENT, "<create table statement>");
    boolean r = consumeToken(b, SQL92_CREATE);
    // TEMPORARY is looked for only after GLOBAL or LOCAL, and is reported as missing if either is
    // not followed by it.
    if (consumeToken(b, SQL92_GLOBAL) || consumeToken(b, SQL92_LOCAL)) report_error_(b, consumeToken(b, SQL92_TEMPORARY));
    r = r && consumeToken(b, SQL92_TABLE);
    // Pinned on TABLE: from there the node is kept, with errors for a missing name or element
    // list.
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = r && report_error_(b, table_element_list(b, l + 1));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_element_list ::= '(' table_element (',' table_element)* ')'
  static boolean table_element_list(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL92_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL92_TABLE_ELEMENT_LIST, null);
    consumeToken(b, SQL92_LEFT_PAREN);
    // Elements after the first follow commas and the list must close with ')'; the node is kept
    // whatever fails inside.
    boolean r = report_error_(b, table_element(b, l + 1));
    while (r && consumeToken(b, SQL92_COMMA)) {
      r = report_error_(b, table_element(b, l + 1));
    }
    r = r && report_error_(b, consumeToken(b, SQL92_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // table_element ::= table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    // table_constraint fails without consuming anything unless CONSTRAINT, PRIMARY, UNIQUE, CHECK
    // or FOREIGN comes next, so trying it first lets those keywords open a constraint before a
    // column name is attempted.
    return table_constraint(b, l + 1) || column_definition(b, l + 1);
  }

  // column_definition ::= identifier type_element [DEFAULT value_expression] column_constraint*
  static boolean column_definition(PsiBuilder b, int l) {
    // No leading check: when the column name fails, the unpinned section rolls back and false is
    // returned.
    Marker m = enter_section_(b, l, _NONE_, SQL92_COLUMN_DEFINITION, "<column definition>");
    boolean r = parseIdentifier(b, l + 1);
    boolean p = r;
    r = r && report_error_(b, type_element(b, l + 1));
    // Constraints are read only after a valid type, until column_constraint returns false.
    if (r) {
      while (column_constraint(b, l + 1)) {
        // each constraint is its own child of the column
      }
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_constraint ::= [CONSTRAINT identifier] (NOT NULL | PRIMARY KEY | UNIQUE | CHECK '(' expr ')'
  //                       | REFERENCES table_reference [column_list] | DEFAULT value_expression)
  static boolean column_constraint(PsiBuilder b, int l) {
    Marker m = b.mark();
    // The CONSTRAINT name is optional; when it is present, a constraint kind still has to follow.
    boolean named = consumeToken(b, SQL92_CONSTRAINT);
    if (named) report_error_(b, parseIdentifier(b, l + 1));
    IElementType type;
    // DEFAULT is handled as one more column constraint, so 'DEFAULT 0 NOT NULL' gives two
    // constraint nodes.
    if (consumeToken(b, SQL92_DEFAULT)) {
      report_error_(b, value_expression(b, l + 1));
      type = SQL92_DEFAULT_CONSTRAINT_DEFINITION;
    }
    else if (consumeTokens(b, 0, SQL92_NOT, SQL92_NULL)) {
      type = SQL92_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION;
    }
    else if (consumeTokens(b, 0, SQL92_PRIMARY, SQL92_KEY)) {
      type = SQL92_COLUMN_PRIMARY_KEY_DEFINITION;
    }
    else if (consumeToken(b, SQL92_UNIQUE)) {
      type = SQL92_COLUMN_UNIQUE_CONSTRAINT_DEFINITION;
    }
    else if (nextTokenIs(b, SQL92_CHECK)) {
      check_body(b, l + 1);
      type = SQL92_CHECK_CONSTRAINT_DEFINITION;
    }
    else if (references_clause(b, l + 1)) {
      type = SQL92_COLUMN_FOREIGN_KEY_DEFINITION;
    }
    else {
      // A named constraint with no kind after its name, as in 'CONSTRAINT c,', is kept as a check
      // constraint node with an error, so the name is not lost.
      if (named) {
        report_error_(b, false);
        m.done(SQL92_CHECK_CONSTRAINT_DEFINITION);
        return true;
      }
      // Nothing was consumed in this case, so rolling back only removes the marker, and the
      // column's constraint loop ends.
      m.rollbackTo();
      return false;
    }
    m.done(type);
    return true;
  }

  // table_constraint ::= [CONSTRAINT identifier] (PRIMARY KEY column_list | UNIQUE column_list | CHECK '(' expr ')'
  //                      | FOREIGN KEY column_list references_clause)
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!nextTokenIs(b, "<table constraint>", SQL92_CONSTRAINT, SQL92_PRIMARY, SQL92_UNIQUE, SQL92_CHECK, SQL92_FOREIGN)) {
      return false;
    }
    Marker m = b.mark();
    // The name is optional; the kind that follows it decides the node type.
    if (consumeToken(b, SQL92_CONSTRAINT)) report_error_(b, parseIdentifier(b, l + 1));
    IElementType type;
    if (consumeTokens(b, 0, SQL92_PRIMARY, SQL92_KEY)) {
      report_error_(b, column_list_as_ref_list(b, l + 1));
      type = SQL92_PRIMARY_KEY_DEFINITION;
    }
    else if (consumeToken(b, SQL92_UNIQUE)) {
      report_error_(b, column_list_as_ref_list(b, l + 1));
      type = SQL92_UNIQUE_CONSTRAINT_DEFINITION;
    }
    else if (nextTokenIs(b, SQL92_CHECK)) {
      check_body(b, l + 1);
      type = SQL92_CHECK_CONSTRAINT_DEFINITION;
    }
    else {
      // Reached for FOREIGN and also for a named constraint of none of the other kinds:
      // 'CONSTRAINT c NOT NULL' at table level gets a foreign key node with FOREIGN KEY reported
      // missing.
      boolean r = report_error_(b, consumeTokens(b, 0, SQL92_FOREIGN, SQL92_KEY));
      r = r && report_error_(b, column_list_as_ref_list(b, l + 1));
      // The references clause is required here, after the referencing columns.
      if (r) report_error_(b, references_clause(b, l + 1));
      type = SQL92_FOREIGN_KEY_DEFINITION;
    }
    m.done(type);
    return true;
  }

  // CHECK '(' value_expression ')'
  private static void check_body(PsiBuilder b, int l) {
    // Each later part is read only if the part before it succeeded, so a single error is reported
    // at the first missing piece.
    consumeToken(b, SQL92_CHECK);
    boolean r = report_error_(b, consumeToken(b, SQL92_LEFT_PAREN));
    r = r && report_error_(b, value_expression(b, l + 1));
    if (r) report_error_(b, consumeToken(b, SQL92_RIGHT_PAREN));
  }

  // references_clause ::= REFERENCES table_reference [column_list] [ON (DELETE | UPDATE) referential_action]*
  static boolean references_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL92_REFERENCES)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL92_FOREIGN_KEY_REFERENCES_CLAUSE, null);
    consumeToken(b, SQL92_REFERENCES);
    boolean r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // The referenced columns are optional.
    if (r && nextTokenIs(b, SQL92_LEFT_PAREN)) column_list_as_ref_list(b, l + 1);
    // Each ON DELETE or ON UPDATE option gets its own node; the loop stops after the first option
    // that has an error.
    while (r && nextTokenIs(b, SQL92_ON)) {
      Marker option = enter_section_(b, l, _NONE_, SQL92_FOREIGN_KEY_CASCADE_OPTION, null);
      consumeToken(b, SQL92_ON);
      r = report_error_(b, consumeToken(b, SQL92_DELETE) || consumeToken(b, SQL92_UPDATE));
      // && binds tighter than ||, so SET is accepted only when NULL or DEFAULT follows it; the
      // other actions are CASCADE, RESTRICT and NO ACTION.
      r = r && report_error_(b, consumeToken(b, SQL92_CASCADE) || consumeToken(b, SQL92_RESTRICT) ||
                                consumeToken(b, SQL92_SET) && (consumeToken(b, SQL92_NULL) || consumeToken(b, SQL92_DEFAULT)) ||
                                consumeTokens(b, 0, SQL92_NO, SQL92_ACTION));
      exit_section_(b, l, option, true, true, null);
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // column_list_as_ref_list ::= '(' column_reference (',' column_reference)* ')'
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL92_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL92_REFERENCE_LIST, null);
    consumeToken(b, SQL92_LEFT_PAREN);
    // Columns here are short references, and at least one is expected inside the parentheses.
    boolean r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    while (r && consumeToken(b, SQL92_COMMA)) {
      r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    }
    r = r && report_error_(b, consumeToken(b, SQL92_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // create_view_statement ::= CREATE VIEW view_name [column_alias_list] AS query_expression
  static boolean create_view_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SQL92_CREATE_VIEW_STATEMENT, "<create view statement>");
    // Pinned once both CREATE and VIEW are consumed; create_statement routes here only when VIEW
    // follows CREATE.
    boolean r = consumeTokens(b, 0, SQL92_CREATE, SQL92_VIEW);
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE));
    // An optional column alias list may sit between the view name and AS.
    if (r) SqlGeneratedParser.column_alias_list(b, l + 1);
    r = r && report_error_(b, consumeToken(b, SQL92_AS));
    r = r && report_error_(b, query_expression(b, l + 1));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // drop_statement ::= DROP (TABLE table_reference | VIEW view_reference) [CASCADE | RESTRICT]
  static boolean drop_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL92_DROP)) return false;
    // The node type is chosen from the token after DROP before anything is consumed; anything but
    // VIEW counts as a table drop, so 'DROP INDEX x' gives a drop-table node with TABLE reported
    // missing.
    boolean view = b.lookAhead(1) == SQL92_VIEW;
    Marker m = enter_section_(b, l, _NONE_, view ? SQL92_DROP_VIEW_STATEMENT : SQL92_DROP_TABLE_STATEMENT, "<drop statement>");
    consumeToken(b, SQL92_DROP);
    boolean r = report_error_(b, consumeToken(b, view ? SQL92_VIEW : SQL92_TABLE));
    r = r && report_error_(b, parseReference(b, l + 1, view ? SqlCompositeElementTypes.SQL_VIEW_REFERENCE
                                                              : SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // At most one of CASCADE or RESTRICT, read only after a valid name.
    if (r && !consumeToken(b, SQL92_CASCADE)) consumeToken(b, SQL92_RESTRICT);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // transaction_statement ::= (COMMIT | ROLLBACK) [WORK]
  static boolean transaction_statement(PsiBuilder b, int l) {
    // The leading keyword decides the node type; any other token fails without consuming.
    IElementType type = nextTokenIs(b, SQL92_COMMIT) ? SQL92_COMMIT_STATEMENT
                        : nextTokenIs(b, SQL92_ROLLBACK) ? SQL92_ROLLBACK_STATEMENT : null;
    if (type == null) return false;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    // Consumes the COMMIT or ROLLBACK checked above; WORK after it is optional.
    b.advanceLexer();
    consumeToken(b, SQL92_WORK);
    exit_section_(b, l, m, true, false, null);
    return true;
  }

  /* ********************************************************** */
  // type_element ::= builtin_type | type_reference
  public static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    // builtin_type rolls its section back when no built-in name matches, so the same tokens are
    // then read as a type reference.
    if (builtin_type(b, l + 1)) return true;
    Marker m = enter_section_(b, l, _NONE_, SQL92_REFERENCE_TYPE_ELEMENT, "<type>");
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // builtin_type ::= type_name ['(' integer [',' integer] ')'] [WITH | WITHOUT TIME ZONE]
  static boolean builtin_type(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SQL92_BUILTIN_TYPE_ELEMENT, "<type>");
    boolean r = builtin_type_name(b);
    // An optional length or precision with an optional scale, e.g. 'NUMERIC(10, 2)'; the second
    // number is read only after a comma.
    if (r && nextTokenIs(b, SQL92_LEFT_PAREN)) {
      consumeToken(b, SQL92_LEFT_PAREN);
      boolean p = report_error_(b, consumeToken(b, SQL92_INTEGER_TOKEN));
      if (p && consumeToken(b, SQL92_COMMA)) p = report_error_(b, consumeToken(b, SQL92_INTEGER_TOKEN));
      if (p) report_error_(b, consumeToken(b, SQL92_RIGHT_PAREN));
    }
    // WITH or WITHOUT is consumed only when TIME follows it, as in 'TIMESTAMP WITH TIME ZONE', so
    // a WITH that starts something else after a type is left alone.
    if (r && (nextTokenIs(b, SQL92_WITH) || nextTokenIs(b, SQL92_WITHOUT)) && b.lookAhead(1) == SQL92_TIME) {
      b.advanceLexer();
      consumeTokens(b, 0, SQL92_TIME, SQL92_ZONE);
    }
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean builtin_type_name(PsiBuilder b) {
    // Multi-word names are matched by their first keyword: CHARACTER, CHAR and NCHAR take an
    // optional VARYING.
    if (consumeToken(b, SQL92_CHARACTER) || consumeToken(b, SQL92_CHAR) || consumeToken(b, SQL92_NCHAR)) {
      consumeToken(b, SQL92_VARYING);
      return true;
    }
    // NATIONAL must be followed by CHARACTER or CHAR, otherwise an error is reported; VARYING is
    // optional.
    if (consumeToken(b, SQL92_NATIONAL)) {
      if (!consumeToken(b, SQL92_CHARACTER)) report_error_(b, consumeToken(b, SQL92_CHAR));
      consumeToken(b, SQL92_VARYING);
      return true;
    }
    if (consumeToken(b, SQL92_BIT)) {
      consumeToken(b, SQL92_VARYING);
      return true;
    }
    // DOUBLE requires PRECISION; if it is absent that is reported, but the type still counts as
    // matched.
    if (consumeToken(b, SQL92_DOUBLE)) {
      report_error_(b, consumeToken(b, SQL92_PRECISION));
      return true;
    }
    // INTERVAL accepts an optional qualifier, so a bare INTERVAL is complete.
    if (consumeToken(b, SQL92_INTERVAL)) {
      interval_qualifier(b);
      return true;
    }
    // Any other built-in type is a single keyword from SIMPLE_TYPE_NAMES.
    return consumeToken(b, SIMPLE_TYPE_NAMES);
  }

  private static final TokenSet SIMPLE_TYPE_NAMES = TokenSet.create(
    SQL92_VARCHAR, SQL92_INT, SQL92_INTEGER, SQL92_SMALLINT, SQL92_NUMERIC, SQL92_DECIMAL, SQL92_DEC, SQL92_FLOAT,
    SQL92_REAL, SQL92_DATE, SQL92_TIME, SQL92_TIMESTAMP,
    Sql92ReservedKeywords.SQL92_BIGINT, Sql92ReservedKeywords.SQL92_BOOLEAN, Sql92ReservedKeywords.SQL92_BLOB,
    Sql92ReservedKeywords.SQL92_CLOB);

  /**
   * The datetime fields that may start or end an interval qualifier.
   */
  private static final TokenSet DATETIME_FIELDS = TokenSet.create(SQL92_YEAR, SQL92_MONTH, SQL92_DAY, SQL92_HOUR,
                                                                   SQL92_MINUTE, SQL92_SECOND);

  // interval_qualifier ::= field ['(' integer ')'] [TO field]
  private static void interval_qualifier(PsiBuilder b) {
    // Returns without an error when no field follows, leaving INTERVAL unqualified; 'INTERVAL
    // DAY(3) TO SECOND' reads a leading precision and an end field.
    if (!consumeToken(b, DATETIME_FIELDS)) return;
    if (consumeToken(b, SQL92_LEFT_PAREN)) {
      consumeToken(b, SQL92_INTEGER_TOKEN);
      report_error_(b, consumeToken(b, SQL92_RIGHT_PAREN));
    }
    if (consumeToken(b, SQL92_TO)) report_error_(b, consumeToken(b, DATETIME_FIELDS));
  }

  /* ********************************************************** */
  // value_expression ::= and_expression (OR and_expression)*
  public static boolean value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression")) return false;
    Marker m = b.mark();
    // OR has the lowest precedence: 'a OR b AND c' is an OR whose right operand is the AND node,
    // and 'a OR b OR c' nests to the left.
    if (!and_expression(b, l + 1)) {
      m.drop();
      return false;
    }
    while (consumeToken(b, SQL92_OR)) {
      report_error_(b, and_expression(b, l + 1));
      m.done(SQL92_BINARY_EXPRESSION);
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
    while (consumeToken(b, SQL92_AND)) {
      report_error_(b, not_expression(b, l + 1));
      m.done(SQL92_BINARY_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  // not_expression ::= NOT not_expression | predicate
  static boolean not_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "not_expression")) return false;
    // NOT binds looser than predicates and may repeat, as in 'NOT NOT a', each level giving a
    // unary node.
    if (nextTokenIs(b, SQL92_NOT)) {
      Marker m = enter_section_(b, l, _NONE_, SQL92_UNARY_EXPRESSION, null);
      consumeToken(b, SQL92_NOT);
      report_error_(b, not_expression(b, l + 1));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    return predicate(b, l + 1);
  }

  // predicate ::= EXISTS '(' query_expression ')'
  //             | additive_expression [comparison | IS [NOT] (NULL | TRUE | FALSE | UNKNOWN)
  //                                    | [NOT] BETWEEN ... AND ... | [NOT] IN '(' ... ')' | [NOT] LIKE ... [ESCAPE ...]]
  static boolean predicate(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate")) return false;
    // EXISTS must be followed by a parenthesized query; if it is not, that is reported while the
    // unary node is kept.
    if (nextTokenIs(b, Sql92ReservedKeywords.SQL92_EXISTS)) {
      Marker m = enter_section_(b, l, _NONE_, SQL92_UNARY_EXPRESSION, null);
      consumeToken(b, Sql92ReservedKeywords.SQL92_EXISTS);
      report_error_(b, parenthesized_query(b, l + 1));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    Marker m = b.mark();
    if (!additive_expression(b, l + 1)) {
      m.drop();
      return false;
    }
    // Comparisons do not chain: the node is closed after one right operand, so in 'a = b = c' the
    // second '=' is left for the caller.
    if (consumeToken(b, COMPARISON_OPS)) {
      // a quantified comparison: = ANY (query), > ALL (query)
      if (consumeToken(b, SQL92_ANY) || consumeToken(b, SQL92_SOME) || consumeToken(b, SQL92_ALL)) {
        report_error_(b, parenthesized_query(b, l + 1));
      }
      else {
        report_error_(b, additive_expression(b, l + 1));
      }
      m.done(SQL92_BINARY_EXPRESSION);
      return true;
    }
    // IS [NOT] takes one of NULL, TRUE, FALSE or UNKNOWN and is built as a unary node.
    if (consumeToken(b, SQL92_IS)) {
      consumeToken(b, SQL92_NOT);
      report_error_(b, consumeToken(b, SQL92_NULL) || consumeToken(b, SQL92_TRUE) || consumeToken(b, SQL92_FALSE) ||
                       consumeToken(b, SQL92_UNKNOWN));
      m.done(SQL92_UNARY_EXPRESSION);
      return true;
    }
    // The optional NOT is marked so it can be given back: if no BETWEEN, IN or LIKE follows it,
    // rollbackTo returns the NOT to the stream for an outer rule.
    Marker not = b.mark();
    consumeToken(b, SQL92_NOT);
    if (consumeToken(b, SQL92_BETWEEN)) {
      not.drop();
      consumeToken(b, SQL92_ASYMMETRIC);
      consumeToken(b, SQL92_SYMMETRIC);
      // The bounds are additive expressions, so the AND in 'x BETWEEN 1 AND 5' is read as the
      // separator and not as a boolean AND.
      boolean r = report_error_(b, additive_expression(b, l + 1));
      r = r && report_error_(b, consumeToken(b, SQL92_AND));
      if (r) report_error_(b, additive_expression(b, l + 1));
      m.done(SQL92_BETWEEN_EXPRESSION);
      return true;
    }
    if (consumeToken(b, SQL92_IN)) {
      not.drop();
      // A subquery is tried first and rolls back if the parenthesis holds a plain list: 'x IN
      // (SELECT y FROM t)' versus 'x IN (1, 2)'.
      if (!parenthesized_query(b, l + 1)) report_error_(b, expression_list(b, l + 1));
      m.done(SQL92_BINARY_EXPRESSION);
      return true;
    }
    if (consumeToken(b, SQL92_LIKE)) {
      not.drop();
      report_error_(b, additive_expression(b, l + 1));
      // ESCAPE and its operand are optional.
      if (consumeToken(b, SQL92_ESCAPE)) report_error_(b, additive_expression(b, l + 1));
      m.done(SQL92_BINARY_EXPRESSION);
      return true;
    }
    // None of the predicate forms followed, so the NOT is given back and the plain additive
    // expression is returned without a wrapper node.
    not.rollbackTo();
    m.drop();
    return true;
  }

  // '(' value_expression (',' value_expression)* ')': a tuple (a VALUES row, an IN list)
  static boolean expression_list(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL92_LEFT_PAREN)) return false;
    // Built as a parenthesized expression even when it holds several comma-separated values.
    Marker m = enter_section_(b, l, _NONE_, SQL92_PARENTHESIZED_EXPRESSION, null);
    consumeToken(b, SQL92_LEFT_PAREN);
    boolean r = report_error_(b, value_expression(b, l + 1));
    while (r && consumeToken(b, SQL92_COMMA)) {
      r = report_error_(b, value_expression(b, l + 1));
    }
    r = r && report_error_(b, consumeToken(b, SQL92_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // additive_expression ::= multiplicative_expression (('+' | '-' | '||') multiplicative_expression)*
  public static boolean additive_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "additive_expression")) return false;
    Marker m = b.mark();
    if (!multiplicative_expression(b, l + 1)) {
      m.drop();
      return false;
    }
    // '+', '-' and '||' share one level and nest to the left: 'a - b - c' is (a - b) - c.
    while (consumeToken(b, SQL92_PLUS) || consumeToken(b, SQL92_MINUS) || consumeToken(b, SQL92_CONCAT_BARS)) {
      report_error_(b, multiplicative_expression(b, l + 1));
      m.done(SQL92_BINARY_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  // multiplicative_expression ::= unary_expression (('*' | '/') unary_expression)*
  static boolean multiplicative_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multiplicative_expression")) return false;
    Marker m = b.mark();
    if (!unary_expression(b, l + 1)) {
      m.drop();
      return false;
    }
    // '*' and '/' bind tighter than the additive operators, so 'a + b * c' puts the product under
    // the sum.
    while (consumeToken(b, SQL92_ASTERISK) || consumeToken(b, SQL92_DIVIDE)) {
      report_error_(b, unary_expression(b, l + 1));
      m.done(SQL92_BINARY_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  // unary_expression ::= ('+' | '-') unary_expression | term
  static boolean unary_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_expression")) return false;
    // Signs may repeat, as in '- -x', each sign giving a unary node over the rest.
    if (nextTokenIs(b, SQL92_PLUS) || nextTokenIs(b, SQL92_MINUS)) {
      Marker m = enter_section_(b, l, _NONE_, SQL92_UNARY_EXPRESSION, null);
      b.advanceLexer();
      report_error_(b, unary_expression(b, l + 1));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    return term(b, l + 1);
  }

  // term ::= literal_keyword | case_expression | cast_expression | '(' query_expression ')' | primary_expression
  static boolean term(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "term")) return false;
    // TRUE, FALSE and UNKNOWN become boolean literals, and NULL and DEFAULT below become special
    // literals, each a single consumed token.
    if (nextTokenIs(b, SQL92_TRUE) || nextTokenIs(b, SQL92_FALSE) || nextTokenIs(b, SQL92_UNKNOWN)) {
      Marker m = enter_section_(b, l, _NONE_, SQL92_BOOLEAN_LITERAL, null);
      b.advanceLexer();
      exit_section_(b, l, m, true, false, null);
      return true;
    }
    if (nextTokenIs(b, SQL92_NULL) || nextTokenIs(b, SQL92_DEFAULT)) {
      Marker m = enter_section_(b, l, _NONE_, SQL92_SPECIAL_LITERAL, null);
      b.advanceLexer();
      exit_section_(b, l, m, true, false, null);
      return true;
    }
    if (nextTokenIs(b, SQL92_CASE)) return case_expression(b, l + 1);
    if (nextTokenIs(b, SQL92_CAST)) return cast_expression(b, l + 1);
    // A '(' whose next token starts a query is tried as a subquery first; if that rolls back, the
    // following check reads the same tokens as a parenthesized expression.
    if (nextTokenIs(b, SQL92_LEFT_PAREN) && lookAheadIsQuery(b) && parenthesized_query(b, l + 1)) return true;
    if (nextTokenIs(b, SQL92_LEFT_PAREN)) return parenthesized_expression(b, l + 1);
    // Names, literals and function calls are left to the shared primary_expression.
    return SqlGeneratedParser.primary_expression(b, l + 1);
  }

  // '(' value_expression ')'
  static boolean parenthesized_expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SQL92_PARENTHESIZED_EXPRESSION, null);
    boolean r = consumeToken(b, SQL92_LEFT_PAREN);
    r = r && value_expression(b, l + 1);
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, SQL92_RIGHT_PAREN));
    // Pinned after the inner expression, so a missing ')' keeps the node with an error.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // case_expression ::= CASE [value_expression] (when_clause then_clause)+ [ELSE value_expression] END
  static boolean case_expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SQL92_CASE_EXPRESSION, null);
    consumeToken(b, SQL92_CASE);
    // An operand is read only when WHEN does not follow CASE, which tells 'CASE x WHEN 1 ...'
    // apart from 'CASE WHEN x = 1 ...'.
    if (!nextTokenIs(b, SQL92_WHEN)) value_expression(b, l + 1);
    boolean r = true;
    // The loop runs while WHEN comes next and stops at the first branch whose THEN is missing;
    // ELSE and END are then not looked for.
    while (r && nextTokenIs(b, SQL92_WHEN)) {
      // A branch holds its WHEN clause and its THEN clause, each with its keyword and expression.
      Marker branch = enter_section_(b, l, _NONE_, SQL92_CASE_WHEN_THEN_CLAUSE, null);
      // keyword_clause with no second keyword reads exactly one expression after WHEN and after
      // THEN.
      r = keyword_clause(b, l, SQL92_WHEN, null, SQL92_WHEN_CLAUSE);
      r = r && report_error_(b, keyword_clause(b, l, SQL92_THEN, null, SQL92_THEN_CLAUSE));
      exit_section_(b, l, branch, true, true, null);
    }
    if (r && nextTokenIs(b, SQL92_ELSE)) {
      Marker otherwise = enter_section_(b, l, _NONE_, SQL92_ELSE_CLAUSE, null);
      consumeToken(b, SQL92_ELSE);
      r = report_error_(b, value_expression(b, l + 1));
      exit_section_(b, l, otherwise, true, true, null);
    }
    // END is required after the branches and the optional ELSE; a CASE with no WHEN at all reaches
    // here directly and is checked only for END.
    if (r) report_error_(b, consumeToken(b, SQL92_END));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // cast_expression ::= CAST '(' value_expression AS type_element ')'
  static boolean cast_expression(PsiBuilder b, int l) {
    // CAST is built as a function call node.
    Marker m = enter_section_(b, l, _NONE_, SQL92_FUNCTION_CALL, null);
    consumeToken(b, SQL92_CAST);
    // Each later part is read only if the one before it succeeded, so the first missing piece is
    // the one reported.
    boolean r = report_error_(b, consumeToken(b, SQL92_LEFT_PAREN));
    r = r && report_error_(b, value_expression(b, l + 1));
    r = r && report_error_(b, consumeToken(b, SQL92_AS));
    r = r && report_error_(b, type_element(b, l + 1));
    if (r) report_error_(b, consumeToken(b, SQL92_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }
}
