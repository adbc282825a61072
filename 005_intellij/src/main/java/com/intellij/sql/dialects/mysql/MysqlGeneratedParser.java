/*
 * Recursive-descent parser for MySQL and MariaDB scripts, built on the Grammar-Kit runtime
 * helpers, that turns the PsiBuilder token stream into a PSI tree. parseLight wraps the builder
 * and hands control to parse_root_, which parses either a whole script of statements or, for four
 * element types, a single fragment such as a block statement. Statements are tried as DDL, then
 * DML, then other forms, with keyword-based recovery after each one. The other rules are shared
 * building blocks that the DDL, DML, PL and expression parser classes call: parenthesised lists
 * with per-item recovery, comma lists, optional-order pairs, dialect predicates, window and frame
 * clauses, and table/column reference lists. Every rule passes the nesting level l down, and each
 * section opened with enter_section_ is closed by a matching exit_section_.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mysql.MysqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

/**
 * Implements both PsiParser, which returns the built tree, and LightPsiParser, which only fills
 * the builder; all grammar rules are static and take the builder plus a nesting level, so the
 * instance holds no state.
 */
public class MysqlGeneratedParser implements PsiParser, LightPsiParser {

  /**
   * Runs parseLight to fill the builder with markers, then returns the tree the builder assembled
   * from them.
   */
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }
  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // The adapted builder carries EXTENDS_SETS_, which the section helpers consult when collapsing
    // nodes; every later call uses this returned builder rather than the one passed in.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    // Level-0 root section; exiting with TRUE_CONDITION makes the helper swallow any tokens the
    // root rule left unparsed and report them as errors, so the whole input ends up under one root
    // node of type t.
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    r = parse_root_(t, b);
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  /**
   * Overridable instance entry point that starts the static dispatch at nesting level 0.
   */
  protected boolean parse_root_(final IElementType t, final PsiBuilder b) {
    return parse_root_(t, b, 0);
  }

  /**
   * Chooses the grammar by the requested root type: MYSQL_BLOCK_STATEMENT,
   * MYSQL_JSON_COLUMNS_CLAUSE, MYSQL_ORDER_BY_TAIL and MYSQL_TABLE_ELEMENT_LIST each parse just
   * their own rule, and any other type parses a full script. Example: t == MYSQL_ORDER_BY_TAIL
   * parses only an order-by tail, while a file root goes through parseScript.
   */
  static boolean parse_root_(final IElementType t, final PsiBuilder b, final int l) {
    boolean r;
    if (t == MYSQL_BLOCK_STATEMENT) {
      r = MysqlPlParsing.block_statement(b, l + 1);
    }
    else if (t == MYSQL_JSON_COLUMNS_CLAUSE) {
      r = MysqlDmlParsing.json_columns_clause(b, l + 1);
    }
    else if (t == MYSQL_ORDER_BY_TAIL) {
      r = MysqlDmlParsing.order_by_tail(b, l + 1);
    }
    else if (t == MYSQL_TABLE_ELEMENT_LIST) {
      r = MysqlDdlParsing.table_element_list(b, l + 1);
    }
    else {
      // statement is supplied as the per-item parser for the script.
      r = parseScript(b, l + 1, MysqlGeneratedParser::statement);
    }
    return r;
  }

  /**
   * Groups of element types that the section helpers treat as subtypes of one another: when a
   * _COLLAPSE_ section such as statement wraps a single node whose type is in the same group, the
   * two merge into one node carrying the inner type. Example: a SELECT parsed under statement
   * yields a MYSQL_SELECT_STATEMENT node rather than a MYSQL_STATEMENT wrapped around it, because
   * both types sit in the last group. MYSQL_PARENTHESIZED_EXPRESSION appears in two groups.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    create_token_set_(MYSQL_ALTER_INSTRUCTION, MYSQL_RENAME_TO_CLAUSE),
    create_token_set_(MYSQL_ALTER_SEQUENCE_OPTION, MYSQL_SEQUENCE_OPTION),
    create_token_set_(MYSQL_GRANT_OPTION, MYSQL_GRANT_WITH_OPTION),
    create_token_set_(MYSQL_BETWEEN_EXPRESSION, MYSQL_BINARY_EXPRESSION, MYSQL_BOOLEAN_LITERAL, MYSQL_CASE_EXPRESSION,
      MYSQL_DATE_LITERAL, MYSQL_INTERVAL_LITERAL, MYSQL_MATCH_EXPRESSION, MYSQL_NUMERIC_LITERAL,
      MYSQL_PARENTHESIZED_EXPRESSION, MYSQL_SPECIAL_LITERAL, MYSQL_TIMESTAMP_LITERAL, MYSQL_TIME_LITERAL,
      MYSQL_UNARY_EXPRESSION),
    create_token_set_(MYSQL_ATOM_QUERY_EXPRESSION, MYSQL_COLUMN_ALIAS_DEFINITION, MYSQL_EXPLICIT_TABLE_EXPRESSION, MYSQL_EXPRESSION,
      MYSQL_FROM_ALIAS_DEFINITION, MYSQL_FUNCTION_CALL, MYSQL_HANDLER_ALIAS_DEFINITION, MYSQL_JOIN_EXPRESSION,
      MYSQL_PARENTHESIZED_EXPRESSION, MYSQL_PARENTHESIZED_JOIN_EXPRESSION, MYSQL_PARENTHESIZED_QUERY_EXPRESSION,
      MYSQL_QUERY_EXPRESSION, MYSQL_SELECT_ALIAS_DEFINITION, MYSQL_SIMPLE_QUERY_EXPRESSION, MYSQL_TABLE_ALIAS_DEFINITION,
      MYSQL_TABLE_EXPRESSION, MYSQL_TABLE_PROCEDURE_CALL_EXPRESSION, MYSQL_TABLE_REFERENCE, MYSQL_UNION_EXPRESSION,
      MYSQL_VALUES_EXPRESSION, MYSQL_WITH_QUERY_EXPRESSION),
    create_token_set_(MYSQL_ALTER_EVENT_STATEMENT, MYSQL_ALTER_FUNCTION_STATEMENT, MYSQL_ALTER_LOGFILE_GROUP_STATEMENT,
      MYSQL_ALTER_PROCEDURE_STATEMENT, MYSQL_ALTER_SCHEMA_STATEMENT, MYSQL_ALTER_SEQUENCE_STATEMENT,
      MYSQL_ALTER_SERVER_STATEMENT, MYSQL_ALTER_STATEMENT, MYSQL_ALTER_TABLESPACE_STATEMENT,
      MYSQL_ALTER_TABLE_STATEMENT, MYSQL_ALTER_USER_STATEMENT, MYSQL_ALTER_VIEW_STATEMENT,
      MYSQL_ANALYZE_STATEMENT, MYSQL_ANALYZE_TABLE_STATEMENT, MYSQL_ASSIGNMENT_STATEMENT,
      MYSQL_BINLOG_STATEMENT, MYSQL_BLOCK_STATEMENT, MYSQL_CACHE_INDEX_STATEMENT, MYSQL_CALL_STATEMENT,
      MYSQL_CASE_STATEMENT, MYSQL_CHANGE_MASTER_TO_STATEMENT, MYSQL_CHANGE_REPLICATION_FILTER_STATEMENT,
      MYSQL_CHECKSUM_TABLE_STATEMENT, MYSQL_CHECK_TABLE_STATEMENT, MYSQL_CLOSE_CURSOR_STATEMENT,
      MYSQL_COMMIT_STATEMENT, MYSQL_CONTINUE_STATEMENT, MYSQL_CREATE_EVENT_STATEMENT,
      MYSQL_CREATE_FUNCTION_STATEMENT, MYSQL_CREATE_INDEX_STATEMENT, MYSQL_CREATE_LOGFILE_GROUP_STATEMENT,
      MYSQL_CREATE_PACKAGE_BODY_STATEMENT, MYSQL_CREATE_PACKAGE_STATEMENT, MYSQL_CREATE_PREPARED_STATEMENT,
      MYSQL_CREATE_PROCEDURE_STATEMENT, MYSQL_CREATE_ROLE_STATEMENT, MYSQL_CREATE_SAVEPOINT_STATEMENT,
      MYSQL_CREATE_SCHEMA_STATEMENT, MYSQL_CREATE_SEQUENCE_STATEMENT, MYSQL_CREATE_SERVER_STATEMENT,
      MYSQL_CREATE_STATEMENT, MYSQL_CREATE_TABLESPACE_STATEMENT, MYSQL_CREATE_TABLE_STATEMENT,
      MYSQL_CREATE_TRIGGER_STATEMENT, MYSQL_CREATE_VIEW_STATEMENT, MYSQL_DDL_STATEMENT,
      MYSQL_DEALLOCATE_STATEMENT, MYSQL_DECLARE_HANDLER_STATEMENT, MYSQL_DECLARE_STATEMENT,
      MYSQL_DECLARE_VARIABLE_STATEMENT, MYSQL_DEFINITION_HOLDER_STATEMENT, MYSQL_DELETE_STATEMENT,
      MYSQL_DESCRIBE_STATEMENT, MYSQL_DIRECT_CALL_STATEMENT, MYSQL_DML_STATEMENT,
      MYSQL_DO_STATEMENT, MYSQL_DROP_EVENT_STATEMENT, MYSQL_DROP_FUNCTION_STATEMENT,
      MYSQL_DROP_INDEX_STATEMENT, MYSQL_DROP_LOGFILE_GROUP_STATEMENT, MYSQL_DROP_PACKAGE_BODY_STATEMENT,
      MYSQL_DROP_PACKAGE_STATEMENT, MYSQL_DROP_PROCEDURE_STATEMENT, MYSQL_DROP_ROLE_STATEMENT,
      MYSQL_DROP_SAVEPOINT_STATEMENT, MYSQL_DROP_SCHEMA_STATEMENT, MYSQL_DROP_SEQUENCE_STATEMENT,
      MYSQL_DROP_SERVER_STATEMENT, MYSQL_DROP_STATEMENT, MYSQL_DROP_TABLESPACE_STATEMENT,
      MYSQL_DROP_TABLE_STATEMENT, MYSQL_DROP_TRIGGER_STATEMENT, MYSQL_DROP_USER_STATEMENT,
      MYSQL_DROP_VIEW_STATEMENT, MYSQL_EXECUTE_IMMEDIATE_STATEMENT, MYSQL_EXECUTE_STATEMENT,
      MYSQL_EXIT_STATEMENT, MYSQL_EXPLAIN_STATEMENT, MYSQL_FETCH_STATEMENT,
      MYSQL_FLUSH_STATEMENT, MYSQL_FOR_LOOP_STATEMENT, MYSQL_GET_DIAGNOSTICS_STATEMENT,
      MYSQL_GRANT_STATEMENT, MYSQL_HANDLER_STATEMENT, MYSQL_HELP_STATEMENT,
      MYSQL_IF_STATEMENT, MYSQL_INSERT_STATEMENT, MYSQL_INSTALL_STATEMENT,
      MYSQL_KILL_STATEMENT, MYSQL_LOAD_INDEX_STATEMENT, MYSQL_LOCK_TABLE_STATEMENT,
      MYSQL_LOOP_STATEMENT, MYSQL_OPEN_CURSOR_STATEMENT, MYSQL_OPTIMIZE_TABLE_STATEMENT,
      MYSQL_OTHER_ADMINISTRATION_STATEMENT, MYSQL_OTHER_STATEMENT, MYSQL_PREPARED_STATEMENT_STATEMENT,
      MYSQL_PURGE_BINARY_LOGS_STATEMENT, MYSQL_RENAME_STATEMENT, MYSQL_RENAME_TABLE_STATEMENT,
      MYSQL_RENAME_USER_STATEMENT, MYSQL_REPAIR_TABLE_STATEMENT, MYSQL_REPEAT_LOOP_STATEMENT,
      MYSQL_REPLICATION_STATEMENT, MYSQL_RESET_STATEMENT, MYSQL_RESIGNAL_STATEMENT,
      MYSQL_RESTART_STATEMENT, MYSQL_RETURN_STATEMENT, MYSQL_REVOKE_STATEMENT,
      MYSQL_ROLLBACK_STATEMENT, MYSQL_SELECT_STATEMENT, MYSQL_SET_DEFAULT_ROLE_STATEMENT,
      MYSQL_SET_PASSWORD_STATEMENT, MYSQL_SET_ROLE_STATEMENT, MYSQL_SET_STATEMENT,
      MYSQL_SHOW_STATEMENT, MYSQL_SHUTDOWN_STATEMENT, MYSQL_SIGNAL_STATEMENT,
      MYSQL_START_GROUP_REPLICATION_STATEMENT, MYSQL_START_SLAVE_STATEMENT, MYSQL_START_TRANSACTION_STATEMENT,
      MYSQL_STATEMENT, MYSQL_STOP_GROUP_REPLICATION_STATEMENT, MYSQL_STOP_SLAVE_STATEMENT,
      MYSQL_TRANSACTION_STATEMENT, MYSQL_TRUNCATE_TABLE_STATEMENT, MYSQL_UNINSTALL_STATEMENT,
      MYSQL_UNLOCK_TABLES_STATEMENT, MYSQL_UPDATE_STATEMENT, MYSQL_USE_SCHEMA_STATEMENT,
      MYSQL_WHILE_LOOP_STATEMENT, MYSQL_WITH_DML_STATEMENT, MYSQL_XA_STATEMENT),
  };

  /* ********************************************************** */
  // WITHIN GROUP '(' order_by_clause ')'
  public static boolean aggregate_clause(PsiBuilder b, int l) {
    // Like every guarded rule here, this returns false once the nesting level l passes the
    // runtime's recursion limit; nextTokenIs then fails fast, without opening a section, when
    // WITHIN is not next.
    if (!recursion_guard_(b, l, "aggregate_clause")) return false;
    if (!nextTokenIs(b, MYSQL_WITHIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_AGGREGATE_CLAUSE, null);
    // consumeTokens with pin index 1 counts the sequence as matched once WITHIN is consumed, and
    // reports a missing GROUP or '(' as an error instead of failing, so p pins the section.
    // Example: 'WITHIN GROUP (ORDER BY x)' parses fully, while 'WITHIN x' still returns true and
    // keeps the node, with errors recorded.
    r = consumeTokens(b, 1, MYSQL_WITHIN, MYSQL_GROUP, MYSQL_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ records a missing order_by_clause, but the next step tests p rather than r, so
    // the closing ')' is still consumed after an error inside.
    r = r && report_error_(b, MysqlDmlParsing.order_by_clause(b, l + 1));
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // r || p makes a pinned but broken clause count as matched, so callers keep the partial node
    // instead of backtracking.
    return r || p;
  }

  /* ********************************************************** */
  // ALGORITHM  eq_opt _what
  static boolean algorithm_option(PsiBuilder b, int l, Parser _what) {
    // Generic rule: the caller passes in _what, which parses the value after ALGORITHM and eq_opt,
    // so each statement can supply its own allowed values. The section has no element type and
    // builds no node of its own. It is pinned on ALGORITHM, so when _what fails after the keyword,
    // the rule still returns true and an error is recorded.
    if (!recursion_guard_(b, l, "algorithm_option")) return false;
    if (!nextTokenIs(b, MYSQL_ALGORITHM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_ALGORITHM);
    p = r; // pin = 1
    r = r && report_error_(b, MysqlDdlParsing.eq_opt(b, l + 1));
    // Parsers passed in as arguments are called at the current level l, not l + 1, throughout this
    // file.
    r = p && _what.parse(b, l) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // over_clause
  public static boolean analytic_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause")) return false;
    // '<analytic clause>' names the rule in error messages when neither OVER nor RESPECT is next.
    // The MYSQL_ANALYTIC_CLAUSE node wraps what over_clause builds, because over_clause opens no
    // typed node itself.
    if (!nextTokenIs(b, "<analytic clause>", MYSQL_OVER, MYSQL_RESPECT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_ANALYTIC_CLAUSE, "<analytic clause>");
    r = over_clause(b, l + 1);
    // Not pinned, so when over_clause fails the analytic clause node is rolled back.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference charset_reference>> | <<parseString>>
  static boolean charset_ref(PsiBuilder b, int l) {
    // Tries an SQL_CHARSET_REFERENCE first and falls back to parseString. If both fail,
    // exit_section_ rolls the builder back to where the rule started.
    if (!recursion_guard_(b, l, "charset_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CHARSET_REFERENCE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference collation_reference>> | <<parseString>>
  static boolean collation_ref(PsiBuilder b, int l) {
    // Same shape as charset_ref, with SQL_COLLATION_REFERENCE as the reference type and a string
    // accepted in place of a name.
    if (!recursion_guard_(b, l, "collation_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<comma_list column_ref>>
  static boolean column_list(PsiBuilder b, int l) {
    // Has no guard or section of its own: it delegates straight to comma_list with the column_ref
    // parser from MysqlDdlParsing. The result is a bare run of column references with no
    // parentheses and no wrapper node. Example: 'a, b, c'.
    return comma_list(b, l + 1, MysqlDdlParsing.column_ref_parser_);
  }

  /* ********************************************************** */
  // <<p_list column_ref>>
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    // Wraps a parenthesised, comma-separated column list in a MYSQL_REFERENCE_LIST node, and only
    // on success. Example: '(id, name)' yields one MYSQL_REFERENCE_LIST holding two column
    // references. Because p_list pins on '(', a list that is broken after '(' still succeeds here,
    // with the errors reported inside it.
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_list(b, l + 1, MysqlDdlParsing.column_ref_parser_);
    exit_section_(b, m, MYSQL_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // _param (',' _param) *
  static boolean comma_list(PsiBuilder b, int l, Parser _param) {
    // Pinned on the first item: once _param matches, the section succeeds even if a later item is
    // broken. Example: for 'a, b, c' it parses a, and comma_list_1 then loops over ', b' and ',
    // c'. For 'a,' the trailing comma pins comma_list_1_0, so the missing item is reported as an
    // error rather than undone.
    if (!recursion_guard_(b, l, "comma_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = _param.parse(b, l);
    p = r; // pin = 1
    r = r && comma_list_1(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' _param) *
  private static boolean comma_list_1(PsiBuilder b, int l, Parser _param) {
    // Zero or more ', item' repetitions, so it always returns true. empty_element_parsed_guard_
    // ends the loop with an error if an iteration succeeded without moving the position, which
    // would otherwise repeat forever.
    if (!recursion_guard_(b, l, "comma_list_1")) return false;
    int c;
    while (true) {
      c = current_position_(b);
      if (!comma_list_1_0(b, l + 1, _param)) break;
      if (!empty_element_parsed_guard_(b, "comma_list_1", c)) break;
    }
    return true;
  }

  // ',' _param
  private static boolean comma_list_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "comma_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_COMMA);
    p = r; // pin = 1
    r = r && _param.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !<<commaParenSemicolonFast>>
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    // Recovery predicate for list items. The _NOT_ section makes it a negative lookahead whose
    // consumed tokens are always rolled back. It holds while commaParenSemicolonFast does not
    // match, so an item's recovery skips tokens until that helper recognises a stop token.
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !commaParenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  public static boolean expression(PsiBuilder b, int l) {
    // Opens and at once closes a section typed MYSQL_EXPRESSION, leaving an empty node at the
    // current position; it returns true without consuming a token or checking the recursion level.
    Marker m = enter_section_(b);
    exit_section_(b, m, MYSQL_EXPRESSION, true);
    return true;
  }

  /* ********************************************************** */
  // (RANGE | ROWS) (frame_pos | BETWEEN frame_pos AND frame_pos)
  public static boolean frame_clause(PsiBuilder b, int l) {
    // Takes RANGE or ROWS and then the frame extent; the two-bound form goes through
    // frame_clause_1_1 when a single frame_pos does not match at that point. Example: 'ROWS
    // UNBOUNDED PRECEDING' uses one frame_pos. The rule is not pinned, so when no valid extent
    // follows ROWS, the whole MYSQL_FRAME_CLAUSE is rolled back.
    if (!recursion_guard_(b, l, "frame_clause")) return false;
    if (!nextTokenIs(b, "<frame clause>", MYSQL_RANGE, MYSQL_ROWS)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_FRAME_CLAUSE, "<frame clause>");
    r = frame_clause_0(b, l + 1);
    r = r && frame_clause_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // RANGE | ROWS
  private static boolean frame_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "frame_clause_0")) return false;
    boolean r;
    r = consumeToken(b, MYSQL_RANGE);
    if (!r) r = consumeToken(b, MYSQL_ROWS);
    return r;
  }

  // frame_pos | BETWEEN frame_pos AND frame_pos
  private static boolean frame_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "frame_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = frame_pos(b, l + 1);
    if (!r) r = frame_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BETWEEN frame_pos AND frame_pos
  private static boolean frame_clause_1_1(PsiBuilder b, int l) {
    // All four parts are required; if AND or the second bound is missing, the plain section rolls
    // back BETWEEN and the first bound, and frame_clause_1 returns false.
    if (!recursion_guard_(b, l, "frame_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_BETWEEN);
    r = r && frame_pos(b, l + 1);
    r = r && consumeToken(b, MYSQL_AND);
    r = r && frame_pos(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CURRENT ROW | (UNBOUNDED | value_expression) (PRECEDING | FOLLOWING)
  static boolean frame_pos(PsiBuilder b, int l) {
    // parseTokens with pin 0 consumes CURRENT ROW only as a pair and otherwise restores the
    // position, so a lone CURRENT falls through to the second alternative. Example: 'CURRENT ROW'
    // matches directly, while '5 FOLLOWING' goes through frame_pos_1 as a value_expression
    // followed by FOLLOWING.
    if (!recursion_guard_(b, l, "frame_pos")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, MYSQL_CURRENT, MYSQL_ROW);
    if (!r) r = frame_pos_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (UNBOUNDED | value_expression) (PRECEDING | FOLLOWING)
  private static boolean frame_pos_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "frame_pos_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = frame_pos_1_0(b, l + 1);
    r = r && frame_pos_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNBOUNDED | value_expression
  private static boolean frame_pos_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "frame_pos_1_0")) return false;
    boolean r;
    r = consumeToken(b, MYSQL_UNBOUNDED);
    // UNBOUNDED is tried as a keyword before value_expression, so in this position it is never
    // parsed as an expression.
    if (!r) r = MysqlExpressionParsing.value_expression(b, l + 1);
    return r;
  }

  // PRECEDING | FOLLOWING
  private static boolean frame_pos_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "frame_pos_1_1")) return false;
    boolean r;
    r = consumeToken(b, MYSQL_PRECEDING);
    if (!r) r = consumeToken(b, MYSQL_FOLLOWING);
    return r;
  }

  /* ********************************************************** */
  // FROM (FIRST | LAST)
  static boolean from_first_last(PsiBuilder b, int l) {
    // Accepts 'FROM FIRST' or 'FROM LAST'. The rule is unpinned, so FROM followed by anything else
    // is rolled back and the rule fails, leaving FROM unconsumed for the caller.
    if (!recursion_guard_(b, l, "from_first_last")) return false;
    if (!nextTokenIs(b, MYSQL_FROM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_FROM);
    r = r && from_first_last_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FIRST | LAST
  private static boolean from_first_last_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_first_last_1")) return false;
    boolean r;
    r = consumeToken(b, MYSQL_FIRST);
    if (!r) r = consumeToken(b, MYSQL_LAST);
    return r;
  }

  /* ********************************************************** */
  // index_column_ref | '(' value_expression ')' index_column_tail
  static boolean index_column_expr(PsiBuilder b, int l) {
    // A plain indexed column is tried before a parenthesised expression. Example: 'name(10) DESC'
    // matches index_column_ref, while '(lower(name)) ASC' takes the second alternative once
    // index_column_ref does not match.
    if (!recursion_guard_(b, l, "index_column_expr")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = index_column_ref(b, l + 1);
    if (!r) r = index_column_expr_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' value_expression ')' index_column_tail
  private static boolean index_column_expr_1(PsiBuilder b, int l) {
    // '(', the expression and ')' are all required; index_column_tail never fails, so the ASC/DESC
    // suffix is optional.
    if (!recursion_guard_(b, l, "index_column_expr_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
    r = r && index_column_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<p_list index_column_expr>>
  public static boolean index_column_expr_list(PsiBuilder b, int l) {
    // Parenthesised list whose items may be expressions, wrapped in MYSQL_REFERENCE_LIST on
    // success. Example: '(a, (a + b) DESC)' gives two items, one of them an expression.
    if (!recursion_guard_(b, l, "index_column_expr_list")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_list(b, l + 1, MysqlGeneratedParser::index_column_expr);
    exit_section_(b, m, MYSQL_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // <<p_list index_column_ref>>
  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    // Uses the same wrapper node as index_column_expr_list, but every item must be an
    // index_column_ref.
    if (!recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_list(b, l + 1, MysqlGeneratedParser::index_column_ref);
    exit_section_(b, m, MYSQL_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // <<isMysql>> index_column_expr_list | index_column_list_as_ref_list
  static boolean index_column_list_with_expressions(PsiBuilder b, int l) {
    // Outside the MariaDB dialect the expression-capable list is tried first; in the MariaDB
    // dialect isMysql fails, that branch rolls back, and only the column-reference list is
    // accepted. Both branches need a leading '(' and the first one pins on it, so in practice the
    // dialect decides which list grammar applies.
    if (!recursion_guard_(b, l, "index_column_list_with_expressions")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = index_column_list_with_expressions_0(b, l + 1);
    if (!r) r = index_column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<isMysql>> index_column_expr_list
  private static boolean index_column_list_with_expressions_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_list_with_expressions_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // isMysql is a lookahead that consumes nothing; it only gates this branch.
    r = isMysql(b, l + 1);
    r = r && index_column_expr_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference column_short_reference>> ('(' number ')') ? index_column_tail
  static boolean index_column_ref(PsiBuilder b, int l) {
    // Example: 'title(20) DESC' parses the short column reference title, the optional prefix
    // '(20)' and then DESC. 'title' on its own also matches, because both later parts are
    // optional.
    if (!recursion_guard_(b, l, "index_column_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && index_column_ref_1(b, l + 1);
    r = r && index_column_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' number ')') ?
  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_1")) return false;
    // The optional part's result is ignored. If '(' number ')' does not fully match, its own
    // section has already rolled back, so a '(' that is not followed by a number and ')' stays in
    // place for the caller.
    index_column_ref_1_0(b, l + 1);
    return true;
  }

  // '(' number ')'
  private static boolean index_column_ref_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ASC | DESC) ?
  static boolean index_column_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_tail")) return false;
    // Always returns true, consuming at most one of ASC or DESC.
    index_column_tail_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean index_column_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_tail_0")) return false;
    boolean r;
    r = consumeToken(b, MYSQL_ASC);
    if (!r) r = consumeToken(b, MYSQL_DESC);
    return r;
  }

  /* ********************************************************** */
  // <<p_list index_ref>>
  public static boolean index_ref_list_as_ref_list(PsiBuilder b, int l) {
    // Parenthesised list of index references, using the index_ref parser that MysqlDmlParsing
    // exposes, wrapped in MYSQL_REFERENCE_LIST.
    if (!recursion_guard_(b, l, "index_ref_list_as_ref_list")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_list(b, l + 1, MysqlDmlParsing.index_ref_parser_);
    exit_section_(b, m, MYSQL_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // &<<isMariaDialect>>
  static boolean isMaria(PsiBuilder b, int l) {
    // Positive lookahead: the _AND_ section succeeds when isMariaDialect does and rolls back
    // anything consumed, so this rule never moves the position.
    if (!recursion_guard_(b, l, "isMaria")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = MysqlGeneratedParserUtil.isMariaDialect(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // !<<isMariaDialect>>
  static boolean isMysql(PsiBuilder b, int l) {
    // Negative lookahead on the same check: true when isMariaDialect returns false, and it
    // consumes nothing; the grammar uses it to gate MySQL-only branches.
    if (!recursion_guard_(b, l, "isMysql")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !MysqlGeneratedParserUtil.isMariaDialect(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference column_reference>>
  final static Parser column_long_ref_parser_ = (b, l) -> parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);

  /* ********************************************************** */
  // <<p_opt_list column_long_ref_parser_>>
  public static boolean long_column_list_as_ref_list(PsiBuilder b, int l) {
    // Differs from column_list_as_ref_list in two ways: it uses p_opt_list, so empty parentheses
    // '()' are accepted, and its items are SQL_COLUMN_REFERENCE rather than short references.
    // Example: '(a, b)' and '()' each yield a MYSQL_REFERENCE_LIST.
    if (!recursion_guard_(b, l, "long_column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_opt_list(b, l + 1, column_long_ref_parser_);
    exit_section_(b, m, MYSQL_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // &<<nonEmpty>>
  static boolean non_empty(PsiBuilder b, int l) {
    // Positive lookahead on nonEmpty; it consumes nothing and only decides whether window_body
    // keeps its first alternative.
    if (!recursion_guard_(b, l, "non_empty")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = nonEmpty(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // _a (_b) ? | _b (_a) ?
  static boolean opt_any(PsiBuilder b, int l, Parser _a, Parser _b) {
    // Accepts the two parts in either order, with the second one optional: input matching _a then
    // _b, or _a alone, takes the first branch; _b then _a, or _b alone, takes the second. When
    // neither part matches, the rule fails. The first branch is tried first, so when the first
    // token could start either part, _a wins.
    if (!recursion_guard_(b, l, "opt_any")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = opt_any_0(b, l + 1, _a, _b);
    // The arguments are passed swapped, so opt_any_1 parses _b and then an optional _a.
    if (!r) r = opt_any_1(b, l + 1, _b, _a);
    exit_section_(b, m, null, r);
    return r;
  }

  // _a (_b) ?
  private static boolean opt_any_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _a.parse(b, l);
    r = r && opt_any_0_1(b, l + 1, _b);
    exit_section_(b, m, null, r);
    return r;
  }

  // (_b) ?
  private static boolean opt_any_0_1(PsiBuilder b, int l, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any_0_1")) return false;
    _b.parse(b, l);
    return true;
  }

  // _b (_a) ?
  private static boolean opt_any_1(PsiBuilder b, int l, Parser _b, Parser _a) {
    if (!recursion_guard_(b, l, "opt_any_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _b.parse(b, l);
    r = r && opt_any_1_1(b, l + 1, _a);
    exit_section_(b, m, null, r);
    return r;
  }

  // (_a) ?
  private static boolean opt_any_1_1(PsiBuilder b, int l, Parser _a) {
    if (!recursion_guard_(b, l, "opt_any_1_1")) return false;
    _a.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // _a (_b) ? | _b
  static Parser opt_seq_$(Parser _a, Parser _b) {
    // Wraps opt_seq in a Parser closure that captures _a and _b, so the pair can be passed as an
    // argument to generic rules such as comma_list or p_list.
    return (b, l) -> opt_seq(b, l + 1, _a, _b);
  }

  /* ********************************************************** */
  // _a (_b) ? | _b
  static boolean opt_seq(PsiBuilder b, int l, Parser _a, Parser _b) {
    // Accepts '_a', '_a _b' or '_b', but not '_b _a'. When _a matches without a following _b, the
    // first branch still succeeds; _b is tried alone only when _a fails.
    if (!recursion_guard_(b, l, "opt_seq")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = opt_seq_0(b, l + 1, _a, _b);
    if (!r) r = _b.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // _a (_b) ?
  private static boolean opt_seq_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _a.parse(b, l);
    r = r && opt_seq_0_1(b, l + 1, _b);
    exit_section_(b, m, null, r);
    return r;
  }

  // (_b) ?
  private static boolean opt_seq_0_1(PsiBuilder b, int l, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_0_1")) return false;
    _b.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // (RESPECT NULLS)? OVER (window_spec | window_reference)
  static boolean over_clause(PsiBuilder b, int l) {
    // Pinned at the second element, so the section commits only after OVER; 'RESPECT NULLS'
    // without a following OVER is rolled back. Example: 'OVER (PARTITION BY a)' takes window_spec,
    // while 'OVER w' has no '(' and is parsed as a window reference. OVER followed by neither
    // still succeeds, with an error recorded.
    if (!recursion_guard_(b, l, "over_clause")) return false;
    if (!nextTokenIs(b, "", MYSQL_OVER, MYSQL_RESPECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = over_clause_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_OVER);
    p = r; // pin = 2
    r = r && over_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (RESPECT NULLS)?
  private static boolean over_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_clause_0")) return false;
    // RESPECT NULLS is optional and all-or-nothing: parseTokens restores the position if NULLS
    // does not follow RESPECT, and its result is ignored.
    parseTokens(b, 0, MYSQL_RESPECT, MYSQL_NULLS);
    return true;
  }

  // window_spec | window_reference
  private static boolean over_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // window_spec fails at once unless '(' is next, so the reference alternative is reached only
    // when OVER is not followed by a parenthesis.
    r = window_spec(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_WINDOW_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // _item (',' _item) *
  static boolean p_inner_list(PsiBuilder b, int l, Parser _param) {
    // Every item goes through p_list_item, so each one recovers using
    // comma_paren_semicolon_recover. The list is pinned on the first item, so a broken tail still
    // leaves it matched.
    if (!recursion_guard_(b, l, "p_inner_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = p_list_item(b, l + 1, _param);
    p = r; // pin = 1
    r = r && p_inner_list_opt_tail(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' _item) *
  static boolean p_inner_list_opt_tail(PsiBuilder b, int l, Parser _param) {
    // p_list calls this directly after parsing the first item itself. Like comma_list_1, it loops
    // while a ', item' follows and always returns true.
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail")) return false;
    int c;
    while (true) {
      c = current_position_(b);
      if (!p_inner_list_opt_tail_0(b, l + 1, _param)) break;
      if (!empty_element_parsed_guard_(b, "p_inner_list_opt_tail", c)) break;
    }
    return true;
  }

  // ',' _item
  private static boolean p_inner_list_opt_tail_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_COMMA);
    p = r; // pin = 1
    r = r && p_list_item(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // _item, recovering with paren_semicolon_recover
  static boolean p_item(PsiBuilder b, int l, Parser _item) {
    // Wraps a single item with paren_semicolon_recover, which, unlike the list recovery, does not
    // stop at commas; window_spec uses it for the window body. p_item_0 always succeeds, so p is
    // always true, and p_item returns true even when _item fails, with the error reported inside.
    if (!recursion_guard_(b, l, "p_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = p_item_0(b, l + 1);
    p = r; // pin = 1
    r = r && _item.parse(b, l);
    exit_section_(b, l, m, r, p, MysqlGeneratedParser::paren_semicolon_recover);
    return r || p;
  }

  // always succeeds, used as the pinned first element
  private static boolean p_item_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // '(' _param p_inner_list_opt_tail ')'
  static boolean p_list(PsiBuilder b, int l, Parser _param) {
    // Example: '(a, b)' consumes '(', parses a through p_list_item, loops over ', b' in
    // p_inner_list_opt_tail, then consumes ')'. For '(a b)' the recovery after a skips b up to
    // ')', which is still consumed. p_list_1_0 pins the first item, so report_error_ never sees a
    // failure there. Empty '()' therefore also returns true, with the missing item reported
    // inside.
    if (!recursion_guard_(b, l, "p_list")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, p_list_item(b, l + 1, p_list_1_0_$(_param)));
    // These steps test p rather than r, so the tail and the closing ')' are still attempted after
    // a failed first item.
    r = p && report_error_(b, p_inner_list_opt_tail(b, l + 1, _param)) && r;
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static Parser p_list_1_0_$(Parser _param) {
    return (b, l) -> p_list_1_0(b, l + 1, _param);
  }

  // pinned _param
  private static boolean p_list_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = p_list_1_0_0(b, l + 1);
    p = r;
    r = r && _param.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // always succeeds, used as the pinned first element
  private static boolean p_list_1_0_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // _item, recovering with comma_paren_semicolon_recover
  static boolean p_list_item(PsiBuilder b, int l, Parser _item) {
    // The item is not pinned, but the recovery predicate runs after _item whatever its outcome.
    // Tokens are skipped while the predicate holds, so the list resumes at the next comma or
    // parenthesis.
    if (!recursion_guard_(b, l, "p_list_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = _item.parse(b, l);
    exit_section_(b, l, m, r, false, MysqlGeneratedParser::comma_paren_semicolon_recover);
    return r;
  }

  /* ********************************************************** */
  // '(' p_inner_list ? ')'
  static boolean p_opt_list(PsiBuilder b, int l, Parser _param) {
    // Same as p_list, except that the whole inner list is optional, so '()' parses without an item
    // error.
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, p_opt_list_1(b, l + 1, _param));
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_inner_list ?
  private static boolean p_opt_list_1(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_opt_list_1")) return false;
    p_inner_list(b, l + 1, _param);
    return true;
  }

  /* ********************************************************** */
  public static boolean package_body_ref(PsiBuilder b, int l) {
    // Parses an SQL_PACKAGE_REFERENCE inside a _COLLAPSE_ section typed
    // MYSQL_PACKAGE_BODY_REFERENCE, with '<package body ref>' naming it in error messages. It is
    // not pinned, so on failure the section is rolled back.
    if (!recursion_guard_(b, l, "package_body_ref")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_PACKAGE_BODY_REFERENCE, "<package body ref>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // !<<parenSemicolonFast>>
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    // Negative lookahead used as p_item's recovery: it holds while parenSemicolonFast does not
    // match, and its _NOT_ section never keeps the tokens it consumed.
    if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !parenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PARTITION BY value_expression (',' value_expression)*
  public static boolean partition_by_clause(PsiBuilder b, int l) {
    // Example: 'PARTITION BY a, b + 1' consumes both keywords and then a comma list of value
    // expressions. Pinned once PARTITION is consumed, so 'PARTITION x' still yields a
    // MYSQL_PARTITION_BY_CLAUSE: the missing BY is reported and x is still parsed as the list.
    if (!recursion_guard_(b, l, "partition_by_clause")) return false;
    if (!nextTokenIs(b, MYSQL_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_PARTITION_BY_CLAUSE, null);
    r = consumeTokens(b, 1, MYSQL_PARTITION, MYSQL_BY);
    p = r; // pin = 1
    r = r && comma_list(b, l + 1, MysqlExpressionParsing::value_expression);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<statementRecover pl_statement_recover_prefix>>
  static boolean pl_statement_recover(PsiBuilder b, int l) {
    // Recovery for statements inside procedural blocks: it passes pl_statement_recover_prefix, a
    // wider set of statement starts, to statementRecover.
    return statementRecover(b, l + 1, MysqlGeneratedParser::pl_statement_recover_prefix);
  }

  /* ********************************************************** */
  // statement_recover_prefix |
  // <<consumeIdentifier>> ':' |
  // BEGIN |
  // CASE |
  // CLOSE |
  // DECLARE |
  // FETCH |
  // IF |
  // ITERATE |
  // LEAVE |
  // LOOP |
  // OPEN |
  // REPEAT |
  // RESIGNAL |
  // RETURN |
  // SIGNAL |
  // WHILE |
  // ELSE |
  // ELSEIF |
  // ELSIF |
  // END |
  // UNTIL |
  // WHEN
  static boolean pl_statement_recover_prefix(PsiBuilder b, int l) {
    // Matches what can follow a broken statement inside a block: any top-level statement start, a
    // label 'name:', a procedural keyword, or a keyword that continues or closes the enclosing
    // construct, such as ELSE, END, UNTIL or WHEN. Alternatives are tried in order, and the plain
    // section rolls back if none matches.
    if (!recursion_guard_(b, l, "pl_statement_recover_prefix")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = statement_recover_prefix(b, l + 1);
    if (!r) r = pl_statement_recover_prefix_1(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_BEGIN);
    if (!r) r = consumeToken(b, MYSQL_CASE);
    if (!r) r = consumeToken(b, MYSQL_CLOSE);
    if (!r) r = consumeToken(b, MYSQL_DECLARE);
    if (!r) r = consumeToken(b, MYSQL_FETCH);
    if (!r) r = consumeToken(b, MYSQL_IF);
    if (!r) r = consumeToken(b, MYSQL_ITERATE);
    if (!r) r = consumeToken(b, MYSQL_LEAVE);
    if (!r) r = consumeToken(b, MYSQL_LOOP);
    if (!r) r = consumeToken(b, MYSQL_OPEN);
    if (!r) r = consumeToken(b, MYSQL_REPEAT);
    if (!r) r = consumeToken(b, MYSQL_RESIGNAL);
    if (!r) r = consumeToken(b, MYSQL_RETURN);
    if (!r) r = consumeToken(b, MYSQL_SIGNAL);
    if (!r) r = consumeToken(b, MYSQL_WHILE);
    if (!r) r = consumeToken(b, MYSQL_ELSE);
    if (!r) r = consumeToken(b, MYSQL_ELSEIF);
    if (!r) r = consumeToken(b, MYSQL_ELSIF);
    if (!r) r = consumeToken(b, MYSQL_END);
    if (!r) r = consumeToken(b, MYSQL_UNTIL);
    if (!r) r = consumeToken(b, MYSQL_WHEN);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<consumeIdentifier>> ':'
  private static boolean pl_statement_recover_prefix_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_recover_prefix_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Example: 'loop1:' matches as a label, while an identifier without the colon is rolled back.
    r = consumeIdentifier(b, l + 1);
    r = r && consumeToken(b, MYSQL_COLON);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // statement_inner
  public static boolean statement(PsiBuilder b, int l) {
    // Each statement is parsed in a _COLLAPSE_ section typed MYSQL_STATEMENT. MYSQL_STATEMENT
    // shares an EXTENDS_SETS_ group with the concrete statement types, so the wrapper and the
    // concrete node merge into one node of the concrete type. statement_recover is attached as the
    // recovery rule and decides, through statementRecover, how far to skip after a statement.
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_STATEMENT, "<statement>");
    r = statement_inner(b, l + 1);
    exit_section_(b, l, m, r, false, MysqlGeneratedParser::statement_recover);
    return r;
  }

  /* ********************************************************** */
  // ddl_statement | dml_statement | other_statement
  static boolean statement_inner(PsiBuilder b, int l) {
    // Ordered choice: DDL first, then DML, then the remaining statement kinds. The first branch
    // that succeeds wins, so a form that two groups accept is parsed by the earlier one.
    if (!recursion_guard_(b, l, "statement_inner")) return false;
    boolean r;
    r = MysqlDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = MysqlDmlParsing.dml_statement(b, l + 1);
    if (!r) r = MysqlOtherParsing.other_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // <<statementRecover statement_recover_prefix>>
  static boolean statement_recover(PsiBuilder b, int l) {
    // Top-level counterpart of pl_statement_recover, using the narrower statement_recover_prefix
    // set.
    return statementRecover(b, l + 1, MysqlGeneratedParser::statement_recover_prefix);
  }

  /* ********************************************************** */
  // '(' | ALTER | ANALYZE | BEGIN | BINLOG | CACHE | CALL | CHANGE | CHECK | CHECKSUM | COMMIT |
  // CREATE | DEALLOCATE | DELETE | DELIMITER | DESC | DESCRIBE | DO | DROP | EXECUTE | EXPLAIN |
  // FLUSH | GET | GRANT | HANDLER | HELP | INSERT | INSTALL | KILL | LOAD | LOCK | OPTIMIZE |
  // PREPARE | PURGE | RELEASE | RENAME | REPAIR | REPLACE | RESET | REVOKE | ROLLBACK | SAVEPOINT |
  // SELECT | SET | SHOW | START | STOP | TRUNCATE | UNINSTALL | UNLOCK | UPDATE | USE | XA |
  // <<isMaria>> DECLARE
  static boolean statement_recover_prefix(PsiBuilder b, int l) {
    // Lists the tokens that may start a top-level statement. '(' is included so that a
    // parenthesised query counts as a start, and DESC counts as a statement start. DECLARE counts
    // only in the MariaDB dialect, through statement_recover_prefix_53.
    if (!recursion_guard_(b, l, "statement_recover_prefix")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    if (!r) r = consumeToken(b, MYSQL_ALTER);
    if (!r) r = consumeToken(b, MYSQL_ANALYZE);
    if (!r) r = consumeToken(b, MYSQL_BEGIN);
    if (!r) r = consumeToken(b, MYSQL_BINLOG);
    if (!r) r = consumeToken(b, MYSQL_CACHE);
    if (!r) r = consumeToken(b, MYSQL_CALL);
    if (!r) r = consumeToken(b, MYSQL_CHANGE);
    if (!r) r = consumeToken(b, MYSQL_CHECK);
    if (!r) r = consumeToken(b, MYSQL_CHECKSUM);
    if (!r) r = consumeToken(b, MYSQL_COMMIT);
    if (!r) r = consumeToken(b, MYSQL_CREATE);
    if (!r) r = consumeToken(b, MYSQL_DEALLOCATE);
    if (!r) r = consumeToken(b, MYSQL_DELETE);
    if (!r) r = consumeToken(b, MYSQL_DELIMITER);
    if (!r) r = consumeToken(b, MYSQL_DESC);
    if (!r) r = consumeToken(b, MYSQL_DESCRIBE);
    if (!r) r = consumeToken(b, MYSQL_DO);
    if (!r) r = consumeToken(b, MYSQL_DROP);
    if (!r) r = consumeToken(b, MYSQL_EXECUTE);
    if (!r) r = consumeToken(b, MYSQL_EXPLAIN);
    if (!r) r = consumeToken(b, MYSQL_FLUSH);
    if (!r) r = consumeToken(b, MYSQL_GET);
    if (!r) r = consumeToken(b, MYSQL_GRANT);
    if (!r) r = consumeToken(b, MYSQL_HANDLER);
    if (!r) r = consumeToken(b, MYSQL_HELP);
    if (!r) r = consumeToken(b, MYSQL_INSERT);
    if (!r) r = consumeToken(b, MYSQL_INSTALL);
    if (!r) r = consumeToken(b, MYSQL_KILL);
    if (!r) r = consumeToken(b, MYSQL_LOAD);
    if (!r) r = consumeToken(b, MYSQL_LOCK);
    if (!r) r = consumeToken(b, MYSQL_OPTIMIZE);
    if (!r) r = consumeToken(b, MYSQL_PREPARE);
    if (!r) r = consumeToken(b, MYSQL_PURGE);
    if (!r) r = consumeToken(b, MYSQL_RELEASE);
    if (!r) r = consumeToken(b, MYSQL_RENAME);
    if (!r) r = consumeToken(b, MYSQL_REPAIR);
    if (!r) r = consumeToken(b, MYSQL_REPLACE);
    if (!r) r = consumeToken(b, MYSQL_RESET);
    if (!r) r = consumeToken(b, MYSQL_REVOKE);
    if (!r) r = consumeToken(b, MYSQL_ROLLBACK);
    if (!r) r = consumeToken(b, MYSQL_SAVEPOINT);
    if (!r) r = consumeToken(b, MYSQL_SELECT);
    if (!r) r = consumeToken(b, MYSQL_SET);
    if (!r) r = consumeToken(b, MYSQL_SHOW);
    if (!r) r = consumeToken(b, MYSQL_START);
    if (!r) r = consumeToken(b, MYSQL_STOP);
    if (!r) r = consumeToken(b, MYSQL_TRUNCATE);
    if (!r) r = consumeToken(b, MYSQL_UNINSTALL);
    if (!r) r = consumeToken(b, MYSQL_UNLOCK);
    if (!r) r = consumeToken(b, MYSQL_UPDATE);
    if (!r) r = consumeToken(b, MYSQL_USE);
    if (!r) r = consumeToken(b, MYSQL_XA);
    if (!r) r = statement_recover_prefix_53(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<isMaria>> DECLARE
  private static boolean statement_recover_prefix_53(PsiBuilder b, int l) {
    // isMaria consumes nothing, so DECLARE is the only token taken. Outside the MariaDB dialect
    // the section rolls back, and the whole prefix fails on DECLARE.
    if (!recursion_guard_(b, l, "statement_recover_prefix_53")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = isMaria(b, l + 1);
    r = r && consumeToken(b, MYSQL_DECLARE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  //table_reference column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder b, int l) {
    // Example: 't (a, b)' gives a MYSQL_TABLE_COLUMN_LIST holding the table reference and a
    // MYSQL_REFERENCE_LIST. The rule is pinned on the table reference, so 't' with no list still
    // succeeds: column_list_as_ref_list fails at nextTokenIs and an error is reported.
    if (!recursion_guard_(b, l, "table_column_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_TABLE_COLUMN_LIST, "<table column list>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_reference index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    // Same shape as table_column_list, but the items are index_column_ref, so each column may
    // carry a prefix length and ASC or DESC.
    if (!recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_TABLE_COLUMN_LIST, "<table index column list>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && index_column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_reference (<<isMysql>> index_column_expr_list | index_column_list_as_ref_list)
  public static boolean table_index_column_list_with_expressions(PsiBuilder b, int l) {
    // Not pinned: without a following column list the whole section fails and the table reference
    // is rolled back. Which list grammar applies depends on the dialect, through
    // index_column_list_with_expressions.
    if (!recursion_guard_(b, l, "table_index_column_list_with_expressions")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_TABLE_COLUMN_LIST, "<table index column list with expressions>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && index_column_list_with_expressions(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // table_reference (index_column_list_as_ref_list) ?
  public static boolean table_index_column_opt_list(PsiBuilder b, int l) {
    // The column list is optional here, so r is true whenever the table reference matched; a '('
    // that opens a broken list is handled by p_list's own pin.
    if (!recursion_guard_(b, l, "table_index_column_opt_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_TABLE_COLUMN_LIST, "<table index column opt list>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && table_index_column_opt_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (index_column_list_as_ref_list) ?
  private static boolean table_index_column_opt_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_opt_list_1")) return false;
    index_column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // window_body_inner non_empty | ( <<window_name_condition>> window_reference) ? window_body_inner
  static boolean window_body(PsiBuilder b, int l) {
    // Two readings of the text inside a window's parentheses. The first takes the inner clauses
    // and then requires non_empty to hold; if that fails, the second lets a window name come
    // before the clauses. Example of the second branch: in '(w ORDER BY a)', w is taken as a
    // window reference and 'ORDER BY a' by window_body_inner.
    if (!recursion_guard_(b, l, "window_body")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = window_body_0(b, l + 1);
    if (!r) r = window_body_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // window_body_inner non_empty
  private static boolean window_body_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = window_body_inner(b, l + 1);
    r = r && non_empty(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( <<window_name_condition>> window_reference) ? window_body_inner
  private static boolean window_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = window_body_1_0(b, l + 1);
    r = r && window_body_inner(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( <<window_name_condition>> window_reference) ?
  private static boolean window_body_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_1_0")) return false;
    window_body_1_0_0(b, l + 1);
    return true;
  }

  // <<window_name_condition>> window_reference
  private static boolean window_body_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // window_name_condition keeps a clause keyword from being read as a window name: in
    // '(PARTITION BY a)' the optional name part rolls back and PARTITION is left for
    // partition_by_clause.
    r = window_name_condition(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_WINDOW_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [ partition_by_clause ] [ order_by_clause ] [ frame_clause ]
  static boolean window_body_inner(PsiBuilder b, int l) {
    // All three clauses are optional and tried in a fixed order, so this returns true unless a
    // recursion guard trips. Example: in '(ORDER BY a PARTITION BY b)' this rule parses only
    // 'ORDER BY a' and leaves 'PARTITION BY b' unparsed.
    if (!recursion_guard_(b, l, "window_body_inner")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = window_body_inner_0(b, l + 1);
    r = r && window_body_inner_1(b, l + 1);
    r = r && window_body_inner_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ partition_by_clause ]
  private static boolean window_body_inner_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_inner_0")) return false;
    partition_by_clause(b, l + 1);
    return true;
  }

  // [ order_by_clause ]
  private static boolean window_body_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_inner_1")) return false;
    MysqlDmlParsing.order_by_clause(b, l + 1);
    return true;
  }

  // [ frame_clause ]
  private static boolean window_body_inner_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_inner_2")) return false;
    frame_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !( RESERVED_KEYWORD |BETWEEN|CURRENT|ORDER|PARTITION|RANGE|ROWS|UNBOUNDED )
  static boolean window_name_condition(PsiBuilder b, int l) {
    // Negative lookahead: true when the next token is neither a reserved keyword nor one of the
    // listed window-clause keywords. The tokens it tries are always rolled back.
    if (!recursion_guard_(b, l, "window_name_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !window_name_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // RESERVED_KEYWORD |BETWEEN|CURRENT|ORDER|PARTITION|RANGE|ROWS|UNBOUNDED
  private static boolean window_name_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_name_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // consumeTokenFast is enough inside a predicate: it adds no expected-token entries to error
    // messages, and the _NOT_ section discards the consumption anyway.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, MYSQL_BETWEEN);
    if (!r) r = consumeTokenFast(b, MYSQL_CURRENT);
    if (!r) r = consumeTokenFast(b, MYSQL_ORDER);
    if (!r) r = consumeTokenFast(b, MYSQL_PARTITION);
    if (!r) r = consumeTokenFast(b, MYSQL_RANGE);
    if (!r) r = consumeTokenFast(b, MYSQL_ROWS);
    if (!r) r = consumeTokenFast(b, MYSQL_UNBOUNDED);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' <<p_item window_body>> ')'
  static boolean window_spec(PsiBuilder b, int l) {
    // Example: '(PARTITION BY a ORDER BY b ROWS UNBOUNDED PRECEDING)'. The rule is pinned on '('
    // and p_item always reports success, so report_error_ is never triggered here. Errors inside
    // come from p_item's section, whose recovery stops at a parenthesis or semicolon so the
    // closing ')' can still be consumed.
    if (!recursion_guard_(b, l, "window_spec")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, p_item(b, l + 1, MysqlGeneratedParser::window_body));
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
