/*
 * Recursive-descent parsing of SQL Server queries and data statements over a PsiBuilder, building
 * the PSI tree with markers. dml_statement picks a statement by its first token. Queries run
 * select_statement, any_query_expression, query_body, query_primary and simple_query, whose
 * clauses hand every value to MsExpressionParsing; INSERT, UPDATE and DELETE reuse table_primary,
 * from_clause, where_clause and any_query_expression. Each method takes the builder and a nesting
 * level l and passes l + 1 to the rules it calls. Left-associative chains such as set operations
 * and joins are built by closing a marker with done and opening the next one with precede.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlGeneratedParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.mssql.MsExpressionParsing.value_expression;
import static com.intellij.sql.dialects.mssql.MsGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MsTypes.*;

/**
 * The queries and data statements of SQL Server: SELECT with its TOP, INTO, FROM (joins and CROSS/OUTER APPLY), WHERE,
 * GROUP BY and HAVING, set operations, WITH, ORDER BY with OFFSET ... FETCH; INSERT (values, a query, DEFAULT VALUES
 * or EXEC), UPDATE and DELETE with their TOP and FROM.
 */
public class MsDmlParsing {

  /* ********************************************************** */
  // dml_statement ::= select_statement | insert_statement | update_statement | delete_statement | with_dml_statement
  static boolean dml_statement(PsiBuilder b, int l) {
    // The level l only grows by one per call, so recursion_guard_ sees how deep this rule sits in
    // the chain of calls.
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    // A leading WITH cannot be settled by this method, because it may start either a query or a
    // modifying statement, so with_dml_statement decides. The other alternatives are tried in
    // order, and each returns false at once unless its own first keyword is next.
    if (nextTokenIs(b, MSSQL_WITH)) return with_dml_statement(b, l + 1);
    boolean r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    return r;
  }

  // with_dml_statement ::= with_clause (insert_statement | update_statement | delete_statement) | select_statement
  static boolean with_dml_statement(PsiBuilder b, int l) {
    // Lookahead only: the WITH clause is parsed just to find the token after it. rollbackTo then
    // undoes both the nodes and the lexer position, so the clause can be parsed again under the
    // right parent.
    Marker m = b.mark();
    with_clause(b, l + 1);
    IElementType next = b.getTokenType();
    m.rollbackTo();
    // For WITH x AS (SELECT 1) SELECT * FROM x, next is SELECT, so the whole text becomes a select
    // statement whose query expression holds the WITH clause.
    if (next != MSSQL_INSERT && next != MSSQL_UPDATE && next != MSSQL_DELETE) return select_statement(b, l + 1);
    // Only INSERT, UPDATE or DELETE reach this point. The WITH clause and the statement are
    // wrapped together in one MSSQL_WITH_DML_STATEMENT node.
    m = enter_section_(b, l, _NONE_, MSSQL_WITH_DML_STATEMENT, "<statement>");
    with_clause(b, l + 1);
    boolean r = insert_statement(b, l + 1) || update_statement(b, l + 1) || delete_statement(b, l + 1);
    exit_section_(b, l, m, r, true, null);
    // Returns true even when no statement parsed after the clause, since the WITH clause has
    // consumed tokens; the failure goes to exit_section_ through r.
    return true;
  }

  // select_statement ::= select_statement_inner
  static boolean select_statement(PsiBuilder b, int l) {
    // This check rejects the input without creating a node. '(' is accepted because a query may
    // start with a parenthesized query.
    if (!nextTokenIs(b, "<select statement>", MSSQL_SELECT, MSSQL_WITH, MSSQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_SELECT_STATEMENT, "<select statement>");
    boolean r = select_statement_inner(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // select_statement_inner ::= query_expression [OPTION '(' ... ')']
  static boolean select_statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_inner")) return false;
    boolean r = any_query_expression(b, l + 1);
    // The hints after OPTION are not modelled. Their parenthesized text is skipped token by token,
    // and a missing '(' or an unbalanced ')' is reported.
    if (r && nextTokenIs(b, MSSQL_OPTION)) {
      consumeToken(b, MSSQL_OPTION);
      report_error_(b, balanced_parens(b));
    }
    return r;
  }

  /**
   * The parenthesized text of a clause whose content is not modelled (query hints), up to its matching ')'.
   */
  static boolean balanced_parens(PsiBuilder b) {
    if (!consumeToken(b, MSSQL_LEFT_PAREN)) return false;
    // depth counts the '(' still open, starting at 1 for the one just consumed.
    int depth = 1;
    while (depth > 0 && !b.eof()) {
      if (b.getTokenType() == MSSQL_LEFT_PAREN) depth++;
      else if (b.getTokenType() == MSSQL_RIGHT_PAREN) depth--;
      // Advancing after the decrement consumes the matching ')' as well. For "(a (b) c)", depth
      // goes 1, 2, 1, 0, and the loop stops just past the final ')'.
      b.advanceLexer();
    }
    // End of file with parentheses still open gives false, though every token up to the end has
    // been consumed.
    return depth == 0;
  }

  /* ********************************************************** */
  // any_query_expression ::= [with_clause] query_body [order_by_clause]
  static boolean any_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "any_query_expression")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_QUERY_EXPRESSION, "<query expression>");
    // with_clause returns false without consuming anything when no WITH is next.
    boolean with = with_clause(b, l + 1);
    boolean r = query_body(b, l + 1);
    // A WITH clause with no query body after it is still kept, with the error reported, so the
    // tokens it consumed are not given up.
    if (!r && with) report_error_(b, false);
    // ORDER BY is taken only after a body, and it belongs to this query expression rather than to
    // one operand of a set operation.
    if (r) order_by_clause(b, l + 1);
    exit_section_(b, l, m, r || with, false, null);
    return r || with;
  }

  // with_clause ::= WITH named_query (',' named_query)*
  static boolean with_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_WITH_CLAUSE, null);
    consumeToken(b, MSSQL_WITH);
    // After WITH the clause is always kept and returns true. A failed named query is reported, and
    // the comma loop stops at the first one that fails.
    boolean r = report_error_(b, named_query(b, l + 1));
    while (r && consumeToken(b, MSSQL_COMMA)) {
      r = report_error_(b, named_query(b, l + 1));
    }
    exit_section_(b, l, m, true, false, null);
    return true;
  }

  // named_query ::= identifier [column_alias_list] AS '(' any_query_expression ')'
  static boolean named_query(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_NAMED_QUERY_DEFINITION, "<named query>");
    boolean r = parseIdentifier(b, l + 1);
    // p is true once the name is parsed. Because the method returns r || p, a definition with a
    // name but no AS or no query is still kept, with the missing part reported.
    boolean p = r;
    if (r) SqlGeneratedParser.column_alias_list(b, l + 1);
    r = r && report_error_(b, consumeToken(b, MSSQL_AS));
    r = r && report_error_(b, parenthesized_query(b, l + 1));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // query_body ::= query_primary ((UNION [ALL] | EXCEPT | INTERSECT) query_primary)*
  static boolean query_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_body")) return false;
    // m opens before the first operand. Each set operation closes it as MSSQL_UNION_EXPRESSION
    // over everything parsed so far, and precede opens the next one in front of it.
    Marker m = b.mark();
    if (!query_primary(b, l + 1)) {
      m.drop();
      return false;
    }
    while (consumeToken(b, MSSQL_UNION) || consumeToken(b, MSSQL_EXCEPT) || consumeToken(b, MSSQL_INTERSECT)) {
      // ALL is accepted after any of the three operators, not only after UNION.
      consumeToken(b, MSSQL_ALL);
      report_error_(b, query_primary(b, l + 1));
      // A UNION B EXCEPT C becomes ((A UNION B) EXCEPT C). With a single operand the marker is
      // only dropped, so a plain query gets no extra node.
      m.done(MSSQL_UNION_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  // query_primary ::= simple_query | values_expression | '(' any_query_expression ')'
  static boolean query_primary(PsiBuilder b, int l) {
    // Each alternative returns false without consuming when its start token (SELECT, VALUES or
    // '(') is absent, so their order only sets which one is tried first.
    boolean r = simple_query(b, l + 1);
    if (!r) r = values_expression(b, l + 1);
    if (!r) r = parenthesized_query(b, l + 1);
    return r;
  }

  // parenthesized_query ::= '(' any_query_expression ')'
  static boolean parenthesized_query(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_PARENTHESIZED_QUERY_EXPRESSION, null);
    boolean r = consumeToken(b, MSSQL_LEFT_PAREN);
    r = r && any_query_expression(b, l + 1);
    // Once '(' and the inner query have parsed, the node is kept even if ')' is missing, which is
    // then reported.
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, MSSQL_RIGHT_PAREN));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Whether a query follows the '(' at the builder: SELECT, WITH, VALUES or a nested '('.
   */
  static boolean isQueryAhead(PsiBuilder b) {
    // Precedence makes the last test "'(' then SELECT", so ((SELECT ...)) counts as a query, while
    // ((a JOIN b ...)) does not and table_primary parses it as a join.
    IElementType next = b.lookAhead(1);
    return next == MSSQL_SELECT || next == MSSQL_WITH || next == MSSQL_VALUES || next == MSSQL_LEFT_PAREN && b.lookAhead(2) == MSSQL_SELECT;
  }

  // values_expression ::= VALUES '(' value_expression (',' value_expression)* ')' (',' '(' ... ')')*
  static boolean values_expression(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_VALUES)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_VALUES_EXPRESSION, null);
    consumeToken(b, MSSQL_VALUES);
    // Each row is a parenthesized expression_list, so VALUES (1, 2), (3, 4) gives two rows. The
    // method returns true whenever VALUES was seen.
    boolean r = report_error_(b, MsExpressionParsing.expression_list(b, l + 1));
    while (r && consumeToken(b, MSSQL_COMMA)) {
      r = report_error_(b, MsExpressionParsing.expression_list(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /* ********************************************************** */
  // simple_query ::= select_clause [INTO table_reference] [from_clause] [where_clause] [group_by_clause] [having_clause]
  static boolean simple_query(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query")) return false;
    if (!nextTokenIs(b, MSSQL_SELECT)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_SIMPLE_QUERY_EXPRESSION, "<query>");
    boolean r = select_clause(b, l + 1);
    // The table expression node is created only if one of these keywords follows the select list.
    // It takes INTO, FROM, WHERE, GROUP BY and HAVING in that fixed order, and each one is
    // optional.
    if (r && nextTokenIs(b, "<table expression>", MSSQL_INTO, MSSQL_FROM, MSSQL_WHERE, MSSQL_GROUP, MSSQL_HAVING)) {
      Marker t = enter_section_(b, l, _NONE_, MSSQL_TABLE_EXPRESSION, null);
      // INTO names a target table reference, and a missing name after INTO is reported.
      if (consumeToken(b, MSSQL_INTO)) report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
      from_clause(b, l + 1);
      where_clause(b, l + 1);
      if (nextTokenIs(b, MSSQL_GROUP)) list_clause(b, l + 1, MSSQL_GROUP, SqlCompositeElementTypes.SQL_GROUP_BY_CLAUSE);
      if (nextTokenIs(b, MSSQL_HAVING)) MsExpressionParsing.keyword_clause(b, l + 1, MSSQL_HAVING, SqlCompositeElementTypes.SQL_HAVING_CLAUSE);
      exit_section_(b, l, t, true, false, null);
    }
    exit_section_(b, l, m, r, true, null);
    return r;
  }

  // select_clause ::= SELECT [ALL | DISTINCT] [top_clause] select_item (',' select_item)*
  static boolean select_clause(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_SELECT_CLAUSE, null);
    consumeToken(b, MSSQL_SELECT);
    // At most one of ALL and DISTINCT is taken; DISTINCT is tried only if ALL is absent.
    if (!consumeToken(b, MSSQL_ALL)) consumeToken(b, MSSQL_DISTINCT);
    top_clause(b, l + 1);
    // The clause returns true even when the first select item is missing. That gap is reported,
    // and the comma loop stops at the first item that fails.
    boolean r = report_error_(b, select_item(b, l + 1));
    while (r && consumeToken(b, MSSQL_COMMA)) {
      r = report_error_(b, select_item(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // top_clause ::= TOP ('(' value_expression ')' | INTEGER) [PERCENT] [WITH TIES]
  static boolean top_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_TOP)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_TOP_CLAUSE, null);
    consumeToken(b, MSSQL_TOP);
    // TOP (expression) is tried first, and a bare term such as TOP 10 is the fallback.
    if (!MsExpressionParsing.parenthesized_expression(b, l + 1)) {
      report_error_(b, MsExpressionParsing.term(b, l + 1));
    }
    consumeToken(b, MSSQL_PERCENT);
    consumeTokens(b, 0, MSSQL_WITH, MSSQL_TIES);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // select_item ::= identifier '=' value_expression | value_expression [[AS] identifier]
  static boolean select_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item")) return false;
    Marker m = b.mark();
    // The marker opened before the expression is handed to alias_tail together with
    // MSSQL_SELECT_ALIAS_DEFINITION, and this method neither closes nor drops it.
    if (!value_expression(b, l + 1)) {
      m.drop();
      return false;
    }
    SqlGeneratedParser.alias_tail(b, l, m, MSSQL_SELECT_ALIAS_DEFINITION, false);
    return true;
  }

  // from_clause ::= FROM joined_table (',' joined_table)*
  static boolean from_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_FROM)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_FROM_CLAUSE, null);
    consumeToken(b, MSSQL_FROM);
    // list wraps the comma-separated tables the same way query_body wraps set operations. FROM a,
    // b, c gives ((a, b), c) as nested MSSQL_JOIN_EXPRESSION nodes, and a single table adds no
    // node.
    Marker list = b.mark();
    boolean r = report_error_(b, joined_table(b, l + 1));
    while (r && consumeToken(b, MSSQL_COMMA)) {
      r = report_error_(b, joined_table(b, l + 1));
      list.done(MSSQL_JOIN_EXPRESSION);
      list = list.precede();
    }
    list.drop();
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // joined_table ::= table_primary ((join_operator table_primary ON value_expression) | (CROSS | OUTER) APPLY table_primary)*
  static boolean joined_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "joined_table")) return false;
    Marker m = b.mark();
    if (!table_primary(b, l + 1)) {
      m.drop();
      return false;
    }
    while (true) {
      // CROSS or OUTER counts as APPLY only when APPLY is the next token. Any other OUTER is left
      // to join_operator.
      if ((nextTokenIs(b, MSSQL_CROSS) || nextTokenIs(b, MSSQL_OUTER)) && b.lookAhead(1) == MSSQL_APPLY) {
        b.advanceLexer();
        // Both keywords are already known from the check above, so they are skipped without
        // testing them again.
        b.advanceLexer();
        report_error_(b, table_primary(b, l + 1));
      }
      else if (SqlGeneratedParser.join_operator(b)) {
        report_error_(b, table_primary(b, l + 1));
        // ON is optional here: keyword_clause returns false without consuming anything when ON is
        // absent, as after CROSS JOIN.
        MsExpressionParsing.keyword_clause(b, l + 1, MSSQL_ON, SqlCompositeElementTypes.SQL_JOIN_CONDITION_CLAUSE);
      }
      else {
        break;
      }
      // Each join or apply wraps everything before it, so a JOIN b ON x CROSS APPLY f(a) becomes
      // ((a JOIN b ON x) CROSS APPLY f(a)).
      m.done(MSSQL_JOIN_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  // table_primary ::= (table_reference | '(' query ')' | '(' joined_table ')' | function_call) [[AS] alias [column_alias_list]]
  //                   [WITH '(' hints ')']
  static boolean table_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary")) return false;
    Marker m = b.mark();
    boolean r;
    if (nextTokenIs(b, MSSQL_LEFT_PAREN)) {
      // '(' with a query right after it is a derived table; any other '(' opens a parenthesized
      // join.
      r = isQueryAhead(b) ? parenthesized_query(b, l + 1) : parenthesized_join(b, l + 1);
    }
    else if (b.lookAhead(1) == MSSQL_LEFT_PAREN || nextTokenIs(b, SqlTokens.SQL_IDENT) && b.lookAhead(1) == MSSQL_DOT && b.lookAhead(3) == MSSQL_LEFT_PAREN) {
      Marker call = enter_section_(b, l, _NONE_, MSSQL_TABLE_PROCEDURE_CALL_EXPRESSION, null);
      r = SqlGeneratedParser.primary_expression(b, l + 1);
      exit_section_(b, l, call, r, false, null);
    }
    else {
      // Anything else is a plain table reference.
      r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
    if (!r) {
      m.drop();
      return false;
    }
    // The marker from the start of the table source goes to alias_tail with
    // MSSQL_TABLE_ALIAS_DEFINITION, so the alias handling covers all three forms.
    SqlGeneratedParser.alias_tail(b, l, m, MSSQL_TABLE_ALIAS_DEFINITION, true);
    // WITH counts as table hints only when '(' follows it. The hints are skipped as raw tokens by
    // balanced_parens.
    if (nextTokenIs(b, MSSQL_WITH) && b.lookAhead(1) == MSSQL_LEFT_PAREN) {
      consumeToken(b, MSSQL_WITH);
      balanced_parens(b);
    }
    return true;
  }

  /**
   * Like parenthesized_query, but holding a join such as (a JOIN b ON a.id = b.id). The node is
   * kept once the inner join parses, even if ')' is missing.
   */
  static boolean parenthesized_join(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MSSQL_PARENTHESIZED_JOIN_EXPRESSION, null);
    boolean r = consumeToken(b, MSSQL_LEFT_PAREN);
    r = r && joined_table(b, l + 1);
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, MSSQL_RIGHT_PAREN));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // where_clause ::= WHERE (CURRENT OF cursor | value_expression)
  static boolean where_clause(PsiBuilder b, int l) {
    return MsExpressionParsing.keyword_clause(b, l, MSSQL_WHERE, SqlCompositeElementTypes.SQL_WHERE_CLAUSE);
  }

  /**
   * A clause of a keyword, BY and a list of expressions (GROUP BY).
   */
  private static boolean list_clause(PsiBuilder b, int l, IElementType keyword, IElementType type) {
    // The node is always kept. A missing BY stops the list and is reported, and a failed
    // expression ends the comma loop.
    Marker m = enter_section_(b, l, _NONE_, type, null);
    consumeToken(b, keyword);
    boolean r = report_error_(b, consumeToken(b, MSSQL_BY));
    r = r && report_error_(b, value_expression(b, l + 1));
    while (r && consumeToken(b, MSSQL_COMMA)) {
      r = report_error_(b, value_expression(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // order_by_clause ::= ORDER BY order_by_tail
  static boolean order_by_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_ORDER)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_ORDER_BY_CLAUSE, null);
    consumeToken(b, MSSQL_ORDER);
    // If BY is missing, the sort items are not parsed, but the ORDER BY node is still kept.
    boolean r = report_error_(b, consumeToken(b, MSSQL_BY));
    if (r) order_by_tail(b, l + 1);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // order_by_tail ::= sort_item (',' sort_item)* [OFFSET value_expression (ROW | ROWS) [FETCH (FIRST | NEXT) value_expression (ROW | ROWS) ONLY]]
  static boolean order_by_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_tail")) return false;
    // A missing first sort item is reported. Like every failure here, it stops OFFSET from being
    // parsed.
    boolean r = report_error_(b, sort_item(b, l + 1));
    while (r && consumeToken(b, MSSQL_COMMA)) {
      r = report_error_(b, sort_item(b, l + 1));
    }
    if (r && nextTokenIs(b, MSSQL_OFFSET)) {
      // The limit clause opens inside the ORDER BY node. ORDER BY id OFFSET 10 ROWS FETCH NEXT 5
      // ROWS ONLY puts everything from OFFSET to ONLY into it.
      Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_LIMIT_CLAUSE, null);
      consumeToken(b, MSSQL_OFFSET);
      // The counts are additive expressions, so they hold arithmetic but no comparison, AND or OR.
      r = report_error_(b, MsExpressionParsing.additive_expression(b, l + 1));
      // Each later part is tried only if the parts before it succeeded, so only the first error in
      // the chain is reported.
      r = r && report_error_(b, consumeToken(b, MSSQL_ROW) || consumeToken(b, MSSQL_ROWS));
      if (r && consumeToken(b, MSSQL_FETCH)) {
        r = report_error_(b, consumeToken(b, MSSQL_FIRST) || consumeToken(b, MSSQL_NEXT));
        r = r && report_error_(b, MsExpressionParsing.additive_expression(b, l + 1));
        r = r && report_error_(b, consumeToken(b, MSSQL_ROW) || consumeToken(b, MSSQL_ROWS));
        if (r) report_error_(b, consumeToken(b, MSSQL_ONLY));
      }
      exit_section_(b, l, m, true, true, null);
    }
    return true;
  }

  // sort_item ::= value_expression [asc_desc]
  static boolean sort_item(PsiBuilder b, int l) {
    // An item fails only if its expression fails. ASC or DESC is optional.
    if (!value_expression(b, l + 1)) return false;
    asc_desc(b, l + 1);
    return true;
  }

  // asc_desc ::= ASC | DESC
  static boolean asc_desc(PsiBuilder b, int l) {
    return consumeToken(b, MSSQL_ASC) || consumeToken(b, MSSQL_DESC);
  }

  // json_columns_clause ::= WITH '(' identifier type_element [STRING] [AS JSON] (',' ...)* ')'
  static boolean json_columns_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_JSON_COLUMNS_CLAUSE, null);
    consumeToken(b, MSSQL_WITH);
    // Opening with WITH always yields the node. Each missing '(', column or ')' is reported, and
    // each step runs only while the ones before it succeeded.
    boolean r = report_error_(b, consumeToken(b, MSSQL_LEFT_PAREN));
    r = r && report_error_(b, json_column(b, l + 1));
    while (r && consumeToken(b, MSSQL_COMMA)) {
      r = report_error_(b, json_column(b, l + 1));
    }
    r = r && report_error_(b, consumeToken(b, MSSQL_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  private static boolean json_column(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MSSQL_COLUMN_DEFINITION, "<column>");
    boolean r = parseIdentifier(b, l + 1);
    r = r && report_error_(b, MsDdlParsing.type_element(b, l + 1));
    // After the name and type, an optional string token and an optional AS JSON are taken. JSON is
    // required once AS has been read.
    if (r) consumeToken(b, SqlTokens.SQL_STRING_TOKEN);
    if (r && consumeToken(b, MSSQL_AS)) report_error_(b, consumeToken(b, MSSQL_JSON));
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // insert_statement ::= INSERT [top_clause] [INTO] table_reference [column_list] (DEFAULT VALUES | EXEC... | query)
  static boolean insert_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_INSERT)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_INSERT_STATEMENT, "<insert statement>");
    consumeToken(b, MSSQL_INSERT);
    // the rest is the statement's DML instruction: its target table with its columns, its values
    Marker instruction = b.mark();
    top_clause(b, l + 1);
    consumeToken(b, MSSQL_INTO);
    // list always closes as MSSQL_TABLE_COLUMN_LIST and holds the table reference plus any column
    // list.
    Marker list = b.mark();
    boolean r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // '(' after the table is a column list only if no query follows it. So INSERT t (a, b) VALUES
    // (1, 2) has columns, while INSERT t (SELECT ...) has a query.
    if (r && nextTokenIs(b, MSSQL_LEFT_PAREN) && !isQueryAhead(b)) MsGeneratedParser.column_list_as_ref_list(b, l + 1);
    list.done(MSSQL_TABLE_COLUMN_LIST);
    if (r) {
      // DEFAULT VALUES is tried first, then EXEC or EXECUTE, then any query expression. A VALUES
      // row list comes in as a query, through query_primary.
      r = consumeTokens(b, 0, MSSQL_DEFAULT, MSSQL_VALUES) ||
          nextTokenIs(b, "<exec>", MSSQL_EXEC, MSSQL_EXECUTE) && MsOtherParsing.execute_statement(b, l + 1) ||
          report_error_(b, any_query_expression(b, l + 1));
    }
    instruction.done(SqlCompositeElementTypes.SQL_INSERT_DML_INSTRUCTION);
    // Once INSERT is seen the statement is always kept, and errors inside it are reported rather
    // than failing the statement.
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // update_statement ::= UPDATE [top_clause] table_primary SET assignment (',' assignment)* [from_clause] [where_clause]
  static boolean update_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_UPDATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_UPDATE_STATEMENT, "<update statement>");
    consumeToken(b, MSSQL_UPDATE);
    Marker instruction = b.mark();
    top_clause(b, l + 1);
    // The target is a table_primary, so it may carry an alias or table hints.
    boolean r = report_error_(b, table_primary(b, l + 1));
    r = r && report_error_(b, set_clause(b, l + 1));
    // FROM and WHERE are parsed only after the target and the SET clause succeeded.
    if (r) {
      from_clause(b, l + 1);
      where_clause(b, l + 1);
    }
    instruction.done(SqlCompositeElementTypes.SQL_UPDATE_DML_INSTRUCTION);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // set_clause ::= SET assignment (',' assignment)*
  static boolean set_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_SET)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_SET_CLAUSE, null);
    consumeToken(b, MSSQL_SET);
    // The SET clause is kept once SET is seen. A failed assignment is reported and stops the comma
    // loop.
    boolean r = report_error_(b, set_assignment(b, l + 1));
    while (r && consumeToken(b, MSSQL_COMMA)) {
      r = report_error_(b, set_assignment(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // set_assignment ::= (column_reference | @variable) ('=' | '+=' ...) value_expression
  static boolean set_assignment(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_SET_ASSIGNMENT, "<assignment>");
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    // The assignment node is kept once its target reference parses, even if the operator or the
    // value is missing.
    boolean p = r;
    // The operator is read by MsOtherParsing.consumeAssignmentOperator rather than as a fixed
    // token.
    r = r && report_error_(b, MsOtherParsing.consumeAssignmentOperator(b));
    r = r && report_error_(b, value_expression(b, l + 1));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // delete_statement ::= DELETE [top_clause] [FROM] table_primary [from_clause] [where_clause]
  static boolean delete_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_DELETE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DELETE_STATEMENT, "<delete statement>");
    consumeToken(b, MSSQL_DELETE);
    Marker instruction = b.mark();
    top_clause(b, l + 1);
    // The first FROM is optional. A second FROM is left to from_clause, as in DELETE FROM t FROM t
    // JOIN u ON t.id = u.id WHERE ...
    consumeToken(b, MSSQL_FROM);
    boolean r = report_error_(b, table_primary(b, l + 1));
    if (r) {
      from_clause(b, l + 1);
      where_clause(b, l + 1);
    }
    instruction.done(SqlCompositeElementTypes.SQL_DELETE_DML_INSTRUCTION);
    exit_section_(b, l, m, true, true, null);
    return true;
  }
}
