/*
 * Turns PostgreSQL-dialect SQL text, including PL blocks, into a PSI tree through IntelliJ's
 * PsiBuilder and the GeneratedParserUtilBase helpers. parse and parseLight open a root section and
 * call parse_root_, which runs the one rule that matches the requested element type, or else
 * parses a whole script as a series of statement calls. A statement tries the DDL, DML and other
 * statement rules in order, then the BEGIN/DECLARE forms, and on error skips ahead to the next
 * token that can start a statement. The rest of the class holds shared combinators that take
 * Parser arguments (comma lists, parenthesized lists with per-item recovery, optional pairs, a
 * PL/non-PL switch) and a few small clauses. All rules share the builder position and marker
 * stack, and each nested call passes l + 1 so recursion_guard_ can stop overly deep nesting.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Serves both the full-tree PsiParser entry and the LightPsiParser entry; the grammar lives in
 * static methods, so the instance holds no state and only parse_root_ is an overridable hook.
 */
public class PgGeneratedParser implements PsiParser, LightPsiParser {

  public ASTNode parse(IElementType t, PsiBuilder b) {
    // The tree is built by the same light parse; getTreeBuilt then closes the builder and returns
    // the root node, so parseLight must not finish the root marker a second time.
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    // Wraps the builder so the utility base has error state and the extends sets available; every
    // helper called later depends on that wrapped builder, so this must come before any section is
    // entered.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    // Level 0 marks the outermost frame; _COLLAPSE_ lets the root give way to a single child whose
    // type extends t according to EXTENDS_SETS_.
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    boolean r = parse_root_(t, b);
    // Passing TRUE_CONDITION as the eat-more predicate makes exit consume all tokens left after
    // the root rule into the tree, so the root node always spans the whole input even when parsing
    // stopped early.
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  protected boolean parse_root_(IElementType t, PsiBuilder b) {
    // Starts at recursion level 0; subclasses can override this hook to change root dispatch
    // without touching the static rules.
    return parse_root_(t, b, 0);
  }

  static boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    boolean r;
    // A fixed set of element types is parsed as a fragment by its own rule instead of as a script;
    // for example t == PG_ORDER_BY_TAIL runs only PgDmlParsing.order_by_tail on the builder's
    // tokens.
    if (t == PG_BLOCK_STATEMENT) {
      r = PgPlParsing.block_statement(b, l + 1);
    } else if (t == PG_FUNCTION_SIGNATURE) {
      r = PgExpressionParsing.function_signature(b, l + 1);
    } else if (t == PG_JSON_FORMAT_CLAUSE) {
      r = PgDmlParsing.json_format_clause(b, l + 1);
    } else if (t == PG_JSON_QUERY_EXPRESSION_WITH_RETURNING_CLAUSE) {
      r = PgDmlParsing.json_query_expression_with_returning_clause(b, l + 1);
    } else if (t == PG_JSON_RETURNING_CLAUSE) {
      r = PgDmlParsing.json_returning_clause(b, l + 1);
    } else if (t == PG_LAZY_CODE_BLOCK) {
      r = PgPlParsing.lazy_code_block(b, l + 1);
    } else if (t == PG_OPERATOR_SIGNATURE) {
      r = PgExpressionParsing.operator_signature(b, l + 1);
    } else if (t == PG_ORDER_BY_TAIL) {
      r = PgDmlParsing.order_by_tail(b, l + 1);
    } else if (t == PG_TABLE_ELEMENT_LIST) {
      r = PgDdlParsing.table_element_list(b, l + 1);
    } else if (t == PG_XML_COLUMNS_CLAUSE) {
      r = PgDmlParsing.xml_columns_clause(b, l + 1);
    } else if (t == PG_XML_NAMESPACES_CLAUSE) {
      r = PgDmlParsing.xml_namespaces_clause(b, l + 1);
    } else {
      // Any other type, including the file type, is parsed as a script: parseScript repeatedly
      // applies statement, which carries its own recovery to the next statement start.
      r = parseScript(b, l + 1, PgGeneratedParser::statement);
    }
    return r;
  }

  /**
   * Each inner set groups element types the utility treats as extending one another, which it
   * consults when collapsing wrappers such as the _COLLAPSE_ sections in statement and the root.
   * PG_BINARY_EXPRESSION and PG_PARENTHESIZED_EXPRESSION appear in both the literal/expression set
   * and the query/table set, so they can stand in for members of either.
   */
  public final static TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    create_token_set_(PG_AGGREGATE_OPTION, PG_RETURNS_CLAUSE),
    create_token_set_(PG_FUNCTION_OPTION, PG_LANGUAGE_CLAUSE),
    create_token_set_(PG_ALTER_USER_OPTION, PG_ROLE_OPTION, PG_USER_OPTION),
    create_token_set_(PG_ARRAY_LITERAL, PG_BETWEEN_EXPRESSION, PG_BINARY_EXPRESSION, PG_BOOLEAN_LITERAL,
      PG_CASE_EXPRESSION, PG_FUNCTION_CALL, PG_INTERVAL_LITERAL, PG_NUMERIC_LITERAL,
      PG_PARENTHESIZED_EXPRESSION, PG_REFERENCE, PG_SPECIAL_LITERAL, PG_TYPE_CAST_EXPRESSION,
      PG_UNARY_EXPRESSION),
    create_token_set_(PG_ATOM_QUERY_EXPRESSION, PG_BINARY_EXPRESSION, PG_COLUMN_ALIAS_DEFINITION, PG_EXPLICIT_TABLE_EXPRESSION,
      PG_EXPLICIT_TABLE_WITH_ORDINALITY_EXPRESSION, PG_EXPRESSION, PG_FROM_ALIAS_DEFINITION, PG_FROM_TYPED_ALIAS_DEFINITION,
      PG_INSERT_INTO_TARGET_ALIAS_DEFINITION, PG_JOIN_EXPRESSION, PG_MERGE_ALIAS_DEFINITION, PG_PARENTHESIZED_EXPRESSION,
      PG_PARENTHESIZED_JOIN_EXPRESSION, PG_PARENTHESIZED_QUERY_EXPRESSION, PG_QUERY_EXPRESSION, PG_RETURNING_EXPRESSION,
      PG_SELECT_ALIAS_DEFINITION, PG_TABLE_ALIAS_DEFINITION, PG_TABLE_EXPRESSION, PG_TABLE_PROCEDURE_CALL_EXPRESSION,
      PG_TABLE_REFERENCE, PG_TRIGGER_ALIAS_DEFINITION, PG_UNION_EXPRESSION, PG_VALUES_EXPRESSION,
      PG_WITH_QUERY_EXPRESSION),
    create_token_set_(PG_ABORT_STATEMENT, PG_ALTER_AGGREGATE_STATEMENT, PG_ALTER_COLLATION_STATEMENT, PG_ALTER_CONVERSION_STATEMENT,
      PG_ALTER_DATABASE_STATEMENT, PG_ALTER_DEFAULT_PRIVILEGES_STATEMENT, PG_ALTER_DOMAIN_STATEMENT, PG_ALTER_EXTENSION_STATEMENT,
      PG_ALTER_FOREIGN_DATA_WRAPPER_STATEMENT, PG_ALTER_FUNCTION_STATEMENT, PG_ALTER_GROUP_STATEMENT, PG_ALTER_INDEX_STATEMENT,
      PG_ALTER_LANGUAGE_STATEMENT, PG_ALTER_LARGE_OBJECT_STATEMENT, PG_ALTER_MAT_VIEW_STATEMENT, PG_ALTER_OPERATOR_CLASS_STATEMENT,
      PG_ALTER_OPERATOR_FAMILY_STATEMENT, PG_ALTER_OPERATOR_STATEMENT, PG_ALTER_POLICY_STATEMENT, PG_ALTER_PROCEDURE_STATEMENT,
      PG_ALTER_PUBLICATION_STATEMENT, PG_ALTER_ROLE_STATEMENT, PG_ALTER_ROUTINE_STATEMENT, PG_ALTER_RULE_STATEMENT,
      PG_ALTER_SCHEMA_STATEMENT, PG_ALTER_SEQUENCE_STATEMENT, PG_ALTER_SERVER_STATEMENT, PG_ALTER_STATEMENT,
      PG_ALTER_STATISTICS_STATEMENT, PG_ALTER_SUBSCRIPTION_STATEMENT, PG_ALTER_SYSTEM_STATEMENT, PG_ALTER_TABLESPACE_STATEMENT,
      PG_ALTER_TABLE_STATEMENT, PG_ALTER_TEXT_SEARCH_CONFIGURATION_STATEMENT, PG_ALTER_TEXT_SEARCH_DICTIONARY_STATEMENT,
      PG_ALTER_TEXT_SEARCH_PARSER_STATEMENT, PG_ALTER_TEXT_SEARCH_TEMPLATE_STATEMENT, PG_ALTER_TRIGGER_STATEMENT,
      PG_ALTER_TYPE_STATEMENT, PG_ALTER_USER_MAPPING_STATEMENT, PG_ALTER_USER_STATEMENT, PG_ALTER_VIEW_STATEMENT, PG_ANALYZE_STATEMENT,
      PG_ASSERT_STATEMENT, PG_ASSIGNMENT_STATEMENT, PG_BEGIN_STATEMENT, PG_BLOCK_STATEMENT, PG_BODY_RETURN_STATEMENT,
      PG_CALL_STATEMENT, PG_CASE_STATEMENT, PG_CHECKPOINT_STATEMENT, PG_CLOSE_CURSOR_STATEMENT, PG_CLUSTER_STATEMENT,
      PG_COMMENT_STATEMENT, PG_COMMIT_STATEMENT, PG_CONTINUE_STATEMENT, PG_COPY_STATEMENT, PG_CREATE_ACCESS_METHOD_STATEMENT,
      PG_CREATE_AGGREGATE_STATEMENT, PG_CREATE_CATALOG_STATEMENT, PG_CREATE_COLLATION_STATEMENT, PG_CREATE_CONVERSION_STATEMENT,
      PG_CREATE_DOMAIN_STATEMENT, PG_CREATE_EVENT_TRIGGER_STATEMENT, PG_CREATE_EXTENSION_STATEMENT, PG_CREATE_FOREIGN_DATA_WRAPPER_STATEMENT,
      PG_CREATE_FOREIGN_TABLE_STATEMENT, PG_CREATE_FUNCTION_STATEMENT, PG_CREATE_GROUP_STATEMENT, PG_CREATE_INDEX_STATEMENT,
      PG_CREATE_LANGUAGE_STATEMENT, PG_CREATE_MATERIALIZED_VIEW_STATEMENT, PG_CREATE_OPERATOR_CLASS_STATEMENT,
      PG_CREATE_OPERATOR_FAMILY_STATEMENT, PG_CREATE_OPERATOR_STATEMENT, PG_CREATE_POLICY_STATEMENT, PG_CREATE_PREPARED_STATEMENT,
      PG_CREATE_PROCEDURE_STATEMENT, PG_CREATE_PUBLICATION_STATEMENT, PG_CREATE_ROLE_STATEMENT, PG_CREATE_RULE_STATEMENT,
      PG_CREATE_SAVEPOINT_STATEMENT, PG_CREATE_SCHEMA_STATEMENT, PG_CREATE_SEQUENCE_STATEMENT, PG_CREATE_SERVER_STATEMENT,
      PG_CREATE_STATEMENT, PG_CREATE_STATISTICS_STATEMENT, PG_CREATE_SUBSCRIPTION_STATEMENT, PG_CREATE_TABLESPACE_STATEMENT,
      PG_CREATE_TABLE_STATEMENT, PG_CREATE_TEXT_SEARCH_CONFIGURATION_STATEMENT, PG_CREATE_TEXT_SEARCH_DICTIONARY_STATEMENT,
      PG_CREATE_TEXT_SEARCH_PARSER_STATEMENT, PG_CREATE_TEXT_SEARCH_TEMPLATE_STATEMENT, PG_CREATE_TRIGGER_STATEMENT,
      PG_CREATE_TYPE_STATEMENT, PG_CREATE_USER_MAPPING_STATEMENT, PG_CREATE_USER_STATEMENT, PG_CREATE_VIEW_STATEMENT,
      PG_DDL_STATEMENT, PG_DEALLOCATE_STATEMENT, PG_DECLARE_CURSOR_STATEMENT, PG_DELETE_STATEMENT,
      PG_DISCARD_STATEMENT, PG_DML_STATEMENT, PG_DO_STATEMENT, PG_DROP_ACCESS_METHOD_STATEMENT, PG_DROP_AGGREGATE_STATEMENT,
      PG_DROP_CAST_STATEMENT, PG_DROP_COLLATION_STATEMENT, PG_DROP_CONVERSION_STATEMENT, PG_DROP_DATABASE_STATEMENT,
      PG_DROP_DOMAIN_STATEMENT, PG_DROP_EXTENSION_STATEMENT, PG_DROP_FOREIGN_DATA_WRAPPER_STATEMENT, PG_DROP_FOREIGN_TABLE_STATEMENT,
      PG_DROP_FUNCTION_STATEMENT, PG_DROP_GROUP_STATEMENT, PG_DROP_INDEX_STATEMENT, PG_DROP_LANGUAGE_STATEMENT,
      PG_DROP_MAT_VIEW_STATEMENT, PG_DROP_OPERATOR_CLASS_STATEMENT, PG_DROP_OPERATOR_FAMILY_STATEMENT, PG_DROP_OPERATOR_STATEMENT,
      PG_DROP_OWNED_STATEMENT, PG_DROP_POLICY_STATEMENT, PG_DROP_PROCEDURE_STATEMENT, PG_DROP_PUBLICATION_STATEMENT,
      PG_DROP_ROLE_STATEMENT, PG_DROP_ROUTINE_STATEMENT, PG_DROP_RULE_STATEMENT, PG_DROP_SCHEMA_STATEMENT,
      PG_DROP_SEQUENCE_STATEMENT, PG_DROP_SERVER_STATEMENT, PG_DROP_STATEMENT, PG_DROP_STATISTICS_STATEMENT,
      PG_DROP_SUBSCRIPTION_STATEMENT, PG_DROP_TABLESPACE_STATEMENT, PG_DROP_TABLE_STATEMENT, PG_DROP_TEXT_SEARCH_CONFIGURATION_STATEMENT,
      PG_DROP_TEXT_SEARCH_DICTIONARY_STATEMENT, PG_DROP_TEXT_SEARCH_PARSER_STATEMENT, PG_DROP_TEXT_SEARCH_TEMPLATE_STATEMENT,
      PG_DROP_TRIGGER_STATEMENT, PG_DROP_TYPE_STATEMENT, PG_DROP_USER_MAPPING_STATEMENT, PG_DROP_USER_STATEMENT,
      PG_DROP_VIEW_STATEMENT, PG_END_STATEMENT, PG_EXECUTE_STATEMENT, PG_EXIT_STATEMENT,
      PG_EXPLAIN_STATEMENT, PG_FETCH_STATEMENT, PG_FOREACH_LOOP_STATEMENT, PG_FOR_LOOP_STATEMENT,
      PG_GET_DIAGNOSTICS_STATEMENT, PG_GET_STACKED_DIAGNOSTIC_STATEMENT, PG_GRANT_STATEMENT, PG_IF_STATEMENT,
      PG_IMPORT_FOREIGN_SCHEMA_STATEMENT, PG_INSERT_STATEMENT, PG_LISTEN_STATEMENT, PG_LOAD_STATEMENT,
      PG_LOCK_STATEMENT, PG_LOOP_STATEMENT, PG_MERGE_STATEMENT, PG_MOVE_STATEMENT,
      PG_NOTIFY_STATEMENT, PG_NULL_STATEMENT, PG_OPEN_CURSOR_STATEMENT, PG_OTHER_STATEMENT,
      PG_PL_EXECUTE_STATEMENT, PG_PREPARE_TRANSACTION_STATEMENT, PG_RAISE_STATEMENT, PG_REASSIGN_OWNED_STATEMENT,
      PG_REFRESH_MATERIALIZED_VIEW_STATEMENT, PG_REINDEX_STATEMENT, PG_RELEASE_SAVEPOINT_STATEMENT, PG_RESET_STATEMENT,
      PG_RETURN_STATEMENT, PG_REVOKE_STATEMENT, PG_ROLLBACK_PREPARED_STATEMENT, PG_ROLLBACK_STATEMENT,
      PG_ROLLBACK_TO_SAVEPOINT_STATEMENT, PG_SECURITY_LABEL_STATEMENT, PG_SELECT_STATEMENT, PG_SET_STATEMENT,
      PG_SHOW_STATEMENT, PG_START_TRANSACTION_STATEMENT, PG_STATEMENT, PG_TRUNCATE_TABLE_STATEMENT,
      PG_UNLISTEN_STATEMENT, PG_UPDATE_STATEMENT, PG_VACUUM_STATEMENT, PG_WHILE_LOOP_STATEMENT,
      PG_WITH_DML_STATEMENT)
  };

  /* ********************************************************** */
  // true | false | unknown | ilike | similar | to
  static boolean additional_keywords(PsiBuilder b, int l) {
    // Every alternative is one token, so a failed attempt consumes nothing and no marker is needed
    // for rollback; the first matching keyword wins.
    if (!recursion_guard_(b, l, "additional_keywords")) return false;
    boolean r;
    r = consumeToken(b, PG_TRUE);
    if (!r) r = consumeToken(b, PG_FALSE);
    if (!r) r = consumeToken(b, PG_UNKNOWN);
    if (!r) r = consumeToken(b, PG_ILIKE);
    if (!r) r = consumeToken(b, PG_SIMILAR);
    if (!r) r = consumeToken(b, PG_TO);
    return r;
  }

  /* ********************************************************** */
  // filter_clause? over_clause | filter_clause
  public static boolean analytic_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause")) return false;
    // Fast check: a clause can only start with FILTER or OVER, so any other token fails without
    // opening a section or recording a completion frame.
    if (!nextTokenIs(b, "<analytic clause>", PG_FILTER, PG_OVER)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PG_ANALYTIC_CLAUSE, "<analytic clause>");
    // Tried first so FILTER (...) OVER w becomes one clause; if OVER is missing, this alternative
    // rolls back including the FILTER it consumed, and filter_clause is then parsed again alone.
    r = analytic_clause_0(b, l + 1);
    // Fallback for a bare FILTER clause with no OVER part, so a filtered aggregate still gets a
    // PG_ANALYTIC_CLAUSE node.
    if (!r) r = filter_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // filter_clause? over_clause
  private static boolean analytic_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = analytic_clause_0_0(b, l + 1);
    // OVER is required here; for input FILTER (WHERE x) with no OVER, r becomes false and the
    // unpinned exit below undoes the filter tokens.
    r = r && over_clause(b, l + 1);
    // Unnamed, unpinned section: on failure it rewinds the builder to where this alternative began
    // so the next alternative sees the same tokens.
    exit_section_(b, m, null, r);
    return r;
  }

  // filter_clause?
  private static boolean analytic_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_0_0")) return false;
    // The result is ignored because the filter part is optional; filter_clause consumes nothing
    // when FILTER is absent.
    filter_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // analyze | analyse
  static boolean analyze_keyword(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_keyword")) return false;
    // Blank expected-text keeps this helper out of error messages; the check stops early when
    // neither spelling is next.
    if (!nextTokenIs(b, "", PG_ANALYSE, PG_ANALYZE)) return false;
    boolean r;
    r = consumeToken(b, PG_ANALYZE);
    // Both spellings are accepted and produce the same token in the tree; order does not matter
    // because they are distinct tokens.
    if (!r) r = consumeToken(b, PG_ANALYSE);
    return r;
  }

  /* ********************************************************** */
  // value_expression
  static boolean boolean_value(PsiBuilder b, int l) {
    // Pure delegation: no guard or section of its own, so the node shape is whatever
    // value_expression builds.
    return PgExpressionParsing.value_expression(b, l + 1);
  }

  /* ********************************************************** */
  // integer_ops | int8_ops | int4_ops | int2_ops | text_pattern_ops | varchar_pattern_ops | bpchar_pattern_ops
  static boolean builtin_operators(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_operators")) return false;
    boolean r;
    // Same single-token pattern as additional_keywords: the first operator-class keyword that
    // matches is consumed, otherwise nothing is consumed and false is returned.
    r = consumeToken(b, PG_INTEGER_OPS);
    if (!r) r = consumeToken(b, PG_INT8_OPS);
    if (!r) r = consumeToken(b, PG_INT4_OPS);
    if (!r) r = consumeToken(b, PG_INT2_OPS);
    if (!r) r = consumeToken(b, PG_TEXT_PATTERN_OPS);
    if (!r) r = consumeToken(b, PG_VARCHAR_PATTERN_OPS);
    if (!r) r = consumeToken(b, PG_BPCHAR_PATTERN_OPS);
    return r;
  }

  /* ********************************************************** */
  // reference|string
  static boolean collation_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collation_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A collation can be named as a reference node of type SQL_COLLATION_REFERENCE or given as a
    // string literal; the reference form is tried first.
    r = parseReference(b, l + 1, SQL_COLLATION_REFERENCE);
    if (!r) r = parseString(b, l + 1);
    // Rewinds if neither form matched, so callers see no consumed tokens on false.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<comma_list column_ref_parser>>
  static boolean column_list(PsiBuilder b, int l) {
    // Bare comma-separated columns with no parentheses and no wrapping node; compare
    // column_list_as_ref_list, which requires parentheses and builds PG_REFERENCE_LIST.
    return comma_list(b, l + 1, PgDdlParsing.column_ref_parser_);
  }

  /* ********************************************************** */
  // p_list(column_ref_parser)
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    // Without a leading '(' this fails at once, leaving the caller free to try other forms.
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_list(b, l + 1, PgDdlParsing.column_ref_parser_);
    // Marks the parenthesized column list as one PG_REFERENCE_LIST node; p_list is pinned on '('
    // so a broken list still yields the node with errors inside.
    exit_section_(b, m, PG_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // reference | p_list(column_ref_parser)
  public static boolean column_or_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_or_column_list_as_ref_list")) return false;
    boolean r;
    // Both alternatives end up inside a PG_REFERENCE_LIST node, so a single column a and a list
    // (a, b) give the same node type to later code.
    Marker m = enter_section_(b, l, _NONE_, PG_REFERENCE_LIST, "<column or column list as ref list>");
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = p_list(b, l + 1, PgDdlParsing.column_ref_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Turns the meta rule into a Parser value so it can be passed as an argument to other meta
   * rules; the lambda adds one recursion level.
   */
  static Parser comma_list_$(Parser _param) {
    return (b, l) -> comma_list(b, l + 1, _param);
  }

  // _param (comma _param)*
  static boolean comma_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "comma_list")) return false;
    boolean r, p;
    // Frame at level l with the first item as pin: once one item parses, the list counts as
    // matched even if a later item is broken.
    Marker m = enter_section_(b, l, _NONE_);
    r = _param.parse(b, l);
    p = r;
    // Parses zero or more comma-item pairs after the first item; a list of one item is valid.
    r = r && comma_list_1(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    // With p set, a failure after the first item still returns true, leaving the reported error in
    // the tree rather than rolling back.
    return r || p;
  }

  // (comma _param)*
  private static boolean comma_list_1(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "comma_list_1")) return false;
    int c;
    do {
      c = current_position_(b);
    } while (comma_list_1_0(b, l + 1, _param) && empty_element_parsed_guard_(b, "comma_list_1", c));
    return true;
  }

  // comma _param
  private static boolean comma_list_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "comma_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The comma is the pin: for input a, ) the comma is kept, an error is reported for the missing
    // item, and the call still returns true; the next loop pass then finds no comma and stops.
    r = consumeToken(b, PG_COMMA);
    p = r;
    r = r && _param.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !commaParenSemicolon
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // _NOT_ frame: consumes nothing and returns true only while commaParenSemicolonFast fails,
    // which is the condition for the recovery to keep skipping tokens.
    r = !commaParenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // empty expression node
  public static boolean expression(PsiBuilder b, int l) {
    // Builds an empty PG_EXPRESSION node at the current position without consuming tokens and
    // always succeeds, so callers can place an expression node where no text exists.
    Marker m = enter_section_(b);
    exit_section_(b, m, PG_EXPRESSION, true);
    return true;
  }

  /* ********************************************************** */
  // FILTER '(' WHERE value_expression ')'
  public static boolean filter_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "filter_clause")) return false;
    if (!nextTokenIs(b, PG_FILTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_FILTER_CLAUSE, null);
    // Pin index 1: once FILTER is consumed the call returns true, and a missing '(' or WHERE is
    // reported as an error instead of failing the clause.
    r = consumeTokens(b, 1, PG_FILTER, PG_LEFT_PAREN, PG_WHERE);
    p = r;
    // report_error_ records a missing expression but passes its result through, so r may turn
    // false while p stays true.
    r = r && report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    // consumeToken is evaluated before "&& r" so the ')' is still consumed after a bad expression;
    // for FILTER (WHERE ) the missing expression is reported, ')' is consumed, and the clause
    // returns true.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORDER BY value_expression
  public static boolean function_argument_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_argument_clause")) return false;
    if (!nextTokenIs(b, PG_ORDER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_FUNCTION_ARGUMENT_CLAUSE, null);
    // Pinned after ORDER: input ORDER x reports the missing BY, and the clause node is still
    // produced.
    r = consumeTokens(b, 1, PG_ORDER, PG_BY);
    p = r;
    // Exactly one value_expression is parsed; a comma-separated ordering list is not taken here.
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // &isPl _p1 | !isPl _p2
  static boolean if_pl(PsiBuilder b, int l, Parser _p1, Parser _p2) {
    if (!recursion_guard_(b, l, "if_pl")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The &isPl branch runs _p1 only in a PL context; if _p1 then fails, the second branch's !isPl
    // guard also fails, so _p2 is never a fallback for a PL context.
    r = if_pl_0(b, l + 1, _p1);
    // Outside a PL context the first branch fails at the lookahead without consuming anything, and
    // _p2 runs at the same position.
    if (!r) r = if_pl_1(b, l + 1, _p2);
    exit_section_(b, m, null, r);
    return r;
  }

  // &isPl _p1
  private static boolean if_pl_0(PsiBuilder b, int l, Parser _p1) {
    if (!recursion_guard_(b, l, "if_pl_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = if_pl_0_0(b, l + 1);
    r = r && _p1.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // &isPl
  private static boolean if_pl_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_pl_0_0")) return false;
    boolean r;
    // _AND_ frame: a positive lookahead, so whatever isPl reads is rewound and only its boolean
    // result is kept.
    Marker m = enter_section_(b, l, _AND_);
    r = isPl(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !isPl _p2
  private static boolean if_pl_1(PsiBuilder b, int l, Parser _p2) {
    if (!recursion_guard_(b, l, "if_pl_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = if_pl_1_0(b, l + 1);
    r = r && _p2.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // !isPl
  private static boolean if_pl_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_pl_1_0")) return false;
    boolean r;
    // _NOT_ frame: negative lookahead, consumes nothing and inverts isPl, so exactly one of the
    // two guards holds at a given position.
    Marker m = enter_section_(b, l, _NOT_);
    r = !isPl(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &nonEmpty
  static boolean non_empty(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_empty")) return false;
    boolean r;
    // Positive lookahead on nonEmpty: the builder position is left as it was, and the caller
    // continues only when nonEmpty holds.
    Marker m = enter_section_(b, l, _AND_);
    r = nonEmpty(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // declare_cursor_statement
  //     | begin_statement
  static boolean non_pl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_pl_statement")) return false;
    // Only BEGIN or DECLARE can start these forms; both parsers live in PgOtherParsing and are
    // reached only after sql_statement has failed.
    if (!nextTokenIs(b, "", PG_BEGIN, PG_DECLARE)) return false;
    boolean r;
    // DECLARE is tried before BEGIN; since each starts with a different keyword, the order only
    // affects which parser runs first.
    r = PgOtherParsing.declare_cursor_statement(b, l + 1);
    if (!r) r = PgOtherParsing.begin_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // anyOperatorRef | operator
  static boolean operator_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // anyOperatorRef from the util class is tried before the expression-level operator rule, and
    // the marker rewinds the builder if both fail.
    r = anyOperatorRef(b, l + 1);
    if (!r) r = PgExpressionParsing.operator(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static Parser opt_any_$(Parser _a, Parser _b) {
    // Parser-value wrapper so opt_any can be handed to other meta rules; each call through it adds
    // one level.
    return (b, l) -> opt_any(b, l + 1, _a, _b);
  }

  // _a _b?
  //    | _b _a?
  static boolean opt_any(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Accepts both orders and either part alone: A, A B, B and B A all match, but at least one
    // part must be present.
    r = opt_any_0(b, l + 1, _a, _b);
    // Arguments are passed as (_b, _a) so that opt_any_1 reads b first; for input B A the first
    // alternative fails on A and rewinds, and this one consumes both.
    if (!r) r = opt_any_1(b, l + 1, _b, _a);
    exit_section_(b, m, null, r);
    return r;
  }

  // _a _b?
  private static boolean opt_any_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // For input A A only the first A is consumed here; the optional _b does not match the second
    // A, which is left for the caller.
    r = _a.parse(b, l);
    r = r && opt_any_0_1(b, l + 1, _b);
    exit_section_(b, m, null, r);
    return r;
  }

  // _b?
  private static boolean opt_any_0_1(PsiBuilder b, int l, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any_0_1")) return false;
    // Result ignored: a missing second part is allowed and consumes nothing.
    _b.parse(b, l);
    return true;
  }

  // _b _a?
  private static boolean opt_any_1(PsiBuilder b, int l, Parser _b, Parser _a) {
    if (!recursion_guard_(b, l, "opt_any_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _b.parse(b, l);
    r = r && opt_any_1_1(b, l + 1, _a);
    exit_section_(b, m, null, r);
    return r;
  }

  // _a?
  private static boolean opt_any_1_1(PsiBuilder b, int l, Parser _a) {
    if (!recursion_guard_(b, l, "opt_any_1_1")) return false;
    _a.parse(b, l);
    return true;
  }

  static Parser opt_seq_$(Parser _a, Parser _b) {
    return (b, l) -> opt_seq(b, l + 1, _a, _b);
  }

  // _a _b?
  //   | _b
  static boolean opt_seq(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order is fixed: _a must come before _b, and _b alone is allowed, but B A is not a single
    // match; with input B A only B is consumed.
    r = opt_seq_0(b, l + 1, _a, _b);
    // Reached when _a is absent or fails; _b runs from the original position because the failed
    // alternative rewound its marker.
    if (!r) r = _b.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // _a _b?
  private static boolean opt_seq_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _a.parse(b, l);
    r = r && opt_seq_0_1(b, l + 1, _b);
    exit_section_(b, m, null, r);
    return r;
  }

  // _b?
  private static boolean opt_seq_0_1(PsiBuilder b, int l, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_0_1")) return false;
    _b.parse(b, l);
    return true;
  }

  // _a _b?
  //   | _b
  static boolean opt_seq_pin(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_pin")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = opt_seq_pin_0(b, l + 1, _a, _b);
    if (!r) r = _b.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // _a _b?
  private static boolean opt_seq_pin_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_pin_0")) return false;
    boolean r, p;
    // Differs from opt_seq_0 only by opening a level-l frame with _a as the pin; the return value
    // is the same because the trailing _b is optional.
    Marker m = enter_section_(b, l, _NONE_);
    r = _a.parse(b, l);
    p = r;
    r = r && opt_seq_pin_0_1(b, l + 1, _b);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // _b?
  private static boolean opt_seq_pin_0_1(PsiBuilder b, int l, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_pin_0_1")) return false;
    _b.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // OVER (window_spec | window_name)
  static boolean over_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_clause")) return false;
    if (!nextTokenIs(b, PG_OVER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on OVER: if neither a window spec nor a window name follows, the error is reported
    // and the clause still returns true.
    r = consumeToken(b, PG_OVER);
    p = r;
    r = r && over_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (window_spec | window_name)
  private static boolean over_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // An inline window specification is tried first, before a named window.
    r = PgDmlParsing.window_spec(b, l + 1);
    // Otherwise the next name becomes a SQL_WINDOW_REFERENCE node referring to a named window.
    if (!r) r = parseReference(b, l + 1, SQL_WINDOW_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // l_paren <<p_item p_2_1_list_1_0>> r_paren
  static boolean p_2_1_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_2_1_list")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r;
    // Accepts one or two items; p_item attaches paren_semicolon_recover, so junk inside the
    // parentheses is skipped up to the closing ')' or ';' before ')' is checked.
    r = r && report_error_(b, p_item(b, l + 1, p_2_1_list_1_0_$(_param)));
    // As elsewhere, ')' is attempted even after an inner error, and the clause returns true
    // because '(' was pinned.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static Parser p_2_1_list_1_0_$(Parser _param) {
    return (b, l) -> p_2_1_list_1_0(b, l + 1, _param);
  }

  // p_list_item (comma p_list_item)?
  private static boolean p_2_1_list_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_2_1_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = p_list_item(b, l + 1, _param);
    p = r;
    // The second item is optional: (a) and (a, b) both match without error.
    r = r && p_2_1_list_1_0_1(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (comma p_list_item)?
  private static boolean p_2_1_list_1_0_1(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_2_1_list_1_0_1")) return false;
    p_2_1_list_1_0_1_0(b, l + 1, _param);
    return true;
  }

  // comma p_list_item
  private static boolean p_2_1_list_1_0_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_2_1_list_1_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the comma, so (a, ) reports the missing item but still counts the pair as present.
    r = consumeToken(b, PG_COMMA);
    p = r;
    r = r && p_list_item(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // l_paren <<p_item p_2_list_1_0>> r_paren
  static boolean p_2_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_2_list")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r;
    // Requires exactly two items: for (a) the first item parses, the missing comma fails the pair,
    // and since the first item was pinned an error is reported while ')' is still consumed.
    r = r && report_error_(b, p_item(b, l + 1, p_2_list_1_0_$(_param)));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static Parser p_2_list_1_0_$(Parser _param) {
    return (b, l) -> p_2_list_1_0(b, l + 1, _param);
  }

  // p_list_item comma p_list_item
  private static boolean p_2_list_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_2_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = p_list_item(b, l + 1, _param);
    p = r;
    r = r && p_2_list_1_0_1(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma p_list_item
  private static boolean p_2_list_1_0_1(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_2_list_1_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Unlike p_2_1_list this comma is not optional, so a one-item list is always an error.
    r = consumeToken(b, PG_COMMA);
    p = r;
    r = r && p_list_item(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // p_list_item p_inner_list_opt_tail
  static boolean p_inner_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The first item is the pin, so one good item makes the list count as matched even if a later
    // item is broken.
    r = p_list_item(b, l + 1, _param);
    p = r;
    r = r && p_inner_list_opt_tail(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (comma (p_list_item))*
  static boolean p_inner_list_opt_tail(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail")) return false;
    int c;
    do {
      c = current_position_(b);
    } while (p_inner_list_opt_tail_0(b, l + 1, _param) && empty_element_parsed_guard_(b, "p_inner_list_opt_tail", c));
    return true;
  }

  // comma (p_list_item)
  private static boolean p_inner_list_opt_tail_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMMA);
    p = r;
    r = r && p_list_item(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // &{} _item
  static boolean p_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The always-true predicate pins the frame before the item runs, so p_item returns true
    // whenever the recursion guard passes, and its frame is kept even if the item fails.
    r = p_item_0(b, l + 1);
    p = r;
    r = r && _item.parse(b, l);
    // Recovery runs after the item whether or not it matched, skipping tokens until a parenthesis
    // or semicolon, so stray tokens inside the brackets become errors instead of ending the list
    // early.
    exit_section_(b, l, m, r, p, PgGeneratedParser::paren_semicolon_recover);
    return r || p;
  }

  // &{}
  private static boolean p_item_0(PsiBuilder b, int l) {
    // Consumes nothing and always holds; used only to create a pin at the start of a sequence.
    return true;
  }

  /* ********************************************************** */
  // l_paren <<p_list_item (&{} _param)>> p_inner_list_opt_tail r_paren
  static boolean p_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_list")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r;
    // The first item is wrapped in p_list_1_0, whose always-true pin makes even an empty first
    // item count, so () reports a missing item instead of failing the list.
    r = r && report_error_(b, p_list_item(b, l + 1, p_list_1_0_$(_param)));
    // Parses the remaining comma items; report_error_ keeps any failure visible while "p &&" keeps
    // parsing after an earlier error.
    r = p && report_error_(b, p_inner_list_opt_tail(b, l + 1, _param)) && r;
    // ')' is consumed last; since '(' was pinned the list returns true even when ')' is missing,
    // with an error reported.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static Parser p_list_1_0_$(Parser _param) {
    return (b, l) -> p_list_1_0(b, l + 1, _param);
  }

  // &{} _param
  private static boolean p_list_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The always-true predicate sets p before _param runs, so a failing first item still leaves
    // this frame pinned.
    r = p_list_1_0_0(b, l + 1);
    p = r;
    r = r && _param.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &{}
  private static boolean p_list_1_0_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // _item, recovering until a comma, parenthesis or semicolon
  static boolean p_list_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_list_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = _item.parse(b, l);
    // Recovery runs after the item whether or not it matched: for (a b, c) the item a is parsed, b
    // is skipped as an error up to the comma, and c is then parsed normally.
    exit_section_(b, l, m, r, false, PgGeneratedParser::comma_paren_semicolon_recover);
    return r;
  }

  /* ********************************************************** */
  // l_paren ( p_inner_list )? r_paren
  static boolean p_opt_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r;
    // Contents are optional, so () matches with no error, unlike p_list where an empty list
    // reports a missing item.
    r = r && report_error_(b, p_opt_list_1(b, l + 1, _param));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( p_inner_list )?
  private static boolean p_opt_list_1(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_opt_list_1")) return false;
    // Result ignored: an empty list is valid, and p_inner_list rewinds if its first item does not
    // parse.
    p_inner_list(b, l + 1, _param);
    return true;
  }

  /* ********************************************************** */
  // !parenSemicolon
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Like comma_paren_semicolon_recover but without the comma check, so commas are skipped too;
    // used by p_item so recovery runs to the bracket or statement end.
    r = !parenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // statementRecover<<pl_statement_recover_prefix>>
  static boolean pl_statement_recover(PsiBuilder b, int l) {
    // Same statement recovery, but with the wider PL prefix set so PL keywords also end the
    // skipped region.
    return statementRecover(b, l + 1, PgGeneratedParser::pl_statement_recover_prefix);
  }

  /* ********************************************************** */
  // statement_recover_prefix | identifier assign_op
  //     | OP_LEFT_SHIFT | assert | begin | case | continue | declare | execute | exit | fetch | for | foreach | get | if | loop | null | open | raise | return | while
  //     | end | when | exception | else | elseif | elsif
  static boolean pl_statement_recover_prefix(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_recover_prefix")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Every top-level statement start is also a PL statement start, so the plain prefix set is
    // checked first.
    r = statement_recover_prefix(b, l + 1);
    // An identifier followed by an assignment operator marks a PL assignment: x := 1 matches,
    // while x + 1 does not and is rewound.
    if (!r) r = pl_statement_recover_prefix_1(b, l + 1);
    if (!r) r = consumeToken(b, PG_OP_LEFT_SHIFT);
    if (!r) r = consumeToken(b, PG_ASSERT);
    if (!r) r = consumeToken(b, PG_BEGIN);
    if (!r) r = consumeToken(b, PG_CASE);
    if (!r) r = consumeToken(b, PG_CONTINUE);
    if (!r) r = consumeToken(b, PG_DECLARE);
    if (!r) r = consumeToken(b, PG_EXECUTE);
    if (!r) r = consumeToken(b, PG_EXIT);
    if (!r) r = consumeToken(b, PG_FETCH);
    if (!r) r = consumeToken(b, PG_FOR);
    if (!r) r = consumeToken(b, PG_FOREACH);
    if (!r) r = consumeToken(b, PG_GET);
    if (!r) r = consumeToken(b, PG_IF);
    if (!r) r = consumeToken(b, PG_LOOP);
    if (!r) r = consumeToken(b, PG_NULL);
    if (!r) r = consumeToken(b, PG_OPEN);
    if (!r) r = consumeToken(b, PG_RAISE);
    if (!r) r = consumeToken(b, PG_RETURN);
    if (!r) r = consumeToken(b, PG_WHILE);
    if (!r) r = consumeToken(b, PG_END);
    if (!r) r = consumeToken(b, PG_WHEN);
    if (!r) r = consumeToken(b, PG_EXCEPTION);
    if (!r) r = consumeToken(b, PG_ELSE);
    if (!r) r = consumeToken(b, PG_ELSEIF);
    if (!r) r = consumeToken(b, PG_ELSIF);
    // Rewinds if no prefix matched, so a failed probe leaves the position unchanged.
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier assign_op
  private static boolean pl_statement_recover_prefix_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_recover_prefix_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both tokens must match; the section in this method rewinds the identifier when no assign_op
    // follows, so later alternatives see it again.
    r = consumeIdentifier(b, l + 1);
    r = r && PgPlParsing.assign_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // _prefix !{true}: always fails after the pinned prefix, reporting it as incomplete
  static boolean report_incomplete(PsiBuilder b, int l, Parser _prefix) {
    if (!recursion_guard_(b, l, "report_incomplete")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The prefix is the pin; if it fails the whole rule rewinds and returns false.
    r = _prefix.parse(b, l);
    p = r;
    // report_incomplete_1 never succeeds, so after a matched prefix r is false and the pinned exit
    // reports an error right after the prefix while still returning true.
    r = r && report_incomplete_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !{true}
  private static boolean report_incomplete_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "report_incomplete_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // The inner rule is always true, so this negation is always false; the _NOT_ frame consumes
    // nothing.
    r = !report_incomplete_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // true
  private static boolean report_incomplete_1_0(PsiBuilder b, int l) {
    // Consumes nothing; only exists so the negative lookahead above has something that always
    // matches.
    return true;
  }

  /* ********************************************************** */
  // ddl_statement | dml_statement | other_statement
  static boolean sql_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_statement")) return false;
    boolean r;
    // The statement families are tried in order DDL, DML, other, and the first one that returns
    // true wins, so a rule in an earlier family takes precedence when more than one could match
    // the input.
    r = PgDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = PgDmlParsing.dml_statement(b, l + 1);
    if (!r) r = PgOtherParsing.other_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // sql_statement | non_pl_statement
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    // _COLLAPSE_ lets the PG_STATEMENT wrapper give way when the single child already has one of
    // the statement types grouped with PG_STATEMENT in EXTENDS_SETS_; the wrapper stays for
    // anything else.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_STATEMENT, "<statement>");
    r = sql_statement(b, l + 1);
    // BEGIN and DECLARE forms not matched by the three families are tried last.
    if (!r) r = non_pl_statement(b, l + 1);
    // After each statement, matched or not, statement_recover skips tokens until a statement
    // start, so one broken statement does not swallow the next.
    exit_section_(b, l, m, r, false, PgGeneratedParser::statement_recover);
    return r;
  }

  /* ********************************************************** */
  // statementRecover<<statement_recover_prefix>>
  static boolean statement_recover(PsiBuilder b, int l) {
    // Top-level recovery uses only statement-start tokens; PL bodies use pl_statement_recover
    // instead.
    return statementRecover(b, l + 1, PgGeneratedParser::statement_recover_prefix);
  }

  /* ********************************************************** */
  // LEFT_PAREN | abort | alter | analyse | analyze | begin | close | comment | commit | copy | create | deallocate | declare | delete | drop | end | execute | explain | fetch | grant | insert | lock | perform | prepare | reset | revoke | rollback | select | set | show | start | table | truncate | update | vacuum | values | with
  //     | checkpoint | cluster | discard | do | import | listen | load | move | notify | reassign | refresh | reindex | release | savepoint | security | unlisten
  static boolean statement_recover_prefix(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_prefix")) return false;
    boolean r;
    // No marker is needed: every alternative here, including analyze_keyword, is a single token,
    // so a miss consumes nothing. '(' is included so a parenthesized query can start a statement.
    r = consumeToken(b, PG_LEFT_PAREN);
    if (!r) r = consumeToken(b, PG_ABORT);
    if (!r) r = consumeToken(b, PG_ALTER);
    if (!r) r = analyze_keyword(b, l + 1);
    if (!r) r = consumeToken(b, PG_BEGIN);
    if (!r) r = consumeToken(b, PG_CLOSE);
    if (!r) r = consumeToken(b, PG_COMMENT);
    if (!r) r = consumeToken(b, PG_COMMIT);
    if (!r) r = consumeToken(b, PG_COPY);
    if (!r) r = consumeToken(b, PG_CREATE);
    if (!r) r = consumeToken(b, PG_DEALLOCATE);
    if (!r) r = consumeToken(b, PG_DECLARE);
    if (!r) r = consumeToken(b, PG_DELETE);
    if (!r) r = consumeToken(b, PG_DROP);
    if (!r) r = consumeToken(b, PG_END);
    if (!r) r = consumeToken(b, PG_EXECUTE);
    if (!r) r = consumeToken(b, PG_EXPLAIN);
    if (!r) r = consumeToken(b, PG_FETCH);
    if (!r) r = consumeToken(b, PG_GRANT);
    if (!r) r = consumeToken(b, PG_INSERT);
    if (!r) r = consumeToken(b, PG_LOCK);
    if (!r) r = consumeToken(b, PG_PERFORM);
    if (!r) r = consumeToken(b, PG_PREPARE);
    if (!r) r = consumeToken(b, PG_RESET);
    if (!r) r = consumeToken(b, PG_REVOKE);
    if (!r) r = consumeToken(b, PG_ROLLBACK);
    if (!r) r = consumeToken(b, PG_SELECT);
    if (!r) r = consumeToken(b, PG_SET);
    if (!r) r = consumeToken(b, PG_SHOW);
    if (!r) r = consumeToken(b, PG_START);
    if (!r) r = consumeToken(b, PG_TABLE);
    if (!r) r = consumeToken(b, PG_TRUNCATE);
    if (!r) r = consumeToken(b, PG_UPDATE);
    if (!r) r = consumeToken(b, PG_VACUUM);
    if (!r) r = consumeToken(b, PG_VALUES);
    if (!r) r = consumeToken(b, PG_WITH);
    if (!r) r = consumeToken(b, PG_CHECKPOINT);
    if (!r) r = consumeToken(b, PG_CLUSTER);
    if (!r) r = consumeToken(b, PG_DISCARD);
    if (!r) r = consumeToken(b, PG_DO);
    if (!r) r = consumeToken(b, PG_IMPORT);
    if (!r) r = consumeToken(b, PG_LISTEN);
    if (!r) r = consumeToken(b, PG_LOAD);
    if (!r) r = consumeToken(b, PG_MOVE);
    if (!r) r = consumeToken(b, PG_NOTIFY);
    if (!r) r = consumeToken(b, PG_REASSIGN);
    if (!r) r = consumeToken(b, PG_REFRESH);
    if (!r) r = consumeToken(b, PG_REINDEX);
    if (!r) r = consumeToken(b, PG_RELEASE);
    if (!r) r = consumeToken(b, PG_SAVEPOINT);
    if (!r) r = consumeToken(b, PG_SECURITY);
    if (!r) r = consumeToken(b, PG_UNLISTEN);
    return r;
  }

  /* ********************************************************** */
  // reference column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_column_list")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PG_TABLE_COLUMN_LIST, "<table column list>");
    // The table reference comes first and is not pinned, so a table name without a following
    // column list fails and rewinds.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // Unlike table_opt_column_list the column list is required here; t (a, b) matches, t alone
    // does not.
    r = r && column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // reference column_list_as_ref_list?
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_TABLE_COLUMN_LIST, "<table opt column list>");
    // Pinned on the table reference: t alone succeeds, and a following list is then optional.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r;
    r = r && table_opt_column_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    // Result ignored: the column list may be absent, and column_list_as_ref_list fails without
    // consuming when no '(' follows.
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WITHIN GROUP '(' ORDER BY <<p_inner_list order_expression>> ')'
  public static boolean within_group_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "within_group_clause")) return false;
    if (!nextTokenIs(b, PG_WITHIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_WITHIN_GROUP_CLAUSE, null);
    // Pinned after WITHIN: input WITHIN GROUP ORDER BY x reports the missing '(' yet keeps parsing
    // the remaining tokens.
    r = consumeTokens(b, 1, PG_WITHIN, PG_GROUP, PG_LEFT_PAREN, PG_ORDER, PG_BY);
    p = r;
    // p_inner_list needs at least one order expression, so an empty ordering is reported as an
    // error; later items are separated by commas.
    r = r && report_error_(b, p_inner_list(b, l + 1, PgDmlParsing::order_expression));
    // ')' is consumed even after a broken ordering list, and the pinned clause returns true with
    // the error kept in its node.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
