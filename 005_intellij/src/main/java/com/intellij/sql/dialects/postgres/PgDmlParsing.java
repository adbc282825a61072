/*
 * Builds PostgreSQL query and data-change syntax into a PSI tree on a PsiBuilder: each rule opens
 * a marker with enter_section_, consumes tokens and closes it with exit_section_, which keeps the
 * node, keeps it with an error, or rolls back. Control enters at dml_statement, which dispatches
 * to the SELECT path (top_query_expression, then query_primary and the compound tails) or to
 * INSERT, UPDATE and DELETE, all three of which reuse the query, FROM, WHERE and RETURNING rules.
 * Most clause rules return true as soon as their leading keyword is present and report missing
 * parts in place, so the caller keeps parsing. The builder's token position is the only shared
 * state, and isPl changes how INTO is read.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlGeneratedParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.postgres.PgExpressionParsing.value_expression;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * The query and data-change rules of PostgreSQL: SELECT with WITH, DISTINCT [ON], compound operators, joins with
 * LATERAL and ONLY, GROUP BY, HAVING, WINDOW, ORDER BY, LIMIT, OFFSET and FETCH; VALUES and TABLE; INSERT with
 * ON CONFLICT and RETURNING, UPDATE and DELETE with their FROM and USING lists; the JSON and XML clauses. As in the
 * other rule classes, {@code X_0(b, l, priority)} takes the tails of a left-recursive rule after an operand already
 * parsed.
 */
public class PgDmlParsing {

  /* ********************************************************** */
  // dml_statement ::= [with_clause] (select | insert | update | delete)
  public static boolean dml_statement(PsiBuilder b, int l) {
    // recursion_guard_ makes the rule fail once the nesting level l passes the builder's limit, so
    // deeply nested input cannot overflow the stack.
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    // The WITH is routed to with_dml_statement only when the forward scan finds a data-change
    // keyword first; for "WITH x AS (SELECT 1) DELETE FROM t" the SELECT sits at depth 1 and
    // DELETE at depth 0, so the scan returns false, whereas a query-led WITH is parsed by
    // select_statement itself through top_query_expression.
    if (nextTokenIs(b, PG_WITH) && !withLeadsToQuery(b)) return with_dml_statement(b, l + 1);
    // The alternatives each check their leading keyword first and return false without consuming,
    // so their order only matters for speed.
    boolean r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    return r;
  }

  // with_dml_statement ::= with_clause (insert | update | delete)
  private static boolean with_dml_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, PG_WITH_DML_STATEMENT, null);
    with_clause(b, l + 1);
    // Short-circuit evaluation runs only the rule whose keyword is actually next.
    boolean r = insert_statement(b, l + 1) || update_statement(b, l + 1) || delete_statement(b, l + 1);
    // The result is passed as true, so the node is always completed and the method succeeds even
    // when nothing follows the WITH clause.
    exit_section_(b, l, m, true, r, null);
    return true;
  }

  /**
   * Whether the WITH clause ahead is followed by a query rather than by a data change: the first word after the
   * clause's parenthesized queries at depth 0.
   */
  private static boolean withLeadsToQuery(PsiBuilder b) {
    // depth counts '(' minus ')' seen so far, so keywords inside the named queries' bodies are
    // ignored.
    int depth = 0;
    // The scan starts at offset 1 because the current token is the WITH itself.
    for (int i = 1; ; i++) {
      IElementType t = b.lookAhead(i);
      // Reaching the end or a semicolon without a deciding keyword falls back to the query
      // reading, whose rules then report what is wrong.
      if (t == null || t == PG_SEMICOLON) return true;
      if (t == PG_LEFT_PAREN) depth++;
      else if (t == PG_RIGHT_PAREN) depth--;
      else if (depth == 0 && (t == PG_INSERT || t == PG_UPDATE || t == PG_DELETE)) return false;
      else if (depth == 0 && (t == PG_SELECT || t == PG_VALUES || t == PG_TABLE)) return true;
    }
  }

  // select_statement ::= top_query_expression
  static boolean select_statement(PsiBuilder b, int l) {
    // The quick check fails before any marker is opened, and names the expected construct for
    // error messages.
    if (!nextTokenIs(b, "<select statement>", PG_SELECT, PG_WITH, PG_VALUES, PG_TABLE, PG_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_SELECT_STATEMENT, "<select statement>");
    boolean r = top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Only the token just after the current one is inspected; callers use it while standing on '('
   * to tell "(SELECT ..." or "(WITH ..." from a parenthesized join or column list.
   */
  static boolean lookAheadIsQuery(PsiBuilder b) {
    IElementType next = b.lookAhead(1);
    return next == PG_SELECT || next == PG_VALUES || next == PG_WITH || next == PG_TABLE;
  }

  /* ********************************************************** */
  // top_query_expression ::= [with_clause] query_expression order_by_tail
  public static boolean top_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_QUERY_EXPRESSION, "<query expression>");
    // The WITH clause is optional; its success is remembered so that a bare WITH still yields a
    // node.
    boolean with = with_clause(b, l + 1);
    boolean r = query_expression(b, l + 1, -1);
    // A WITH clause with no query after it is flagged here, yet the method still succeeds so the
    // WITH node is kept.
    if (!r && with) report_error_(b, false);
    // ORDER BY, LIMIT, OFFSET, FETCH and locking clauses are read only after a real query, and
    // they apply to the whole compound expression.
    if (r) order_by_tail(b, l + 1);
    exit_section_(b, l, m, r || with, false, null);
    return r || with;
  }

  // query_expression ::= query_primary query_expression_0
  static boolean query_expression(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    // Without a primary there is nothing to attach compound tails to, so the rule fails outright.
    if (!query_primary(b, l + 1)) return false;
    return query_expression_0(b, l + 1, priority);
  }

  /**
   * The compound tails after a query: UNION and EXCEPT (priority 0) and INTERSECT (1, binding tighter), each with
   * [ALL | DISTINCT], wrapping the query before it. Always true.
   */
  public static boolean query_expression_0(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "query_expression_0")) return false;
    while (true) {
      // A _LEFT_ section starts before the node already parsed, so the union node wraps the query
      // to its left.
      Marker m = enter_section_(b, l, _LEFT_, null);
      // Worked precedence: called with -1, "a UNION b INTERSECT c" takes UNION as p = 0, and the
      // right side is parsed with priority 0, where UNION is refused but INTERSECT (p = 1) is
      // taken, giving a UNION (b INTERSECT c); for "a INTERSECT b UNION c" the right side at
      // priority 1 accepts nothing, then the loop sees UNION and wraps (a INTERSECT b) UNION c.
      int p = priority < 0 && nextTokenIsFast(b, PG_UNION, PG_EXCEPT) ? 0 : priority < 1 && nextTokenIs(b, PG_INTERSECT) ? 1 : -1;
      if (p >= 0) {
        b.advanceLexer();
        // At most one of ALL and DISTINCT is taken.
        if (!consumeToken(b, PG_ALL)) consumeToken(b, PG_DISTINCT);
        // A missing right operand is reported but the union node is still made.
        report_error_(b, query_primary(b, l + 1) && query_expression_0(b, l + 1, p));
      }
      // With no operator, p is negative and the left marker is dropped without a node.
      exit_section_(b, l, m, PG_UNION_EXPRESSION, p >= 0, false, null);
      if (p < 0) break;
    }
    return true;
  }

  // query_primary ::= simple_query | values_expression | TABLE table_reference | parenthesized_query
  static boolean query_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_primary")) return false;
    boolean r = simple_query(b, l + 1);
    if (!r) r = values_expression(b, l + 1);
    // TABLE t is tried only after the SELECT and VALUES forms have declined.
    if (!r && nextTokenIs(b, PG_TABLE)) {
      Marker m = enter_section_(b, l, _NONE_, PG_EXPLICIT_TABLE_EXPRESSION, null);
      consumeToken(b, PG_TABLE);
      consumeToken(b, PG_ONLY);
      report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
      // Result and pin are both true, so TABLE with a bad or missing name still yields a node.
      exit_section_(b, l, m, true, true, null);
      r = true;
    }
    // A '(' not directly followed by a query keyword is left unconsumed for the caller, which may
    // read it as a parenthesized join.
    if (!r && nextTokenIs(b, PG_LEFT_PAREN) && lookAheadIsQuery(b)) r = parenthesized_query(b, l + 1);
    return r;
  }

  // parenthesized_query ::= '(' top_query_expression ')'
  static boolean parenthesized_query(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_PARENTHESIZED_QUERY_EXPRESSION, null);
    boolean r = consumeToken(b, PG_LEFT_PAREN);
    r = r && top_query_expression(b, l + 1);
    // p marks that '(' and the inner query were read; from there the node is pinned, so a missing
    // ')' is reported without losing the node.
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, PG_RIGHT_PAREN));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // with_clause ::= WITH [RECURSIVE] named_query (',' named_query)*
  static boolean with_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_WITH_CLAUSE, null);
    consumeToken(b, PG_WITH);
    // RECURSIVE is optional and leaves no node of its own.
    consumeToken(b, PG_RECURSIVE);
    boolean r = report_error_(b, named_query(b, l + 1));
    // The list ends at the first named query that fails, after its error is reported.
    while (r && consumeToken(b, PG_COMMA)) {
      r = report_error_(b, named_query(b, l + 1));
    }
    // The WITH node is always completed once WITH was seen.
    exit_section_(b, l, m, true, false, null);
    return true;
  }

  // named_query ::= identifier [column_alias_list] AS [[NOT] MATERIALIZED] '(' (top_query_expression | dml) ')'
  static boolean named_query(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query")) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_NAMED_QUERY_DEFINITION, "<named query>");
    boolean r = parseIdentifier(b, l + 1);
    // Once the name is read the definition is pinned and its later gaps are reported inside it.
    boolean p = r;
    if (r) SqlGeneratedParser.column_alias_list(b, l + 1);
    r = r && report_error_(b, consumeToken(b, PG_AS));
    if (r) {
      // NOT and MATERIALIZED are each optional on their own, covering both "AS MATERIALIZED" and
      // "AS NOT MATERIALIZED".
      consumeToken(b, PG_NOT);
      consumeToken(b, PG_MATERIALIZED);
    }
    // A '(' followed by a non-query token is read as a data-change body, e.g. "AS (DELETE FROM t
    // RETURNING *)", where the token after '(' is DELETE.
    if (r && nextTokenIs(b, PG_LEFT_PAREN) && !lookAheadIsQuery(b)) {
      consumeToken(b, PG_LEFT_PAREN);
      r = report_error_(b, insert_statement(b, l + 1) || update_statement(b, l + 1) || delete_statement(b, l + 1));
      r = r && report_error_(b, consumeToken(b, PG_RIGHT_PAREN));
    }
    else {
      // Otherwise the body must be a parenthesized query, which also reports a missing '('; when
      // AS was missing, r stays false and only the pin keeps the node.
      r = r && report_error_(b, parenthesized_query(b, l + 1));
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // values_expression ::= VALUES row (',' row)*
  static boolean values_expression(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_VALUES)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_VALUES_EXPRESSION, null);
    consumeToken(b, PG_VALUES);
    // Each row is read as a single value expression; the list stops at the first row that fails.
    boolean r = report_error_(b, value_expression(b, l + 1));
    while (r && consumeToken(b, PG_COMMA)) {
      r = report_error_(b, value_expression(b, l + 1));
    }
    // Once VALUES is present the node is always kept and the rule succeeds.
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /* ********************************************************** */
  // simple_query ::= select_clause [into_clause] [table_expression]
  static boolean simple_query(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query")) return false;
    if (!nextTokenIs(b, PG_SELECT)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_ATOM_QUERY_EXPRESSION, "<query>");
    boolean r = select_clause(b, l + 1);
    // INTO and the FROM...WINDOW part are optional and taken in this order after the select list.
    if (r) {
      into_clause(b, l + 1);
      table_expression(b, l + 1);
    }
    // Pinned, so a SELECT clause always keeps its node whatever follows.
    exit_section_(b, l, m, r, true, null);
    return r;
  }

  // select_clause ::= SELECT [ALL | DISTINCT [ON '(' value_expression (',' value_expression)* ')']] [select_item (',' select_item)*]
  static boolean select_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_SELECT)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_SELECT_CLAUSE, null);
    consumeToken(b, PG_SELECT);
    // DISTINCT is examined only when ALL was not taken, and gets its own node that also holds the
    // ON list.
    if (!consumeToken(b, PG_ALL) && nextTokenIs(b, PG_DISTINCT)) {
      Marker distinct = enter_section_(b, l, _NONE_, PG_DISTINCT_CLAUSE, null);
      consumeToken(b, PG_DISTINCT);
      // The ON list is the parenthesized expressions after DISTINCT ON; a missing list is reported
      // inside the DISTINCT node.
      if (consumeToken(b, PG_ON)) report_error_(b, PgExpressionParsing.parenthesized_values_expr(b, l + 1));
      exit_section_(b, l, distinct, true, true, null);
    }
    // a select list may be empty in PostgreSQL: select from t
    if (select_item(b, l + 1)) {
      boolean r = true;
      // After the first item, each comma must be followed by another item; a missing one is
      // reported and ends the list.
      while (r && consumeToken(b, PG_COMMA)) {
        r = report_error_(b, select_item(b, l + 1));
      }
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // select_item ::= value_expression [[AS] identifier]   ('*' and 't.*' are references that the driver reads)
  static boolean select_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item")) return false;
    // A plain marker is opened before the expression so that an alias node can start at the
    // expression.
    Marker m = b.mark();
    if (!value_expression(b, l + 1)) {
      // Dropping the marker on failure leaves no node and nothing consumed by this rule.
      m.drop();
      return false;
    }
    // alias_tail receives the open marker and the alias node type to settle the optional [AS]
    // name.
    SqlGeneratedParser.alias_tail(b, l, m, PG_SELECT_ALIAS_DEFINITION, false);
    return true;
  }

  // into_clause ::= INTO [TEMP | TEMPORARY | UNLOGGED] [TABLE] table_reference   (in PL/pgSQL: INTO [STRICT] targets)
  static boolean into_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_INTO)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_SELECT_INTO_CLAUSE, null);
    consumeToken(b, PG_INTO);
    // Inside a PL/pgSQL body INTO names the variables that receive the row, with optional STRICT;
    // elsewhere it creates a new table.
    if (isPl(b, l)) {
      consumeToken(b, PG_STRICT);
      SqlGeneratedParser.simple_list(b, l + 1, PgExpressionParsing::value_expression);
    }
    else {
      // At most one of TEMP, TEMPORARY and UNLOGGED is taken, then an optional TABLE.
      if (!consumeToken(b, PG_TEMP) && !consumeToken(b, PG_TEMPORARY)) consumeToken(b, PG_UNLOGGED);
      consumeToken(b, PG_TABLE);
      report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // table_expression ::= [from_clause] [where_clause] [group_by_clause] [having_clause] [window_clause]
  static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    // One of the five keywords must come next, otherwise no table expression node is made.
    if (!nextTokenIs(b, "<table expression>", PG_FROM, PG_WHERE, PG_GROUP, PG_HAVING, PG_WINDOW)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_TABLE_EXPRESSION, null);
    // The clauses are tried in the fixed order FROM, WHERE, GROUP BY, HAVING, WINDOW; a clause out
    // of that order is left for the caller.
    from_clause(b, l + 1);
    where_clause(b, l + 1);
    // GROUP is checked here because list_clause consumes its keyword unchecked and would otherwise
    // make an empty node.
    if (nextTokenIs(b, PG_GROUP)) list_clause(b, l, PG_GROUP, PG_GROUP_BY_CLAUSE);
    PgExpressionParsing.keyword_clause(b, l, PG_HAVING, PG_HAVING_CLAUSE);
    window_clause(b, l + 1);
    exit_section_(b, l, m, true, false, null);
    return true;
  }

  static boolean where_clause(PsiBuilder b, int l) {
    // Two tokens are examined so that WHERE CURRENT OF is told apart from an ordinary WHERE
    // condition.
    if (nextTokenIs(b, PG_WHERE) && b.lookAhead(1) == PG_CURRENT) {
      // WHERE CURRENT OF cursor
      Marker m = enter_section_(b, l, _NONE_, PG_WHERE_CLAUSE, null);
      // Both tokens are known to be present, so consumeTokens takes them together.
      consumeTokens(b, 0, PG_WHERE, PG_CURRENT);
      report_error_(b, consumeToken(b, PG_OF));
      // The name after OF is a cursor reference, not a column expression.
      report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    return PgExpressionParsing.keyword_clause(b, l, PG_WHERE, PG_WHERE_CLAUSE);
  }

  /**
   * keyword BY value_expression (',' value_expression)*, as a clause of the type.
   */
  private static boolean list_clause(PsiBuilder b, int l, IElementType keyword, IElementType type) {
    // The caller must have checked that keyword is next, since it is consumed here without a test.
    Marker m = enter_section_(b, l, _NONE_, type, null);
    consumeToken(b, keyword);
    // A missing BY is reported and the rest of the clause is skipped.
    boolean r = report_error_(b, consumeToken(b, PG_BY));
    // An optional ALL or DISTINCT may follow BY, as in GROUP BY DISTINCT.
    if (r && !consumeToken(b, PG_ALL)) consumeToken(b, PG_DISTINCT);
    r = r && report_error_(b, value_expression(b, l + 1));
    // Each comma needs another expression; a failed one is reported and ends the list.
    while (r && consumeToken(b, PG_COMMA)) {
      r = report_error_(b, value_expression(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // window_clause ::= WINDOW identifier AS window_spec (',' identifier AS window_spec)*
  static boolean window_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_WINDOW)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_WINDOW_CLAUSE, null);
    consumeToken(b, PG_WINDOW);
    boolean r;
    // The do-while reads at least one window definition after WINDOW.
    do {
      Marker def = enter_section_(b, l, _NONE_, PG_WINDOW_DEFINITION, null);
      r = report_error_(b, parseIdentifier(b, l + 1));
      r = r && report_error_(b, consumeToken(b, PG_AS));
      r = r && report_error_(b, window_spec(b, l + 1));
      // Each definition node is kept even when incomplete; the loop goes on to the next comma only
      // if the last one was whole.
      exit_section_(b, l, def, true, true, null);
    }
    while (r && consumeToken(b, PG_COMMA));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // from_clause ::= FROM comma_join_expression
  static boolean from_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_FROM)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_FROM_CLAUSE, null);
    consumeToken(b, PG_FROM);
    // A FROM with no table after it is reported, but the clause node is kept.
    report_error_(b, comma_join_expression(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // comma_join_expression ::= join_expression (',' join_expression)*   (tables listed with commas are a cross join)
  static boolean comma_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression")) return false;
    Marker list = b.mark();
    // Priority -1 lets join_expression_0 take any chain of JOINs within each comma-separated item.
    boolean r = join_expression(b, l + 1, -1);
    if (!r) {
      list.drop();
      return false;
    }
    while (consumeToken(b, PG_COMMA)) {
      r = report_error_(b, join_expression(b, l + 1, -1));
      // Worked nesting: for "FROM a, b, c" the first node covers "a, b", precede opens a marker
      // before it, and the second covers "(a, b), c"; a single item "a" makes no join node at all.
      list.done(PG_JOIN_EXPRESSION);
      list = list.precede();
      // After a failed item the node over the dangling comma is still closed before the loop
      // stops.
      if (!r) break;
    }
    // The marker left open by the last precede is always dropped.
    list.drop();
    return true;
  }

  // join_expression ::= table_primary join_expression_0
  public static boolean join_expression(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "join_expression")) return false;
    // The first table must parse for any join to follow.
    if (!table_primary(b, l + 1)) return false;
    return join_expression_0(b, l + 1, priority);
  }

  /**
   * The join tails after a table already parsed: join_operator table_primary [join_condition], each wrapping the
   * table or join before it. Always true.
   */
  public static boolean join_expression_0(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "join_expression_0")) return false;
    // priority is not changed in the loop, so with priority 0 or above no join tails are read at
    // all.
    while (priority < 0) {
      Marker m = enter_section_(b, l, _LEFT_, null);
      // join_operator decides whether a JOIN form follows; when it does not, the loop ends below.
      boolean r = SqlGeneratedParser.join_operator(b);
      if (r) {
        // A missing right-hand table is reported but the join node is still made.
        report_error_(b, table_primary(b, l + 1));
        // The ON or USING condition is optional here.
        join_condition(b, l + 1);
      }
      // Worked nesting: "a JOIN b ON x JOIN c USING (k)" wraps twice to give (a JOIN b) JOIN c.
      exit_section_(b, l, m, PG_JOIN_EXPRESSION, r, false, null);
      if (!r) break;
    }
    return true;
  }

  // join_condition ::= ON value_expression | USING '(' column_list ')'
  static boolean join_condition(PsiBuilder b, int l) {
    // ON is handled by the shared keyword clause rule with the join condition node type.
    if (nextTokenIs(b, PG_ON)) {
      return PgExpressionParsing.keyword_clause(b, l, PG_ON, PG_JOIN_CONDITION_CLAUSE);
    }
    if (nextTokenIs(b, PG_USING)) {
      Marker m = enter_section_(b, l, _NONE_, PG_USING_CLAUSE, null);
      consumeToken(b, PG_USING);
      report_error_(b, PgGeneratedParser.column_list_as_ref_list(b, l + 1));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    // Neither ON nor USING: nothing is consumed and the join has no condition.
    return false;
  }

  // table_primary ::= [LATERAL] ('(' (query | join) ')' [alias] | function_call [WITH ORDINALITY] [alias])
  //                 | [ONLY] table_reference ['*'] [alias] [TABLESAMPLE method '(' args ')']
  static boolean table_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary")) return false;
    // LATERAL is consumed without a node of its own, before either the parenthesized or the named
    // form.
    consumeToken(b, PG_LATERAL);
    // Every '(' here goes to the driver, which chooses between a parenthesized query and a
    // parenthesized join.
    if (nextTokenIs(b, PG_LEFT_PAREN)) return parseParenContentQorJ(b, l + 1);
    // m is opened before the item so that an alias node can cover the table or call together with
    // its alias.
    Marker m = b.mark();
    boolean only = consumeToken(b, PG_ONLY);
    // The function-call form applies only without ONLY and when a possibly dotted name is directly
    // followed by '(', e.g. "generate_series(1, 3)".
    if (!only && nextTokenIsFast(b, SqlTokens.SQL_IDENT, SqlTokens.SQL_IDENT_DELIMITED) && isCallAhead(b)) {
      Marker call = enter_section_(b, l, _NONE_, PG_TABLE_PROCEDURE_CALL_EXPRESSION, null);
      boolean r = SqlGeneratedParser.primary_expression(b, l + 1);
      // The call node is kept only when primary_expression read it.
      exit_section_(b, l, call, r, false, null);
      // WITH ORDINALITY needs both tokens, so a WITH that begins something else is not consumed.
      if (r && nextTokenIs(b, PG_WITH) && b.lookAhead(1) == PG_ORDINALITY) consumeTokens(b, 0, PG_WITH, PG_ORDINALITY);
      SqlGeneratedParser.alias_tail(b, l, m, PG_FROM_ALIAS_DEFINITION, true);
      return r;
    }
    // a reserved word (WHERE, ORDER...) names no table unless quoted
    if (reservedKeywordHereCondition(b, l + 1) || !parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) {
      // ONLY with no table after it is reported.
      if (only) report_error_(b, false);
      m.drop();
      // The marker is dropped without rollback, so after ONLY the rule still reports success
      // because tokens were taken.
      return only;
    }
    // An optional '*' may follow the table name.
    consumeToken(b, PG_OP_MUL);
    SqlGeneratedParser.alias_tail(b, l, m, PG_FROM_ALIAS_DEFINITION, true);
    // TABLESAMPLE takes a sampling method name and its parenthesized arguments.
    if (nextTokenIs(b, PG_TABLESAMPLE)) {
      Marker sample = enter_section_(b, l, _NONE_, PG_TABLE_SAMPLE_CLAUSE, null);
      consumeToken(b, PG_TABLESAMPLE);
      boolean r = report_error_(b, parseReference(b, l + 1, PgElementTypes.Extra.PG_SAMPLING_METHOD_REFERENCE));
      r = r && report_error_(b, PgExpressionParsing.parenthesized_values_expr(b, l + 1));
      // REPEATABLE and its parenthesized seed are read only after the method's arguments were
      // read.
      if (r && consumeToken(b, PG_REPEATABLE)) report_error_(b, PgExpressionParsing.parenthesized_values_expr(b, l + 1));
      exit_section_(b, l, sample, true, true, null);
    }
    return true;
  }

  /**
   * Whether a (possibly qualified) name ahead is followed by '(': a function called in FROM.
   */
  private static boolean isCallAhead(PsiBuilder b) {
    // i starts at 1, the token after the first name, and each "." plus name pair is skipped by
    // stepping 2: for "s.f(" offset 1 is '.', i becomes 3, and offset 3 is '('; for "s.t x" offset
    // 3 is a name, so the result is false.
    int i = 1;
    while (b.lookAhead(i) == PG_DOT) i += 2;
    return b.lookAhead(i) == PG_LEFT_PAREN;
  }

  /**
   * A parenthesized query or join with its optional alias: the first of the two readings of '(' that the driver
   * weighs (see PgParser.parseParenContentQorJ).
   */
  public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    Marker m = b.mark();
    // The token after '(' picks the reading: a query keyword means a parenthesized query, anything
    // else a parenthesized join.
    boolean r = lookAheadIsQuery(b) ? parenthesized_query(b, l + 1) : parenthesized_join(b, l + 1);
    if (!r) {
      // Dropping the marker on failure leaves no alias node.
      m.drop();
      return false;
    }
    SqlGeneratedParser.alias_tail(b, l, m, PG_FROM_ALIAS_DEFINITION, true);
    return true;
  }

  // parenthesized_join ::= '(' comma_join_expression ')'
  static boolean parenthesized_join(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, PG_PARENTHESIZED_JOIN_EXPRESSION, null);
    // Callers have already checked '(' is next; if it is not, r and p are false and the section is
    // rolled back.
    boolean r = consumeToken(b, PG_LEFT_PAREN);
    r = r && comma_join_expression(b, l + 1);
    // p marks that the inner join list was read, so a missing ')' is reported without losing the
    // node.
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, PG_RIGHT_PAREN));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * ORDER BY, LIMIT, OFFSET or FETCH after a parenthesized query, which then holds the query before it.
   */
  public static boolean left_inner_table_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "left_inner_table_op_tail")) return false;
    // FOR is in the list, but order_by_tail takes it only before UPDATE, SHARE, NO or KEY;
    // otherwise r is false and the section is rolled back.
    if (!nextTokenIs(b, "<query tail>", PG_ORDER, PG_LIMIT, PG_OFFSET, PG_FETCH, PG_FOR)) return false;
    // The _LEFT_ section starts before the parenthesized query, so the new query expression node
    // holds it together with its tails.
    Marker m = enter_section_(b, l, _LEFT_, PG_QUERY_EXPRESSION, null);
    boolean r = order_by_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // order_by_tail ::= [order_by_clause] [limit_clause] [offset_clause] [fetch_clause] [locking_clause]   (true when any is there)
  public static boolean order_by_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_tail")) return false;
    // r becomes true as soon as any one of the tail clauses is read.
    boolean r = order_by_clause(b, l + 1);
    // LIMIT and OFFSET come in either order
    for (int i = 0; i < 2; i++) {
      if (limit_clause(b, l + 1)) r = true;
      if (offset_clause(b, l + 1)) r = true;
    }
    // FETCH is looked for only after LIMIT and OFFSET.
    if (fetch_clause(b, l + 1)) r = true;
    while (locking_clause(b, l + 1)) r = true;
    return r;
  }

  // order_by_clause ::= ORDER BY order_expression (',' order_expression)*
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_ORDER)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_ORDER_BY_CLAUSE, null);
    consumeToken(b, PG_ORDER);
    boolean r = report_error_(b, consumeToken(b, PG_BY));
    // A missing BY skips the first sort expression but the clause node is kept.
    r = r && report_error_(b, order_expression(b, l + 1));
    while (r && consumeToken(b, PG_COMMA)) {
      r = report_error_(b, order_expression(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // order_expression ::= value_expression [ASC | DESC | USING operator] [NULLS (FIRST | LAST)]
  public static boolean order_expression(PsiBuilder b, int l) {
    // The rule fails, consuming nothing of its own, only when no expression starts here.
    if (!value_expression(b, l + 1)) return false;
    // ASC, DESC and USING operator are mutually exclusive, since each is tried only when the ones
    // before it were absent.
    if (!consumeToken(b, PG_ASC) && !consumeToken(b, PG_DESC) && consumeToken(b, PG_USING)) {
      report_error_(b, PgGeneratedParser.operator_ref(b, l + 1));
    }
    // NULLS must be followed by FIRST or LAST, otherwise the gap is reported.
    if (consumeToken(b, PG_NULLS) && !consumeToken(b, PG_FIRST)) report_error_(b, consumeToken(b, PG_LAST));
    return true;
  }

  // limit_clause ::= LIMIT (value_expression | ALL)
  static boolean limit_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_LIMIT)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_LIMIT_CLAUSE, null);
    consumeToken(b, PG_LIMIT);
    // LIMIT ALL is taken before any expression is tried.
    if (!consumeToken(b, PG_ALL)) report_error_(b, value_expression(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // offset_clause ::= OFFSET value_expression [ROW | ROWS]
  static boolean offset_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_OFFSET)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_OFFSET_CLAUSE, null);
    consumeToken(b, PG_OFFSET);
    report_error_(b, value_expression(b, l + 1));
    // ROW or ROWS after the offset is optional.
    if (!consumeToken(b, PG_ROW)) consumeToken(b, PG_ROWS);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // fetch_clause ::= FETCH (FIRST | NEXT) [value_expression] (ROW | ROWS) (ONLY | WITH TIES)
  static boolean fetch_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_FETCH)) return false;
    // The FETCH clause is recorded with the same node type as LIMIT.
    Marker m = enter_section_(b, l, _NONE_, PG_LIMIT_CLAUSE, null);
    consumeToken(b, PG_FETCH);
    boolean r = report_error_(b, consumeToken(b, PG_FIRST) || consumeToken(b, PG_NEXT));
    // The row count is optional and skipped when ROW or ROWS follows FETCH FIRST directly, as in
    // "FETCH FIRST ROW ONLY".
    if (r && !nextTokenIsFast(b, PG_ROW, PG_ROWS)) value_expression(b, l + 1);
    r = r && report_error_(b, consumeToken(b, PG_ROW) || consumeToken(b, PG_ROWS));
    // The clause ends with either ONLY or the two tokens WITH TIES.
    if (r) report_error_(b, consumeToken(b, PG_ONLY) || consumeTokens(b, 0, PG_WITH, PG_TIES));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // locking_clause ::= FOR [NO KEY] UPDATE | FOR [KEY] SHARE [OF table (',' table)*] [NOWAIT | SKIP LOCKED]
  static boolean locking_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_FOR)) return false;
    IElementType next = b.lookAhead(1);
    // A second token is checked so that a FOR that does not start a locking clause is left
    // untouched.
    if (next != PG_UPDATE && next != PG_SHARE && next != PG_NO && next != PG_KEY) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_UPDATABILITY_CLAUSE, null);
    consumeToken(b, PG_FOR);
    // NO must be followed by KEY, as in FOR NO KEY UPDATE; without NO an optional KEY is taken, as
    // in FOR KEY SHARE.
    if (consumeToken(b, PG_NO)) report_error_(b, consumeToken(b, PG_KEY));
    else consumeToken(b, PG_KEY);
    report_error_(b, consumeToken(b, PG_UPDATE) || consumeToken(b, PG_SHARE));
    if (consumeToken(b, PG_OF)) {
      // The OF list holds table references only.
      SqlGeneratedParser.simple_list(b, l + 1, (b1, l1) -> parseReference(b1, l1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    }
    // NOWAIT is tried first; otherwise SKIP must be followed by LOCKED.
    if (!consumeToken(b, PG_NOWAIT) && consumeToken(b, PG_SKIP)) report_error_(b, consumeToken(b, PG_LOCKED));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // window_spec ::= '(' [window_reference] [PARTITION BY value_expression (',' value_expression)*] [order_by_clause]
  //                 [(RANGE | ROWS | GROUPS) frame] ')'
  public static boolean window_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_spec")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    // The section has no node type, so the clauses inside attach directly to the caller's node.
    Marker m = enter_section_(b, l, _NONE_, null, "<window>");
    consumeToken(b, PG_LEFT_PAREN);
    // A name right after '(' refers to an existing window, as in "OVER (w ORDER BY x)".
    if (nextTokenIsFast(b, SqlTokens.SQL_IDENT, SqlTokens.SQL_IDENT_DELIMITED)) {
      parseReference(b, l + 1, SqlCompositeElementTypes.SQL_WINDOW_REFERENCE);
    }
    // PARTITION is checked here because list_clause consumes its keyword unchecked.
    if (nextTokenIs(b, PG_PARTITION)) list_clause(b, l, PG_PARTITION, PG_PARTITION_BY_CLAUSE);
    order_by_clause(b, l + 1);
    if (nextTokenIsFast(b, PG_RANGE, PG_ROWS, PG_GROUPS)) {
      Marker frame = enter_section_(b, l, _NONE_, PG_FRAME_CLAUSE, null);
      // The frame's bounds and exclusion are read as they come, up to the closing parenthesis.
      b.advanceLexer();
      // Each pass consumes an expression or, failing that, one raw token, stopping at ')', ';' or
      // the end of input.
      while (!b.eof() && !nextTokenIs(b, PG_RIGHT_PAREN) && !nextTokenIs(b, PG_SEMICOLON)) {
        if (!value_expression(b, l + 1)) b.advanceLexer();
      }
      exit_section_(b, l, frame, true, true, null);
    }
    // A missing ')' is reported but the window is still kept.
    report_error_(b, consumeToken(b, PG_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /* ********************************************************** */
  // insert_statement ::= INSERT INTO table_reference [AS identifier] ['(' column_list ')'] [OVERRIDING (SYSTEM | USER) VALUE]
  //                      (DEFAULT VALUES | top_query_expression) [on_conflict_clause] [returning_clause]
  static boolean insert_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_INSERT)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_INSERT_STATEMENT, "<insert statement>");
    consumeToken(b, PG_INSERT);
    // the rest is the statement's DML instruction: its target table with its columns, its values
    Marker instruction = b.mark();
    boolean r = report_error_(b, consumeToken(b, PG_INTO));
    if (r) {
      // list spans the table and its column list; target spans only the table and an AS alias, so
      // the alias node covers "t AS x".
      Marker list = b.mark();
      Marker target = b.mark();
      r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
      if (r && consumeToken(b, PG_AS)) {
        report_error_(b, parseIdentifier(b, l + 1));
        target.done(PG_INSERT_INTO_TARGET_ALIAS_DEFINITION);
      }
      else {
        target.drop();
      }
      // A parenthesis is read as a column list only when no query keyword follows it: "INSERT INTO
      // t (a, b) VALUES ..." gives columns, "INSERT INTO t (SELECT ...)" leaves the query to the
      // rule further down.
      if (r && nextTokenIs(b, PG_LEFT_PAREN) && !lookAheadIsQuery(b)) PgGeneratedParser.column_list_as_ref_list(b, l + 1);
      // The column list node is completed whenever INTO was read, even if the table name failed.
      list.done(PG_TABLE_COLUMN_LIST);
    }
    if (r && nextTokenIs(b, PG_OVERRIDING)) {
      Marker overriding = enter_section_(b, l, _NONE_, PG_INSERT_OVERRIDING_CLAUSE, null);
      consumeToken(b, PG_OVERRIDING);
      // OVERRIDING takes SYSTEM or USER, then VALUE; each gap is reported inside the overriding
      // node.
      report_error_(b, consumeToken(b, PG_SYSTEM) || consumeToken(b, PG_USER));
      report_error_(b, consumeToken(b, PG_VALUE));
      exit_section_(b, l, overriding, true, true, null);
    }
    if (r) {
      // DEFAULT VALUES needs both tokens; otherwise the source must be a query such as VALUES or
      // SELECT, and a missing one is reported.
      r = consumeTokens(b, 0, PG_DEFAULT, PG_VALUES) || report_error_(b, top_query_expression(b, l + 1));
    }
    // ON CONFLICT and RETURNING are looked for only after a source was read.
    if (r) on_conflict_clause(b, l + 1);
    if (r) returning_clause(b, l + 1);
    // The instruction is always completed, even when INTO is missing.
    instruction.done(PG_INSERT_DML_INSTRUCTION);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // on_conflict_clause ::= ON CONFLICT [conflict_target] DO (NOTHING | UPDATE set_clause [where_clause])
  //   conflict_target ::= '(' value_expression (',' value_expression)* ')' [WHERE value_expression] | ON CONSTRAINT name
  static boolean on_conflict_clause(PsiBuilder b, int l) {
    // Both tokens are checked, since ON alone does not begin this clause.
    if (!nextTokenIs(b, PG_ON) || b.lookAhead(1) != PG_CONFLICT) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_ON_CONFLICT_CLAUSE, null);
    consumeTokens(b, 0, PG_ON, PG_CONFLICT);
    boolean r = true;
    // A parenthesized conflict target may carry a WHERE predicate, read only after the closing
    // ')'.
    if (consumeToken(b, PG_LEFT_PAREN)) {
      r = report_error_(b, PgExpressionParsing.row_element_list(b, l + 1));
      r = r && report_error_(b, consumeToken(b, PG_RIGHT_PAREN));
      if (r) where_clause(b, l + 1);
    }
    else if (consumeTokens(b, 0, PG_ON, PG_CONSTRAINT)) {
      r = report_error_(b, parseIdentifier(b, l + 1));
    }
    // DO is required before the action.
    r = r && report_error_(b, consumeToken(b, PG_DO));
    if (r) {
      Marker action = enter_section_(b, l, _NONE_, PG_CONFLICT_ACTION_CLAUSE, null);
      // Without NOTHING the action must be UPDATE followed by SET and an optional WHERE.
      if (!consumeToken(b, PG_NOTHING)) {
        r = report_error_(b, consumeToken(b, PG_UPDATE));
        r = r && report_error_(b, set_clause(b, l + 1));
        if (r) where_clause(b, l + 1);
      }
      exit_section_(b, l, action, true, true, null);
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // returning_clause ::= RETURNING select_item (',' select_item)*
  static boolean returning_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_RETURNING)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_RETURNING_CLAUSE, null);
    consumeToken(b, PG_RETURNING);
    // RETURNING needs at least one item, read like a select list item.
    boolean r = report_error_(b, select_item(b, l + 1));
    while (r && consumeToken(b, PG_COMMA)) {
      r = report_error_(b, select_item(b, l + 1));
    }
    // In a PL/pgSQL body, RETURNING may be followed by INTO, which isPl sends to the variable
    // form.
    if (isPl(b, l)) into_clause(b, l + 1);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // update_statement ::= UPDATE [ONLY] table_reference ['*'] [[AS] identifier] set_clause [from_clause] [where_clause]
  //                      [returning_clause]
  static boolean update_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_UPDATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_UPDATE_STATEMENT, "<update statement>");
    consumeToken(b, PG_UPDATE);
    // The instruction marker spans the rest of the statement after UPDATE.
    Marker instruction = b.mark();
    boolean r = target_table(b, l + 1);
    // SET is required; without it the FROM, WHERE and RETURNING parts are not looked for.
    r = r && report_error_(b, set_clause(b, l + 1));
    if (r) {
      from_clause(b, l + 1);
      where_clause(b, l + 1);
      returning_clause(b, l + 1);
    }
    // The instruction and statement nodes are completed even when the target or SET was missing.
    instruction.done(PG_UPDATE_DML_INSTRUCTION);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // target_table ::= [ONLY] table_reference ['*'] [[AS] identifier]
  private static boolean target_table(PsiBuilder b, int l) {
    // ONLY is optional and sits outside the alias marker.
    consumeToken(b, PG_ONLY);
    Marker target = b.mark();
    // A missing table name is reported here, so callers only need the false result.
    boolean r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    if (r) {
      // The optional '*' comes before the alias.
      consumeToken(b, PG_OP_MUL);
      SqlGeneratedParser.alias_tail(b, l, target, PG_FROM_ALIAS_DEFINITION, false);
    }
    else {
      // With no table the alias marker is dropped.
      target.drop();
    }
    return r;
  }

  // set_clause ::= SET set_assignment (',' set_assignment)*
  static boolean set_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_SET)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_SET_CLAUSE, null);
    consumeToken(b, PG_SET);
    // Each comma needs another assignment; a failed one is reported and ends the list.
    boolean r = report_error_(b, set_assignment(b, l + 1));
    while (r && consumeToken(b, PG_COMMA)) {
      r = report_error_(b, set_assignment(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // set_assignment ::= (column_reference | '(' column_reference (',' column_reference)* ')') '=' (value_expression | DEFAULT)
  static boolean set_assignment(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, PG_SET_ASSIGNMENT, "<assignment>");
    // A '(' means a list of columns assigned together, as in "(a, b) = (1, 2)"; otherwise a single
    // column reference.
    boolean r = nextTokenIs(b, PG_LEFT_PAREN) ? PgGeneratedParser.column_list_as_ref_list(b, l + 1)
                                              : parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    // Once the targets are read the assignment is pinned, so a missing '=' or value is reported
    // inside it.
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    // DEFAULT is tried before an expression.
    r = r && report_error_(b, consumeToken(b, PG_DEFAULT) || value_expression(b, l + 1));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // delete_statement ::= DELETE FROM target_table [USING comma_join_expression] [where_clause] [returning_clause]
  static boolean delete_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_DELETE)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_DELETE_STATEMENT, "<delete statement>");
    consumeToken(b, PG_DELETE);
    Marker instruction = b.mark();
    // FROM is required; without it the target table and the rest are skipped, though the nodes are
    // still completed.
    boolean r = report_error_(b, consumeToken(b, PG_FROM));
    r = r && target_table(b, l + 1);
    if (r) {
      if (nextTokenIs(b, PG_USING)) {
        // USING lists further tables in the same form as a FROM list, under its own clause node.
        Marker using = enter_section_(b, l, _NONE_, PG_USING_TABLE_LIST_CLAUSE, null);
        consumeToken(b, PG_USING);
        report_error_(b, comma_join_expression(b, l + 1));
        exit_section_(b, l, using, true, true, null);
      }
      where_clause(b, l + 1);
      returning_clause(b, l + 1);
    }
    instruction.done(PG_DELETE_DML_INSTRUCTION);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /* ********************************************************** */
  // json_format_clause ::= FORMAT JSON [ENCODING identifier]
  public static boolean json_format_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_FORMAT)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_JSON_FORMAT_CLAUSE, null);
    consumeToken(b, PG_FORMAT);
    boolean r = report_error_(b, consumeToken(b, PG_JSON));
    // ENCODING and its name are read only after FORMAT JSON.
    if (r && consumeToken(b, PG_ENCODING)) report_error_(b, parseIdentifier(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // json_returning_clause ::= RETURNING type_element [json_format_clause]
  public static boolean json_returning_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_RETURNING)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_JSON_RETURNING_CLAUSE, null);
    consumeToken(b, PG_RETURNING);
    // The format clause is tried only when the returning type was read.
    if (report_error_(b, PgDdlParsing.type_element(b, l + 1))) json_format_clause(b, l + 1);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // json_query_expression_with_returning_clause ::= value_expression [json_format_clause] [json_returning_clause]
  public static boolean json_query_expression_with_returning_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "json_query_expression_with_returning_clause")) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_JSON_QUERY_EXPRESSION_WITH_RETURNING_CLAUSE, null);
    boolean r = value_expression(b, l + 1);
    if (r) {
      json_format_clause(b, l + 1);
      json_returning_clause(b, l + 1);
    }
    // Without a value expression the section is rolled back and the rule fails.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // xml_namespaces_clause ::= XMLNAMESPACES '(' (value_expression AS identifier | DEFAULT value_expression)
  //                           (',' ...)* ')'
  public static boolean xml_namespaces_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_XMLNAMESPACES)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_XML_NAMESPACES_CLAUSE, null);
    consumeToken(b, PG_XMLNAMESPACES);
    boolean r = report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    // Each item is either DEFAULT followed by an expression or an expression with an alias; the
    // loop goes on while items succeed and commas follow.
    while (r) {
      if (consumeToken(b, PG_DEFAULT)) {
        r = report_error_(b, value_expression(b, l + 1));
      }
      else {
        Marker item = b.mark();
        r = report_error_(b, value_expression(b, l + 1));
        // The marker opened before the expression lets the alias node cover it; on failure it is
        // dropped.
        if (r) SqlGeneratedParser.alias_tail(b, l, item, PG_SELECT_ALIAS_DEFINITION, false);
        else item.drop();
      }
      if (!r || !consumeToken(b, PG_COMMA)) break;
    }
    // The closing ')' is required only when every item was read.
    if (r) report_error_(b, consumeToken(b, PG_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // xml_columns_clause ::= COLUMNS xml_column (',' xml_column)*
  //   xml_column ::= identifier (FOR ORDINALITY | type_element [PATH value_expression] [DEFAULT value_expression]
  //                  [[NOT] NULL])
  public static boolean xml_columns_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_COLUMNS)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_XML_COLUMNS_CLAUSE, null);
    consumeToken(b, PG_COLUMNS);
    boolean r;
    do {
      Marker column = enter_section_(b, l, _NONE_, PG_COLUMN_DEFINITION, "<column>");
      r = report_error_(b, parseIdentifier(b, l + 1));
      // FOR ORDINALITY needs both tokens; otherwise the column takes a type, an optional PATH, an
      // optional DEFAULT and a nullability mark.
      if (r && !consumeTokens(b, 0, PG_FOR, PG_ORDINALITY)) {
        r = report_error_(b, PgDdlParsing.type_element(b, l + 1));
        if (r && nextTokenIs(b, PG_PATH)) {
          Marker path = enter_section_(b, l, _NONE_, PG_XML_COLUMN_PATH_CLAUSE, null);
          consumeToken(b, PG_PATH);
          report_error_(b, value_expression(b, l + 1));
          exit_section_(b, l, path, true, true, null);
        }
        if (r && consumeToken(b, PG_DEFAULT)) r = report_error_(b, value_expression(b, l + 1));
        // NOT NULL is tried as a pair first, then a lone NULL.
        if (r && !consumeTokens(b, 0, PG_NOT, PG_NULL)) consumeToken(b, PG_NULL);
      }
      exit_section_(b, l, column, true, true, null);
    }
    while (r && consumeToken(b, PG_COMMA));
    exit_section_(b, l, m, true, true, null);
    return true;
  }
}
