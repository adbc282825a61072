/*
 * Parses SQLite queries and INSERT, UPDATE and DELETE into PSI nodes. dml_statement tries each
 * statement rule in turn, and each rule is guarded by its first keyword. Queries go through
 * top_query_expression, which reads an optional WITH, a query primary with compound tails, and
 * ORDER BY/LIMIT. FROM lists go from comma_join_expression through join_expression and
 * table_primary to the join tails, nesting joins from the left. The data-change rules wrap
 * everything after their verb in a DML instruction node and read later clauses only while the
 * required parts before them parsed.
 */
package com.intellij.database.dialects.sqlite.sql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlGeneratedParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.database.dialects.sqlite.sql.SqliteExpressionParsing.value_expression;
import static com.intellij.database.dialects.sqlite.sql.SqliteTokens.*;
import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.psi.SqlTokens.*;

/**
 * The query and data-change rules of SQLite: SELECT with WITH, compound operators, joins, ORDER BY and LIMIT, VALUES;
 * INSERT (and REPLACE) with its conflict choice, DEFAULT VALUES and upsert, UPDATE and DELETE. As in the other rule
 * classes, {@code X_0(b, l, priority)} takes the tails of a left-recursive rule after an operand already parsed.
 */
public class SqliteDmlParsing {
  /**
   * The actions allowed after OR in INSERT OR and UPDATE OR.
   */
  private static final TokenSet CONFLICT_ACTIONS = TokenSet.create(SQLITE_ROLLBACK, SQLITE_ABORT, SQLITE_REPLACE,
                                                                   SQLITE_FAIL, SQLITE_IGNORE);

  /* ********************************************************** */
  // dml_statement ::= select_statement | insert_statement | update_statement | delete_statement
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    // Each alternative checks its first keyword before consuming, so the next one starts from the
    // same token.
    boolean r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    return r;
  }

  // select_statement ::= top_query_expression
  static boolean select_statement(PsiBuilder b, int l) {
    // '(' is in the guard because a query may begin with a parenthesized query, as in (SELECT 1)
    // UNION SELECT 2.
    if (!nextTokenIs(b, "<select statement>", SQLITE_SELECT, SQLITE_WITH, SQLITE_VALUES, SQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_SELECT_STATEMENT, "<select statement>");
    boolean r = top_query_expression(b, l + 1);
    // With pin false, the statement node is dropped when no query was read.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean lookAheadIsQuery(PsiBuilder b) {
    // Looks at the token after the current one, which callers have checked is '('. '(SELECT',
    // '(VALUES' and '(WITH' start a query, while '(t1 JOIN t2' and '(1, 2' do not.
    IElementType next = b.lookAhead(1);
    return next == SQLITE_SELECT || next == SQLITE_VALUES || next == SQLITE_WITH;
  }

  /* ********************************************************** */
  // top_query_expression ::= [with_clause] query_expression order_by_tail
  public static boolean top_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, SqliteTypes.SQLITE_QUERY_EXPRESSION, "<query expression>");
    // A WITH that is not followed by a query is reported as an error but still returns true, so
    // the statement keeps its WITH clause. ORDER BY and LIMIT are read only after a query.
    boolean with = with_clause(b, l + 1);
    boolean r = query_expression(b, l + 1, -1);
    if (!r && with) report_error_(b, false);
    if (r) order_by_tail(b, l + 1);
    exit_section_(b, l, m, r || with, false, null);
    return r || with;
  }

  // query_expression ::= query_primary query_expression_0
  static boolean query_expression(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    if (!query_primary(b, l + 1)) return false;
    return query_expression_0(b, l + 1, priority);
  }

  /**
   * The compound tails after a query: (UNION [ALL] | INTERSECT | EXCEPT) query_primary, each wrapping the query before
   * it (SQLite's compound operators are of one priority and bind from the left). Always true.
   */
  public static boolean query_expression_0(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "query_expression_0")) return false;
    // Callers pass -1; a non-negative priority skips the tails.
    while (priority < 0) {
      // Each _LEFT_ section wraps the node parsed just before it, so A UNION B EXCEPT C becomes a
      // union-expression node holding (A UNION B) and C.
      Marker m = enter_section_(b, l, _LEFT_, null);
      boolean r = consumeToken(b, SQLITE_UNION);
      // ALL is read only after UNION.
      if (r) consumeToken(b, SQLITE_ALL);
      if (!r) r = consumeToken(b, SQLITE_INTERSECT) || consumeToken(b, SQLITE_EXCEPT);
      if (r) report_error_(b, query_primary(b, l + 1));
      exit_section_(b, l, m, SqliteTypes.SQLITE_UNION_EXPRESSION, r, false, null);
      // When no operator is next, the section closes with false and leaves no node, and the loop
      // ends.
      if (!r) break;
    }
    return true;
  }

  // query_primary ::= simple_query | values_expression | parenthesized_query
  static boolean query_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_primary")) return false;
    boolean r = simple_query(b, l + 1);
    if (!r) r = values_expression(b, l + 1);
    // '(' is read as a query only when SELECT, VALUES or WITH follows it; other parenthesized
    // content is left to the caller.
    if (!r && nextTokenIs(b, SQL_LEFT_PAREN) && lookAheadIsQuery(b)) r = parenthesized_query(b, l + 1);
    return r;
  }

  // parenthesized_query ::= '(' top_query_expression ')'
  static boolean parenthesized_query(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_PARENTHESIZED_QUERY_EXPRESSION, null);
    boolean r = consumeToken(b, SQL_LEFT_PAREN);
    r = r && top_query_expression(b, l + 1);
    // p is set once the inner query parsed, so a missing ')' is reported while the parenthesized
    // node is kept.
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // with_clause ::= WITH [RECURSIVE] named_query (',' named_query)*
  static boolean with_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQLITE_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_WITH_CLAUSE, null);
    consumeToken(b, SQLITE_WITH);
    // RECURSIVE is optional. At least one named query must follow, and the list stops at the first
    // one that fails.
    consumeToken(b, SQLITE_RECURSIVE);
    boolean r = report_error_(b, named_query(b, l + 1));
    while (r && consumeToken(b, SQL_COMMA)) {
      r = report_error_(b, named_query(b, l + 1));
    }
    exit_section_(b, l, m, true, false, null);
    // True once WITH was seen, which tells top_query_expression that a WITH clause was consumed.
    return true;
  }

  // named_query ::= identifier [column_alias_list] AS [[NOT] MATERIALIZED] '(' top_query_expression ')'
  static boolean named_query(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query")) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_NAMED_QUERY_DEFINITION, "<named query>");
    boolean r = parseIdentifier(b, l + 1);
    boolean p = r;
    if (r) SqlGeneratedParser.column_alias_list(b, l + 1);
    r = r && report_error_(b, consumeToken(b, SQLITE_AS));
    if (r) {
      // NOT and MATERIALIZED are each optional and read independently, which covers both
      // MATERIALIZED and NOT MATERIALIZED.
      consumeToken(b, SQLITE_NOT);
      consumeToken(b, SQLITE_MATERIALIZED);
    }
    // The body must be a parenthesized query. parenthesized_query returns false when '(' is
    // missing, and that is reported.
    r = r && report_error_(b, parenthesized_query(b, l + 1));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // values_expression ::= VALUES row (',' row)*
  static boolean values_expression(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQLITE_VALUES)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_VALUES_EXPRESSION, null);
    consumeToken(b, SQLITE_VALUES);
    // Each row is a value expression, so a parenthesized row such as (1, 2) is left to the
    // expression rules. VALUES (1, 2), (3, 4) gives two rows, split at the comma between them.
    boolean r = report_error_(b, value_expression(b, l + 1));
    while (r && consumeToken(b, SQL_COMMA)) {
      r = report_error_(b, value_expression(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /* ********************************************************** */
  // simple_query ::= select_clause [table_expression]
  static boolean simple_query(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query")) return false;
    if (!nextTokenIs(b, SQLITE_SELECT)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_SIMPLE_QUERY_EXPRESSION, "<query>");
    boolean r = select_clause(b, l + 1);
    // FROM, WHERE, GROUP BY and HAVING are all optional, so SELECT 1 has no table expression.
    if (r) table_expression(b, l + 1);
    // Pinned, so the query node is kept once SELECT was read.
    exit_section_(b, l, m, r, true, null);
    return r;
  }

  // select_clause ::= SELECT [ALL | DISTINCT] select_item (',' select_item)*
  static boolean select_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQLITE_SELECT)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_SELECT_CLAUSE, null);
    consumeToken(b, SQLITE_SELECT);
    // ALL is tried before DISTINCT, and at most one of them is read.
    if (!consumeToken(b, SQLITE_ALL)) consumeToken(b, SQLITE_DISTINCT);
    boolean r = report_error_(b, select_item(b, l + 1));
    while (r && consumeToken(b, SQL_COMMA)) {
      r = report_error_(b, select_item(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // select_item ::= value_expression [[AS] identifier]   ('*' and 't.*' are references that the driver reads)
  static boolean select_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item")) return false;
    // The marker starts before the expression and is handed to alias_tail, so an alias can wrap
    // the expression together with its name. It is dropped when no expression was read.
    Marker m = b.mark();
    if (!value_expression(b, l + 1)) {
      m.drop();
      return false;
    }
    SqlGeneratedParser.alias_tail(b, l, m, SqliteTypes.SQLITE_SELECT_ALIAS_DEFINITION, false);
    return true;
  }

  // table_expression ::= [from_clause] [where_clause] [group_by_clause] [having_clause]
  static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    // Returns false with no node unless one of the four clause keywords is next. After that, each
    // clause is optional and they are read in this fixed order.
    if (!nextTokenIs(b, "<table expression>", SQLITE_FROM, SQLITE_WHERE, SQLITE_GROUP, SQLITE_HAVING)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_TABLE_EXPRESSION, null);
    from_clause(b, l + 1);
    where_clause(b, l + 1);
    // list_clause consumes its keyword without checking it, so GROUP is tested here first.
    if (nextTokenIs(b, SQLITE_GROUP)) list_clause(b, l, SQLITE_GROUP, SqliteTypes.SQLITE_GROUP_BY_CLAUSE);
    SqliteExpressionParsing.keyword_clause(b, l, SQLITE_HAVING, SqliteTypes.SQLITE_HAVING_CLAUSE);
    exit_section_(b, l, m, true, false, null);
    return true;
  }

  static boolean where_clause(PsiBuilder b, int l) {
    // Shared by the partial index of CREATE INDEX, the upsert clause, UPDATE and DELETE.
    return SqliteExpressionParsing.keyword_clause(b, l, SQLITE_WHERE, SqliteTypes.SQLITE_WHERE_CLAUSE);
  }

  /**
   * keyword BY value_expression (',' value_expression)*, as a clause of the type.
   */
  private static boolean list_clause(PsiBuilder b, int l, IElementType keyword, IElementType type) {
    Marker m = enter_section_(b, l, _NONE_, type, null);
    consumeToken(b, keyword);
    // BY is required after the keyword, and the list needs at least one expression. The method is
    // always true because callers have already seen the keyword.
    boolean r = report_error_(b, consumeToken(b, SQLITE_BY));
    r = r && report_error_(b, value_expression(b, l + 1));
    while (r && consumeToken(b, SQL_COMMA)) {
      r = report_error_(b, value_expression(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // from_clause ::= FROM comma_join_expression
  static boolean from_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQLITE_FROM)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_FROM_CLAUSE, null);
    consumeToken(b, SQLITE_FROM);
    // FROM with no table after it is reported, and the clause is still kept.
    report_error_(b, comma_join_expression(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // comma_join_expression ::= join_expression (',' join_expression)*   (tables listed with commas are a cross join)
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression")) return false;
    // The marker opened before the first join becomes the left-nested join node. For a, b, c, it
    // is closed as JOIN(a, b) once b is read; precede() then opens a new marker before it, which
    // closes as JOIN(JOIN(a, b), c) after c; the last unused marker is dropped. A single table
    // gets no join node.
    Marker list = b.mark();
    boolean r = join_expression(b, l + 1, -1);
    if (!r) {
      list.drop();
      return false;
    }
    while (consumeToken(b, SQL_COMMA)) {
      r = report_error_(b, join_expression(b, l + 1, -1));
      list.done(SqliteTypes.SQLITE_JOIN_EXPRESSION);
      list = list.precede();
      // A failed item ends the list after its join node is closed.
      if (!r) break;
    }
    list.drop();
    // True as soon as the first join parsed, even when later items had errors.
    return true;
  }

  // join_expression ::= table_primary join_expression_0
  static boolean join_expression(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "join_expression")) return false;
    if (!table_primary(b, l + 1)) return false;
    return join_expression_0(b, l + 1, priority);
  }

  /**
   * The join tails after a table already parsed: join_operator table_primary [join_condition], each wrapping the
   * table or join before it. Always true.
   */
  public static boolean join_expression_0(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "join_expression_0")) return false;
    // Callers pass -1. For a JOIN b ON x LEFT JOIN c USING (id), the first tail wraps a into a
    // join with b and ON x, and the second wraps that join into a join with c and its USING
    // clause.
    while (priority < 0) {
      Marker m = enter_section_(b, l, _LEFT_, null);
      // join_operator decides whether a join keyword sequence is next. Without one, the section
      // closes with false, leaving no node, and the loop ends.
      boolean r = SqlGeneratedParser.join_operator(b);
      if (r) {
        report_error_(b, table_primary(b, l + 1));
        // The ON or USING condition is optional.
        join_condition(b, l + 1);
      }
      exit_section_(b, l, m, SqliteTypes.SQLITE_JOIN_EXPRESSION, r, false, null);
      if (!r) break;
    }
    return true;
  }

  // join_condition ::= ON value_expression | USING '(' column_list ')'
  static boolean join_condition(PsiBuilder b, int l) {
    if (nextTokenIs(b, SQLITE_ON)) {
      // ON reads its condition through keyword_clause into a join-condition node.
      return SqliteExpressionParsing.keyword_clause(b, l, SQLITE_ON, SqliteTypes.SQLITE_JOIN_CONDITION_CLAUSE);
    }
    if (nextTokenIs(b, SQLITE_USING)) {
      Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_USING_CLAUSE, null);
      consumeToken(b, SQLITE_USING);
      // USING takes a parenthesized column list, read as column references.
      report_error_(b, SqliteGeneratedParser.column_list_as_ref_list(b, l + 1));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    return false;
  }

  // table_primary ::= '(' (query | join) ')' [alias] | table_reference [[AS] identifier] [INDEXED BY name | NOT INDEXED]
  static boolean table_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary")) return false;
    // A '(' goes to parseParenContentQorJ, where the choice between a parenthesized query and a
    // parenthesized join is made.
    if (nextTokenIs(b, SQL_LEFT_PAREN)) return parseParenContentQorJ(b, l + 1);
    Marker m = b.mark();
    // a reserved word (WHERE, ORDER...) names no table unless quoted
    if (reservedKeywordHereCondition(b, l + 1) || !parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) {
      // On a reserved word or a failed reference, the marker is dropped and false is returned, so
      // the FROM list ends here.
      m.drop();
      return false;
    }
    // The marker from before the reference lets alias_tail wrap the table together with an
    // optional alias.
    SqlGeneratedParser.alias_tail(b, l, m, SqliteTypes.SQLITE_FROM_ALIAS_DEFINITION, false);
    // INDEXED BY name or NOT INDEXED may follow the alias; INDEXED must be followed by BY and a
    // name.
    if (consumeToken(b, SQLITE_INDEXED)) {
      report_error_(b, consumeToken(b, SQLITE_BY));
      report_error_(b, parseIdentifier(b, l + 1));
    }
    else if (nextTokenIs(b, SQLITE_NOT) && b.lookAhead(1) == SQLITE_INDEXED) {
      // NOT is consumed only when INDEXED comes right after it.
      consumeTokens(b, 0, SQLITE_NOT, SQLITE_INDEXED);
    }
    return true;
  }

  /**
   * A parenthesized query or join with its optional alias: the first of the two readings of '(' that the driver
   * weighs (see SqliteParser.parseParenContentQorJ).
   */
  public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression")) return false;
    if (!nextTokenIs(b, SQL_LEFT_PAREN)) return false;
    Marker m = b.mark();
    // (SELECT ...) AS s is read as a parenthesized query and (a JOIN b) AS j as a parenthesized
    // join; both are then wrapped with their alias.
    boolean r = lookAheadIsQuery(b) ? parenthesized_query(b, l + 1) : parenthesized_join(b, l + 1);
    if (!r) {
      m.drop();
      return false;
    }
    SqlGeneratedParser.alias_tail(b, l, m, SqliteTypes.SQLITE_FROM_ALIAS_DEFINITION, false);
    return true;
  }

  // parenthesized_join ::= '(' comma_join_expression ')'
  static boolean parenthesized_join(PsiBuilder b, int l) {
    // The caller has already checked that '(' is next.
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_PARENTHESIZED_JOIN_EXPRESSION, null);
    boolean r = consumeToken(b, SQL_LEFT_PAREN);
    r = r && comma_join_expression(b, l + 1);
    // p is set once the join list parsed, so a missing ')' is reported while the node is kept.
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * ORDER BY or LIMIT after a parenthesized query, which then holds the query before it.
   */
  public static boolean left_inner_table_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "left_inner_table_op_tail")) return false;
    if (!nextTokenIs(b, "<query tail>", SQLITE_ORDER, SQLITE_LIMIT)) return false;
    // The _LEFT_ section wraps the node parsed just before it. (SELECT a FROM t) ORDER BY a LIMIT
    // 1 becomes a query-expression node holding the parenthesized query with its ORDER BY and
    // LIMIT.
    Marker m = enter_section_(b, l, _LEFT_, SqliteTypes.SQLITE_QUERY_EXPRESSION, null);
    boolean r = order_by_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // order_by_tail ::= [order_by_clause] [limit_clause]   (true when either is there)
  public static boolean order_by_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_tail")) return false;
    boolean r = order_by_clause(b, l + 1);
    // LIMIT is tried even when there is no ORDER BY, and r is true when either clause was read.
    if (limit_clause(b, l + 1)) r = true;
    return r;
  }

  // order_by_clause ::= ORDER BY sort_item (',' sort_item)*
  static boolean order_by_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQLITE_ORDER)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_ORDER_BY_CLAUSE, null);
    consumeToken(b, SQLITE_ORDER);
    // BY is required, and the item list stops at the first item that fails.
    boolean r = report_error_(b, consumeToken(b, SQLITE_BY));
    r = r && report_error_(b, sort_item(b, l + 1));
    while (r && consumeToken(b, SQL_COMMA)) {
      r = report_error_(b, sort_item(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // sort_item ::= value_expression [ASC | DESC] [NULLS (FIRST | LAST)]
  static boolean sort_item(PsiBuilder b, int l) {
    if (!value_expression(b, l + 1)) return false;
    if (!consumeToken(b, SQLITE_ASC)) consumeToken(b, SQLITE_DESC);
    // NULLS must be followed by FIRST or LAST. FIRST is tried first, and a missing LAST is
    // reported.
    if (consumeToken(b, SQLITE_NULLS) && !consumeToken(b, SQLITE_FIRST)) report_error_(b, consumeToken(b, SQLITE_LAST));
    return true;
  }

  // limit_clause ::= LIMIT value_expression [(OFFSET | ',') value_expression]
  static boolean limit_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQLITE_LIMIT)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_LIMIT_CLAUSE, null);
    consumeToken(b, SQLITE_LIMIT);
    boolean r = report_error_(b, value_expression(b, l + 1));
    // A second value may follow OFFSET or a comma. Both forms give the same node shape, with the
    // values in source order.
    if (r && (consumeToken(b, SQLITE_OFFSET) || consumeToken(b, SQL_COMMA))) report_error_(b, value_expression(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // window_spec ::= '(' [window_reference] [PARTITION BY value_expression (',' value_expression)*] [order_by_clause]
  //                 [(RANGE | ROWS | GROUPS) frame] ')'
  public static boolean window_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_spec")) return false;
    if (!nextTokenIs(b, SQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, null, "<window>");
    consumeToken(b, SQL_LEFT_PAREN);
    // A leading identifier is read as a window reference.
    if (nextTokenIsFast(b, SqlTokens.SQL_IDENT, SqlTokens.SQL_IDENT_DELIMITED)) {
      parseReference(b, l + 1, SqlCompositeElementTypes.SQL_WINDOW_REFERENCE);
    }
    // PARTITION BY goes through list_clause, which requires BY and at least one expression.
    if (nextTokenIs(b, SQLITE_PARTITION)) list_clause(b, l, SQLITE_PARTITION, SqliteTypes.SQLITE_PARTITION_BY_CLAUSE);
    order_by_clause(b, l + 1);
    if (consumeToken(b, SQLITE_RANGE) || consumeToken(b, SQLITE_ROWS) || consumeToken(b, SQLITE_GROUPS)) {
      // The frame's bounds and exclusion are read as they come, up to the closing parenthesis.
      while (!b.eof() && !nextTokenIs(b, SQL_RIGHT_PAREN) && !nextTokenIs(b, SQL_SEMICOLON)) {
        // A token that starts no expression is skipped on its own, so the loop always advances.
        // The loop stops at ')' and also at ';', so a missing ')' does not run on into the next
        // statement.
        if (!value_expression(b, l + 1)) b.advanceLexer();
      }
    }
    // The closing parenthesis is required, but the node is kept either way.
    report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /* ********************************************************** */
  // insert_statement ::= (INSERT [OR conflict_action] | REPLACE) INTO table_opt_column_list
  //                      (DEFAULT VALUES | top_query_expression [upsert_clause]) [returning_clause]
  static boolean insert_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, "<insert statement>", SQLITE_INSERT, SQLITE_REPLACE)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_INSERT_STATEMENT, "<insert statement>");
    // INSERT may carry an OR action; REPLACE is used alone.
    if (consumeToken(b, SQLITE_INSERT)) or_conflict(b, l + 1);
    else consumeToken(b, SQLITE_REPLACE);
    // the rest is the statement's DML instruction: its target table with its columns, its values
    Marker instruction = b.mark();
    // INTO is the first token inside the instruction marker opened just above. A missing INTO is
    // reported and the rest of the instruction is skipped.
    boolean r = report_error_(b, consumeToken(b, SQLITE_INTO));
    if (r) {
      // The marker starts before the table and its column list. Only an explicit AS after them
      // makes alias_tail wrap them into an alias node; otherwise the marker is dropped.
      Marker target = b.mark();
      r = report_error_(b, SqliteGeneratedParser.table_opt_column_list(b, l + 1));
      if (r && nextTokenIs(b, SQLITE_AS)) SqlGeneratedParser.alias_tail(b, l, target, SqliteTypes.SQLITE_FROM_ALIAS_DEFINITION, false);
      else target.drop();
    }
    if (r) {
      // DEFAULT VALUES is tried first; otherwise the data must be a query such as VALUES or
      // SELECT. Any number of ON CONFLICT upsert clauses may then follow, each found by looking at
      // two tokens, so a lone ON is not taken.
      r = consumeTokens(b, 0, SQLITE_DEFAULT, SQLITE_VALUES) || report_error_(b, top_query_expression(b, l + 1));
    }
    while (r && nextTokenIs(b, SQLITE_ON) && b.lookAhead(1) == SQLITE_CONFLICT) upsert_clause(b, l + 1);
    // RETURNING is read only when the statement parsed this far.
    if (r) returning_clause(b, l + 1);
    // The instruction and the statement are closed even after errors, so insert_statement is true
    // once INSERT or REPLACE was seen.
    instruction.done(SqlCompositeElementTypes.SQL_INSERT_DML_INSTRUCTION);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // or_conflict ::= OR (ROLLBACK | ABORT | REPLACE | FAIL | IGNORE)
  static boolean or_conflict(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQLITE_OR)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_CONFLICT_CLAUSE, null);
    consumeToken(b, SQLITE_OR);
    // A missing action after OR is reported, and the clause is still kept.
    report_error_(b, consumeToken(b, CONFLICT_ACTIONS));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // upsert_clause ::= ON CONFLICT ['(' value_expression (',' value_expression)* ')' [WHERE value_expression]]
  //                   DO (NOTHING | UPDATE set_clause [where_clause])
  static boolean upsert_clause(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_UPSERT_CLAUSE, null);
    // The caller has already checked that ON CONFLICT is next.
    consumeTokens(b, 0, SQLITE_ON, SQLITE_CONFLICT);
    boolean r = true;
    // The conflict target is optional, and its WHERE is read only after a complete target.
    if (consumeToken(b, SQL_LEFT_PAREN)) {
      r = report_error_(b, SqliteExpressionParsing.row_element_list(b, l + 1));
      r = r && report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
      if (r) where_clause(b, l + 1);
    }
    r = r && report_error_(b, consumeToken(b, SQLITE_DO));
    // DO NOTHING ends the clause. Otherwise DO must be followed by UPDATE, a SET clause and an
    // optional WHERE.
    if (r && !consumeToken(b, SQLITE_NOTHING)) {
      r = report_error_(b, consumeToken(b, SQLITE_UPDATE));
      r = r && report_error_(b, set_clause(b, l + 1));
      if (r) where_clause(b, l + 1);
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // returning_clause ::= RETURNING select_item (',' select_item)*
  static boolean returning_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQLITE_RETURNING)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_RETURNING_CLAUSE, null);
    consumeToken(b, SQLITE_RETURNING);
    // The items are select items, so each may carry an alias as in a select list.
    boolean r = report_error_(b, select_item(b, l + 1));
    while (r && consumeToken(b, SQL_COMMA)) {
      r = report_error_(b, select_item(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // update_statement ::= UPDATE [or_conflict] table_reference [[AS] identifier] set_clause [from_clause] [where_clause]
  //                      [returning_clause]
  static boolean update_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQLITE_UPDATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_UPDATE_STATEMENT, "<update statement>");
    consumeToken(b, SQLITE_UPDATE);
    // The instruction marker opens after UPDATE, so the OR action, the target, the SET clause and
    // the later clauses all fall inside it.
    Marker instruction = b.mark();
    or_conflict(b, l + 1);
    boolean r = target_table(b, l + 1);
    // SET is required, and FROM, WHERE and RETURNING are read only when it parsed.
    r = r && report_error_(b, set_clause(b, l + 1));
    if (r) {
      from_clause(b, l + 1);
      where_clause(b, l + 1);
      returning_clause(b, l + 1);
    }
    instruction.done(SqlCompositeElementTypes.SQL_UPDATE_DML_INSTRUCTION);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // target_table ::= table_reference [[AS] identifier]
  private static boolean target_table(PsiBuilder b, int l) {
    Marker target = b.mark();
    // A missing table is reported, the marker is dropped and false is returned. Otherwise
    // alias_tail may wrap the table with an alias.
    boolean r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    if (r) SqlGeneratedParser.alias_tail(b, l, target, SqliteTypes.SQLITE_FROM_ALIAS_DEFINITION, false);
    else target.drop();
    return r;
  }

  // set_clause ::= SET set_assignment (',' set_assignment)*
  static boolean set_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQLITE_SET)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_SET_CLAUSE, null);
    consumeToken(b, SQLITE_SET);
    boolean r = report_error_(b, set_assignment(b, l + 1));
    while (r && consumeToken(b, SQL_COMMA)) {
      r = report_error_(b, set_assignment(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // set_assignment ::= (column_reference | '(' column_reference (',' column_reference)* ')') '=' value_expression
  static boolean set_assignment(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_SET_ASSIGNMENT, "<assignment>");
    // '(' starts a column list, as in (a, b) = (1, 2); otherwise the target is a single column
    // reference.
    boolean r = nextTokenIs(b, SQL_LEFT_PAREN) ? SqliteGeneratedParser.column_list_as_ref_list(b, l + 1)
                                                : parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    // p pins the node once the target was read, so a missing '=' or value is reported inside the
    // assignment.
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, SQL_OP_EQ));
    r = r && report_error_(b, value_expression(b, l + 1));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // delete_statement ::= DELETE FROM table_reference [[AS] identifier] [where_clause] [returning_clause]
  static boolean delete_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQLITE_DELETE)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_DELETE_STATEMENT, "<delete statement>");
    consumeToken(b, SQLITE_DELETE);
    Marker instruction = b.mark();
    // FROM and the table are both required, and WHERE and RETURNING are read only after them.
    boolean r = report_error_(b, consumeToken(b, SQLITE_FROM));
    r = r && target_table(b, l + 1);
    if (r) {
      where_clause(b, l + 1);
      returning_clause(b, l + 1);
    }
    // Closed even after errors, so delete_statement is true once DELETE was seen.
    instruction.done(SqlCompositeElementTypes.SQL_DELETE_DML_INSTRUCTION);
    exit_section_(b, l, m, true, true, null);
    return true;
  }
}
