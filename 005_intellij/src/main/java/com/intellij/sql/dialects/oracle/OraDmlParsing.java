/*
 * Recursive-descent rules that build the PSI tree for Oracle queries and DML statements on a
 * PsiBuilder; each rule takes the builder and a nesting level l, which it passes on as l + 1 to
 * nested rules, recursion guards and sections. dml_statement tries SELECT, INSERT, UPDATE, DELETE
 * and MERGE. Queries flow from any_query_expression through query_body, query_primary and
 * simple_query down to the clause rules. The DML rules reuse table_primary, where_clause,
 * set_clause and returning_clause. Left-nested nodes for set operators, comma-separated tables and
 * joins are built by finishing a marker and calling precede on it in a loop, and isQueryAhead
 * decides whether a '(' opens a query. Most clause rules return true once their leading keyword
 * has matched, even after reporting errors, so their callers keep parsing.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlGeneratedParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_expression;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * The queries and data statements of Oracle: SELECT with its DISTINCT or UNIQUE, INTO (in PL/SQL), FROM (tables with
 * a database link, subqueries, TABLE (...), joins with ON or USING), WHERE, the hierarchical START WITH ... CONNECT BY,
 * GROUP BY and HAVING, UNION [ALL], INTERSECT and MINUS, WITH, ORDER BY with NULLS FIRST or LAST, OFFSET ... FETCH and
 * FOR UPDATE; INSERT (values or a query), UPDATE, DELETE with their RETURNING ... INTO, and MERGE; and the clauses
 * other rules call: a window's PARTITION BY, a view's WITH READ ONLY or CHECK OPTION, and the JSON and XML table
 * functions' COLUMNS, PASSING and XMLNAMESPACES.
 */
public class OraDmlParsing {

  /* ********************************************************** */
  // dml_statement ::= select_statement | insert_statement | update_statement | delete_statement | merge_statement
  public static boolean dml_statement(PsiBuilder b, int l) {
    // Each alternative first checks its own leading token (SELECT, WITH or '('; INSERT; UPDATE;
    // DELETE; MERGE), and the sets do not overlap, so at most one alternative can match and the
    // order only affects how many checks run.
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    boolean r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = merge_statement(b, l + 1);
    return r;
  }

  // select_statement ::= any_query_expression
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, "<select statement>", ORA_SELECT, ORA_WITH, ORA_LEFT_PAREN)) return false;
    // A '(' that leads, after any further '(', to neither SELECT nor WITH is an expression rather
    // than a query, so the rule fails before opening a marker; for example '((SELECT' passes and
    // '(a + b' fails.
    if (nextTokenIs(b, ORA_LEFT_PAREN) && !isQueryAhead(b)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_SELECT_STATEMENT, "<select statement>");
    boolean r = any_query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // any_query_expression ::= [with_clause] query_body [order_by_clause] [row_limiting_clause] [for_update_clause]
  public static boolean any_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "any_query_expression")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_QUERY_EXPRESSION, "<query expression>");
    // WITH is optional, but with_clause returns true whenever it consumed WITH, so the flag
    // records that tokens were already taken.
    boolean with = with_clause(b, l + 1);
    boolean r = query_body(b, l + 1);
    // A WITH list with no query body after it is reported here, yet the rule still succeeds so the
    // consumed WITH tokens stay inside the query-expression node.
    if (!r && with) report_error_(b, false);
    // ORDER BY, row limiting and FOR UPDATE attach only after a real body; each returns false
    // without consuming when its keyword is absent, so all three are optional and are accepted
    // only in this order.
    if (r) {
      order_by_clause(b, l + 1);
      row_limiting_clause(b, l + 1);
      for_update_clause(b, l + 1);
    }
    // Success means a body or a WITH; for example 'WITH q AS (SELECT 1 FROM t)' followed by
    // nothing returns true with one error reported.
    exit_section_(b, l, m, r || with, false, null);
    return r || with;
  }

  // with_clause ::= WITH named_query (',' named_query)*
  static boolean with_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_WITH_CLAUSE, null);
    consumeToken(b, ORA_WITH);
    // The loop stops at the first named query that fails, so a broken item ends the list even if a
    // comma follows it.
    boolean r = report_error_(b, named_query(b, l + 1));
    while (r && consumeToken(b, ORA_COMMA)) {
      r = report_error_(b, named_query(b, l + 1));
    }
    // Once WITH has been consumed the clause always closes as a success; errors inside are
    // reported rather than returned.
    exit_section_(b, l, m, true, false, null);
    return true;
  }

  // named_query ::= identifier [column_alias_list] AS '(' any_query_expression ')'
  static boolean named_query(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_NAMED_QUERY_DEFINITION, "<named query>");
    // p records that the name matched; it is passed to exit_section_ and returned, so after the
    // name the rule counts as matched even when AS or the parenthesized query is missing.
    boolean r = parseIdentifier(b, l + 1);
    boolean p = r;
    // The column alias list is optional and its result is ignored.
    if (r) column_alias_list(b, l + 1);
    r = r && report_error_(b, consumeToken(b, ORA_AS));
    // The body must be parenthesized, and parenthesized_query rejects a '(' that is not followed
    // by SELECT or WITH.
    r = r && report_error_(b, parenthesized_query(b, l + 1));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_alias_list ::= '(' identifier (',' identifier)* ')'
  public static boolean column_alias_list(PsiBuilder b, int l) {
    return SqlGeneratedParser.column_alias_list(b, l);
  }

  // query_body ::= query_primary ((UNION [ALL] | INTERSECT | MINUS) query_primary)*
  static boolean query_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_body")) return false;
    // m wraps the left operand; after each operator and right operand it is finished and precede
    // opens a new marker before it, so 'a UNION b MINUS c' nests as ((a UNION b) MINUS c).
    Marker m = b.mark();
    if (!query_primary(b, l + 1)) {
      m.drop();
      return false;
    }
    // UNION, INTERSECT and MINUS all produce the same ORA_UNION_EXPRESSION node type, and the
    // optional ALL is accepted after any of the three.
    while (consumeToken(b, ORA_UNION) || consumeToken(b, ORA_INTERSECT) || consumeToken(b, ORA_MINUS)) {
      consumeToken(b, ORA_ALL);
      // A missing right operand is reported, but the node is still finished so the operator stays
      // inside the tree.
      report_error_(b, query_primary(b, l + 1));
      m.done(ORA_UNION_EXPRESSION);
      m = m.precede();
    }
    // The last marker opened by precede, or the original one when no operator followed, is
    // dropped, so a single query_primary gets no extra wrapper.
    m.drop();
    return true;
  }

  // query_primary ::= simple_query | '(' any_query_expression ')'
  static boolean query_primary(PsiBuilder b, int l) {
    // simple_query needs SELECT and parenthesized_query needs '(' with a query ahead, so the order
    // of the two alternatives does not change which one matches.
    return simple_query(b, l + 1) || parenthesized_query(b, l + 1);
  }

  // parenthesized_query ::= '(' any_query_expression ')'
  static boolean parenthesized_query(PsiBuilder b, int l) {
    // Both checks run before a marker is opened, so a '(' that does not start a query leaves the
    // builder untouched.
    if (!nextTokenIs(b, ORA_LEFT_PAREN) || !isQueryAhead(b)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_PARENTHESIZED_QUERY_EXPRESSION, null);
    boolean r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && any_query_expression(b, l + 1);
    // p is set once the inner query parsed; a missing ')' is then reported, but the rule still
    // returns true through p.
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Whether a query follows the '(' at the builder: SELECT, WITH or a nested '(' before one.
   */
  static boolean isQueryAhead(PsiBuilder b) {
    // Callers check that the current token is '(' first; counting starts at 1 to look past it. For
    // '((WITH', lookAhead(1) is '(' so i becomes 2, and lookAhead(2) is WITH, so the result is
    // true.
    int i = 1;
    while (b.lookAhead(i) == ORA_LEFT_PAREN) i++;
    IElementType next = b.lookAhead(i);
    return next == ORA_SELECT || next == ORA_WITH;
  }

  /* ********************************************************** */
  // simple_query ::= select_clause [INTO target (',' target)*] from_clause [where_clause] [hierarchical_clause]
  //                  [group_by_clause] [having_clause]
  static boolean simple_query(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query")) return false;
    if (!nextTokenIs(b, ORA_SELECT)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_SIMPLE_QUERY_EXPRESSION, "<query>");
    boolean r = select_clause(b, l + 1);
    // INTO is read only after a successful select list, using the same SELECT INTO node type that
    // returning_clause passes.
    if (r && nextTokenIs(b, ORA_INTO)) into_clause(b, l + 1, SqlCompositeElementTypes.SQL_SELECT_INTO_CLAUSE);
    // The table-expression node opens on any of these keywords, not only FROM: for 'SELECT 1 WHERE
    // x', from_clause fails on WHERE, an error is reported, and the WHERE is still parsed inside
    // the node.
    if (r && nextTokenIs(b, "<table expression>", ORA_FROM, ORA_WHERE, ORA_START, ORA_CONNECT, ORA_GROUP, ORA_HAVING)) {
      Marker t = enter_section_(b, l, _NONE_, ORA_TABLE_EXPRESSION, null);
      report_error_(b, from_clause(b, l + 1));
      where_clause(b, l + 1);
      hierarchical_clause(b, l + 1);
      // GROUP BY and HAVING are tried after the hierarchical clause, so they are accepted only
      // after any START WITH or CONNECT BY.
      if (nextTokenIs(b, ORA_GROUP)) list_clause(b, l + 1, ORA_GROUP, SqlCompositeElementTypes.SQL_GROUP_BY_CLAUSE);
      if (nextTokenIs(b, ORA_HAVING)) OraExpressionParsing.keyword_clause(b, l + 1, ORA_HAVING, SqlCompositeElementTypes.SQL_HAVING_CLAUSE);
      exit_section_(b, l, t, true, false, null);
    }
    // select_clause always returns true, so r is true whenever SELECT was seen, and errors inside
    // the query surface only as reports.
    exit_section_(b, l, m, r, true, null);
    return r;
  }

  // select_clause ::= SELECT [ALL | DISTINCT | UNIQUE] select_item (',' select_item)*
  static boolean select_clause(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_SELECT_CLAUSE, null);
    consumeToken(b, ORA_SELECT);
    // At most one of ALL, DISTINCT and UNIQUE is consumed, tried in that order.
    if (!consumeToken(b, ORA_ALL) && !consumeToken(b, ORA_DISTINCT)) consumeToken(b, ORA_UNIQUE);
    // A missing first item is reported while the clause still returns true; the comma loop stops
    // at the first item that fails.
    boolean r = report_error_(b, select_item(b, l + 1));
    while (r && consumeToken(b, ORA_COMMA)) {
      r = report_error_(b, select_item(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // select_item ::= '*' | value_expression [[AS] identifier]
  static boolean select_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item")) return false;
    // A bare '*' becomes a column-reference node and takes no alias.
    if (nextTokenIs(b, ORA_OP_MUL)) {
      Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE, null);
      consumeToken(b, ORA_OP_MUL);
      exit_section_(b, l, m, true, false, null);
      return true;
    }
    // The marker opens before the expression so it can be handed to alias_tail with the
    // ORA_SELECT_ALIAS_DEFINITION type; it is dropped when no expression parsed.
    Marker m = b.mark();
    if (!value_expression(b, l + 1)) {
      m.drop();
      return false;
    }
    SqlGeneratedParser.alias_tail(b, l, m, ORA_SELECT_ALIAS_DEFINITION, false);
    return true;
  }

  // into_clause ::= (INTO | BULK COLLECT INTO) target (',' target)*
  static boolean into_clause(PsiBuilder b, int l, IElementType type) {
    // The node type comes from the caller; simple_query and returning_clause both pass
    // SQL_SELECT_INTO_CLAUSE.
    Marker m = enter_section_(b, l, _NONE_, type, null);
    consumeTokens(b, 0, ORA_BULK, ORA_COLLECT);
    // INTO is consumed without checking the result, so callers test for INTO, or for INTO or BULK,
    // before calling; the targets are parsed as general value expressions.
    consumeToken(b, ORA_INTO);
    boolean r = report_error_(b, value_expression(b, l + 1));
    while (r && consumeToken(b, ORA_COMMA)) {
      r = report_error_(b, value_expression(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // from_clause ::= FROM joined_table (',' joined_table)*
  static boolean from_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_FROM)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_FROM_CLAUSE, null);
    consumeToken(b, ORA_FROM);
    // list wraps the first joined_table, and each comma finishes it as an ORA_JOIN_EXPRESSION
    // before precede starts the next, so 'FROM a, b, c' nests as ((a, b), c) with the same node
    // type as explicit joins.
    Marker list = b.mark();
    boolean r = report_error_(b, joined_table(b, l + 1));
    while (r && consumeToken(b, ORA_COMMA)) {
      r = report_error_(b, joined_table(b, l + 1));
      list.done(ORA_JOIN_EXPRESSION);
      list = list.precede();
    }
    list.drop();
    // Once FROM has been consumed the clause always returns true; a failed table stops the list
    // and is reported.
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // joined_table ::= table_primary (join_operator table_primary [ON value_expression | USING '(' columns ')'])*
  static boolean joined_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "joined_table")) return false;
    // This uses the same left nesting as from_clause: 'a JOIN b ON x JOIN c USING (k)' becomes ((a
    // JOIN b ON x) JOIN c USING (k)), with each join node holding its own condition.
    Marker m = b.mark();
    if (!table_primary(b, l + 1)) {
      m.drop();
      return false;
    }
    // join_operator takes only the builder, not a level; the loop ends as soon as no join operator
    // follows.
    while (SqlGeneratedParser.join_operator(b)) {
      report_error_(b, table_primary(b, l + 1));
      // The condition is optional; with neither ON nor USING the join node has no condition child.
      if (nextTokenIs(b, ORA_ON)) {
        OraExpressionParsing.keyword_clause(b, l + 1, ORA_ON, SqlCompositeElementTypes.SQL_JOIN_CONDITION_CLAUSE);
      }
      else if (nextTokenIs(b, ORA_USING)) {
        Marker using = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_USING_CLAUSE, null);
        consumeToken(b, ORA_USING);
        report_error_(b, OraGeneratedParser.column_list_as_ref_list(b, l + 1));
        exit_section_(b, l, using, true, true, null);
      }
      m.done(ORA_JOIN_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  // table_primary ::= ('(' query ')' | '(' joined_table ')' | TABLE '(' value_expression ')' | table_reference
  //                   [PARTITION '(' name ')']) [alias]
  static boolean table_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary")) return false;
    Marker m = b.mark();
    boolean r;
    if (nextTokenIs(b, ORA_LEFT_PAREN)) {
      // A '(' is a subquery when isQueryAhead sees SELECT or WITH, and otherwise a parenthesized
      // join such as '(a JOIN b ON x)'.
      r = isQueryAhead(b) ? parenthesized_query(b, l + 1) : parenthesized_join(b, l + 1);
    }
    else if (nextTokenIs(b, ORA_TABLE) && b.lookAhead(1) == ORA_LEFT_PAREN) {
      Marker call = enter_section_(b, l, _NONE_, ORA_TABLE_PROCEDURE_CALL_EXPRESSION, null);
      consumeToken(b, ORA_TABLE);
      r = report_error_(b, OraExpressionParsing.value_paren_expression(b, l + 1));
      exit_section_(b, l, call, true, true, null);
    }
    else {
      r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
      if (r && consumeToken(b, ORA_PARTITION)) {
        // The parts of PARTITION '(' name ')' are checked as one && chain, so the first missing
        // part stops the rest and a single error is reported.
        report_error_(b, consumeToken(b, ORA_LEFT_PAREN) && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE) &&
                         consumeToken(b, ORA_RIGHT_PAREN));
      }
    }
    // r is false only when no form matched at the start; the marker is dropped and the rule fails.
    if (!r) {
      m.drop();
      return false;
    }
    // Only a token of the two identifier types is taken as an alias, and AS is not accepted here.
    // m, opened before the table, then becomes an ORA_FROM_ALIAS_DEFINITION wrapping both the
    // table and its alias.
    if (nextTokenIs(b, SqlTokens.SQL_IDENT) || nextTokenIs(b, SqlTokens.SQL_IDENT_DELIMITED)) {
      parseIdentifier(b, l + 1);
      m.done(ORA_FROM_ALIAS_DEFINITION);
    }
    else {
      m.drop();
    }
    return true;
  }

  /**
   * Parses '(' joined_table ')' when table_primary finds a '(' with no query ahead. p is set once
   * the inner join parsed, so a missing ')' is reported while the rule still returns true.
   */
  static boolean parenthesized_join(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_PARENTHESIZED_JOIN_EXPRESSION, null);
    boolean r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && joined_table(b, l + 1);
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // where_clause ::= WHERE (CURRENT OF cursor | value_expression)
  static boolean where_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_WHERE)) return false;
    // WHERE CURRENT OF is recognised by two tokens of lookahead before anything is consumed; any
    // other WHERE is parsed as a keyword followed by an expression.
    if (b.lookAhead(1) == ORA_CURRENT && b.lookAhead(2) == ORA_OF) {
      Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_WHERE_CLAUSE, null);
      consumeTokens(b, 0, ORA_WHERE, ORA_CURRENT, ORA_OF);
      report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    return OraExpressionParsing.keyword_clause(b, l, ORA_WHERE, SqlCompositeElementTypes.SQL_WHERE_CLAUSE);
  }

  // hierarchical_clause ::= [START WITH value_expression] CONNECT BY [NOCYCLE] value_expression [START WITH value_expression]
  static boolean hierarchical_clause(PsiBuilder b, int l) {
    // Either keyword can start the clause because START WITH may stand before or after CONNECT BY.
    if (!nextTokenIs(b, ORA_START) && !nextTokenIs(b, ORA_CONNECT)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_HIERARCHICAL_QUERY_CLAUSE, null);
    boolean r = true;
    // If a leading START WITH condition fails, r becomes false and CONNECT BY is not tried.
    if (consumeTokens(b, 0, ORA_START, ORA_WITH)) r = report_error_(b, value_expression(b, l + 1));
    // When no CONNECT follows a leading START WITH, the clause ends there without an error, so
    // 'START WITH x' alone still yields the node.
    if (r && nextTokenIs(b, ORA_CONNECT)) {
      r = consumeTokens(b, 0, ORA_CONNECT, ORA_BY);
      consumeToken(b, ORA_NOCYCLE);
      r = r && report_error_(b, value_expression(b, l + 1));
      // A trailing START WITH is read only after a complete CONNECT BY condition.
      if (r && consumeTokens(b, 0, ORA_START, ORA_WITH)) report_error_(b, value_expression(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /**
   * A clause of a keyword, BY and a list of expressions (GROUP BY, PARTITION BY).
   */
  private static boolean list_clause(PsiBuilder b, int l, IElementType keyword, IElementType type) {
    // The leading keyword is consumed without a check, so callers test it first: simple_query
    // checks GROUP and query_partition_clause checks PARTITION BY. A missing BY or a failed
    // expression is reported and ends the list, but the clause always returns true.
    Marker m = enter_section_(b, l, _NONE_, type, null);
    consumeToken(b, keyword);
    boolean r = report_error_(b, consumeToken(b, ORA_BY));
    r = r && report_error_(b, value_expression(b, l + 1));
    while (r && consumeToken(b, ORA_COMMA)) {
      r = report_error_(b, value_expression(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // query_partition_clause ::= PARTITION BY value_expression (',' value_expression)*
  public static boolean query_partition_clause(PsiBuilder b, int l) {
    // PARTITION not followed by BY is left unconsumed for other rules.
    if (!nextTokenIs(b, ORA_PARTITION) || b.lookAhead(1) != ORA_BY) return false;
    return list_clause(b, l, ORA_PARTITION, SqlCompositeElementTypes.SQL_PARTITION_BY_CLAUSE);
  }

  // order_by_clause ::= ORDER [SIBLINGS] BY order_by_tail
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_ORDER)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_ORDER_BY_CLAUSE, null);
    consumeToken(b, ORA_ORDER);
    // SIBLINGS is optional, and the sort list is parsed only when BY was found.
    consumeToken(b, ORA_SIBLINGS);
    boolean r = report_error_(b, consumeToken(b, ORA_BY));
    if (r) order_by_tail(b, l + 1);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // order_by_tail ::= sort_item (',' sort_item)*
  public static boolean order_by_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_tail")) return false;
    // After the guard the rule always returns true, even when no sort item parses, so callers
    // cannot tell an empty list from a full one by the result.
    boolean r = report_error_(b, sort_item(b, l + 1));
    while (r && consumeToken(b, ORA_COMMA)) {
      r = report_error_(b, sort_item(b, l + 1));
    }
    return true;
  }

  // sort_item ::= value_expression [ASC | DESC] [NULLS (FIRST | LAST)]
  static boolean sort_item(PsiBuilder b, int l) {
    // The rule fails when no expression parses; ASC or DESC and NULLS are optional, and NULLS must
    // be followed by FIRST or LAST.
    if (!value_expression(b, l + 1)) return false;
    if (!consumeToken(b, ORA_ASC)) consumeToken(b, ORA_DESC);
    if (consumeToken(b, ORA_NULLS)) report_error_(b, consumeToken(b, ORA_FIRST) || consumeToken(b, ORA_LAST));
    return true;
  }

  // row_limiting_clause ::= [OFFSET value_expression (ROW | ROWS)] [FETCH (FIRST | NEXT) [value_expression [PERCENT]]
  //                         (ROW | ROWS) (ONLY | WITH TIES)]
  static boolean row_limiting_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_OFFSET) && !nextTokenIs(b, ORA_FETCH)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_LIMIT_CLAUSE, null);
    boolean r = true;
    if (consumeToken(b, ORA_OFFSET)) {
      // The offset count uses concat_expression rather than value_expression and must be followed
      // by ROW or ROWS; if either part fails, FETCH is not tried.
      r = report_error_(b, OraExpressionParsing.concat_expression(b, l + 1));
      r = r && report_error_(b, consumeToken(b, ORA_ROW) || consumeToken(b, ORA_ROWS));
    }
    if (r && consumeToken(b, ORA_FETCH)) {
      r = report_error_(b, consumeToken(b, ORA_FIRST) || consumeToken(b, ORA_NEXT));
      // The count is optional: 'FETCH FIRST ROW ONLY' parses no expression, while 'FETCH NEXT 10
      // PERCENT ROWS ONLY' parses 10 and then the optional PERCENT.
      if (r && !nextTokenIs(b, ORA_ROW) && !nextTokenIs(b, ORA_ROWS)) {
        r = report_error_(b, OraExpressionParsing.concat_expression(b, l + 1));
        consumeToken(b, ORA_PERCENT);
      }
      r = r && report_error_(b, consumeToken(b, ORA_ROW) || consumeToken(b, ORA_ROWS));
      // ONLY or WITH TIES ends the clause, and a missing one is reported.
      if (r) report_error_(b, consumeToken(b, ORA_ONLY) || consumeTokens(b, 0, ORA_WITH, ORA_TIES));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // for_update_clause ::= FOR UPDATE [OF column (',' column)*] [NOWAIT | WAIT INTEGER | SKIP LOCKED]
  static boolean for_update_clause(PsiBuilder b, int l) {
    // Two tokens of lookahead, so a FOR not followed by UPDATE is not consumed.
    if (!nextTokenIs(b, ORA_FOR) || b.lookAhead(1) != ORA_UPDATE) return false;
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_UPDATABILITY_CLAUSE, null);
    consumeTokens(b, 0, ORA_FOR, ORA_UPDATE);
    if (consumeToken(b, ORA_OF)) {
      boolean r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE));
      while (r && consumeToken(b, ORA_COMMA)) {
        r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE));
      }
    }
    // The lock options are tried as NOWAIT, then SKIP LOCKED, then WAIT; WAIT is attempted only
    // when the first two failed, and only WAIT needs an integer after it.
    if (!consumeToken(b, ORA_NOWAIT) && !consumeTokens(b, 0, ORA_SKIP, ORA_LOCKED) && consumeToken(b, ORA_WAIT)) {
      report_error_(b, consumeToken(b, SqlTokens.SQL_INTEGER_TOKEN));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // subquery_constraint_definition ::= WITH (READ ONLY | CHECK OPTION) [CONSTRAINT identifier]
  public static boolean subquery_constraint_definition(PsiBuilder b, int l) {
    // && binds tighter than ||, so the rule quits when the token is not WITH or when the next
    // token is neither READ nor CHECK; a WITH that starts named queries is left alone.
    if (!nextTokenIs(b, ORA_WITH) || b.lookAhead(1) != ORA_READ && b.lookAhead(1) != ORA_CHECK) return false;
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_UPDATABILITY_CLAUSE, null);
    consumeToken(b, ORA_WITH);
    boolean r = consumeTokens(b, 0, ORA_READ, ORA_ONLY) || consumeTokens(b, 0, ORA_CHECK, ORA_OPTION);
    // A CONSTRAINT name is looked for only after READ ONLY or CHECK OPTION parsed.
    if (report_error_(b, r) && consumeToken(b, ORA_CONSTRAINT)) report_error_(b, parseIdentifier(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /* ********************************************************** */
  // insert_statement ::= INSERT INTO table_primary [column_list] (VALUES expression_list | any_query_expression) [returning_clause]
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_INSERT)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_INSERT_STATEMENT, "<insert statement>");
    consumeToken(b, ORA_INSERT);
    // the rest is the statement's DML instruction: its target table with its columns, its values
    Marker instruction = b.mark();
    boolean r = report_error_(b, consumeToken(b, ORA_INTO));
    // list wraps the target table and its optional column list as ORA_TABLE_COLUMN_LIST, and it is
    // closed even when table_primary failed.
    Marker list = b.mark();
    r = r && report_error_(b, table_primary(b, l + 1));
    // A '(' after the table is a column list only when no query follows, so in 'INSERT INTO t
    // (SELECT ...)' the parenthesis belongs to the source query.
    if (r && nextTokenIs(b, ORA_LEFT_PAREN) && !isQueryAhead(b)) OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    list.done(ORA_TABLE_COLUMN_LIST);
    if (r) {
      if (nextTokenIs(b, ORA_VALUES)) {
        Marker values = enter_section_(b, l, _NONE_, ORA_VALUES_EXPRESSION, null);
        consumeToken(b, ORA_VALUES);
        // VALUES must be followed by '('; the && keeps parenthesized_or_list from running
        // otherwise, and the failure is reported.
        report_error_(b, nextTokenIs(b, ORA_LEFT_PAREN) && OraExpressionParsing.parenthesized_or_list(b, l + 1));
        exit_section_(b, l, values, true, true, null);
      }
      else {
        // Without VALUES the source must be a query, and a missing one is reported.
        report_error_(b, any_query_expression(b, l + 1));
      }
      returning_clause(b, l + 1);
    }
    instruction.done(ORA_INSERT_DML_INSTRUCTION);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // update_statement ::= UPDATE table_primary SET assignment (',' assignment)* [where_clause] [returning_clause]
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_UPDATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_UPDATE_STATEMENT, "<update statement>");
    consumeToken(b, ORA_UPDATE);
    // The same instruction marker scheme as INSERT, opened after the UPDATE keyword.
    Marker instruction = b.mark();
    boolean r = report_error_(b, table_primary(b, l + 1));
    // set_clause fails only when SET is missing; WHERE and RETURNING are tried only after a
    // successful SET.
    r = r && report_error_(b, set_clause(b, l + 1));
    if (r) {
      where_clause(b, l + 1);
      returning_clause(b, l + 1);
    }
    instruction.done(SqlCompositeElementTypes.SQL_UPDATE_DML_INSTRUCTION);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // set_clause ::= SET assignment (',' assignment)*
  static boolean set_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_SET)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_SET_CLAUSE, null);
    consumeToken(b, ORA_SET);
    boolean r = report_error_(b, set_assignment(b, l + 1));
    while (r && consumeToken(b, ORA_COMMA)) {
      r = report_error_(b, set_assignment(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // set_assignment ::= (column_reference | '(' columns ')') '=' value_expression
  static boolean set_assignment(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_SET_ASSIGNMENT, "<assignment>");
    // A '(' starts a column tuple such as '(a, b) = (SELECT ...)'; otherwise a single column
    // reference is read.
    boolean r = nextTokenIs(b, ORA_LEFT_PAREN) ? OraGeneratedParser.column_list_as_ref_list(b, l + 1)
                                                : parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    // p lets an assignment whose column parsed still return true when '=' or the value is missing.
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, ORA_OP_EQ));
    r = r && report_error_(b, value_expression(b, l + 1));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // delete_statement ::= DELETE [FROM] table_primary [where_clause] [returning_clause]
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_DELETE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_DELETE_STATEMENT, "<delete statement>");
    consumeToken(b, ORA_DELETE);
    Marker instruction = b.mark();
    // FROM is optional, so 'DELETE t' and 'DELETE FROM t' parse the same way.
    consumeToken(b, ORA_FROM);
    boolean r = report_error_(b, table_primary(b, l + 1));
    if (r) {
      where_clause(b, l + 1);
      returning_clause(b, l + 1);
    }
    instruction.done(SqlCompositeElementTypes.SQL_DELETE_DML_INSTRUCTION);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // returning_clause ::= (RETURNING | RETURN) value_expression (',' value_expression)* into_clause
  static boolean returning_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_RETURNING) && !nextTokenIs(b, ORA_RETURN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_RETURNING_CLAUSE, null);
    // advanceLexer consumes whichever of RETURNING or RETURN was seen.
    b.advanceLexer();
    boolean r = report_error_(b, value_expression(b, l + 1));
    while (r && consumeToken(b, ORA_COMMA)) {
      r = report_error_(b, value_expression(b, l + 1));
    }
    // An INTO or BULK COLLECT INTO target list is required after the returned expressions; if
    // neither keyword is next, into_clause is not called and the error is reported.
    if (r) report_error_(b, (nextTokenIs(b, ORA_INTO) || nextTokenIs(b, ORA_BULK)) &&
                            into_clause(b, l + 1, SqlCompositeElementTypes.SQL_SELECT_INTO_CLAUSE));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // merge_statement ::= MERGE INTO table_primary USING table_primary ON '(' value_expression ')'
  //                     (WHEN MATCHED THEN UPDATE set_clause [where_clause] [DELETE where_clause]
  //                     | WHEN NOT MATCHED THEN INSERT [column_list] VALUES expression_list [where_clause])+
  static boolean merge_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_MERGE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_MERGE_STATEMENT, "<merge statement>");
    consumeToken(b, ORA_MERGE);
    boolean r = report_error_(b, consumeToken(b, ORA_INTO));
    r = r && report_error_(b, table_primary(b, l + 1));
    r = r && report_error_(b, consumeToken(b, ORA_USING));
    r = r && report_error_(b, table_primary(b, l + 1));
    // The ON condition goes through the same keyword_clause used for join conditions and becomes a
    // join-condition node.
    r = r && report_error_(b, OraExpressionParsing.keyword_clause(b, l + 1, ORA_ON, SqlCompositeElementTypes.SQL_JOIN_CONDITION_CLAUSE));
    // Each WHEN branch gets its own node; the loop ends at the first token that is not WHEN or
    // after a branch fails.
    while (r && nextTokenIs(b, ORA_WHEN)) {
      Marker when = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_WHEN_CLAUSE, null);
      consumeToken(b, ORA_WHEN);
      // matched is true unless NOT was consumed, so 'WHEN MATCHED' takes the UPDATE branch and
      // 'WHEN NOT MATCHED' the INSERT branch.
      boolean matched = !consumeToken(b, ORA_NOT);
      r = report_error_(b, consumeTokens(b, 0, ORA_MATCHED, ORA_THEN));
      if (r && matched) {
        r = report_error_(b, consumeToken(b, ORA_UPDATE) && set_clause(b, l + 1));
        // The WHERE is tried even when UPDATE SET failed, while DELETE WHERE requires the update
        // part to have parsed.
        where_clause(b, l + 1);
        if (r && consumeToken(b, ORA_DELETE)) report_error_(b, where_clause(b, l + 1));
      }
      else if (r) {
        r = report_error_(b, consumeToken(b, ORA_INSERT));
        // A '(' after INSERT is taken as the column list without a query check.
        if (r && nextTokenIs(b, ORA_LEFT_PAREN)) OraGeneratedParser.column_list_as_ref_list(b, l + 1);
        r = r && report_error_(b, consumeToken(b, ORA_VALUES));
        r = r && report_error_(b, OraExpressionParsing.expression_list(b, l + 1));
        // The branch's WHERE is optional.
        where_clause(b, l + 1);
      }
      exit_section_(b, l, when, true, true, null);
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /* ********************************************************** */
  // json_columns_clause ::= COLUMNS '(' json_column (',' json_column)* ')'
  public static boolean json_columns_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_COLUMNS)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_JSON_COLUMNS_CLAUSE, null);
    consumeToken(b, ORA_COLUMNS);
    boolean r = report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    // At least one column is required; the loop stops at the first column that fails, and then the
    // ')' is not checked.
    r = r && report_error_(b, json_column(b, l + 1));
    while (r && consumeToken(b, ORA_COMMA)) {
      r = report_error_(b, json_column(b, l + 1));
    }
    r = r && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // json_column ::= NESTED [PATH] string json_columns_clause
  //               | identifier (FOR ORDINALITY | [type_element] [FORMAT JSON] [EXISTS] [PATH string])
  private static boolean json_column(PsiBuilder b, int l) {
    // A NESTED column makes no column-definition node: it reads an optional PATH, a path string,
    // and then a further COLUMNS clause through json_columns_clause, so nesting can repeat.
    if (consumeToken(b, ORA_NESTED)) {
      consumeToken(b, ORA_PATH);
      boolean r = report_error_(b, consumeToken(b, SqlTokens.SQL_STRING_TOKEN));
      // Returns false when the string or the nested clause is missing, which also ends the outer
      // comma loop.
      return r && report_error_(b, json_columns_clause(b, l + 1));
    }
    Marker m = enter_section_(b, l, _NONE_, ORA_COLUMN_DEFINITION, "<column>");
    boolean r = parseIdentifier(b, l + 1);
    // FOR ORDINALITY ends the column definition; no type or path follows it.
    if (r && consumeTokens(b, 0, ORA_FOR, ORA_ORDINALITY)) {
      exit_section_(b, l, m, true, false, null);
      return true;
    }
    // A type is parsed only when the next token is not FORMAT, PATH or EXISTS, so 'c FORMAT JSON
    // PATH ...' has no type while 'c NUMBER PATH ...' does; a failed type_element is not reported.
    if (r && !nextTokenIs(b, ORA_FORMAT) && !nextTokenIs(b, ORA_PATH) && !nextTokenIs(b, ORA_EXISTS)) {
      OraDdlParsing.type_element(b, l + 1);
    }
    // The remaining optional parts are accepted only in the order FORMAT JSON, EXISTS, PATH
    // string.
    if (r) consumeTokens(b, 0, ORA_FORMAT, ORA_JSON);
    if (r) consumeToken(b, ORA_EXISTS);
    if (r && consumeToken(b, ORA_PATH)) report_error_(b, consumeToken(b, SqlTokens.SQL_STRING_TOKEN));
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // json_exists_on_error_clause ::= (ERROR | TRUE | FALSE) ON ERROR
  public static boolean json_exists_on_error_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_ERROR) && !nextTokenIs(b, ORA_TRUE) && !nextTokenIs(b, ORA_FALSE)) return false;
    // Both checks run before a marker opens, so a bare TRUE, FALSE or ERROR not followed by ON is
    // left for expression rules.
    if (b.lookAhead(1) != ORA_ON) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_JSON_EXISTS_ON_ERROR_CLAUSE, null);
    // advanceLexer consumes the checked ERROR, TRUE or FALSE token; ON is known to be next, so
    // only a missing ERROR can be reported.
    b.advanceLexer();
    report_error_(b, consumeTokens(b, 0, ORA_ON, ORA_ERROR));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // json_passing_clause ::= PASSING value_expression AS identifier (',' value_expression AS identifier)*
  public static boolean json_passing_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_PASSING)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_JSON_PASSING_CLAUSE, null);
    consumeToken(b, ORA_PASSING);
    boolean r = true;
    // The do-while always parses at least one 'expr AS name' after PASSING, and continues only
    // while each item completes and a comma follows.
    do {
      r = report_error_(b, value_expression(b, l + 1));
      r = r && report_error_(b, consumeToken(b, ORA_AS));
      r = r && report_error_(b, parseIdentifier(b, l + 1));
    }
    while (r && consumeToken(b, ORA_COMMA));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // xml_namespaces_clause ::= XMLNAMESPACES '(' (string AS identifier | DEFAULT string) (',' ...)* ')'
  public static boolean xml_namespaces_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_XMLNAMESPACES)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_XML_NAMESPACES_CLAUSE, null);
    consumeToken(b, ORA_XMLNAMESPACES);
    boolean r = report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    // Items are read until no comma follows; a failed item sets r to false, which ends the loop
    // and skips the check for ')'.
    while (r) {
      // DEFAULT introduces the default namespace string with no AS name; every other item is
      // 'string AS identifier'.
      if (consumeToken(b, ORA_DEFAULT)) {
        r = report_error_(b, consumeToken(b, SqlTokens.SQL_STRING_TOKEN));
      }
      else {
        r = report_error_(b, consumeToken(b, SqlTokens.SQL_STRING_TOKEN));
        r = r && report_error_(b, consumeToken(b, ORA_AS));
        r = r && report_error_(b, parseIdentifier(b, l + 1));
      }
      if (!consumeToken(b, ORA_COMMA)) break;
    }
    r = r && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // xml_columns_clause ::= COLUMNS xml_column (',' xml_column)*
  // xml_column ::= identifier (FOR ORDINALITY | type_element [PATH string] [DEFAULT value_expression])
  public static boolean xml_columns_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_COLUMNS)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_XML_COLUMNS_CLAUSE, null);
    consumeToken(b, ORA_COLUMNS);
    boolean r = true;
    // Each pass builds one column-definition node, closed as a success so partial columns stay in
    // the tree; the loop continues only when the column parsed fully and a comma follows.
    do {
      Marker column = enter_section_(b, l, _NONE_, ORA_COLUMN_DEFINITION, "<column>");
      r = report_error_(b, parseIdentifier(b, l + 1));
      // FOR ORDINALITY replaces the type; otherwise a type is required, followed by an optional
      // PATH string and then an optional DEFAULT expression, in that order.
      if (r && !consumeTokens(b, 0, ORA_FOR, ORA_ORDINALITY)) {
        r = report_error_(b, OraDdlParsing.type_element(b, l + 1));
        if (r && consumeToken(b, ORA_PATH)) r = report_error_(b, consumeToken(b, SqlTokens.SQL_STRING_TOKEN));
        if (r && consumeToken(b, ORA_DEFAULT)) r = report_error_(b, value_expression(b, l + 1));
      }
      exit_section_(b, l, column, true, true, null);
    }
    while (r && consumeToken(b, ORA_COMMA));
    // Once COLUMNS has been consumed the clause always returns true, with column errors reported
    // inside.
    exit_section_(b, l, m, true, true, null);
    return true;
  }
}
