package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlGeneratedParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mysql.MysqlExpressionParsing.value_expression;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTokens.*;
import static com.intellij.sql.psi.SqlTokens.*;

/**
 * The query and data-change rules of MySQL: SELECT with WITH, its options, compound operators, joins (STRAIGHT_JOIN
 * among them), GROUP BY [WITH ROLLUP], HAVING, ORDER BY, LIMIT [offset,] count or count OFFSET offset, and the locking
 * reads; VALUES and TABLE; INSERT and REPLACE with VALUES, SET or a query and ON DUPLICATE KEY UPDATE; UPDATE and
 * DELETE over one or several tables. As in the other rule classes, {@code X_0(b, l, priority)} takes the tails of a
 * left-recursive rule after an operand already parsed.
 */
public class MysqlDmlParsing {
  /** The words between SELECT and its items. */
  private static final TokenSet SELECT_OPTIONS = TokenSet.create(MYSQL_ALL, MYSQL_DISTINCT, MYSQL_DISTINCTROW, MYSQL_HIGH_PRIORITY,
                                                                 MYSQL_STRAIGHT_JOIN, MYSQL_SQL_SMALL_RESULT, MYSQL_SQL_BIG_RESULT,
                                                                 MYSQL_SQL_NO_CACHE, MYSQL_SQL_CALC_FOUND_ROWS);
  private static final TokenSet TABLE_EXPRESSION_START = TokenSet.create(MYSQL_FROM, MYSQL_WHERE, MYSQL_GROUP, MYSQL_HAVING,
                                                                         MYSQL_WINDOW);

  /** An index reference, the item of the index hints' lists. */
  public static final Parser index_ref_parser_ = (b, l) -> parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);

  /* ********************************************************** */
  // dml_statement ::= select_statement | insert_statement | update_statement | delete_statement
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    if (nextTokenIs(b, MYSQL_WITH) && !withLeadsToQuery(b)) {
      Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_WITH_DML_STATEMENT, null);
      with_clause(b, l + 1);
      boolean r = update_statement(b, l + 1) || delete_statement(b, l + 1);
      exit_section_(b, l, m, true, r, null);
      return true;
    }
    if (nextTokenIsFast(b, MYSQL_SELECT, MYSQL_WITH, MYSQL_VALUES, MYSQL_TABLE, SQL_LEFT_PAREN)) {
      Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_SELECT_STATEMENT, "<select statement>");
      boolean r = top_query_expression(b, l + 1);
      exit_section_(b, l, m, r, false, null);
      if (r) return true;
    }
    return insert_statement(b, l + 1) || update_statement(b, l + 1) || delete_statement(b, l + 1);
  }

  /**
   * Whether the WITH clause ahead leads to a query rather than to an UPDATE or DELETE: the first such word after the
   * clause's parenthesized queries, at depth 0.
   */
  private static boolean withLeadsToQuery(PsiBuilder b) {
    int depth = 0;
    for (int i = 1; ; i++) {
      IElementType t = b.lookAhead(i);
      if (t == null || t == SQL_SEMICOLON) return true;
      if (t == SQL_LEFT_PAREN) depth++;
      else if (t == SQL_RIGHT_PAREN) depth--;
      else if (depth == 0 && (t == MYSQL_UPDATE || t == MYSQL_DELETE)) return false;
      else if (depth == 0 && (t == MYSQL_SELECT || t == MYSQL_VALUES || t == MYSQL_TABLE)) return true;
    }
  }

  static boolean lookAheadIsQuery(PsiBuilder b) {
    IElementType next = b.lookAhead(1);
    return next == MYSQL_SELECT || next == MYSQL_WITH || next == MYSQL_VALUES || next == MYSQL_TABLE ||
           next == SQL_LEFT_PAREN && (b.lookAhead(2) == MYSQL_SELECT || b.lookAhead(2) == MYSQL_WITH);
  }

  /* ********************************************************** */
  // top_query_expression ::= [with_clause] query_expression order_by_tail [locking_read]
  public static boolean top_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, MysqlTypes.MYSQL_QUERY_EXPRESSION, "<query expression>");
    boolean with = with_clause(b, l + 1);
    boolean r = query_primary(b, l + 1) && query_expression_0(b, l + 1, -1);
    if (!r && with) report_error_(b, false);
    if (r) {
      order_by_tail(b, l + 1);
      locking_read(b);
    }
    exit_section_(b, l, m, r || with, false, null);
    return r || with;
  }

  /**
   * The compound tails after a query: UNION and EXCEPT (priority 0) and INTERSECT (1, binding tighter), each with
   * [ALL | DISTINCT], wrapping the query before it. Always true.
   */
  public static boolean query_expression_0(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "query_expression_0")) return false;
    while (true) {
      int p = priority < 0 && nextTokenIsFast(b, MYSQL_UNION, MYSQL_EXCEPT) ? 0 : priority < 1 && nextTokenIs(b, MYSQL_INTERSECT) ? 1 : -1;
      if (p < 0) return true;
      Marker m = enter_section_(b, l, _LEFT_, null);
      b.advanceLexer();
      if (!consumeToken(b, MYSQL_ALL)) consumeToken(b, MYSQL_DISTINCT);
      report_error_(b, query_primary(b, l + 1) && query_expression_0(b, l + 1, p));
      exit_section_(b, l, m, MysqlTypes.MYSQL_UNION_EXPRESSION, true, false, null);
    }
  }

  // query_primary ::= simple_query | VALUES row (',' row)* | TABLE table_reference | parenthesized_query
  static boolean query_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_primary")) return false;
    if (nextTokenIs(b, MYSQL_SELECT)) return simple_query(b, l + 1);
    if (nextTokenIs(b, MYSQL_VALUES)) return values_expression(b, l + 1);
    if (nextTokenIs(b, MYSQL_TABLE)) {
      Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_EXPLICIT_TABLE_EXPRESSION, null);
      consumeToken(b, MYSQL_TABLE);
      report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    return lookAheadIsQuery(b) && parenthesized_query(b, l + 1);
  }

  // parenthesized_query ::= '(' top_query_expression ')'
  static boolean parenthesized_query(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_PARENTHESIZED_QUERY_EXPRESSION, null);
    consumeToken(b, SQL_LEFT_PAREN);
    boolean r = top_query_expression(b, l + 1);
    if (r) report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
    exit_section_(b, l, m, r, r, null);
    return r;
  }

  // with_clause ::= WITH [RECURSIVE] identifier [column_alias_list] AS parenthesized_query (',' ...)*
  static boolean with_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MYSQL_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_WITH_CLAUSE, null);
    consumeToken(b, MYSQL_WITH);
    consumeToken(b, MYSQL_RECURSIVE);
    SqlGeneratedParser.simple_list(b, l + 1, MysqlDmlParsing::named_query);
    exit_section_(b, l, m, true, false, null);
    return true;
  }

  private static boolean named_query(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_NAMED_QUERY_DEFINITION, "<named query>");
    boolean r = parseIdentifier(b, l + 1);
    if (r) SqlGeneratedParser.column_alias_list(b, l + 1);
    boolean done = r && report_error_(b, consumeToken(b, MYSQL_AS)) && report_error_(b, parenthesized_query(b, l + 1));
    exit_section_(b, l, m, done, r, null);
    return r;
  }

  // values_expression ::= VALUES [ROW] '(' row_element_list ')' (',' [ROW] '(' row_element_list ')')*
  static boolean values_expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_VALUES_EXPRESSION, null);
    consumeToken(b, MYSQL_VALUES);
    SqlGeneratedParser.simple_list(b, l + 1, (b1, l1) -> {
      consumeToken(b1, MYSQL_ROW);
      return MysqlExpressionParsing.parenthesized_values_expr(b1, l1);
    });
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /* ********************************************************** */
  // simple_query ::= SELECT select_option* select_item (',' select_item)* [into_clause] [table_expression]
  static boolean simple_query(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_SIMPLE_QUERY_EXPRESSION, "<query>");
    Marker select = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_SELECT_CLAUSE, null);
    consumeToken(b, MYSQL_SELECT);
    while (consumeToken(b, SELECT_OPTIONS)) {
      // each option changes how the query runs, not what it reads
    }
    report_error_(b, SqlGeneratedParser.simple_list(b, l + 1, MysqlDmlParsing::select_item));
    exit_section_(b, l, select, true, true, null);
    into_clause(b, l + 1);
    if (nextTokenIsFast(b, TABLE_EXPRESSION_START)) {
      Marker table = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_TABLE_EXPRESSION, null);
      if (nextTokenIs(b, MYSQL_FROM)) {
        Marker from = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_FROM_CLAUSE, null);
        consumeToken(b, MYSQL_FROM);
        if (!consumeToken(b, MYSQL_DUAL)) report_error_(b, comma_join_expression(b, l + 1));
        exit_section_(b, l, from, true, true, null);
      }
      MysqlExpressionParsing.prefixed(b, l, MYSQL_WHERE, SqlCompositeElementTypes.SQL_WHERE_CLAUSE);
      if (by_list(b, l, MYSQL_GROUP, SqlCompositeElementTypes.SQL_GROUP_BY_CLAUSE, MysqlExpressionParsing::value_expression)) {
        consumeTokens(b, 0, MYSQL_WITH, MYSQL_ROLLUP);
      }
      MysqlExpressionParsing.prefixed(b, l, MYSQL_HAVING, SqlCompositeElementTypes.SQL_HAVING_CLAUSE);
      exit_section_(b, l, table, true, false, null);
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // select_item ::= value_expression [[AS] identifier]   ('*' and 't.*' are references that the driver reads)
  static boolean select_item(PsiBuilder b, int l) {
    Marker m = b.mark();
    if (!value_expression(b, l + 1)) {
      m.drop();
      return false;
    }
    SqlGeneratedParser.alias_tail(b, l, m, MysqlTypes.MYSQL_SELECT_ALIAS_DEFINITION, false);
    return true;
  }

  // into_clause ::= INTO (variable (',' variable)* | OUTFILE string | DUMPFILE string)
  private static void into_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MYSQL_INTO)) return;
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_SELECT_INTO_CLAUSE, null);
    consumeToken(b, MYSQL_INTO);
    if (consumeToken(b, MYSQL_OUTFILE) || consumeTokenIgnoreCase(b, l, "DUMPFILE")) report_error_(b, parseStringLiteral(b, l + 1));
    else report_error_(b, SqlGeneratedParser.simple_list(b, l + 1, MysqlExpressionParsing::value_expression));
    exit_section_(b, l, m, true, true, null);
  }

  /**
   * keyword BY item (',' item)*, as a clause of the type; false when the keyword is not next.
   */
  private static boolean by_list(PsiBuilder b, int l, IElementType keyword, IElementType type, Parser item) {
    if (!nextTokenIs(b, keyword)) return false;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    consumeToken(b, keyword);
    if (report_error_(b, consumeToken(b, MYSQL_BY))) report_error_(b, SqlGeneratedParser.simple_list(b, l + 1, item));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /* ********************************************************** */
  // comma_join_expression ::= join_expression (',' join_expression)*   (tables listed with commas are a cross join)
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression")) return false;
    if (!table_primary(b, l + 1)) return false;
    join_expression_0(b, l + 1, -1);
    return left_comma_join_expression(b, l + 1);
  }

  /**
   * The comma tails after a table or join already parsed, each making a join of what came before and the next join
   * expression. Always true.
   */
  public static boolean left_comma_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "left_comma_join_expression")) return false;
    while (nextTokenIs(b, SQL_COMMA)) {
      Marker m = enter_section_(b, l, _LEFT_, null);
      consumeToken(b, SQL_COMMA);
      boolean r = report_error_(b, table_primary(b, l + 1));
      if (r) join_expression_0(b, l + 1, -1);
      exit_section_(b, l, m, MysqlTypes.MYSQL_JOIN_EXPRESSION, true, false, null);
      if (!r) break;
    }
    return true;
  }

  /**
   * The join tails after a table already parsed: (join_operator | STRAIGHT_JOIN) table_primary [ON value_expression |
   * USING '(' column_list ')'], each wrapping the table or join before it. Always true.
   */
  public static boolean join_expression_0(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "join_expression_0")) return false;
    while (priority < 0) {
      Marker m = enter_section_(b, l, _LEFT_, null);
      boolean r = consumeToken(b, MYSQL_STRAIGHT_JOIN) || SqlGeneratedParser.join_operator(b);
      if (r && report_error_(b, table_primary(b, l + 1))) {
        if (!MysqlExpressionParsing.prefixed(b, l, MYSQL_ON, SqlCompositeElementTypes.SQL_JOIN_CONDITION_CLAUSE) &&
            nextTokenIs(b, MYSQL_USING)) {
          Marker using = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_USING_CLAUSE, null);
          consumeToken(b, MYSQL_USING);
          report_error_(b, MysqlGeneratedParser.column_list_as_ref_list(b, l + 1));
          exit_section_(b, l, using, true, true, null);
        }
      }
      exit_section_(b, l, m, MysqlTypes.MYSQL_JOIN_EXPRESSION, r, false, null);
      if (!r) break;
    }
    return true;
  }

  // table_primary ::= '(' (query | join) ')' [alias] | table_reference [PARTITION '(' names ')'] [[AS] identifier] index_hint*
  static boolean table_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary")) return false;
    if (nextTokenIs(b, SQL_LEFT_PAREN)) return parseParenContentQorJ(b, l + 1);
    Marker m = b.mark();
    // a reserved word (WHERE, ORDER...) names no table unless quoted
    if (reservedKeywordHereCondition(b, l + 1) || !parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) {
      m.drop();
      return false;
    }
    if (consumeToken(b, MYSQL_PARTITION)) report_error_(b, names_in_parens(b, l + 1));
    SqlGeneratedParser.alias_tail(b, l, m, MysqlTypes.MYSQL_FROM_ALIAS_DEFINITION, false);
    while (index_hint(b, l + 1)) {
      // USE, IGNORE or FORCE INDEX hints, one after another
    }
    return true;
  }

  // index_hint ::= (USE | IGNORE | FORCE) (INDEX | KEY) [FOR (JOIN | ORDER BY | GROUP BY)] '(' [index (',' index)*] ')'
  private static boolean index_hint(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, MYSQL_USE, MYSQL_IGNORE, MYSQL_FORCE)) return false;
    IElementType next = b.lookAhead(1);
    if (next != MYSQL_INDEX && next != MYSQL_KEY) return false;
    b.advanceLexer();
    b.advanceLexer();
    if (consumeToken(b, MYSQL_FOR) && !consumeToken(b, MYSQL_JOIN)) {
      report_error_(b, consumeToken(b, MYSQL_ORDER) || consumeToken(b, MYSQL_GROUP));
      report_error_(b, consumeToken(b, MYSQL_BY));
    }
    boolean r = report_error_(b, consumeToken(b, SQL_LEFT_PAREN));
    if (r && !nextTokenIs(b, SQL_RIGHT_PAREN)) r = report_error_(b, SqlGeneratedParser.simple_list(b, l + 1, index_ref_parser_));
    if (r) report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
    return true;
  }

  private static boolean names_in_parens(PsiBuilder b, int l) {
    boolean r = consumeToken(b, SQL_LEFT_PAREN) && SqlGeneratedParser.simple_list(b, l + 1, MysqlGeneratedParserUtil::parseIdentifier);
    return r && report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
  }

  /**
   * A parenthesized query or join with its optional alias: the first of the two readings of '(' that the driver weighs
   * (see MysqlParser.parseParenContentQorJ).
   */
  public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression")) return false;
    if (!nextTokenIs(b, SQL_LEFT_PAREN)) return false;
    Marker m = b.mark();
    boolean r;
    if (lookAheadIsQuery(b)) {
      r = parenthesized_query(b, l + 1);
    }
    else {
      Marker join = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_PARENTHESIZED_JOIN_EXPRESSION, null);
      consumeToken(b, SQL_LEFT_PAREN);
      r = comma_join_expression(b, l + 1);
      if (r) report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
      exit_section_(b, l, join, r, r, null);
    }
    if (r) SqlGeneratedParser.alias_tail(b, l, m, MysqlTypes.MYSQL_FROM_ALIAS_DEFINITION, false);
    else m.drop();
    return r;
  }

  /**
   * ORDER BY or LIMIT after a parenthesized query, which then holds the query before it.
   */
  public static boolean left_inner_table_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "left_inner_table_op_tail")) return false;
    if (!nextTokenIs(b, "<query tail>", MYSQL_ORDER, MYSQL_LIMIT)) return false;
    Marker m = enter_section_(b, l, _LEFT_, MysqlTypes.MYSQL_QUERY_EXPRESSION, null);
    boolean r = order_by_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // order_by_tail ::= [order_by_clause] [limit_clause]   (true when either is there)
  public static boolean order_by_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_tail")) return false;
    boolean r = order_by_clause(b, l + 1);
    return limit_clause(b, l + 1) || r;
  }

  // order_by_clause ::= ORDER BY value_expression [ASC | DESC] (',' ...)*
  public static boolean order_by_clause(PsiBuilder b, int l) {
    return by_list(b, l, MYSQL_ORDER, SqlCompositeElementTypes.SQL_ORDER_BY_CLAUSE, (b1, l1) -> {
      if (!value_expression(b1, l1 + 1)) return false;
      if (!consumeToken(b1, MYSQL_ASC)) consumeToken(b1, MYSQL_DESC);
      return true;
    });
  }

  // limit_clause ::= LIMIT value_expression [(OFFSET | ',') value_expression]
  static boolean limit_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MYSQL_LIMIT)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_LIMIT_CLAUSE, null);
    consumeToken(b, MYSQL_LIMIT);
    boolean r = report_error_(b, value_expression(b, l + 1));
    if (r && (consumeToken(b, MYSQL_OFFSET) || consumeToken(b, SQL_COMMA))) report_error_(b, value_expression(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // locking_read ::= FOR (UPDATE | SHARE) [OF table (',' table)*] [NOWAIT | SKIP LOCKED] | LOCK IN SHARE MODE
  private static void locking_read(PsiBuilder b) {
    if (consumeToken(b, MYSQL_FOR)) {
      if (report_error_(b, consumeToken(b, MYSQL_UPDATE) || consumeToken(b, MYSQL_SHARE))) {
        if (consumeTokenIgnoreCase(b, 0, "OF")) {
          report_error_(b, SqlGeneratedParser.simple_list(b, 1, (b1, l1) -> parseReference(b1, l1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)));
        }
        if (!consumeTokenIgnoreCase(b, 0, "NOWAIT") && consumeTokenIgnoreCase(b, 0, "SKIP")) {
          report_error_(b, consumeTokenIgnoreCase(b, 0, "LOCKED"));
        }
      }
    }
    else if (nextTokenIs(b, MYSQL_LOCK) && b.lookAhead(1) == MYSQL_IN) {
      consumeTokens(b, 0, MYSQL_LOCK, MYSQL_IN, MYSQL_SHARE, MYSQL_MODE);
    }
  }

  // json_columns_clause ::= COLUMNS '(' json_column (',' json_column)* ')'
  public static boolean json_columns_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "json_columns_clause")) return false;
    if (!nextTokenIs(b, MYSQL_COLUMNS)) return false;
    Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_JSON_COLUMNS_CLAUSE, null);
    consumeToken(b, MYSQL_COLUMNS);
    boolean r = report_error_(b, consumeToken(b, SQL_LEFT_PAREN));
    r = r && report_error_(b, SqlGeneratedParser.simple_list(b, l + 1, MysqlDmlParsing::json_column));
    if (r) report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // json_column ::= NESTED [PATH] string json_columns_clause | identifier (FOR ORDINALITY | type_element [EXISTS] PATH string
  //                 [json_on_empty_or_error])
  private static boolean json_column(PsiBuilder b, int l) {
    if (consumeTokenIgnoreCase(b, l, "NESTED")) {
      consumeTokenIgnoreCase(b, l, "PATH");
      return report_error_(b, parseStringLiteral(b, l + 1)) && report_error_(b, json_columns_clause(b, l + 1));
    }
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_COLUMN_DEFINITION, "<column>");
    boolean r = parseIdentifier(b, l + 1);
    if (r && consumeToken(b, MYSQL_FOR)) {
      report_error_(b, consumeTokenIgnoreCase(b, l, "ORDINALITY"));
    }
    else if (r && report_error_(b, MysqlDdlParsing.type_element(b, l + 1))) {
      consumeToken(b, MYSQL_EXISTS);
      if (report_error_(b, consumeTokenIgnoreCase(b, l, "PATH")) && report_error_(b, parseStringLiteral(b, l + 1))) {
        // [NULL | ERROR | DEFAULT string] ON (EMPTY | ERROR), up to two of them
        while (!b.eof() && !nextTokenIsFast(b, SQL_COMMA, SQL_RIGHT_PAREN, SQL_SEMICOLON)) b.advanceLexer();
      }
    }
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // insert_statement ::= (INSERT | REPLACE) [LOW_PRIORITY | DELAYED | HIGH_PRIORITY] [IGNORE] [INTO] table_reference
  //   [PARTITION '(' names ')'] [column_list_as_ref_list] (top_query_expression | SET assignments) [AS alias]
  //   [ON DUPLICATE KEY UPDATE assignments]
  static boolean insert_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, "<insert statement>", MYSQL_INSERT, MYSQL_REPLACE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_INSERT_STATEMENT, "<insert statement>");
    b.advanceLexer();
    // the rest is the statement's DML instruction: its target table with its columns, its values
    Marker instruction = b.mark();
    if (!consumeToken(b, MYSQL_LOW_PRIORITY) && !consumeToken(b, MYSQL_DELAYED)) consumeToken(b, MYSQL_HIGH_PRIORITY);
    consumeToken(b, MYSQL_IGNORE);
    consumeToken(b, MYSQL_INTO);
    Marker target = b.mark();
    boolean r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    if (r && consumeToken(b, MYSQL_PARTITION)) report_error_(b, names_in_parens(b, l + 1));
    if (r && nextTokenIs(b, SQL_LEFT_PAREN) && !lookAheadIsQuery(b)) MysqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    target.done(MysqlTypes.MYSQL_TABLE_COLUMN_LIST);
    if (r && consumeToken(b, MYSQL_VALUE)) {
      r = report_error_(b, SqlGeneratedParser.simple_list(b, l + 1, MysqlExpressionParsing::parenthesized_values_expr));
    }
    else if (r) {
      r = report_error_(b, set_clause(b, l + 1) || top_query_expression(b, l + 1));
    }
    if (r && nextTokenIs(b, MYSQL_AS)) {
      Marker alias = b.mark();
      SqlGeneratedParser.alias_tail(b, l, alias, MysqlTypes.MYSQL_TABLE_ALIAS_DEFINITION, true);
    }
    if (r && consumeTokens(b, 0, MYSQL_ON, MYSQL_DUPLICATE)) {
      r = report_error_(b, consumeToken(b, MYSQL_KEY)) && report_error_(b, nextTokenIs(b, MYSQL_UPDATE));
      if (r) {
        Marker update = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_SET_CLAUSE, null);
        consumeToken(b, MYSQL_UPDATE);
        report_error_(b, SqlGeneratedParser.simple_list(b, l + 1, MysqlDmlParsing::set_assignment));
        exit_section_(b, l, update, true, true, null);
      }
    }
    instruction.done(SqlCompositeElementTypes.SQL_INSERT_DML_INSTRUCTION);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // set_clause ::= SET set_assignment (',' set_assignment)*
  static boolean set_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MYSQL_SET)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_SET_CLAUSE, null);
    consumeToken(b, MYSQL_SET);
    report_error_(b, SqlGeneratedParser.simple_list(b, l + 1, MysqlDmlParsing::set_assignment));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // set_assignment ::= column_reference '=' value_expression
  static boolean set_assignment(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_SET_ASSIGNMENT, "<assignment>");
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    boolean done = r && report_error_(b, consumeToken(b, SQL_OP_EQ)) &&
                   report_error_(b, value_expression(b, l + 1));
    exit_section_(b, l, m, done, r, null);
    return r;
  }

  // update_statement ::= UPDATE [LOW_PRIORITY] [IGNORE] comma_join_expression set_clause [WHERE ...] [order_by_tail]
  static boolean update_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MYSQL_UPDATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_UPDATE_STATEMENT, "<update statement>");
    consumeToken(b, MYSQL_UPDATE);
    Marker instruction = b.mark();
    consumeToken(b, MYSQL_LOW_PRIORITY);
    consumeToken(b, MYSQL_IGNORE);
    boolean r = report_error_(b, comma_join_expression(b, l + 1)) && report_error_(b, set_clause(b, l + 1));
    if (r) {
      MysqlExpressionParsing.prefixed(b, l, MYSQL_WHERE, SqlCompositeElementTypes.SQL_WHERE_CLAUSE);
      order_by_tail(b, l + 1);
    }
    instruction.done(SqlCompositeElementTypes.SQL_UPDATE_DML_INSTRUCTION);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // delete_statement ::= DELETE [LOW_PRIORITY] [QUICK] [IGNORE] (FROM table_primary | tables FROM comma_join_expression
  //                      | FROM tables USING comma_join_expression) [WHERE ...] [order_by_tail]
  static boolean delete_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MYSQL_DELETE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_DELETE_STATEMENT, "<delete statement>");
    consumeToken(b, MYSQL_DELETE);
    Marker instruction = b.mark();
    while (consumeToken(b, MYSQL_LOW_PRIORITY) || consumeToken(b, MYSQL_QUICK) || consumeToken(b, MYSQL_IGNORE)) {
      // the modifiers may come in any order
    }
    boolean r;
    if (consumeToken(b, MYSQL_FROM)) {
      r = report_error_(b, comma_join_expression(b, l + 1));
      if (r && consumeToken(b, MYSQL_USING)) r = report_error_(b, comma_join_expression(b, l + 1));
    }
    else {
      r = report_error_(b, SqlGeneratedParser.simple_list(b, l + 1, (b1, l1) -> parseReference(b1, l1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)));
      r = r && report_error_(b, consumeToken(b, MYSQL_FROM)) && report_error_(b, comma_join_expression(b, l + 1));
    }
    if (r) {
      MysqlExpressionParsing.prefixed(b, l, MYSQL_WHERE, SqlCompositeElementTypes.SQL_WHERE_CLAUSE);
      order_by_tail(b, l + 1);
    }
    instruction.done(SqlCompositeElementTypes.SQL_DELETE_DML_INSTRUCTION);
    exit_section_(b, l, m, true, true, null);
    return true;
  }
}
