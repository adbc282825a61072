/*
 * Turns the token stream of an MSSQL script into a PSI tree, using the Grammar-Kit runtime in
 * GeneratedParserUtilBase through MsGeneratedParserUtil. parse and parseLight open one root
 * section and hand off to parse_root_. parse_root_ either parses one named construct or a whole
 * script, and a script is parsed one statement at a time by trying the label, DDL, DML, other and
 * batch parsers of the MsPlParsing, MsDdlParsing, MsDmlParsing and MsOtherParsing classes in turn.
 * The other rules are shared building blocks those classes call: comma-separated and parenthesized
 * lists, optional-order combinators, table and column reference lists, and the recovery predicates
 * that decide how far to skip after an error. Each rule takes the builder and a nesting level l
 * and passes l + 1 downward. Apart from the constant EXTENDS_SETS_, all state lives in the builder
 * and its markers, so sections must be entered and exited in nested order.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase.*;
import static com.intellij.sql.dialects.mssql.MsTypes.*;

/**
 * Implements both PsiParser (returns a finished tree) and LightPsiParser (fills the builder only).
 * The grammar rules are static, so other parsing classes call them directly with a builder and a
 * level.
 */
public class MsGeneratedParser implements PsiParser, LightPsiParser {

  /**
   * Runs parseLight on the builder, then returns the root node the builder has built for the
   * requested type t.
   */
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    // adapt_builder_ wraps the builder so the runtime can keep its error and frame state and knows
    // which types extend which through EXTENDS_SETS_. Every later call must use the returned
    // builder, which is why b is reassigned.
    b = MsGeneratedParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    // Opens the outermost section at level 0. It has to be closed only after parse_root_ has
    // finished, so that every node made below nests inside the root.
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, 0, _COLLAPSE_, null);
    boolean r;
    r = parse_root_(t, b);
    // Closing with pinned set to true and TRUE_CONDITION as the eat-more predicate makes the
    // runtime swallow any tokens left after parse_root_ stops. The root node therefore spans the
    // whole input even when parsing fails partway through.
    MsGeneratedParserUtil.exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  protected boolean parse_root_(final IElementType t, final PsiBuilder b) {
    return parse_root_(t, b, 0);
  }

  /**
   * Chooses what to parse from the requested root type. Four types get only their own construct: a
   * block statement, a JSON columns clause, an ORDER BY tail or a table element list. Any other
   * type parses a whole script with parseScript. Each branch starts one level deeper than l.
   */
  static boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    final boolean r;
    if (t == MSSQL_BLOCK_STATEMENT) {
      r = MsPlParsing.block_statement(b, l + 1);
    } else if (t == MSSQL_JSON_COLUMNS_CLAUSE) {
      r = MsDmlParsing.json_columns_clause(b, l + 1);
    } else if (t == MSSQL_ORDER_BY_TAIL) {
      r = MsDmlParsing.order_by_tail(b, l + 1);
    } else if (t == MSSQL_TABLE_ELEMENT_LIST) {
      r = MsDdlParsing.table_element_list(b, l + 1);
    } else {
      // parseScript gets statement as the rule for each statement; how statements repeat and are
      // separated is decided inside that helper.
      r = MsGeneratedParserUtil.parseScript(b, l + 1, MsGeneratedParser::statement);
    }
    return r;
  }

  /**
   * Three groups of element types that the runtime treats as extending each other: expression
   * kinds, query and table expression kinds, and statement kinds. A _COLLAPSE_ section whose own
   * type is in a group, such as MSSQL_STATEMENT, is dropped when its only content is a node of
   * another type from the same group. The tree then keeps the specific node, such as
   * MSSQL_SELECT_STATEMENT. A statement type left out of the third set stays wrapped in an
   * MSSQL_STATEMENT node.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    MsGeneratedParserUtil.create_token_set_(MSSQL_BETWEEN_EXPRESSION, MSSQL_BINARY_EXPRESSION, MSSQL_BOOLEAN_LITERAL, MSSQL_CASE_EXPRESSION,
      MSSQL_DATE_LITERAL, MSSQL_FUNCTION_CALL, MSSQL_INTERVAL_LITERAL, MSSQL_NUMERIC_LITERAL,
      MSSQL_PARENTHESIZED_EXPRESSION, MSSQL_PARTITION_LITERAL, MSSQL_REFERENCE, MSSQL_SCOPING_EXPRESSION,
      MSSQL_SEQUENCE_VALUE_EXPRESSION, MSSQL_SPECIAL_LITERAL, MSSQL_TIMESTAMP_LITERAL, MSSQL_TIME_LITERAL,
      MSSQL_UNARY_EXPRESSION),
    MsGeneratedParserUtil.create_token_set_(MSSQL_ATOM_QUERY_EXPRESSION, MSSQL_COLUMN_ALIAS_DEFINITION, MSSQL_EXPRESSION, MSSQL_JOIN_EXPRESSION,
      MSSQL_MERGE_ALIAS_DEFINITION, MSSQL_PARENTHESIZED_JOIN_EXPRESSION, MSSQL_PARENTHESIZED_QUERY_EXPRESSION, MSSQL_PIVOTED_QUERY_EXPRESSION,
      MSSQL_PREFIX_ALIAS_DEFINITION, MSSQL_QUERY_EXPRESSION, MSSQL_RETURNING_EXPRESSION, MSSQL_SELECT_ALIAS_DEFINITION,
      MSSQL_SIMPLE_QUERY_EXPRESSION, MSSQL_SIMPLE_TABLE_ALIAS_DEFINITION, MSSQL_TABLE_ALIAS_DEFINITION, MSSQL_TABLE_EXPRESSION,
      MSSQL_TABLE_PROCEDURE_CALL_EXPRESSION, MSSQL_TABLE_REFERENCE, MSSQL_UNION_EXPRESSION, MSSQL_UNPIVOTED_QUERY_EXPRESSION,
      MSSQL_VALUES_EXPRESSION, MSSQL_WITH_QUERY_EXPRESSION),
    MsGeneratedParserUtil.create_token_set_(MSSQL_ADD_SENSITIVITY_CLASSIFICATION_STATEMENT, MSSQL_ADD_SIGNATURE_STATEMENT, MSSQL_ALTER_APPLICATION_ROLE_STATEMENT, MSSQL_ALTER_ASSEMBLY_STATEMENT,
      MSSQL_ALTER_ASYMMETRIC_KEY_STATEMENT, MSSQL_ALTER_AUTHORIZATION_STATEMENT, MSSQL_ALTER_AVAILABILITY_GROUP_STATEMENT, MSSQL_ALTER_BROKER_PRIORITY_STATEMENT,
      MSSQL_ALTER_CERTIFICATE_STATEMENT, MSSQL_ALTER_COLUMN_ENCRYPTION_KEY_STATEMENT, MSSQL_ALTER_CREDENTIAL_STATEMENT, MSSQL_ALTER_CRYPTOGRAPHIC_PROVIDER_STATEMENT,
      MSSQL_ALTER_DATABASE_AUDIT_SPECIFICATION_STATEMENT, MSSQL_ALTER_DATABASE_ENCRYPTION_KEY_STATEMENT, MSSQL_ALTER_DATABASE_SCOPED_CREDENTIAL_STATEMENT, MSSQL_ALTER_DATABASE_STATEMENT,
      MSSQL_ALTER_ENDPOINT_STATEMENT, MSSQL_ALTER_EVENT_SESSION_STATEMENT, MSSQL_ALTER_EXTERNAL_DATA_SOURCE_STATEMENT, MSSQL_ALTER_EXTERNAL_RESOURCE_POOL_STATEMENT,
      MSSQL_ALTER_FULLTEXT_CATALOG_STATEMENT, MSSQL_ALTER_FULLTEXT_INDEX_STATEMENT, MSSQL_ALTER_FULLTEXT_STOPLIST_STATEMENT, MSSQL_ALTER_FUNCTION_STATEMENT,
      MSSQL_ALTER_INDEX_STATEMENT, MSSQL_ALTER_LOGIN_STATEMENT, MSSQL_ALTER_MASTER_KEY_STATEMENT, MSSQL_ALTER_MESSAGE_TYPE_STATEMENT,
      MSSQL_ALTER_PARTITION_FUNCTION_STATEMENT, MSSQL_ALTER_PARTITION_SCHEME_STATEMENT, MSSQL_ALTER_PROCEDURE_STATEMENT, MSSQL_ALTER_QUEUE_STATEMENT,
      MSSQL_ALTER_REMOTE_SERVICE_BINDING_STATEMENT, MSSQL_ALTER_RESOURCE_GOVERNOR_STATEMENT, MSSQL_ALTER_RESOURCE_POOL_STATEMENT, MSSQL_ALTER_ROLE_STATEMENT,
      MSSQL_ALTER_ROUTE_STATEMENT, MSSQL_ALTER_SCHEMA_STATEMENT, MSSQL_ALTER_SECURITY_POLICY_STATEMENT, MSSQL_ALTER_SEQUENCE_STATEMENT,
      MSSQL_ALTER_SERVER_AUDIT_SPECIFICATION_STATEMENT, MSSQL_ALTER_SERVER_AUDIT_STATEMENT, MSSQL_ALTER_SERVER_CONFIGURATION_STATEMENT, MSSQL_ALTER_SERVER_ROLE_STATEMENT,
      MSSQL_ALTER_SERVICE_MASTER_KEY_STATEMENT, MSSQL_ALTER_SERVICE_STATEMENT, MSSQL_ALTER_STATEMENT, MSSQL_ALTER_SYMMETRIC_KEY_STATEMENT,
      MSSQL_ALTER_TABLE_STATEMENT, MSSQL_ALTER_TRIGGER_STATEMENT, MSSQL_ALTER_USER_STATEMENT, MSSQL_ALTER_VIEW_STATEMENT,
      MSSQL_ALTER_WORKLOAD_GROUP_STATEMENT, MSSQL_ALTER_XML_SCHEMA_COLLECTION_STATEMENT, MSSQL_BACKUP_CERTIFICATE_STATEMENT, MSSQL_BACKUP_DATABASE_STATEMENT,
      MSSQL_BACKUP_LOG_STATEMENT, MSSQL_BACKUP_MASTER_KEY_STATEMENT, MSSQL_BACKUP_SERVICE_MASTER_KEY_STATEMENT, MSSQL_BEGIN_CONVERSATION_TIMER_STATEMENT,
      MSSQL_BEGIN_DIALOG_CONVERSATION_STATEMENT, MSSQL_BLOCK_STATEMENT, MSSQL_BULK_INSERT_STATEMENT, MSSQL_CALL_STATEMENT,
      MSSQL_CF_STATEMENT, MSSQL_CHECKPOINT_STATEMENT, MSSQL_CLOSE_CURSOR_STATEMENT, MSSQL_CLOSE_MASTER_KEY_STATEMENT,
      MSSQL_CLOSE_SYMMETRIC_KEY_STATEMENT, MSSQL_COMMIT_STATEMENT, MSSQL_CONTINUE_STATEMENT, MSSQL_CREATE_ALIAS_TYPE_STATEMENT,
      MSSQL_CREATE_ASSEMBLY_STATEMENT, MSSQL_CREATE_AUDIT_SPECIFICATION_STATEMENT, MSSQL_CREATE_AVAILABILITY_GROUP_STATEMENT, MSSQL_CREATE_BROKER_PRIORITY_STATEMENT,
      MSSQL_CREATE_CATALOG_STATEMENT, MSSQL_CREATE_CERTIFICATE_STATEMENT, MSSQL_CREATE_CONTRACT_STATEMENT, MSSQL_CREATE_CREDENTIAL_STATEMENT,
      MSSQL_CREATE_CRYPTOGRAPHIC_PROVIDER_STATEMENT, MSSQL_CREATE_DEFAULT_STATEMENT, MSSQL_CREATE_ENCRYPTION_KEY_STATEMENT, MSSQL_CREATE_ENDPOINT_STATEMENT,
      MSSQL_CREATE_EVENT_NOTIFICATION_STATEMENT, MSSQL_CREATE_EVENT_SESSION_STATEMENT, MSSQL_CREATE_EXTERNAL_DATA_SOURCE_STATEMENT, MSSQL_CREATE_EXTERNAL_FILE_FORMAT_STATEMENT,
      MSSQL_CREATE_FULLTEXT_CATALOG_STATEMENT, MSSQL_CREATE_FUNCTION_STATEMENT, MSSQL_CREATE_INDEX_STATEMENT, MSSQL_CREATE_LOGIN_STATEMENT,
      MSSQL_CREATE_MESSAGE_TYPE_STATEMENT, MSSQL_CREATE_PARTITION_FUNCTION_STATEMENT, MSSQL_CREATE_PARTITION_SCHEME_STATEMENT, MSSQL_CREATE_PROCEDURE_STATEMENT,
      MSSQL_CREATE_QUEUE_STATEMENT, MSSQL_CREATE_REMOTE_SERVICE_BINDING_STATEMENT, MSSQL_CREATE_RESOURCE_POOL_STATEMENT, MSSQL_CREATE_ROLE_STATEMENT,
      MSSQL_CREATE_ROUTE_STATEMENT, MSSQL_CREATE_RULE_STATEMENT, MSSQL_CREATE_SCHEMA_STATEMENT, MSSQL_CREATE_SECURITY_POLICY_STATEMENT,
      MSSQL_CREATE_SEQUENCE_STATEMENT, MSSQL_CREATE_SERVER_AUDIT_STATEMENT, MSSQL_CREATE_SERVICE_STATEMENT, MSSQL_CREATE_STATEMENT,
      MSSQL_CREATE_STATISTICS_STATEMENT, MSSQL_CREATE_STOPLIST_STATEMENT, MSSQL_CREATE_SYNONYM_STATEMENT, MSSQL_CREATE_TABLE_STATEMENT,
      MSSQL_CREATE_TABLE_TYPE_STATEMENT, MSSQL_CREATE_TRIGGER_STATEMENT, MSSQL_CREATE_USER_STATEMENT, MSSQL_CREATE_VIEW_STATEMENT,
      MSSQL_CREATE_WORKLOAD_GROUP_STATEMENT, MSSQL_CREATE_XML_SCHEMA_COLLECTION_STATEMENT, MSSQL_DBCC_STATEMENT, MSSQL_DDL_STATEMENT,
      MSSQL_DEALLOCATE_CURSOR_STATEMENT, MSSQL_DECLARE_STATEMENT, MSSQL_DELETE_STATEMENT, MSSQL_DENY_STATEMENT,
      MSSQL_DML_STATEMENT, MSSQL_DROP_AGGREGATE_STATEMENT, MSSQL_DROP_APPLICATION_ROLE_STATEMENT, MSSQL_DROP_ASSEMBLY_STATEMENT,
      MSSQL_DROP_ASYMMETRIC_KEY_STATEMENT, MSSQL_DROP_AVAILABILITY_GROUP_STATEMENT, MSSQL_DROP_BROKER_PRIORITY_STATEMENT, MSSQL_DROP_CERTIFICATE_STATEMENT,
      MSSQL_DROP_COLUMN_ENCRYPTION_KEY_STATEMENT, MSSQL_DROP_COLUMN_MASTER_KEY_STATEMENT, MSSQL_DROP_CONTRACT_STATEMENT, MSSQL_DROP_CREDENTIAL_STATEMENT,
      MSSQL_DROP_CRYPTOGRAPHIC_PROVIDER_STATEMENT, MSSQL_DROP_DATABASE_AUDIT_SPECIFICATION_STATEMENT, MSSQL_DROP_DATABASE_ENCRYPTION_KEY_STATEMENT, MSSQL_DROP_DATABASE_SCOPED_CREDENTIAL_STATEMENT,
      MSSQL_DROP_DATABASE_STATEMENT, MSSQL_DROP_DEFAULT_STATEMENT, MSSQL_DROP_ENDPOINT_STATEMENT, MSSQL_DROP_EVENT_NOTIFICATION_STATEMENT,
      MSSQL_DROP_EVENT_SESSION_STATEMENT, MSSQL_DROP_EXTERNAL_DATA_SOURCE_STATEMENT, MSSQL_DROP_EXTERNAL_FILE_FORMAT_STATEMENT, MSSQL_DROP_EXTERNAL_RESOURCE_POOL_STATEMENT,
      MSSQL_DROP_EXTERNAL_TABLE_STATEMENT, MSSQL_DROP_FULLTEXT_CATALOG_STATEMENT, MSSQL_DROP_FULLTEXT_INDEX_STATEMENT, MSSQL_DROP_FUNCTION_STATEMENT,
      MSSQL_DROP_INDEX_STATEMENT, MSSQL_DROP_LOGIN_STATEMENT, MSSQL_DROP_MASTER_KEY_STATEMENT, MSSQL_DROP_MESSAGE_TYPE_STATEMENT,
      MSSQL_DROP_PARTITION_FUNCTION_STATEMENT, MSSQL_DROP_PARTITION_SCHEME_STATEMENT, MSSQL_DROP_PROCEDURE_STATEMENT, MSSQL_DROP_QUEUE_STATEMENT,
      MSSQL_DROP_REMOTE_SERVICE_BINDING_STATEMENT, MSSQL_DROP_RESOURCE_POOL_STATEMENT, MSSQL_DROP_ROLE_STATEMENT, MSSQL_DROP_ROUTE_STATEMENT,
      MSSQL_DROP_RULE_STATEMENT, MSSQL_DROP_SCHEMA_STATEMENT, MSSQL_DROP_SECURITY_POLICY_STATEMENT, MSSQL_DROP_SENSITIVITY_CLASSIFICATION_STATEMENT,
      MSSQL_DROP_SEQUENCE_STATEMENT, MSSQL_DROP_SERVER_AUDIT_SPECIFICATION_STATEMENT, MSSQL_DROP_SERVER_AUDIT_STATEMENT, MSSQL_DROP_SERVER_ROLE_STATEMENT,
      MSSQL_DROP_SERVICE_STATEMENT, MSSQL_DROP_SIGNATURE_STATEMENT, MSSQL_DROP_STATEMENT, MSSQL_DROP_STATISTICS_STATEMENT,
      MSSQL_DROP_STOPLIST_STATEMENT, MSSQL_DROP_SYMMETRIC_KEY_STATEMENT, MSSQL_DROP_SYNONYM_STATEMENT, MSSQL_DROP_TABLE_STATEMENT,
      MSSQL_DROP_TRIGGER_STATEMENT, MSSQL_DROP_TYPE_STATEMENT, MSSQL_DROP_USER_STATEMENT, MSSQL_DROP_VIEW_STATEMENT,
      MSSQL_DROP_WORKLOAD_GROUP_STATEMENT, MSSQL_DROP_XML_SCHEMA_COLLECTION_STATEMENT, MSSQL_ENABLE_DISABLE_TRIGGER_STATEMENT, MSSQL_END_CONVERSATION_STATEMENT,
      MSSQL_EXIT_STATEMENT, MSSQL_FETCH_STATEMENT, MSSQL_GET_CONVERSATION_GROUP_STATEMENT, MSSQL_GET_TRANSMISSION_STATUS_STATEMENT,
      MSSQL_GOTO_STATEMENT, MSSQL_GRANT_STATEMENT, MSSQL_IF_STATEMENT, MSSQL_INSERT_STATEMENT,
      MSSQL_KILL_STATEMENT, MSSQL_MERGE_STATEMENT, MSSQL_MOVE_CONVERSATION_STATEMENT, MSSQL_OPEN_CURSOR_STATEMENT,
      MSSQL_OPEN_MASTER_KEY_STATEMENT, MSSQL_OPEN_SYMMETRIC_KEY_STATEMENT, MSSQL_OTHER_STATEMENT, MSSQL_PRINT_STATEMENT,
      MSSQL_PROCEDURE_CALL_STATEMENT, MSSQL_RAISE_STATEMENT, MSSQL_RECEIVE_STATEMENT, MSSQL_RECONFIGURE_STATEMENT,
      MSSQL_RESTORE_DATABASE_STATEMENT, MSSQL_RESTORE_FILELISTONLY_STATEMENT, MSSQL_RESTORE_HEADERONLY_STATEMENT, MSSQL_RESTORE_LABELONLY_STATEMENT,
      MSSQL_RESTORE_LOG_STATEMENT, MSSQL_RESTORE_MASTER_KEY_STATEMENT, MSSQL_RESTORE_REWINDONLY_STATEMENT, MSSQL_RESTORE_SERVICE_MASTER_KEY_STATEMENT,
      MSSQL_RESTORE_VERIFYONLY_STATEMENT, MSSQL_RETURN_STATEMENT, MSSQL_REVERT_STATEMENT, MSSQL_REVOKE_STATEMENT,
      MSSQL_ROLLBACK_STATEMENT, MSSQL_SAVE_TRANSACTION_STATEMENT, MSSQL_SELECT_STATEMENT, MSSQL_SEND_STATEMENT,
      MSSQL_SETUSER_STATEMENT, MSSQL_SET_STATEMENT, MSSQL_SHUTDOWN_STATEMENT, MSSQL_SQLCMD_STATEMENT,
      MSSQL_START_TRANSACTION_STATEMENT, MSSQL_STATEMENT, MSSQL_THROW_STATEMENT, MSSQL_TRUNCATE_TABLE_STATEMENT,
      MSSQL_TRY_CATCH_STATEMENT, MSSQL_UPDATE_STATEMENT, MSSQL_UPDATE_STATISTICS_STATEMENT, MSSQL_USE_CATALOG_STATEMENT,
      MSSQL_WAITFOR_STATEMENT, MSSQL_WHILE_LOOP_STATEMENT, MSSQL_WITH_DML_STATEMENT)
  };

  /**
   * Parses column references separated by commas, with no surrounding parentheses. It delegates to
   * comma_list, so the list is pinned once the first column parses.
   */
  static boolean column_list(PsiBuilder b, int l) {
    return comma_list(b, l + 1, MsDdlParsing.column_ref_parser_);
  }

  /**
   * Parses parenthesized column references under one MSSQL_REFERENCE_LIST node. The nextTokenIs
   * test returns false without opening a section when the next token is not a left paren. Once "("
   * is consumed, p_list is pinned and returns true, so the list node is made even for broken
   * contents such as "(a, b" with no closing paren.
   */
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = p_list(b, l + 1, MsDdlParsing.column_ref_parser_);
    MsGeneratedParserUtil.exit_section_(b, m, MSSQL_REFERENCE_LIST, r);
    return r;
  }

  /**
   * Strict comma list, item ("," item)*. The first item pins the section, so once it parses the
   * rule returns true even if the tail reports errors. If the first item fails, nothing is
   * consumed and false is returned.
   */
  static boolean comma_list(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _parser_) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "comma_list")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = _parser_.parse(b, l);
    p = r;
    r = r && comma_list_opt_tail(b, l + 1, _parser_);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Repeats comma-item pairs until one fails. empty_element_parsed_guard_ ends the loop, with an
   * error, if an iteration succeeds without moving the position; otherwise that case would loop
   * forever. The rule always returns true because zero repetitions are allowed.
   */
  static boolean comma_list_opt_tail(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _parser_) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "comma_list_opt_tail")) return false;
    int p;
    do {
      p = MsGeneratedParserUtil.current_position_(b);
    } while (comma_list_opt_tail_0(b, l + 1, _parser_) && MsGeneratedParserUtil.empty_element_parsed_guard_(b, "comma_list_opt_tail", p));
    return true;
  }

  /**
   * A consumed comma pins the pair. For "a, , b" the second comma is kept, the missing item is
   * reported, and the loop goes on to b. With no comma next, the pair fails, nothing is consumed
   * and the loop ends.
   */
  private static boolean comma_list_opt_tail_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _parser_) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "comma_list_opt_tail_0")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    p = r;
    r = r && _parser_.parse(b, l);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Unpinned variant: an item, then any number of comma-item pairs, each taken whole or not at
   * all. If the first item fails, everything is rolled back.
   */
  static boolean comma_list_weak(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _parser_) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "comma_list_weak")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = _parser_.parse(b, l);
    r = r && comma_list_weak_1(b, l + 1, _parser_);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean comma_list_weak_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _parser_) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "comma_list_weak_1")) return false;
    int p;
    do {
      p = MsGeneratedParserUtil.current_position_(b);
    } while (comma_list_weak_1_0(b, l + 1, _parser_) && MsGeneratedParserUtil.empty_element_parsed_guard_(b, "comma_list_weak_1", p));
    return true;
  }

  /**
   * With no pin, a comma not followed by an item is rolled back. For "a, b," the list takes "a, b"
   * and leaves the trailing comma for the caller instead of reporting a missing item.
   */
  private static boolean comma_list_weak_1_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _parser_) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "comma_list_weak_1_0")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && _parser_.parse(b, l);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Recovery predicate for list items. It is true, meaning keep skipping, while the next token is
   * not accepted by commaParenSemicolonFast and is neither ELSE nor END, and statement_recover
   * also holds.
   */
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = comma_paren_semicolon_recover_0(b, l + 1);
    r = r && statement_recover(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * A _NOT_ section is a negative lookahead. Whatever the inner check matched is rolled back, so
   * this step never consumes tokens.
   */
  private static boolean comma_paren_semicolon_recover_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "comma_paren_semicolon_recover_0")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r;
    r = !comma_paren_semicolon_recover_0_0(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean comma_paren_semicolon_recover_0_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "comma_paren_semicolon_recover_0_0")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The fast variants test tokens without adding them to the expected-token list used in error
    // messages. The order of the three checks only decides which one matches first; a match by any
    // of them stops the recovery.
    r = MsGeneratedParserUtil.commaParenSemicolonFast(b, l + 1);
    if (!r) r = MsGeneratedParserUtil.consumeTokenFast(b, MSSQL_ELSE);
    if (!r) r = MsGeneratedParserUtil.consumeTokenFast(b, MSSQL_END);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Always succeeds. It consumes no tokens and leaves an empty MSSQL_EXPRESSION node; it never
   * descends, so it has no recursion guard.
   */
  public static boolean expression(PsiBuilder b, int l) {
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    MsGeneratedParserUtil.exit_section_(b, m, MSSQL_EXPRESSION, true);
    return true;
  }

  /**
   * One full-text index column: a column name, then optionally TYPE COLUMN with another column
   * reference, then an optional LANGUAGE clause. Only the first reference is required, and there
   * is no pin, so if that reference fails the whole item is rolled back.
   */
  static boolean fulltext_index_column(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "fulltext_index_column")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && fulltext_index_column_1(b, l + 1);
    r = r && fulltext_index_column_2(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean fulltext_index_column_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "fulltext_index_column_1")) return false;
    fulltext_index_column_1_0(b, l + 1);
    return true;
  }

  /**
   * TYPE and COLUMN must both appear, in that order, before the type column's reference. If any
   * piece is missing, this optional part is rolled back and the outer rule goes on as if it were
   * absent.
   */
  private static boolean fulltext_index_column_1_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "fulltext_index_column_1_0")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeTokens(b, 0, MSSQL_TYPE, MSSQL_COLUMN);
    r = r && MsGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean fulltext_index_column_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "fulltext_index_column_2")) return false;
    language_clause(b, l + 1);
    return true;
  }

  /**
   * Same shape as column_list_as_ref_list, but each item is a fulltext_index_column.
   */
  public static boolean fulltext_index_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "fulltext_index_column_list_as_ref_list")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = p_list(b, l + 1, MsGeneratedParser::fulltext_index_column);
    MsGeneratedParserUtil.exit_section_(b, m, MSSQL_REFERENCE_LIST, r);
    return r;
  }

  /**
   * Parses a table reference followed by parenthesized full-text columns, under
   * MSSQL_TABLE_COLUMN_LIST. The table reference pins: for a table name with no "(", the rule
   * still returns true and reports the missing list. The quoted name labels this rule in error
   * messages.
   */
  public static boolean fulltext_table_index_column_list(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "fulltext_table_index_column_list")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, MSSQL_TABLE_COLUMN_LIST, "<fulltext table index column list>");
    boolean r, p;
    r = MsGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    r = r && fulltext_index_column_list_as_ref_list(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Parses parenthesized index columns under MSSQL_REFERENCE_LIST. Each column may be followed by
   * whatever MsDmlParsing.asc_desc accepts; that result is ignored, so the suffix is optional.
   */
  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = p_list(b, l + 1, MsGeneratedParser::index_column_ref);
    MsGeneratedParserUtil.exit_section_(b, m, MSSQL_REFERENCE_LIST, r);
    return r;
  }

  static boolean index_column_ref(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && index_column_ref_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_1")) return false;
    MsDmlParsing.asc_desc(b, l + 1);
    return true;
  }

  /**
   * Parses LANGUAGE and then a value expression. Pinning on the keyword means a LANGUAGE with a
   * bad or missing value still counts as the clause, with an error reported after the keyword.
   */
  static boolean language_clause(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "language_clause")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MSSQL_LANGUAGE)) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_LANGUAGE);
    p = r;
    r = r && MsExpressionParsing.value_expression(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * The factories ending in _$ bind a combinator's parser arguments into a Parser lambda, so it
   * can be passed to other combinators. Each adds one to the level when it is called.
   */
  static GeneratedParserUtilBase.Parser opt_any_$(final GeneratedParserUtilBase.Parser first, final GeneratedParserUtilBase.Parser second) {
    return (b, l) -> opt_any(b, l + 1, first, second);
  }

  /**
   * Accepts first and second in either order, and once one has matched the other is optional: "A",
   * "A B", "B" and "B A" all pass. It returns false only when neither parses at the current
   * position. A failed first branch is rolled back before the reverse order is tried.
   */
  static boolean opt_any(PsiBuilder b, int l, GeneratedParserUtilBase.Parser first, GeneratedParserUtilBase.Parser second) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "opt_any")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = opt_any_0(b, l + 1, first, second);
    // The parsers are passed in swapped order, so opt_any_1 runs second first and then an optional
    // first.
    if (!r) r = opt_any_1(b, l + 1, second, first);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean opt_any_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser first, GeneratedParserUtilBase.Parser second) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "opt_any_0")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = first.parse(b, l);
    r = r && opt_any_0_1(b, l + 1, second);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean opt_any_0_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser second) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "opt_any_0_1")) return false;
    second.parse(b, l);
    return true;
  }

  private static boolean opt_any_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser second, GeneratedParserUtilBase.Parser first) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "opt_any_1")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = second.parse(b, l);
    r = r && opt_any_1_1(b, l + 1, first);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean opt_any_1_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser first) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "opt_any_1_1")) return false;
    first.parse(b, l);
    return true;
  }

  /**
   * first pins. If first parses and second then fails, the rule still returns true, with an error
   * at second, rather than falling back. second alone is tried only when first does not parse at
   * all.
   */
  static boolean opt_pin_prefix(PsiBuilder b, int l, GeneratedParserUtilBase.Parser first, GeneratedParserUtilBase.Parser second) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "opt_pin_prefix")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = opt_pin_prefix_0(b, l + 1, first, second);
    if (!r) r = second.parse(b, l);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean opt_pin_prefix_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser first, GeneratedParserUtilBase.Parser second) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "opt_pin_prefix_0")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = first.parse(b, l);
    p = r;
    r = r && second.parse(b, l);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static GeneratedParserUtilBase.Parser opt_seq_$(final GeneratedParserUtilBase.Parser first, final GeneratedParserUtilBase.Parser second) {
    return (b, l) -> opt_seq(b, l + 1, first, second);
  }

  /**
   * Parses first followed by an optional second, or second alone. For input "A" the first branch
   * succeeds because second is optional there. For input "B" the first branch fails, is rolled
   * back, and second is tried.
   */
  static boolean opt_seq(PsiBuilder b, int l, GeneratedParserUtilBase.Parser first, GeneratedParserUtilBase.Parser second) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "opt_seq")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = opt_seq_0(b, l + 1, first, second);
    if (!r) r = second.parse(b, l);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean opt_seq_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser first, GeneratedParserUtilBase.Parser second) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "opt_seq_0")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = first.parse(b, l);
    r = r && opt_seq_0_1(b, l + 1, second);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean opt_seq_0_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser second) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "opt_seq_0_1")) return false;
    second.parse(b, l);
    return true;
  }

  /**
   * Unpinned-item list without parentheses, built from p_list_item, so each item gets the
   * comma/paren/semicolon recovery. The first item pins the list.
   */
  static boolean p_inner_list(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _parser_) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "p_inner_list")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = p_list_item(b, l + 1, _parser_);
    p = r;
    r = r && p_inner_list_opt_tail(b, l + 1, _parser_);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean p_inner_list_opt_tail(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _parser_) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "p_inner_list_opt_tail")) return false;
    int p;
    do {
      p = MsGeneratedParserUtil.current_position_(b);
    } while (p_inner_list_opt_tail_0(b, l + 1, _parser_) && MsGeneratedParserUtil.empty_element_parsed_guard_(b, "p_inner_list_opt_tail", p));
    return true;
  }

  /**
   * As in the comma tail, a consumed comma pins the pair. A bad item here is cut short by the
   * item's own recovery before the loop looks for the next comma.
   */
  private static boolean p_inner_list_opt_tail_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _parser_) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "p_inner_list_opt_tail_0")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    p = r;
    r = r && p_list_item(b, l + 1, _parser_);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static GeneratedParserUtilBase.Parser p_item_$(final GeneratedParserUtilBase.Parser item) {
    return (b, l) -> p_item(b, l + 1, item);
  }

  /**
   * p_item_0 matches nothing and always succeeds, so the section is pinned before item runs. The
   * rule therefore returns true whenever its recursion guard passes. Afterwards
   * paren_semicolon_recover decides how many stray tokens to skip; it checks parenSemicolonFast,
   * not the comma check used by p_list_item.
   */
  static boolean p_item(PsiBuilder b, int l, GeneratedParserUtilBase.Parser item) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "p_item")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = p_item_0(b, l + 1);
    p = r;
    r = r && item.parse(b, l);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, MsGeneratedParser::paren_semicolon_recover);
    return r || p;
  }

  private static boolean p_item_0(PsiBuilder b, int l) {
    return true;
  }

  /**
   * Parses "(" item ("," item)* ")". The left paren pins, so once it is consumed the rule returns
   * true and later problems are only reported.
   */
  static boolean p_list(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _parser_) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "p_list")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_LEFT_PAREN);
    p = r;
    // The first item goes through p_list_1_0, which is pinned on an empty match and so always
    // succeeds. A missing first item, as in "( )", is therefore reported inside that item, and the
    // closing paren is still consumed here.
    r = r && MsGeneratedParserUtil.report_error_(b, p_list_item(b, l + 1, p_list_1_0_$(_parser_)));
    r = p && MsGeneratedParserUtil.report_error_(b, p_inner_list_opt_tail(b, l + 1, _parser_)) && r;
    // Written as p && step && r rather than r && step, so the closing paren is still looked for
    // after an earlier step failed. For "(a, b" the tail takes ", b" and the missing ")" is
    // reported. r becomes false, but the pinned rule still returns true.
    r = p && MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Pinned on an empty match before _parser_ runs, so it returns true even when _parser_ fails;
   * that failure is reported within this section.
   */
  private static boolean p_list_1_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _parser_) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "p_list_1_0")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = p_list_1_0_0(b, l + 1);
    p = r;
    r = r && _parser_.parse(b, l);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean p_list_1_0_0(PsiBuilder b, int l) {
    return true;
  }

  /**
   * Wraps p_list_1_0 as a Parser for p_list_item, adding one level.
   */
  private static GeneratedParserUtilBase.Parser p_list_1_0_$(final GeneratedParserUtilBase.Parser _parser_) {
    return (b, l) -> p_list_1_0(b, l + 1, _parser_);
  }

  /**
   * Runs one item, then lets comma_paren_semicolon_recover skip stray tokens up to the next list
   * separator. The section is not pinned, so the rule returns the item's own result.
   */
  static boolean p_list_item(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _parser_) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "p_list_item")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    r = _parser_.parse(b, l);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, false, MsGeneratedParser::comma_paren_semicolon_recover);
    return r;
  }

  /**
   * Like p_list, but the contents are optional: "()" is accepted without an error. When there are
   * contents, they are parsed by p_inner_list, which pins on its first item.
   */
  static boolean p_opt_list(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _parser_) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "p_opt_list")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_LEFT_PAREN);
    p = r;
    r = r && MsGeneratedParserUtil.report_error_(b, p_opt_list_1(b, l + 1, _parser_));
    r = p && MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean p_opt_list_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _parser_) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "p_opt_list_1")) return false;
    p_inner_list(b, l + 1, _parser_);
    return true;
  }

  /**
   * Same structure as comma_paren_semicolon_recover, but its stop check is parenSemicolonFast. It
   * is the recovery used after p_item.
   */
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = paren_semicolon_recover_0(b, l + 1);
    r = r && statement_recover(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean paren_semicolon_recover_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "paren_semicolon_recover_0")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r;
    r = !paren_semicolon_recover_0_0(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean paren_semicolon_recover_0_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "paren_semicolon_recover_0_0")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.parenSemicolonFast(b, l + 1);
    if (!r) r = MsGeneratedParserUtil.consumeTokenFast(b, MSSQL_ELSE);
    if (!r) r = MsGeneratedParserUtil.consumeTokenFast(b, MSSQL_END);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Runs prefix. If prefix matches, the section is pinned, and report_incomplete_1 then always
   * fails, so the rule returns true but leaves an error right after the prefix. If prefix fails,
   * false is returned and nothing is consumed.
   */
  static boolean report_incomplete(PsiBuilder b, int l, GeneratedParserUtilBase.Parser prefix) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "report_incomplete")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = prefix.parse(b, l);
    p = r;
    r = r && report_incomplete_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * A _NOT_ check of a rule that always matches, so it always fails and consumes nothing.
   */
  private static boolean report_incomplete_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "report_incomplete_1")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r;
    r = !report_incomplete_1_0(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean report_incomplete_1_0(PsiBuilder b, int l) {
    return true;
  }

  /**
   * The nextTokenIs test keeps the rule from opening a section when no semicolon is next.
   * allowNoSeparator runs only after a semicolon was consumed, and its result decides the rule's
   * result.
   */
  static boolean semicolon(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "semicolon")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MSSQL_SEMICOLON)) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_SEMICOLON);
    r = r && MsGeneratedParserUtil.allowNoSeparator(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Tries the alternatives in a fixed order and takes the first match: label definition, DDL, DML,
   * other, batch. A construct accepted by an earlier parser never reaches a later one. With no
   * match the unpinned section fails; statement_recover runs after the attempt and decides how
   * many following tokens to skip. The _COLLAPSE_ frame drops the MSSQL_STATEMENT wrapper when its
   * single child is one of the statement types in EXTENDS_SETS_.
   */
  public static boolean statement(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "statement")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, MSSQL_STATEMENT, "<statement>");
    boolean r;
    r = MsPlParsing.label_definition(b, l + 1);
    if (!r) r = MsDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = MsDmlParsing.dml_statement(b, l + 1);
    if (!r) r = MsOtherParsing.other_statement(b, l + 1);
    if (!r) r = MsPlParsing.batch_statement(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, false, MsGeneratedParser::statement_recover);
    return r;
  }

  /**
   * Delegates to the helper's statementRecover, passing statement_recover_prefix as the test for
   * where a new statement can begin. It has no recursion guard of its own.
   */
  static boolean statement_recover(PsiBuilder b, int l) {
    return MsGeneratedParserUtil.statementRecover(b, l + 1, MsGeneratedParser::statement_recover_prefix);
  }

  /**
   * Matches one token or construct that can open a statement: one of the listed keywords, a label
   * definition, GO, two consecutive MSSQL_OP_FACTORIAL tokens, or a colon. The alternatives are
   * tried in order and the first match ends the search.
   */
  static boolean statement_recover_prefix(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "statement_recover_prefix")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_ADD);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_ALTER);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_BACKUP);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_BEGIN);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_BREAK);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_BULK);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_CHECKPOINT);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_CLOSE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMIT);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_CONTINUE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_CREATE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_DBCC);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_DEALLOCATE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_DECLARE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_DELETE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_DENY);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_DISABLE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_DROP);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_ELSE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_ENABLE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_END);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_EXEC);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_EXECUTE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_FETCH);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_GET);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_GET_TRANSMISSION_STATUS);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_GOTO);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_GRANT);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_IF);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_INSERT);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_KILL);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_MERGE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_MOVE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_OPEN);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_PRINT);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_RAISERROR);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_RECEIVE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_RECONFIGURE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_RESTORE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_RETURN);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_REVERT);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_REVOKE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_ROLLBACK);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_SAVE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_SEND);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_SELECT);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_SET);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_SETUSER);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_SHUTDOWN);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_THROW);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_TRUNCATE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_UPDATE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_USE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_WAITFOR);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_WHILE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_WITH);
    // Comes after the keywords, so text that begins with one of the listed keywords is matched as
    // that keyword and never tried as a label.
    if (!r) r = MsPlParsing.label_definition(b, l + 1);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_GO);
    // parseTokens needs both tokens in sequence and rolls back when only the first is present, so
    // a single MSSQL_OP_FACTORIAL does not match.
    if (!r) r = MsGeneratedParserUtil.parseTokens(b, 0, MSSQL_OP_FACTORIAL, MSSQL_OP_FACTORIAL);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COLON);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parses a table reference, then a parenthesized column list, under MSSQL_TABLE_COLUMN_LIST. The
   * table reference pins, so a table name with no list returns true, with an error where "(" was
   * expected.
   */
  public static boolean table_column_list(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "table_column_list")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, MSSQL_TABLE_COLUMN_LIST, "<table column list>");
    boolean r, p;
    r = MsGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    r = r && column_list_as_ref_list(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Same as table_column_list, except each column goes through index_column_ref and may carry an
   * ASC/DESC suffix.
   */
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "table_index_column_list")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, MSSQL_TABLE_COLUMN_LIST, "<table index column list>");
    boolean r, p;
    r = MsGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    r = r && index_column_list_as_ref_list(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Same as table_column_list, except the column list is optional: a table name alone ends with no
   * error, because table_opt_column_list_1 always succeeds.
   */
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "table_opt_column_list")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, MSSQL_TABLE_COLUMN_LIST, "<table opt column list>");
    boolean r, p;
    r = MsGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    r = r && table_opt_column_list_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /**
   * Parses a reference whose element type is MSSQL_ROLE_REFERENCE from MsElementTypes.Extra; it
   * has no recursion guard of its own.
   */
  static boolean user_or_role_ref(PsiBuilder b, int l) {
    return MsGeneratedParserUtil.parseReference(b, l + 1, MsElementTypes.Extra.MSSQL_ROLE_REFERENCE);
  }

}
