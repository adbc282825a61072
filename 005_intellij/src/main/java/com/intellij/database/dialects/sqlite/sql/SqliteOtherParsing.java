package com.intellij.database.dialects.sqlite.sql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.database.dialects.sqlite.sql.SqliteGeneratedParser.boolean_option;
import static com.intellij.database.dialects.sqlite.sql.SqliteGeneratedParser.sql_statement;
import static com.intellij.database.dialects.sqlite.sql.SqliteTypes.*;
import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Holds only static parse functions and no fields. All state, including the token position and the
 * open markers, lives in the PsiBuilder each call receives. Public methods are entry points for
 * other parser code; the package-private and private ones are the numbered sub-rules of each
 * production.
 */
public class SqliteOtherParsing {
  /**
   * Parses ANALYZE with an optional target reference. The nextTokenIs pre-check rejects the rule
   * before any marker is opened, so a failed attempt is cheap when other_statement walks its
   * alternatives. The tail always reports success, so the result equals whether ANALYZE was
   * consumed; 'ANALYZE' on its own yields an ANALYZE_STATEMENT node with no reference inside.
   */
  public static boolean analyze_statement(PsiBuilder builder, int level) {
    // The recursion guard fails the rule once the nesting level passed down grows too deep, so
    // runaway recursion ends as a parse failure rather than a stack overflow. Every method in this
    // class starts with the same check and hands level + 1 to the rules it calls.
    if (!recursion_guard_(builder, level, "analyze_statement")) return false;
    if (!nextTokenIs(builder, SQLITE_ANALYZE)) return false;
    // Plain section: exit_section_ either completes the marker as the given node type or, when
    // result is false, rolls it back so the builder is where it started.
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, SQLITE_ANALYZE);
    result = result && analyze_statement_1(builder, level + 1);
    exit_section_(builder, marker, SQLITE_ANALYZE_STATEMENT, result);
    return result;
  }

  /**
   * Optional reference after ANALYZE. parseReference is called only for the tree it builds, and
   * its outcome is discarded, so a missing or unparsable target never fails the statement.
   */
  private static boolean analyze_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "analyze_statement_1")) return false;
    parseReference(builder, level + 1, SQL_REFERENCE);
    return true;
  }

  /**
   * Parses BEGIN, an optional DEFERRED, IMMEDIATE or EXCLUSIVE mode, and an optional TRANSACTION
   * keyword into a BEGIN_TRANSACTION_STATEMENT node.
   */
  public static boolean begin_transaction_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "begin_transaction_statement")) return false;
    if (!nextTokenIs(builder, SQLITE_BEGIN)) return false;
    // The typed enter form is used because this rule pins. The node type is fixed at entry, and
    // exit_section_ then needs only the result and the pin flag.
    Marker marker = enter_section_(builder, level, _NONE_, SQLITE_BEGIN_TRANSACTION_STATEMENT, null);
    boolean result = consumeToken(builder, SQLITE_BEGIN);
    result = result && begin_transaction_statement_1(builder, level + 1);
    // The mode sub-rule always returns true, so pinned is true exactly when BEGIN was consumed.
    // From that point the rule claims the input even if nothing sensible follows.
    boolean pinned = result;
    result = result && begin_transaction_statement_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    // Returning result || pinned makes the rule succeed whenever BEGIN matched. For 'BEGIN
    // IMMEDIATE TRANSACTION' both optional parts consume a token. For 'BEGIN foo' neither does,
    // yet the rule still returns true and foo is left for the caller.
    return result || pinned;
  }

  /**
   * Optional mode wrapper: the failure of the inner choice is ignored, so a plain BEGIN parses.
   */
  private static boolean begin_transaction_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "begin_transaction_statement_1")) return false;
    begin_transaction_statement_1_0(builder, level + 1);
    return true;
  }

  /**
   * The three mode keywords are tried in turn, and at most one is consumed. No marker is needed,
   * because each attempt is a single token that either matches or leaves the position untouched.
   */
  private static boolean begin_transaction_statement_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "begin_transaction_statement_1_0")) return false;
    boolean result = consumeToken(builder, SQLITE_DEFERRED);
    if (!result) result = consumeToken(builder, SQLITE_IMMEDIATE);
    if (!result) result = consumeToken(builder, SQLITE_EXCLUSIVE);
    return result;
  }

  /**
   * Optional trailing TRANSACTION keyword. The result of the call is ignored, so this sub-rule
   * always succeeds.
   */
  private static boolean begin_transaction_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "begin_transaction_statement_2")) return false;
    consumeToken(builder, SQLITE_TRANSACTION);
    return true;
  }

  /**
   * Parses COMMIT or END, which the code treats the same way, followed by an optional TRANSACTION
   * keyword.
   */
  public static boolean commit_transaction_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_transaction_statement")) return false;
    // Unlike the single-keyword rules, this pre-check lists both accepted openers and passes the
    // frame name, which also labels the section opened next.
    if (!nextTokenIs(builder, "<commit transaction statement>", SQLITE_COMMIT, SQLITE_END)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, SQLITE_COMMIT_TRANSACTION_STATEMENT, "<commit transaction statement>");
    boolean result = commit_transaction_statement_0(builder, level + 1);
    result = result && commit_transaction_statement_1(builder, level + 1);
    // Passing false as the pin flag means a failure rolls the node back. Because the TRANSACTION
    // part is optional, that can only happen when neither COMMIT nor END is present, and the
    // pre-check has already excluded that case.
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /**
   * COMMIT is tried first and END only when COMMIT fails; exactly one token is consumed on
   * success.
   */
  private static boolean commit_transaction_statement_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_transaction_statement_0")) return false;
    boolean result = consumeToken(builder, SQLITE_COMMIT);
    if (!result) result = consumeToken(builder, SQLITE_END);
    return result;
  }

  /**
   * Optional TRANSACTION that always succeeds, so 'END' by itself is a complete commit statement.
   */
  private static boolean commit_transaction_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_transaction_statement_1")) return false;
    consumeToken(builder, SQLITE_TRANSACTION);
    return true;
  }

  /**
   * Parses SAVEPOINT followed by a savepoint name into a CREATE_SAVEPOINT_STATEMENT node.
   */
  public static boolean create_savepoint_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_savepoint_statement")) return false;
    if (!nextTokenIs(builder, SQLITE_SAVEPOINT)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, SQLITE_CREATE_SAVEPOINT_STATEMENT, null);
    boolean result = consumeToken(builder, SQLITE_SAVEPOINT);
    // Pinned right after the keyword. 'SAVEPOINT' with no name therefore still yields the node,
    // and other_statement does not go on to try later alternatives.
    boolean pinned = result;
    // The name is built as SQL_SAVEPOINT_REFERENCE, the same element type that RELEASE and
    // ROLLBACK TO use for their targets.
    result = result && parseReference(builder, level + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * Parses ATTACH [DATABASE] expression AS schema-name into a CREATE_SCHEMA_STATEMENT node. The
   * expression after ATTACH is parsed by SqliteExpressionParsing.value_expression.
   */
  public static boolean create_schema_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_schema_statement")) return false;
    if (!nextTokenIs(builder, SQLITE_ATTACH)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, SQLITE_CREATE_SCHEMA_STATEMENT, null);
    boolean result = consumeToken(builder, SQLITE_ATTACH);
    // Pinned immediately after ATTACH, so any statement starting with ATTACH belongs to this rule
    // even when the rest is malformed.
    boolean pinned = result;
    // The optional DATABASE part always succeeds, so result is still true after this step.
    result = result && report_error_(builder, create_schema_statement_1(builder, level + 1));
    // From here on, each step is written as pinned && step && result. Putting the step before
    // result makes it run even after an earlier part failed. For 'ATTACH AS s' the expression is
    // missing and is passed to report_error_, yet AS and the schema name s are still consumed into
    // the node.
    result = pinned && report_error_(builder, SqliteExpressionParsing.value_expression(builder, level + 1)) && result;
    result = pinned && report_error_(builder, consumeToken(builder, SQLITE_AS)) && result;
    // The alias is parsed as SQL_SCHEMA_REFERENCE, the element type that DETACH and VACUUM also
    // use for their schema operand.
    result = pinned && parseReference(builder, level + 1, SQL_SCHEMA_REFERENCE) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * Optional DATABASE keyword after ATTACH; its result is ignored.
   */
  private static boolean create_schema_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_schema_statement_1")) return false;
    consumeToken(builder, SQLITE_DATABASE);
    return true;
  }

  /**
   * Parses DETACH [DATABASE] schema-name. The node it builds carries the SQLITE_DROP_STATEMENT
   * type.
   */
  public static boolean detach_database_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "detach_database_statement")) return false;
    if (!nextTokenIs(builder, SQLITE_DETACH)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, SQLITE_DROP_STATEMENT, null);
    boolean result = consumeToken(builder, SQLITE_DETACH);
    // Pinned on DETACH: 'DETACH' alone still returns true, with the missing schema reference left
    // inside the node.
    boolean pinned = result;
    result = result && report_error_(builder, detach_database_statement_1(builder, level + 1));
    // Written pinned-first like the ATTACH steps, so the schema reference is attempted whatever
    // happened in the step before it.
    result = pinned && parseReference(builder, level + 1, SQL_SCHEMA_REFERENCE) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * Optional DATABASE keyword after DETACH; it always succeeds.
   */
  private static boolean detach_database_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "detach_database_statement_1")) return false;
    consumeToken(builder, SQLITE_DATABASE);
    return true;
  }

  /**
   * Parses EXPLAIN, an optional QUERY PLAN pair, and then a complete statement handed to the
   * sql_statement rule of the generated parser.
   */
  public static boolean explain_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "explain_statement")) return false;
    if (!nextTokenIs(builder, SQLITE_EXPLAIN)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, SQLITE_EXPLAIN_STATEMENT, null);
    boolean result = consumeToken(builder, SQLITE_EXPLAIN);
    result = result && explain_statement_1(builder, level + 1);
    // Set after the optional QUERY PLAN step, which never fails, so pinned is true whenever
    // EXPLAIN was consumed. A missing inner statement then leaves a truncated EXPLAIN node rather
    // than a failed rule.
    boolean pinned = result;
    // The inner statement receives level + 1, so each nested statement counts toward the recursion
    // guard.
    result = result && sql_statement(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean explain_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "explain_statement_1")) return false;
    // QUERY and PLAN are passed to parseTokens as one sequence. Its result is discarded, which
    // makes the pair optional.
    parseTokens(builder, 0, SQLITE_QUERY, SQLITE_PLAN);
    return true;
  }

  // (SQLITE_OP_EQ boolean_option)?
  static boolean opt_eq_boolean(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "opt_eq_boolean")) return false;
    opt_eq_boolean_0(builder, level + 1);
    return true;
  }

  // SQLITE_OP_EQ boolean_option
  private static boolean opt_eq_boolean_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "opt_eq_boolean_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, SQLITE_OP_EQ);
    result = result && boolean_option(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (SQLITE_OP_EQ number)?
  static boolean opt_eq_number(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "opt_eq_number")) return false;
    opt_eq_number_0(builder, level + 1);
    return true;
  }

  // SQLITE_OP_EQ number
  private static boolean opt_eq_number_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "opt_eq_number_0")) return false;
    // All or nothing. In 'cache_size = x' the number is missing, so the marker rolls back and '=
    // x' is left unconsumed.
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, SQLITE_OP_EQ);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // analyze_statement
  //   | create_schema_statement
  //   | begin_transaction_statement
  //   | commit_transaction_statement
  //   | rollback_transaction_statement
  //   | detach_database_statement
  //   | explain_statement
  //   | pragma_statement
  //   | reindex_statement
  //   | create_savepoint_statement
  //   | release_savepoint_statement
  //   | vacuum_statement
  public static boolean other_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "other_statement")) return false;
    // The section uses collapse mode with the OTHER_STATEMENT type and the frame name '<other
    // statement>'. In collapse mode the wrapper is dropped when the chosen statement's own node
    // already covers the same tokens. The frame name labels the rule in expected-token errors.
    Marker marker = enter_section_(builder, level, _COLLAPSE_, SQLITE_OTHER_STATEMENT, "<other statement>");
    // A pinned alternative returns true once its keyword is consumed. So 'SAVEPOINT' without a
    // name stops the chain at create_savepoint_statement instead of falling through.
    boolean result = analyze_statement(builder, level + 1);
    if (!result) result = create_schema_statement(builder, level + 1);
    if (!result) result = begin_transaction_statement(builder, level + 1);
    if (!result) result = commit_transaction_statement(builder, level + 1);
    if (!result) result = rollback_transaction_statement(builder, level + 1);
    if (!result) result = detach_database_statement(builder, level + 1);
    if (!result) result = explain_statement(builder, level + 1);
    if (!result) result = pragma_statement(builder, level + 1);
    if (!result) result = reindex_statement(builder, level + 1);
    if (!result) result = create_savepoint_statement(builder, level + 1);
    if (!result) result = release_savepoint_statement(builder, level + 1);
    if (!result) result = vacuum_statement(builder, level + 1);
    // Not pinned: if no keyword matched, the section rolls back and the caller sees false with the
    // builder unchanged.
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // 'application_id' opt_eq_number
  //   | 'analysis_limit' opt_eq_number
  //   | 'auto_vacuum' (SQLITE_OP_EQ (0 | SQLITE_NONE | 1 | SQLITE_FULL | 2 | SQLITE_INCREMENTAL))?
  //   | 'automatic_index' opt_eq_boolean
  //   | 'busy_timeout' opt_eq_number
  //   | 'cache_size' opt_eq_number
  //   | 'cache_spill' (SQLITE_OP_EQ (boolean_option | number))?
  //   | 'case_sensitive_like' opt_eq_boolean
  //   | 'cell_size_check' opt_eq_boolean
  //   | 'checkpoint_fullfsync' opt_eq_boolean
  //   | 'collation_list'
  //   | 'compile_options'
  //   | 'count_changes' opt_eq_boolean
  //   | 'data_store_directory' (SQLITE_OP_EQ string)?
  //   | 'data_version'
  //   | 'database_list'
  //   | 'default_cache_size' opt_eq_number
  //   | 'defer_foreign_keys' opt_eq_boolean
  //   | 'empty_result_callbacks' opt_eq_boolean
  //   | 'encoding' (SQLITE_OP_EQ string)?
  //   | 'foreign_key_check' (SQLITE_LEFT_PAREN table_reference SQLITE_RIGHT_PAREN)?
  //   | 'foreign_key_list' SQLITE_LEFT_PAREN table_reference SQLITE_RIGHT_PAREN
  //   | 'foreign_keys' opt_eq_boolean
  //   | 'freelist_count'
  //   | 'full_column_names' opt_eq_boolean
  //   | 'fullfsync' opt_eq_boolean
  //   | 'function_list'
  //   | 'hard_heap_limit' opt_eq_number
  //   | 'ignore_check_constraints' SQLITE_OP_EQ boolean_option
  //   | 'incremental_vacuum' SQLITE_LEFT_PAREN number SQLITE_RIGHT_PAREN
  //   | 'index_info' SQLITE_LEFT_PAREN index_reference SQLITE_RIGHT_PAREN
  //   | 'index_list' SQLITE_LEFT_PAREN table_reference SQLITE_RIGHT_PAREN
  //   | 'index_xinfo' SQLITE_LEFT_PAREN index_reference SQLITE_RIGHT_PAREN
  //   | 'integrity_check' (SQLITE_LEFT_PAREN (number | table_reference) SQLITE_RIGHT_PAREN)?
  //   | 'journal_mode' (SQLITE_OP_EQ (SQLITE_DELETE | SQLITE_TRUNCATE | SQLITE_PERSIST | SQLITE_MEMORY | SQLITE_WAL | SQLITE_OFF))?
  //   | 'journal_size_limit' opt_eq_number
  //   | 'legacy_file_format' opt_eq_boolean
  //   | 'locking_mode' (SQLITE_OP_EQ (SQLITE_NORMAL | SQLITE_EXCLUSIVE))?
  //   | 'max_page_count' opt_eq_number
  //   | 'mmap_size' opt_eq_number
  //   | 'module_list'
  //   | 'optimize' (SQLITE_LEFT_PAREN number SQLITE_RIGHT_PAREN)?
  //   | 'page_count'
  //   | 'page_size' opt_eq_number
  //   | 'parser_trace' SQLITE_OP_EQ boolean_option
  //   | 'pragma_list'
  //   | 'query_only' opt_eq_boolean
  //   | 'quick_check' (SQLITE_LEFT_PAREN (number | table_reference) SQLITE_RIGHT_PAREN)?
  //   | 'read_uncommitted' opt_eq_boolean
  //   | 'recursive_triggers' opt_eq_boolean
  //   | 'reverse_unordered_selects' opt_eq_boolean
  //   | 'schema_version' opt_eq_number
  //   | 'secure_delete' (SQLITE_OP_EQ (boolean_option | SQLITE_FAST))?
  //   | 'short_column_names' opt_eq_boolean
  //   | 'shrink_memory'
  //   | 'soft_heap_limit' opt_eq_number
  //   | 'stats'
  //   | 'synchronous' (SQLITE_OP_EQ (0 | SQLITE_OFF | 1 | SQLITE_NORMAL | 2 | SQLITE_FULL | 3 | SQLITE_EXTRA))?
  //   | 'table_info' SQLITE_LEFT_PAREN table_reference SQLITE_RIGHT_PAREN
  //   | 'table_xinfo' SQLITE_LEFT_PAREN table_reference SQLITE_RIGHT_PAREN
  //   | 'temp_store' (SQLITE_OP_EQ (0 | SQLITE_DEFAULT | 1 | SQLITE_FILE | 2 | SQLITE_MEMORY))?
  //   | 'temp_store_directory' (SQLITE_OP_EQ string)?
  //   | 'threads' opt_eq_number
  //   | 'trusted_schema' opt_eq_boolean
  //   | 'user_version' opt_eq_number
  //   | 'vdbe_addoptrace' SQLITE_OP_EQ boolean_option
  //   | 'vdbe_debug' SQLITE_OP_EQ boolean_option
  //   | 'vdbe_listing' SQLITE_OP_EQ boolean_option
  //   | 'vdbe_trace' SQLITE_OP_EQ boolean_option
  //   | 'wal_autocheckpoint' opt_eq_number
  //   | 'wal_checkpoint' (SQLITE_LEFT_PAREN (SQLITE_PASSIVE | SQLITE_FULL | SQLITE_RESTART | SQLITE_TRUNCATE) SQLITE_RIGHT_PAREN)?
  //   | 'writable_schema' SQLITE_OP_EQ boolean_option
  static boolean pragma(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma")) return false;
    Marker marker = enter_section_(builder);
    // Helpers are numbered by their position in the grammar above. Names that take no argument,
    // such as collation_list, are matched inline with consumeToken instead of through a numbered
    // helper.
    boolean result = pragma_0(builder, level + 1);
    if (!result) result = pragma_1(builder, level + 1);
    if (!result) result = pragma_2(builder, level + 1);
    if (!result) result = pragma_3(builder, level + 1);
    if (!result) result = pragma_4(builder, level + 1);
    if (!result) result = pragma_5(builder, level + 1);
    if (!result) result = pragma_6(builder, level + 1);
    if (!result) result = pragma_7(builder, level + 1);
    if (!result) result = pragma_8(builder, level + 1);
    if (!result) result = pragma_9(builder, level + 1);
    if (!result) result = consumeToken(builder, "collation_list");
    if (!result) result = consumeToken(builder, "compile_options");
    if (!result) result = pragma_12(builder, level + 1);
    if (!result) result = pragma_13(builder, level + 1);
    if (!result) result = consumeToken(builder, "data_version");
    if (!result) result = consumeToken(builder, "database_list");
    if (!result) result = pragma_16(builder, level + 1);
    if (!result) result = pragma_17(builder, level + 1);
    if (!result) result = pragma_18(builder, level + 1);
    if (!result) result = pragma_19(builder, level + 1);
    if (!result) result = pragma_20(builder, level + 1);
    if (!result) result = pragma_21(builder, level + 1);
    if (!result) result = pragma_22(builder, level + 1);
    if (!result) result = consumeToken(builder, "freelist_count");
    if (!result) result = pragma_24(builder, level + 1);
    if (!result) result = pragma_25(builder, level + 1);
    if (!result) result = consumeToken(builder, "function_list");
    if (!result) result = pragma_27(builder, level + 1);
    if (!result) result = pragma_28(builder, level + 1);
    if (!result) result = pragma_29(builder, level + 1);
    if (!result) result = pragma_30(builder, level + 1);
    if (!result) result = pragma_31(builder, level + 1);
    if (!result) result = pragma_32(builder, level + 1);
    if (!result) result = pragma_33(builder, level + 1);
    if (!result) result = pragma_34(builder, level + 1);
    if (!result) result = pragma_35(builder, level + 1);
    if (!result) result = pragma_36(builder, level + 1);
    if (!result) result = pragma_37(builder, level + 1);
    if (!result) result = pragma_38(builder, level + 1);
    if (!result) result = pragma_39(builder, level + 1);
    if (!result) result = consumeToken(builder, "module_list");
    if (!result) result = pragma_41(builder, level + 1);
    if (!result) result = consumeToken(builder, "page_count");
    if (!result) result = pragma_43(builder, level + 1);
    if (!result) result = pragma_44(builder, level + 1);
    if (!result) result = consumeToken(builder, "pragma_list");
    if (!result) result = pragma_46(builder, level + 1);
    if (!result) result = pragma_47(builder, level + 1);
    if (!result) result = pragma_48(builder, level + 1);
    if (!result) result = pragma_49(builder, level + 1);
    if (!result) result = pragma_50(builder, level + 1);
    if (!result) result = pragma_51(builder, level + 1);
    if (!result) result = pragma_52(builder, level + 1);
    if (!result) result = pragma_53(builder, level + 1);
    if (!result) result = consumeToken(builder, "shrink_memory");
    if (!result) result = pragma_55(builder, level + 1);
    if (!result) result = consumeToken(builder, "stats");
    if (!result) result = pragma_57(builder, level + 1);
    if (!result) result = pragma_58(builder, level + 1);
    if (!result) result = pragma_59(builder, level + 1);
    if (!result) result = pragma_60(builder, level + 1);
    if (!result) result = pragma_61(builder, level + 1);
    if (!result) result = pragma_62(builder, level + 1);
    if (!result) result = pragma_63(builder, level + 1);
    if (!result) result = pragma_64(builder, level + 1);
    if (!result) result = pragma_65(builder, level + 1);
    if (!result) result = pragma_66(builder, level + 1);
    if (!result) result = pragma_67(builder, level + 1);
    if (!result) result = pragma_68(builder, level + 1);
    if (!result) result = pragma_69(builder, level + 1);
    if (!result) result = pragma_70(builder, level + 1);
    if (!result) result = pragma_71(builder, level + 1);
    // A pinned alternative returns true as soon as its name matches, which ends the chain. A bad
    // value such as 'journal_mode = bogus' is therefore handled inside that alternative, and later
    // names are not tried.
    exit_section_(builder, marker, null, result);
    return result;
  }

  // 'application_id' opt_eq_number
  private static boolean pragma_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_0")) return false;
    // An untyped section is opened only so that exit_section_ can apply the pin; no node of its
    // own is created for it.
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "application_id");
    // Pinned on the name, so once 'application_id' is consumed this alternative wins whatever
    // follows. For 'application_id = 42', opt_eq_number also consumes '=' and 42.
    boolean pinned = result;
    result = result && opt_eq_number(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'analysis_limit' opt_eq_number
  private static boolean pragma_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_1")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "analysis_limit");
    boolean pinned = result;
    // Same shape as application_id. 'analysis_limit = 400' consumes all three tokens, while
    // 'analysis_limit' alone returns true with nothing more consumed.
    result = result && opt_eq_number(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'auto_vacuum' (SQLITE_OP_EQ (0 | SQLITE_NONE | 1 | SQLITE_FULL | 2 | SQLITE_INCREMENTAL))?
  private static boolean pragma_2(PsiBuilder builder, int level) {
    // auto_vacuum uses a stricter value list than opt_eq_number: only the literals 0, 1 and 2 or
    // the NONE, FULL and INCREMENTAL keywords.
    if (!recursion_guard_(builder, level, "pragma_2")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "auto_vacuum");
    boolean pinned = result;
    // The value part runs only when the name matched, and its result is not stored, so result
    // stays true either way. For 'auto_vacuum = 1' the name pins, '=' pins the inner sequence, and
    // '1' matches as the third choice tried.
    if (result) pragma_2_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // SQLITE_OP_EQ (0 | SQLITE_NONE | 1 | SQLITE_FULL | 2 | SQLITE_INCREMENTAL)
  private static boolean pragma_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_2_1")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pinned on '='. In 'auto_vacuum = 7' the '=' is kept and the value matches none of the
    // choices, but because of the pin this sub-rule still reports true.
    boolean result = consumeToken(builder, SQLITE_OP_EQ);
    boolean pinned = result;
    result = result && pragma_2_1_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 0 | SQLITE_NONE | 1 | SQLITE_FULL | 2 | SQLITE_INCREMENTAL
  private static boolean pragma_2_1_1(PsiBuilder builder, int level) {
    // Numeric settings are compared by token text, so only tokens whose text is exactly 0, 1 or 2
    // pass the literal checks. A token such as '3' or '01' matches none of the six choices.
    if (!recursion_guard_(builder, level, "pragma_2_1_1")) return false;
    boolean result = consumeToken(builder, "0");
    if (!result) result = consumeToken(builder, SQLITE_NONE);
    if (!result) result = consumeToken(builder, "1");
    if (!result) result = consumeToken(builder, SQLITE_FULL);
    if (!result) result = consumeToken(builder, "2");
    if (!result) result = consumeToken(builder, SQLITE_INCREMENTAL);
    return result;
  }

  // 'automatic_index' opt_eq_boolean
  private static boolean pragma_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_3")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // If the '=' is followed by something boolean_option rejects, 'automatic_index' still succeeds
    // here, because opt_eq_boolean rolls back its sequence and reports true.
    boolean result = consumeToken(builder, "automatic_index");
    boolean pinned = result;
    result = result && opt_eq_boolean(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'busy_timeout' opt_eq_number
  private static boolean pragma_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_4")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "busy_timeout");
    boolean pinned = result;
    result = result && opt_eq_number(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'cache_size' opt_eq_number
  private static boolean pragma_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_5")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // cache_size takes its value through opt_eq_number, so what counts as a valid number is
    // decided entirely by parseNumber.
    boolean result = consumeToken(builder, "cache_size");
    boolean pinned = result;
    result = result && opt_eq_number(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'cache_spill' (SQLITE_OP_EQ (boolean_option | number))?
  private static boolean pragma_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_6")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // cache_spill accepts either a boolean option or a number after '='.
    boolean result = consumeToken(builder, "cache_spill");
    boolean pinned = result;
    // The optional tail always returns true, so result here reflects only the name.
    result = result && pragma_6_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (SQLITE_OP_EQ (boolean_option | number))?
  private static boolean pragma_6_1(PsiBuilder builder, int level) {
    // Optional wrapper: the outcome of the '=' sequence is ignored.
    if (!recursion_guard_(builder, level, "pragma_6_1")) return false;
    pragma_6_1_0(builder, level + 1);
    return true;
  }

  // SQLITE_OP_EQ (boolean_option | number)
  private static boolean pragma_6_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_6_1_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, SQLITE_OP_EQ);
    // Pinned on '=', unlike opt_eq_boolean. If 'cache_spill =' is followed by a token that neither
    // choice accepts, the '=' stays in the tree and the sequence still succeeds.
    boolean pinned = result;
    result = result && pragma_6_1_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // boolean_option | number
  private static boolean pragma_6_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_6_1_0_1")) return false;
    // boolean_option is tried before parseNumber, so a token that both rules accept is taken as a
    // boolean. The marker rolls back anything consumed when neither matches.
    Marker marker = enter_section_(builder);
    boolean result = boolean_option(builder, level + 1);
    if (!result) result = parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // 'case_sensitive_like' opt_eq_boolean
  private static boolean pragma_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_7")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "case_sensitive_like");
    boolean pinned = result;
    result = result && opt_eq_boolean(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'cell_size_check' opt_eq_boolean
  private static boolean pragma_8(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_8")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "cell_size_check");
    boolean pinned = result;
    result = result && opt_eq_boolean(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'checkpoint_fullfsync' opt_eq_boolean
  private static boolean pragma_9(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_9")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // This is a different token from 'fullfsync'. Matching compares whole token text, so the
    // relative order of these two alternatives does not matter.
    boolean result = consumeToken(builder, "checkpoint_fullfsync");
    boolean pinned = result;
    result = result && opt_eq_boolean(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'count_changes' opt_eq_boolean
  private static boolean pragma_12(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_12")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // The tail is opt_eq_boolean, so 'count_changes =' at the end of the input leaves the '='
    // unconsumed.
    boolean result = consumeToken(builder, "count_changes");
    boolean pinned = result;
    result = result && opt_eq_boolean(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'data_store_directory' (SQLITE_OP_EQ string)?
  private static boolean pragma_13(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_13")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Takes an optional '= string' whose value is parsed by parseString rather than as a
    // reference.
    boolean result = consumeToken(builder, "data_store_directory");
    boolean pinned = result;
    result = result && pragma_13_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (SQLITE_OP_EQ string)?
  private static boolean pragma_13_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_13_1")) return false;
    // Optional wrapper around the '= string' sequence; it always succeeds.
    pragma_13_1_0(builder, level + 1);
    return true;
  }

  // SQLITE_OP_EQ string
  private static boolean pragma_13_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_13_1_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, SQLITE_OP_EQ);
    // Pinned on '=': for 'data_store_directory = 5', the '=' stays in the tree, the string is
    // missing, and the sub-rule still returns true.
    boolean pinned = result;
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'default_cache_size' opt_eq_number
  private static boolean pragma_16(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_16")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "default_cache_size");
    boolean pinned = result;
    result = result && opt_eq_number(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'defer_foreign_keys' opt_eq_boolean
  private static boolean pragma_17(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_17")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // The tail never fails, so after this step result is true whenever the name was consumed.
    boolean result = consumeToken(builder, "defer_foreign_keys");
    boolean pinned = result;
    result = result && opt_eq_boolean(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'empty_result_callbacks' opt_eq_boolean
  private static boolean pragma_18(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_18")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "empty_result_callbacks");
    boolean pinned = result;
    result = result && opt_eq_boolean(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'encoding' (SQLITE_OP_EQ string)?
  private static boolean pragma_19(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_19")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // 'encoding = 'UTF-8'' consumes the name, '=' and the quoted string; a plain 'encoding' stops
    // after the name.
    boolean result = consumeToken(builder, "encoding");
    boolean pinned = result;
    result = result && pragma_19_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (SQLITE_OP_EQ string)?
  private static boolean pragma_19_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_19_1")) return false;
    // Optional '= string' part; its failure is ignored.
    pragma_19_1_0(builder, level + 1);
    return true;
  }

  // SQLITE_OP_EQ string
  private static boolean pragma_19_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_19_1_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, SQLITE_OP_EQ);
    boolean pinned = result;
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'foreign_key_check' (SQLITE_LEFT_PAREN table_reference SQLITE_RIGHT_PAREN)?
  private static boolean pragma_20(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_20")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Optional parenthesised table reference; a bare 'foreign_key_check' is accepted.
    boolean result = consumeToken(builder, "foreign_key_check");
    boolean pinned = result;
    result = result && pragma_20_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (SQLITE_LEFT_PAREN table_reference SQLITE_RIGHT_PAREN)?
  private static boolean pragma_20_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_20_1")) return false;
    // Optional wrapper; a missing '(' simply leaves nothing consumed.
    pragma_20_1_0(builder, level + 1);
    return true;
  }

  // SQLITE_LEFT_PAREN table_reference SQLITE_RIGHT_PAREN
  private static boolean pragma_20_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_20_1_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, SQLITE_LEFT_PAREN);
    // Pinned on '('. The ')' step is written pinned-first, so it runs even when the reference
    // failed, and 'foreign_key_check()' keeps both parentheses.
    boolean pinned = result;
    result = result && report_error_(builder, parseReference(builder, level + 1, SQL_TABLE_REFERENCE));
    result = pinned && consumeToken(builder, SQLITE_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'foreign_key_list' SQLITE_LEFT_PAREN table_reference SQLITE_RIGHT_PAREN
  private static boolean pragma_21(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_21")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Here the parentheses are required. 'foreign_key_list' alone still returns true through the
    // pin, with the missing '(' passed to report_error_.
    boolean result = consumeToken(builder, "foreign_key_list");
    boolean pinned = result;
    result = result && report_error_(builder, consumeToken(builder, SQLITE_LEFT_PAREN));
    // Each later step starts with pinned, so the table reference and ')' are attempted even when
    // '(' was missing.
    result = pinned && report_error_(builder, parseReference(builder, level + 1, SQL_TABLE_REFERENCE)) && result;
    result = pinned && consumeToken(builder, SQLITE_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'foreign_keys' opt_eq_boolean
  private static boolean pragma_22(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_22")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "foreign_keys");
    boolean pinned = result;
    result = result && opt_eq_boolean(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'full_column_names' opt_eq_boolean
  private static boolean pragma_24(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_24")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "full_column_names");
    boolean pinned = result;
    result = result && opt_eq_boolean(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'fullfsync' opt_eq_boolean
  private static boolean pragma_25(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_25")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "fullfsync");
    boolean pinned = result;
    result = result && opt_eq_boolean(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'hard_heap_limit' opt_eq_number
  private static boolean pragma_27(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_27")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "hard_heap_limit");
    boolean pinned = result;
    result = result && opt_eq_number(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'ignore_check_constraints' SQLITE_OP_EQ boolean_option
  private static boolean pragma_28(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_28")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "ignore_check_constraints");
    boolean pinned = result;
    // A missing '=' goes to report_error_. The next step begins with pinned, so boolean_option is
    // still tried, and 'ignore_check_constraints x' returns true.
    result = result && report_error_(builder, consumeToken(builder, SQLITE_OP_EQ));
    result = pinned && boolean_option(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'incremental_vacuum' SQLITE_LEFT_PAREN number SQLITE_RIGHT_PAREN
  private static boolean pragma_29(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_29")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Requires '(' number ')': for 'incremental_vacuum(100)' the three steps consume '(', 100 and
    // ')' in order.
    boolean result = consumeToken(builder, "incremental_vacuum");
    boolean pinned = result;
    result = result && report_error_(builder, consumeToken(builder, SQLITE_LEFT_PAREN));
    result = pinned && report_error_(builder, parseNumber(builder, level + 1)) && result;
    result = pinned && consumeToken(builder, SQLITE_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'index_info' SQLITE_LEFT_PAREN index_reference SQLITE_RIGHT_PAREN
  private static boolean pragma_30(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_30")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // The argument is an index reference, not the table reference that index_list takes.
    boolean result = consumeToken(builder, "index_info");
    boolean pinned = result;
    result = result && report_error_(builder, consumeToken(builder, SQLITE_LEFT_PAREN));
    result = pinned && report_error_(builder, parseReference(builder, level + 1, SQL_INDEX_REFERENCE)) && result;
    result = pinned && consumeToken(builder, SQLITE_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'index_list' SQLITE_LEFT_PAREN table_reference SQLITE_RIGHT_PAREN
  private static boolean pragma_31(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_31")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Takes a table reference in required parentheses, with the same pinned-first steps as
    // foreign_key_list.
    boolean result = consumeToken(builder, "index_list");
    boolean pinned = result;
    result = result && report_error_(builder, consumeToken(builder, SQLITE_LEFT_PAREN));
    result = pinned && report_error_(builder, parseReference(builder, level + 1, SQL_TABLE_REFERENCE)) && result;
    result = pinned && consumeToken(builder, SQLITE_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'index_xinfo' SQLITE_LEFT_PAREN index_reference SQLITE_RIGHT_PAREN
  private static boolean pragma_32(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_32")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Same shape as index_info, with an index reference in required parentheses.
    boolean result = consumeToken(builder, "index_xinfo");
    boolean pinned = result;
    result = result && report_error_(builder, consumeToken(builder, SQLITE_LEFT_PAREN));
    result = pinned && report_error_(builder, parseReference(builder, level + 1, SQL_INDEX_REFERENCE)) && result;
    result = pinned && consumeToken(builder, SQLITE_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'integrity_check' (SQLITE_LEFT_PAREN (number | table_reference) SQLITE_RIGHT_PAREN)?
  private static boolean pragma_33(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_33")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Optional parenthesised argument that may be either a number or a table.
    boolean result = consumeToken(builder, "integrity_check");
    boolean pinned = result;
    result = result && pragma_33_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (SQLITE_LEFT_PAREN (number | table_reference) SQLITE_RIGHT_PAREN)?
  private static boolean pragma_33_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_33_1")) return false;
    pragma_33_1_0(builder, level + 1);
    return true;
  }

  // SQLITE_LEFT_PAREN (number | table_reference) SQLITE_RIGHT_PAREN
  private static boolean pragma_33_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_33_1_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pinned on '(', so after '(' both the inner choice and ')' are attempted.
    boolean result = consumeToken(builder, SQLITE_LEFT_PAREN);
    boolean pinned = result;
    result = result && report_error_(builder, pragma_33_1_0_1(builder, level + 1));
    result = pinned && consumeToken(builder, SQLITE_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // number | table_reference
  private static boolean pragma_33_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_33_1_0_1")) return false;
    Marker marker = enter_section_(builder);
    // A number is tried before a table reference: 'integrity_check(100)' yields a number, and
    // 'integrity_check(t1)' falls through to the reference.
    boolean result = parseNumber(builder, level + 1);
    if (!result) result = parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // 'journal_mode' (SQLITE_OP_EQ (SQLITE_DELETE | SQLITE_TRUNCATE | SQLITE_PERSIST | SQLITE_MEMORY | SQLITE_WAL | SQLITE_OFF))?
  private static boolean pragma_34(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_34")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Accepts one of six journal modes after an optional '='.
    boolean result = consumeToken(builder, "journal_mode");
    boolean pinned = result;
    result = result && pragma_34_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (SQLITE_OP_EQ (SQLITE_DELETE | SQLITE_TRUNCATE | SQLITE_PERSIST | SQLITE_MEMORY | SQLITE_WAL | SQLITE_OFF))?
  private static boolean pragma_34_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_34_1")) return false;
    pragma_34_1_0(builder, level + 1);
    return true;
  }

  // SQLITE_OP_EQ (SQLITE_DELETE | SQLITE_TRUNCATE | SQLITE_PERSIST | SQLITE_MEMORY | SQLITE_WAL | SQLITE_OFF)
  private static boolean pragma_34_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_34_1_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, SQLITE_OP_EQ);
    boolean pinned = result;
    result = result && pragma_34_1_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // SQLITE_DELETE | SQLITE_TRUNCATE | SQLITE_PERSIST | SQLITE_MEMORY | SQLITE_WAL | SQLITE_OFF
  private static boolean pragma_34_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_34_1_0_1")) return false;
    // The six mode keywords are tried in order. TRUNCATE, MEMORY and OFF are the same token types
    // that wal_checkpoint, temp_store and synchronous accept.
    boolean result = consumeToken(builder, SQLITE_DELETE);
    if (!result) result = consumeToken(builder, SQLITE_TRUNCATE);
    if (!result) result = consumeToken(builder, SQLITE_PERSIST);
    if (!result) result = consumeToken(builder, SQLITE_MEMORY);
    if (!result) result = consumeToken(builder, SQLITE_WAL);
    if (!result) result = consumeToken(builder, SQLITE_OFF);
    return result;
  }

  // 'journal_size_limit' opt_eq_number
  private static boolean pragma_35(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_35")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "journal_size_limit");
    boolean pinned = result;
    result = result && opt_eq_number(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'legacy_file_format' opt_eq_boolean
  private static boolean pragma_36(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_36")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "legacy_file_format");
    boolean pinned = result;
    result = result && opt_eq_boolean(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'locking_mode' (SQLITE_OP_EQ (SQLITE_NORMAL | SQLITE_EXCLUSIVE))?
  private static boolean pragma_37(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_37")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Accepts NORMAL or EXCLUSIVE after '='. EXCLUSIVE is the same token type that BEGIN uses for
    // its mode.
    boolean result = consumeToken(builder, "locking_mode");
    boolean pinned = result;
    result = result && pragma_37_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (SQLITE_OP_EQ (SQLITE_NORMAL | SQLITE_EXCLUSIVE))?
  private static boolean pragma_37_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_37_1")) return false;
    pragma_37_1_0(builder, level + 1);
    return true;
  }

  // SQLITE_OP_EQ (SQLITE_NORMAL | SQLITE_EXCLUSIVE)
  private static boolean pragma_37_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_37_1_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, SQLITE_OP_EQ);
    boolean pinned = result;
    result = result && pragma_37_1_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // SQLITE_NORMAL | SQLITE_EXCLUSIVE
  private static boolean pragma_37_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_37_1_0_1")) return false;
    // NORMAL is tried before EXCLUSIVE; one token is consumed on success.
    boolean result = consumeToken(builder, SQLITE_NORMAL);
    if (!result) result = consumeToken(builder, SQLITE_EXCLUSIVE);
    return result;
  }

  // 'max_page_count' opt_eq_number
  private static boolean pragma_38(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_38")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "max_page_count");
    boolean pinned = result;
    result = result && opt_eq_number(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'mmap_size' opt_eq_number
  private static boolean pragma_39(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_39")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "mmap_size");
    boolean pinned = result;
    result = result && opt_eq_number(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'optimize' (SQLITE_LEFT_PAREN number SQLITE_RIGHT_PAREN)?
  private static boolean pragma_41(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_41")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Optional parenthesised number, as in 'optimize(2)'; a bare 'optimize' is accepted.
    boolean result = consumeToken(builder, "optimize");
    boolean pinned = result;
    result = result && pragma_41_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (SQLITE_LEFT_PAREN number SQLITE_RIGHT_PAREN)?
  private static boolean pragma_41_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_41_1")) return false;
    pragma_41_1_0(builder, level + 1);
    return true;
  }

  // SQLITE_LEFT_PAREN number SQLITE_RIGHT_PAREN
  private static boolean pragma_41_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_41_1_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pinned on '(': 'optimize()' keeps both parentheses, because the ')' step runs even though
    // parseNumber failed.
    boolean result = consumeToken(builder, SQLITE_LEFT_PAREN);
    boolean pinned = result;
    result = result && report_error_(builder, parseNumber(builder, level + 1));
    result = pinned && consumeToken(builder, SQLITE_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'page_size' opt_eq_number
  private static boolean pragma_43(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_43")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "page_size");
    boolean pinned = result;
    result = result && opt_eq_number(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'parser_trace' SQLITE_OP_EQ boolean_option
  private static boolean pragma_44(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_44")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // '=' and a boolean option are both mandatory; a missing '=' does not stop boolean_option from
    // being tried.
    boolean result = consumeToken(builder, "parser_trace");
    boolean pinned = result;
    result = result && report_error_(builder, consumeToken(builder, SQLITE_OP_EQ));
    result = pinned && boolean_option(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'query_only' opt_eq_boolean
  private static boolean pragma_46(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_46")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "query_only");
    boolean pinned = result;
    result = result && opt_eq_boolean(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'quick_check' (SQLITE_LEFT_PAREN (number | table_reference) SQLITE_RIGHT_PAREN)?
  private static boolean pragma_47(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_47")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Same argument forms as integrity_check: nothing, or a number or table in parentheses.
    boolean result = consumeToken(builder, "quick_check");
    boolean pinned = result;
    result = result && pragma_47_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (SQLITE_LEFT_PAREN (number | table_reference) SQLITE_RIGHT_PAREN)?
  private static boolean pragma_47_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_47_1")) return false;
    pragma_47_1_0(builder, level + 1);
    return true;
  }

  // SQLITE_LEFT_PAREN (number | table_reference) SQLITE_RIGHT_PAREN
  private static boolean pragma_47_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_47_1_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pinned on '(', so ')' is still consumed after a failed argument.
    boolean result = consumeToken(builder, SQLITE_LEFT_PAREN);
    boolean pinned = result;
    result = result && report_error_(builder, pragma_47_1_0_1(builder, level + 1));
    result = pinned && consumeToken(builder, SQLITE_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // number | table_reference
  private static boolean pragma_47_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_47_1_0_1")) return false;
    Marker marker = enter_section_(builder);
    // Number first, then a table reference, matching the order used for integrity_check.
    boolean result = parseNumber(builder, level + 1);
    if (!result) result = parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // 'read_uncommitted' opt_eq_boolean
  private static boolean pragma_48(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_48")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "read_uncommitted");
    boolean pinned = result;
    result = result && opt_eq_boolean(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'recursive_triggers' opt_eq_boolean
  private static boolean pragma_49(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_49")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "recursive_triggers");
    boolean pinned = result;
    result = result && opt_eq_boolean(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'reverse_unordered_selects' opt_eq_boolean
  private static boolean pragma_50(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_50")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "reverse_unordered_selects");
    boolean pinned = result;
    result = result && opt_eq_boolean(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'schema_version' opt_eq_number
  private static boolean pragma_51(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_51")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "schema_version");
    boolean pinned = result;
    result = result && opt_eq_number(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'secure_delete' (SQLITE_OP_EQ (boolean_option | SQLITE_FAST))?
  private static boolean pragma_52(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_52")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Accepts a boolean option or FAST after an optional '='.
    boolean result = consumeToken(builder, "secure_delete");
    boolean pinned = result;
    result = result && pragma_52_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (SQLITE_OP_EQ (boolean_option | SQLITE_FAST))?
  private static boolean pragma_52_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_52_1")) return false;
    pragma_52_1_0(builder, level + 1);
    return true;
  }

  // SQLITE_OP_EQ (boolean_option | SQLITE_FAST)
  private static boolean pragma_52_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_52_1_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pinned on '=', so the sequence succeeds even when neither choice follows.
    boolean result = consumeToken(builder, SQLITE_OP_EQ);
    boolean pinned = result;
    result = result && pragma_52_1_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // boolean_option | SQLITE_FAST
  private static boolean pragma_52_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_52_1_0_1")) return false;
    // boolean_option is tried first and FAST only when it fails. The pinned '=' sequence above
    // still succeeds if neither matches.
    boolean result = boolean_option(builder, level + 1);
    if (!result) result = consumeToken(builder, SQLITE_FAST);
    return result;
  }

  // 'short_column_names' opt_eq_boolean
  private static boolean pragma_53(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_53")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "short_column_names");
    boolean pinned = result;
    result = result && opt_eq_boolean(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'soft_heap_limit' opt_eq_number
  private static boolean pragma_55(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_55")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "soft_heap_limit");
    boolean pinned = result;
    result = result && opt_eq_number(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'synchronous' (SQLITE_OP_EQ (0 | SQLITE_OFF | 1 | SQLITE_NORMAL | 2 | SQLITE_FULL | 3 | SQLITE_EXTRA))?
  private static boolean pragma_57(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_57")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Accepts 0 to 3 or OFF, NORMAL, FULL and EXTRA after an optional '='.
    boolean result = consumeToken(builder, "synchronous");
    boolean pinned = result;
    result = result && pragma_57_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (SQLITE_OP_EQ (0 | SQLITE_OFF | 1 | SQLITE_NORMAL | 2 | SQLITE_FULL | 3 | SQLITE_EXTRA))?
  private static boolean pragma_57_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_57_1")) return false;
    pragma_57_1_0(builder, level + 1);
    return true;
  }

  // SQLITE_OP_EQ (0 | SQLITE_OFF | 1 | SQLITE_NORMAL | 2 | SQLITE_FULL | 3 | SQLITE_EXTRA)
  private static boolean pragma_57_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_57_1_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, SQLITE_OP_EQ);
    boolean pinned = result;
    result = result && pragma_57_1_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 0 | SQLITE_OFF | 1 | SQLITE_NORMAL | 2 | SQLITE_FULL | 3 | SQLITE_EXTRA
  private static boolean pragma_57_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_57_1_0_1")) return false;
    // Literals and keywords are interleaved in the order tried: 0, then OFF, then 1, and so on.
    // For 'synchronous = FULL', five tries fail before FULL, the sixth, matches.
    boolean result = consumeToken(builder, "0");
    if (!result) result = consumeToken(builder, SQLITE_OFF);
    if (!result) result = consumeToken(builder, "1");
    if (!result) result = consumeToken(builder, SQLITE_NORMAL);
    if (!result) result = consumeToken(builder, "2");
    if (!result) result = consumeToken(builder, SQLITE_FULL);
    if (!result) result = consumeToken(builder, "3");
    if (!result) result = consumeToken(builder, SQLITE_EXTRA);
    return result;
  }

  // 'table_info' SQLITE_LEFT_PAREN table_reference SQLITE_RIGHT_PAREN
  private static boolean pragma_58(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_58")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Required parentheses around a table reference: 'table_info(t1)' consumes '(', t1 and ')'.
    boolean result = consumeToken(builder, "table_info");
    boolean pinned = result;
    result = result && report_error_(builder, consumeToken(builder, SQLITE_LEFT_PAREN));
    result = pinned && report_error_(builder, parseReference(builder, level + 1, SQL_TABLE_REFERENCE)) && result;
    result = pinned && consumeToken(builder, SQLITE_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'table_xinfo' SQLITE_LEFT_PAREN table_reference SQLITE_RIGHT_PAREN
  private static boolean pragma_59(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_59")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Same shape as table_info, with a table reference in required parentheses.
    boolean result = consumeToken(builder, "table_xinfo");
    boolean pinned = result;
    result = result && report_error_(builder, consumeToken(builder, SQLITE_LEFT_PAREN));
    result = pinned && report_error_(builder, parseReference(builder, level + 1, SQL_TABLE_REFERENCE)) && result;
    result = pinned && consumeToken(builder, SQLITE_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'temp_store' (SQLITE_OP_EQ (0 | SQLITE_DEFAULT | 1 | SQLITE_FILE | 2 | SQLITE_MEMORY))?
  private static boolean pragma_60(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_60")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Accepts 0, 1 or 2, or DEFAULT, FILE or MEMORY, after an optional '='.
    boolean result = consumeToken(builder, "temp_store");
    boolean pinned = result;
    result = result && pragma_60_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (SQLITE_OP_EQ (0 | SQLITE_DEFAULT | 1 | SQLITE_FILE | 2 | SQLITE_MEMORY))?
  private static boolean pragma_60_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_60_1")) return false;
    pragma_60_1_0(builder, level + 1);
    return true;
  }

  // SQLITE_OP_EQ (0 | SQLITE_DEFAULT | 1 | SQLITE_FILE | 2 | SQLITE_MEMORY)
  private static boolean pragma_60_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_60_1_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pinned on '=', so a missing value still keeps the '=' here.
    boolean result = consumeToken(builder, SQLITE_OP_EQ);
    boolean pinned = result;
    result = result && pragma_60_1_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 0 | SQLITE_DEFAULT | 1 | SQLITE_FILE | 2 | SQLITE_MEMORY
  private static boolean pragma_60_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_60_1_0_1")) return false;
    // Only tokens whose text is exactly 0, 1 or 2 pass the literal checks; MEMORY is the last
    // choice tried.
    boolean result = consumeToken(builder, "0");
    if (!result) result = consumeToken(builder, SQLITE_DEFAULT);
    if (!result) result = consumeToken(builder, "1");
    if (!result) result = consumeToken(builder, SQLITE_FILE);
    if (!result) result = consumeToken(builder, "2");
    if (!result) result = consumeToken(builder, SQLITE_MEMORY);
    return result;
  }

  // 'temp_store_directory' (SQLITE_OP_EQ string)?
  private static boolean pragma_61(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_61")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Optional '= string', parsed like data_store_directory.
    boolean result = consumeToken(builder, "temp_store_directory");
    boolean pinned = result;
    result = result && pragma_61_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (SQLITE_OP_EQ string)?
  private static boolean pragma_61_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_61_1")) return false;
    pragma_61_1_0(builder, level + 1);
    return true;
  }

  // SQLITE_OP_EQ string
  private static boolean pragma_61_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_61_1_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, SQLITE_OP_EQ);
    boolean pinned = result;
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'threads' opt_eq_number
  private static boolean pragma_62(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_62")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "threads");
    boolean pinned = result;
    result = result && opt_eq_number(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'trusted_schema' opt_eq_boolean
  private static boolean pragma_63(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_63")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "trusted_schema");
    boolean pinned = result;
    result = result && opt_eq_boolean(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'user_version' opt_eq_number
  private static boolean pragma_64(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_64")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "user_version");
    boolean pinned = result;
    result = result && opt_eq_number(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'vdbe_addoptrace' SQLITE_OP_EQ boolean_option
  private static boolean pragma_65(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_65")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "vdbe_addoptrace");
    boolean pinned = result;
    // A missing '=' goes to report_error_. The following step begins with pinned, so
    // boolean_option runs regardless.
    result = result && report_error_(builder, consumeToken(builder, SQLITE_OP_EQ));
    result = pinned && boolean_option(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'vdbe_debug' SQLITE_OP_EQ boolean_option
  private static boolean pragma_66(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_66")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Mandatory '= boolean', with the same steps as vdbe_addoptrace.
    boolean result = consumeToken(builder, "vdbe_debug");
    boolean pinned = result;
    result = result && report_error_(builder, consumeToken(builder, SQLITE_OP_EQ));
    result = pinned && boolean_option(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'vdbe_listing' SQLITE_OP_EQ boolean_option
  private static boolean pragma_67(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_67")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Mandatory '= boolean', with the same steps as vdbe_addoptrace.
    boolean result = consumeToken(builder, "vdbe_listing");
    boolean pinned = result;
    result = result && report_error_(builder, consumeToken(builder, SQLITE_OP_EQ));
    result = pinned && boolean_option(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'vdbe_trace' SQLITE_OP_EQ boolean_option
  private static boolean pragma_68(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_68")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Mandatory '= boolean', with the same steps as vdbe_addoptrace.
    boolean result = consumeToken(builder, "vdbe_trace");
    boolean pinned = result;
    result = result && report_error_(builder, consumeToken(builder, SQLITE_OP_EQ));
    result = pinned && boolean_option(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'wal_autocheckpoint' opt_eq_number
  private static boolean pragma_69(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_69")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "wal_autocheckpoint");
    boolean pinned = result;
    result = result && opt_eq_number(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'wal_checkpoint' (SQLITE_LEFT_PAREN (SQLITE_PASSIVE | SQLITE_FULL | SQLITE_RESTART | SQLITE_TRUNCATE) SQLITE_RIGHT_PAREN)?
  private static boolean pragma_70(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_70")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Optional parenthesised mode: PASSIVE, FULL, RESTART or TRUNCATE.
    boolean result = consumeToken(builder, "wal_checkpoint");
    boolean pinned = result;
    result = result && pragma_70_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (SQLITE_LEFT_PAREN (SQLITE_PASSIVE | SQLITE_FULL | SQLITE_RESTART | SQLITE_TRUNCATE) SQLITE_RIGHT_PAREN)?
  private static boolean pragma_70_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_70_1")) return false;
    pragma_70_1_0(builder, level + 1);
    return true;
  }

  // SQLITE_LEFT_PAREN (SQLITE_PASSIVE | SQLITE_FULL | SQLITE_RESTART | SQLITE_TRUNCATE) SQLITE_RIGHT_PAREN
  private static boolean pragma_70_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_70_1_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pinned on '(': ')' is still attempted when the mode keyword is missing.
    boolean result = consumeToken(builder, SQLITE_LEFT_PAREN);
    boolean pinned = result;
    result = result && report_error_(builder, pragma_70_1_0_1(builder, level + 1));
    result = pinned && consumeToken(builder, SQLITE_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // SQLITE_PASSIVE | SQLITE_FULL | SQLITE_RESTART | SQLITE_TRUNCATE
  private static boolean pragma_70_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_70_1_0_1")) return false;
    // Tried in order; FULL and TRUNCATE are the same token types that synchronous and journal_mode
    // accept.
    boolean result = consumeToken(builder, SQLITE_PASSIVE);
    if (!result) result = consumeToken(builder, SQLITE_FULL);
    if (!result) result = consumeToken(builder, SQLITE_RESTART);
    if (!result) result = consumeToken(builder, SQLITE_TRUNCATE);
    return result;
  }

  // 'writable_schema' SQLITE_OP_EQ boolean_option
  private static boolean pragma_71(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_71")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, "writable_schema");
    boolean pinned = result;
    result = result && report_error_(builder, consumeToken(builder, SQLITE_OP_EQ));
    result = pinned && boolean_option(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // SQLITE_PRAGMA (pragma | short_schema_ref SQLITE_DOT pragma)
  public static boolean pragma_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_statement")) return false;
    if (!nextTokenIs(builder, SQLITE_PRAGMA)) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, SQLITE_PRAGMA);
    result = result && pragma_statement_1(builder, level + 1);
    exit_section_(builder, marker, SQLITE_PRAGMA_STATEMENT, result);
    return result;
  }

  // pragma | short_schema_ref SQLITE_DOT pragma
  private static boolean pragma_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_statement_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = pragma(builder, level + 1);
    if (!result) result = pragma_statement_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // short_schema_ref SQLITE_DOT pragma
  private static boolean pragma_statement_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_statement_1_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = short_schema_ref(builder, level + 1);
    result = result && consumeToken(builder, SQLITE_DOT);
    result = result && pragma(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // SQLITE_REINDEX reference
  public static boolean reindex_statement(PsiBuilder builder, int level) {
    // REINDEX requires a reference here, unlike ANALYZE. The section is not pinned, so a bare
    // 'REINDEX' rolls back and makes other_statement fail.
    if (!recursion_guard_(builder, level, "reindex_statement")) return false;
    if (!nextTokenIs(builder, SQLITE_REINDEX)) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, SQLITE_REINDEX);
    result = result && parseReference(builder, level + 1, SQL_REFERENCE);
    exit_section_(builder, marker, SQLITE_REINDEX_STATEMENT, result);
    return result;
  }

  /* ********************************************************** */
  // SQLITE_RELEASE (SQLITE_SAVEPOINT)? savepoint_reference
  public static boolean release_savepoint_statement(PsiBuilder builder, int level) {
    // Parses RELEASE [SAVEPOINT] name into a RELEASE_SAVEPOINT_STATEMENT node.
    if (!recursion_guard_(builder, level, "release_savepoint_statement")) return false;
    if (!nextTokenIs(builder, SQLITE_RELEASE)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, SQLITE_RELEASE_SAVEPOINT_STATEMENT, null);
    boolean result = consumeToken(builder, SQLITE_RELEASE);
    result = result && release_savepoint_statement_1(builder, level + 1);
    // The optional SAVEPOINT step never fails, so pinned is true whenever RELEASE was consumed,
    // and a missing name no longer fails the rule.
    boolean pinned = result;
    result = result && parseReference(builder, level + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (SQLITE_SAVEPOINT)?
  private static boolean release_savepoint_statement_1(PsiBuilder builder, int level) {
    // Optional SAVEPOINT keyword; it always succeeds.
    if (!recursion_guard_(builder, level, "release_savepoint_statement_1")) return false;
    consumeToken(builder, SQLITE_SAVEPOINT);
    return true;
  }

  /* ********************************************************** */
  // SQLITE_ROLLBACK (SQLITE_TRANSACTION)? (SQLITE_TO (SQLITE_SAVEPOINT)? savepoint_reference)?
  public static boolean rollback_transaction_statement(PsiBuilder builder, int level) {
    // Parses ROLLBACK [TRANSACTION] [TO [SAVEPOINT] name] into a ROLLBACK_TRANSACTION_STATEMENT
    // node.
    if (!recursion_guard_(builder, level, "rollback_transaction_statement")) return false;
    if (!nextTokenIs(builder, SQLITE_ROLLBACK)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, SQLITE_ROLLBACK_TRANSACTION_STATEMENT, null);
    boolean result = consumeToken(builder, SQLITE_ROLLBACK);
    result = result && rollback_transaction_statement_1(builder, level + 1);
    // The optional TRANSACTION step never fails, so pinned is true whenever ROLLBACK was consumed.
    boolean pinned = result;
    result = result && rollback_transaction_statement_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (SQLITE_TRANSACTION)?
  private static boolean rollback_transaction_statement_1(PsiBuilder builder, int level) {
    // Optional TRANSACTION keyword; its result is ignored.
    if (!recursion_guard_(builder, level, "rollback_transaction_statement_1")) return false;
    consumeToken(builder, SQLITE_TRANSACTION);
    return true;
  }

  // (SQLITE_TO (SQLITE_SAVEPOINT)? savepoint_reference)?
  private static boolean rollback_transaction_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollback_transaction_statement_2")) return false;
    // Optional TO clause; its failure leaves a plain ROLLBACK.
    rollback_transaction_statement_2_0(builder, level + 1);
    return true;
  }

  // SQLITE_TO (SQLITE_SAVEPOINT)? savepoint_reference
  private static boolean rollback_transaction_statement_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollback_transaction_statement_2_0")) return false;
    // Unpinned. For 'ROLLBACK TO' with no name, the whole TO sequence rolls back, leaving a plain
    // ROLLBACK node and TO unconsumed. 'ROLLBACK TO SAVEPOINT sp1' consumes all three tokens of
    // the clause.
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, SQLITE_TO);
    result = result && rollback_transaction_statement_2_0_1(builder, level + 1);
    result = result && parseReference(builder, level + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (SQLITE_SAVEPOINT)?
  private static boolean rollback_transaction_statement_2_0_1(PsiBuilder builder, int level) {
    // Optional SAVEPOINT keyword between TO and the name.
    if (!recursion_guard_(builder, level, "rollback_transaction_statement_2_0_1")) return false;
    consumeToken(builder, SQLITE_SAVEPOINT);
    return true;
  }

  /* ********************************************************** */
  // schema_identifier
  public static boolean short_schema_ref(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "short_schema_ref")) return false;
    Marker marker = enter_section_(builder, level, _COLLAPSE_, SQLITE_SCHEMA_REFERENCE, "<short schema ref>");
    boolean result = parseIdentifierInner(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // SQLITE_VACUUM (vacuum_tail)?
  public static boolean vacuum_statement(PsiBuilder builder, int level) {
    // Parses VACUUM with an optional tail naming a schema, an INTO target, or both. It is pinned
    // on VACUUM and the tail is optional, so the rule succeeds whenever VACUUM is next.
    if (!recursion_guard_(builder, level, "vacuum_statement")) return false;
    if (!nextTokenIs(builder, SQLITE_VACUUM)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, SQLITE_VACUUM_STATEMENT, null);
    boolean result = consumeToken(builder, SQLITE_VACUUM);
    boolean pinned = result;
    result = result && vacuum_statement_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (vacuum_tail)?
  private static boolean vacuum_statement_1(PsiBuilder builder, int level) {
    // Optional tail; whatever it fails to consume is left for the caller.
    if (!recursion_guard_(builder, level, "vacuum_statement_1")) return false;
    vacuum_tail(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // SQLITE_INTO string | schema_reference (SQLITE_INTO string)?
  static boolean vacuum_tail(PsiBuilder builder, int level) {
    // INTO is tried first, and only if that fails is a schema reference tried, optionally followed
    // by its own INTO string. 'VACUUM INTO 'f'' takes the first branch; 'VACUUM main INTO 'f''
    // takes the second.
    if (!recursion_guard_(builder, level, "vacuum_tail")) return false;
    Marker marker = enter_section_(builder);
    boolean result = vacuum_tail_0(builder, level + 1);
    if (!result) result = vacuum_tail_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // SQLITE_INTO string
  private static boolean vacuum_tail_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "vacuum_tail_0")) return false;
    // Unpinned: INTO without a string rolls back here, and the second branch then starts from the
    // INTO token.
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, SQLITE_INTO);
    result = result && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // schema_reference (SQLITE_INTO string)?
  private static boolean vacuum_tail_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "vacuum_tail_1")) return false;
    // This branch requires a schema name; the INTO part after it is optional.
    Marker marker = enter_section_(builder);
    boolean result = parseReference(builder, level + 1, SQL_SCHEMA_REFERENCE);
    result = result && vacuum_tail_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (SQLITE_INTO string)?
  private static boolean vacuum_tail_1_1(PsiBuilder builder, int level) {
    // Optional INTO part; its failure is ignored.
    if (!recursion_guard_(builder, level, "vacuum_tail_1_1")) return false;
    vacuum_tail_1_1_0(builder, level + 1);
    return true;
  }

  // SQLITE_INTO string
  private static boolean vacuum_tail_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "vacuum_tail_1_1_0")) return false;
    // Unpinned like the first branch: 'VACUUM main INTO' with no string rolls back INTO and keeps
    // only the schema reference.
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, SQLITE_INTO);
    result = result && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }
}
