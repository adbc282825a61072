/*
 * Parses Oracle SQL and PL/SQL text into a PSI tree and holds grammar helpers that the sibling
 * DDL, DML, PL and expression parsing classes share. parseLight adapts the builder and opens a
 * root section. parse_root_ then either parses one named construct on its own, when the requested
 * element type is one of a fixed set, or parses a script of statements. Each statement tries the
 * DDL, DML, other and PL families in that order, with keyword-based recovery. Most remaining
 * methods are combinators that take Parser arguments: parenthesized and comma lists with recovery,
 * '$'-prefixed conditional blocks ($IF/$ELSIF/$ELSE/$END/$ERROR), analytic and windowing clauses,
 * and wrappers that switch the PL_DIALECT flag around a sub-parse. Every rule takes a depth l,
 * passes l + 1 to nested rules and checks it with recursion_guard_; pinned rules return r || p, so
 * a rule whose leading part matched keeps its node and reports errors instead of backtracking.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Serves as both a PsiParser and a LightPsiParser; the full-tree entry point is a thin wrapper
 * over the light one, and every grammar rule is a static method taking the builder and the current
 * depth.
 */
public class OraGeneratedParser implements PsiParser, LightPsiParser {

  @Override
  public ASTNode parse(IElementType t, PsiBuilder b) {
    // The tree only exists once parseLight has closed the root marker, so this call must come
    // before getTreeBuilt.
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  @Override
  public void parseLight(IElementType t, PsiBuilder b) {
    // The builder returned by adapt_builder_ replaces b, so the root section and every rule below
    // run on the adapted builder, which also carries this parser and the EXTENDS_SETS_ groups.
    b = OraGeneratedParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    // The root frame is opened at depth 0 with no element type; the requested type t is supplied
    // only when the frame is closed.
    Marker m = OraGeneratedParserUtil.enter_section_(b, 0, _COLLAPSE_, null);
    boolean r = parse_root_(t, b);
    // Closes the root as node type t with pinned set to true and TRUE_CONDITION as the eat-more
    // condition, so the root node is kept whatever r is rather than being rolled back.
    OraGeneratedParserUtil.exit_section_(b, 0, m, t, r, true, OraGeneratedParserUtil.TRUE_CONDITION);
  }

  /**
   * Instance hook for the root dispatch that starts at depth 0; the static overload below does the
   * actual work, so a subclass can override this to change what is parsed at the root.
   */
  protected boolean parse_root_(final IElementType t, final PsiBuilder b) {
    return parse_root_(t, b, 0);
  }

  /**
   * Chooses the top-level rule by comparing the requested element type by identity; each branch
   * enters its rule one level deeper than l.
   */
  static boolean parse_root_(final IElementType t, final PsiBuilder b, final int l) {
    boolean r;
    // For each of the nine element types tested here the whole input is parsed as that single
    // construct; for example, t == ORA_XML_COLUMNS_CLAUSE sends the input straight to
    // OraDmlParsing.xml_columns_clause instead of parsing statements.
    if (t == ORA_BLOCK_STATEMENT) {
      r = OraPlParsing.block_statement(b, l + 1);
    }
    else if (t == ORA_JSON_COLUMNS_CLAUSE) {
      r = OraDmlParsing.json_columns_clause(b, l + 1);
    }
    else if (t == ORA_JSON_EXISTS_ON_ERROR_CLAUSE) {
      r = OraDmlParsing.json_exists_on_error_clause(b, l + 1);
    }
    else if (t == ORA_JSON_PASSING_CLAUSE) {
      r = OraDmlParsing.json_passing_clause(b, l + 1);
    }
    else if (t == ORA_ORDER_BY_TAIL) {
      r = OraDmlParsing.order_by_tail(b, l + 1);
    }
    else if (t == ORA_TABLE_ELEMENT_LIST) {
      r = OraDdlParsing.table_element_list(b, l + 1);
    }
    else if (t == ORA_TYPE_ELEMENT_EXT) {
      r = OraPlParsing.type_element_ext(b, l + 1);
    }
    else if (t == ORA_XML_COLUMNS_CLAUSE) {
      r = OraDmlParsing.xml_columns_clause(b, l + 1);
    }
    else if (t == ORA_XML_NAMESPACES_CLAUSE) {
      r = OraDmlParsing.xml_namespaces_clause(b, l + 1);
    }
    else {
      // Any other requested type, including the file's own type, is parsed as a script, with
      // statement as the parser applied to each item.
      r = OraGeneratedParserUtil.parseScript(b, l + 1, OraGeneratedParser::statement);
    }
    return r;
  }

  /**
   * Groups of element types handed to adapt_builder_ as extends sets, which the _COLLAPSE_
   * sections (root, statement, package_body_ref, type_body_ref, table_column_list,
   * table_opt_column_list) consult when deciding whether a node may be folded into a related type.
   * A type may sit in more than one group, as ORA_FUNCTION_CALL, ORA_PARENTHESIZED_EXPRESSION and
   * ORA_SPECIAL_LITERAL do here.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    OraGeneratedParserUtil.create_token_set_(ORA_ALTER_INSTRUCTION, ORA_RENAME_TO_CLAUSE),
    OraGeneratedParserUtil.create_token_set_(ORA_DML_INSTRUCTION, ORA_INSERT_DML_INSTRUCTION),
    OraGeneratedParserUtil.create_token_set_(ORA_BUILTIN_TYPE_ELEMENT, ORA_OBJECT_TYPE_ELEMENT, ORA_RECORD_TYPE_ELEMENT,
      ORA_REFERENCE_TYPE_ELEMENT, ORA_REF_TYPE_ELEMENT, ORA_TYPE_ELEMENT,
      ORA_TYPE_ELEMENT_EXT),
    OraGeneratedParserUtil.create_token_set_(ORA_ASSIGNMENT_EXPRESSION, ORA_ATTRIBUTE_CALL_EXPRESSION, ORA_ATTRIBUTE_EXPRESSION, ORA_BETWEEN_EXPRESSION,
      ORA_BINARY_EXPRESSION, ORA_BOOLEAN_LITERAL, ORA_CASE_EXPRESSION,
      ORA_CURSOR_EXPRESSION, ORA_DATE_LITERAL, ORA_FUNCTION_CALL,
      ORA_INTERVAL_EXPRESSION, ORA_INTERVAL_LITERAL, ORA_MULTISET_EXPRESSION,
      ORA_NUMERIC_LITERAL, ORA_PARENTHESIZED_EXPRESSION, ORA_REFERENCE,
      ORA_SPECIAL_LITERAL, ORA_TIMESTAMP_LITERAL, ORA_TIME_LITERAL,
      ORA_UNARY_EXPRESSION, ORA_WITH_TIME_ZONE_EXPRESSION),
    OraGeneratedParserUtil.create_token_set_(ORA_AS_ALIAS_DEFINITION, ORA_ATOM_QUERY_EXPRESSION, ORA_COLUMN_ALIAS_DEFINITION,
      ORA_EXPLICIT_TABLE_EXPRESSION, ORA_EXPRESSION, ORA_FROM_ALIAS_DEFINITION,
      ORA_FUNCTION_CALL, ORA_INDEX_FROM_ALIAS_DEFINITION, ORA_JOIN_EXPRESSION,
      ORA_MODEL_ALIAS_DEFINITION, ORA_MODEL_COLUMN_ALIAS_DEFINITION, ORA_PACKAGE_BODY_REFERENCE,
      ORA_PARENTHESIZED_EXPRESSION, ORA_PARENTHESIZED_JOIN_EXPRESSION, ORA_PARENTHESIZED_QUERY_EXPRESSION,
      ORA_PIVOTED_QUERY_EXPRESSION, ORA_QUERY_EXPRESSION, ORA_ROW_PATTERN_ALIAS_DEFINITION,
      ORA_ROW_PATTERN_EXPRESSION, ORA_ROW_PATTERN_SUBSET_ALIAS_DEFINITION, ORA_SCHEMA_REFERENCE,
      ORA_SELECT_ALIAS_DEFINITION, ORA_SIMPLE_QUERY_EXPRESSION, ORA_SPECIAL_LITERAL,
      ORA_TABLE_EXPRESSION, ORA_TABLE_PROCEDURE_CALL_EXPRESSION, ORA_TABLE_REFERENCE,
      ORA_TABLE_REFERENCING_EXPRESSION, ORA_THE_QUERY_EXPRESSION, ORA_TRIGGER_ALIAS_DEFINITION,
      ORA_TYPE_BODY_REFERENCE, ORA_UNION_EXPRESSION, ORA_UNPIVOTED_QUERY_EXPRESSION,
      ORA_VALUES_EXPRESSION, ORA_WITH_QUERY_EXPRESSION),
    OraGeneratedParserUtil.create_token_set_(ORA_ADMINISTER_KEY_MANAGEMENT_STATEMENT, ORA_ALTER_AUDIT_POLICY_STATEMENT, ORA_ALTER_CLUSTER_STATEMENT,
      ORA_ALTER_DATABASE_LINK_STATEMENT, ORA_ALTER_DATABASE_STATEMENT, ORA_ALTER_DIMENSION_STATEMENT,
      ORA_ALTER_DISKGROUP_STATEMENT, ORA_ALTER_FLASHBACK_ARCHIVE_STATEMENT, ORA_ALTER_FUNCTION_STATEMENT,
      ORA_ALTER_INDEXTYPE_STATEMENT, ORA_ALTER_INDEX_STATEMENT, ORA_ALTER_JAVA_STATEMENT,
      ORA_ALTER_LIBRARY_STATEMENT, ORA_ALTER_MATERIALIZED_VIEW_LOG_STATEMENT, ORA_ALTER_MATERIALIZED_VIEW_STATEMENT,
      ORA_ALTER_OPERATOR_STATEMENT, ORA_ALTER_OUTLINE_STATEMENT, ORA_ALTER_PACKAGE_STATEMENT,
      ORA_ALTER_PDB_STATEMENT, ORA_ALTER_PROCEDURE_STATEMENT, ORA_ALTER_PROFILE_STATEMENT,
      ORA_ALTER_RESOURCE_COST_STATEMENT, ORA_ALTER_ROLE_STATEMENT, ORA_ALTER_ROLLBACK_SEGMENT_STATEMENT,
      ORA_ALTER_SEQUENCE_STATEMENT, ORA_ALTER_SESSION_STATEMENT, ORA_ALTER_STATEMENT,
      ORA_ALTER_SYSTEM_STATEMENT, ORA_ALTER_TABLESPACE_STATEMENT, ORA_ALTER_TABLE_STATEMENT,
      ORA_ALTER_TRIGGER_STATEMENT, ORA_ALTER_TYPE_STATEMENT, ORA_ALTER_USER_STATEMENT,
      ORA_ALTER_VIEW_STATEMENT, ORA_ALTER_ZONEMAP_STATEMENT, ORA_ANALYZE_STATEMENT,
      ORA_ASSOCIATE_STATISTICS_STATEMENT, ORA_AUDIT_STATEMENT, ORA_BLOCK_STATEMENT,
      ORA_CALL_STATEMENT, ORA_CASE_STATEMENT, ORA_CLOSE_CURSOR_STATEMENT,
      ORA_COMMENT_STATEMENT, ORA_COMMIT_STATEMENT, ORA_CONTINUE_STATEMENT,
      ORA_CREATE_AUDIT_POLICY_STATEMENT, ORA_CREATE_CLUSTER_STATEMENT, ORA_CREATE_CONTEXT_STATEMENT,
      ORA_CREATE_DATABASE_LINK_STATEMENT, ORA_CREATE_DATABASE_STATEMENT, ORA_CREATE_DIMENSION_STATEMENT,
      ORA_CREATE_DIRECTORY_STATEMENT, ORA_CREATE_DISKGROUP_STATEMENT, ORA_CREATE_EDITION_STATEMENT,
      ORA_CREATE_FLASHBACK_ARCHIVE_STATEMENT, ORA_CREATE_FUNCTION_STATEMENT, ORA_CREATE_INDEXTYPE_STATEMENT,
      ORA_CREATE_INDEX_STATEMENT, ORA_CREATE_JAVA_STATEMENT, ORA_CREATE_LIBRARY_STATEMENT,
      ORA_CREATE_MATERIALIZED_VIEW_STATEMENT, ORA_CREATE_OPERATOR_STATEMENT, ORA_CREATE_OUTLINE_STATEMENT,
      ORA_CREATE_PACKAGE_BODY_STATEMENT, ORA_CREATE_PACKAGE_STATEMENT, ORA_CREATE_PROCEDURE_STATEMENT,
      ORA_CREATE_PROFILE_STATEMENT, ORA_CREATE_RESTORE_POINT_STATEMENT, ORA_CREATE_ROLE_STATEMENT,
      ORA_CREATE_ROLLBACK_SEGMENT_STATEMENT, ORA_CREATE_SAVEPOINT_STATEMENT, ORA_CREATE_SCHEMA_STATEMENT,
      ORA_CREATE_SEQUENCE_STATEMENT, ORA_CREATE_STATEMENT, ORA_CREATE_SYNONYM_STATEMENT,
      ORA_CREATE_TABLESPACE_STATEMENT, ORA_CREATE_TABLE_STATEMENT, ORA_CREATE_TRIGGER_STATEMENT,
      ORA_CREATE_TYPE_BODY_STATEMENT, ORA_CREATE_TYPE_STATEMENT, ORA_CREATE_USER_STATEMENT,
      ORA_CREATE_VIEW_STATEMENT, ORA_CREATE_ZONEMAP_STATEMENT, ORA_DDL_STATEMENT,
      ORA_DELETE_STATEMENT, ORA_DISASSOCIATE_STATISTICS_STATEMENT, ORA_DML_STATEMENT,
      ORA_DROP_AUDIT_POLICY_STATEMENT, ORA_DROP_CLUSTER_STATEMENT, ORA_DROP_CONTEXT_STATEMENT,
      ORA_DROP_DATABASE_LINK_STATEMENT, ORA_DROP_DATABASE_STATEMENT, ORA_DROP_DIMENSION_STATEMENT,
      ORA_DROP_DIRECTORY_STATEMENT, ORA_DROP_DISKGROUP_STATEMENT, ORA_DROP_EDITION_STATEMENT,
      ORA_DROP_FLASHBACK_ARCHIVE_STATEMENT, ORA_DROP_FUNCTION_STATEMENT, ORA_DROP_INDEXTYPE_STATEMENT,
      ORA_DROP_INDEX_STATEMENT, ORA_DROP_JAVA_STATEMENT, ORA_DROP_LIBRARY_STATEMENT,
      ORA_DROP_MATERIALIZED_VIEW_LOG_STATEMENT, ORA_DROP_MATERIALIZED_VIEW_STATEMENT, ORA_DROP_OPERATOR_STATEMENT,
      ORA_DROP_OUTLINE_STATEMENT, ORA_DROP_PACKAGE_STATEMENT, ORA_DROP_PDB_STATEMENT,
      ORA_DROP_PROCEDURE_STATEMENT, ORA_DROP_PROFILE_STATEMENT, ORA_DROP_RESTORE_POINT_STATEMENT,
      ORA_DROP_ROLE_STATEMENT, ORA_DROP_ROLLBACK_SEGMENT_STATEMENT, ORA_DROP_SEQUENCE_STATEMENT,
      ORA_DROP_STATEMENT, ORA_DROP_SYNONYM_STATEMENT, ORA_DROP_TABLESPACE_STATEMENT,
      ORA_DROP_TABLE_STATEMENT, ORA_DROP_TRIGGER_STATEMENT, ORA_DROP_TYPE_BODY_STATEMENT,
      ORA_DROP_TYPE_STATEMENT, ORA_DROP_USER_STATEMENT, ORA_DROP_VIEW_STATEMENT,
      ORA_DROP_ZONEMAP_STATEMENT, ORA_EXECUTE_IMMEDIATE_STATEMENT, ORA_EXIT_STATEMENT,
      ORA_EXPLAIN_STATEMENT, ORA_FETCH_STATEMENT, ORA_FLASHBACK_STATEMENT,
      ORA_FLASHBACK_TABLE_STATEMENT, ORA_FORALL_STATEMENT, ORA_FOR_LOOP_STATEMENT,
      ORA_GOTO_STATEMENT, ORA_GRANT_STATEMENT, ORA_IF_STATEMENT,
      ORA_INSERT_STATEMENT, ORA_LABELED_BLOCK_STATEMENT, ORA_LABELED_STATEMENT,
      ORA_LOCK_TABLE_STATEMENT, ORA_LOOP_STATEMENT, ORA_MERGE_STATEMENT,
      ORA_NOAUDIT_STATEMENT, ORA_NULL_STATEMENT, ORA_OPEN_CURSOR_STATEMENT,
      ORA_OTHER_STATEMENT, ORA_PIPE_STATEMENT, ORA_PROCEDURE_CALL_STATEMENT,
      ORA_PURGE_STATEMENT, ORA_RAISE_STATEMENT, ORA_RENAME_STATEMENT,
      ORA_RETURN_STATEMENT, ORA_REVOKE_STATEMENT, ORA_ROLLBACK_STATEMENT,
      ORA_SELECT_STATEMENT, ORA_SET_STATEMENT, ORA_SHUTDOWN_STATEMENT,
      ORA_SIMPLE_STATEMENT, ORA_STATEMENT, ORA_TRUNCATE_CLUSTER_STATEMENT,
      ORA_TRUNCATE_TABLE_STATEMENT, ORA_UPDATE_STATEMENT, ORA_WHILE_LOOP_STATEMENT),
  };

  /* ********************************************************** */
  // WITHIN 'group' '(' order_by_clause ')'
  public static boolean aggregate_clause(PsiBuilder b, int l) {
    // Each rule first checks the nesting depth; when it is exceeded the rule fails at once without
    // touching the builder.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "aggregate_clause")) return false;
    // Cheap rejection: unless the next token is WITHIN no marker is opened and nothing is
    // consumed.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_WITHIN)) return false;
    // Opens a frame that becomes an ORA_AGGREGATE_CLAUSE node when the section closes successfully
    // or pinned.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_AGGREGATE_CLAUSE, null);
    boolean r, p;
    // Pin index 1 makes the sequence count as matched once WITHIN is consumed, so a missing GROUP
    // or '(' is reported as an error rather than rejecting the clause.
    r = OraGeneratedParserUtil.consumeTokens(b, 1, ORA_WITHIN, ORA_GROUP, ORA_LEFT_PAREN);
    // From here p stays true if the leading tokens matched; every later step is then attempted
    // even after an earlier one failed, so errors are reported where they occur.
    p = r;
    // report_error_ records an error when order_by_clause fails but passes its result through, so
    // parsing goes on to the ')' check.
    r = r && OraGeneratedParserUtil.report_error_(b, OraDmlParsing.order_by_clause(b, l + 1));
    // p is tested before the ')' attempt and r last, so ')' is still consumed after a broken ORDER
    // BY; for "WITHIN GROUP ( )" order_by_clause fails, ')' matches, r is false, p is true and the
    // method returns true with an error inside the node.
    r = p && OraGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // &<<allowNoSeparator>>
  static boolean allow_no_separator(PsiBuilder b, int l) {
    // Pure lookahead: the _AND_ section puts the position back on exit, so only the boolean from
    // allowNoSeparator matters and no tokens are consumed.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "allow_no_separator")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _AND_);
    boolean r = OraGeneratedParserUtil.allowNoSeparator(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (FROM (FIRST | LAST))? ((RESPECT | IGNORE) NULLS)? OVER '(' query_partition_clause? (order_by_clause windowing_clause?)? ')'
  public static boolean analytic_clause(PsiBuilder b, int l) {
    // No next-token precheck here, because the two leading parts are optional and the clause may
    // begin with FROM, RESPECT, IGNORE or OVER.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "analytic_clause")) return false;
    // The frame name "<analytic clause>" is the text used for this rule in error messages.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_ANALYTIC_CLAUSE, "<analytic clause>");
    boolean r, p;
    // Each optional prefix helper returns true even when it consumed nothing, so r can only turn
    // false at OVER '('.
    r = analytic_clause_0(b, l + 1);
    r = r && analytic_clause_1(b, l + 1);
    // p becomes true only once OVER '(' has matched after the optional prefixes; before that point
    // a failure rolls the whole clause back.
    r = r && OraGeneratedParserUtil.consumeTokens(b, 2, ORA_OVER, ORA_LEFT_PAREN);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, analytic_clause_4(b, l + 1));
    // Because p is checked first, the ORDER BY part is still attempted when the PARTITION BY part
    // reported an error.
    r = p && OraGeneratedParserUtil.report_error_(b, analytic_clause_5(b, l + 1)) && r;
    // For "OVER (PARTITION BY d ORDER BY s ROWS UNBOUNDED PRECEDING)" both prefixes match nothing,
    // OVER '(' pins, the partition, order and windowing parts consume their text and ')' closes
    // the node.
    r = p && OraGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FROM (FIRST | LAST))?
  private static boolean analytic_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_0")) return false;
    // Optional element: the result of the inner rule is ignored and true is returned, because the
    // inner rule rolls back its own tokens when it does not match.
    analytic_clause_0_0(b, l + 1);
    return true;
  }

  // FROM (FIRST | LAST)
  private static boolean analytic_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_0_0")) return false;
    boolean r;
    // Plain marker without a frame; closing it with r false rolls the builder back to this point.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FROM);
    // For "FROM x" FROM is consumed, FIRST and LAST both fail, and the marker rollback gives FROM
    // back so the enclosing clause sees the original position.
    r = r && analytic_clause_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FIRST | LAST
  private static boolean analytic_clause_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_0_0_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_FIRST);
    // Alternatives are tried in order and the first token that matches wins; a failed consumeToken
    // consumes nothing, so no marker is needed.
    if (!r) r = consumeToken(b, ORA_LAST);
    return r;
  }

  // ((RESPECT | IGNORE) NULLS)?
  private static boolean analytic_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_1")) return false;
    analytic_clause_1_0(b, l + 1);
    return true;
  }

  // (RESPECT | IGNORE) NULLS
  private static boolean analytic_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = analytic_clause_1_0_0(b, l + 1);
    // RESPECT or IGNORE without NULLS is rolled back entirely by the marker below.
    r = r && consumeToken(b, ORA_NULLS);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESPECT | IGNORE
  private static boolean analytic_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_1_0_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_RESPECT);
    if (!r) r = consumeToken(b, ORA_IGNORE);
    return r;
  }

  // query_partition_clause?
  private static boolean analytic_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_4")) return false;
    // Optional: the partition clause result is ignored, so a missing PARTITION BY is not an error.
    OraDmlParsing.query_partition_clause(b, l + 1);
    return true;
  }

  // (order_by_clause windowing_clause?)?
  private static boolean analytic_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_5")) return false;
    // ORDER BY is optional, and the windowing part can only follow an ORDER BY.
    analytic_clause_5_0(b, l + 1);
    return true;
  }

  // order_by_clause windowing_clause?
  private static boolean analytic_clause_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDmlParsing.order_by_clause(b, l + 1);
    // The windowing clause is only tried after a successful ORDER BY; on its own it never appears
    // here.
    r = r && analytic_clause_5_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // windowing_clause?
  private static boolean analytic_clause_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_5_0_1")) return false;
    // windowing_clause returns true whenever ROWS or RANGE matched, even if the rest of the frame
    // was broken, so an incomplete frame stays in this node with an error.
    windowing_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // UNBOUNDED PRECEDING | CURRENT ROW | value_expression (FOLLOWING|PRECEDING)?
  static boolean bound_expr1(PsiBuilder b, int l) {
    // Start bound of a BETWEEN window frame; the alternatives are tried in order and the first
    // match wins.
    if (!recursion_guard_(b, l, "bound_expr1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens with pin 0 succeeds only when both tokens are present, so UNBOUNDED followed by
    // something else falls through to the next alternative.
    r = parseTokens(b, 0, ORA_UNBOUNDED, ORA_PRECEDING);
    if (!r) r = parseTokens(b, 0, ORA_CURRENT, ORA_ROW);
    // The expression form comes last; for "3 PRECEDING" both keyword pairs fail and
    // value_expression takes 3, then PRECEDING is consumed by the optional suffix.
    if (!r) r = bound_expr1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression (FOLLOWING|PRECEDING)?
  private static boolean bound_expr1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bound_expr1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The expression must succeed; the FOLLOWING or PRECEDING suffix is optional, so a bare
    // expression is accepted as a bound.
    r = OraExpressionParsing.value_expression(b, l + 1);
    r = r && bound_expr1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FOLLOWING|PRECEDING)?
  private static boolean bound_expr1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bound_expr1_2_1")) return false;
    // Optional suffix, its result ignored; neither keyword being present is not an error.
    bound_expr1_2_1_0(b, l + 1);
    return true;
  }

  // FOLLOWING|PRECEDING
  private static boolean bound_expr1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bound_expr1_2_1_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_FOLLOWING);
    if (!r) r = consumeToken(b, ORA_PRECEDING);
    return r;
  }

  /* ********************************************************** */
  // UNBOUNDED FOLLOWING | CURRENT ROW | value_expression (FOLLOWING|PRECEDING)?
  static boolean bound_expr2(PsiBuilder b, int l) {
    // End bound of a BETWEEN window frame; it differs from bound_expr1 only in accepting UNBOUNDED
    // FOLLOWING instead of UNBOUNDED PRECEDING.
    if (!recursion_guard_(b, l, "bound_expr2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UNBOUNDED PRECEDING does not match here; it falls through to value_expression, which must
    // then accept it on its own.
    r = parseTokens(b, 0, ORA_UNBOUNDED, ORA_FOLLOWING);
    if (!r) r = parseTokens(b, 0, ORA_CURRENT, ORA_ROW);
    if (!r) r = bound_expr2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression (FOLLOWING|PRECEDING)?
  private static boolean bound_expr2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bound_expr2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same shape as the start-bound expression: an expression with an optional FOLLOWING or
    // PRECEDING.
    r = OraExpressionParsing.value_expression(b, l + 1);
    r = r && bound_expr2_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FOLLOWING|PRECEDING)?
  private static boolean bound_expr2_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bound_expr2_2_1")) return false;
    bound_expr2_2_1_0(b, l + 1);
    return true;
  }

  // FOLLOWING|PRECEDING
  private static boolean bound_expr2_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bound_expr2_2_1_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_FOLLOWING);
    if (!r) r = consumeToken(b, ORA_PRECEDING);
    return r;
  }

  /* ********************************************************** */
  // UNBOUNDED PRECEDING | CURRENT ROW | value_expression PRECEDING
  static boolean bound_expr3(PsiBuilder b, int l) {
    // Single bound used when no BETWEEN is written; the expression form here requires PRECEDING,
    // so "5 FOLLOWING" does not match.
    if (!recursion_guard_(b, l, "bound_expr3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, ORA_UNBOUNDED, ORA_PRECEDING);
    if (!r) r = parseTokens(b, 0, ORA_CURRENT, ORA_ROW);
    if (!r) r = bound_expr3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression PRECEDING
  private static boolean bound_expr3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bound_expr3_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraExpressionParsing.value_expression(b, l + 1);
    // PRECEDING is mandatory; if it is missing, the marker below rolls back the expression as
    // well.
    r = r && consumeToken(b, ORA_PRECEDING);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '$' without_space <<p>>
  static boolean bucks(PsiBuilder b, int l, Parser _p) {
    // Matches '$' immediately followed by whatever _p accepts, as in "$IF" with _p being
    // ORA_IF_parser_.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "bucks")) return false;
    // Fails before opening a marker unless the next token is '$'.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_OP_DOLLAR)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_OP_DOLLAR);
    // The without_space lookahead must succeed between '$' and _p; it consumes nothing.
    r = r && without_space(b, l + 1);
    // _p is run at the caller's depth l, not l + 1.
    r = r && _p.parse(b, l);
    // On failure the marker rollback also gives back the '$', so a '$' not followed by the
    // expected keyword is left for other rules.
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // charset reference | string
  static boolean charset_ref(PsiBuilder b, int l) {
    // Accepts a charset reference or, failing that, a string literal; the marker rolls back if
    // neither matches.
    if (!recursion_guard_(b, l, "charset_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_CHARSET_REFERENCE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<comma_list column_ref>>
  static boolean column_list(PsiBuilder b, int l) {
    // Comma-separated column references with no surrounding parentheses.
    return comma_list(b, l + 1, OraDdl2Parsing.column_ref_parser_);
  }

  /* ********************************************************** */
  // <<p_list column_long_ref>>
  public static boolean column_list_as_long_ref_list(PsiBuilder b, int l) {
    // Parenthesized list of long column references, wrapped in an ORA_REFERENCE_LIST node.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_list_as_long_ref_list")) return false;
    // Requires '(' before anything is opened; without it the method returns false with no side
    // effects.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = p_list(b, l + 1, OraDdl2Parsing.column_long_ref_parser_);
    // Passing ORA_REFERENCE_LIST here turns the plain marker into that node on success; on failure
    // it is rolled back.
    OraGeneratedParserUtil.exit_section_(b, m, ORA_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // column_p_list
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    // Same as the long-reference variant, but with ordinary column references.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = column_p_list(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, ORA_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // <<p_list column_ref>>
  static boolean column_p_list(PsiBuilder b, int l) {
    // Parenthesized comma list of column references, with per-item recovery from p_list_item.
    return p_list(b, l + 1, OraDdl2Parsing.column_ref_parser_);
  }

  /* ********************************************************** */
  // <<p>> comma_list_opt_tail
  static boolean comma_list(PsiBuilder b, int l, Parser _p) {
    // One required item followed by any number of ", item"; after the first item matches, the list
    // is pinned.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "comma_list")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // The caller's parser runs at depth l; the tail helper gets l + 1.
    r = _p.parse(b, l);
    p = r;
    r = r && comma_list_opt_tail(b, l + 1, _p);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // For "a, b" this returns true; for "a," the tail reports the missing item but the list still
    // returns true.
    return r || p;
  }

  /* ********************************************************** */
  // (',' <<p>>)*
  static boolean comma_list_opt_tail(PsiBuilder b, int l, Parser _p) {
    // Zero-or-more loop, so it always returns true.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "comma_list_opt_tail")) return false;
    int c;
    do {
      // The position is saved before each iteration so the guard below can tell whether the
      // iteration advanced.
      c = OraGeneratedParserUtil.current_position_(b);
    } while (comma_list_opt_tail_0(b, l + 1, _p) && OraGeneratedParserUtil.empty_element_parsed_guard_(b, "comma_list_opt_tail", c));
    return true;
  }

  // ',' <<p>>
  private static boolean comma_list_opt_tail_0(PsiBuilder b, int l, Parser _p) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "comma_list_opt_tail_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Once the comma is consumed the pair is pinned, so ", )" consumes the comma, reports the
    // missing item and still returns true.
    r = OraGeneratedParserUtil.consumeToken(b, ORA_COMMA);
    p = r;
    r = r && _p.parse(b, l);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !<<commaParenSemicolonFast>>
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    // Recovery predicate for list items: recovery keeps skipping tokens while this returns true,
    // that is, until commaParenSemicolonFast matches, and the _NOT_ section means it never
    // consumes input itself.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !OraGeneratedParserUtil.commaParenSemicolonFast(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (if_cond | hidden(error_cond)) allow_no_separator
  static boolean conditional(PsiBuilder b, int l, Parser _p) {
    // A '$' conditional block in a position where _p is the content parser, followed by the
    // allow_no_separator lookahead.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "conditional")) return false;
    // Every alternative starts with '$', so any other next token fails immediately.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_OP_DOLLAR)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // If the lookahead after the block fails, the marker rollback removes the entire conditional
    // block.
    r = conditional_0(b, l + 1, _p);
    r = r && allow_no_separator(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // if_cond | hidden(error_cond)
  private static boolean conditional_0(PsiBuilder b, int l, Parser _p) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "conditional_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // $IF blocks are tried first; only if that fails is $ERROR tried, wrapped in a generic node;
    // _p is not passed to the $ERROR form.
    r = if_cond(b, l + 1, _p);
    if (!r) r = hidden(b, l + 1, OraGeneratedParser::error_cond);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '$' !(IF|ERROR)
  static boolean conditional_stop(PsiBuilder b, int l) {
    // Matches a '$' that does not start $IF or $ERROR, for example the '$' of "$END", and consumes
    // only that '$'.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "conditional_stop")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_OP_DOLLAR)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_OP_DOLLAR);
    // The negative lookahead consumes nothing, so on success only the '$' has been consumed.
    r = r && conditional_stop_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !(IF|ERROR)
  private static boolean conditional_stop_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "conditional_stop_1")) return false;
    boolean r;
    // _NOT_ section: the IF or ERROR token tried inside is given back and only the inverted result
    // is used.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !conditional_stop_1_0(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // IF|ERROR
  private static boolean conditional_stop_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "conditional_stop_1_0")) return false;
    boolean r;
    // consumeToken rather than the fast variant, so IF and ERROR are recorded among the expected
    // tokens.
    r = consumeToken(b, ORA_IF);
    if (!r) r = consumeToken(b, ORA_ERROR);
    return r;
  }

  /* ********************************************************** */
  // level reference
  static boolean dimenstion_attribute_ref(PsiBuilder b, int l) {
    // Parses a single reference of the level reference element type; no other structure is added.
    return parseReference(b, l + 1, OraElementTypes.Extra.ORA_LEVEL_REFERENCE);
  }

  /* ********************************************************** */
  // bucks ELSE <<p>>
  static Parser else_cond_$(Parser _p) {
    // Wraps else_cond with a fixed content parser so it can be passed where a Parser is expected;
    // the wrapper runs one level deeper than its caller.
    return (b, l) -> else_cond(b, l + 1, _p);
  }

  /**
   * "$ELSE" followed by the content; the branch is pinned once "$ELSE" has matched.
   */
  static boolean else_cond(PsiBuilder b, int l, Parser _p) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "else_cond")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = bucks(b, l + 1, ORA_ELSE_parser_);
    p = r;
    // The content parser runs at depth l.
    r = r && _p.parse(b, l);
    // On exit, errors inside the branch are recovered by skipping tokens up to the next "$END".
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, OraGeneratedParser::else_cond_recover);
    return r || p;
  }

  /* ********************************************************** */
  // !(bucks END)
  static boolean else_cond_recover(PsiBuilder b, int l) {
    // Recovery predicate for the $ELSE branch: true as long as the next tokens are not "$END".
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "else_cond_recover")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NOT_);
    // Inside the _NOT_ section the call to bucks consumes nothing in the end; the position is
    // restored whatever it matched.
    r = !bucks(b, l + 1, OraGeneratedParser::else_cond_recover_0_0);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // END
  private static boolean else_cond_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "else_cond_recover_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The fast variant is used because this runs only inside a predicate, and it does not add END
    // to the expected-token list.
    r = consumeTokenFast(b, ORA_END);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // bucks ERROR value_expression bucks END
  static boolean error_cond(PsiBuilder b, int l) {
    // "$ERROR expression $END"; the whole construct is pinned once "$ERROR" has matched.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "error_cond")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_OP_DOLLAR)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = bucks(b, l + 1, ORA_ERROR_parser_);
    p = r;
    // A bad expression is reported but does not stop the search for "$END".
    r = r && OraGeneratedParserUtil.report_error_(b, OraExpressionParsing.value_expression(b, l + 1));
    // For "$ERROR 'msg' $END" both parts match and r is true; with the expression missing the
    // method still returns true with an error in the node.
    r = p && bucks(b, l + 1, ORA_END_parser_) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // empty expression element
  public static boolean expression(PsiBuilder b, int l) {
    // Creates a zero-width ORA_EXPRESSION node at the current position, consumes no tokens and
    // always succeeds; l is not used.
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    OraGeneratedParserUtil.exit_section_(b, m, ORA_EXPRESSION, true);
    return true;
  }

  /* ********************************************************** */
  // <<p>> wrapped into a generic element
  public static boolean hidden(PsiBuilder b, int l, Parser _p) {
    // Runs _p inside an ORA_GENERIC_ELEMENT node; if _p fails the marker is rolled back and no
    // node is left.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hidden")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // _p gets the same depth l as this wrapper.
    r = _p.parse(b, l);
    OraGeneratedParserUtil.exit_section_(b, m, ORA_GENERIC_ELEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // bucks IF hidden(if_value_cond) then_cond hidden((bucks ELSIF if_value_cond then_cond)+)? hidden(else_cond)? bucks END
  static boolean if_cond(PsiBuilder b, int l, Parser _p) {
    // "$IF condition $THEN ... [$ELSIF ...]* [$ELSE ...] $END", where _p parses the content of
    // each branch.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "if_cond")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_OP_DOLLAR)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // The block is pinned once "$IF" has matched; nothing after that can make the method return
    // false.
    r = bucks(b, l + 1, ORA_IF_parser_);
    p = r;
    // Each following part is called even if an earlier one failed, because p is tested before the
    // call and r after it, so every branch still gets parsed.
    r = r && OraGeneratedParserUtil.report_error_(b, hidden(b, l + 1, OraGeneratedParser::if_value_cond));
    // The same content parser _p is used for the $THEN, $ELSIF and $ELSE branches.
    r = p && OraGeneratedParserUtil.report_error_(b, then_cond(b, l + 1, _p)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, if_cond_3(b, l + 1, _p)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, if_cond_4(b, l + 1, _p)) && r;
    // For "$IF c $THEN x $ELSIF d $THEN y $ELSE z $END" every part matches and r is true; if
    // "$END" is missing, p is still true and the block is kept with an error.
    r = p && bucks(b, l + 1, ORA_END_parser_) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // hidden((bucks ELSIF if_value_cond then_cond)+)?
  private static boolean if_cond_3(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "if_cond_3")) return false;
    // Optional: all $ELSIF branches together become one generic node; none at all is not an error.
    hidden(b, l + 1, if_cond_3_0_0_$(_p));
    return true;
  }

  // (bucks ELSIF if_value_cond then_cond)+
  private static Parser if_cond_3_0_0_$(Parser _p) {
    // Factory that binds _p so the one-or-more loop can be run through hidden.
    return (b, l) -> if_cond_3_0_0(b, l + 1, _p);
  }

  // (bucks ELSIF if_value_cond then_cond)+
  private static boolean if_cond_3_0_0(PsiBuilder b, int l, Parser _p) {
    // One or more $ELSIF branches; the first is required, the rest are looped.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "if_cond_3_0_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = if_cond_3_0_0_0(b, l + 1, _p);
    // The same guard as in the comma tails stops the loop on failure or on an iteration that
    // consumed nothing.
    while (r) {
      int c = OraGeneratedParserUtil.current_position_(b);
      if (!if_cond_3_0_0_0(b, l + 1, _p) || !OraGeneratedParserUtil.empty_element_parsed_guard_(b, "if_cond_3_0_0", c)) break;
    }
    // If even the first branch fails the marker rolls back and hidden leaves no node.
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // bucks ELSIF if_value_cond then_cond
  private static boolean if_cond_3_0_0_0(PsiBuilder b, int l, Parser _p) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "if_cond_3_0_0_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Each branch is pinned once "$ELSIF" has matched.
    r = bucks(b, l + 1, ORA_ELSIF_parser_);
    p = r;
    // Unlike the $IF condition, the $ELSIF condition is not wrapped in a generic node.
    r = r && OraGeneratedParserUtil.report_error_(b, if_value_cond(b, l + 1));
    r = p && then_cond(b, l + 1, _p) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // hidden(else_cond)?
  private static boolean if_cond_4(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "if_cond_4")) return false;
    // Optional $ELSE branch wrapped in a generic node; a missing $ELSE is not an error.
    hidden(b, l + 1, else_cond_$(_p));
    return true;
  }

  /* ********************************************************** */
  // value_expression, recovering with if_value_cond_recover
  static boolean if_value_cond(PsiBuilder b, int l) {
    // Condition after $IF or $ELSIF; a bad expression is recovered instead of failing the
    // enclosing block.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "if_value_cond")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // The empty prefix always matches, so p is always true and this method returns true whenever
    // the depth check passes.
    r = if_value_cond_0(b, l + 1);
    p = r;
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    // On exit, tokens are skipped until "$THEN", "$ELSIF", "$ELSE" or "$END", so a broken
    // condition cannot swallow the following branch.
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, OraGeneratedParser::if_value_cond_recover);
    return r || p;
  }

  // empty prefix, always matches
  private static boolean if_value_cond_0(PsiBuilder b, int l) {
    // Always true and consumes nothing; it exists only to pin the section before the expression is
    // tried.
    return true;
  }

  /* ********************************************************** */
  // !(bucks ((THEN | ELSIF | ELSE | END)))
  static boolean if_value_cond_recover(PsiBuilder b, int l) {
    // Recovery predicate: true while the next tokens are not '$' followed by THEN, ELSIF, ELSE or
    // END.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "if_value_cond_recover")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !bucks(b, l + 1, OraGeneratedParser::if_value_cond_recover_0_0);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (THEN | ELSIF | ELSE | END)
  private static boolean if_value_cond_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_value_cond_recover_0_0")) return false;
    boolean r;
    // Fast variants, since this runs only inside a predicate.
    r = consumeTokenFast(b, ORA_THEN);
    if (!r) r = consumeTokenFast(b, ORA_ELSIF);
    if (!r) r = consumeTokenFast(b, ORA_ELSE);
    if (!r) r = consumeTokenFast(b, ORA_END);
    return r;
  }

  /* ********************************************************** */
  // <<p_list index_column_ref>>
  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    // Parenthesized list of index column entries, wrapped in an ORA_REFERENCE_LIST node.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Unlike the column variants, items here are arbitrary expressions with an optional sort
    // direction.
    r = p_list(b, l + 1, OraGeneratedParser::index_column_ref);
    OraGeneratedParserUtil.exit_section_(b, m, ORA_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression index_column_ref_1
  static boolean index_column_ref(PsiBuilder b, int l) {
    // For "upper(name) DESC" value_expression takes the function call and the optional suffix
    // takes DESC.
    if (!recursion_guard_(b, l, "index_column_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraExpressionParsing.value_expression(b, l + 1);
    r = r && index_column_ref_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)?
  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_1")) return false;
    // Optional sort direction; its absence is not an error.
    index_column_ref_1_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean index_column_ref_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_1_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_ASC);
    if (!r) r = consumeToken(b, ORA_DESC);
    return r;
  }

  /* ********************************************************** */
  // &<<isOn "PL_DIALECT">>
  static boolean isPl(PsiBuilder b, int l) {
    // Lookahead that succeeds only while the PL_DIALECT flag is on; it consumes nothing.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "isPl")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = OraGeneratedParserUtil.isOn(b, l + 1, "PL_DIALECT");
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // KEEP '(' DENSE_RANK ('first' | 'last') order_by_clause ')'
  public static boolean keep_clause(PsiBuilder b, int l) {
    // "KEEP ( DENSE_RANK FIRST|LAST order_by )"; fails at once unless the next token is KEEP.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "keep_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_KEEP)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_KEEP_CLAUSE, null);
    // Pin index 1 makes the clause count as matched once KEEP is consumed, so a missing '(' or
    // DENSE_RANK becomes a reported error.
    r = OraGeneratedParserUtil.consumeTokens(b, 1, ORA_KEEP, ORA_LEFT_PAREN, ORA_DENSE_RANK);
    p = r;
    // FIRST or LAST is required; if both are missing an error is reported and ORDER BY is still
    // tried.
    r = r && OraGeneratedParserUtil.report_error_(b, keep_clause_3(b, l + 1));
    r = p && OraGeneratedParserUtil.report_error_(b, OraDmlParsing.order_by_clause(b, l + 1)) && r;
    // For "KEEP (DENSE_RANK LAST ORDER BY d)" every step matches and the ORA_KEEP_CLAUSE node is
    // complete.
    r = p && OraGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'first' | 'last'
  private static boolean keep_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keep_clause_3")) return false;
    boolean r;
    r = consumeToken(b, ORA_FIRST);
    if (!r) r = consumeToken(b, ORA_LAST);
    return r;
  }

  /* ********************************************************** */
  // &<<nonEmpty>>
  static boolean non_empty(PsiBuilder b, int l) {
    // Lookahead on the nonEmpty check; it consumes nothing.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "non_empty")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = OraGeneratedParserUtil.nonEmpty(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<a>> <<b>>? | <<b>> <<a>>?
  static boolean opt_any(PsiBuilder b, int l, Parser _a, Parser _b) {
    // Accepts _a and _b in either order, each at most once, and requires at least one of them.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "opt_any")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = opt_any_0(b, l + 1, _a, _b);
    // The second alternative is called with the parsers swapped; for input "Y X" with _a matching
    // X and _b matching Y the first alternative fails at once, and this one parses Y then X.
    if (!r) r = opt_any_1(b, l + 1, _b, _a);
    // If neither parser matches first, the marker rolls back and the method returns false.
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<a>> <<b>>?
  private static boolean opt_any_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "opt_any_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // _a must match for this alternative; _b after it is optional.
    r = _a.parse(b, l);
    r = r && opt_any_0_1(b, l + 1, _b);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<b>>?
  private static boolean opt_any_0_1(PsiBuilder b, int l, Parser _b) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "opt_any_0_1")) return false;
    // The optional parser's result is ignored; it is expected to leave the position unchanged when
    // it fails.
    _b.parse(b, l);
    return true;
  }

  // <<b>> <<a>>?
  private static boolean opt_any_1(PsiBuilder b, int l, Parser _b, Parser _a) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "opt_any_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // _b leads in this alternative; _a after it is optional.
    r = _b.parse(b, l);
    r = r && opt_any_1_1(b, l + 1, _a);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<a>>?
  private static boolean opt_any_1_1(PsiBuilder b, int l, Parser _a) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "opt_any_1_1")) return false;
    _a.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // <<a>> <<b>>? | <<b>>
  static Parser opt_seq_$(Parser _a, Parser _b) {
    // Factory that binds both parsers so opt_seq can be passed as a single Parser, one level
    // deeper.
    return (b, l) -> opt_seq(b, l + 1, _a, _b);
  }

  // <<a>> <<b>>? | <<b>>
  static boolean opt_seq(PsiBuilder b, int l, Parser _a, Parser _b) {
    // Accepts _a optionally followed by _b, or _b alone; unlike opt_any, _a is never accepted
    // after _b, so for "Y X" only Y is consumed.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "opt_seq")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = opt_seq_0(b, l + 1, _a, _b);
    // Tried only when _a did not match at the start; a failed first alternative has already been
    // rolled back by its own marker.
    if (!r) r = _b.parse(b, l);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<a>> <<b>>?
  private static boolean opt_seq_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "opt_seq_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // _a must match here; _b is optional.
    r = _a.parse(b, l);
    r = r && opt_seq_0_1(b, l + 1, _b);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<b>>?
  private static boolean opt_seq_0_1(PsiBuilder b, int l, Parser _b) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "opt_seq_0_1")) return false;
    // The result of the optional _b is ignored.
    _b.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // p_list_item (',' p_list_item)*
  static boolean p_inner_list(PsiBuilder b, int l, Parser _param) {
    // One or more items separated by commas, each item with its own recovery; pinned after the
    // first item.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "p_inner_list")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = p_list_item(b, l + 1, _param);
    p = r;
    // Each later item goes through the same recovering p_list_item as the first.
    r = r && p_inner_list_opt_tail(b, l + 1, _param);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' p_list_item)*
  static boolean p_inner_list_opt_tail(PsiBuilder b, int l, Parser _param) {
    // Same zero-or-more loop as comma_list_opt_tail, except that every item recovers up to the
    // next comma, parenthesis or semicolon.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "p_inner_list_opt_tail")) return false;
    int c;
    do {
      c = OraGeneratedParserUtil.current_position_(b);
    } while (p_inner_list_opt_tail_0(b, l + 1, _param) && OraGeneratedParserUtil.empty_element_parsed_guard_(b, "p_inner_list_opt_tail", c));
    return true;
  }

  // ',' p_list_item
  private static boolean p_inner_list_opt_tail_0(PsiBuilder b, int l, Parser _param) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "p_inner_list_opt_tail_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // The comma pins each pair, so a comma followed by a bad item is kept, the item is recovered
    // and the loop goes on.
    r = OraGeneratedParserUtil.consumeToken(b, ORA_COMMA);
    p = r;
    r = r && p_list_item(b, l + 1, _param);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<item>>, recovering with paren_semicolon_recover
  static Parser p_item_$(Parser _item) {
    // Factory that binds the item parser so p_item can be passed as a Parser.
    return (b, l) -> p_item(b, l + 1, _item);
  }

  // <<item>>, recovering with paren_semicolon_recover
  static boolean p_item(PsiBuilder b, int l, Parser _item) {
    // Runs _item inside a section that is always pinned and that recovers up to the next
    // parenthesis or semicolon; commas are skipped during that recovery.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "p_item")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // The empty prefix always matches, so p is true and the method returns true whatever _item
    // does.
    r = p_item_0(b, l + 1);
    p = r;
    r = r && _item.parse(b, l);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, OraGeneratedParser::paren_semicolon_recover);
    return r || p;
  }

  // empty prefix, always matches
  private static boolean p_item_0(PsiBuilder b, int l) {
    // Always true and consumes nothing; it exists only to pin the section.
    return true;
  }

  /* ********************************************************** */
  // '(' p_list_item(<<param>>) p_inner_list_opt_tail ')'
  static boolean p_list(PsiBuilder b, int l, Parser _param) {
    // "( item, item, ... )" with at least one item; fails at once unless the next token is '('.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "p_list")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // The list is pinned once '(' is consumed, so it is kept even if the items or the ')' are
    // broken.
    r = OraGeneratedParserUtil.consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    // The first item is parsed through a wrapper that is always pinned, so it returns true even
    // when the item is missing; for "()" the item fails inside that wrapper and p_list still
    // consumes ')' and returns true.
    r = r && OraGeneratedParserUtil.report_error_(b, p_list_item(b, l + 1, p_list_1_0_$(_param)));
    // The remaining items use _param directly, without the always-pinned wrapper.
    r = p && OraGeneratedParserUtil.report_error_(b, p_inner_list_opt_tail(b, l + 1, _param)) && r;
    r = p && OraGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<param>>
  private static Parser p_list_1_0_$(Parser _param) {
    // Factory that binds _param into the always-pinned single-item wrapper.
    return (b, l) -> p_list_1_0(b, l + 1, _param);
  }

  // <<param>>
  private static boolean p_list_1_0(PsiBuilder b, int l, Parser _param) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "p_list_1_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Always true, so p is set before _param is tried and the section returns true.
    r = p_list_1_0_0(b, l + 1);
    p = r;
    r = r && _param.parse(b, l);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // empty prefix, always matches
  private static boolean p_list_1_0_0(PsiBuilder b, int l) {
    // Always true and consumes nothing; it exists only to pin the section.
    return true;
  }

  /* ********************************************************** */
  // <<item>>, recovering with comma_paren_semicolon_recover
  static boolean p_list_item(PsiBuilder b, int l, Parser _item) {
    // Runs one list item without pinning and then recovers up to the next comma, parenthesis or
    // semicolon, so a broken item does not break the rest of the list.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "p_list_item")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = _item.parse(b, l);
    // Because pinned is false the method returns just r, so a failed item still reports false to
    // its caller even after recovery.
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, OraGeneratedParser::comma_paren_semicolon_recover);
    return r;
  }

  /* ********************************************************** */
  // '(' p_inner_list? ')'
  static Parser p_opt_list_$(Parser _param) {
    // Factory that binds _param so p_opt_list can be passed as a Parser.
    return (b, l) -> p_opt_list(b, l + 1, _param);
  }

  // '(' p_opt_list_1 ')'
  static boolean p_opt_list(PsiBuilder b, int l, Parser _param) {
    // Like p_list but the items are optional, so "()" is accepted without an error.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "p_opt_list")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, p_opt_list_1(b, l + 1, _param));
    // ')' is still tried when the optional list reported an error, since p was set by '('.
    r = p && OraGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_inner_list?
  private static boolean p_opt_list_1(PsiBuilder b, int l, Parser _param) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "p_opt_list_1")) return false;
    // Optional list: the inner result is ignored and true returned.
    p_inner_list(b, l + 1, _param);
    return true;
  }

  /* ********************************************************** */
  // '(' report_error(<<p>>) ')'
  static boolean p_single(PsiBuilder b, int l, Parser _p) {
    // "( p )" with exactly one element; pinned once '(' is consumed.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "p_single")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    // A failed element is reported but the closing ')' is still tried.
    r = r && OraGeneratedParserUtil.report_error_(b, _p.parse(b, l));
    r = p && OraGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // package_reference
  public static boolean package_body_ref(PsiBuilder b, int l) {
    // Parses a package reference and labels it ORA_PACKAGE_BODY_REFERENCE; the frame name
    // "<package body ref>" is used in error messages.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "package_body_ref")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, ORA_PACKAGE_BODY_REFERENCE, "<package body ref>");
    // The reference is parsed with SQL_PACKAGE_REFERENCE, while the enclosing _COLLAPSE_ frame
    // supplies the package-body node type.
    r = parseReference(b, l + 1, SQL_PACKAGE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // !<<parenSemicolonFast>>
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    // Recovery predicate for p_item: true until parenSemicolonFast matches, consuming nothing
    // itself.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !OraGeneratedParserUtil.parenSemicolonFast(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<statementRecover pl_statement_recover_prefix>>
  static boolean pl_statement_recover(PsiBuilder b, int l) {
    // Delegates to statementRecover with the PL prefix below as the set of points where a new PL
    // statement may start.
    return OraGeneratedParserUtil.statementRecover(b, l + 1, OraGeneratedParser::pl_statement_recover_prefix);
  }

  /* ********************************************************** */
  // '(' | identifier ':=' | one of the keywords that can start a PL/SQL statement or block part
  static boolean pl_statement_recover_prefix(PsiBuilder b, int l) {
    // Checks whether the next tokens can start a PL/SQL statement or block part; alternatives are
    // tried in order and the first match wins.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "pl_statement_recover_prefix")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // '(' is tried first, then "identifier :=", then the keywords; the fast variants keep these
    // tokens out of expected-token messages.
    r = consumeTokenFast(b, ORA_LEFT_PAREN);
    // An identifier alone does not match; it needs ':=' after it.
    if (!r) r = pl_statement_recover_prefix_1(b, l + 1);
    if (!r) r = consumeTokenFast(b, ORA_BEGIN);
    if (!r) r = consumeTokenFast(b, ORA_CASE);
    if (!r) r = consumeTokenFast(b, ORA_CLOSE);
    if (!r) r = consumeTokenFast(b, ORA_COMMIT);
    if (!r) r = consumeTokenFast(b, ORA_CONNECT_BY_ROOT);
    if (!r) r = consumeTokenFast(b, ORA_CONTINUE);
    if (!r) r = consumeTokenFast(b, ORA_CURSOR);
    if (!r) r = consumeTokenFast(b, ORA_DATE);
    if (!r) r = consumeTokenFast(b, ORA_DECLARE);
    if (!r) r = consumeTokenFast(b, ORA_DEFAULT);
    if (!r) r = consumeTokenFast(b, ORA_DELETE);
    if (!r) r = consumeTokenFast(b, ORA_DELETING);
    if (!r) r = consumeTokenFast(b, ORA_EXECUTE);
    if (!r) r = consumeTokenFast(b, ORA_EXIT);
    if (!r) r = consumeTokenFast(b, ORA_FALSE);
    if (!r) r = consumeTokenFast(b, ORA_FETCH);
    if (!r) r = consumeTokenFast(b, ORA_FOR);
    if (!r) r = consumeTokenFast(b, ORA_FORALL);
    if (!r) r = consumeTokenFast(b, ORA_GOTO);
    if (!r) r = consumeTokenFast(b, ORA_IF);
    if (!r) r = consumeTokenFast(b, ORA_INSERT);
    if (!r) r = consumeTokenFast(b, ORA_INSERTING);
    if (!r) r = consumeTokenFast(b, ORA_INTERVAL);
    if (!r) r = consumeTokenFast(b, ORA_LOCK);
    if (!r) r = consumeTokenFast(b, ORA_LOOP);
    if (!r) r = consumeTokenFast(b, ORA_MERGE);
    if (!r) r = consumeTokenFast(b, ORA_NEW);
    if (!r) r = consumeTokenFast(b, ORA_NOT);
    if (!r) r = consumeTokenFast(b, ORA_NULL);
    if (!r) r = consumeTokenFast(b, ORA_OPEN);
    if (!r) r = consumeTokenFast(b, ORA_PIPE);
    if (!r) r = consumeTokenFast(b, ORA_PRIOR);
    if (!r) r = consumeTokenFast(b, ORA_RAISE);
    if (!r) r = consumeTokenFast(b, ORA_RETURN);
    if (!r) r = consumeTokenFast(b, ORA_ROLLBACK);
    if (!r) r = consumeTokenFast(b, ORA_ROW);
    if (!r) r = consumeTokenFast(b, ORA_SAVEPOINT);
    if (!r) r = consumeTokenFast(b, ORA_SELECT);
    if (!r) r = consumeTokenFast(b, ORA_SET);
    if (!r) r = consumeTokenFast(b, ORA_SQL);
    if (!r) r = consumeTokenFast(b, ORA_TIME);
    if (!r) r = consumeTokenFast(b, ORA_TIMESTAMP);
    if (!r) r = consumeTokenFast(b, ORA_TRUE);
    if (!r) r = consumeTokenFast(b, ORA_UNKNOWN);
    if (!r) r = consumeTokenFast(b, ORA_UPDATE);
    if (!r) r = consumeTokenFast(b, ORA_UPDATING);
    if (!r) r = consumeTokenFast(b, ORA_VALUE);
    if (!r) r = consumeTokenFast(b, ORA_WHILE);
    if (!r) r = consumeTokenFast(b, ORA_WITH);
    if (!r) r = consumeTokenFast(b, ORA_PRAGMA);
    // END, ELSIF, ELSE, UNTIL and WHEN are also stop points, so recovery halts at the end of a
    // block or branch as well as at a new statement.
    if (!r) r = consumeTokenFast(b, ORA_END);
    if (!r) r = consumeTokenFast(b, ORA_ELSIF);
    if (!r) r = consumeTokenFast(b, ORA_ELSE);
    if (!r) r = consumeTokenFast(b, ORA_UNTIL);
    if (!r) r = consumeTokenFast(b, ORA_WHEN);
    // On a match the marker stays committed with the consumed tokens; the recovery caller decides
    // what to do with that position.
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier ':='
  private static boolean pl_statement_recover_prefix_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_recover_prefix_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // For "x := 1" the identifier and ':=' both match; for "x + 1" ':=' fails and the marker rolls
    // back the identifier.
    r = consumeIdentifier(b, l + 1);
    r = r && consumeToken(b, ORA_OP_ASSIGN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<prefix>> !(empty match)
  static boolean report_incomplete(PsiBuilder b, int l, Parser _prefix) {
    // Parses _prefix and then deliberately fails, so a construct that began with _prefix is kept
    // but flagged as incomplete.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "report_incomplete")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = _prefix.parse(b, l);
    p = r;
    // report_incomplete_1 always returns false, so r is false whenever _prefix matched.
    r = r && report_incomplete_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returns true exactly when _prefix matched, via p; the pinned failing section carries the
    // error.
    return r || p;
  }

  // !(empty match), always fails
  private static boolean report_incomplete_1(PsiBuilder b, int l) {
    // _NOT_ of a rule that always matches, so this always returns false and consumes nothing.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "report_incomplete_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !report_incomplete_1_0(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // empty match
  private static boolean report_incomplete_1_0(PsiBuilder b, int l) {
    // Always true and consumes nothing; it exists only to be negated by report_incomplete_1.
    return true;
  }

  /* ********************************************************** */
  // ';' &<<allowNoSeparator>>
  static boolean semicolon(PsiBuilder b, int l) {
    // A ';' that counts only when the allowNoSeparator lookahead then succeeds.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "semicolon")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_SEMICOLON)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_SEMICOLON);
    // If the lookahead fails, the marker rollback also gives back the ';'.
    r = r && semicolon_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &<<allowNoSeparator>>
  private static boolean semicolon_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "semicolon_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _AND_);
    // Lookahead only; the _AND_ section restores the position.
    r = OraGeneratedParserUtil.allowNoSeparator(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ddl_statement | dml_statement | other_statement | general_pl_statement, recovering with statement_recover
  public static boolean statement(PsiBuilder b, int l) {
    // One statement of the script; the statement families are tried in a fixed order and the first
    // that matches wins, so any text that ddl_statement accepts is never tried as DML, other or
    // PL.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "statement")) return false;
    boolean r;
    // _COLLAPSE_ frame of type ORA_STATEMENT; "<statement>" is the name used when nothing matches.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, ORA_STATEMENT, "<statement>");
    r = OraDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = OraDmlParsing.dml_statement(b, l + 1);
    if (!r) r = OraOtherParsing.other_statement(b, l + 1);
    if (!r) r = OraPlParsing.general_pl_statement(b, l + 1);
    // Not pinned, so the method returns r; recovery with statement_recover skips tokens until a
    // likely statement start.
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, OraGeneratedParser::statement_recover);
    return r;
  }

  /* ********************************************************** */
  // <<statementRecover <<statementRecoverPrefixParser>>>>
  static boolean statement_recover(PsiBuilder b, int l) {
    // Recovery for statement, passing the prefix parser held in statement_recover_0_0_parser_ to
    // statementRecover.
    return OraGeneratedParserUtil.statementRecover(b, l + 1, statement_recover_0_0_parser_);
  }

  /* ********************************************************** */
  // '(' | one of the keywords that can start an SQL statement
  public static boolean statement_recover_prefix(PsiBuilder b, int l) {
    // Checks whether the next token can start an SQL statement: '(' or one of the listed keywords,
    // tried in order.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "statement_recover_prefix")) return false;
    boolean r;
    // "<statement recover prefix>" is the frame name used in error messages for this rule.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<statement recover prefix>");
    r = consumeTokenFast(b, ORA_LEFT_PAREN);
    if (!r) r = consumeTokenFast(b, ORA_ADMINISTER);
    if (!r) r = consumeTokenFast(b, ORA_ALTER);
    if (!r) r = consumeTokenFast(b, ORA_ANALYZE);
    if (!r) r = consumeTokenFast(b, ORA_ASSOCIATE);
    if (!r) r = consumeTokenFast(b, ORA_AUDIT);
    if (!r) r = consumeTokenFast(b, ORA_BEGIN);
    if (!r) r = consumeTokenFast(b, ORA_CALL);
    if (!r) r = consumeTokenFast(b, ORA_COMMENT);
    if (!r) r = consumeTokenFast(b, ORA_COMMIT);
    if (!r) r = consumeTokenFast(b, ORA_CREATE);
    if (!r) r = consumeTokenFast(b, ORA_DECLARE);
    if (!r) r = consumeTokenFast(b, ORA_DELETE);
    if (!r) r = consumeTokenFast(b, ORA_DISASSOCIATE);
    if (!r) r = consumeTokenFast(b, ORA_DROP);
    if (!r) r = consumeTokenFast(b, ORA_EXPLAIN);
    if (!r) r = consumeTokenFast(b, ORA_FLASHBACK);
    if (!r) r = consumeTokenFast(b, ORA_GRANT);
    if (!r) r = consumeTokenFast(b, ORA_INSERT);
    if (!r) r = consumeTokenFast(b, ORA_LOCK);
    if (!r) r = consumeTokenFast(b, ORA_MERGE);
    if (!r) r = consumeTokenFast(b, ORA_NOAUDIT);
    if (!r) r = consumeTokenFast(b, ORA_PURGE);
    if (!r) r = consumeTokenFast(b, ORA_RENAME);
    if (!r) r = consumeTokenFast(b, ORA_REVOKE);
    if (!r) r = consumeTokenFast(b, ORA_ROLLBACK);
    if (!r) r = consumeTokenFast(b, ORA_SAVEPOINT);
    if (!r) r = consumeTokenFast(b, ORA_SHUTDOWN);
    if (!r) r = consumeTokenFast(b, ORA_SELECT);
    if (!r) r = consumeTokenFast(b, ORA_SET);
    if (!r) r = consumeTokenFast(b, ORA_TRUNCATE);
    if (!r) r = consumeTokenFast(b, ORA_UPDATE);
    if (!r) r = consumeTokenFast(b, ORA_WITH);
    // Frame-based exit with pinned false: the method returns r, and a failed check leaves the
    // position unchanged.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // partition reference
  static boolean subpartition_ref(PsiBuilder b, int l) {
    // Subpartitions are parsed with the ordinary partition reference type.
    return parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
  }

  /* ********************************************************** */
  // table reference column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder b, int l) {
    // "table (col, ...)" with the column list required; pinned after the table reference.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "table_column_list")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, ORA_TABLE_COLUMN_LIST, "<table column list>");
    // Once the table reference matches, the node is kept even when the column list is missing.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r;
    // column_list_as_ref_list needs '(' next, so for a table name with no column list this is
    // false and the method returns true through p.
    r = r && column_list_as_ref_list(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table reference index_from_alias_definition? index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    // "table [alias] (index_col, ...)" labelled with the same ORA_TABLE_COLUMN_LIST type as the
    // two sibling rules, but opened as _NONE_ rather than _COLLAPSE_.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_TABLE_COLUMN_LIST, "<table index column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r;
    // The alias is optional, so this step always passes.
    r = r && OraGeneratedParserUtil.report_error_(b, table_index_column_list_1(b, l + 1));
    // The index column list is still tried when the step before reported an error, since p is
    // tested first.
    r = p && index_column_list_as_ref_list(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // index_from_alias_definition?
  private static boolean table_index_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list_1")) return false;
    // Optional alias between the table and its index column list.
    OraDdlParsing.index_from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // table reference column_list_as_ref_list?
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    // "table [(col, ...)]"; pinned after the table reference, and the column list may be absent
    // without an error.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "table_opt_column_list")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, ORA_TABLE_COLUMN_LIST, "<table opt column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r;
    // The optional step always returns true, so r here equals the result of the table reference.
    r = r && table_opt_column_list_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    // The result is ignored; without '(' next the list rule returns false at once with nothing
    // consumed.
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // bucks THEN <<p>>
  static boolean then_cond(PsiBuilder b, int l, Parser _p) {
    // "$THEN" followed by the content parsed by _p; pinned once "$THEN" has matched.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "then_cond")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = bucks(b, l + 1, ORA_THEN_parser_);
    p = r;
    r = r && _p.parse(b, l);
    // On exit, tokens are skipped up to "$ELSIF", "$ELSE" or "$END", so a broken branch body does
    // not swallow the next branch.
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, OraGeneratedParser::then_cond_recover);
    return r || p;
  }

  /* ********************************************************** */
  // !(bucks ((ELSIF | ELSE | END)))
  static boolean then_cond_recover(PsiBuilder b, int l) {
    // Recovery predicate for $THEN branches: true until '$' followed by ELSIF, ELSE or END.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "then_cond_recover")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !bucks(b, l + 1, OraGeneratedParser::then_cond_recover_0_0);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (ELSIF | ELSE | END)
  private static boolean then_cond_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "then_cond_recover_0_0")) return false;
    boolean r;
    // Fast variants, since this runs only inside a predicate.
    r = consumeTokenFast(b, ORA_ELSIF);
    if (!r) r = consumeTokenFast(b, ORA_ELSE);
    if (!r) r = consumeTokenFast(b, ORA_END);
    return r;
  }

  /* ********************************************************** */
  // type reference
  public static boolean type_body_ref(PsiBuilder b, int l) {
    // Parses a type reference and labels it ORA_TYPE_BODY_REFERENCE, parallel to package_body_ref.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_body_ref")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, ORA_TYPE_BODY_REFERENCE, "<type body ref>");
    r = parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (ROWS | RANGE) (BETWEEN bound_expr1 AND bound_expr2 | bound_expr3)
  static boolean windowing_clause(PsiBuilder b, int l) {
    // "ROWS|RANGE" followed by either "BETWEEN start AND end" or a single bound.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "windowing_clause")) return false;
    // Fails before opening a frame unless the next token is RANGE or ROWS.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", ORA_RANGE, ORA_ROWS)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = windowing_clause_0(b, l + 1);
    // Pinned after ROWS or RANGE, so a broken frame is kept with an error and the method returns
    // true.
    p = r;
    r = r && windowing_clause_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROWS | RANGE
  private static boolean windowing_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "windowing_clause_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_ROWS);
    // ROWS is tried before RANGE; exactly one of them must be present.
    if (!r) r = consumeToken(b, ORA_RANGE);
    return r;
  }

  // BETWEEN bound_expr1 AND bound_expr2 | bound_expr3
  private static boolean windowing_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "windowing_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The BETWEEN form is tried first; for "RANGE 5 PRECEDING" it fails at BETWEEN and is rolled
    // back, then bound_expr3 takes "5 PRECEDING".
    r = windowing_clause_1_0(b, l + 1);
    if (!r) r = bound_expr3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BETWEEN bound_expr1 AND bound_expr2
  private static boolean windowing_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "windowing_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All four parts must match or the marker rolls back to before BETWEEN, and the single-bound
    // form is tried from there.
    r = consumeToken(b, ORA_BETWEEN);
    // For "ROWS BETWEEN UNBOUNDED PRECEDING AND CURRENT ROW" the start bound takes "UNBOUNDED
    // PRECEDING" and the end bound takes "CURRENT ROW".
    r = r && bound_expr1(b, l + 1);
    r = r && consumeToken(b, ORA_AND);
    r = r && bound_expr2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &<<setOn "PL_DIALECT">> &<<updateRemapper true>> <<p>>, restoring the dialect state afterwards
  static Parser withPl_$(Parser _p) {
    // Factory that binds _p so withPl can be passed as a Parser, one level deeper.
    return (b, l) -> withPl(b, l + 1, _p);
  }

  // &<<setOn "PL_DIALECT">> &<<updateRemapper true>> <<p>>, restoring the dialect state afterwards
  static boolean withPl(PsiBuilder b, int l, Parser _p) {
    // Runs _p with the PL_DIALECT flag on and the remapper updated, then registers hooks tied to
    // the flag.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "withPl")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Both preparation steps are lookahead sections and consume no tokens; _p runs only if both
    // report success.
    r = withPl_0(b, l + 1);
    r = r && withPl_1(b, l + 1);
    r = r && _p.parse(b, l);
    // The hooks are registered after _p whatever r is, so they are in place on failure as well as
    // on success.
    OraGeneratedParserUtil.register_hook_(b, CLEAR_ON, "PL_DIALECT");
    OraGeneratedParserUtil.register_hook_(b, PL_OFF, null);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &<<setOn "PL_DIALECT">>
  private static boolean withPl_0(PsiBuilder b, int l) {
    // setOn is called inside an _AND_ section, so no position change survives; only its boolean
    // result is used.
    if (!recursion_guard_(b, l, "withPl_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = setOn(b, l + 1, "PL_DIALECT");
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &<<updateRemapper true>>
  private static boolean withPl_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "withPl_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    // The updateRemapper call gets the argument true and, being in an _AND_ section, consumes
    // nothing.
    r = updateRemapper(b, l + 1, true);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &<<setOff "PL_DIALECT">> <<p>>, restoring the dialect state afterwards
  static boolean withoutPl(PsiBuilder b, int l, Parser _p) {
    // Runs _p with the PL_DIALECT flag turned off, then registers the CLEAR_OFF hook for the flag.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "withoutPl")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = withoutPl_0(b, l + 1);
    r = r && _p.parse(b, l);
    // Registered after _p whatever r is.
    OraGeneratedParserUtil.register_hook_(b, CLEAR_OFF, "PL_DIALECT");
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &<<setOff "PL_DIALECT">>
  private static boolean withoutPl_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "withoutPl_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    // Turns the flag off inside a lookahead section, so no tokens are consumed.
    r = setOff(b, l + 1, "PL_DIALECT");
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &<<withoutSpace>>
  static boolean without_space(PsiBuilder b, int l) {
    // Lookahead on the withoutSpace check; consumes nothing, and bucks relies on it between '$'
    // and the keyword.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "without_space")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = OraGeneratedParserUtil.withoutSpace(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Single-token parsers that bucks is given to match the keyword after '$'; they use
   * consumeToken, so a missing keyword appears in the expected-token list.
   */
  final static Parser ORA_ELSE_parser_ = (b, l) -> consumeToken(b, ORA_ELSE);
  final static Parser ORA_ELSIF_parser_ = (b, l) -> consumeToken(b, ORA_ELSIF);
  final static Parser ORA_END_parser_ = (b, l) -> consumeToken(b, ORA_END);
  final static Parser ORA_ERROR_parser_ = (b, l) -> consumeToken(b, ORA_ERROR);
  final static Parser ORA_IF_parser_ = (b, l) -> consumeToken(b, ORA_IF);
  final static Parser ORA_THEN_parser_ = (b, l) -> consumeToken(b, ORA_THEN);
  /**
   * Prefix parser passed to statementRecover by statement_recover; it calls
   * statementRecoverPrefixParser one level deeper.
   */
  final static Parser statement_recover_0_0_parser_ = (b, l) -> statementRecoverPrefixParser(b, l + 1);
}
