package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.exceptions_clause;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.using_index_clause;
import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_expression;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.column_list_as_ref_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.opt_any;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.p_list;
import static com.intellij.sql.dialects.oracle.OraPlParsing.call_spec;
import static com.intellij.sql.dialects.oracle.OraPlParsing.parameter_list;
import static com.intellij.sql.dialects.oracle.OraPlParsing.procedure_body;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.oracle.OraElementTypes.Extra;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.set_default_tablespace_type_clause;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.size_with_measure;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.charset_ref;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.column_p_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;
import static com.intellij.sql.dialects.oracle.OraOtherParsing.identified_by_clause;
import static com.intellij.sql.dialects.oracle.OraPlParsing.function_body;
import static com.intellij.sql.dialects.oracle.OraPlParsing.function_property;
import static com.intellij.sql.dialects.oracle.OraPlParsing.returns_clause;
import static com.intellij.sql.dialects.oracle.OraPlParsing.type_element_in_pl;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._AND_;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.object_properties;
import static com.intellij.sql.dialects.oracle.OraExpressionParsing.interval_literal;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.p_item;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VIEW_REFERENCE;

public class OraDdlParsing {

  public static boolean accessible_by_clause(PsiBuilder b, int l) {
    // The depth l grows by one on each nested call, and the guard stops the rule before it opens a
    // marker, so nesting that is too deep fails without consuming input.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "accessible_by_clause")) return false;
    // Checking the first token up front lets the rule fail cheaply when ACCESSIBLE is absent,
    // before any section is entered.
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ACCESSIBLE)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_ACCESSIBLE_BY_CLAUSE, null);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeTokens(b, 1, OraTypes.ORA_ACCESSIBLE, OraTypes.ORA_BY);
    // From here on the clause is pinned. Once ACCESSIBLE BY is consumed, the method returns true
    // even if the accessor list fails, so the element is kept and the error lands inside it
    // instead of the whole clause being dropped.
    p = r; 
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::accessor);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // This returns true whenever the keywords matched (p), not only on a full match (r). Callers
    // must treat a true result as "clause started", not "clause complete".
    return r || p;
  }
  static boolean accessor(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "accessor")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // The alternatives are tried in a fixed order and the first success wins. Each one starts with
    // a distinct keyword (TRIGGER, FUNCTION/PROCEDURE, PACKAGE, TYPE), so the order only affects
    // speed.
    r = accessor_0(b, l + 1);
    if (!r) r = accessor_1(b, l + 1);
    if (!r) r = accessor_2(b, l + 1);
    if (!r) r = accessor_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // TRIGGER reference
  private static boolean accessor_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "accessor_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TRIGGER);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // (FUNCTION | PROCEDURE) function reference
  private static boolean accessor_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "accessor_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // FUNCTION and PROCEDURE both lead to a function reference, so procedures resolve through the
    // same reference kind as functions.
    r = accessor_1_0(b, l + 1);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // FUNCTION | PROCEDURE
  private static boolean accessor_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "accessor_1_0")) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FUNCTION);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PROCEDURE);
    return r;
  }
  // PACKAGE package reference
  private static boolean accessor_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "accessor_2")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PACKAGE);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // TYPE type reference
  private static boolean accessor_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "accessor_3")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TYPE);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // optional component_actions / standard_actions
  static boolean action_audit_clause(PsiBuilder b, int l) {
    // Both branches are optional, so this rule can succeed without consuming anything when neither
    // component nor standard actions follow.
    return OraGeneratedParser.opt_any(b, l + 1, OraDdlParsing::component_actions, OraDdlParsing::standard_actions);
  }

  /* ********************************************************** */
  // ON | ACTIONS | CONTAINER | PRIVILEGES | ROLES | WHEN
  static boolean action_condition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "action_condition")) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_ON);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_ACTIONS);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_CONTAINER);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_PRIVILEGES);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_ROLES);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_WHEN);
    return r;
  }

  /* ********************************************************** */
  // SYS '.' (ANYDATASET | ANYTYPE | ANYDATA | XMLTYPE)
  static boolean any_data_type(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "any_data_type")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SYS)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SYS, OraTypes.ORA_DOT);
    r = r && any_data_type_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // ANYDATASET | ANYTYPE | ANYDATA | XMLTYPE
  private static boolean any_data_type_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "any_data_type_2")) return false;
    boolean r;
    // These alternatives are matched by token text rather than by token type.
    r = OraGeneratedParserUtil.consumeToken(b, "ANYDATASET");
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, "ANYTYPE");
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, "ANYDATA");
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, "XMLTYPE");
    return r;
  }

  /* ********************************************************** */
  // with_without? ARRAY DML comma_list('(' type_element [',' type_element] ')')?
  static boolean array_dml_clause_part(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "array_dml_clause_part")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = array_dml_clause_part_0(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_ARRAY, OraTypes.ORA_DML);
    r = r && array_dml_clause_part_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // with_without?
  private static boolean array_dml_clause_part_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "array_dml_clause_part_0")) return false;
    // The result is ignored on purpose. WITH/WITHOUT is optional, so this part always succeeds.
    with_without(b, l + 1);
    return true;
  }
  // comma_list('(' type_element [',' type_element] ')')?
  private static boolean array_dml_clause_part_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "array_dml_clause_part_3")) return false;
    // The list result is ignored, so "ARRAY DML" with no parenthesised groups is accepted and an
    // empty list is fine.
    OraGeneratedParser.comma_list(b, l + 1, OraDdlParsing::array_dml_clause_part_3_0_0);
    return true;
  }
  // '(' type_element [',' type_element] ')'
  private static boolean array_dml_clause_part_3_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "array_dml_clause_part_3_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && type_element(b, l + 1);
    // The second element is optional, so each group holds one or two type elements, as in "(t1)"
    // or "(t1, t2)", never three.
    r = r && array_dml_clause_part_3_0_0_2(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // [',' type_element]
  private static boolean array_dml_clause_part_3_0_0_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "array_dml_clause_part_3_0_0_2")) return false;
    array_dml_clause_part_3_0_0_2_0(b, l + 1);
    return true;
  }
  // ',' type_element
  private static boolean array_dml_clause_part_3_0_0_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "array_dml_clause_part_3_0_0_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && type_element(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // AS any_query_expression
  public static boolean as_query_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "as_query_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_AS)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_AS_QUERY_CLAUSE, null);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AS);
    // Pinned on AS. A malformed query after AS still produces an AS query clause element, with the
    // error inside it.
    p = r; 
    r = r && OraDmlParsing.any_query_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CLUSTERING (!BY clustering_join)? BY (LINEAR|INTERLEAVED)? ORDER clustering_columns
  // clustering_when? zonemap_clause?
  static boolean attribute_clustering_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "attribute_clustering_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_CLUSTERING)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CLUSTERING);
    // Pinned on CLUSTERING. Every later step still runs after an earlier one fails, so the parser
    // keeps consuming and reports errors for the rest of the clause.
    p = r; // pin = 1
    // The optional join part always succeeds. report_error_ is kept here for uniformity and does
    // not make the part mandatory.
    r = r && OraGeneratedParserUtil.report_error_(b, attribute_clustering_clause_1(b, l + 1));
    // p is tested before report_error_ and r is tested after it, so the BY is still attempted and
    // reported even when an earlier step set r to false.
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BY)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, attribute_clustering_clause_3(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ORDER)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, clustering_columns(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, attribute_clustering_clause_6(b, l + 1)) && r;
    // The trailing zonemap part is optional and gets no report_error_, because a missing zonemap
    // is not an error.
    r = p && attribute_clustering_clause_7(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // As with the other pinned rules, true means CLUSTERING was seen, even if later parts were
    // reported as errors.
    return r || p;
  }
  // (!BY clustering_join)?
  private static boolean attribute_clustering_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "attribute_clustering_clause_1")) return false;
    attribute_clustering_clause_1_0(b, l + 1);
    return true;
  }
  // !BY clustering_join
  private static boolean attribute_clustering_clause_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "attribute_clustering_clause_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // The join is tried only after the not-BY check passes. For "CLUSTERING BY LINEAR ORDER ...",
    // the join is skipped and BY is left for line 201.
    r = attribute_clustering_clause_1_0_0(b, l + 1);
    r = r && clustering_join(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // !BY
  private static boolean attribute_clustering_clause_1_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "attribute_clustering_clause_1_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 16);
    // The result is negated, so this branch proceeds only when the next token is not BY. That
    // keeps the optional join from competing with the BY that the main rule expects next.
    r = !OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BY);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  // (LINEAR|INTERLEAVED)?
  private static boolean attribute_clustering_clause_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "attribute_clustering_clause_3")) return false;
    attribute_clustering_clause_3_0(b, l + 1);
    return true;
  }
  // LINEAR|INTERLEAVED
  private static boolean attribute_clustering_clause_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "attribute_clustering_clause_3_0")) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LINEAR);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INTERLEAVED);
    return r;
  }
  // clustering_when ?
  private static boolean attribute_clustering_clause_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "attribute_clustering_clause_6")) return false;
    clustering_when(b, l + 1);
    return true;
  }
  // zonemap_clause ?
  private static boolean attribute_clustering_clause_7(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "attribute_clustering_clause_7")) return false;
    zonemap_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ID type_element_in_pl sqlj_object_type_attr?
  public static boolean attribute_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "attribute_definition")) return false;
    boolean r;
    // The quoted label names this element where the parser reports what it expected. The element
    // is not pinned, so a failed type leaves nothing consumed for the caller.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_ATTRIBUTE_DEFINITION, "<attribute definition>");
    r = OraGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && OraPlParsing.type_element_in_pl(b, l + 1);
    r = r && attribute_definition_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  // sqlj_object_type_attr?
  private static boolean attribute_definition_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "attribute_definition_2")) return false;
    // The SQLJ attribute suffix is optional. Its result is ignored, so an attribute without it
    // still parses.
    sqlj_object_type_attr(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // STRING EVALUATE PER (STATEMENT_TOKEN | SESSION | INSTANCE)
  static boolean audit_condition_tail(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "audit_condition_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // The condition must start with a string literal. Without one the whole tail fails and the
    // enclosing section ends with no match.
    r = OraGeneratedParserUtil.parseString(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_EVALUATE, OraTypes.ORA_PER);
    r = r && audit_condition_tail_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // STATEMENT_TOKEN | SESSION | INSTANCE
  private static boolean audit_condition_tail_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "audit_condition_tail_3")) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_STATEMENT_TOKEN);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SESSION);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INSTANCE);
    return r;
  }

  /* ********************************************************** */
  // dml_trigger_tail trigger_granularity_clause? | non_dml_trigger_tail
  static boolean before_after_tail(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "before_after_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // The DML tail is tried before the non-DML tail. If the DML tail fails partway, its section
    // ends with no match before the non-DML form is tried.
    r = before_after_tail_0(b, l + 1);
    if (!r) r = non_dml_trigger_tail(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // dml_trigger_tail trigger_granularity_clause?
  private static boolean before_after_tail_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "before_after_tail_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = dml_trigger_tail(b, l + 1);
    r = r && before_after_tail_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // trigger_granularity_clause?
  private static boolean before_after_tail_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "before_after_tail_0_1")) return false;
    // The granularity clause is optional and only follows a DML tail, never a non-DML one.
    trigger_granularity_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // BEQUEATH (CURRENT_USER|DEFINER)
  public static boolean bequeath_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "bequeath_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_BEQUEATH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_BEQUEATH_CLAUSE, null);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BEQUEATH);
    // Pinned on BEQUEATH. A missing or wrong CURRENT_USER/DEFINER is reported inside the clause
    // rather than failing it.
    p = r; // pin = 1
    r = r && bequeath_clause_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // CURRENT_USER|DEFINER
  private static boolean bequeath_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "bequeath_clause_1")) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CURRENT_USER);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEFINER);
    return r;
  }

  /* ********************************************************** */
  // BINDING comma_list(operator_binding)
  public static boolean binding_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "binding_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_BINDING)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_BINDING_CLAUSE, null);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BINDING);
    p = r; // pin = 1
    // At least the list parse must succeed for a full match. BINDING followed by nothing still
    // returns true because of the pin.
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdlParsing::operator_binding);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FROM comma_list(SQL_TABLE_REFERENCE index_from_alias_definition?)
  public static boolean bitmap_index_from_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "bitmap_index_from_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_FROM)) return false;
    boolean r, p;
    // The element type is the general FROM clause type, so code that handles FROM clauses also
    // sees this bitmap index form.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_FROM_CLAUSE, null);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FROM);
    p = r; // pin = 1
    // Each list item is a table reference with an optional alias, as in "FROM t1 a, t2".
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdlParsing::bitmap_index_from_clause_1_0);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // SQL_TABLE_REFERENCE index_from_alias_definition?
  private static boolean bitmap_index_from_clause_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "bitmap_index_from_clause_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && bitmap_index_from_clause_1_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // index_from_alias_definition?
  private static boolean bitmap_index_from_clause_1_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "bitmap_index_from_clause_1_0_1")) return false;
    index_from_alias_definition(b, l + 1);
    return true;
  }
	public static boolean bitmap_index_table_expression(PsiBuilder builder, int level) {
		// Fails the rule once nesting grows too deep, so deeply nested input cannot overflow the
		// stack.
		if(!recursion_guard_(builder, level, "bitmap_index_table_expression")) return false;
		// Look-ahead: without FROM, no section is opened and nothing is consumed.
		if(!nextTokenIs(builder, ORA_FROM)) return false;
		boolean result = false;
		PsiBuilder.Marker marker = enter_section_(builder);
		result = bitmap_index_from_clause(builder, level + 1);
		result = result && bitmap_index_where_clause(builder, level + 1);
		// On failure the section is rolled back and the input position restored. A FROM clause
		// without the WHERE clause leaves no TABLE_EXPRESSION node.
		exit_section_(builder, marker, ORA_TABLE_EXPRESSION, result);
		return result;
	}
	
	/* ********************************************************** */
	// WHERE value_expression local_partitioned_index? index_attribute*
	public static boolean bitmap_index_where_clause(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "bitmap_index_where_clause")) return false;
		if(!nextTokenIs(builder, ORA_WHERE)) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_WHERE_CLAUSE, null);
		result = consumeToken(builder, ORA_WHERE);
		pinned = result;
		result = result && report_error_(builder, OraExpressionParsing.value_expression(builder, level + 1));
		// pinned is tested before result, so local_partitioned_index and the attributes are still
		// parsed after a broken value expression. Parsing continues past the first error instead
		// of stopping there.
		result = pinned && report_error_(builder, bitmap_index_where_clause_2(builder, level + 1)) && result;
		result = pinned && bitmap_index_where_clause_3(builder, level + 1) && result;
		exit_section_(builder, level, marker, result, pinned, null);
		// Once WHERE is consumed, the rule reports success even if later parts failed. Callers
		// therefore never backtrack past it, and those failures are reported as errors inside this
		// section.
		return result || pinned;
	}
	
	// local_partitioned_index?
	private static boolean bitmap_index_where_clause_2(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "bitmap_index_where_clause_2")) return false;
		local_partitioned_index(builder, level + 1);
		return true;
	}
	
	// index_attribute*
	private static boolean bitmap_index_where_clause_3(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "bitmap_index_where_clause_3")) return false;
		int pos;
		while(true) {
			pos = current_position_(builder);
			if(!index_attribute(builder, level + 1)) break;
			// Ends the loop when index_attribute succeeds without consuming input. Without this,
			// the loop would repeat forever at the same position.
			if(!empty_element_parsed_guard_(builder, "bitmap_index_where_clause_3", pos)) break;
		}
		return true;
	}
	
	/* ********************************************************** */
	// NO DROP (UNTIL INTEGER DAYS IDLE)?
	static boolean blockchain_drop_table_clause(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "blockchain_drop_table_clause")) return false;
		if(!nextTokenIs(builder, ORA_NO)) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		// With pin index 1, once NO matches, a missing DROP is reported as an error but the
		// sequence still counts as matched.
		result = consumeTokens(builder, 1, ORA_NO, ORA_DROP);
		pinned = result;
		result = result && blockchain_drop_table_clause_2(builder, level + 1);
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	// (UNTIL INTEGER DAYS IDLE)?
	private static boolean blockchain_drop_table_clause_2(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "blockchain_drop_table_clause_2")) return false;
		// The tail's result is ignored, so NO DROP alone is complete. A partial UNTIL tail is
		// rolled back rather than reported.
		blockchain_drop_table_clause_2_0(builder, level + 1);
		return true;
	}
	
	// UNTIL INTEGER DAYS IDLE
	private static boolean blockchain_drop_table_clause_2_0(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "blockchain_drop_table_clause_2_0")) return false;
		boolean result = false;
		PsiBuilder.Marker marker = enter_section_(builder);
		result = consumeToken(builder, ORA_UNTIL);
		result = result && parseNumber(builder, level + 1);
		// Pin 0 means a missing DAYS or IDLE fails silently, and the section opened above rolls
		// back to before UNTIL.
		result = result && consumeTokens(builder, 0, ORA_DAYS, ORA_IDLE);
		exit_section_(builder, marker, null, result);
		return result;
	}
	
	/* ********************************************************** */
	// HASHING USING identifier VERSION identifier
	static boolean blockchain_hashing_clause(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "blockchain_hashing_clause")) return false;
		if(!nextTokenIs(builder, ORA_HASHING)) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		// With pin 1, HASHING followed by anything other than USING is reported as an error
		// instead of failing the clause.
		result = consumeTokens(builder, 1, ORA_HASHING, ORA_USING);
		pinned = result;
		result = result && report_error_(builder, consumeIdentifier(builder, level + 1));
		// These steps still run after a bad identifier, so VERSION and the second identifier are
		// checked even on broken input.
		result = pinned && report_error_(builder, consumeToken(builder, ORA_VERSION)) && result;
		result = pinned && consumeIdentifier(builder, level + 1) && result;
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	/* ********************************************************** */
	// NO DELETE (LOCKED | UNTIL INTEGER DAYS AFTER INSERT LOCKED?)?
	static boolean blockchain_row_retention_clause(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "blockchain_row_retention_clause")) return false;
		if(!nextTokenIs(builder, ORA_NO)) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		result = consumeTokens(builder, 1, ORA_NO, ORA_DELETE);
		pinned = result;
		result = result && blockchain_row_retention_clause_2(builder, level + 1);
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	// (LOCKED | UNTIL INTEGER DAYS AFTER INSERT LOCKED?)?
	private static boolean blockchain_row_retention_clause_2(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "blockchain_row_retention_clause_2")) return false;
		// Same pattern as the DROP tail: NO DELETE alone is complete, and an unfinished UNTIL
		// branch is rolled back.
		blockchain_row_retention_clause_2_0(builder, level + 1);
		return true;
	}
	
	// LOCKED | UNTIL INTEGER DAYS AFTER INSERT LOCKED?
	private static boolean blockchain_row_retention_clause_2_0(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "blockchain_row_retention_clause_2_0")) return false;
		boolean result = false;
		PsiBuilder.Marker marker = enter_section_(builder);
		// LOCKED and UNTIL start different branches, so swapping their order would not change
		// which input matches.
		result = consumeToken(builder, ORA_LOCKED);
		if(!result) {
			result = blockchain_row_retention_clause_2_0_1(builder, level + 1);
		}
		exit_section_(builder, marker, null, result);
		return result;
	}
	
	// UNTIL INTEGER DAYS AFTER INSERT LOCKED?
	private static boolean blockchain_row_retention_clause_2_0_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "blockchain_row_retention_clause_2_0_1")) return false;
		boolean result = false;
		PsiBuilder.Marker marker = enter_section_(builder);
		result = consumeToken(builder, ORA_UNTIL);
		result = result && parseNumber(builder, level + 1);
		// Pin 0: if DAYS, AFTER or INSERT is missing, the whole UNTIL branch fails without an
		// error and is rolled back.
		result = result && consumeTokens(builder, 0, ORA_DAYS, ORA_AFTER, ORA_INSERT);
		result = result && blockchain_row_retention_clause_2_0_1_5(builder, level + 1);
		exit_section_(builder, marker, null, result);
		return result;
	}
	
	// LOCKED?
	private static boolean blockchain_row_retention_clause_2_0_1_5(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "blockchain_row_retention_clause_2_0_1_5")) return false;
		// LOCKED is optional here, so "UNTIL n DAYS AFTER INSERT" is complete without it.
		consumeToken(builder, ORA_LOCKED);
		return true;
	}
	
	/* ********************************************************** */
	// BUILD (IMMEDIATE | DEFERRED)
	static boolean build_clause(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "build_clause")) return false;
		if(!nextTokenIs(builder, ORA_BUILD)) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		result = consumeToken(builder, ORA_BUILD);
		pinned = result;
		// A bare BUILD still makes the clause succeed. The missing IMMEDIATE or DEFERRED becomes
		// an error rather than a backtrack.
		result = result && build_clause_1(builder, level + 1);
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	// IMMEDIATE | DEFERRED
	private static boolean build_clause_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "build_clause_1")) return false;
		boolean result = false;
		// No section is needed: a failed consumeToken does not advance, so there is nothing to
		// roll back.
		result = consumeToken(builder, ORA_IMMEDIATE);
		if(!result) {
			result = consumeToken(builder, ORA_DEFERRED);
		}
		return result;
	}
	
	/* ********************************************************** */
	// Built-in data types; the alternatives are tried in order and the first match wins
	public static boolean builtin_type_element_base(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base")) return false;
		boolean result = false;
		// "<type>" is the name used in the error message when no alternative matches.
		PsiBuilder.Marker marker = enter_section_(builder, level, 1, ORA_BUILTIN_TYPE_ELEMENT, "<type>");
		// Alternatives are tried in order and the first match wins. NUMBER, FLOAT, LONG, the
		// TIMESTAMP group, INTERVAL and DOUBLE PRECISION are pinned on their first keyword, so
		// once that keyword is seen the later alternatives are never tried, even if the rest is
		// malformed.
		result = builtin_type_element_base_0(builder, level + 1);
		if(!result) {
			result = builtin_type_element_base_1(builder, level + 1);
		}
		if(!result) {
			result = consumeToken(builder, ORA_BINARY_FLOAT);
		}
		if(!result) {
			result = consumeToken(builder, ORA_BINARY_DOUBLE);
		}
		if(!result) {
			result = builtin_type_element_base_4(builder, level + 1);
		}
		if(!result) {
			result = consumeToken(builder, ORA_DATE);
		}
		if(!result) {
			result = builtin_type_element_base_6(builder, level + 1);
		}
		if(!result) {
			result = builtin_type_element_base_7(builder, level + 1);
		}
		if(!result) {
			result = consumeToken(builder, ORA_BLOB);
		}
		if(!result) {
			result = builtin_type_element_base_9(builder, level + 1);
		}
		if(!result) {
			result = consumeToken(builder, ORA_NCLOB);
		}
		if(!result) {
			result = consumeToken(builder, ORA_BFILE);
		}
		if(!result) {
			result = consumeToken(builder, ORA_ROWID);
		}
		if(!result) {
			result = builtin_type_element_base_13(builder, level + 1);
		}
		if(!result) {
			result = builtin_type_element_base_14(builder, level + 1);
		}
		if(!result) {
			result = builtin_type_element_base_15(builder, level + 1);
		}
		if(!result) {
			// With pin 1, DOUBLE without PRECISION is reported as an error but still counts as a
			// match, so REAL and the later alternatives are not tried.
			result = parseTokens(builder, 1, ORA_DOUBLE, ORA_PRECISION);
		}
		if(!result) {
			result = consumeToken(builder, ORA_REAL);
		}
		if(!result) {
			result = consumeToken(builder, ORA_EXPRESSION_TOKEN);
		}
		if(!result) {
			result = consumeToken(builder, ORA_MLSLABEL);
		}
		if(!result) {
			// Last resort, after every keyword-specific form has failed.
			result = any_data_type(builder, level + 1);
		}
		// Not pinned here, so when nothing matches, the position is restored and the caller sees
		// no consumed input.
		exit_section_(builder, level, marker, result, false, null);
		return result;
	}
	
	// NUMBER length_and_opt_precision?
	private static boolean builtin_type_element_base_0(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_0")) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		result = consumeToken(builder, ORA_NUMBER);
		pinned = result;
		// The length part is optional, so NUMBER alone is a complete type.
		result = result && builtin_type_element_base_0_1(builder, level + 1);
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	// length_and_opt_precision?
	private static boolean builtin_type_element_base_0_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_0_1")) return false;
		length_and_opt_precision(builder, level + 1);
		return true;
	}
	
	// FLOAT length_definition?
	private static boolean builtin_type_element_base_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_1")) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		result = consumeToken(builder, ORA_FLOAT);
		pinned = result;
		result = result && builtin_type_element_base_1_1(builder, level + 1);
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	// length_definition?
	private static boolean builtin_type_element_base_1_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_1_1")) return false;
		length_definition(builder, level + 1);
		return true;
	}
	
	// LONG (RAW | VARCHAR charset_option?)?
	private static boolean builtin_type_element_base_4(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_4")) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		result = consumeToken(builder, ORA_LONG);
		pinned = result;
		result = result && builtin_type_element_base_4_1(builder, level + 1);
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	// (RAW | VARCHAR charset_option?)?
	private static boolean builtin_type_element_base_4_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_4_1")) return false;
		builtin_type_element_base_4_1_0(builder, level + 1);
		return true;
	}
	
	// RAW | VARCHAR charset_option?
	private static boolean builtin_type_element_base_4_1_0(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_4_1_0")) return false;
		boolean result = false;
		PsiBuilder.Marker marker = enter_section_(builder);
		result = consumeToken(builder, ORA_RAW);
		if(!result) {
			result = builtin_type_element_base_4_1_0_1(builder, level + 1);
		}
		exit_section_(builder, marker, null, result);
		return result;
	}
	
	// VARCHAR charset_option?
	private static boolean builtin_type_element_base_4_1_0_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_4_1_0_1")) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		result = consumeToken(builder, ORA_VARCHAR);
		pinned = result;
		result = result && builtin_type_element_base_4_1_0_1_1(builder, level + 1);
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	// charset_option?
	private static boolean builtin_type_element_base_4_1_0_1_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_4_1_0_1_1")) return false;
		charset_option(builder, level + 1);
		return true;
	}
	
	// (TIMESTAMP | time_token) length_definition? (WITH LOCAL? TIME ZONE)?
	private static boolean builtin_type_element_base_6(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_6")) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		// TIMESTAMP or time_token pins the form. The length and the time-zone tail are both
		// optional.
		result = builtin_type_element_base_6_0(builder, level + 1);
		pinned = result;
		result = result && report_error_(builder, builtin_type_element_base_6_1(builder, level + 1));
		// The time-zone tail is still attempted after a bad length definition.
		result = pinned && builtin_type_element_base_6_2(builder, level + 1) && result;
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	// TIMESTAMP | time_token
	private static boolean builtin_type_element_base_6_0(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_6_0")) return false;
		boolean result = false;
		result = consumeToken(builder, ORA_TIMESTAMP);
		if(!result) {
			result = time_token(builder, level + 1);
		}
		return result;
	}
	
	// length_definition?
	private static boolean builtin_type_element_base_6_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_6_1")) return false;
		length_definition(builder, level + 1);
		return true;
	}
	
	// (WITH LOCAL? TIME ZONE)?
	private static boolean builtin_type_element_base_6_2(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_6_2")) return false;
		builtin_type_element_base_6_2_0(builder, level + 1);
		return true;
	}
	
	// WITH LOCAL? TIME ZONE
	private static boolean builtin_type_element_base_6_2_0(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_6_2_0")) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		result = consumeToken(builder, ORA_WITH);
		pinned = result;
		result = result && report_error_(builder, builtin_type_element_base_6_2_0_1(builder, level + 1));
		// Pin -1 reports each missing token separately. Because LOCAL is optional, both WITH TIME
		// ZONE and WITH LOCAL TIME ZONE match, while WITH alone yields errors but does not
		// backtrack.
		result = pinned && report_error_(builder, consumeTokens(builder, -1, ORA_TIME, ORA_ZONE)) && result;
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	// LOCAL?
	private static boolean builtin_type_element_base_6_2_0_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_6_2_0_1")) return false;
		consumeToken(builder, ORA_LOCAL);
		return true;
	}
	
	// INTERVAL followed by one of the interval forms
	private static boolean builtin_type_element_base_7(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_7")) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		result = consumeToken(builder, ORA_INTERVAL);
		pinned = result;
		result = result && builtin_type_element_base_7_1(builder, level + 1);
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	// one of the interval forms
	private static boolean builtin_type_element_base_7_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_7_1")) return false;
		boolean result = false;
		PsiBuilder.Marker marker = enter_section_(builder);
		// DAY pins its own form, so when DAY is present builtin_type_element_base_7_1_1 is never
		// tried.
		result = builtin_type_element_base_7_1_0(builder, level + 1);
		if(!result) {
			result = builtin_type_element_base_7_1_1(builder, level + 1);
		}
		exit_section_(builder, marker, null, result);
		return result;
	}
	
	// DAY length_definition? TO SECOND length_definition?
	private static boolean builtin_type_element_base_7_1_0(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_7_1_0")) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		result = consumeToken(builder, ORA_DAY);
		pinned = result;
		result = result && report_error_(builder, builtin_type_element_base_7_1_0_1(builder, level + 1));
		// TO SECOND is required after DAY, and each missing token is reported. The optional
		// lengths around it may be omitted: "INTERVAL DAY TO SECOND" parses with both left out.
		result = pinned && report_error_(builder, consumeTokens(builder, -1, ORA_TO, ORA_SECOND)) && result;
		result = pinned && builtin_type_element_base_7_1_0_4(builder, level + 1) && result;
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	// length_definition?
	private static boolean builtin_type_element_base_7_1_0_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_7_1_0_1")) return false;
		length_definition(builder, level + 1);
		return true;
	}
	
	// length_definition?
	private static boolean builtin_type_element_base_7_1_0_4(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_7_1_0_4")) return false;
		length_definition(builder, level + 1);
		return true;
	}
  // YEAR [ length_definition ] TO MONTH
  private static boolean builtin_type_element_base_7_1_1(PsiBuilder b, int l) {
    // The guard returns false when the nesting level gets too deep, so a runaway chain of
    // sub-rules ends as a plain mismatch.
    if (!recursion_guard_(b, l, "builtin_type_element_base_7_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_YEAR);
    p = r; // pin = 1
    r = r && report_error_(b, builtin_type_element_base_7_1_1_1(b, l + 1));
    // p guards this step, not r, so TO MONTH is still tried after the optional length failed.
    // Errors from both steps are recorded in one pass instead of the rule being abandoned.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_TO, ORA_MONTH)) && r;
    exit_section_(b, l, m, r, p, null);
    // Once YEAR is consumed the rule reports success even if the tail failed. Callers then keep
    // the partial node with its error rather than trying other alternatives.
    return r || p;
  }

  // [ length_definition ]
  private static boolean builtin_type_element_base_7_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_base_7_1_1_1")) return false;
    // The result is ignored, so a missing length never fails the rule; the brackets mean it is
    // optional.
    length_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CLOB [ charset_option ]
  private static boolean builtin_type_element_base_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_base_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CLOB);
    // Pinning on CLOB means a bad charset option still leaves a CLOB node, with the error inside
    // it.
    p = r; // pin = 1
    r = r && builtin_type_element_base_9_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ charset_option ]
  private static boolean builtin_type_element_base_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_base_9_1")) return false;
    charset_option(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // UROWID [ length_definition ]
  private static boolean builtin_type_element_base_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_base_13")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_UROWID);
    p = r; // pin = 1
    r = r && builtin_type_element_base_13_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ length_definition ]
  private static boolean builtin_type_element_base_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_base_13_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (NUMERIC | DECIMAL | DEC)  [ length_and_opt_precision ]
  private static boolean builtin_type_element_base_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_base_14")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Any of the three keywords pins the rule, so NUMERIC(, DECIMAL( and DEC( all stay numeric
    // types even when the precision part is malformed.
    r = builtin_type_element_base_14_0(b, l + 1);
    p = r; // pin = 1
    r = r && builtin_type_element_base_14_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NUMERIC | DECIMAL | DEC
  private static boolean builtin_type_element_base_14_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_base_14_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_NUMERIC);
    if (!r) r = consumeToken(b, ORA_DECIMAL);
    if (!r) r = consumeToken(b, ORA_DEC);
    return r;
  }

  // [ length_and_opt_precision ]
  private static boolean builtin_type_element_base_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_base_14_1")) return false;
    length_and_opt_precision(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (INTEGER | INT | SMALLINT)  [ length_definition_strict ]
  private static boolean builtin_type_element_base_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_base_15")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The integer keywords take only length_definition_strict, unlike the numeric ones, which
    // accept length_and_opt_precision.
    r = builtin_type_element_base_15_0(b, l + 1);
    p = r; // pin = 1
    r = r && builtin_type_element_base_15_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INTEGER | INT | SMALLINT
  private static boolean builtin_type_element_base_15_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_base_15_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_INTEGER);
    if (!r) r = consumeToken(b, ORA_INT);
    if (!r) r = consumeToken(b, ORA_SMALLINT);
    return r;
  }

  // [ length_definition_strict ]
  private static boolean builtin_type_element_base_15_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_base_15_1")) return false;
    length_definition_strict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // VARCHAR2 ... | NVARCHAR2 ... | CHARACTER ... | (CHAR | NCHAR) ... | NATIONAL ... | VARCHAR ... | RAW ...
  public static boolean builtin_type_element_with_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length")) return false;
    boolean r;
    // "<type>" is the name used when none of the alternatives matches. Every alternative here
    // demands a length, unlike builtin_type_element_with_opt_length.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_BUILTIN_TYPE_ELEMENT, "<type>");
    r = builtin_type_element_with_length_0(b, l + 1);
    if (!r) r = builtin_type_element_with_length_1(b, l + 1);
    if (!r) r = builtin_type_element_with_length_2(b, l + 1);
    if (!r) r = builtin_type_element_with_length_3(b, l + 1);
    if (!r) r = builtin_type_element_with_length_4(b, l + 1);
    if (!r) r = builtin_type_element_with_length_5(b, l + 1);
    if (!r) r = builtin_type_element_with_length_6(b, l + 1);
    // This rule itself is not pinned. Each alternative pins on its own leading keyword, and a
    // pinned alternative returns true, so later alternatives are never tried after a keyword has
    // matched.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // VARCHAR2 char_length_definition
  private static boolean builtin_type_element_with_length_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_VARCHAR2);
    p = r; // pin = 1
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NVARCHAR2 length_definition
  private static boolean builtin_type_element_with_length_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NVARCHAR2);
    p = r; // pin = 1
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHARACTER (VARYING)? char_length_definition
  private static boolean builtin_type_element_with_length_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CHARACTER);
    p = r; // pin = 1
    // The optional VARYING always returns true, so this report_error_ never adds an error. It only
    // keeps the chain shape that lets the next step run while p is set.
    r = r && report_error_(b, builtin_type_element_with_length_2_1(b, l + 1));
    // The length is required here. With CHARACTER already consumed, a missing length yields an
    // error but the rule still returns true.
    r = p && char_length_definition(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (VARYING)?
  private static boolean builtin_type_element_with_length_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_2_1")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // (CHAR | NCHAR) (char_length_definition | (VARYING char_length_definition) )?
  private static boolean builtin_type_element_with_length_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = builtin_type_element_with_length_3_0(b, l + 1);
    p = r; // pin = 1
    r = r && builtin_type_element_with_length_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHAR | NCHAR
  private static boolean builtin_type_element_with_length_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_3_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_CHAR);
    if (!r) r = consumeToken(b, ORA_NCHAR);
    return r;
  }

  // (char_length_definition | (VARYING char_length_definition) )?
  private static boolean builtin_type_element_with_length_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_3_1")) return false;
    builtin_type_element_with_length_3_1_0(b, l + 1);
    return true;
  }

  // char_length_definition | (VARYING char_length_definition)
  private static boolean builtin_type_element_with_length_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_3_1_0")) return false;
    boolean r;
    // A plain section rolls back whatever was consumed if neither branch matches, leaving the
    // optional wrapper in builtin_type_element_with_length_3_1 with nothing consumed.
    Marker m = enter_section_(b);
    r = char_length_definition(b, l + 1);
    // The bare length is tried first. VARYING is taken only when no length follows CHAR or NCHAR
    // directly.
    if (!r) r = builtin_type_element_with_length_3_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING char_length_definition
  private static boolean builtin_type_element_with_length_3_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_3_1_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_VARYING);
    p = r; // pin = 1
    // Once VARYING is consumed this branch is pinned, so CHAR VARYING without a length is kept as
    // an error, not rolled back.
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (NATIONAL (CHARACTER | CHAR) [ (VARYING) ]) char_length_definition
  private static boolean builtin_type_element_with_length_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NATIONAL);
    p = r; // pin = 1
    // NATIONAL must be followed by CHARACTER or CHAR. Both later steps still run when that is
    // missing, because they are guarded by p.
    r = r && report_error_(b, builtin_type_element_with_length_4_1(b, l + 1));
    r = p && report_error_(b, builtin_type_element_with_length_4_2(b, l + 1)) && r;
    // The last step has no report_error_ wrapper. A failure here reaches exit_section_ through r,
    // together with the pin flag.
    r = p && char_length_definition(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHARACTER | CHAR
  private static boolean builtin_type_element_with_length_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_4_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_CHARACTER);
    if (!r) r = consumeToken(b, ORA_CHAR);
    return r;
  }

  // [ (VARYING) ]
  private static boolean builtin_type_element_with_length_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_4_2")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // VARCHAR char_length_definition
  private static boolean builtin_type_element_with_length_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_VARCHAR);
    p = r; // pin = 1
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RAW length_definition
  private static boolean builtin_type_element_with_length_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_RAW);
    p = r; // pin = 1
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // type keyword with optional length, followed by the rest of the element (pinned on the type)
  public static boolean builtin_type_element_with_opt_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length")) return false;
    boolean r, p;
    // Unlike builtin_type_element_with_length, a bare keyword such as CHAR is accepted here
    // because every length part below is optional.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_BUILTIN_TYPE_ELEMENT, "<type>");
    r = builtin_type_element_with_opt_length_0(b, l + 1);
    // Pinning on the whole type-keyword group means a failure in the rest of the element still
    // produces a type node.
    p = r; // pin = 1
    r = r && builtin_type_element_with_opt_length_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // varchar_type | NVARCHAR2 [length_definition] | (CHARACTER | CHAR | NCHAR | NATIONAL (CHARACTER | CHAR)) [VARYING] [char_length_definition]
  //              | VARCHAR [char_length_definition] | RAW and its length part
  private static boolean builtin_type_element_with_opt_length_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0")) return false;
    boolean r;
    // varchar_type is tried before the other alternatives, so whatever it accepts takes precedence
    // over them.
    Marker m = enter_section_(b);
    r = varchar_type(b, l + 1);
    if (!r) r = builtin_type_element_with_opt_length_0_1(b, l + 1);
    if (!r) r = builtin_type_element_with_opt_length_0_2(b, l + 1);
    if (!r) r = builtin_type_element_with_opt_length_0_3(b, l + 1);
    if (!r) r = builtin_type_element_with_opt_length_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NVARCHAR2 [length_definition]
  private static boolean builtin_type_element_with_opt_length_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NVARCHAR2);
    p = r; // pin = 1
    r = r && builtin_type_element_with_opt_length_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [length_definition]
  private static boolean builtin_type_element_with_opt_length_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_1_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // (CHARACTER | CHAR | NCHAR | NATIONAL (CHARACTER | CHAR)) [VARYING] [char_length_definition]
  private static boolean builtin_type_element_with_opt_length_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = builtin_type_element_with_opt_length_0_2_0(b, l + 1);
    p = r; // pin = 1
    // Order matters: VARYING must come before the length, as in CHAR VARYING(10). The form
    // CHAR(10) VARYING is not accepted here.
    r = r && report_error_(b, builtin_type_element_with_opt_length_0_2_1(b, l + 1));
    r = p && builtin_type_element_with_opt_length_0_2_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHARACTER | CHAR | NCHAR | NATIONAL (CHARACTER | CHAR)
  private static boolean builtin_type_element_with_opt_length_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CHARACTER);
    if (!r) r = consumeToken(b, ORA_CHAR);
    if (!r) r = consumeToken(b, ORA_NCHAR);
    // NATIONAL is tried after the single-keyword forms. It pins on NATIONAL, so NATIONAL without
    // CHARACTER or CHAR still matches and carries an error.
    if (!r) r = builtin_type_element_with_opt_length_0_2_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NATIONAL (CHARACTER | CHAR)
  private static boolean builtin_type_element_with_opt_length_0_2_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_2_0_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on NATIONAL alone, so the missing second keyword is reported inside this node.
    r = consumeToken(b, ORA_NATIONAL);
    p = r; // pin = 1
    r = r && builtin_type_element_with_opt_length_0_2_0_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHARACTER | CHAR
  private static boolean builtin_type_element_with_opt_length_0_2_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_2_0_3_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_CHARACTER);
    if (!r) r = consumeToken(b, ORA_CHAR);
    return r;
  }

  // (VARYING)?
  private static boolean builtin_type_element_with_opt_length_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_2_1")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // [char_length_definition]
  private static boolean builtin_type_element_with_opt_length_0_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_2_2")) return false;
    char_length_definition(b, l + 1);
    return true;
  }

  // VARCHAR [char_length_definition]
  private static boolean builtin_type_element_with_opt_length_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_VARCHAR);
    p = r; // pin = 1
    r = r && builtin_type_element_with_opt_length_0_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [char_length_definition]
  private static boolean builtin_type_element_with_opt_length_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_3_1")) return false;
    char_length_definition(b, l + 1);
    return true;
  }

  // RAW and its length part
  private static boolean builtin_type_element_with_opt_length_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_RAW);
    p = r; // pin = 1
    r = r && builtin_type_element_with_opt_length_0_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // length_definition?
  private static boolean builtin_type_element_with_opt_length_0_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_4_1")) return false;
    // The result is ignored because the length part is optional. The rule succeeds whether or not
    // a length is present.
    length_definition(b, l + 1);
    return true;
  }

  // charset_option?
  private static boolean builtin_type_element_with_opt_length_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_1")) return false;
    charset_option(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' number_or_star [BYTE|CHAR] ')'
  static boolean char_length_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "char_length_definition")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, number_or_star(b, l + 1));
    // After the pin, the later parts run even if an earlier one failed, so a bad length still lets
    // the parser find ')'. Each failure is reported, not rolled back.
    r = p && report_error_(b, char_length_definition_2(b, l + 1)) && r;
    r = p && consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Once '(' is consumed, the rule returns true even when the rest failed. Callers then stop
    // trying other alternatives at this point.
    return r || p;
  }

  // [BYTE|CHAR]
  private static boolean char_length_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "char_length_definition_2")) return false;
    char_length_definition_2_0(b, l + 1);
    return true;
  }

  // BYTE|CHAR
  private static boolean char_length_definition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "char_length_definition_2_0")) return false;
    boolean r;
    r = consumeToken(b, OraTypes.ORA_BYTE);
    if (!r) r = consumeToken(b, OraTypes.ORA_CHAR);
    return r;
  }

  /* ********************************************************** */
  // CHARACTER SET charset_ref
  static boolean character_set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "character_set_clause")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_CHARACTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // The 1 is the pin position, so CHARACTER alone commits the clause and a missing SET becomes a
    // reported error.
    r = consumeTokens(b, 1, new IElementType[]{OraTypes.ORA_CHARACTER, OraTypes.ORA_SET});
    p = r; // pin = 1
    r = r && OraGeneratedParser.charset_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CHARACTER SET (variable_ref '%' CHARSET | charset_ref)
  static boolean charset_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "charset_option")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_CHARACTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Here the pin is 2, so both CHARACTER and SET must match before the option commits. CHARACTER
    // without SET rolls back and lets the caller try something else.
    r = consumeTokens(b, 2, new IElementType[]{OraTypes.ORA_CHARACTER, OraTypes.ORA_SET});
    p = r; // pin = 2
    r = r && charset_option_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // variable_ref '%' CHARSET | charset_ref
  private static boolean charset_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "charset_option_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = charset_option_2_0(b, l + 1);
    // Only reached when the variable branch failed before its pin. charset_ref is then parsed from
    // the same position, because the failed branch's section rolled back its tokens.
    if (!r) r = OraGeneratedParser.charset_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // variable_ref '%' CHARSET
  private static boolean charset_option_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "charset_option_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    r = r && consumeTokens(b, 1, new IElementType[]{OraTypes.ORA_OP_MODULO, OraTypes.ORA_CHARSET});
    // The branch commits only after the reference and '%' are both read. A bare reference rolls
    // back so that charset_ref can take the same text.
    p = r; // pin = 2
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // constraint_name CHECK '(' value_expression ')' constraint_state?
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition")) return false;
    // The rule may begin with CONSTRAINT or go straight to CHECK, presumably through an empty
    // constraint_name. Any other token fails at once, before a marker is created.
    if (!nextTokenIs(b, "<constraint>", new IElementType[]{OraTypes.ORA_CHECK, OraTypes.ORA_CONSTRAINT})) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, OraTypes.ORA_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, new IElementType[]{OraTypes.ORA_CHECK, OraTypes.ORA_LEFT_PAREN});
    // Pinned on CHECK '(', so a broken expression or missing ')' inside the parentheses gives
    // errors under this element instead of a rollback.
    p = r; // pin = 2
    r = r && report_error_(b, OraExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, OraTypes.ORA_RIGHT_PAREN)) && r;
    // constraint_state is optional, so the wrapper always succeeds. Unlike the ')' check, it needs
    // no report_error_.
    r = p && check_constraint_definition_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean check_constraint_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition_5")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // identifier type_element SORT?
  public static boolean cluster_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, OraTypes.ORA_COLUMN_DEFINITION, "<cluster element>");
    r = parseIdentifier(b, l + 1);
    r = r && type_element(b, l + 1);
    r = r && cluster_element_2(b, l + 1);
    // No pin. If the identifier, type or SORT part fails, the whole element is rolled back
    // silently and no column definition node is left.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // SORT?
  private static boolean cluster_element_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_element_2")) return false;
    consumeToken(b, OraTypes.ORA_SORT);
    return true;
  }

  /* ********************************************************** */
  // on_cluster_clause index_attribute*
  static boolean cluster_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_index_clause")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = on_cluster_clause(b, l + 1);
    p = r; // pin = 1
    r = r && cluster_index_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // index_attribute*
  private static boolean cluster_index_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_index_clause_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!index_attribute(b, l + 1)) break;
      // Stops the loop when index_attribute succeeded without consuming a token. Without this
      // check an empty match would repeat forever at the same position.
      if (!empty_element_parsed_guard_(b, "cluster_index_clause_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // physical_attribute
  //          | SIZE size_with_measure
  //          | TABLESPACE tablespace_ref
  //          | INDEX
  //          | SINGLE TABLE
  //          | HASHKEYS number
  //          | HASH IS value_expression
  //          | parallel_clause
  //          | NOROWDEPENDENCIES
  //          | ROWDEPENDENCIES
  //          | CACHE
  //          | NOCACHE
  //          | cluster_range_partitions
  public static boolean cluster_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_property")) return false;
    boolean r;
    // The alternatives are tried in order and the first success wins. physical_attribute comes
    // before the keyword forms, so anything it accepts never reaches them.
    Marker m = enter_section_(b, l, 0, OraTypes.ORA_GENERIC_CLAUSE, "<cluster property>");
    r = physical_attribute(b, l + 1);
    if (!r) r = cluster_property_1(b, l + 1);
    if (!r) r = cluster_property_2(b, l + 1);
    if (!r) r = consumeToken(b, OraTypes.ORA_INDEX);
    // All-or-nothing. SINGLE without TABLE matches nothing here, and the following alternatives
    // are still tried.
    if (!r) r = parseTokens(b, 0, new IElementType[]{OraTypes.ORA_SINGLE, OraTypes.ORA_TABLE});
    if (!r) r = cluster_property_5(b, l + 1);
    if (!r) r = cluster_property_6(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    if (!r) r = consumeToken(b, OraTypes.ORA_NOROWDEPENDENCIES);
    if (!r) r = consumeToken(b, OraTypes.ORA_ROWDEPENDENCIES);
    if (!r) r = consumeToken(b, OraTypes.ORA_CACHE);
    if (!r) r = consumeToken(b, OraTypes.ORA_NOCACHE);
    if (!r) r = cluster_range_partitions(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // SIZE size_with_measure
  private static boolean cluster_property_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_property_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OraTypes.ORA_SIZE);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_ref
  private static boolean cluster_property_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_property_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OraTypes.ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // HASHKEYS number
  private static boolean cluster_property_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_property_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OraTypes.ORA_HASHKEYS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HASH IS value_expression
  private static boolean cluster_property_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_property_6")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_HASH, OraTypes.ORA_IS});
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARTITION BY RANGE column_list_as_ref_list p_list(range_partition_definition)
  static boolean cluster_range_partitions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_range_partitions")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PARTITION BY RANGE must match completely. A partial match rolls back with no error because
    // this rule has no pin.
    r = consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_PARTITION, OraTypes.ORA_BY, OraTypes.ORA_RANGE});
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::range_partition_definition);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &('(' '(') p_list(column_p_list)
  // | column_p_list
  static boolean clustering_columns(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_columns")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The list-of-lists form is tried first. It is chosen only when two '(' follow, and a single
    // '(' falls through to a plain column list.
    r = clustering_columns_0(b, l + 1);
    if (!r) r = OraGeneratedParser.column_p_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &('(' '(') p_list(column_p_list)
  private static boolean clustering_columns_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_columns_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = clustering_columns_0_0(b, l + 1);
    r = r && OraGeneratedParser.p_list(b, l + 1, OraGeneratedParser::column_p_list);
    exit_section_(b, m, null, r);
    return r;
  }

  // &('(' '(')
  private static boolean clustering_columns_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_columns_0_0")) return false;
    boolean r;
    // This section is the lookahead from the rule. It only checks that two '(' follow and keeps
    // neither token, so p_list still sees both.
    Marker m = enter_section_(b, l, 8);
    r = clustering_columns_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '(' '('
  private static boolean clustering_columns_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_columns_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_LEFT_PAREN, OraTypes.ORA_LEFT_PAREN});
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_ref comma_list(JOIN table_ref ON '(' value_expression ')')
  static boolean clustering_join(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_join")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Each JOIN ... ON (...) item is all-or-nothing. An item that fails partway is rolled back
    // rather than reported here.
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdlParsing::clustering_join_1_0);
    exit_section_(b, m, null, r);
    return r;
  }

  // JOIN table_ref ON '(' value_expression ')'
  private static boolean clustering_join_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_join_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, OraTypes.ORA_JOIN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_ON, OraTypes.ORA_LEFT_PAREN});
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ((YES|NO) ON LOAD)? ((YES|NO) ON DATA MOVEMENT)?
  static boolean clustering_when(PsiBuilder b, int l) {
    // Both parts are optional and the second is always attempted. The rule therefore succeeds even
    // when it consumes nothing, and callers must not rely on it to advance.
    if (!recursion_guard_(b, l, "clustering_when")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = clustering_when_0(b, l + 1);
    r = r && clustering_when_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((YES|NO) ON LOAD)?
  private static boolean clustering_when_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_0")) return false;
    clustering_when_0_0(b, l + 1);
    return true;
  }

  // (YES|NO) ON LOAD
  private static boolean clustering_when_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = clustering_when_0_0_0(b, l + 1);
    // YES or NO without the following ON LOAD is rolled back, so ON DATA MOVEMENT can still be
    // tried from the same token.
    r = r && consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_ON, OraTypes.ORA_LOAD});
    exit_section_(b, m, null, r);
    return r;
  }

  // YES|NO
  private static boolean clustering_when_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_0_0_0")) return false;
    boolean r;
    r = consumeToken(b, OraTypes.ORA_YES);
    if (!r) r = consumeToken(b, OraTypes.ORA_NO);
    return r;
  }

  // ((YES|NO) ON DATA MOVEMENT)?
  private static boolean clustering_when_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_1")) return false;
    clustering_when_1_0(b, l + 1);
    return true;
  }

  // (YES|NO) ON DATA MOVEMENT
  private static boolean clustering_when_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = clustering_when_1_0_0(b, l + 1);
    r = r && consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_ON, OraTypes.ORA_DATA, OraTypes.ORA_MOVEMENT});
    exit_section_(b, m, null, r);
    return r;
  }

  // YES|NO
  private static boolean clustering_when_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_1_0_0")) return false;
    boolean r;
    r = consumeToken(b, OraTypes.ORA_YES);
    if (!r) r = consumeToken(b, OraTypes.ORA_NO);
    return r;
  }

  /* ********************************************************** */
  // identifier visibility_clause? column_constraint*
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    boolean r;
    // The alias needs an identifier. The visibility clause and the constraints after it are
    // optional, so a bare name is a complete definition.
    Marker m = enter_section_(b, l, 1, OraTypes.ORA_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    r = parseIdentifier(b, l + 1);
    r = r && column_alias_definition_1(b, l + 1);
    r = r && column_alias_definition_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // visibility_clause?
  private static boolean column_alias_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition_1")) return false;
    visibility_clause(b, l + 1);
    return true;
  }

  // column_constraint*
  private static boolean column_alias_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!column_constraint(b, l + 1)) break;
      // Stops the loop when a constraint matched without consuming input. This prevents an endless
      // loop at one position.
      if (!empty_element_parsed_guard_(b, "column_alias_definition_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }
  
  // column_not_null_constraint_definition | column_nullable_constraint_definition | check_constraint_definition
  // | column_unique_constraint_definition | column_primary_key_definition | column_foreign_key_definition
  static boolean column_constraint(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_nullable_constraint_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    return r;
  }
  
  // column_ref_constraint_definition | column_constraint
  static boolean column_constraint_ex(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_constraint_ex")) return false;
    boolean r;
    r = column_ref_constraint_definition(b, l + 1);
    if (!r) r = column_constraint(b, l + 1);
    return r;
  }
  
  // constraint_name foreign_key_references_clause foreign_key_options
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_REFERENCES)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean r;
    r = constraint_name(b, l + 1);
    r = r && foreign_key_references_clause(b, l + 1);
    r = r && foreign_key_options(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  // constraint_name 'NOT' 'NULL' constraint_state?
  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    // Cheap pre-check before building a marker. The rule may start with CONSTRAINT or directly
    // with NOT, so constraint_name is treated as able to match nothing. "<constraint>" is the
    // label shown in the expected-token error when neither token is next.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_NOT)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    // A pin of 1 commits after NOT. If NULL is missing, an error is reported and the rule still
    // counts as matched, rather than backing out and letting a later alternative claim the NOT.
    r = r && OraGeneratedParserUtil.consumeTokens(b, 1, ORA_NOT, ORA_NULL);
    // p marks the point of no return. Once NOT NULL is read, exit_section_ keeps the node even if
    // the tail fails, and the method returns true through r || p. Since the constraint_state?
    // wrapper always returns true unless the depth guard trips, r normally equals p here.
    p = r;
    r = r && column_not_null_constraint_definition_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // constraint_state?
  private static boolean column_not_null_constraint_definition_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_not_null_constraint_definition_3")) return false;
    constraint_state(b, l + 1);
    return true;
  }
  
  // constraint_name 'NULL' constraint_state?
  public static boolean column_nullable_constraint_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_nullable_constraint_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_NULL)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, ORA_NULL);
    p = r;
    r = r && column_nullable_constraint_definition_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // constraint_state?
  private static boolean column_nullable_constraint_definition_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_nullable_constraint_definition_2")) return false;
    constraint_state(b, l + 1);
    return true;
  }
  
  // virtual_column_definition | column_definition
  static boolean column_or_virtual_column(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_or_virtual_column")) return false;
    boolean r;
    r = OraDdl2Parsing.virtual_column_definition(b, l + 1);
    if (!r) r = OraDdl2Parsing.column_definition(b, l + 1);
    return r;
  }
  
  // constraint_name 'PRIMARY' 'KEY' constraint_state?
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_PRIMARY)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeTokens(b, 1, ORA_PRIMARY, ORA_KEY);
    p = r;
    r = r && column_primary_key_definition_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // constraint_state?
  private static boolean column_primary_key_definition_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition_3")) return false;
    constraint_state(b, l + 1);
    return true;
  }
  
  // object_type_col_properties | nested_table_definition | column_property_2 | xmltype_column_properties
  static boolean column_property(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_property")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = object_type_col_properties(b, l + 1);
    if (!r) r = nested_table_definition(b, l + 1);
    if (!r) r = column_property_2(b, l + 1);
    if (!r) r = OraDdl2Parsing.xmltype_column_properties(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // (varray_col_properties | lob_storage_clause) lob_partition_definition*
  private static boolean column_property_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_property_2")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = column_property_2_0(b, l + 1);
    r = r && column_property_2_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // varray_col_properties | lob_storage_clause
  private static boolean column_property_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_property_2_0")) return false;
    boolean r;
    r = varray_col_properties(b, l + 1);
    if (!r) r = lob_storage_clause(b, l + 1);
    return r;
  }
  
  // lob_partition_definition*
  private static boolean column_property_2_1(PsiBuilder b, int l) {
    // Zero or more LOB partition definitions, so this never fails on an empty list.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_property_2_1")) return false;
    OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::lob_partition_definition);
    return true;
  }
  
  // 'SCOPE' 'IS' table_reference|'WITH' 'ROWID'
  static boolean column_ref_constraint_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_ref_constraint_definition")) return false;
    // This node carries no element type, so a match adds no node of its own. Only the
    // "<constraint>" error label and rollback apply.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<constraint>", ORA_SCOPE, ORA_WITH)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, null, "<constraint>");
    boolean r;
    r = column_ref_constraint_definition_0(b, l + 1);
    // A pin of 0 means no commit point. WITH without ROWID fails the whole rule and is rolled
    // back.
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_WITH, ORA_ROWID);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  // 'SCOPE' 'IS' table_reference
  private static boolean column_ref_constraint_definition_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_ref_constraint_definition_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeTokens(b, 0, ORA_SCOPE, ORA_IS);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // constraint_name 'UNIQUE' constraint_state?
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_UNIQUE)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, ORA_UNIQUE);
    p = r;
    r = r && column_unique_constraint_definition_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // constraint_state?
  private static boolean column_unique_constraint_definition_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_unique_constraint_definition_2")) return false;
    constraint_state(b, l + 1);
    return true;
  }
  
  // (!action_condition identifier)+
  static boolean component_action(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_action")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = component_action_0(b, l + 1);
    // One-or-more repetition. The first component_action_0 must match, and further ones are taken
    // greedily. c records the position before each extra attempt so the guard can stop the loop if
    // an iteration succeeded without advancing, which would otherwise repeat forever.
    while (r) {
      int c = current_position_(b);
      if (!component_action_0(b, l + 1) || !empty_element_parsed_guard_(b, "component_action", c)) break;
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // !action_condition identifier
  private static boolean component_action_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_action_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = component_action_0_0(b, l + 1);
    r = r && consumeIdentifier(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // !action_condition
  private static boolean component_action_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_action_0_0")) return false;
    boolean r;
    // Negative lookahead: this succeeds only when action_condition does not match here. Because
    // the section marker is exited either way, nothing action_condition read stays consumed, so an
    // identifier that begins an action condition ends the component_action run instead of being
    // swallowed.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 16);
    r = !action_condition(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  // 'ACTIONS' 'COMPONENT' '=' component_actions_3
  public static boolean component_actions(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_actions")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_ACTIONS)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_CLAUSE, null);
    boolean r, p;
    // A pin of 2 commits once ACTIONS COMPONENT is read. From then on a missing '=' or body is
    // reported as an error, and the ORA_CLAUSE node is kept through p.
    r = consumeTokens(b, 2, ORA_ACTIONS, ORA_COMPONENT, ORA_OP_EQ);
    p = r;
    r = r && component_actions_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // 'DV' comma_list(component_actions_3_0_1_0) | ('DATAPUMP' | 'DIRECT_LOAD' | 'OLS' | 'XS') comma_list(component_action)
  private static boolean component_actions_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_actions_3")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = component_actions_3_0(b, l + 1);
    if (!r) r = component_actions_3_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // 'DV' comma_list(component_actions_3_0_1_0)
  private static boolean component_actions_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_actions_3_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, ORA_DV);
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdlParsing::component_actions_3_0_1_0);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // component_action 'ON' reference
  private static boolean component_actions_3_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_actions_3_0_1_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = component_action(b, l + 1);
    r = r && consumeToken(b, ORA_ON);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // ('DATAPUMP' | 'DIRECT_LOAD' | 'OLS' | 'XS') comma_list(component_action)
  private static boolean component_actions_3_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_actions_3_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = component_actions_3_1_0(b, l + 1);
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdlParsing::component_action);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // 'DATAPUMP' | 'DIRECT_LOAD' | 'OLS' | 'XS'
  private static boolean component_actions_3_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_actions_3_1_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_DATAPUMP);
    if (!r) r = consumeToken(b, ORA_DIRECT_LOAD);
    if (!r) r = consumeToken(b, ORA_OLS);
    if (!r) r = consumeToken(b, ORA_XS);
    return r;
  }
  
  // 'PARTITION' 'BY' 'HASH' column_list_as_ref_list subpartition_desc (individual_hash_partitions | hash_partitions_by_quantity)
  static boolean composite_hash_partitions(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_hash_partitions")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ORA_PARTITION, ORA_BY, ORA_HASH);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && subpartition_desc(b, l + 1);
    r = r && composite_hash_partitions_5(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // individual_hash_partitions | hash_partitions_by_quantity
  private static boolean composite_hash_partitions_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_hash_partitions_5")) return false;
    boolean r;
    r = individual_hash_partitions(b, l + 1);
    if (!r) r = hash_partitions_by_quantity(b, l + 1);
    return r;
  }
  
  // 'PARTITION' partition_reference? list_partition_desc
  public static boolean composite_list_partition_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partition_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PARTITION);
    r = r && composite_list_partition_definition_1(b, l + 1);
    r = r && OraDdl2Parsing.list_partition_desc(b, l + 1);
    // The ORA_PARTITION_DEFINITION node is created only when the whole definition matches. On
    // failure the marker is dropped and the tokens are restored.
    OraGeneratedParserUtil.exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }
  
  // partition_reference?
  private static boolean composite_list_partition_definition_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partition_definition_1")) return false;
    parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    return true;
  }
  
  // 'PARTITION' 'BY' 'LIST' p_list(column_long_ref_parser_) partition_automatic_clause? (subpartition_by_range | subpartition_by_hash | subpartition_by_list) p_list(composite_list_partition_definition)
  static boolean composite_list_partitions(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partitions")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ORA_PARTITION, ORA_BY, ORA_LIST);
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.column_long_ref_parser_);
    r = r && composite_list_partitions_4(b, l + 1);
    r = r && composite_list_partitions_5(b, l + 1);
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::composite_list_partition_definition);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // partition_automatic_clause?
  private static boolean composite_list_partitions_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partitions_4")) return false;
    partition_automatic_clause(b, l + 1);
    return true;
  }
  
  // subpartition_by_range | subpartition_by_hash | subpartition_by_list
  private static boolean composite_list_partitions_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partitions_5")) return false;
    boolean r;
    r = subpartition_by_range(b, l + 1);
    if (!r) r = subpartition_by_hash(b, l + 1);
    if (!r) r = subpartition_by_list(b, l + 1);
    return r;
  }
  
  // 'PARTITION' partition_reference? range_partition_desc
  public static boolean composite_range_partition_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partition_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PARTITION);
    r = r && composite_range_partition_definition_1(b, l + 1);
    r = r && OraDdl2Parsing.range_partition_desc(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }
  
  // partition_reference?
  private static boolean composite_range_partition_definition_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partition_definition_1")) return false;
    parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    return true;
  }
  /**
   * This is the ';' separator parser passed to parseBlockBody. It is kept in a field so it is
   * built once, not on every call.
   */
  static final Parser compound_trigger_item_list_0_2_parser_ = (builder_, level_) -> consumeToken(builder_, ORA_SEMICOLON);

  // PARTITION BY RANGE column_list_as_ref_list (INTERVAL '(' value_expression ')' store_in_clause?)? subpartition_desc p_list<composite_range_partition_definition>
  static boolean composite_range_partitions(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "composite_range_partitions")) return false;
    // This is a cheap check before a section marker is created. Every recursion_guard_ call here
    // returns false once level_ passes the parser's depth limit.
    if (!nextTokenIs(builder_, ORA_PARTITION)) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeTokens(builder_, 0, ORA_PARTITION, ORA_BY, ORA_RANGE);
    result_ = result_ && column_list_as_ref_list(builder_, level_ + 1);
    // Nothing is pinned in this rule. A missing required piece rolls back everything from
    // PARTITION, so the caller can try another partitioning form.
    result_ = result_ && composite_range_partitions_4(builder_, level_ + 1);
    result_ = result_ && subpartition_desc(builder_, level_ + 1);
    result_ = result_ && p_list(builder_, level_ + 1, OraDdlParsing::composite_range_partition_definition);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (INTERVAL '(' value_expression ')' store_in_clause?)?
  private static boolean composite_range_partitions_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "composite_range_partitions_4")) return false;
    // The INTERVAL group is optional, so its result is ignored. Its own section rolls back a
    // partial match such as "INTERVAL (" with no closing parenthesis.
    composite_range_partitions_4_0(builder_, level_ + 1);
    return true;
  }

  // INTERVAL '(' value_expression ')' store_in_clause?
  private static boolean composite_range_partitions_4_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "composite_range_partitions_4_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeTokens(builder_, 0, ORA_INTERVAL, ORA_LEFT_PAREN);
    result_ = result_ && value_expression(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_RIGHT_PAREN);
    // STORE IN may be absent; the helper always returns true.
    result_ = result_ && composite_range_partitions_4_0_4(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // store_in_clause?
  private static boolean composite_range_partitions_4_0_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "composite_range_partitions_4_0_4")) return false;
    store_in_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // COMPOUND TRIGGER trigger_declare_section? compound_trigger_item_list END label_back_reference?
  static boolean compound_trigger_block(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "compound_trigger_block")) return false;
    if (!nextTokenIs(builder_, ORA_COMPOUND)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 1, ORA_COMPOUND, ORA_TRIGGER);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, compound_trigger_block_2(builder_, level_ + 1));
    // The sub-parser is called before "&& result_", so it still runs after an earlier part has
    // failed. This lets the rest of the trigger be parsed and its errors reported. Writing
    // "result_ &&" first would skip it.
    result_ = pinned_ && report_error_(builder_, compound_trigger_item_list(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_END)) && result_;
    // The trailing label is optional and always succeeds.
    result_ = pinned_ && compound_trigger_block_5(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Once COMPOUND TRIGGER has matched, this returns true even when later parts failed. The
    // caller keeps what was consumed, with errors marked, instead of backtracking.
    return result_ || pinned_;
  }

  // trigger_declare_section?
  private static boolean compound_trigger_block_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "compound_trigger_block_2")) return false;
    trigger_declare_section(builder_, level_ + 1);
    return true;
  }

  // label_back_reference?
  private static boolean compound_trigger_block_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "compound_trigger_block_5")) return false;
    parseReference(builder_, level_ + 1, SQL_LABEL_BACK_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // !(END !(BEFORE | AFTER))
  static boolean compound_trigger_item_condition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "compound_trigger_item_condition")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _NOT_);
    result_ = !compound_trigger_item_condition_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // END !(BEFORE | AFTER)
  private static boolean compound_trigger_item_condition_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "compound_trigger_item_condition_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // consumeTokenFast is used because this is a probe, not a real match. It does not add END to
    // the expected tokens reported in errors.
    result_ = consumeTokenFast(builder_, ORA_END);
    result_ = result_ && compound_trigger_item_condition_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // !(BEFORE | AFTER)
  private static boolean compound_trigger_item_condition_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "compound_trigger_item_condition_0_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _NOT_);
    result_ = !compound_trigger_item_condition_0_1_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // BEFORE | AFTER
  private static boolean compound_trigger_item_condition_0_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "compound_trigger_item_condition_0_1_0")) return false;
    boolean result_;
    result_ = consumeTokenFast(builder_, ORA_BEFORE);
    if (!result_) result_ = consumeTokenFast(builder_, ORA_AFTER);
    return result_;
  }

  /* ********************************************************** */
  // parseBlockBody<'<timing point>', timing_point_block, compound_trigger_item_condition, ';'>
  static boolean compound_trigger_item_list(PsiBuilder builder_, int level_) {
    // "<timing point>" is the element name used in error messages when an item cannot be parsed.
    return parseBlockBody(builder_, level_ + 1, OraDdlParsing::timing_point_block, OraDdlParsing::compound_trigger_item_condition, compound_trigger_item_list_0_2_parser_, "<timing point>");
  }

  /* ********************************************************** */
  // constraint_characteristic_clause | RELY | NORELY | using_index_clause | enable_disable | VALIDATE | NOVALIDATE | exceptions_clause
  static boolean constraint_attribute(PsiBuilder builder_, int level_) {
    // Alternatives are tried in this order and the first success wins.
    // constraint_characteristic_clause is tried first, before the single keywords.
    if (!recursion_guard_(builder_, level_, "constraint_attribute")) return false;
    boolean result_;
    result_ = constraint_characteristic_clause(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_RELY);
    if (!result_) result_ = consumeToken(builder_, ORA_NORELY);
    if (!result_) result_ = using_index_clause(builder_, level_ + 1);
    if (!result_) result_ = enable_disable(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_VALIDATE);
    if (!result_) result_ = consumeToken(builder_, ORA_NOVALIDATE);
    if (!result_) result_ = exceptions_clause(builder_, level_ + 1);
    return result_;
  }

  /* ********************************************************** */
  // constraint_check_time? (NOT? DEFERRABLE)?
  public static boolean constraint_characteristic_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_characteristic_clause")) return false;
    // The node gets the type ORA_CONSTRAINT_CHARACTERISTIC_CLAUSE. The quoted name is what error
    // messages show.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_CONSTRAINT_CHARACTERISTIC_CLAUSE, "<constraint characteristic clause>");
    boolean result_;
    // Either part may appear, as in "INITIALLY DEFERRED", "NOT DEFERRABLE", or both.
    result_ = opt_any(builder_, level_ + 1, OraDdlParsing::constraint_check_time, OraDdlParsing::constraint_characteristic_clause_0_1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // NOT? DEFERRABLE
  private static boolean constraint_characteristic_clause_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_characteristic_clause_0_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = constraint_characteristic_clause_0_1_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_DEFERRABLE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // NOT?
  private static boolean constraint_characteristic_clause_0_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_characteristic_clause_0_1_0")) return false;
    // The optional NOT is consumed even if DEFERRABLE then fails; the section at the call site
    // rolls it back.
    consumeToken(builder_, ORA_NOT);
    return true;
  }

  /* ********************************************************** */
  // INITIALLY (DEFERRED | IMMEDIATE)
  static boolean constraint_check_time(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_check_time")) return false;
    if (!nextTokenIs(builder_, ORA_INITIALLY)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_INITIALLY);
    // After INITIALLY, a missing DEFERRED or IMMEDIATE is reported, and the rule still returns
    // true.
    pinned_ = result_; // pin = 1
    result_ = result_ && constraint_check_time_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // DEFERRED | IMMEDIATE
  private static boolean constraint_check_time_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_check_time_1")) return false;
    boolean result_;
    result_ = consumeToken(builder_, ORA_DEFERRED);
    if (!result_) result_ = consumeToken(builder_, ORA_IMMEDIATE);
    return result_;
  }

  /* ********************************************************** */
  // constraint_name_inner?
  static boolean constraint_name(PsiBuilder builder_, int level_) {
    // The name is optional, so this always returns true. A pinned failure inside is reported
    // rather than returned.
    if (!recursion_guard_(builder_, level_, "constraint_name")) return false;
    constraint_name_inner(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // !(CHECK | FOREIGN | NOT | NULL | PRIMARY | REFERENCES | UNIQUE)
  static boolean constraint_name_condition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_name_condition")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _NOT_);
    result_ = !constraint_name_condition_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // CHECK | FOREIGN | NOT | NULL | PRIMARY | REFERENCES | UNIQUE
  private static boolean constraint_name_condition_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_name_condition_0")) return false;
    boolean result_;
    result_ = consumeTokenFast(builder_, ORA_CHECK);
    if (!result_) result_ = consumeTokenFast(builder_, ORA_FOREIGN);
    if (!result_) result_ = consumeTokenFast(builder_, ORA_NOT);
    if (!result_) result_ = consumeTokenFast(builder_, ORA_NULL);
    if (!result_) result_ = consumeTokenFast(builder_, ORA_PRIMARY);
    if (!result_) result_ = consumeTokenFast(builder_, ORA_REFERENCES);
    if (!result_) result_ = consumeTokenFast(builder_, ORA_UNIQUE);
    return result_;
  }

  /* ********************************************************** */
  // CONSTRAINT constraint_name_condition{} constraint_reference
  static boolean constraint_name_inner(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_name_inner")) return false;
    if (!nextTokenIs(builder_, ORA_CONSTRAINT)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_CONSTRAINT);
    // After CONSTRAINT the rule is pinned. A missing or rejected name is reported as an error, but
    // CONSTRAINT stays consumed.
    pinned_ = result_; // pin = 1
    result_ = result_ && constraint_name_inner_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // constraint_name_condition{} constraint_reference
  private static boolean constraint_name_inner_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_name_inner_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // This rejects a keyword that starts a constraint body. Without it, in "CONSTRAINT PRIMARY
    // KEY" the word PRIMARY would be taken as the constraint name.
    result_ = constraint_name_condition(builder_, level_ + 1);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_CONSTRAINT_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // constraint_attribute+
  static boolean constraint_state(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_state")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = constraint_attribute(builder_, level_ + 1);
    while (result_) {
      int pos_ = current_position_(builder_);
      if (!constraint_attribute(builder_, level_ + 1)) break;
      // This stops the loop when an attribute reports success without advancing, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(builder_, "constraint_state", pos_)) break;
    }
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // constructor_head is_as procedure_body
  static boolean constructor_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constructor_definition")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = constructor_head(builder_, level_ + 1);
    // Once the head has parsed, a missing IS/AS is reported but the body is still parsed. The rule
    // then returns true through the pin.
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, is_as(builder_, level_ + 1));
    // procedure_body is not wrapped in report_error_. Its failure only clears result_, and the pin
    // still makes the rule return true.
    result_ = pinned_ && procedure_body(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // FINAL? INSTANTIABLE? CONSTRUCTOR FUNCTION type_reference parameter_list? RETURN SELF AS RESULT
  static boolean constructor_head(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constructor_head")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = constructor_head_0(builder_, level_ + 1);
    result_ = result_ && constructor_head_1(builder_, level_ + 1);
    result_ = result_ && consumeTokens(builder_, 1, ORA_CONSTRUCTOR, ORA_FUNCTION);
    // The pin is set only after CONSTRUCTOR FUNCTION. If FINAL or INSTANTIABLE matches but
    // CONSTRUCTOR does not, the whole head rolls back.
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_TYPE_REFERENCE));
    result_ = pinned_ && report_error_(builder_, constructor_head_5(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeTokens(builder_, -1, ORA_RETURN, ORA_SELF, ORA_AS, ORA_RESULT)) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // FINAL?
  private static boolean constructor_head_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constructor_head_0")) return false;
    consumeToken(builder_, ORA_FINAL);
    return true;
  }

  // INSTANTIABLE?
  private static boolean constructor_head_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constructor_head_1")) return false;
    consumeToken(builder_, ORA_INSTANTIABLE);
    return true;
  }

  // parameter_list?
  private static boolean constructor_head_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constructor_head_5")) return false;
    parameter_list(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // inheritance_option* constructor_head (is_as call_spec)?
  public static boolean constructor_spec(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constructor_spec")) return false;
    // A constructor spec produces an ORA_MEMBER_FUNCTION_DEFINITION node. Nothing is pinned here,
    // so any failure rolls back the whole spec, including inheritance options already consumed.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_MEMBER_FUNCTION_DEFINITION, "<constructor spec>");
    boolean result_;
    result_ = constructor_spec_0(builder_, level_ + 1);
    result_ = result_ && constructor_head(builder_, level_ + 1);
    result_ = result_ && constructor_spec_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // inheritance_option*
  private static boolean constructor_spec_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constructor_spec_0")) return false;
    int pos_;
    do {
      pos_ = current_position_(builder_);
    } while (inheritance_option(builder_, level_ + 1) && empty_element_parsed_guard_(builder_, "constructor_spec_0", pos_));
    return true;
  }

  // (is_as call_spec)?
  private static boolean constructor_spec_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constructor_spec_2")) return false;
    constructor_spec_2_0(builder_, level_ + 1);
    return true;
  }

  // is_as call_spec
  private static boolean constructor_spec_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constructor_spec_2_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = is_as(builder_, level_ + 1);
    result_ = result_ && call_spec(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // WITH INDEX CONTEXT ',' SCAN CONTEXT type_reference [COMPUTE ANCILLARY DATA] [WITH COLUMN CONTEXT] | WITH COLUMN CONTEXT
  public static boolean context_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "context_clause")) return false;
    // This rejects the input quickly before a section marker is created.
    if (!nextTokenIs(builder_, ORA_WITH)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // The long form is tried first because both forms start with WITH. If it fails, its section
    // rolls back to WITH and the short form is tried.
    result_ = context_clause_0(builder_, level_ + 1);
    if (!result_) result_ = parseTokens(builder_, 0, ORA_WITH, ORA_COLUMN, ORA_CONTEXT);
    exit_section_(builder_, marker_, ORA_CONTEXT_CLAUSE, result_);
    return result_;
  }

  // WITH INDEX CONTEXT ',' SCAN CONTEXT type_reference [COMPUTE ANCILLARY DATA] [WITH COLUMN CONTEXT]
  private static boolean context_clause_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "context_clause_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeTokens(builder_, 0, ORA_WITH, ORA_INDEX, ORA_CONTEXT, ORA_COMMA, ORA_SCAN, ORA_CONTEXT);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_TYPE_REFERENCE);
    // Both bracketed suffixes are optional. Each helper always returns true.
    result_ = result_ && context_clause_0_7(builder_, level_ + 1);
    result_ = result_ && context_clause_0_8(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [COMPUTE ANCILLARY DATA]
  private static boolean context_clause_0_7(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "context_clause_0_7")) return false;
    parseTokens(builder_, 0, ORA_COMPUTE, ORA_ANCILLARY, ORA_DATA);
    return true;
  }

  // [WITH COLUMN CONTEXT]
  private static boolean context_clause_0_8(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "context_clause_0_8")) return false;
    parseTokens(builder_, 0, ORA_WITH, ORA_COLUMN, ORA_CONTEXT);
    return true;
  }
	/**
	 *	create_audit_policy_option ::= privilege_audit_clause | action_audit_clause | role_audit_clause | <KW 'when'> audit_condition_tail | container_clause
   */

	public static boolean create_audit_policy_option(final PsiBuilder builder, int level)
	{
			// Past the depth limit this rule fails at once, so deeply nested input cannot overflow
			// the stack.
			if(!recursion_guard_(builder, level, "create_audit_policy_option")) return false;
			// The frame name is the text shown in "expected" error messages when no alternative
			// matches.
			Marker marker = enter_section_(builder, level, 0, OraTypes.ORA_CLAUSE, "<create audit policy option>");
			// Alternatives are tried in order and the first success wins, so an earlier clause
			// that could match a prefix of a later one hides it.
			boolean result = privilege_audit_clause(builder, level + 1);
			if(!result) result = action_audit_clause(builder, level + 1);
			if(!result) result = role_audit_clause(builder, level + 1);
			// Once WHEN is consumed this branch reports success even if the condition is broken,
			// so container_clause is never tried after WHEN.
			if(!result) result = create_audit_policy_option_3(builder, level + 1);
		if(!result) result = OraDdl2Parsing.container_clause(builder, level + 1);
			exit_section_(builder, level, marker, result, false, null);
			return result;
	}

	
	private static boolean create_audit_policy_option_3(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_audit_policy_option_3")) return false;
			Marker marker = enter_section_(builder, level, 0);
			boolean result = false, pinned = false;
			result = consumeToken(builder, ORA_WHEN);
			pinned = result;
			result = result && audit_condition_tail(builder, level + 1);
			exit_section_(builder, level, marker, result, pinned, null);
			// Returning pinned keeps a consumed WHEN inside this node with an error, instead of
			// rolling back and letting the caller look elsewhere.
			return result || pinned;
	}

	
/**
 *	create_audit_policy_statement ::= <KW 'create'> <KW 'audit'> <KW 'policy'> ORA_POLICY_REFERENCE create_audit_policy_option*
 */

	public static boolean create_audit_policy_statement(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_audit_policy_statement")) return false;
			// This is a quick check that leaves without opening a marker when the next token is
			// not CREATE, which keeps failed alternatives cheap.
			if(!nextTokenIs(builder, ORA_CREATE)) return false;
			Marker marker = enter_section_(builder, level, 0, ORA_CREATE_AUDIT_POLICY_STATEMENT, null);
			// With pin 2, CREATE and AUDIT must both match. After that the statement is committed,
			// and a missing POLICY is reported as an error here instead of failing the rule.
			boolean result = consumeTokens(builder, 2, ORA_CREATE, ORA_AUDIT, ORA_POLICY);
			boolean pinned = result;
			// report_error_ records a missing part but lets the chain go on, so one gap does not
			// stop the rest from being parsed.
			result = result && report_error_(builder, parseReference(builder, level + 1, OraElementTypes.Extra.ORA_POLICY_REFERENCE));
			// Because pinned is tested first, this part is still parsed after an earlier error. It
			// always succeeds, so the result still reflects the earlier parts.
			result = pinned && create_audit_policy_statement_4(builder, level + 1) && result;
			exit_section_(builder, level, marker, result, pinned, null);
			// Once pinned, the caller sees success and tries no other CREATE statement, so errors
			// stay attached to this node.
			return result || pinned;
	}

	
	private static boolean create_audit_policy_statement_4(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_audit_policy_statement_4")) return false;
			// The guard ends the loop if an iteration consumed nothing, which prevents an endless
			// loop. Zero options is valid, so the method always returns true.
			int position; while(true) { position = current_position_(builder); if(!(create_audit_policy_option(builder, level + 1)) || !empty_element_parsed_guard_(builder, "create_audit_policy_statement_4", position)) break; }
			return true;
	}

	
/**
 *	create_cluster_statement ::= <KW 'create'> <KW 'cluster'> ORA_CLUSTER_REFERENCE <<p_list cluster_element>> cluster_property*
 */

	public static boolean create_cluster_statement(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_cluster_statement")) return false;
			if(!nextTokenIs(builder, ORA_CREATE)) return false;
			Marker marker = enter_section_(builder, level, 0, ORA_CREATE_CLUSTER_STATEMENT, null);
			// Pin 2 with only two tokens means both are required before the statement pins.
			boolean result = consumeTokens(builder, 2, ORA_CREATE, ORA_CLUSTER);
			boolean pinned = result;
			result = result && report_error_(builder, parseReference(builder, level + 1, OraElementTypes.Extra.ORA_CLUSTER_REFERENCE));
			// The list is attempted even when the reference failed, so a bad name still lets the
			// element list be parsed and checked.
			result = pinned && report_error_(builder, OraGeneratedParser.p_list(builder, level + 1, OraDdlParsing::cluster_element)) && result;
			result = pinned && create_cluster_statement_4(builder, level + 1) && result;
			exit_section_(builder, level, marker, result, pinned, null);
			return result || pinned;
	}

	
	private static boolean create_cluster_statement_4(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_cluster_statement_4")) return false;
			// Properties may repeat and appear in any order, and duplicates are not rejected.
			int position; while(true) { position = current_position_(builder); if(!(cluster_property(builder, level + 1)) || !empty_element_parsed_guard_(builder, "create_cluster_statement_4", position)) break; }
			return true;
	}

	
/**
 *	create_context_statement ::= (  <KW 'create'> <KW 'context'> | <KW 'create'> or_replace <KW 'context'>  )  ORA_NAMESPACE_REFERENCE <KW 'using'> SQL_PACKAGE_REFERENCE create_context_statement_4
 */

	public static boolean create_context_statement(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_context_statement")) return false;
			if(!nextTokenIs(builder, ORA_CREATE)) return false;
			Marker marker = enter_section_(builder, level, 0, ORA_CREATE_CONTEXT_STATEMENT, null);
			// Both CREATE forms are accepted here, and the statement pins only after one of them
			// fully matches.
			boolean result = create_context_statement_0(builder, level + 1);
			boolean pinned = result;
			result = result && report_error_(builder, parseReference(builder, level + 1, OraElementTypes.Extra.ORA_NAMESPACE_REFERENCE));
			result = pinned && report_error_(builder, consumeToken(builder, ORA_USING)) && result;
			result = pinned && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE)) && result;
			// The trailing INITIALIZED/ACCESSED part is optional and always succeeds, so it never
			// adds an error of its own.
			result = pinned && create_context_statement_4(builder, level + 1) && result;
			exit_section_(builder, level, marker, result, pinned, null);
			return result || pinned;
	}

	
/* ********************************************************** */
// <KW 'create'> <KW 'context'> | <KW 'create'> or_replace <KW 'context'>
	private static boolean create_context_statement_0(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_context_statement_0")) return false;
			Marker marker = enter_section_(builder);
			// All tokens are required here. On a miss the marker rolls back, so the OR REPLACE
			// form below starts again from CREATE.
			boolean result = parseTokens(builder, 2, ORA_CREATE, ORA_CONTEXT);
		if(!result) result = create_context_statement_0_1(builder, level + 1);
			exit_section_(builder, marker, null, result);
			return result;
	}

	
/* ********************************************************** */
// <KW 'create'> or_replace <KW 'context'>
	private static boolean create_context_statement_0_1(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_context_statement_0_1")) return false;
			Marker marker = enter_section_(builder);
			boolean result = consumeToken(builder, ORA_CREATE);
			result = result && or_replace(builder, level + 1);
			result = result && consumeToken(builder, ORA_CONTEXT);
			exit_section_(builder, marker, null, result);
			return result;
	}

	
/* ********************************************************** */
// create_context_statement_4_0?
	private static boolean create_context_statement_4(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_context_statement_4")) return false;
			// The result is ignored because the whole group is optional.
			create_context_statement_4_0(builder, level + 1);
			return true;
	}

	
/* ********************************************************** */
// <KW 'initialized'> (<KW 'externally'> | <KW 'globally'>) | <KW 'accessed'> <KW 'globally'>
	private static boolean create_context_statement_4_0(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_context_statement_4_0")) return false;
			Marker marker = enter_section_(builder);
			boolean result = create_context_statement_4_0_0(builder, level + 1);
		// With pin 1, ACCESSED alone commits this branch, and a missing GLOBALLY is reported as an
		// error.
		if(!result) result = parseTokens(builder, 1, ORA_ACCESSED, ORA_GLOBALLY);
			exit_section_(builder, marker, null, result);
			return result;
	}

	
/* ********************************************************** */
// <KW 'initialized'> (<KW 'externally'> | <KW 'globally'>)
	private static boolean create_context_statement_4_0_0(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_context_statement_4_0_0")) return false;
			Marker marker = enter_section_(builder, level, 0);
			boolean result = false, pinned = false;
			// After INITIALIZED the branch is pinned, so a missing EXTERNALLY/GLOBALLY becomes an
			// error here instead of falling back to ACCESSED.
			result = consumeToken(builder, ORA_INITIALIZED);
			pinned = result;
			result = result && create_context_statement_4_0_0_1(builder, level + 1);
			exit_section_(builder, level, marker, result, pinned, null);
			return result || pinned;
	}

	
/* ********************************************************** */
// <KW 'externally'> | <KW 'globally'>
	private static boolean create_context_statement_4_0_0_1(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_context_statement_4_0_0_1")) return false;
			boolean result = consumeToken(builder, ORA_EXTERNALLY);
		if(!result) result = consumeToken(builder, ORA_GLOBALLY);
			return result;
	}

	
/**
 *	create_controlfile_statement ::= <KW 'create'> <KW 'controlfile'> <KW 'reuse'>? <KW 'set'>? <KW 'database'> ORA_DATABASE_REFERENCE
 *	logfile_clause? (<KW 'resetlogs'> | <KW 'noresetlogs'>) datafile_spec_clause? create_controlfile_statement_9_0* character_set_clause?
 */

	public static boolean create_controlfile_statement(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement")) return false;
			if(!nextTokenIs(builder, ORA_CREATE)) return false;
			// This uses the generic statement type, not a dedicated controlfile element.
			Marker marker = enter_section_(builder, level, 0, ORA_STATEMENT, null);
			boolean result = consumeTokens(builder, 2, ORA_CREATE, ORA_CONTROLFILE);
			boolean pinned = result;
			result = result && report_error_(builder, create_controlfile_statement_2(builder, level + 1));
			result = pinned && report_error_(builder, create_controlfile_statement_3(builder, level + 1)) && result;
			// REUSE and SET are optional and always succeed, so DATABASE is the first required
			// token after the pin.
			result = pinned && report_error_(builder, consumeToken(builder, ORA_DATABASE)) && result;
			result = pinned && report_error_(builder, parseReference(builder, level + 1, OraElementTypes.Extra.ORA_DATABASE_REFERENCE)) && result;
			result = pinned && report_error_(builder, create_controlfile_statement_6(builder, level + 1)) && result;
			// Exactly one of RESETLOGS/NORESETLOGS is required. If both are absent an error is
			// recorded, and parsing still goes on to the datafile and option parts.
			result = pinned && report_error_(builder, create_controlfile_statement_7(builder, level + 1)) && result;
			result = pinned && report_error_(builder, create_controlfile_statement_8(builder, level + 1)) && result;
			result = pinned && report_error_(builder, create_controlfile_statement_9(builder, level + 1)) && result;
			result = pinned && create_controlfile_statement_10(builder, level + 1) && result;
			exit_section_(builder, level, marker, result, pinned, null);
			return result || pinned;
	}

	
/* ********************************************************** */
// <KW 'reuse'>?
	private static boolean create_controlfile_statement_2(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_2")) return false;
			consumeToken(builder, ORA_REUSE);
			return true;
	}

	
/* ********************************************************** */
// <KW 'set'>?
	private static boolean create_controlfile_statement_3(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_3")) return false;
			consumeToken(builder, ORA_SET);
			return true;
	}

	
/* ********************************************************** */
// logfile_clause?
	private static boolean create_controlfile_statement_6(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_6")) return false;
			logfile_clause(builder, level + 1);
			return true;
	}

	
/* ********************************************************** */
// <KW 'resetlogs'> | <KW 'noresetlogs'>
	private static boolean create_controlfile_statement_7(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_7")) return false;
			boolean result = consumeToken(builder, ORA_RESETLOGS);
		if(!result) result = consumeToken(builder, ORA_NORESETLOGS);
			return result;
	}

	
/* ********************************************************** */
// datafile_spec_clause?
	private static boolean create_controlfile_statement_8(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_8")) return false;
			datafile_spec_clause(builder, level + 1);
			return true;
	}

	
/* ********************************************************** */
// create_controlfile_statement_9_0*
	private static boolean create_controlfile_statement_9(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_9")) return false;
			// Options repeat in any order and duplicates are accepted. For example, "MAXLOGFILES
			// 16 MAXLOGFILES 32" parses as two options.
			int position; while(true) { position = current_position_(builder); if(!(create_controlfile_statement_9_0(builder, level + 1)) || !empty_element_parsed_guard_(builder, "create_controlfile_statement_9", position)) break; }
			return true;
	}

	
/* ********************************************************** */
// <KW 'maxlogfiles'> DECIMAL | <KW 'maxlogmembers'> DECIMAL | <KW 'maxloghistory'> DECIMAL | <KW 'maxdatafiles'> DECIMAL |
	//	<KW 'maxinstances'> DECIMAL | (<KW 'archivelog'> | <KW 'noarchivelog'>) | <KW 'force'> <KW 'logging'>
	private static boolean create_controlfile_statement_9_0(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_9_0")) return false;
			// A plain marker lets the position roll back when none of the alternatives match.
			Marker marker = enter_section_(builder);
			boolean result = false;
			result = create_controlfile_statement_9_0_0(builder, level + 1);
			if(!result) result = create_controlfile_statement_9_0_1(builder, level + 1);
			if(!result) result = create_controlfile_statement_9_0_2(builder, level + 1);
			if(!result) result = create_controlfile_statement_9_0_3(builder, level + 1);
			if(!result) result = create_controlfile_statement_9_0_4(builder, level + 1);
			if(!result) result = create_controlfile_statement_9_0_5(builder, level + 1);
		// FORCE alone commits this alternative, so "FORCE" without LOGGING is an error rather than
		// a non-match.
		if(!result) result = parseTokens(builder, 1, ORA_FORCE, ORA_LOGGING);
			exit_section_(builder, marker, null, result);
			return result;
	}

	
/* ********************************************************** */
// <KW 'maxlogfiles'> DECIMAL
	private static boolean create_controlfile_statement_9_0_0(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_9_0_0")) return false;
			Marker marker = enter_section_(builder, level, 0);
			boolean result = false, pinned = false;
			result = consumeToken(builder, ORA_MAXLOGFILES);
			pinned = result;
			// The keyword pins, so "MAXLOGFILES" with no number is reported here instead of ending
			// the option loop silently.
			result = result && parseNumber(builder, level + 1);
			exit_section_(builder, level, marker, result, pinned, null);
			return result || pinned;
	}

	
/* ********************************************************** */
// <KW 'maxlogmembers'> DECIMAL
	private static boolean create_controlfile_statement_9_0_1(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_9_0_1")) return false;
			Marker marker = enter_section_(builder, level, 0);
			boolean result = false, pinned = false;
			result = consumeToken(builder, ORA_MAXLOGMEMBERS);
			pinned = result;
			result = result && parseNumber(builder, level + 1);
			exit_section_(builder, level, marker, result, pinned, null);
			return result || pinned;
	}

	
/* ********************************************************** */
// <KW 'maxloghistory'> DECIMAL
	private static boolean create_controlfile_statement_9_0_2(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_9_0_2")) return false;
			Marker marker = enter_section_(builder, level, 0);
			boolean result = false, pinned = false;
			result = consumeToken(builder, ORA_MAXLOGHISTORY);
			pinned = result;
			result = result && parseNumber(builder, level + 1);
			exit_section_(builder, level, marker, result, pinned, null);
			return result || pinned;
	}

	
/* ********************************************************** */
// <KW 'maxdatafiles'> DECIMAL
	private static boolean create_controlfile_statement_9_0_3(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_9_0_3")) return false;
			Marker marker = enter_section_(builder, level, 0);
			boolean result = false, pinned = false;
			result = consumeToken(builder, ORA_MAXDATAFILES);
			pinned = result;
			result = result && parseNumber(builder, level + 1);
			exit_section_(builder, level, marker, result, pinned, null);
			return result || pinned;
	}

	
/* ********************************************************** */
// <KW 'maxinstances'> DECIMAL
	private static boolean create_controlfile_statement_9_0_4(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_9_0_4")) return false;
			Marker marker = enter_section_(builder, level, 0);
			boolean result = false, pinned = false;
			result = consumeToken(builder, ORA_MAXINSTANCES);
			pinned = result;
			result = result && parseNumber(builder, level + 1);
			exit_section_(builder, level, marker, result, pinned, null);
			return result || pinned;
	}

	
/* ********************************************************** */
// <KW 'archivelog'> | <KW 'noarchivelog'>
	private static boolean create_controlfile_statement_9_0_5(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_9_0_5")) return false;
			boolean result = consumeToken(builder, ORA_ARCHIVELOG);
		if(!result) result = consumeToken(builder, ORA_NOARCHIVELOG);
			return result;
	}

	
/* ********************************************************** */
// character_set_clause?
	private static boolean create_controlfile_statement_10(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_10")) return false;
			character_set_clause(builder, level + 1);
			return true;
	}

	
/**
 *	create_database_link_statement ::=
	(<KW 'create'> <KW 'database'> <KW 'link'> | <KW 'create'> <KW 'shared'>? <KW 'public'>? <KW 'database'> <KW 'link'>)
	ORA_DATABASE_LINK_REFERENCE create_database_link_statement_tail
 */

	public static boolean create_database_link_statement(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_database_link_statement")) return false;
			if(!nextTokenIs(builder, ORA_CREATE)) return false;
			Marker marker = enter_section_(builder, level, 0, ORA_CREATE_DATABASE_LINK_STATEMENT, null);
			boolean result = create_database_link_statement_0(builder, level + 1);
			boolean pinned = result;
			result = result && report_error_(builder, parseReference(builder, level + 1, OraElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE));
			result = pinned && create_database_link_statement_tail(builder, level + 1) && result;
			exit_section_(builder, level, marker, result, pinned, null);
			return result || pinned;
	}

	
/* ********************************************************** */
// <KW 'create'> <KW 'database'> <KW 'link'> | <KW 'create'> <KW 'shared'>? <KW 'public'>? <KW 'database'> <KW 'link'>
	private static boolean create_database_link_statement_0(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_database_link_statement_0")) return false;
			Marker marker = enter_section_(builder);
			// Pin 0 means all three tokens must match. Otherwise everything rolls back and the
			// SHARED/PUBLIC form is tried from CREATE.
			boolean result = parseTokens(builder, 0, ORA_CREATE, ORA_DATABASE, ORA_LINK);
		if(!result) result = create_database_link_statement_0_1(builder, level + 1);
			exit_section_(builder, marker, null, result);
			return result;
	}

	
/* ********************************************************** */
// <KW 'create'> <KW 'shared'>? <KW 'public'>? <KW 'database'> <KW 'link'>
	private static boolean create_database_link_statement_0_1(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_database_link_statement_0_1")) return false;
			Marker marker = enter_section_(builder);
			boolean result = consumeToken(builder, ORA_CREATE);
			result = result && create_database_link_statement_0_1_1(builder, level + 1);
			// SHARED and PUBLIC are each optional, but when both are present SHARED must come
			// first.
			result = result && create_database_link_statement_0_1_2(builder, level + 1);
			// Pin 0 requires both DATABASE and LINK. If either is missing the whole form rolls
			// back, and the statement is not entered.
			result = result && consumeTokens(builder, 0, ORA_DATABASE, ORA_LINK);
			exit_section_(builder, marker, null, result);
			return result;
	}

	
/* ********************************************************** */
// <KW 'shared'>?
	private static boolean create_database_link_statement_0_1_1(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_database_link_statement_0_1_1")) return false;
			consumeToken(builder, ORA_SHARED);
			return true;
	}

	
/* ********************************************************** */
// <KW 'public'>?
	private static boolean create_database_link_statement_0_1_2(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_database_link_statement_0_1_2")) return false;
			consumeToken(builder, ORA_PUBLIC);
			return true;
	}

	
/* ********************************************************** */
// create_database_link_statement_tail_0 create_database_link_statement_tail_1
	static boolean create_database_link_statement_tail(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_database_link_statement_tail")) return false;
			Marker marker = enter_section_(builder);
			// Both parts are required. On failure the marker rolls back everything this tail
			// consumed, and the caller's pinned statement records the error.
			boolean result = create_database_link_statement_tail_0(builder, level + 1);
			result = result && create_database_link_statement_tail_1(builder, level + 1);
			exit_section_(builder, marker, null, result);
			return result;
	}
  /* ********************************************************** */
  // (ORA_CONNECT ORA_TO (ORA_CURRENT_USER | SQL_USER_REFERENCE identified_by_clause dblink_authentication?) | dblink_authentication)*
  private static boolean create_database_link_statement_tail_0(PsiBuilder builder, int level) {
    // recursion_guard_ refuses to go deeper once the nesting level is too high, so a failed guard
    // reads as "no match" rather than overflowing the stack.
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_link_statement_tail_0")) return false;
    // Zero repetitions are fine: the loop stops at the first clause that fails, and the method
    // still returns true.
    while (true) {
      int pos = OraGeneratedParserUtil.current_position_(builder);
      if (!create_database_link_statement_tail_0_0(builder, level + 1)) break;
      // This stops the loop when an iteration matched without advancing past pos; otherwise a
      // clause that can match nothing would spin forever.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_database_link_statement_tail_0", pos)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // ORA_CONNECT ORA_TO (ORA_CURRENT_USER | SQL_USER_REFERENCE identified_by_clause dblink_authentication?) | dblink_authentication
  private static boolean create_database_link_statement_tail_0_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_link_statement_tail_0_0")) return false;
    boolean result;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder);
    // CONNECT TO is tried first; dblink_authentication is tried only if that branch reports no
    // match.
    result = create_database_link_statement_tail_0_0_0(builder, level + 1);
    if (!result) result = OraDdl2Parsing.dblink_authentication(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, m, null, result);
    return result;
  }

  /* ********************************************************** */
  // ORA_CONNECT ORA_TO (ORA_CURRENT_USER | SQL_USER_REFERENCE identified_by_clause dblink_authentication?)
  private static boolean create_database_link_statement_tail_0_0_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_link_statement_tail_0_0_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0);
    result = OraGeneratedParserUtil.consumeTokens(builder, 1, OraTypes.ORA_CONNECT, OraTypes.ORA_TO);
    // The pin is set once CONNECT TO is consumed. After that, a bad user part is an error inside
    // this branch, not a cue to try dblink_authentication.
    pinned = result;
    result = result && create_database_link_statement_tail_0_0_0_2(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    // A pinned section counts as matched even when its tail failed. Line 27 then skips the other
    // alternative, and the repetition loop keeps going.
    return result || pinned;
  }

  /* ********************************************************** */
  // ORA_CURRENT_USER | SQL_USER_REFERENCE identified_by_clause dblink_authentication?
  private static boolean create_database_link_statement_tail_0_0_0_2(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_link_statement_tail_0_0_0_2")) return false;
    boolean result;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder);
    // CURRENT_USER is a bare keyword and needs no IDENTIFIED BY; only the named-user form goes on
    // to line 52.
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_CURRENT_USER);
    if (!result) result = create_database_link_statement_tail_0_0_0_2_1(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, m, null, result);
    return result;
  }

  /* ********************************************************** */
  // SQL_USER_REFERENCE identified_by_clause dblink_authentication?
  private static boolean create_database_link_statement_tail_0_0_0_2_1(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_link_statement_tail_0_0_0_2_1")) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0);
    result = OraGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    // The pin is set once a user reference is found, so a missing or broken identified_by_clause
    // is reported here rather than undoing the user name.
    pinned = result;
    result = result && OraGeneratedParserUtil.report_error_(builder, OraOtherParsing.identified_by_clause(builder, level + 1));
    // The optional tail is parsed even if identified_by_clause failed (pinned && ... && result).
    // Recovery can then continue, while result still carries the earlier failure.
    result = pinned && create_database_link_statement_tail_0_0_0_2_1_2(builder, level + 1) && result;
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // dblink_authentication?
  private static boolean create_database_link_statement_tail_0_0_0_2_1_2(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_link_statement_tail_0_0_0_2_1_2")) return false;
    // The return value is ignored because the clause is optional; this wrapper always succeeds.
    OraDdl2Parsing.dblink_authentication(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // (ORA_USING string)?
  private static boolean create_database_link_statement_tail_1(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_link_statement_tail_1")) return false;
    // USING plus string is optional, so its outcome does not affect this method's result.
    create_database_link_statement_tail_1_0(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_USING string
  private static boolean create_database_link_statement_tail_1_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_link_statement_tail_1_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0);
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_USING);
    // Once USING is consumed, a missing string is an error in this section rather than a silent
    // absence of the clause.
    pinned = result;
    result = result && OraGeneratedParserUtil.parseString(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ORA_CREATE ORA_DATABASE (!database_option DATABASE_REFERENCE)? database_option*
  public static boolean create_database_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_statement")) return false;
    // This is a cheap first-token check that rejects other statements before any marker is opened.
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_DATABASE_STATEMENT, null);
    // The pin here is 0; the section is pinned at line 109 instead.
    result = OraGeneratedParserUtil.consumeTokens(builder, 0, OraTypes.ORA_CREATE, OraTypes.ORA_DATABASE);
    result = result && create_database_statement_2(builder, level + 1);
    // create_database_statement_2 always returns true. The pin is therefore in effect just the
    // result of CREATE DATABASE, and a bad option list cannot undo the statement.
    pinned = result;
    result = result && create_database_statement_3(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // (!database_option DATABASE_REFERENCE)?
  private static boolean create_database_statement_2(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_statement_2")) return false;
    create_database_statement_2_0(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // !database_option DATABASE_REFERENCE
  private static boolean create_database_statement_2_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_statement_2_0")) return false;
    boolean result;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder);
    result = create_database_statement_2_0_0(builder, level + 1);
    // The name is read only when the lookahead at line 129 succeeded, i.e. the next tokens do not
    // start a database_option. This keeps an option keyword right after CREATE DATABASE from being
    // taken as the database name.
    result = result && OraGeneratedParserUtil.parseReference(builder, level + 1, OraElementTypes.Extra.ORA_DATABASE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder, m, null, result);
    return result;
  }

  /* ********************************************************** */
  // !database_option
  private static boolean create_database_statement_2_0_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_statement_2_0_0")) return false;
    boolean result;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 16);
    // This is a negative lookahead: it succeeds exactly when database_option does not match here.
    result = !database_option(builder, level + 1);
    // Pin is always false here, so a failed lookahead never counts as matched.
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // database_option*
  private static boolean create_database_statement_3(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_statement_3")) return false;
    while (true) {
      int pos = OraGeneratedParserUtil.current_position_(builder);
      // Options may come in any order and may repeat; the grammar places no limit on either.
      if (!database_option(builder, level + 1)) break;
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_database_statement_3", pos)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // ORA_CREATE ORA_DIMENSION DIMENSION_REFERENCE dimension_option*
  public static boolean create_dimension_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_dimension_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_DIMENSION_STATEMENT, null);
    // The pin is set on CREATE DIMENSION, so from here on the statement is an
    // ORA_CREATE_DIMENSION_STATEMENT even if the name is missing.
    result = OraGeneratedParserUtil.consumeTokens(builder, 2, OraTypes.ORA_CREATE, OraTypes.ORA_DIMENSION);
    pinned = result;
    result = result && OraGeneratedParserUtil.report_error_(builder, OraGeneratedParserUtil.parseReference(builder, level + 1, OraElementTypes.Extra.ORA_DIMENSION_REFERENCE));
    // Dimension options are still parsed after a bad or missing name; result keeps the name
    // failure.
    result = pinned && create_dimension_statement_3(builder, level + 1) && result;
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // dimension_option*
  private static boolean create_dimension_statement_3(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_dimension_statement_3")) return false;
    while (true) {
      int pos = OraGeneratedParserUtil.current_position_(builder);
      if (!dimension_option(builder, level + 1)) break;
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_dimension_statement_3", pos)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // (ORA_CREATE ORA_DIRECTORY | ORA_CREATE or_replace ORA_DIRECTORY) DIRECTORY_REFERENCE ORA_AS string
  public static boolean create_directory_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_directory_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_DIRECTORY_STATEMENT, null);
    // The pin is set after either header form, so a missing name, AS or string is reported inside
    // this statement.
    result = create_directory_statement_0(builder, level + 1);
    pinned = result;
    result = result && OraGeneratedParserUtil.report_error_(builder, OraGeneratedParserUtil.parseReference(builder, level + 1, OraElementTypes.Extra.ORA_DIRECTORY_REFERENCE));
    // AS is checked even if the reference failed at line 194. This way a later string can still be
    // consumed and flagged in place.
    result = pinned && OraGeneratedParserUtil.report_error_(builder, OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_AS)) && result;
    result = pinned && OraGeneratedParserUtil.parseString(builder, level + 1) && result;
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ORA_CREATE
  //                      ORA_DIRECTORY |
  //                      ORA_CREATE or_replace ORA_DIRECTORY
  private static boolean create_directory_statement_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_directory_statement_0")) return false;
    boolean result;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder);
    // The plain CREATE DIRECTORY is tried first. The OR REPLACE form at line 210 is the fallback
    // when the second token is not DIRECTORY.
    result = OraGeneratedParserUtil.parseTokens(builder, 2, OraTypes.ORA_CREATE, OraTypes.ORA_DIRECTORY);
    if (!result) result = create_directory_statement_0_1(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, m, null, result);
    return result;
  }

  /* ********************************************************** */
  // ORA_CREATE or_replace ORA_DIRECTORY
  private static boolean create_directory_statement_0_1(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_directory_statement_0_1")) return false;
    boolean result;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder);
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_CREATE);
    result = result && or_replace(builder, level + 1);
    // All three parts must match; any failure makes this alternative fail as a whole through its
    // section.
    result = result && OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_DIRECTORY);
    OraGeneratedParserUtil.exit_section_(builder, m, null, result);
    return result;
  }

  /* ********************************************************** */
  // ORA_CREATE ORA_DISKGROUP DISKGROUP_REFERENCE ((ORA_HIGH | ORA_NORMAL | ORA_EXTERNAL) ORA_REDUNDANCY)? disk_clause_part*
  public static boolean create_diskgroup_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_diskgroup_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_DISKGROUP_STATEMENT, null);
    result = OraGeneratedParserUtil.consumeTokens(builder, 2, OraTypes.ORA_CREATE, OraTypes.ORA_DISKGROUP);
    pinned = result;
    // Parsing goes on after a bad diskgroup name so that the redundancy and disk clauses still get
    // parsed.
    result = result && OraGeneratedParserUtil.report_error_(builder, OraGeneratedParserUtil.parseReference(builder, level + 1, OraElementTypes.Extra.ORA_DISKGROUP_REFERENCE));
    // create_diskgroup_statement_3 always returns true, so report_error_ here never sees a failure
    // from the optional clause itself.
    result = pinned && OraGeneratedParserUtil.report_error_(builder, create_diskgroup_statement_3(builder, level + 1)) && result;
    // Disk clauses repeat zero or more times, so an empty list still leaves result unchanged.
    result = pinned && create_diskgroup_statement_4(builder, level + 1) && result;
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ((ORA_HIGH | ORA_NORMAL | ORA_EXTERNAL) ORA_REDUNDANCY)?
  private static boolean create_diskgroup_statement_3(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_diskgroup_statement_3")) return false;
    create_diskgroup_statement_3_0(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // (ORA_HIGH | ORA_NORMAL | ORA_EXTERNAL) ORA_REDUNDANCY
  private static boolean create_diskgroup_statement_3_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_diskgroup_statement_3_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0);
    result = create_diskgroup_statement_3_0_0(builder, level + 1);
    // The pin is set on the level keyword, so HIGH, NORMAL or EXTERNAL without REDUNDANCY is an
    // error, not an absent clause.
    pinned = result;
    result = result && OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_REDUNDANCY);
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ORA_HIGH | ORA_NORMAL | ORA_EXTERNAL
  private static boolean create_diskgroup_statement_3_0_0(PsiBuilder builder, int level) {
    // This is a plain token choice with no section of its own; the caller's section at line 257
    // covers it.
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_diskgroup_statement_3_0_0")) return false;
    boolean result;
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_HIGH);
    if (!result) result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_NORMAL);
    if (!result) result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_EXTERNAL);
    return result;
  }

  /* ********************************************************** */
  // disk_clause_part*
  private static boolean create_diskgroup_statement_4(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_diskgroup_statement_4")) return false;
    while (true) {
      int pos = OraGeneratedParserUtil.current_position_(builder);
      // disk_clause_part may repeat any number of times; the guard on the next line ends the loop
      // if nothing is consumed.
      if (!disk_clause_part(builder, level + 1)) break;
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_diskgroup_statement_4", pos)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // ORA_CREATE ORA_EDITION EDITION_REFERENCE (ORA_AS ORA_CHILD ORA_OF EDITION_REFERENCE)?
  public static boolean create_edition_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_edition_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_EDITION_STATEMENT, null);
    result = OraGeneratedParserUtil.consumeTokens(builder, 2, OraTypes.ORA_CREATE, OraTypes.ORA_EDITION);
    pinned = result;
    result = result && OraGeneratedParserUtil.report_error_(builder, OraGeneratedParserUtil.parseReference(builder, level + 1, OraElementTypes.Extra.ORA_EDITION_REFERENCE));
    // The AS CHILD OF part is optional, so only a failed name at line 297 can make result false
    // here.
    result = pinned && create_edition_statement_3(builder, level + 1) && result;
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // (ORA_AS ORA_CHILD ORA_OF EDITION_REFERENCE)?
  private static boolean create_edition_statement_3(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_edition_statement_3")) return false;
    create_edition_statement_3_0(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_AS ORA_CHILD ORA_OF EDITION_REFERENCE
  private static boolean create_edition_statement_3_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_edition_statement_3_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0);
    result = OraGeneratedParserUtil.consumeTokens(builder, 1, OraTypes.ORA_AS, OraTypes.ORA_CHILD, OraTypes.ORA_OF);
    pinned = result;
    // After AS CHILD OF, the parent edition reference is required; its absence fails the pinned
    // section rather than dropping the clause.
    result = result && OraGeneratedParserUtil.parseReference(builder, level + 1, OraElementTypes.Extra.ORA_EDITION_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ORA_CREATE_FILE_DEST ORA_OP_EQ (ORA_NONE | string | DISKGROUP_REFERENCE)
  static boolean create_file_dest_clause(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_file_dest_clause")) return false;
    // This is a fast reject: the clause cannot begin with anything but CREATE_FILE_DEST.
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE_FILE_DEST)) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0);
    result = OraGeneratedParserUtil.consumeTokens(builder, 1, OraTypes.ORA_CREATE_FILE_DEST, OraTypes.ORA_OP_EQ);
    pinned = result;
    result = result && create_file_dest_clause_2(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ORA_NONE | string | DISKGROUP_REFERENCE
  private static boolean create_file_dest_clause_2(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_file_dest_clause_2")) return false;
    boolean result;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder);
    // The alternatives are tried in order: NONE, then a string literal, then a diskgroup
    // reference. The first match wins.
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_NONE);
    if (!result) result = OraGeneratedParserUtil.parseString(builder, level + 1);
    if (!result) result = OraGeneratedParserUtil.parseReference(builder, level + 1, OraElementTypes.Extra.ORA_DISKGROUP_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder, m, null, result);
    return result;
  }

  /* ********************************************************** */
  // ORA_CREATE ORA_FLASHBACK ORA_ARCHIVE ORA_DEFAULT? FLASHBACK_ARCHIVE_REFERENCE ORA_TABLESPACE SQL_TABLESPACE_REFERENCE flashback_archive_quota? flashback_archive_retention
  public static boolean create_flashback_archive_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_flashback_archive_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_FLASHBACK_ARCHIVE_STATEMENT, null);
    // The pin is set on CREATE FLASHBACK ARCHIVE; everything after it is parsed with error
    // recovery, in the order the grammar lists.
    result = OraGeneratedParserUtil.consumeTokens(builder, 2, OraTypes.ORA_CREATE, OraTypes.ORA_FLASHBACK, OraTypes.ORA_ARCHIVE);
    pinned = result;
    result = result && OraGeneratedParserUtil.report_error_(builder, create_flashback_archive_statement_3(builder, level + 1));
    result = pinned && OraGeneratedParserUtil.report_error_(builder, OraGeneratedParserUtil.parseReference(builder, level + 1, OraElementTypes.Extra.ORA_FLASHBACK_ARCHIVE_REFERENCE)) && result;
    result = pinned && OraGeneratedParserUtil.report_error_(builder, OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_TABLESPACE)) && result;
    result = pinned && OraGeneratedParserUtil.report_error_(builder, OraGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE)) && result;
    // The quota is optional, but the retention at line 365 is required and is parsed even if
    // earlier parts failed.
    result = pinned && OraGeneratedParserUtil.report_error_(builder, create_flashback_archive_statement_7(builder, level + 1)) && result;
    result = pinned && OraDdl2Parsing.flashback_archive_retention(builder, level + 1) && result;
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ORA_DEFAULT?
  private static boolean create_flashback_archive_statement_3(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_flashback_archive_statement_3")) return false;
    // DEFAULT may be absent; the token is consumed only when present.
    OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_DEFAULT);
    return true;
  }

  /* ********************************************************** */
  // flashback_archive_quota?
  private static boolean create_flashback_archive_statement_7(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_flashback_archive_statement_7")) return false;
    // The quota clause is optional; its result is ignored.
    OraDdl2Parsing.flashback_archive_quota(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // create index header, SQL_INDEX_REFERENCE, then the remaining index parts
  public static boolean create_index_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_index_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_INDEX_STATEMENT, null);
    // The pin is set once the index header matched, so a missing index name is reported inside
    // ORA_CREATE_INDEX_STATEMENT.
    result = create_index_statement_0(builder, level + 1);
    pinned = result;
    result = result && OraGeneratedParserUtil.report_error_(builder, OraGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    // Each remaining part is attempted even after an earlier one failed, and result accumulates
    // the first failure.
    result = pinned && OraGeneratedParserUtil.report_error_(builder, create_index_statement_2(builder, level + 1)) && result;
    result = pinned && OraGeneratedParserUtil.report_error_(builder, create_index_statement_3(builder, level + 1)) && result;
    result = pinned && create_index_statement_4(builder, level + 1) && result;
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ORA_CREATE ORA_INDEX | create_index_statement_0_1
  private static boolean create_index_statement_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_index_statement_0")) return false;
    boolean result;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder);
    // CREATE INDEX is tried first; create_index_statement_0_1 is the fallback header form.
    result = OraGeneratedParserUtil.parseTokens(builder, 2, OraTypes.ORA_CREATE, OraTypes.ORA_INDEX);
    if (!result) result = create_index_statement_0_1(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, m, null, result);
    return result;
  }

  // ORA_CREATE (ORA_UNIQUE | ORA_BITMAP | ORA_SEARCH) ORA_INDEX
  private static boolean create_index_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_0_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CREATE);
    r = r && create_index_statement_0_1_1(b, l + 1);
    // The pin falls after the UNIQUE/BITMAP/SEARCH modifier. "CREATE UNIQUE" without INDEX still
    // returns true, with an error. A plain "CREATE INDEX" has no modifier, so p stays false and
    // the marker rolls back to leave the tokens unconsumed.
    p = r;
    r = r && consumeToken(b, ORA_INDEX);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_UNIQUE | ORA_BITMAP | ORA_SEARCH
  private static boolean create_index_statement_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_0_1_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_UNIQUE);
    if (!r) r = consumeToken(b, ORA_BITMAP);
    if (!r) r = consumeToken(b, ORA_SEARCH);
    return r;
  }

  // cluster_index_clause | table_index_clause
  private static boolean create_index_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_2")) return false;
    boolean r;
    r = cluster_index_clause(b, l + 1);
    if (!r) r = table_index_clause(b, l + 1);
    return r;
  }

  // (ORA_UNUSABLE | ORA_USABLE)?
  private static boolean create_index_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_3")) return false;
    // The result is ignored on purpose. An absent optional part is a success, and a failed attempt
    // has already rolled itself back.
    create_index_statement_3_0(b, l + 1);
    return true;
  }

  // ORA_UNUSABLE | ORA_USABLE
  private static boolean create_index_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_3_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_UNUSABLE);
    if (!r) r = consumeToken(b, ORA_USABLE);
    return r;
  }

  // (ORA_FOR ORA_JSON)?
  private static boolean create_index_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_4")) return false;
    // With a pin of 1, FOR commits: FOR without JSON is reported as an error yet still counts as a
    // match. Input without FOR consumes nothing.
    parseTokens(b, 1, ORA_FOR, ORA_JSON);
    return true;
  }

  /* ********************************************************** */
  // (ORA_CREATE ORA_INDEXTYPE | ORA_CREATE or_replace ORA_INDEXTYPE) indextype_reference
  //   ORA_FOR operator_prototype_list using_type_clause
  //   (ORA_WITH ORA_LOCAL ORA_RANGE? ORA_PARTITION)? storage_table_clause?
  public static boolean create_indextype_statement(PsiBuilder b, int l) {
    // The depth l grows by one per nested rule. When the guard trips, the whole statement fails
    // instead of overflowing the stack on deeply nested input.
    if (!recursion_guard_(b, l, "create_indextype_statement")) return false;
    // This is a cheap look-ahead. Input not starting with CREATE is rejected before any marker is
    // opened, so other statement parsers can be tried at no cost.
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_INDEXTYPE_STATEMENT, null);
    r = create_indextype_statement_0(b, l + 1);
    // The statement is pinned once the CREATE ... INDEXTYPE head matches. From here on the node is
    // kept and the method returns true even if later parts are missing.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, OraElementTypes.Extra.ORA_INDEXTYPE_REFERENCE));
    // In `p && X && r`, X still runs while pinned even after an earlier part failed. That lets
    // FOR, the operator list and the using clause be parsed and reported one by one rather than
    // abandoned at the first gap.
    r = p && report_error_(b, consumeToken(b, ORA_FOR)) && r;
    r = p && report_error_(b, operator_prototype_list(b, l + 1)) && r;
    r = p && report_error_(b, using_type_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_indextype_statement_5(b, l + 1)) && r;
    // The optional tail always returns true, so only earlier failures can clear r. This last
    // element is not wrapped in report_error_ because exit_section_ reports a failure at the end.
    r = p && create_indextype_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_CREATE ORA_INDEXTYPE | ORA_CREATE or_replace ORA_INDEXTYPE
  private static boolean create_indextype_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // The pin of 2 equals the token count, so nothing is committed until both tokens match. A bare
    // CREATE followed by OR REPLACE rolls back, and the next alternative can start again from
    // CREATE.
    boolean r = parseTokens(b, 2, ORA_CREATE, ORA_INDEXTYPE);
    if (!r) r = create_indextype_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_CREATE or_replace ORA_INDEXTYPE
  private static boolean create_indextype_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ORA_INDEXTYPE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_WITH ORA_LOCAL ORA_RANGE? ORA_PARTITION)?
  private static boolean create_indextype_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_5")) return false;
    create_indextype_statement_5_0(b, l + 1);
    return true;
  }

  // ORA_WITH ORA_LOCAL ORA_RANGE? ORA_PARTITION
  private static boolean create_indextype_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_5_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // WITH LOCAL is treated as the pinned head. If PARTITION is then missing, the clause is still
    // accepted and the error is reported there.
    r = consumeTokens(b, 1, ORA_WITH, ORA_LOCAL);
    p = r;
    // RANGE is optional and always yields true, so this never clears r. The report_error_ wrapper
    // only keeps the sequence shape shared with the other pinned rules.
    r = r && report_error_(b, create_indextype_statement_5_0_2(b, l + 1));
    r = p && consumeToken(b, ORA_PARTITION) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_RANGE?
  private static boolean create_indextype_statement_5_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_5_0_2")) return false;
    consumeToken(b, ORA_RANGE);
    return true;
  }

  // storage_table_clause?
  private static boolean create_indextype_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_6")) return false;
    storage_table_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (ORA_CREATE ORA_JAVA | ORA_CREATE or_replace? (ORA_AND (ORA_RESOLVE | ORA_COMPILE))? ORA_NOFORCE? ORA_JAVA)
  //   ((ORA_SOURCE | ORA_RESOURCE) ORA_NAMED java_reference | ORA_CLASS (ORA_SCHEMA schema_reference)?)
  //   invoker_rights_clause? java_resolver_clause?
  //   (ORA_USING (ORA_BFILE ORA_LEFT_PAREN directory_reference ORA_COMMA string ORA_RIGHT_PAREN
  //               | (ORA_CLOB | ORA_BLOB | ORA_BFILE) any_query_expression | key_for_BLOB)
  //   | ORA_AS string)
  public static boolean create_java_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    // _NONE_ with an element type means the node is only created when exit_section_ sees success
    // or a pin. An unpinned failure leaves no node and no consumed tokens.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_JAVA_STATEMENT, null);
    r = create_java_statement_0(b, l + 1);
    p = r;
    // The first element after the pinned head uses `r && ...`, not `p && ...`. If the head failed,
    // p is also false and nothing after it runs.
    r = r && report_error_(b, create_java_statement_1(b, l + 1));
    r = p && report_error_(b, create_java_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, create_java_statement_3(b, l + 1)) && r;
    r = p && create_java_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_CREATE ORA_JAVA | ORA_CREATE or_replace? (ORA_AND (ORA_RESOLVE | ORA_COMPILE))? ORA_NOFORCE? ORA_JAVA
  private static boolean create_java_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // The short CREATE JAVA form is tried first. The longer form below also accepts CREATE JAVA,
    // because every part between the two tokens is optional.
    boolean r = parseTokens(b, 2, ORA_CREATE, ORA_JAVA);
    if (!r) r = create_java_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_CREATE or_replace? (ORA_AND (ORA_RESOLVE | ORA_COMPILE))? ORA_NOFORCE? ORA_JAVA
  private static boolean create_java_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_0_1")) return false;
    // This plain section has no pin, so any missing token rolls the whole alternative back to
    // CREATE.
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_CREATE);
    r = r && create_java_statement_0_1_1(b, l + 1);
    r = r && create_java_statement_0_1_2(b, l + 1);
    r = r && create_java_statement_0_1_3(b, l + 1);
    r = r && consumeToken(b, ORA_JAVA);
    exit_section_(b, m, null, r);
    return r;
  }

  // or_replace?
  private static boolean create_java_statement_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_0_1_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  // (ORA_AND (ORA_RESOLVE | ORA_COMPILE))?
  private static boolean create_java_statement_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_0_1_2")) return false;
    create_java_statement_0_1_2_0(b, l + 1);
    return true;
  }

  // ORA_AND (ORA_RESOLVE | ORA_COMPILE)
  private static boolean create_java_statement_0_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_0_1_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_AND);
    p = r;
    // AND pins this optional group. AND followed by neither RESOLVE nor COMPILE gives an error but
    // keeps the group, and the caller's NOFORCE and JAVA checks continue after it.
    r = r && create_java_statement_0_1_2_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_RESOLVE | ORA_COMPILE
  private static boolean create_java_statement_0_1_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_0_1_2_0_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_RESOLVE);
    if (!r) r = consumeToken(b, ORA_COMPILE);
    return r;
  }

  // ORA_NOFORCE?
  private static boolean create_java_statement_0_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_0_1_3")) return false;
    consumeToken(b, ORA_NOFORCE);
    return true;
  }

  // (ORA_SOURCE | ORA_RESOURCE) ORA_NAMED java_reference | ORA_CLASS (ORA_SCHEMA schema_reference)?
  private static boolean create_java_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = create_java_statement_1_0(b, l + 1);
    if (!r) r = create_java_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_SOURCE | ORA_RESOURCE) ORA_NAMED java_reference
  private static boolean create_java_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = create_java_statement_1_0_0(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_NAMED));
    // The reference is attempted even when NAMED was missing, as long as SOURCE or RESOURCE pinned
    // the rule.
    r = p && parseReference(b, l + 1, OraElementTypes.Extra.ORA_JAVA_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_SOURCE | ORA_RESOURCE
  private static boolean create_java_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_1_0_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_SOURCE);
    if (!r) r = consumeToken(b, ORA_RESOURCE);
    return r;
  }

  // ORA_CLASS (ORA_SCHEMA schema_reference)?
  private static boolean create_java_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_1_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CLASS);
    p = r;
    r = r && create_java_statement_1_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_SCHEMA schema_reference)?
  private static boolean create_java_statement_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_1_1_1")) return false;
    create_java_statement_1_1_1_0(b, l + 1);
    return true;
  }

  // ORA_SCHEMA schema_reference
  private static boolean create_java_statement_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_1_1_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_SCHEMA);
    p = r;
    // SCHEMA pins, so SCHEMA without a following reference is an error inside this group. The
    // enclosing CLASS alternative still succeeds.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // invoker_rights_clause?
  private static boolean create_java_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_2")) return false;
    // This clause lives in another parser class. It is optional here, so its result is ignored.
    OraDdl2Parsing.invoker_rights_clause(b, l + 1);
    return true;
  }

  // java_resolver_clause?
  private static boolean create_java_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_3")) return false;
    java_resolver_clause(b, l + 1);
    return true;
  }

  // ORA_USING (...) | ORA_AS string
  private static boolean create_java_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_4")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // The USING form is tried before AS. Each alternative pins on its first keyword, so once USING
    // or AS is consumed the other branch is never tried.
    boolean r = create_java_statement_4_0(b, l + 1);
    if (!r) r = create_java_statement_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_USING (ORA_BFILE ORA_LEFT_PAREN directory_reference ORA_COMMA string ORA_RIGHT_PAREN
  //            | (ORA_CLOB | ORA_BLOB | ORA_BFILE) any_query_expression | key_for_BLOB)
  private static boolean create_java_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_4_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_USING);
    p = r;
    r = r && create_java_statement_4_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_BFILE ORA_LEFT_PAREN directory_reference ORA_COMMA string ORA_RIGHT_PAREN
  //   | (ORA_CLOB | ORA_BLOB | ORA_BFILE) any_query_expression | key_for_BLOB
  private static boolean create_java_statement_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_4_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Alternative order matters. The parenthesised BFILE form is tried before the BFILE query
    // form, and both begin with BFILE.
    boolean r = create_java_statement_4_0_1_0(b, l + 1);
    if (!r) r = create_java_statement_4_0_1_1(b, l + 1);
    if (!r) r = consumeToken(b, "key_for_BLOB");
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_BFILE ORA_LEFT_PAREN directory_reference ORA_COMMA string ORA_RIGHT_PAREN
  private static boolean create_java_statement_4_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_4_0_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_BFILE, ORA_LEFT_PAREN);
    p = r;
    // After BFILE, the directory reference, comma, string and closing paren are each attempted and
    // reported separately, so one missing piece does not hide errors in the rest.
    r = r && report_error_(b, parseReference(b, l + 1, OraElementTypes.Extra.ORA_DIRECTORY_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ORA_COMMA)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_CLOB | ORA_BLOB | ORA_BFILE) any_query_expression
  private static boolean create_java_statement_4_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_4_0_1_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = create_java_statement_4_0_1_1_0(b, l + 1);
    p = r; // pin = 1
    r = r && OraDmlParsing.any_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_CLOB | ORA_BLOB | ORA_BFILE
  private static boolean create_java_statement_4_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_4_0_1_1_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_CLOB);
    if (!r) r = consumeToken(b, ORA_BLOB);
    if (!r) r = consumeToken(b, ORA_BFILE);
    return r;
  }

  // ORA_AS string
  private static boolean create_java_statement_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_4_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_AS);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (ORA_CREATE ORA_LIBRARY | ORA_CREATE or_replace ORA_LIBRARY)
  //   library_reference is_as string ...
  public static boolean create_library_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_library_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_LIBRARY_STATEMENT, null);
    r = create_library_statement_0(b, l + 1);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LIBRARY_REFERENCE));
    // As in the other statements, each part after the pinned head runs while p holds, and its
    // failure is reported at its own position.
    r = p && report_error_(b, is_as(b, l + 1)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && create_library_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_CREATE ORA_LIBRARY | ORA_CREATE or_replace ORA_LIBRARY
  private static boolean create_library_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_library_statement_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // The pin covers both tokens so CREATE alone does not commit. This lets the OR REPLACE
    // alternative retry from CREATE.
    boolean r = parseTokens(b, 2, ORA_CREATE, ORA_LIBRARY);
    if (!r) r = create_library_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // CREATE [OR REPLACE] [EDITIONABLE | NONEDITIONABLE] LIBRARY
  private static boolean create_library_statement_0_1(PsiBuilder b,int l) {
    // Each nested call passes l+1, so the guard can stop runaway nesting by failing the rule
    // instead of overflowing the stack.
    if (!recursion_guard_(b,l,"create_library_statement_0_1")) return false;
    // This is a plain section, so if any step fails, exit_section_ rolls back every token consumed
    // since here, including CREATE.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b,ORA_CREATE);
    r = r && create_library_statement_0_1_1(b,l+1);
    r = r && create_library_statement_0_1_2(b,l+1);
    r = r && consumeToken(b,ORA_LIBRARY);
    exit_section_(b,m,null,r);
    return r;
  }

  // [OR REPLACE]
  private static boolean create_library_statement_0_1_1(PsiBuilder b,int l) {
    // The optional part is always reported as matched, even when neither OR nor REPLACE is
    // present.
    if (!recursion_guard_(b,l,"create_library_statement_0_1_1")) return false;
    or_replace(b,l+1);
    return true;
  }

  // [EDITIONABLE | NONEDITIONABLE]
  private static boolean create_library_statement_0_1_2(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_library_statement_0_1_2")) return false;
    editionable_or_not(b,l+1);
    return true;
  }

  // [AGENT string]
  private static boolean create_library_statement_4(PsiBuilder b,int l) {
    // Always succeeds, because the AGENT clause may be absent.
    if (!recursion_guard_(b,l,"create_library_statement_4")) return false;
    create_library_statement_4_0(b,l+1);
    return true;
  }

  // AGENT string
  private static boolean create_library_statement_4_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_library_statement_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b,l,_NONE_);
    // AGENT pins the clause. Once AGENT is consumed, a missing string is reported as an error, but
    // the clause still returns true and AGENT is not given back.
    p = r = consumeToken(b,ORA_AGENT);
    r = r && parseString(b,l+1);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // CREATE MATERIALIZED VIEW LOG mv_log_on_clause (physical_attribute | TABLESPACE tablespace_reference | logging_clause | CACHE | NOCACHE)*
  //   parallel_clause? table_partitioning_clause? materialized_view_log_with_options_clause? mv_log_purge_clause? for_refresh_clause?
  public static boolean create_materialized_view_log_statement(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_log_statement")) return false;
    // Quick reject so that inputs not starting with CREATE never open a section.
    if (!nextTokenIs(b,ORA_CREATE)) return false;
    Marker m = enter_section_(b,l,_NONE_,ORA_STATEMENT,null);
    boolean r, p;
    // p records whether all four keywords matched. Once p is set, the statement is kept even if
    // the later parts fail.
    p = r = consumeTokens(b,4,ORA_CREATE,ORA_MATERIALIZED,ORA_VIEW,ORA_LOG);
    r = r && report_error_(b,mv_log_on_clause(b,l+1));
    // Each later part is still attempted after an earlier one has failed, as long as p holds. r
    // only collects whether every part succeeded, and report_error_ records the failures.
    r = p && report_error_(b,create_materialized_view_log_statement_5(b,l+1)) && r;
    r = p && report_error_(b,create_materialized_view_log_statement_6(b,l+1)) && r;
    r = p && report_error_(b,create_materialized_view_log_statement_7(b,l+1)) && r;
    r = p && report_error_(b,create_materialized_view_log_statement_8(b,l+1)) && r;
    r = p && report_error_(b,create_materialized_view_log_statement_9(b,l+1)) && r;
    r = p && create_materialized_view_log_statement_10(b,l+1) && r;
    exit_section_(b,l,m,r,p,null);
    // A pinned statement returns true even with errors, so the caller does not backtrack over the
    // consumed keywords.
    return r || p;
  }

  // (physical_attribute | (TABLESPACE tablespace_reference) | logging_clause | CACHE | NOCACHE)*
  private static boolean create_materialized_view_log_statement_5(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_log_statement_5")) return false;
    int c;
    do {
      // The position is saved before each pass so the guard can see whether the pass consumed
      // anything.
      c = current_position_(b);
    } while (create_materialized_view_log_statement_5_0(b,l+1)
        && empty_element_parsed_guard_(b,"create_materialized_view_log_statement_5",c));
    return true;
  }

  // physical_attribute | (TABLESPACE tablespace_reference) | logging_clause | CACHE | NOCACHE
  private static boolean create_materialized_view_log_statement_5_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_log_statement_5_0")) return false;
    // Wraps the choice so a failed alternative leaves no consumed tokens behind.
    Marker m = enter_section_(b);
    boolean r;
    r = physical_attribute(b,l+1);
    if (!r) r = create_materialized_view_log_statement_5_0_1(b,l+1);
    if (!r) r = logging_clause(b,l+1);
    if (!r) r = create_materialized_view_log_statement_5_0_3(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  // TABLESPACE tablespace_reference
  private static boolean create_materialized_view_log_statement_5_0_1(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_log_statement_5_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b,ORA_TABLESPACE);
    r = r && parseReference(b,l+1,SQL_TABLESPACE_REFERENCE);
    exit_section_(b,m,null,r);
    return r;
  }

  // CACHE | NOCACHE
  private static boolean create_materialized_view_log_statement_5_0_3(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_log_statement_5_0_3")) return false;
    // No section is needed here: a failed single-token match consumes nothing.
    boolean r;
    r = consumeToken(b,ORA_CACHE);
    if (!r) r = consumeToken(b,ORA_NOCACHE);
    return r;
  }

  // parallel_clause?
  private static boolean create_materialized_view_log_statement_6(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_log_statement_6")) return false;
    parallel_clause(b,l+1);
    return true;
  }

  // table_partitioning_clause?
  private static boolean create_materialized_view_log_statement_7(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_log_statement_7")) return false;
    table_partitioning_clause(b,l+1);
    return true;
  }

  // materialized_view_log_with_options_clause?
  private static boolean create_materialized_view_log_statement_8(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_log_statement_8")) return false;
    materialized_view_log_with_options_clause(b,l+1);
    return true;
  }

  // mv_log_purge_clause?
  private static boolean create_materialized_view_log_statement_9(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_log_statement_9")) return false;
    mv_log_purge_clause(b,l+1);
    return true;
  }

  // for_refresh_clause?
  private static boolean create_materialized_view_log_statement_10(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_log_statement_10")) return false;
    for_refresh_clause(b,l+1);
    return true;
  }

  // (CREATE MATERIALIZED VIEW mv_reference | CREATE SNAPSHOT mv_reference) create_materialized_view_tail
  public static boolean create_materialized_view_statement(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_statement")) return false;
    if (!nextTokenIs(b,ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b,l,_NONE_,ORA_CREATE_MATERIALIZED_VIEW_STATEMENT,null);
    r = create_materialized_view_statement_0(b,l+1);
    // A matched header pins the whole statement. Errors in the tail are reported but never undo
    // the CREATE ... mv_reference part.
    p = r;
    r = r && create_materialized_view_tail(b,l+1);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // CREATE MATERIALIZED VIEW mv_reference | CREATE SNAPSHOT mv_reference
  private static boolean create_materialized_view_statement_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The first alternative commits after CREATE MATERIALIZED VIEW. For "CREATE SNAPSHOT s" it
    // fails at MATERIALIZED, its section rolls back CREATE, and the second alternative then
    // consumes CREATE SNAPSHOT s.
    r = create_materialized_view_statement_0_0(b,l+1);
    if (!r) r = create_materialized_view_statement_0_1(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  // CREATE MATERIALIZED VIEW mv_reference
  private static boolean create_materialized_view_statement_0_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_statement_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b,l,_NONE_);
    p = r = consumeTokens(b,3,ORA_CREATE,ORA_MATERIALIZED,ORA_VIEW);
    r = r && parseReference(b,l+1,SQL_MATERIALIZED_VIEW_REFERENCE);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // CREATE SNAPSHOT mv_reference
  private static boolean create_materialized_view_statement_0_1(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_statement_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b,l,_NONE_);
    p = r = consumeTokens(b,2,ORA_CREATE,ORA_SNAPSHOT);
    r = r && parseReference(b,l+1,SQL_MATERIALIZED_VIEW_REFERENCE);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // mat_view_column_alias_list? (OF type_element)? (mat_view_column_alias_list | scope_for_clause list)?
  //   (ON PREBUILT TABLE ... | (physical_property | materialized_view_property)*) (USING ...)? create_mv_refresh? (FOR UPDATE)?
  //   ... view_query_clause
  static boolean create_materialized_view_tail(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail")) return false;
    Marker m = enter_section_(b,l,_NONE_);
    boolean r, p;
    // create_materialized_view_tail_0 always returns true, so p is always true here. This rule
    // therefore never fails back to its caller; any missing pieces become reported errors instead.
    r = create_materialized_view_tail_0(b,l+1);
    p = r;
    r = r && report_error_(b,create_materialized_view_tail_1(b,l+1));
    r = p && report_error_(b,create_materialized_view_tail_2(b,l+1)) && r;
    r = p && report_error_(b,create_materialized_view_tail_3(b,l+1)) && r;
    r = p && report_error_(b,create_materialized_view_tail_4(b,l+1)) && r;
    r = p && report_error_(b,create_materialized_view_tail_5(b,l+1)) && r;
    r = p && report_error_(b,create_materialized_view_tail_6(b,l+1)) && r;
    r = p && report_error_(b,create_materialized_view_tail_7(b,l+1)) && r;
    r = p && report_error_(b,create_materialized_view_tail_8(b,l+1)) && r;
    // view_query_clause is the only required part of the tail, and it is tried last, after all the
    // optional clauses.
    r = p && view_query_clause(b,l+1) && r;
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // mat_view_column_alias_list?
  private static boolean create_materialized_view_tail_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_0")) return false;
    mat_view_column_alias_list(b,l+1);
    return true;
  }

  // (OF type_element)?
  private static boolean create_materialized_view_tail_1(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_1")) return false;
    create_materialized_view_tail_1_0(b,l+1);
    return true;
  }

  // OF type_element
  private static boolean create_materialized_view_tail_1_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b,l,_NONE_);
    // OF pins the clause, so OF without a valid type_element is still consumed and reported as an
    // error.
    p = r = consumeToken(b,ORA_OF);
    r = r && type_element(b,l+1);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // (mat_view_column_alias_list | scope_for_clause list)?
  private static boolean create_materialized_view_tail_2(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_2")) return false;
    create_materialized_view_tail_2_0(b,l+1);
    return true;
  }

  // mat_view_column_alias_list | scope_for_clause list
  private static boolean create_materialized_view_tail_2_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = mat_view_column_alias_list(b,l+1);
    // Tried only when no alias list matched at this position.
    if (!r) r = OraGeneratedParser.p_list(b,l+1,OraDdlParsing::scope_for_clause);
    exit_section_(b,m,null,r);
    return r;
  }

  // ON PREBUILT TABLE ... | (physical_property | materialized_view_property)*
  private static boolean create_materialized_view_tail_3(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // create_materialized_view_tail_3_1 always returns true, so this choice never fails. If ON
    // matched, the prebuilt branch returns true even when PREBUILT or TABLE is missing, and the
    // property loop is not tried.
    r = create_materialized_view_tail_3_0(b,l+1);
    if (!r) r = create_materialized_view_tail_3_1(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  // ON PREBUILT TABLE [with_without REDUCED PRECISION]
  private static boolean create_materialized_view_tail_3_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b,l,_NONE_);
    // The pin argument of 1 commits the branch once ON is consumed; missing PREBUILT or TABLE is
    // then reported as an error rather than undone.
    p = r = consumeTokens(b,1,ORA_ON,ORA_PREBUILT,ORA_TABLE);
    r = r && create_materialized_view_tail_3_0_3(b,l+1);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // [with_without REDUCED PRECISION]
  private static boolean create_materialized_view_tail_3_0_3(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_3_0_3")) return false;
    create_materialized_view_tail_3_0_3_0(b,l+1);
    return true;
  }

  // with_without REDUCED PRECISION
  private static boolean create_materialized_view_tail_3_0_3_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_3_0_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b,l,_NONE_);
    p = r = with_without(b,l+1);
    // A pin argument of -1 reports each missing keyword as an error after with_without has already
    // matched.
    r = r && report_error_(b,consumeTokens(b,-1,ORA_REDUCED,ORA_PRECISION));
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // (physical_property | materialized_view_property)*
  private static boolean create_materialized_view_tail_3_1(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_3_1")) return false;
    int c;
    do {
      c = current_position_(b);
    } while (create_materialized_view_tail_3_1_0(b,l+1)
        && empty_element_parsed_guard_(b,"create_materialized_view_tail_3_1",c));
    return true;
  }

  // physical_property | materialized_view_property
  private static boolean create_materialized_view_tail_3_1_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_3_1_0")) return false;
    // No section is needed here because nothing is consumed between the alternatives.
    boolean r;
    r = physical_property(b,l+1);
    if (!r) r = materialized_view_property(b,l+1);
    return r;
  }

  // [USING (INDEX (...) | NO INDEX)]
  private static boolean create_materialized_view_tail_4(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_4")) return false;
    create_materialized_view_tail_4_0(b,l+1);
    return true;
  }

  // USING (INDEX (...) | NO INDEX)
  private static boolean create_materialized_view_tail_4_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b,l,_NONE_);
    // USING pins the clause, so "USING" followed by neither INDEX nor NO INDEX is reported as an
    // error but still consumed.
    p = r = consumeToken(b,ORA_USING);
    r = r && create_materialized_view_tail_4_0_1(b,l+1);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // INDEX (...) | NO INDEX
  private static boolean create_materialized_view_tail_4_0_1(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_4_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_materialized_view_tail_4_0_1_0(b,l+1);
    // Tried only when INDEX did not match. The pin argument of 1 commits after NO, so NO without
    // INDEX is reported as an error.
    if (!r) r = parseTokens(b,1,ORA_NO,ORA_INDEX);
    exit_section_(b,m,null,r);
    return r;
  }

  // INDEX (physical_attribute | (TABLESPACE tablespace_reference))*
  private static boolean create_materialized_view_tail_4_0_1_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_4_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b,l,_NONE_);
    // INDEX pins, and the attribute loop after it always succeeds, so a bare "USING INDEX" is
    // accepted.
    p = r = consumeToken(b,ORA_INDEX);
    r = r && create_materialized_view_tail_4_0_1_0_1(b,l+1);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // (physical_attribute | (TABLESPACE tablespace_reference))*
  private static boolean create_materialized_view_tail_4_0_1_0_1(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_4_0_1_0_1")) return false;
    int c;
    do {
      c = current_position_(b);
    } while (create_materialized_view_tail_4_0_1_0_1_0(b,l+1)
        && empty_element_parsed_guard_(b,"create_materialized_view_tail_4_0_1_0_1",c));
    return true;
  }

  // physical_attribute | (TABLESPACE tablespace_reference)
  private static boolean create_materialized_view_tail_4_0_1_0_1_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_4_0_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = physical_attribute(b,l+1);
    if (!r) r = create_materialized_view_tail_4_0_1_0_1_0_1(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  // TABLESPACE tablespace_reference
  private static boolean create_materialized_view_tail_4_0_1_0_1_0_1(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_4_0_1_0_1_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b,l,_NONE_);
    p = r = consumeToken(b,ORA_TABLESPACE);
    r = r && parseReference(b,l+1,SQL_TABLESPACE_REFERENCE);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // [create_mv_refresh]
  private static boolean create_materialized_view_tail_5(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_5")) return false;
    create_mv_refresh(b,l+1);
    return true;
  }

  // (FOR UPDATE)?
  private static boolean create_materialized_view_tail_6(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_6")) return false;
    // The pin argument of 1 commits after FOR, so FOR without UPDATE is reported as an error while
    // the method still returns true.
    parseTokens(b,1,ORA_FOR,ORA_UPDATE);
    return true;
  }
  private static boolean create_materialized_view_tail_7(PsiBuilder b, int l) {
    // Returning false here only happens when the recursion depth l is over the limit. Every nested
    // call passes l + 1 so the depth keeps growing.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_tail_7")) return false;
    // The clause is optional, so its result is ignored and the method always succeeds, whether or
    // not anything was consumed.
    OraDdl2Parsing.evaluation_edition_clause(b, l + 1);
    return true;
  }

  private static boolean create_materialized_view_tail_8(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_tail_8")) return false;
    create_materialized_view_tail_8_0(b, l + 1);
    return true;
  }

  // enable_disable QUERY REWRITE unusable_editions_clause?
  private static boolean create_materialized_view_tail_8_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_tail_8_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = enable_disable(b, l + 1);
    p = r;
    // report_error_ records a missing QUERY REWRITE but still lets parsing move on to the optional
    // editions clause.
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeTokens(b, -1, ORA_QUERY, ORA_REWRITE));
    // The order of operands matters. p is checked first and r last, so the editions clause is
    // still parsed after a QUERY REWRITE error, as long as the section is pinned.
    r = p && create_materialized_view_tail_8_0_3(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A pinned section returns true even when r is false. This keeps callers from backtracking
    // into other alternatives after enable_disable was seen.
    return r || p;
  }

  // unusable_editions_clause?
  private static boolean create_materialized_view_tail_8_0_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_tail_8_0_3")) return false;
    OraDdl2Parsing.unusable_editions_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // REFRESH create_mv_refresh_item_clause* | NEVER REFRESH
  static boolean create_mv_refresh(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh")) return false;
    // This is a quick exit: unless the next token is NEVER or REFRESH, no marker is created and
    // nothing is consumed.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", ORA_NEVER, ORA_REFRESH)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = create_mv_refresh_0(b, l + 1);
    // This alternative is tried only after the REFRESH form has failed and its section has been
    // rolled back, so NEVER is still the current token.
    if (!r) r = parseTokens(b, 0, ORA_NEVER, ORA_REFRESH);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // REFRESH create_mv_refresh_item_clause*
  private static boolean create_mv_refresh_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, ORA_REFRESH);
    r = r && create_mv_refresh_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_mv_refresh_item_clause*
  private static boolean create_mv_refresh_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!create_mv_refresh_item_clause(b, l + 1)) break;
      // This stops the loop if an item succeeded without consuming anything. Otherwise such an
      // item would repeat forever at the same position.
      if (!empty_element_parsed_guard_(b, "create_mv_refresh_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // (FAST | COMPLETE | FORCE)
  //         | (ON (DEMAND | COMMIT))
  //         | (START WITH value_expression)
  //         | (NEXT value_expression)
  //         | (WITH (PRIMARY KEY | ROWID))
  //         | (USING ((ENFORCED | TRUSTED) CONSTRAINTS | (DEFAULT (MASTER | LOCAL)? ROLLBACK SEGMENT | (MASTER | LOCAL)? ROLLBACK SEGMENT rollback_segment_reference)*))
  static boolean create_mv_refresh_item_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = create_mv_refresh_item_clause_0(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_1(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_2(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_3(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_4(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_5(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FAST | COMPLETE | FORCE
  private static boolean create_mv_refresh_item_clause_0(PsiBuilder b, int l) {
    // No section is needed here. consumeToken advances only on a match, so a failure leaves the
    // builder where it was.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_FAST);
    if (!r) r = consumeToken(b, ORA_COMPLETE);
    if (!r) r = consumeToken(b, ORA_FORCE);
    return r;
  }

  // ON (DEMAND | COMMIT)
  private static boolean create_mv_refresh_item_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // ON alone pins this alternative. A missing DEMAND or COMMIT then becomes an error inside the
    // clause rather than a failed item.
    r = consumeToken(b, ORA_ON);
    p = r;
    r = r && create_mv_refresh_item_clause_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEMAND | COMMIT
  private static boolean create_mv_refresh_item_clause_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_1_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_DEMAND);
    if (!r) r = consumeToken(b, ORA_COMMIT);
    return r;
  }

  // START WITH value_expression
  private static boolean create_mv_refresh_item_clause_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_2")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // The whole alternative is pinned once START WITH is consumed. A bad or missing
    // value_expression is then reported here instead of ending the item loop.
    r = consumeTokens(b, 1, ORA_START, ORA_WITH);
    p = r;
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NEXT value_expression
  private static boolean create_mv_refresh_item_clause_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_3")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = consumeToken(b, ORA_NEXT);
    p = r;
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH (PRIMARY KEY | ROWID)
  private static boolean create_mv_refresh_item_clause_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_4")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = consumeToken(b, ORA_WITH);
    p = r;
    r = r && create_mv_refresh_item_clause_4_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PRIMARY KEY | ROWID
  private static boolean create_mv_refresh_item_clause_4_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_4_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = parseTokens(b, 1, ORA_PRIMARY, ORA_KEY);
    if (!r) r = consumeToken(b, ORA_ROWID);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // USING ((ENFORCED | TRUSTED) CONSTRAINTS | (DEFAULT (MASTER | LOCAL)? ROLLBACK SEGMENT | (MASTER | LOCAL)? ROLLBACK SEGMENT rollback_segment_reference)*)
  private static boolean create_mv_refresh_item_clause_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = consumeToken(b, ORA_USING);
    p = r;
    r = r && create_mv_refresh_item_clause_5_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ENFORCED | TRUSTED) CONSTRAINTS | (DEFAULT (MASTER | LOCAL)? ROLLBACK SEGMENT | (MASTER | LOCAL)? ROLLBACK SEGMENT rollback_segment_reference)*
  private static boolean create_mv_refresh_item_clause_5_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // The CONSTRAINTS form is tried first. Its section is rolled back on failure so the
    // rollback-segment repetition starts at the same token.
    r = create_mv_refresh_item_clause_5_1_0(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_5_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ENFORCED | TRUSTED) CONSTRAINTS
  private static boolean create_mv_refresh_item_clause_5_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = create_mv_refresh_item_clause_5_1_0_0(b, l + 1);
    p = r;
    r = r && consumeToken(b, ORA_CONSTRAINTS);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ENFORCED | TRUSTED
  private static boolean create_mv_refresh_item_clause_5_1_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_0_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_ENFORCED);
    if (!r) r = consumeToken(b, ORA_TRUSTED);
    return r;
  }

  // (DEFAULT (MASTER | LOCAL)? ROLLBACK SEGMENT | (MASTER | LOCAL)? ROLLBACK SEGMENT rollback_segment_reference)*
  private static boolean create_mv_refresh_item_clause_5_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!create_mv_refresh_item_clause_5_1_1_0(b, l + 1)) break;
      // This ends the repetition when an element made no progress. That matters because the second
      // element form below can succeed without consuming input.
      if (!empty_element_parsed_guard_(b, "create_mv_refresh_item_clause_5_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // DEFAULT (MASTER | LOCAL)? ROLLBACK SEGMENT | (MASTER | LOCAL)? ROLLBACK SEGMENT rollback_segment_reference
  private static boolean create_mv_refresh_item_clause_5_1_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = create_mv_refresh_item_clause_5_1_1_0_0(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_5_1_1_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT (MASTER | LOCAL)? ROLLBACK SEGMENT
  private static boolean create_mv_refresh_item_clause_5_1_1_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = consumeToken(b, ORA_DEFAULT);
    p = r;
    // DEFAULT pins this branch. The optional MASTER or LOCAL always succeeds, so report_error_
    // only passes true through.
    r = r && OraGeneratedParserUtil.report_error_(b, create_mv_refresh_item_clause_5_1_1_0_0_1(b, l + 1));
    // ROLLBACK SEGMENT is still attempted after DEFAULT even if r is already false, because only p
    // guards it.
    r = p && OraGeneratedParserUtil.report_error_(b, consumeTokens(b, -1, ORA_ROLLBACK, ORA_SEGMENT)) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (MASTER | LOCAL)?
  private static boolean create_mv_refresh_item_clause_5_1_1_0_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_0_1")) return false;
    create_mv_refresh_item_clause_5_1_1_0_0_1_0(b, l + 1);
    return true;
  }

  // MASTER | LOCAL
  private static boolean create_mv_refresh_item_clause_5_1_1_0_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_0_1_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_MASTER);
    if (!r) r = consumeToken(b, ORA_LOCAL);
    return r;
  }

  // (MASTER | LOCAL)? ROLLBACK SEGMENT rollback_segment_reference
  private static boolean create_mv_refresh_item_clause_5_1_1_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // The optional MASTER or LOCAL prefix always returns true. So p is true even when no token was
    // consumed, and this branch never returns false. The loop above relies on the empty-element
    // guard to stop.
    r = create_mv_refresh_item_clause_5_1_1_0_1_0(b, l + 1);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, consumeTokens(b, -1, ORA_ROLLBACK, ORA_SEGMENT));
    // The rollback segment reference is parsed whenever the branch is pinned, even after a missing
    // ROLLBACK SEGMENT was reported.
    r = p && OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (MASTER | LOCAL)?
  private static boolean create_mv_refresh_item_clause_5_1_1_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_1_0")) return false;
    create_mv_refresh_item_clause_5_1_1_0_1_0_0(b, l + 1);
    return true;
  }

  // MASTER | LOCAL
  private static boolean create_mv_refresh_item_clause_5_1_1_0_1_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_1_0_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_MASTER);
    if (!r) r = consumeToken(b, ORA_LOCAL);
    return r;
  }

  /* ********************************************************** */
  // (CREATE OPERATOR | CREATE or_replace OPERATOR) operator_reference binding_clause
  public static boolean create_operator_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_operator_statement")) return false;
    // This is a cheap check before creating a marker. Statements that don't start with CREATE are
    // rejected without touching the builder.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    // The section marker carries ORA_CREATE_OPERATOR_STATEMENT, so on exit the consumed tokens
    // become a node of that type.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_CREATE_OPERATOR_STATEMENT, null);
    r = create_operator_statement_0(b, l + 1);
    p = r;
    // After the header matches, a bad operator reference is only reported, and binding_clause is
    // still parsed.
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE));
    r = p && binding_clause(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE OPERATOR | CREATE or_replace OPERATOR
  private static boolean create_operator_statement_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_operator_statement_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // The plain CREATE OPERATOR form is tried first. If it fails, its section rolls back so the
    // or_replace form sees CREATE again.
    r = parseTokens(b, 2, ORA_CREATE, ORA_OPERATOR);
    if (!r) r = create_operator_statement_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CREATE or_replace OPERATOR
  private static boolean create_operator_statement_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_operator_statement_0_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ORA_OPERATOR);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (CREATE OUTLINE | CREATE or_replace? (PUBLIC | PRIVATE)? OUTLINE) outline_reference? followed by three further parts
  public static boolean create_outline_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement")) return false;
    // This is the same early exit as for operators: anything other than CREATE fails before a
    // marker is made.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_CREATE_OUTLINE_STATEMENT, null);
    r = create_outline_statement_0(b, l + 1);
    p = r;
    // Each later part runs while the header is pinned, even after an earlier part has failed. This
    // keeps errors local and the statement node intact.
    r = r && OraGeneratedParserUtil.report_error_(b, create_outline_statement_1(b, l + 1));
    r = p && OraGeneratedParserUtil.report_error_(b, create_outline_statement_2(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, create_outline_statement_3(b, l + 1)) && r;
    r = p && create_outline_statement_4(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE OUTLINE | CREATE or_replace? (PUBLIC | PRIVATE)? OUTLINE
  private static boolean create_outline_statement_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Both alternatives begin with CREATE. The short form must roll back fully on failure so the
    // longer form can start from CREATE.
    r = parseTokens(b, 2, ORA_CREATE, ORA_OUTLINE);
    if (!r) r = create_outline_statement_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CREATE or_replace? (PUBLIC | PRIVATE)? OUTLINE
  private static boolean create_outline_statement_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement_0_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, ORA_CREATE);
    // Both of the next two parts are optional wrappers that always return true. Only CREATE and
    // OUTLINE can make this alternative fail.
    r = r && create_outline_statement_0_1_1(b, l + 1);
    r = r && create_outline_statement_0_1_2(b, l + 1);
    r = r && consumeToken(b, ORA_OUTLINE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // or_replace?
  private static boolean create_outline_statement_0_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement_0_1_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  // (PUBLIC | PRIVATE)?
  private static boolean create_outline_statement_0_1_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement_0_1_2")) return false;
    create_outline_statement_0_1_2_0(b, l + 1);
    return true;
  }

  // PUBLIC | PRIVATE
  private static boolean create_outline_statement_0_1_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement_0_1_2_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_PUBLIC);
    if (!r) r = consumeToken(b, ORA_PRIVATE);
    return r;
  }

  // outline_reference?
  private static boolean create_outline_statement_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement_1")) return false;
    // The outline name may be omitted, so the result of parseReference is ignored.
    OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_OUTLINE_REFERENCE);
    return true;
  }
    // [ from [public | private] outline_reference ]
    private static boolean create_outline_statement_2(PsiBuilder b, int l) {
        // Optional clause: the inner result is ignored, so this always succeeds and consumes
        // nothing when FROM is absent.
        if (!recursion_guard_(b, l, "create_outline_statement_2")) return false;
        create_outline_statement_2_0(b, l + 1);
        return true;
    }

    // from [public | private] outline_reference
    private static boolean create_outline_statement_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_outline_statement_2_0")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = consumeToken(b, ORA_FROM);
        p = r; // pin = 1
        r = r && report_error_(b, create_outline_statement_2_0_1(b, l + 1));
        // p is checked before the sub-rule and r after it, so the reference is still parsed when
        // the modifier step failed; writing r && ... first would short-circuit and skip it.
        r = p && parseReference(b, l + 1, OraElementTypes.Extra.ORA_OUTLINE_REFERENCE) && r;
        // When p is set the section returns true even if r is false, so a partial FROM clause
        // stays in the tree with an error marker instead of being rolled back.
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean create_outline_statement_2_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_outline_statement_2_0_1")) return false;
        create_outline_statement_2_0_1_0(b, l + 1);
        return true;
    }

    private static boolean create_outline_statement_2_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_outline_statement_2_0_1_0")) return false;
        boolean r;
        r = consumeToken(b, ORA_PUBLIC);
        if (!r) r = consumeToken(b, ORA_PRIVATE);
        return r;
    }

    // [ for category_identifier ]
    private static boolean create_outline_statement_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_outline_statement_3")) return false;
        create_outline_statement_3_0(b, l + 1);
        return true;
    }

    // for category_identifier
    private static boolean create_outline_statement_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_outline_statement_3_0")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        // With pin 1, once FOR matches, a missing CATEGORY is reported but the call still
        // succeeds, and the identifier is then tried.
        r = consumeTokens(b, 1, ORA_FOR, ORA_CATEGORY);
        p = r; // pin = 1
        r = r && parseIdentifier(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [ on { select_statement | delete_statement | update_statement | insert_statement | create_table_statement } ]
    private static boolean create_outline_statement_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_outline_statement_4")) return false;
        create_outline_statement_4_0(b, l + 1);
        return true;
    }

    // on { select_statement | delete_statement | update_statement | insert_statement | create_table_statement }
    private static boolean create_outline_statement_4_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_outline_statement_4_0")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = consumeToken(b, ORA_ON);
        p = r; // pin = 1
        r = r && create_outline_statement_4_0_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // { select_statement | delete_statement | update_statement | insert_statement | create_table_statement }
    private static boolean create_outline_statement_4_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_outline_statement_4_0_1")) return false;
        boolean r;
        // Alternatives are tried in order and the first one that succeeds wins.
        r = OraDmlParsing.select_statement(b, l + 1);
        if (!r) r = OraDmlParsing.delete_statement(b, l + 1);
        if (!r) r = OraDmlParsing.update_statement(b, l + 1);
        if (!r) r = OraDmlParsing.insert_statement(b, l + 1);
        if (!r) r = create_table_statement(b, l + 1);
        return r;
    }

    // CREATE PLUGGABLE DATABASE database_reference { create_pdb_from_seed | create_pdb_clone | create_pdb_from_xml }
    public static boolean create_pdb_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pdb_statement")) return false;
        // Cheap lookahead rejects before any section opens unless CREATE is next, so sibling
        // CREATE rules can be tried in turn.
        if (!nextTokenIs(b, ORA_CREATE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_DATABASE_STATEMENT, null);
        // Pin 2 means CREATE PLUGGABLE commits to this rule. A missing DATABASE after it is
        // reported as an error and the call still succeeds.
        r = consumeTokens(b, 2, ORA_CREATE, ORA_PLUGGABLE, ORA_DATABASE);
        p = r; // pin = 1
        r = r && report_error_(b, parseReference(b, l + 1, OraElementTypes.Extra.ORA_DATABASE_REFERENCE));
        r = p && create_pdb_statement_4(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // from_seed | clone | from_xml
    private static boolean create_pdb_statement_4(PsiBuilder b, int l) {
        // The alternatives start with different tokens (ADMIN, FROM, AS or USING) and each checks
        // its own first token, so at most one gets past its lookahead.
        if (!recursion_guard_(b, l, "create_pdb_statement_4")) return false;
        boolean r;
        r = create_pdb_from_seed(b, l + 1);
        if (!r) r = create_pdb_clone(b, l + 1);
        if (!r) r = create_pdb_from_xml(b, l + 1);
        return r;
    }

    // FROM database_reference (pdb_clone_option)*
    static boolean create_pdb_clone(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pdb_clone")) return false;
        if (!nextTokenIs(b, ORA_FROM)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, ORA_FROM);
        p = r; // pin = 1
        r = r && report_error_(b, parseReference(b, l + 1, OraElementTypes.Extra.ORA_DATABASE_REFERENCE));
        r = p && create_pdb_clone_2(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean create_pdb_clone_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pdb_clone_2")) return false;
        while (true) {
            // Zero or more clone options. The position saved before each pass lets
            // empty_element_parsed_guard_ end the loop when an option succeeds without consuming
            // input, which would otherwise repeat forever.
            int c = current_position_(b);
            if (!pdb_clone_option(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "create_pdb_clone_2", c)) break;
        }
        return true;
    }

    // ADMIN USER user IDENTIFIED BY password (pdb_from_seed_option)*
    static boolean create_pdb_from_seed(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pdb_from_seed")) return false;
        if (!nextTokenIs(b, ORA_ADMIN)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeTokens(b, 1, ORA_ADMIN, ORA_USER);
        p = r; // pin = 1
        r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE));
        // Pin -1 reports each missing token of IDENTIFIED BY rather than stopping at the first
        // one, and the password is still parsed afterwards.
        r = p && report_error_(b, consumeTokens(b, -1, ORA_IDENTIFIED, ORA_BY)) && r;
        r = p && report_error_(b, OraOtherParsing.password_value(b, l + 1)) && r;
        r = p && create_pdb_from_seed_6(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean create_pdb_from_seed_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pdb_from_seed_6")) return false;
        while (true) {
            int c = current_position_(b);
            if (!pdb_from_seed_option(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "create_pdb_from_seed_6", c)) break;
        }
        return true;
    }

    // { AS CLONE USING | USING } filename (pdb_from_xml_option)*
    static boolean create_pdb_from_xml(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pdb_from_xml")) return false;
        if (!nextTokenIs(b, "", ORA_AS, ORA_USING)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = create_pdb_from_xml_0(b, l + 1);
        p = r; // pin = 1
        r = r && report_error_(b, parseString(b, l + 1));
        r = p && create_pdb_from_xml_2(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // AS CLONE USING | USING
    private static boolean create_pdb_from_xml_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pdb_from_xml_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        // AS pins this branch. After AS, a missing CLONE or USING is reported and the plain USING
        // alternative is not tried.
        r = parseTokens(b, 1, ORA_AS, ORA_CLONE, ORA_USING);
        if (!r) r = consumeToken(b, ORA_USING);
        // Unpinned section: if neither form matches, anything consumed is rolled back.
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean create_pdb_from_xml_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pdb_from_xml_2")) return false;
        while (true) {
            int c = current_position_(b);
            if (!pdb_from_xml_option(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "create_pdb_from_xml_2", c)) break;
        }
        return true;
    }

    // CREATE PFILE [= pfilename]
    // FROM { SPFILE[= spfilename] | MEMORY}
    public static boolean create_pfile_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pfile_statement")) return false;
        if (!nextTokenIs(b, ORA_CREATE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ORA_STATEMENT, null);
        // After CREATE PFILE the statement is committed. A missing pfile name or FROM clause only
        // produces errors.
        r = consumeTokens(b, 2, ORA_CREATE, ORA_PFILE);
        p = r; // pin = 2
        r = r && report_error_(b, create_pfile_statement_2(b, l + 1));
        // FROM is mandatory. report_error_ flags its absence, but the SPFILE or MEMORY part is
        // still parsed.
        r = p && report_error_(b, consumeToken(b, ORA_FROM)) && r;
        r = p && create_pfile_statement_4(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [= pfilename]
    private static boolean create_pfile_statement_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pfile_statement_2")) return false;
        create_pfile_statement_2_0(b, l + 1);
        return true;
    }

    // = pfilename
    private static boolean create_pfile_statement_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pfile_statement_2_0")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = consumeToken(b, ORA_OP_EQ);
        p = r; // pin = 1
        // An = with no string after it stays as a pinned error rather than being rolled back.
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (SPFILE[= spfilename] | MEMORY)
    private static boolean create_pfile_statement_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pfile_statement_4")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = create_pfile_statement_4_0(b, l + 1);
        // MEMORY is tried only when SPFILE did not match. Once SPFILE matched, the pinned inner
        // rule handles a bad = clause itself.
        if (!r) r = consumeToken(b, ORA_MEMORY);
        exit_section_(b, m, null, r);
        return r;
    }

    // SPFILE[= spfilename]
    private static boolean create_pfile_statement_4_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pfile_statement_4_0")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = consumeToken(b, ORA_SPFILE);
        p = r; // pin = 1
        r = r && create_pfile_statement_4_0_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [= spfilename]
    private static boolean create_pfile_statement_4_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pfile_statement_4_0_1")) return false;
        create_pfile_statement_4_0_1_0(b, l + 1);
        return true;
    }

    // = spfilename
    private static boolean create_pfile_statement_4_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pfile_statement_4_0_1_0")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = consumeToken(b, ORA_OP_EQ);
        p = r; // pin = 1
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean create_profile_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_profile_statement")) return false;
        if (!nextTokenIs(b, ORA_CREATE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_PROFILE_STATEMENT, null);
        r = consumeTokens(b, 2, ORA_CREATE, ORA_PROFILE);
        p = r; // pin = 1
        r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROFILE_REFERENCE));
        // Profile options are parsed even when the profile reference failed, so later errors are
        // still found.
        r = p && profile_options(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean create_restore_point_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_restore_point_statement")) return false;
        if (!nextTokenIs(b, ORA_CREATE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_RESTORE_POINT_STATEMENT, null);
        r = consumeTokens(b, 2, ORA_CREATE, ORA_RESTORE, ORA_POINT);
        p = r; // pin = 1
        r = r && report_error_(b, parseReference(b, l + 1, OraElementTypes.Extra.ORA_RESTORE_POINT_REFERENCE));
        // The AS OF clause is optional and always yields true, so report_error_ never fires here.
        r = p && report_error_(b, create_restore_point_statement_4(b, l + 1)) && r;
        r = p && create_restore_point_statement_5(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [{ AS OF {TIMESTAMP | SCN } value_expression }]
    private static boolean create_restore_point_statement_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_restore_point_statement_4")) return false;
        create_restore_point_statement_4_0(b, l + 1);
        return true;
    }

    // { AS OF {TIMESTAMP | SCN } value_expression }
    private static boolean create_restore_point_statement_4_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_restore_point_statement_4_0")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        // After AS, a missing OF is reported and the clause still counts as present.
        r = consumeTokens(b, 1, ORA_AS, ORA_OF);
        p = r; // pin = 1
        r = r && report_error_(b, create_restore_point_statement_4_0_2(b, l + 1));
        r = p && OraExpressionParsing.value_expression(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // TIMESTAMP | SCN
    private static boolean create_restore_point_statement_4_0_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_restore_point_statement_4_0_2")) return false;
        boolean r;
        r = consumeToken(b, ORA_TIMESTAMP);
        if (!r) r = consumeToken(b, ORA_SCN);
        return r;
    }

    // [PRESERVE | GUARANTEE FLASHBACK DATABASE]
    private static boolean create_restore_point_statement_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_restore_point_statement_5")) return false;
        create_restore_point_statement_5_0(b, l + 1);
        return true;
    }

    // PRESERVE | GUARANTEE FLASHBACK DATABASE
    private static boolean create_restore_point_statement_5_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_restore_point_statement_5_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, ORA_PRESERVE);
        // GUARANTEE pins the second form: a missing FLASHBACK or DATABASE is reported, not rolled
        // back.
        if (!r) r = parseTokens(b, 1, ORA_GUARANTEE, ORA_FLASHBACK, ORA_DATABASE);
        exit_section_(b, m, null, r);
        return r;
    }

    public static boolean create_role_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_role_statement")) return false;
        if (!nextTokenIs(b, ORA_CREATE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_ROLE_STATEMENT, null);
        r = consumeTokens(b, 2, ORA_CREATE, ORA_ROLE);
        p = r; // pin = 1
        r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE));
        r = p && create_role_statement_3(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * Optional trailing clause, either NOT IDENTIFIED or the form parsed by
     * create_role_statement_3_0_1. Its absence is not an error.
     */
    private static boolean create_role_statement_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_role_statement_3")) return false;
        create_role_statement_3_0(b, l + 1);
        return true;
    }

    private static boolean create_role_statement_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_role_statement_3_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        // NOT pins the first alternative, so NOT without IDENTIFIED is reported instead of falling
        // through to the second form.
        r = parseTokens(b, 1, ORA_NOT, ORA_IDENTIFIED);
        if (!r) r = create_role_statement_3_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

  // IDENTIFIED (BY PASSWORD_VALUE | USING ROLE_PACKAGE | EXTERNALLY | GLOBALLY)
  private static boolean create_role_statement_3_0_1(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once the depth l gets too deep, so every nested call passes
    // l + 1.
    if (!recursion_guard_(b, l, "create_role_statement_3_0_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_IDENTIFIED);
    // IDENTIFIED pins this rule. When IDENTIFIED is followed by none of the four clauses, the rule
    // still returns true and the error stays at that spot, instead of the whole role statement
    // being rolled back.
    p = r;
    r = r && create_role_statement_3_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROLE_BY_CLAUSE | ROLE_USING_CLAUSE | EXTERNALLY | GLOBALLY
  private static boolean create_role_statement_3_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_role_statement_3_0_1_1_0(b, l + 1);
    if (!r) r = create_role_statement_3_0_1_1_1(b, l + 1);
    if (!r) r = consumeToken(b, ORA_EXTERNALLY);
    if (!r) r = consumeToken(b, ORA_GLOBALLY);
    exit_section_(b, m, null, r);
    return r;
  }

  // BY PASSWORD_VALUE
  private static boolean create_role_statement_3_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0_1_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_BY);
    p = r;
    // BY alone pins, so a missing or bad password is reported here rather than letting USING,
    // EXTERNALLY or GLOBALLY be tried.
    r = r && OraOtherParsing.password_value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // USING ROLE_PACKAGE
  private static boolean create_role_statement_3_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0_1_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_USING);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE ROLLBACK SEGMENT | CREATE PUBLIC ROLLBACK SEGMENT ROLLBACK_SEGMENT_NAME (TABLESPACE TABLESPACE_NAME | storage_clause)*
  public static boolean create_rollback_segment_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement")) return false;
    // This cheap look-ahead check avoids opening a marker when the statement cannot start here.
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The pin of 2 makes this alternative succeed once CREATE ROLLBACK has been consumed, even if
    // SEGMENT is missing. In that case the PUBLIC form below is never tried. No name or options
    // are parsed on this path.
    r = parseTokens(b, 2, ORA_CREATE, ORA_ROLLBACK, ORA_SEGMENT);
    if (!r) r = create_rollback_segment_statement_1(b, l + 1);
    exit_section_(b, m, ORA_CREATE_ROLLBACK_SEGMENT_STATEMENT, r);
    return r;
  }

  private static boolean create_rollback_segment_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin of 3: the rule commits only after CREATE PUBLIC ROLLBACK. CREATE PUBLIC followed by
    // anything else rolls back to the caller.
    r = consumeTokens(b, 3, ORA_CREATE, ORA_PUBLIC, ORA_ROLLBACK, ORA_SEGMENT);
    p = r;
    // report_error_ records a missing segment name but lets the option list below still be parsed.
    r = r && report_error_(b, parseReference(b, l + 1, OraElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE));
    // The tail runs whenever the prefix was pinned, even if the name failed. The rule then returns
    // true with an error in the tree.
    r = p && create_rollback_segment_statement_1_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (storage_clause | TABLESPACE TABLESPACE_NAME)*
  private static boolean create_rollback_segment_statement_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement_1_5")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_rollback_segment_statement_1_5_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed no tokens, which would otherwise repeat forever
      // at the same position.
      if (!empty_element_parsed_guard_(b, "create_rollback_segment_statement_1_5", c)) break;
    }
    return true;
  }

  // storage_clause | TABLESPACE TABLESPACE_NAME
  private static boolean create_rollback_segment_statement_1_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement_1_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_rollback_segment_statement_1_5_0_0(b, l + 1);
    if (!r) r = storage_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE TABLESPACE_NAME
  private static boolean create_rollback_segment_statement_1_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement_1_5_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE SCHEMA AUTHORIZATION SCHEMA_NAME (table_statement | view_statement | grant_statement)*
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    // The marker is opened before the keywords so that the node type covers the whole statement,
    // including a partially parsed one.
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_SCHEMA_STATEMENT, null);
    boolean r, p;
    // Pin of 2: CREATE SCHEMA commits to this rule. A missing AUTHORIZATION becomes an error
    // inside the schema statement rather than a fallback to other CREATE forms.
    r = consumeTokens(b, 2, ORA_CREATE, ORA_SCHEMA, ORA_AUTHORIZATION);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE));
    // The nested statements are parsed even after a bad schema name, so following DDL is still
    // structured.
    r = p && create_schema_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (table_statement | view_statement | grant_statement)*
  private static boolean create_schema_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_schema_statement_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_schema_statement_4", c)) break;
    }
    return true;
  }

  // table_statement | view_statement | grant_statement
  private static boolean create_schema_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_4_0")) return false;
    // No marker is needed here because each alternative rolls itself back when it fails.
    boolean r;
    r = create_table_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = OraDdl2Parsing.grant_statement(b, l + 1);
    return r;
  }

  // CREATE SEQUENCE SEQUENCE_NAME sequence_option*
  public static boolean create_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_SEQUENCE_STATEMENT, null);
    boolean r, p;
    // Pin of 2 covers both keywords. Options are only parsed after CREATE SEQUENCE has fully
    // matched.
    r = consumeTokens(b, 2, ORA_CREATE, ORA_SEQUENCE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE));
    r = p && create_sequence_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // sequence_option*
  private static boolean create_sequence_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!sequence_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_sequence_statement_3", c)) break;
    }
    return true;
  }

  // CREATE SPFILE [= string] FROM ((PFILE [= string]) | MEMORY)
  public static boolean create_spfile_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    // Unlike its neighbours, this statement is tagged with the generic ORA_STATEMENT type.
    Marker m = enter_section_(b, l, _NONE_, ORA_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, ORA_CREATE, ORA_SPFILE);
    p = r;
    // The optional [= string] never fails, so report_error_ here only matters for a malformed "="
    // without a string.
    r = r && report_error_(b, create_spfile_statement_2(b, l + 1));
    // Each remaining part is chained on p, so FROM and the source are still parsed after an
    // earlier error, and each failure is reported at its own spot.
    r = p && report_error_(b, consumeToken(b, ORA_FROM)) && r;
    r = p && create_spfile_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ = string]
  private static boolean create_spfile_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_2")) return false;
    // The result is ignored. An absent "= string" is fine, and a present "=" with no string has
    // already recorded its error.
    create_spfile_statement_2_0(b, l + 1);
    return true;
  }

  // = string
  private static boolean create_spfile_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PFILE [= string])
  //     | MEMORY
  private static boolean create_spfile_statement_4(PsiBuilder b, int l) {
    // PFILE is tried before MEMORY, and either one alone satisfies FROM.
    if (!recursion_guard_(b, l, "create_spfile_statement_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_spfile_statement_4_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_MEMORY);
    exit_section_(b, m, null, r);
    return r;
  }

  // PFILE [= string]
  private static boolean create_spfile_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_4_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_PFILE);
    p = r;
    r = r && create_spfile_statement_4_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [= string]
  private static boolean create_spfile_statement_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_4_0_1")) return false;
    create_spfile_statement_4_0_1_0(b, l + 1);
    return true;
  }

  // = string
  private static boolean create_spfile_statement_4_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_4_0_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_cluster_statement | create_context_statement | create_controlfile_statement |
  //                      create_database_link_statement | create_database_statement | create_dimension_statement |
  //                      create_directory_statement | create_diskgroup_statement | create_edition_statement |
  //                      create_flashback_archive_statement | create_function_statement | create_index_statement |
  //                      create_indextype_statement | create_java_statement | create_library_statement |
  //                      create_materialized_view_log_statement | create_materialized_view_statement |
  //                      create_operator_statement | create_outline_statement | create_package_body_statement |
  //                      create_package_statement | create_pfile_statement | create_procedure_statement |
  //                      create_profile_statement | create_restore_point_statement | create_role_statement |
  //                      create_rollback_segment_statement | create_schema_statement | create_sequence_statement |
  //                      create_spfile_statement | create_synonym_statement | create_table_statement |
  //                      create_tablespace_statement | create_trigger_statement | create_type_body_statement |
  //                      create_type_statement | create_user_statement | create_view_statement |
  //                      create_zonemap_statement | create_pdb_statement | create_audit_policy_statement
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    // With _COLLAPSE_, the ORA_CREATE_STATEMENT wrapper can be dropped when it would only wrap the
    // single specific statement node.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_CREATE_STATEMENT, null);
    boolean r;
    // Order matters. Every alternative starts with CREATE, and one that pins on its leading
    // keywords claims the input even when it is incomplete. For example, CREATE ROLLBACK or CREATE
    // SCHEMA returns true here, so later alternatives are not tried.
    r = create_cluster_statement(b, l + 1);
    if (!r) r = create_context_statement(b, l + 1);
    if (!r) r = create_controlfile_statement(b, l + 1);
    if (!r) r = create_database_link_statement(b, l + 1);
    if (!r) r = create_database_statement(b, l + 1);
    if (!r) r = create_dimension_statement(b, l + 1);
    if (!r) r = create_directory_statement(b, l + 1);
    if (!r) r = create_diskgroup_statement(b, l + 1);
    if (!r) r = create_edition_statement(b, l + 1);
    if (!r) r = create_flashback_archive_statement(b, l + 1);
    if (!r) r = OraPlParsing.create_function_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_indextype_statement(b, l + 1);
    if (!r) r = create_java_statement(b, l + 1);
    if (!r) r = create_library_statement(b, l + 1);
    if (!r) r = create_materialized_view_log_statement(b, l + 1);
    if (!r) r = create_materialized_view_statement(b, l + 1);
    if (!r) r = create_operator_statement(b, l + 1);
    if (!r) r = create_outline_statement(b, l + 1);
    if (!r) r = OraPlParsing.create_package_body_statement(b, l + 1);
    if (!r) r = OraPlParsing.create_package_statement(b, l + 1);
    if (!r) r = create_pfile_statement(b, l + 1);
    if (!r) r = OraPlParsing.create_procedure_statement(b, l + 1);
    if (!r) r = create_profile_statement(b, l + 1);
    if (!r) r = create_restore_point_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    if (!r) r = create_rollback_segment_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_sequence_statement(b, l + 1);
    if (!r) r = create_spfile_statement(b, l + 1);
    if (!r) r = create_synonym_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_tablespace_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_type_body_statement(b, l + 1);
    if (!r) r = create_type_statement(b, l + 1);
    if (!r) r = create_user_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_zonemap_statement(b, l + 1);
    if (!r) r = create_pdb_statement(b, l + 1);
    if (!r) r = create_audit_policy_statement(b, l + 1);
    // No pin at this level, so when no alternative matches, the marker is rolled back and false is
    // returned.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // CREATE [OR REPLACE] [EDITIONABLE|NONEDITIONABLE] [PUBLIC] SYNONYM SYNONYM_NAME FOR OBJECT_NAME [create_synonym_statement_4_0]
  public static boolean create_synonym_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_SYNONYM_STATEMENT, null);
    boolean r, p;
    // Once the whole CREATE ... SYNONYM prefix has matched, the statement is pinned. Name, FOR and
    // target are then reported individually if missing.
    r = create_synonym_statement_0(b, l + 1);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ORA_FOR)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE)) && r;
    r = p && create_synonym_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE [OR REPLACE] [EDITIONABLE|NONEDITIONABLE] [PUBLIC] SYNONYM
  private static boolean create_synonym_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Bare CREATE SYNONYM is tried first. Because its pin covers both tokens, any modifier after
    // CREATE makes it fail cleanly, and the longer form below is tried next.
    r = parseTokens(b, 2, ORA_CREATE, ORA_SYNONYM);
    if (!r) r = create_synonym_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE [or_replace] [editionable_or_not] [PUBLIC] SYNONYM
  private static boolean create_synonym_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CREATE);
    // Each modifier is optional and always returns true, so only CREATE and SYNONYM can make this
    // sequence fail. The modifiers must appear in this fixed order.
    r = r && create_synonym_statement_0_1_1(b, l + 1);
    r = r && create_synonym_statement_0_1_2(b, l + 1);
    r = r && create_synonym_statement_0_1_3(b, l + 1);
    r = r && consumeToken(b, ORA_SYNONYM);
    exit_section_(b, m, null, r);
    return r;
  }

  // [or_replace]
  private static boolean create_synonym_statement_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_0_1_1")) return false;
    // The result is ignored because OR REPLACE is optional.
    or_replace(b, l + 1);
    return true;
  }

  // [editionable_or_not]
  private static boolean create_synonym_statement_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_0_1_2")) return false;
    editionable_or_not(b, l + 1);
    return true;
  }

  // [PUBLIC]
  private static boolean create_synonym_statement_0_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_0_1_3")) return false;
    consumeToken(b, ORA_PUBLIC);
    return true;
  }

  // [create_synonym_statement_4_0]
  private static boolean create_synonym_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_4")) return false;
    create_synonym_statement_4_0(b, l + 1);
    return true;
  }

  // trigger_body parsed in PL context
  private static final Parser create_trigger_statement_6_1_parser_ = OraGeneratedParser.withPl_$(OraDdlParsing::trigger_body);

  // '@' database_link_reference
  private static boolean create_synonym_statement_4_0(PsiBuilder b_, int l_) {
    // Fails when the nesting depth l_ is too deep, so deeply recursive input stops the rule
    // instead of overflowing the stack.
    if (!recursion_guard_(b_, l_, "create_synonym_statement_4_0")) return false;
    Marker m_ = enter_section_(b_, l_, _NONE_);
    boolean r_, p_;
    r_ = consumeToken(b_, ORA_OP_AT);
    // Once '@' is consumed, a missing database link is reported as an error, but the rule still
    // counts as matched.
    p_ = r_;
    r_ = r_ && parseReference(b_, l_ + 1, OraElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // column_alias_list? as_query_clause
  static boolean create_table_as_subquery(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_as_subquery")) return false;
    // Fails fast unless the next token is 'as' or '(', the only tokens that can start
    // column_alias_list or as_query_clause.
    if (!nextTokenIs(b_, "", ORA_AS, ORA_LEFT_PAREN)) return false;
    Marker m_ = enter_section_(b_);
    boolean r_;
    r_ = create_table_as_subquery_0(b_, l_ + 1);
    r_ = r_ && as_query_clause(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // column_alias_list?
  private static boolean create_table_as_subquery_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_as_subquery_0")) return false;
    // Optional part, so the result is ignored and the rule always succeeds.
    OraDmlParsing.column_alias_list(b_, l_ + 1);
    return true;
  }

  /**
   * 'create' 'table'
   * | 'create' 'global' 'temporary' 'table'
   * | 'create' 'private' 'temporary' 'table'
   * | 'create' ('sharded' | 'duplicated' | 'blockchain') 'table'
   */
  static boolean create_table_head(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_head")) return false;
    if (!nextTokenIs(b_, ORA_CREATE)) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // Every alternative starts with 'create', so a partial match such as 'create global' followed
    // by something else must leave the builder where it was for the next alternative. Pin 0 means
    // none of these reports an error.
    r_ = parseTokens(b_, 0, ORA_CREATE, ORA_TABLE);
    if (!r_) r_ = parseTokens(b_, 0, ORA_CREATE, ORA_GLOBAL, ORA_TEMPORARY, ORA_TABLE);
    if (!r_) r_ = parseTokens(b_, 0, ORA_CREATE, ORA_PRIVATE, ORA_TEMPORARY, ORA_TABLE);
    if (!r_) r_ = parseTokens(b_, 0, ORA_CREATE, ORA_SHARDED, ORA_TABLE);
    if (!r_) r_ = parseTokens(b_, 0, ORA_CREATE, ORA_DUPLICATED, ORA_TABLE);
    if (!r_) r_ = parseTokens(b_, 0, ORA_CREATE, ORA_BLOCKCHAIN, ORA_TABLE);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /**
   * create_table_head table_reference table_sharing_clause?
   * (xmltype_table | object_table | create_table_as_subquery | relational_table)
   * (physical_property | table_property)*
   * ('memoptimize' 'for' 'read')? ('memoptimize' 'for' 'write')?
   * ('parent' table_reference)?
   */
  public static boolean create_table_statement(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_statement")) return false;
    // Cheap check before opening a marker. Every create_table form begins with 'create'.
    if (!nextTokenIs(b_, ORA_CREATE)) return false;
    boolean r_, p_;
    // The statement node is opened up front, so a statement that fails after the head is still
    // built as ORA_CREATE_TABLE_STATEMENT, with the errors inside it.
    Marker m_ = enter_section_(b_, l_, _NONE_, ORA_CREATE_TABLE_STATEMENT, null);
    r_ = create_table_head(b_, l_ + 1);
    // Pin: once the head matches, the rule is committed. Later failures are reported as errors,
    // but the rule still returns true through r_ || p_.
    p_ = r_;
    r_ = r_ && report_error_(b_, parseReference(b_, l_ + 1, SQL_TABLE_REFERENCE));
    // p_ comes first and r_ last so that every later part is still tried after an earlier one
    // failed. Putting r_ first would short-circuit and skip the rest of the statement.
    r_ = p_ && report_error_(b_, create_table_statement_2(b_, l_ + 1)) && r_;
    r_ = p_ && report_error_(b_, create_table_statement_3(b_, l_ + 1)) && r_;
    r_ = p_ && report_error_(b_, create_table_statement_4(b_, l_ + 1)) && r_;
    r_ = p_ && report_error_(b_, create_table_statement_5(b_, l_ + 1)) && r_;
    r_ = p_ && report_error_(b_, create_table_statement_6(b_, l_ + 1)) && r_;
    // Unlike the lines above, the last part is not wrapped in report_error_; the final
    // exit_section_ gets r_ and p_ instead.
    r_ = p_ && create_table_statement_7(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // table_sharing_clause?
  private static boolean create_table_statement_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_statement_2")) return false;
    table_sharing_clause(b_, l_ + 1);
    return true;
  }

  // xmltype_table | object_table | create_table_as_subquery | relational_table
  private static boolean create_table_statement_3(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_statement_3")) return false;
    Marker m_ = enter_section_(b_);
    boolean r_;
    r_ = xmltype_table(b_, l_ + 1);
    if (!r_) r_ = object_table(b_, l_ + 1);
    if (!r_) r_ = create_table_as_subquery(b_, l_ + 1);
    if (!r_) r_ = create_table_statement_3_3(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // clear completion variants, then relational_table
  private static boolean create_table_statement_3_3(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_statement_3_3")) return false;
    Marker m_ = enter_section_(b_);
    boolean r_;
    // This is the last alternative, so completion variants recorded by the failed xmltype, object
    // and subquery attempts are dropped first. relational_table runs only if clearVariants returns
    // true.
    r_ = clearVariants(b_, l_ + 1);
    r_ = r_ && relational_table(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // (physical_property|table_property)*
  private static boolean create_table_statement_4(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_statement_4")) return false;
    while (true) {
      int c_ = current_position_(b_);
      if (!create_table_statement_4_0(b_, l_ + 1)) break;
      // Stops the loop when an iteration matched without consuming anything, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b_, "create_table_statement_4", c_)) break;
    }
    return true;
  }

  // physical_property | table_property
  private static boolean create_table_statement_4_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_statement_4_0")) return false;
    boolean r_;
    r_ = physical_property(b_, l_ + 1);
    if (!r_) r_ = table_property(b_, l_ + 1);
    return r_;
  }

  // ('memoptimize' 'for' 'read')?
  private static boolean create_table_statement_5(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_statement_5")) return false;
    // Read and write are tried only in this order. 'memoptimize for write' followed by
    // 'memoptimize for read' leaves the read clause unparsed.
    parseTokens(b_, 0, ORA_MEMOPTIMIZE, ORA_FOR, ORA_READ);
    return true;
  }

  // ('memoptimize' 'for' 'write')?
  private static boolean create_table_statement_6(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_statement_6")) return false;
    parseTokens(b_, 0, ORA_MEMOPTIMIZE, ORA_FOR, ORA_WRITE);
    return true;
  }

  // ('parent' table_reference)?
  private static boolean create_table_statement_7(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_statement_7")) return false;
    create_table_statement_7_0(b_, l_ + 1);
    return true;
  }

  // 'parent' table_reference
  private static boolean create_table_statement_7_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_statement_7_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ORA_PARENT);
    r_ = r_ && parseReference(b_, l_ + 1, SQL_TABLE_REFERENCE);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* -------------------------------------------------------------------------------------------------------
  ________________________ CREATE TABLESPACE ___________________________________________________________________
  ------------------------------------------------------------------------------------------------------- */

  /**
   * permanent tablespace | temporary tablespace | undo tablespace
   */
  public static boolean create_tablespace_statement(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_tablespace_statement")) return false;
    if (!nextTokenIs(b_, ORA_CREATE)) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = create_tablespace_statement_0(b_, l_ + 1);
    // The alternatives are tried in order, and each starts with 'create'. For 'create temporary
    // tablespace' the permanent head fails before its pin, so it rolls back without an error and
    // the next form is tried.
    if (!r_) r_ = create_tablespace_statement_1(b_, l_ + 1);
    if (!r_) r_ = create_tablespace_statement_2(b_, l_ + 1);
    // Unlike create_table_statement, the node type is attached only on exit, so no
    // ORA_CREATE_TABLESPACE_STATEMENT node is made when all three forms fail.
    exit_section_(b_, m_, ORA_CREATE_TABLESPACE_STATEMENT, r_);
    return r_;
  }

  // create_tablespace_statement_0_0 tablespace_reference permanent_tablespace_tail
  private static boolean create_tablespace_statement_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_tablespace_statement_0")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = create_tablespace_statement_0_0(b_, l_ + 1);
    // Pinned after the head only. A missing tablespace name is then an error, not a reason to try
    // the temporary or undo forms.
    p_ = r_;
    r_ = r_ && report_error_(b_, parseReference(b_, l_ + 1, SQL_TABLESPACE_REFERENCE));
    r_ = p_ && permanent_tablespace_tail(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // 'create' 'tablespace' | 'create' ('bigfile'|'smallfile') 'tablespace'
  private static boolean create_tablespace_statement_0_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_tablespace_statement_0_0")) return false;
    Marker m_ = enter_section_(b_);
    boolean r_;
    r_ = parseTokens(b_, 2, ORA_CREATE, ORA_TABLESPACE);
    // For 'create bigfile temporary tablespace', this form fails at 'temporary' and rolls back, so
    // the temporary form gets the input.
    if (!r_) r_ = create_tablespace_statement_0_0_1(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // 'create' ('bigfile'|'smallfile') 'tablespace'
  private static boolean create_tablespace_statement_0_0_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_tablespace_statement_0_0_1")) return false;
    Marker m_ = enter_section_(b_);
    boolean r_;
    r_ = consumeToken(b_, ORA_CREATE);
    r_ = r_ && create_tablespace_statement_0_0_1_1(b_, l_ + 1);
    r_ = r_ && consumeToken(b_, ORA_TABLESPACE);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // 'bigfile' | 'smallfile'
  private static boolean create_tablespace_statement_0_0_1_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_tablespace_statement_0_0_1_1")) return false;
    boolean r_;
    r_ = consumeToken(b_, ORA_BIGFILE);
    if (!r_) r_ = consumeToken(b_, ORA_SMALLFILE);
    return r_;
  }

  // 'create' ('bigfile'|'smallfile')? 'temporary' 'tablespace' tablespace_reference temporary_tablespace_tail
  private static boolean create_tablespace_statement_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_tablespace_statement_1")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = consumeToken(b_, ORA_CREATE);
    r_ = r_ && create_tablespace_statement_1_1(b_, l_ + 1);
    r_ = r_ && consumeTokens(b_, 2, ORA_TEMPORARY, ORA_TABLESPACE);
    // The pin comes after 'temporary' 'tablespace', so 'create bigfile' alone does not commit here
    // and the undo form can still match.
    p_ = r_;
    r_ = r_ && report_error_(b_, parseReference(b_, l_ + 1, SQL_TABLESPACE_REFERENCE));
    r_ = p_ && temporary_tablespace_tail(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // ('bigfile'|'smallfile')?
  private static boolean create_tablespace_statement_1_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_tablespace_statement_1_1")) return false;
    create_tablespace_statement_1_1_0(b_, l_ + 1);
    return true;
  }

  // 'bigfile'|'smallfile'
  private static boolean create_tablespace_statement_1_1_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_tablespace_statement_1_1_0")) return false;
    boolean r_;
    r_ = consumeToken(b_, ORA_BIGFILE);
    if (!r_) r_ = consumeToken(b_, ORA_SMALLFILE);
    return r_;
  }

  // 'create' ('bigfile'|'smallfile')? 'undo' 'tablespace' tablespace_reference undo_tablespace_tail
  private static boolean create_tablespace_statement_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_tablespace_statement_2")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = consumeToken(b_, ORA_CREATE);
    r_ = r_ && create_tablespace_statement_2_1(b_, l_ + 1);
    r_ = r_ && consumeTokens(b_, 2, ORA_UNDO, ORA_TABLESPACE);
    // The pin is after 'undo' 'tablespace'. As the last form, a failure before it makes the whole
    // statement fail.
    p_ = r_;
    r_ = r_ && report_error_(b_, parseReference(b_, l_ + 1, SQL_TABLESPACE_REFERENCE));
    r_ = p_ && undo_tablespace_tail(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // ('bigfile'|'smallfile')?
  private static boolean create_tablespace_statement_2_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_tablespace_statement_2_1")) return false;
    create_tablespace_statement_2_1_0(b_, l_ + 1);
    return true;
  }

  // 'bigfile'|'smallfile'
  private static boolean create_tablespace_statement_2_1_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_tablespace_statement_2_1_0")) return false;
    boolean r_;
    r_ = consumeToken(b_, ORA_BIGFILE);
    if (!r_) r_ = consumeToken(b_, ORA_SMALLFILE);
    return r_;
  }

  // ----------------- CREATE TRIGGER ----------------------------------------------

  /**
   * create_trigger_statement_0 trigger_reference trigger_header trigger_order_clause? enable_disable?
   * trigger_when_clause? trigger_body
   */
  public static boolean create_trigger_statement(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_trigger_statement")) return false;
    if (!nextTokenIs(b_, ORA_CREATE)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, ORA_CREATE_TRIGGER_STATEMENT, null);
    r_ = create_trigger_statement_0(b_, l_ + 1);
    p_ = r_;
    // After the trigger head the statement is committed; a missing trigger name is reported but
    // the header and body are still parsed.
    r_ = r_ && report_error_(b_, parseReference(b_, l_ + 1, SQL_TRIGGER_REFERENCE));
    r_ = p_ && report_error_(b_, trigger_header(b_, l_ + 1)) && r_;
    r_ = p_ && report_error_(b_, create_trigger_statement_3(b_, l_ + 1)) && r_;
    r_ = p_ && report_error_(b_, create_trigger_statement_4(b_, l_ + 1)) && r_;
    r_ = p_ && report_error_(b_, create_trigger_statement_5(b_, l_ + 1)) && r_;
    // The body goes through the parser built once in the static field, with "TRIGGER_BODY" turned
    // on for its duration. Like other last parts, it is not wrapped in report_error_.
    r_ = p_ && withOn(b_, l_ + 1, "TRIGGER_BODY", create_trigger_statement_6_1_parser_) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // 'create' 'trigger' | 'create' or_replace? editionable_or_not? 'trigger'
  private static boolean create_trigger_statement_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_trigger_statement_0")) return false;
    Marker m_ = enter_section_(b_);
    boolean r_;
    // Plain 'create trigger' is tried first. A form with 'or replace' or an editionable option
    // falls through to the longer form, which treats both as optional.
    r_ = parseTokens(b_, 2, ORA_CREATE, ORA_TRIGGER);
    if (!r_) r_ = create_trigger_statement_0_1(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // 'create' or_replace? editionable_or_not? 'trigger'
  private static boolean create_trigger_statement_0_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_trigger_statement_0_1")) return false;
    Marker m_ = enter_section_(b_);
    boolean r_;
    r_ = consumeToken(b_, ORA_CREATE);
    r_ = r_ && create_trigger_statement_0_1_1(b_, l_ + 1);
    r_ = r_ && create_trigger_statement_0_1_2(b_, l_ + 1);
    r_ = r_ && consumeToken(b_, ORA_TRIGGER);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // or_replace?
  private static boolean create_trigger_statement_0_1_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_trigger_statement_0_1_1")) return false;
    or_replace(b_, l_ + 1);
    return true;
  }

  // editionable_or_not?
  private static boolean create_trigger_statement_0_1_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_trigger_statement_0_1_2")) return false;
    editionable_or_not(b_, l_ + 1);
    return true;
  }

  // trigger_order_clause?
  private static boolean create_trigger_statement_3(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_trigger_statement_3")) return false;
    trigger_order_clause(b_, l_ + 1);
    return true;
  }

  // enable_disable?
  private static boolean create_trigger_statement_4(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_trigger_statement_4")) return false;
    enable_disable(b_, l_ + 1);
    return true;
  }

  // trigger_when_clause?
  private static boolean create_trigger_statement_5(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_trigger_statement_5")) return false;
    trigger_when_clause(b_, l_ + 1);
    return true;
  }

  // -------------------------------- CREATE TYPE BODY-----------------------------------------------

  /**
   * create_type_body_statement_0 type_body_ref is_as type_body_element_list (in PL context)
   * 'end' semicolon
   */
  public static boolean create_type_body_statement(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_type_body_statement")) return false;
    if (!nextTokenIs(b_, ORA_CREATE)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, ORA_CREATE_TYPE_BODY_STATEMENT, null);
    r_ = create_type_body_statement_0(b_, l_ + 1);
    p_ = r_;
    // Pin after the 'create ... type body' head: a missing or bad type name is reported, and
    // parsing continues with is/as.
    r_ = r_ && report_error_(b_, OraGeneratedParser.type_body_ref(b_, l_ + 1));
    r_ = p_ && report_error_(b_, is_as(b_, l_ + 1)) && r_;
    // Only the element list is parsed in PL context. 'end' and the semicolon are matched outside
    // it.
    r_ = p_ && report_error_(b_, OraGeneratedParser.withPl(b_, l_ + 1, OraDdlParsing::type_body_element_list)) && r_;
    r_ = p_ && report_error_(b_, consumeToken(b_, ORA_END)) && r_;
    r_ = p_ && OraGeneratedParser.semicolon(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

    // 'create' 'type' 'body' | 'create' [or_replace] [editionable_or_not] 'type' 'body'
    private static boolean create_type_body_statement_0(PsiBuilder builder, int level) {
        // recursion_guard_ fails once the nesting level grows too deep. Every nested call passes
        // level + 1 so this limit is reached.
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_body_statement_0")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder);
        // The three-token form is tried first. If it does not match, the longer form with the
        // optional modifiers is tried. Both forms accept a plain 'create' 'type' 'body'.
        boolean result = OraGeneratedParserUtil.parseTokens(builder, 0, OraTypes.ORA_CREATE, OraTypes.ORA_TYPE, OraTypes.ORA_BODY);
        if (!result) {
            result = create_type_body_statement_0_1(builder, level + 1);
        }
        OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    // 'create' [or_replace] [editionable_or_not] 'type' 'body'
    private static boolean create_type_body_statement_0_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_body_statement_0_1")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder);
        boolean result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_CREATE);
        result = result && create_type_body_statement_0_1_1(builder, level + 1);
        result = result && create_type_body_statement_0_1_2(builder, level + 1);
        result = result && OraGeneratedParserUtil.consumeTokens(builder, 0, OraTypes.ORA_TYPE, OraTypes.ORA_BODY);
        OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    // [or_replace]
    private static boolean create_type_body_statement_0_1_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_body_statement_0_1_1")) {
            return false;
        }
        // The bracketed part is optional. The result of or_replace is ignored, so a missing clause
        // never fails the head. The only false comes from the recursion guard.
        OraDdlParsing.or_replace(builder, level + 1);
        return true;
    }

    // [editionable_or_not]
    private static boolean create_type_body_statement_0_1_2(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_body_statement_0_1_2")) {
            return false;
        }
        OraDdlParsing.editionable_or_not(builder, level + 1);
        return true;
    }

    // create_type_statement
    //   ::= create_type_statement_0 type_reference ['force'] ['oid' STRING] [object_type_def | is_as (varray_type_def | nested_table_type_def)]
    public static boolean create_type_statement(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement")) {
            return false;
        }
        // This is a cheap look-ahead. Without a leading 'create' the method fails before opening a
        // marker, so nothing is consumed and no node is left behind.
        if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) {
            return false;
        }
        // The section carries the element type, so on exit the consumed tokens become a node of
        // this type.
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_TYPE_STATEMENT,
                                                                         null);
        boolean result = create_type_statement_0(builder, level + 1);
        // Matching the head commits the statement. From here on, a failure becomes an error marker
        // inside this node instead of a rollback, and the method returns true so callers do not
        // try another statement.
        boolean pinned = result;
        // The name is required. It is the first part after the pin, so it is attempted only when
        // the head matched.
        result = result && OraGeneratedParserUtil.report_error_(builder,
                                                                OraGeneratedParserUtil.parseReference(builder, level + 1,
                                                                                                      SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
        // Once pinned, each later part is parsed even if an earlier one failed, because result
        // sits last in the chain. report_error_ records a missing part and parsing moves on.
        // Putting result first would skip every remaining part after the first error.
        result = pinned && OraGeneratedParserUtil.report_error_(builder, create_type_statement_2(builder, level + 1)) && result;
        result = pinned && OraGeneratedParserUtil.report_error_(builder, create_type_statement_3(builder, level + 1)) && result;
        // The last part has no report_error_ call. exit_section_ receives the pinned flag and
        // deals with an unfinished tail.
        result = pinned && create_type_statement_4(builder, level + 1) && result;
        OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
        // This is true whenever the head matched, even with later errors, so a half-written
        // statement still yields one ORA_CREATE_TYPE_STATEMENT node.
        return result || pinned;
    }

    // 'create' 'type' | 'create' [or_replace] [editionable_or_not] 'type'
    private static boolean create_type_statement_0(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement_0")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder);
        // 'create' 'type' is also the prefix of 'create' 'type' 'body', so this head alone does
        // not tell the two statements apart. The plain form is tried first, then the form with the
        // modifiers.
        boolean result = OraGeneratedParserUtil.parseTokens(builder, 2, OraTypes.ORA_CREATE, OraTypes.ORA_TYPE);
        if (!result) {
            result = create_type_statement_0_1(builder, level + 1);
        }
        OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    // 'create' [or_replace] [editionable_or_not] 'type'
    private static boolean create_type_statement_0_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement_0_1")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder);
        boolean result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_CREATE);
        result = result && create_type_statement_0_1_1(builder, level + 1);
        result = result && create_type_statement_0_1_2(builder, level + 1);
        result = result && OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_TYPE);
        OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    // [or_replace]
    private static boolean create_type_statement_0_1_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement_0_1_1")) {
            return false;
        }
        OraDdlParsing.or_replace(builder, level + 1);
        return true;
    }

    // [editionable_or_not]
    private static boolean create_type_statement_0_1_2(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement_0_1_2")) {
            return false;
        }
        OraDdlParsing.editionable_or_not(builder, level + 1);
        return true;
    }

    // ['force']
    private static boolean create_type_statement_2(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement_2")) {
            return false;
        }
        OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_FORCE);
        return true;
    }

    // ['oid' STRING]
    private static boolean create_type_statement_3(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement_3")) {
            return false;
        }
        OraDdlParsing.create_type_statement_3_0(builder, level + 1);
        return true;
    }

    // 'oid' STRING
    private static boolean create_type_statement_3_0(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement_3_0")) {
            return false;
        }
        // This is pinned on 'oid'. Once 'oid' is seen, a missing string is reported as an error
        // and the method still returns true, rather than giving 'oid' back.
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0);
        boolean result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_OID);
        boolean pinned = result;
        result = result && OraGeneratedParserUtil.parseString(builder, level + 1);
        OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    // [object_type_def | is_as (varray_type_def | nested_table_type_def)]
    private static boolean create_type_statement_4(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement_4")) {
            return false;
        }
        OraDdlParsing.create_type_statement_4_0(builder, level + 1);
        return true;
    }

    // object_type_def | is_as (varray_type_def | nested_table_type_def)
    private static boolean create_type_statement_4_0(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement_4_0")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder);
        // An object type definition is tried first, and otherwise IS or AS followed by a
        // collection definition. The wrapper makes the whole choice optional, so a type with
        // nothing after its name and options is accepted.
        boolean result = OraDdlParsing.object_type_def(builder, level + 1);
        if (!result) {
            result = OraDdlParsing.create_type_statement_4_0_1(builder, level + 1);
        }
        OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    // is_as (varray_type_def | nested_table_type_def)
    private static boolean create_type_statement_4_0_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement_4_0_1")) {
            return false;
        }
        // This is pinned on is_as. After IS or AS, a missing VARRAY or nested table definition
        // becomes an error inside this section rather than a fallback.
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0);
        boolean result = OraDdlParsing.is_as(builder, level + 1);
        boolean pinned = result;
        result = result && OraDdlParsing.create_type_statement_4_0_1_1(builder, level + 1);
        OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    // varray_type_def | nested_table_type_def
    private static boolean create_type_statement_4_0_1_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement_4_0_1_1")) {
            return false;
        }
        // There is no section marker here, so each alternative has to leave the builder where it
        // was when it fails. VARRAY is tried before nested table.
        boolean result = OraPlParsing.varray_type_def(builder, level + 1);
        if (!result) {
            result = OraPlParsing.nested_table_type_def(builder, level + 1);
        }
        return result;
    }

    // create_user_statement
    //   ::= 'create' 'user' user_reference user_option* 'identified' ('by' ['values'] password_value | ('externally' | 'globally') ['as' STRING]) user_option*
    public static boolean create_user_statement(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_user_statement")) {
            return false;
        }
        if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_USER_STATEMENT,
                                                                         null);
        // Both 'create' and 'user' must match before the statement pins. 'create' followed by
        // another keyword fails here without an error.
        boolean result = OraGeneratedParserUtil.consumeTokens(builder, 2, OraTypes.ORA_CREATE, OraTypes.ORA_USER);
        boolean pinned = result;
        result = result && OraGeneratedParserUtil.report_error_(builder,
                                                                OraGeneratedParserUtil.parseReference(builder, level + 1,
                                                                                                      SqlCompositeElementTypes.SQL_USER_REFERENCE));
        // Options may appear both before and after 'identified'. Both loops accept any number of
        // options, including none.
        result = pinned && OraGeneratedParserUtil.report_error_(builder, create_user_statement_3(builder, level + 1)) && result;
        result = pinned && OraGeneratedParserUtil.report_error_(builder,
                                                                OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_IDENTIFIED))
                && result;
        result = pinned && OraGeneratedParserUtil.report_error_(builder, create_user_statement_5(builder, level + 1)) && result;
        result = pinned && create_user_statement_6(builder, level + 1) && result;
        OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    // user_option*
    private static boolean create_user_statement_3(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_user_statement_3")) {
            return false;
        }
        // Zero options is fine. The loop stops at the first option that does not match, and the
        // method returns true either way.
        while (true) {
            int position = OraGeneratedParserUtil.current_position_(builder);
            if (!OraDdlParsing.user_option(builder, level + 1)) {
                break;
            }
            // This stops the loop if user_option succeeded without consuming anything, which would
            // otherwise repeat forever at the same position.
            if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_user_statement_3", position)) {
                break;
            }
        }
        return true;
    }

    // 'by' ['values'] password_value | ('externally' | 'globally') ['as' STRING]
    private static boolean create_user_statement_5(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_user_statement_5")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder);
        // The 'by' password form is tried before EXTERNALLY or GLOBALLY. The branches start with
        // different keywords, so at most one can match.
        boolean result = OraDdlParsing.create_user_statement_5_0(builder, level + 1);
        if (!result) {
            result = OraDdlParsing.create_user_statement_5_1(builder, level + 1);
        }
        OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    // 'by' ['values'] password_value, pinned on 'by'
    private static boolean create_user_statement_5_0(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_user_statement_5_0")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0);
        boolean result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_BY);
        boolean pinned = result;
        // This is pinned on 'by'. An absent password after it is reported here instead of falling
        // back to the EXTERNALLY branch.
        result = result && OraGeneratedParserUtil.report_error_(builder, OraDdlParsing.create_user_statement_5_0_1(builder, level + 1));
        // password_value is still parsed when the VALUES part reported an error, since result
        // comes last in the chain.
        result = pinned && OraOtherParsing.password_value(builder, level + 1) && result;
        OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    // ['values']
    private static boolean create_user_statement_5_0_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_user_statement_5_0_1")) {
            return false;
        }
        OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_VALUES);
        return true;
    }

    // ('externally' | 'globally') ['as' STRING]
    private static boolean create_user_statement_5_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_user_statement_5_1")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0);
        // This is pinned on the EXTERNALLY or GLOBALLY keyword. The trailing 'as' STRING may be
        // absent.
        boolean result = OraDdlParsing.create_user_statement_5_1_0(builder, level + 1);
        boolean pinned = result;
        result = result && OraDdlParsing.create_user_statement_5_1_1(builder, level + 1);
        OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    // 'externally' | 'globally'
    private static boolean create_user_statement_5_1_0(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_user_statement_5_1_0")) {
            return false;
        }
        boolean result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_EXTERNALLY);
        if (!result) {
            result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_GLOBALLY);
        }
        return result;
    }

    // ['as' STRING]
    private static boolean create_user_statement_5_1_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_user_statement_5_1_1")) {
            return false;
        }
        OraDdlParsing.create_user_statement_5_1_1_0(builder, level + 1);
        return true;
    }

    // 'as' STRING
    private static boolean create_user_statement_5_1_1_0(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_user_statement_5_1_1_0")) {
            return false;
        }
        // This is pinned on 'as'. An 'as' without a following string is kept as an error, not
        // rolled back.
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0);
        boolean result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_AS);
        boolean pinned = result;
        result = result && OraGeneratedParserUtil.parseString(builder, level + 1);
        OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    // user_option*
    private static boolean create_user_statement_6(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_user_statement_6")) {
            return false;
        }
        while (true) {
            int position = OraGeneratedParserUtil.current_position_(builder);
            if (!OraDdlParsing.user_option(builder, level + 1)) {
                break;
            }
            if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_user_statement_6", position)) {
                break;
            }
        }
        return true;
    }

    // create_view_statement
    //   ::= create_view_statement_0 view_reference [view_column_alias_list | xmltype_view_clause | object_view_clause] [bequeath_clause] view_query_clause [subquery_constraint_definition]
    public static boolean create_view_statement(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement")) {
            return false;
        }
        if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_VIEW_STATEMENT,
                                                                         null);
        boolean result = create_view_statement_0(builder, level + 1);
        boolean pinned = result;
        result = result && OraGeneratedParserUtil.report_error_(builder,
                                                                OraGeneratedParserUtil.parseReference(builder, level + 1,
                                                                                                      SqlCompositeElementTypes.SQL_VIEW_REFERENCE));
        result = pinned && OraGeneratedParserUtil.report_error_(builder, create_view_statement_2(builder, level + 1)) && result;
        result = pinned && OraGeneratedParserUtil.report_error_(builder, create_view_statement_3(builder, level + 1)) && result;
        // The query clause is the one mandatory part after the name. The alias list or view
        // clauses and the bequeath clause before it may be absent.
        result = pinned && OraGeneratedParserUtil.report_error_(builder, view_query_clause(builder, level + 1)) && result;
        // The trailing constraint is optional, and its wrapper always returns true.
        result = pinned && create_view_statement_5(builder, level + 1) && result;
        OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    // 'create' 'view' | 'create' [or_replace] [['no'] 'force'] [editioning options] 'view'
    private static boolean create_view_statement_0(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_0")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder);
        // The short form is tried first. The longer form allows OR REPLACE, NO FORCE or FORCE, and
        // the editioning keywords between 'create' and 'view'.
        boolean result = OraGeneratedParserUtil.parseTokens(builder, 0, OraTypes.ORA_CREATE, OraTypes.ORA_VIEW);
        if (!result) {
            result = create_view_statement_0_1(builder, level + 1);
        }
        OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    // 'create' [or_replace] [['no'] 'force'] [editioning options] 'view'
    private static boolean create_view_statement_0_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_0_1")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder);
        boolean result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_CREATE);
        result = result && create_view_statement_0_1_1(builder, level + 1);
        result = result && create_view_statement_0_1_2(builder, level + 1);
        result = result && create_view_statement_0_1_3(builder, level + 1);
        result = result && OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_VIEW);
        OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    // [or_replace]
    private static boolean create_view_statement_0_1_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_0_1_1")) {
            return false;
        }
        OraDdlParsing.or_replace(builder, level + 1);
        return true;
    }

    // ['no' 'force' | 'force']
    private static boolean create_view_statement_0_1_2(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_0_1_2")) {
            return false;
        }
        OraDdlParsing.create_view_statement_0_1_2_0(builder, level + 1);
        return true;
    }

    // 'no' 'force' | 'force'
    private static boolean create_view_statement_0_1_2_0(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_0_1_2_0")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder);
        // 'no' 'force' is tried before the lone 'force'. A 'no' not followed by 'force' matches
        // neither alternative.
        boolean result = OraGeneratedParserUtil.parseTokens(builder, 0, OraTypes.ORA_NO, OraTypes.ORA_FORCE);
        if (!result) {
            result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_FORCE);
        }
        OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    // ['editioning' | 'editionable' ['editioning'] | 'noneditionable']
    private static boolean create_view_statement_0_1_3(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_0_1_3")) {
            return false;
        }
        OraDdlParsing.create_view_statement_0_1_3_0(builder, level + 1);
        return true;
    }

    // 'editioning' | 'editionable' ['editioning'] | 'noneditionable'
    private static boolean create_view_statement_0_1_3_0(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_0_1_3_0")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder);
        // The three keywords are distinct tokens, so the order of the alternatives does not change
        // which one matches. 'editioning' after 'editionable' is only taken through the second
        // branch.
        boolean result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_EDITIONING);
        if (!result) {
            result = OraDdlParsing.create_view_statement_0_1_3_0_1(builder, level + 1);
        }
        if (!result) {
            result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_NONEDITIONABLE);
        }
        OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    // 'editionable' ['editioning']
    private static boolean create_view_statement_0_1_3_0_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_0_1_3_0_1")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder);
        boolean result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_EDITIONABLE);
        result = result && create_view_statement_0_1_3_0_1_1(builder, level + 1);
        OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    // ['editioning']
    private static boolean create_view_statement_0_1_3_0_1_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_0_1_3_0_1_1")) {
            return false;
        }
        OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_EDITIONING);
        return true;
    }

    // [view_column_alias_list | xmltype_view_clause | object_view_clause]
    private static boolean create_view_statement_2(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_2")) {
            return false;
        }
        OraDdlParsing.create_view_statement_2_0(builder, level + 1);
        return true;
    }

    // view_column_alias_list | xmltype_view_clause | object_view_clause
    private static boolean create_view_statement_2_0(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_2_0")) {
            return false;
        }
        // The first alternative that succeeds wins, and no section marker surrounds the choice. A
        // failing alternative must not leave consumed tokens.
        boolean result = OraDdlParsing.view_column_alias_list(builder, level + 1);
        if (!result) {
            result = OraDdlParsing.xmltype_view_clause(builder, level + 1);
        }
        if (!result) {
            result = OraDdlParsing.object_view_clause(builder, level + 1);
        }
        return result;
    }

    // [bequeath_clause]
    private static boolean create_view_statement_3(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_3")) {
            return false;
        }
        OraDdlParsing.bequeath_clause(builder, level + 1);
        return true;
    }

    // [subquery_constraint_definition]
    private static boolean create_view_statement_5(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_5")) {
            return false;
        }
        OraDmlParsing.subquery_constraint_definition(builder, level + 1);
        return true;
    }

    // create_zonemap_on_table_clause
    //   ::= 'on' table_column_list
    public static boolean create_zonemap_on_table_clause(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_zonemap_on_table_clause")) {
            return false;
        }
        if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_ON)) {
            return false;
        }
        // The node produced is ORA_ON_TARGET_CLAUSE.
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_ON_TARGET_CLAUSE,
                                                                         null);
        boolean result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_ON);
        boolean pinned = result;
        // This is pinned on 'on'. A missing or broken column list is reported inside this node,
        // and the method still returns true.
        result = result && OraGeneratedParser.table_column_list(builder, level + 1);
        OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

  /**
   * Wraps database_event_clause one level deeper so event_list can call it once per list element.
   */
  static final GeneratedParserUtilBase.Parser database_event_list_0_0_parser_ = (b, l) -> database_event_clause(b, l + 1);

  //zonemap

  public static boolean create_zonemap_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_zonemap_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_ZONEMAP_STATEMENT, null);
    // All three keywords must match. Pin 3 reports an error if the match breaks off partway, and
    // the section counts as committed only once ZONEMAP has been consumed.
    r = consumeTokens(b, 3, ORA_CREATE, ORA_MATERIALIZED, ORA_ZONEMAP);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Extra.ORA_ZONEMAP_REFERENCE));
    // Once committed, every later part still runs even if an earlier one failed, so each missing
    // piece gets its own error. The r on the right keeps the first failure.
    r = p && report_error_(b, create_zonemap_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_zonemap_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_zonemap_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_zonemap_statement_7(b, l + 1)) && r;
    r = p && create_zonemap_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A committed statement returns true despite errors, so callers do not backtrack and try
    // another statement rule.
    return r || p;
  }

  // <column p list>
  private static boolean create_zonemap_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_zonemap_statement_4")) return false;
    column_p_list(b, l + 1);
    return true;
  }

  // <<zonemap attribute>>*
  private static boolean create_zonemap_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_zonemap_statement_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!zonemap_attribute(b, l + 1)) break;
      // Stops the loop if an attribute parse succeeded without consuming input. Otherwise an empty
      // match would repeat forever.
      if (!empty_element_parsed_guard_(b, "create_zonemap_statement_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // <zonemap refresh clause>
  private static boolean create_zonemap_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_zonemap_statement_6")) return false;
    zonemap_refresh_clause(b, l + 1);
    return true;
  }

  // ((ENABLE | DISABLE) PRUNING)?
  private static boolean create_zonemap_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_zonemap_statement_7")) return false;
    create_zonemap_statement_7_0(b, l + 1);
    return true;
  }

  // (ENABLE | DISABLE) PRUNING
  private static boolean create_zonemap_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_zonemap_statement_7_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = create_zonemap_statement_7_0_0(b, l + 1);
    p = r;
    // Committed on ENABLE or DISABLE, so a missing PRUNING is an error, not a silent skip of the
    // optional group.
    r = r && consumeToken(b, ORA_PRUNING);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // enable | disable
  private static boolean create_zonemap_statement_7_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_zonemap_statement_7_0_0")) return false;
    boolean p;
    p = consumeToken(b, ORA_ENABLE);
    if (!p) p = consumeToken(b, ORA_DISABLE);
    return p;
  }

  // <create zonemap on table clause> | <view query clause>
  private static boolean create_zonemap_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_zonemap_statement_8")) return false;
    boolean p;
    // The ON-table form is tried first. The view query clause is parsed only when that fails.
    p = create_zonemap_on_table_clause(b, l + 1);
    if (!p) p = view_query_clause(b, l + 1);
    return p;
  }

  /**
   * Matches CTXSYS.CONTEXT, with each part unquoted or in double quotes, and then parses it as an
   * indextype reference. The lookahead only decides that this branch applies.
   */
  static boolean ctxsys_context_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ctxsys_context_ref")) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = ctxsys_context_ref_0(b, l + 1);
    p = p && parseReference(b, l + 1, Extra.ORA_INDEXTYPE_REFERENCE);
    exit_section_(b, m, null, p);
    return p;
  }

  private static boolean ctxsys_context_ref_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ctxsys_context_ref_0")) return false;
    boolean p;
    // An _AND_ section is a lookahead: the builder is rolled back afterwards, so the tokens are
    // consumed only by parseReference.
    Marker m = enter_section_(b, l, _AND_);
    p = ctxsys_context_ref_0_0(b, l + 1);
    exit_section_(b, l, m, p, false, null);
    return p;
  }

  private static boolean ctxsys_context_ref_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ctxsys_context_ref_0_0")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = ctxsys_context_ref_0_0_0(b, l + 1);
    p = p && consumeToken(b, ORA_DOT);
    p = p && ctxsys_context_ref_0_0_2(b, l + 1);
    p = p && ctxsys_context_ref_0_0_3(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  private static boolean ctxsys_context_ref_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ctxsys_context_ref_0_0_0")) return false;
    boolean p;
    // Compares the token text directly, so each spelling is listed on its own.
    p = consumeTokenFast(b, "CTXSYS");
    if (!p) p = consumeTokenFast(b, "\"CTXSYS\"");
    return p;
  }

  private static boolean ctxsys_context_ref_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ctxsys_context_ref_0_0_2")) return false;
    boolean p;
    p = consumeTokenFast(b, "CONTEXT");
    if (!p) p = consumeTokenFast(b, "\"CONTEXT\"");
    return p;
  }

  private static boolean ctxsys_context_ref_0_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ctxsys_context_ref_0_0_3")) return false;
    boolean p;
    // A _NOT_ section succeeds only when the next token is not a dot. This rejects longer paths
    // such as CTXSYS.CONTEXT.X, and nothing is consumed.
    Marker m = enter_section_(b, l, _NOT_);
    p = !consumeTokenFast(b, ORA_DOT);
    exit_section_(b, l, m, p, false, null);
    return p;
  }

  //database events and options

  public static boolean database_event_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_event_clause")) return false;
    boolean r;
    // Both keyword groups produce the same element type. The quoted name appears in "expected"
    // error messages.
    Marker m = enter_section_(b, l, _NONE_, ORA_TRIGGER_EVENT_CLAUSE, "<database event clause>");
    r = database_event_clause_0(b, l + 1);
    if (!r) r = database_event_clause_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // STARTUP | LOGON | DB_ROLE_CHANGE | SERVERERROR
  private static boolean database_event_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_event_clause_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_STARTUP);
    if (!r) r = consumeToken(b, ORA_LOGON);
    if (!r) r = consumeToken(b, ORA_DB_ROLE_CHANGE);
    if (!r) r = consumeToken(b, ORA_SERVERERROR);
    return r;
  }

  // SHUTDOWN | LOGOFF
  private static boolean database_event_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_event_clause_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_SHUTDOWN);
    if (!r) r = consumeToken(b, ORA_LOGOFF);
    return r;
  }

  static boolean database_event_list(PsiBuilder b, int l) {
    return event_list(b, l + 1, database_event_list_0_0_parser_);
  }

  // database_logging_clauses
  static boolean database_logging_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_logging_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = logfile_clause(b, l + 1);
    if (!r) r = database_logging_clauses_1(b, l + 1);
    if (!r) r = database_logging_clauses_2(b, l + 1);
    if (!r) r = database_logging_clauses_3(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ARCHIVELOG);
    if (!r) r = consumeToken(b, ORA_NOARCHIVELOG);
    // Both FORCE and LOGGING are required. Pin 0 means no commit, so FORCE alone fails and is
    // rolled back.
    if (!r) r = parseTokens(b, 0, ORA_FORCE, ORA_LOGGING);
    exit_section_(b, m, null, r);
    return r;
  }

  //MAXLOGFILES <unsigned int with measure>
  private static boolean database_logging_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_logging_clauses_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MAXLOGFILES);
    // No pin here: a keyword without a number fails as a whole and is rolled back. The
    // MAXDATAFILES and MAXINSTANCES options instead commit on the keyword and report the missing
    // number.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //MAXLOGMEMBERS <unsigned int with measure>
  private static boolean database_logging_clauses_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_logging_clauses_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MAXLOGMEMBERS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //MAXLOGHISTORY <unsigned int with measure>
  private static boolean database_logging_clauses_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_logging_clauses_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MAXLOGHISTORY);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USER (SYSTEM | SYS) IDENTIFIED BY <unquoted dba password> |
  // CONTROLFILE REUSE |
  // MAXDATAFILES <unsigned int with measure> |
  // MAXINSTANCES <unsigned int with measure> |
  // CHARACTER SET <charset ref> |
  // NATIONAL CHARACTER SET <charset ref> |
  // set_default_tablespace_type_clause |
  // database_logging_clauses |
  // <tablespace clauses> |
  // <set time zone clause> |
  // (BIGFILE | SMALLFILE)? USER_DATA TABLESPACE <tablespace ref> DATAFILE <datafile_tempfile_spec list> |
  // enable_pluggable_database
  static boolean database_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first success wins. CHARACTER SET and NATIONAL
    // CHARACTER SET start with different keywords, so their order does not matter.
    r = database_option_0(b, l + 1);
    // Pin 1 commits after CONTROLFILE, so a missing REUSE is reported instead of falling through
    // to the later options.
    if (!r) r = parseTokens(b, 1, ORA_CONTROLFILE, ORA_REUSE);
    if (!r) r = database_option_2(b, l + 1);
    if (!r) r = database_option_3(b, l + 1);
    if (!r) r = database_option_4(b, l + 1);
    if (!r) r = database_option_5(b, l + 1);
    if (!r) r = set_default_tablespace_type_clause(b, l + 1);
    if (!r) r = database_logging_clauses(b, l + 1);
    if (!r) r = tablespace_clauses(b, l + 1);
    if (!r) r = set_time_zone_clause(b, l + 1);
    if (!r) r = database_option_10(b, l + 1);
    if (!r) r = enable_pluggable_database(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USER (SYSTEM | SYS) IDENTIFIED BY <unquoted dba password>
  private static boolean database_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_USER);
    p = r;
    // Committed on USER. A missing SYSTEM or SYS is reported, and identified_by_clause is still
    // attempted.
    r = r && report_error_(b, database_option_0_1(b, l + 1));
    r = p && identified_by_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SYSTEM | SYS
  private static boolean database_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_0_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_SYSTEM);
    if (!r) r = consumeToken(b, ORA_SYS);
    return r;
  }

  // MAXDATAFILES <unsigned int with measure>
  private static boolean database_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_MAXDATAFILES);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAXINSTANCES <unsigned int with measure>
  private static boolean database_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_MAXINSTANCES);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHARACTER SET <charset ref>
  private static boolean database_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_CHARACTER, ORA_SET);
    p = r;
    r = r && charset_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NATIONAL CHARACTER SET <charset ref>
  private static boolean database_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_NATIONAL, ORA_CHARACTER, ORA_SET);
    p = r;
    r = r && charset_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (BIGFILE | SMALLFILE)? USER_DATA TABLESPACE <tablespace ref> DATAFILE <datafile_tempfile_spec list>
  private static boolean database_option_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The optional BIGFILE or SMALLFILE always succeeds, so r depends only on the keywords that
    // follow.
    r = database_option_10_0(b, l + 1);
    r = r && consumeTokens(b, 1, ORA_USER_DATA, ORA_TABLESPACE);
    // Commits only after both USER_DATA and TABLESPACE have matched. Before that, a failure rolls
    // back to the other alternatives.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ORA_DATAFILE)) && r;
    // The tablespace reference, DATAFILE and the list each run even if an earlier one failed, so
    // every gap is reported.
    r = p && comma_list(b, l + 1, OraDdlParsing::datafile_tempfile_spec) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (BIGFILE | SMALLFILE)?
  private static boolean database_option_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_10_0")) return false;
    database_option_10_0_0(b, l + 1);
    return true;
  }

  // BIGFILE | SMALLFILE
  private static boolean database_option_10_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_10_0_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_BIGFILE);
    if (!r) r = consumeToken(b, ORA_SMALLFILE);
    return r;
  }

  // DATAFILE <datafile_tempfile_spec list>
  static boolean datafile_spec_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_spec_clause")) return false;
    // Cheap check on the next token before a marker is opened.
    if (!nextTokenIs(b, ORA_DATAFILE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_DATAFILE);
    p = r;
    // DATAFILE commits the clause. A missing or broken list is reported, and the clause still
    // returns true.
    r = r && datafile_spec_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <comma list of datafile_tempfile_spec>
  static boolean datafile_spec_list(PsiBuilder b, int l) {
    return comma_list(b, l + 1, OraDdlParsing::datafile_tempfile_spec);
  }

  // <sql string> datafile_tempfile_spec_1 datafile_tempfile_spec_2 datafile_tempfile_spec_3
  static boolean datafile_tempfile_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_spec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = datafile_tempfile_spec_0(b, l + 1);
    r = r && datafile_tempfile_spec_1(b, l + 1);
    r = r && datafile_tempfile_spec_2(b, l + 1);
    r = r && datafile_tempfile_spec_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <sql string>
  private static boolean datafile_tempfile_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_spec_0")) return false;
    parseString(b, l + 1);
    return true;
  }

  // datafile_tempfile_spec_1_0?
  private static boolean datafile_tempfile_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_spec_1")) return false;
    datafile_tempfile_spec_1_0(b, l + 1);
    return true;
  }

  // SIZE <size with measure>
  private static boolean datafile_tempfile_spec_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_spec_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SIZE);
    // SIZE without a valid measure fails and is rolled back, leaving SIZE unconsumed for whatever
    // follows.
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  /**
   * Parser objects passed to the event_list meta rule; each goes one nesting level deeper so the
   * recursion guard counts the call.
   */
  static final GeneratedParserUtilBase.Parser ddl_event_list_0_0_parser_ = (b, l) -> ddl_event_clause(b, l + 1);
  static final GeneratedParserUtilBase.Parser dml_event_list_0_0_parser_ = (b, l) -> dml_event_clause(b, l + 1);

  private static boolean datafile_tempfile_spec_2(PsiBuilder b, int l) {
    // Like every rule here, this returns false without consuming anything when the recursion guard
    // rejects the current depth.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "datafile_tempfile_spec_2")) return false;
    // REUSE is optional, so a missing token still counts as success.
    OraGeneratedParserUtil.consumeToken(b, ORA_REUSE);
    return true;
  }

  private static boolean datafile_tempfile_spec_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "datafile_tempfile_spec_3")) return false;
    // The autoextend clause is optional; its result is ignored and this part always succeeds.
    OraDdl2Parsing.autoextend_clause(b, l + 1);
    return true;
  }

  /**
   * <pre>
   *  ddl_event_clause ::= ALTER | ANALYZE | ASSOCIATE STATISTICS | AUDIT | COMMENT | CREATE | DISASSOCIATE STATISTICS | DROP | GRANT | NOAUDIT | RENAME | REVOKE | TRUNCATE | DDL
   * </pre>
   */
  public static boolean ddl_event_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "ddl_event_clause")) return false;
    // The DDL and DML event clauses build the same ORA_TRIGGER_EVENT_CLAUSE node type; the quoted
    // name is what "expected" errors show.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_TRIGGER_EVENT_CLAUSE, "<ddl event clause>");
    boolean r = OraGeneratedParserUtil.consumeToken(b, ORA_ALTER);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_ANALYZE);
    // Both keywords are needed with pin 0; STATISTICS alone or ASSOCIATE alone does not match this
    // alternative.
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{ORA_ASSOCIATE, ORA_STATISTICS});
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_AUDIT);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_COMMENT);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_CREATE);
    // Same two-token rule as ASSOCIATE STATISTICS, with DISASSOCIATE as the first keyword.
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{ORA_DISASSOCIATE, ORA_STATISTICS});
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_DROP);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_GRANT);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_NOAUDIT);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_RENAME);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_REVOKE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_TRUNCATE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_DDL);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // event_list of ddl_event_clause
  static boolean ddl_event_list(PsiBuilder b, int l) {
    // Unlike dml_event_list, this has no section or recovery of its own, so a failure here just
    // returns false to the caller.
    return event_list(b, l + 1, ddl_event_list_0_0_parser_);
  }

  /**
   * <pre>
   *  ddl_statement ::= create_statement | drop_statement | alter_statement | grant_statement | revoke_statement
   * </pre>
   */
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "ddl_statement")) return false;
    // Modifier 1 lets this wrapper node collapse into the single statement node the matching
    // alternative builds.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 1, OraTypes.ORA_DDL_STATEMENT, "<ddl statement>");
    boolean r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    // The alternatives are tried in order, and each one that fails rolls itself back before the
    // next is tried.
    if (!r) r = OraDdl2Parsing.alter_statement(b, l + 1);
    if (!r) r = OraDdl2Parsing.grant_statement(b, l + 1);
    if (!r) r = OraDdl2Parsing.revoke_statement(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * <pre>
   *  declaration_extra_stop ::= create | insert | update | alter
   * </pre>
   */
  static boolean declaration_extra_stop(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "declaration_extra_stop")) return false;
    // Plain alternatives with no marker: the first matching keyword is consumed and no node is
    // built.
    boolean r = OraGeneratedParserUtil.consumeToken(b, ORA_CREATE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_INSERT);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_UPDATE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_ALTER);
    return r;
  }

  /**
   * <pre>
   *  default_constraint_definition ::= DEFAULT [ON NULL] value_expression
   * </pre>
   */
  public static boolean default_constraint_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_constraint_definition")) return false;
    // This cheap look at the next token lets the rule fail before a marker is created when DEFAULT
    // is absent.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<constraint>", new IElementType[]{ORA_DEFAULT})) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_DEFAULT_CONSTRAINT_DEFINITION, "<constraint>");
    r = OraGeneratedParserUtil.consumeToken(b, ORA_DEFAULT);
    // DEFAULT is the pin: once it is consumed, p stays true and exit_section_ keeps the section
    // with its errors rather than rewinding the builder.
    p = r;
    // report_error_ records a failure but lets the following parts still be tried, so one bad part
    // does not stop the rest of the clause from being parsed.
    r = r && OraGeneratedParserUtil.report_error_(b, default_constraint_definition_1(b, l + 1));
    // value_expression runs whenever DEFAULT was consumed, even if an earlier part failed; the
    // trailing "&& r" keeps that earlier failure in the result instead of hiding it.
    r = p && OraExpressionParsing.value_expression(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // After the pin, the rule reports success even when later parts failed, so the caller keeps
    // the partial node and its error markers instead of rolling back.
    return r || p;
  }

  // [ON NULL]
  private static boolean default_constraint_definition_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_constraint_definition_1")) return false;
    // Pin index 1 ties ON and NULL together: once ON is taken, NULL is expected. The result is
    // ignored because the whole pair is optional.
    OraGeneratedParserUtil.parseTokens(b, 1, new IElementType[]{ORA_ON, ORA_NULL});
    return true;
  }

  /**
   * <pre>
   *  default_tablespace ::= default_tablespace_clause [DATAFILE datafile_tempfile_spec] [extent_management_clause]
   * </pre>
   */
  static boolean default_tablespace(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_tablespace")) return false;
    // DEFAULT must come first, so the rule exits early, with nothing consumed, when it is missing.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DEFAULT)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraDdl2Parsing.default_tablespace_clause(b, l + 1);
    r = r && default_tablespace_1(b, l + 1);
    r = r && default_tablespace_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [DATAFILE datafile_tempfile_spec]
  private static boolean default_tablespace_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_tablespace_1")) return false;
    default_tablespace_1_0(b, l + 1);
    return true;
  }

  // DATAFILE datafile_tempfile_spec
  private static boolean default_tablespace_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_tablespace_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_DATAFILE);
    r = r && datafile_tempfile_spec(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [extent_management_clause]
  private static boolean default_tablespace_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_tablespace_2")) return false;
    extent_management_clause(b, l + 1);
    return true;
  }

  /**
   * <pre>
   *  default_temp_tablespace ::= [BIGFILE | SMALLFILE] DEFAULT TEMPORARY TABLESPACE tablespace_reference [tempfile_spec_clause] [extent_management_clause]
   * </pre>
   */
  static boolean default_temp_tablespace(PsiBuilder b, int l) {
    // There is no next-token check here, because the optional BIGFILE or SMALLFILE prefix means
    // the first token may vary.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_temp_tablespace")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = default_temp_tablespace_0(b, l + 1);
    // All three keywords are required with no pin; if any is missing, exit_section_ rewinds
    // everything this rule consumed.
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{ORA_DEFAULT, ORA_TEMPORARY, ORA_TABLESPACE});
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    r = r && default_temp_tablespace_5(b, l + 1);
    r = r && default_temp_tablespace_6(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [BIGFILE | SMALLFILE]
  private static boolean default_temp_tablespace_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_temp_tablespace_0")) return false;
    default_temp_tablespace_0_0(b, l + 1);
    return true;
  }

  // BIGFILE | SMALLFILE
  private static boolean default_temp_tablespace_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_temp_tablespace_0_0")) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_BIGFILE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_SMALLFILE);
    return r;
  }

  // [tempfile_spec_clause]
  private static boolean default_temp_tablespace_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_temp_tablespace_5")) return false;
    tempfile_spec_clause(b, l + 1);
    return true;
  }

  // [extent_management_clause]
  private static boolean default_temp_tablespace_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_temp_tablespace_6")) return false;
    extent_management_clause(b, l + 1);
    return true;
  }

  /**
   * <pre>
   *  deferred_segment_creation ::= SEGMENT CREATION (IMMEDIATE | DEFERRED)
   * </pre>
   */
  static boolean deferred_segment_creation(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "deferred_segment_creation")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_SEGMENT)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{ORA_SEGMENT, ORA_CREATION});
    r = r && deferred_segment_creation_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // IMMEDIATE | DEFERRED
  private static boolean deferred_segment_creation_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "deferred_segment_creation_2")) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_IMMEDIATE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_DEFERRED);
    return r;
  }

  /**
   * <pre>
   *  dimension_option ::= dimension_level_definition | dimension_hierarchy_definition | dimension_attribute_definition | extended_attribute_clause
   * </pre>
   */
  static boolean dimension_option(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dimension_option")) return false;
    boolean r;
    r = OraDdl2Parsing.dimension_level_definition(b, l + 1);
    if (!r) r = OraDdl2Parsing.dimension_hierarchy_definition(b, l + 1);
    if (!r) r = OraDdl2Parsing.dimension_attribute_definition(b, l + 1);
    if (!r) r = OraDdl2Parsing.extended_attribute_clause(b, l + 1);
    return r;
  }

  /**
   * <pre>
   *  disk_clause_part ::= quorum_regular_opt [failgroup_definition] DISK comma_list[qualified_disk_clause]
   * </pre>
   */
  static boolean disk_clause_part(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "disk_clause_part")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = quorum_regular_opt(b, l + 1);
    r = r && disk_clause_part_1(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, ORA_DISK);
    boolean p;
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing::qualified_disk_clause);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // DISK is the pin, so a broken disk list after it still leaves this rule matched, with an
    // error, instead of being rolled back.
    return r || p;
  }

  // failgroup_definition?
  private static boolean disk_clause_part_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "disk_clause_part_1")) return false;
    failgroup_definition(b, l + 1);
    return true;
  }

  /**
   * <pre>
   *  dml_event_clause ::= DELETE | INSERT | dml_event_clause_2
   * </pre>
   */
  public static boolean dml_event_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_clause")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_TRIGGER_EVENT_CLAUSE, "<dml event clause>");
    boolean r = OraGeneratedParserUtil.consumeToken(b, ORA_DELETE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_INSERT);
    // UPDATE comes last and is the only DML event that may take an OF column list.
    if (!r) r = dml_event_clause_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // UPDATE [dml_event_clause_2_1]
  private static boolean dml_event_clause_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_clause_2")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_UPDATE);
    r = r && dml_event_clause_2_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [OF comma_list[column_long_ref]]
  private static boolean dml_event_clause_2_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_clause_2_1")) return false;
    dml_event_clause_2_1_0(b, l + 1);
    return true;
  }

  // OF comma_list[column_long_ref]
  private static boolean dml_event_clause_2_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_clause_2_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_OF);
    // Once OF is consumed, a missing column list makes this optional part fail and rewind, OF
    // included.
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.column_long_ref_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * <pre>
   *  dml_event_list ::= event_list of dml_event_clause, recovering with dml_event_list_recover
   * </pre>
   */
  static boolean dml_event_list(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_list")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    r = event_list(b, l + 1, dml_event_list_0_0_parser_);
    // If the event list fails, tokens are skipped while dml_event_list_recover holds, so parsing
    // resumes at a trigger keyword such as ON, WHEN or DECLARE.
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, OraDdlParsing::dml_event_list_recover);
    return r;
  }

  /**
   * <pre>
   *  dml_event_list_recover ::= !(DISABLE | ENABLE | FOLLOWS | FOR | ON | REFERENCING | WHEN | DECLARE | BEGINNING) statement_recover
   * </pre>
   */
  static boolean dml_event_list_recover(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_list_recover")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = dml_event_list_recover_0(b, l + 1);
    // Recovery continues only while the next token is not a trigger keyword and statement_recover
    // also agrees.
    r = r && OraGeneratedParser.statement_recover(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !(DISABLE | ENABLE | FOLLOWS | FOR | ON | REFERENCING | WHEN | DECLARE | BEGINNING)
  private static boolean dml_event_list_recover_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_list_recover_0")) return false;
    boolean r;
    // A _NOT_ section is a negative lookahead: whatever the inner rule consumes is rolled back,
    // and only the inverted result is kept.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NOT_);
    r = !dml_event_list_recover_0_0(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DISABLE | ENABLE | FOLLOWS | FOR | ON | REFERENCING | WHEN | DECLARE | BEGINNING
  private static boolean dml_event_list_recover_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_list_recover_0_0")) return false;
    boolean r;
    // The fast token checks suit a lookahead, since a mismatch here is expected and must not add
    // "expected" error entries.
    r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_DISABLE);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_ENABLE);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_FOLLOWS);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_FOR);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_ON);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_REFERENCING);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_WHEN);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_DECLARE);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_BEGINNING);
    return r;
  }

  /**
   * <pre>
   *  dml_events_clause ::= dml_event_list trigger_on_clause
   * </pre>
   */
  static boolean dml_events_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_events_clause")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    r = dml_event_list(b, l + 1);
    p = r;
    r = r && trigger_on_clause(b, l + 1);
    // The event list is the pin: a missing trigger_on_clause is reported, but the rule still
    // succeeds so the trigger header is not discarded.
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * <pre>
   *  dml_trigger_tail ::= dml_events_clause [referencing_clause]
   * </pre>
   */
  static boolean dml_trigger_tail(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_trigger_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = dml_events_clause(b, l + 1);
    r = r && dml_trigger_tail_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [referencing_clause]
  private static boolean dml_trigger_tail_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_trigger_tail_1")) return false;
    referencing_clause(b, l + 1);
    return true;
  }

  /**
   * <pre>
   *  domain_index_clause ::= (ctxsys_context_ref [filter_by_clause] [order_by_clause] | indextype_reference) [local_partition_parameters] domain_index_clause_2 domain_index_clause_3
   * </pre>
   */
  static boolean domain_index_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    r = domain_index_clause_0(b, l + 1);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, domain_index_clause_1(b, l + 1));
    // Each remaining part runs as long as the leading alternative matched, whatever happened to
    // the parts before it; "&& r" carries any earlier failure forward.
    r = p && OraGeneratedParserUtil.report_error_(b, domain_index_clause_2(b, l + 1)) && r;
    r = p && domain_index_clause_3(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A matched index type or context reference makes this rule succeed even if the trailing parts
    // fail, leaving their errors in the tree.
    return r || p;
  }

  // ctxsys_context_ref [filter_by_clause] [order_by_clause] | indextype_reference
  private static boolean domain_index_clause_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = domain_index_clause_0_0(b, l + 1);
    // The index type reference is only tried after the context reference branch has failed and
    // rewound its own marker.
    if (!r) r = OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_INDEXTYPE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ctxsys_context_ref [filter_by_clause] [order_by_clause]
  private static boolean domain_index_clause_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = ctxsys_context_ref(b, l + 1);
    r = r && domain_index_clause_0_0_1(b, l + 1);
    r = r && domain_index_clause_0_0_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [filter_by_clause]
  private static boolean domain_index_clause_0_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause_0_0_1")) return false;
    filter_by_clause(b, l + 1);
    return true;
  }

  // [order_by_clause]
  private static boolean domain_index_clause_0_0_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause_0_0_2")) return false;
    OraDmlParsing.order_by_clause(b, l + 1);
    return true;
  }

  // [local_partition_parameters]
  private static boolean domain_index_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause_1")) return false;
    local_partition_parameters(b, l + 1);
    return true;
  }
  // [ parallel_clause ]
  private static boolean domain_index_clause_2(PsiBuilder b, int l) {
    // Optional part: the inner result is ignored, so an absent clause costs nothing and never
    // fails the rule.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause_2")) return false;
    parallel_clause(b, l + 1);
    return true;
  }

  // [ parameters_with_string ]
  private static boolean domain_index_clause_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause_3")) return false;
    parameters_with_string(b, l + 1);
    return true;
  }

  public static boolean drop_audit_policy_statement(PsiBuilder b, int l) {
    // The guard returns false once nesting depth l passes its limit. Children get l + 1 so the
    // depth grows with each rule.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_audit_policy_statement")) return false;
    // Cheap check on the first token before any marker is created. Every DROP rule in this class
    // starts the same way.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_AUDIT_POLICY_STATEMENT, null);
    // The 2 is the pin position: once DROP AUDIT match, the statement is committed even if POLICY
    // is missing, and the error is reported inside this node.
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_AUDIT, ORA_POLICY);
    // p records that the pin was reached. From here on a failure is reported as an error in this
    // statement rather than undone.
    boolean p = r;
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_POLICY_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A pinned statement returns true even when incomplete. The caller then tries no other DROP
    // statement and the partial tree stays with the error marked.
    return r || p;
  }

  public static boolean drop_cluster_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_cluster_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_CLUSTER_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_CLUSTER);
    boolean p = r;
    // report_error_ records a missing cluster name at this spot, but because the next line tests p
    // rather than r, parsing still goes on to the optional clause.
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_CLUSTER_REFERENCE));
    // Call order matters: the clause is parsed first and r is read last. This lets trailing
    // keywords be consumed even after an earlier error while keeping the overall result false.
    r = p && drop_cluster_statement_3(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ INCLUDING TABLES [ CASCADE CONSTRAINTS ] ]
  private static boolean drop_cluster_statement_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_cluster_statement_3")) return false;
    drop_cluster_statement_3_0(b, l + 1);
    return true;
  }

  // INCLUDING TABLES [ CASCADE CONSTRAINTS ]
  private static boolean drop_cluster_statement_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_cluster_statement_3_0")) return false;
    boolean r;
    // Plain section without a pin. If INCLUDING TABLES does not both match, exit_section_ with r
    // false rolls back, and the optional wrapper still succeeds.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, ORA_INCLUDING, ORA_TABLES);
    r = r && drop_cluster_statement_3_0_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ CASCADE CONSTRAINTS ]
  private static boolean drop_cluster_statement_3_0_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_cluster_statement_3_0_2")) return false;
    // A whole-sequence match. CASCADE without CONSTRAINTS is treated as the clause not being
    // there.
    OraGeneratedParserUtil.parseTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
    return true;
  }

  public static boolean drop_context_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_context_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_CONTEXT_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_CONTEXT);
    boolean p = r;
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_NAMESPACE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_database_link_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_database_link_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_DATABASE_LINK_STATEMENT, null);
    // PUBLIC may sit between DROP and DATABASE, so the keywords cannot go through one
    // consumeTokens call.
    boolean r = OraGeneratedParserUtil.consumeToken(b, ORA_DROP);
    r = r && drop_database_link_statement_1(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DATABASE, ORA_LINK);
    // The pin comes only after DROP [PUBLIC] DATABASE LINK. A shorter prefix fails the rule
    // without committing, so other DROP rules can still try.
    boolean p = r;
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ PUBLIC ]
  private static boolean drop_database_link_statement_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_database_link_statement_1")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_PUBLIC);
    return true;
  }

  public static boolean drop_database_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_database_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    boolean r;
    // Without a pin, DROP DATABASE either matches fully or the section rolls back. The element
    // type is assigned only on exit.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_DATABASE);
    OraGeneratedParserUtil.exit_section_(b, m, ORA_DROP_DATABASE_STATEMENT, r);
    return r;
  }

  public static boolean drop_dimension_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_dimension_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_DIMENSION_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_DIMENSION);
    boolean p = r;
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_DIMENSION_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_directory_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_directory_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_DIRECTORY_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_DIRECTORY);
    boolean p = r;
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_diskgroup_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_diskgroup_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_DISKGROUP_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_DISKGROUP);
    boolean p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_DISKGROUP_REFERENCE));
    r = p && drop_diskgroup_statement_3(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ FORCE INCLUDING CONTENTS | ( INCLUDING | EXCLUDING ) CONTENTS ]
  private static boolean drop_diskgroup_statement_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_diskgroup_statement_3")) return false;
    drop_diskgroup_statement_3_0(b, l + 1);
    return true;
  }

  // FORCE INCLUDING CONTENTS | ( INCLUDING | EXCLUDING ) CONTENTS
  private static boolean drop_diskgroup_statement_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_diskgroup_statement_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // FORCE INCLUDING CONTENTS is tried first. If it fails, the INCLUDING or EXCLUDING CONTENTS
    // branch is tried next.
    r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_FORCE, ORA_INCLUDING, ORA_CONTENTS);
    if (!r) r = drop_diskgroup_statement_3_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( INCLUDING | EXCLUDING ) CONTENTS
  private static boolean drop_diskgroup_statement_3_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_diskgroup_statement_3_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // INCLUDING or EXCLUDING must be followed by CONTENTS. Otherwise the section rolls back both
    // tokens.
    r = drop_diskgroup_statement_3_0_1_0(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, ORA_CONTENTS);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INCLUDING | EXCLUDING
  private static boolean drop_diskgroup_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_diskgroup_statement_3_0_1_0")) return false;
    boolean r;
    // Only one of the two keywords is taken; the order of the checks does not matter because they
    // are distinct tokens.
    r = OraGeneratedParserUtil.consumeToken(b, ORA_INCLUDING);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_EXCLUDING);
    return r;
  }

  public static boolean drop_edition_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_edition_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_EDITION_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_EDITION);
    boolean p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_EDITION_REFERENCE));
    r = p && drop_edition_statement_3(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ CASCADE ]
  private static boolean drop_edition_statement_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_edition_statement_3")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_CASCADE);
    return true;
  }

  public static boolean drop_flashback_archive_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_flashback_archive_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_FLASHBACK_ARCHIVE_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_FLASHBACK, ORA_ARCHIVE);
    boolean p = r;
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_FLASHBACK_ARCHIVE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_FUNCTION_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_FUNCTION);
    boolean p = r;
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_INDEX_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_INDEX);
    boolean p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    // ONLINE and FORCE are each optional and parsed in this fixed order. FORCE ONLINE is not
    // accepted as written.
    r = p && OraGeneratedParserUtil.report_error_(b, drop_index_statement_3(b, l + 1)) && r;
    r = p && drop_index_statement_4(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ ONLINE ]
  private static boolean drop_index_statement_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_index_statement_3")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_ONLINE);
    return true;
  }

  // [ FORCE ]
  private static boolean drop_index_statement_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_index_statement_4")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_FORCE);
    return true;
  }

  /* ********************************************************** */
  // DROP INDEXTYPE index_type [ FORCE ]
  public static boolean drop_indextype_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_indextype_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_INDEXTYPE_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_INDEXTYPE);
    boolean p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_INDEXTYPE_REFERENCE));
    r = p && drop_indextype_statement_3(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ FORCE ]
  private static boolean drop_indextype_statement_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_indextype_statement_3")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_FORCE);
    return true;
  }

  /* ********************************************************** */
  // DROP JAVA ( SOURCE | CLASS | RESOURCE ) object_name
  public static boolean drop_java_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_java_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_JAVA_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_JAVA);
    boolean p = r;
    // A missing SOURCE, CLASS or RESOURCE is reported here, but object_name is still parsed
    // because the next line tests p.
    r = r && OraGeneratedParserUtil.report_error_(b, drop_java_statement_2(b, l + 1));
    r = p && OraPlParsing.object_name(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SOURCE | CLASS | RESOURCE
  private static boolean drop_java_statement_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_java_statement_2")) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_SOURCE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_CLASS);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_RESOURCE);
    return r;
  }

  /* ********************************************************** */
  // DROP LIBRARY library
  public static boolean drop_library_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_library_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_LIBRARY_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_LIBRARY);
    boolean p = r;
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LIBRARY_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_materialized_view_log_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_materialized_view_log_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_MATERIALIZED_VIEW_LOG_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeToken(b, ORA_DROP);
    // The pin is set only after this helper succeeds. If it fails, the rule returns false and the
    // section is undone.
    r = r && drop_materialized_view_log_statement_1(b, l + 1);
    boolean p = r;
    // The log is named by a table reference. If it is missing, the pinned section keeps the
    // statement and marks the error.
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Matches the four-token prefix as one unit. On a partial match the plain section rolls back
   * whatever was consumed, so the caller sees all four tokens or none.
   */
  private static boolean drop_materialized_view_log_statement_1(PsiBuilder b, int l) {
    // recursion_guard_ fails once the depth l gets too deep; every nested call passes l + 1.
    if (!recursion_guard_(b, l, "drop_materialized_view_log_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, ORA_MATERIALIZED, ORA_VIEW, ORA_LOG, ORA_ON);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP MATERIALIZED VIEW reference (PRESERVE TABLE)?
  public static boolean drop_materialized_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_materialized_view_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_MATERIALIZED_VIEW_STATEMENT, null);
    // With pin 3, all of DROP MATERIALIZED VIEW must match before the statement commits. Once it
    // does, the method returns true even if the reference is missing, and the error stays in this
    // node.
    boolean r = consumeTokens(b, 3, ORA_DROP, ORA_MATERIALIZED, ORA_VIEW);
    boolean p = r; // pin = 3
    r = r && report_error_(b, parseReference(b, l + 1, SQL_MATERIALIZED_VIEW_REFERENCE));
    // p is tested before r so that PRESERVE TABLE is still tried after a broken reference, keeping
    // those trailing tokens inside this statement.
    r = p && drop_materialized_view_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PRESERVE TABLE)?
  private static boolean drop_materialized_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_materialized_view_statement_4")) return false;
    // With pin 0 the two tokens are taken together or not at all, so a lone PRESERVE is left
    // unconsumed.
    parseTokens(b, 0, ORA_PRESERVE, ORA_TABLE);
    return true;
  }

  /* ********************************************************** */
  // DROP OPERATOR reference FORCE?
  public static boolean drop_operator_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_OPERATOR_STATEMENT, null);
    boolean r = consumeTokens(b, 2, ORA_DROP, ORA_OPERATOR);
    boolean p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_OPERATOR_REFERENCE));
    r = p && drop_operator_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FORCE?
  private static boolean drop_operator_statement_3(PsiBuilder b, int l) {
    // This is optional: it returns true whether or not FORCE is present, so its absence is never
    // an error.
    if (!recursion_guard_(b, l, "drop_operator_statement_3")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  /* ********************************************************** */
  // DROP OUTLINE Reference::outlineReference
  public static boolean drop_outline_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_outline_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_OUTLINE_STATEMENT, null);
    boolean r = consumeTokens(b, 2, ORA_DROP, ORA_OUTLINE);
    boolean p = r; // pin = 2
    // There is no report_error_ wrapper because the reference is the last element. Its failure
    // flows straight into r and is handled when the pinned section closes.
    r = r && parseReference(b, l + 1, OraElementTypes.Extra.ORA_OUTLINE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP PACKAGE BODY? reference
  public static boolean drop_package_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_package_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_PACKAGE_STATEMENT, null);
    boolean r = consumeTokens(b, 2, ORA_DROP, ORA_PACKAGE);
    boolean p = r; // pin = 2
    // BODY? always returns true, so DROP PACKAGE name and DROP PACKAGE BODY name build the same
    // node type.
    r = r && report_error_(b, drop_package_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_PACKAGE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BODY?
  private static boolean drop_package_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_package_statement_2")) return false;
    consumeToken(b, ORA_BODY);
    return true;
  }

  /* ********************************************************** */
  // DROP PLUGGABLE DATABASE Reference::databaseReference ((KEEP | INCLUDING) DATAFILES)?
  public static boolean drop_pdb_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_pdb_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_PDB_STATEMENT, null);
    // Pin 2 commits after DROP PLUGGABLE, so a missing DATABASE is reported inside this statement
    // instead of falling through to the remaining alternatives.
    boolean r = consumeTokens(b, 2, ORA_DROP, ORA_PLUGGABLE, ORA_DATABASE);
    boolean p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, OraElementTypes.Extra.ORA_DATABASE_REFERENCE));
    r = p && drop_pdb_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ((KEEP | INCLUDING) DATAFILES)?
  private static boolean drop_pdb_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_pdb_statement_4")) return false;
    drop_pdb_statement_4_0(b, l + 1);
    return true;
  }

  // (KEEP | INCLUDING) DATAFILES
  private static boolean drop_pdb_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_pdb_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Once KEEP or INCLUDING is seen, DATAFILES is required. On a lone KEEP the section rolls
    // back, and the optional clause matches nothing.
    r = drop_pdb_statement_4_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_DATAFILES);
    exit_section_(b, m, null, r);
    return r;
  }

  // KEEP | INCLUDING
  private static boolean drop_pdb_statement_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_pdb_statement_4_0_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_KEEP);
    if (!r) r = consumeToken(b, ORA_INCLUDING);
    return r;
  }

  /* ********************************************************** */
  // DROP PROCEDURE reference
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_PROCEDURE_STATEMENT, null);
    boolean r = consumeTokens(b, 2, ORA_DROP, ORA_PROCEDURE);
    boolean p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP PROFILE reference CASCADE?
  public static boolean drop_profile_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_profile_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_PROFILE_STATEMENT, null);
    boolean r = consumeTokens(b, 2, ORA_DROP, ORA_PROFILE);
    boolean p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_PROFILE_REFERENCE));
    r = p && drop_profile_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CASCADE?
  private static boolean drop_profile_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_profile_statement_3")) return false;
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  /* ********************************************************** */
  // DROP RESTORE POINT Reference::restorePointReference
  public static boolean drop_restore_point_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_restore_point_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_RESTORE_POINT_STATEMENT, null);
    boolean r = consumeTokens(b, 2, ORA_DROP, ORA_RESTORE, ORA_POINT);
    boolean p = r; // pin = 2
    r = r && parseReference(b, l + 1, OraElementTypes.Extra.ORA_RESTORE_POINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP ROLE reference
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_role_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_ROLE_STATEMENT, null);
    boolean r = consumeTokens(b, 2, ORA_DROP, ORA_ROLE);
    boolean p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP ROLLBACK SEGMENT Reference::rollbackReference
  public static boolean drop_rollback_segment_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_rollback_segment_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_ROLLBACK_SEGMENT_STATEMENT, null);
    boolean r = consumeTokens(b, 2, ORA_DROP, ORA_ROLLBACK, ORA_SEGMENT);
    boolean p = r; // pin = 2
    r = r && parseReference(b, l + 1, OraElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP SEQUENCE reference
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_SEQUENCE_STATEMENT, null);
    boolean r = consumeTokens(b, 2, ORA_DROP, ORA_SEQUENCE);
    boolean p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // drop_cluster_statement
  //                    | drop_context_statement
  //                    | drop_database_link_statement
  //                    | drop_database_statement
  //                    | drop_dimension_statement
  //                    | drop_directory_statement
  //                    | drop_diskgroup_statement
  //                    | drop_edition_statement
  //                    | drop_flashback_archive_statement
  //                    | drop_function_statement
  //                    | drop_indextype_statement
  //                    | drop_index_statement
  //                    | drop_java_statement
  //                    | drop_library_statement
  //                    | drop_materialized_view_log_statement
  //                    | drop_materialized_view_statement
  //                    | drop_operator_statement
  //                    | drop_outline_statement
  //                    | drop_package_statement
  //                    | drop_procedure_statement
  //                    | drop_profile_statement
  //                    | drop_restore_point_statement
  //                    | drop_role_statement
  //                    | drop_rollback_segment_statement
  //                    | drop_sequence_statement
  //                    | drop_synonym_statement
  //                    | drop_tablespace_statement
  //                    | drop_table_statement
  //                    | drop_trigger_statement
  //                    | drop_type_body_statement
  //                    | drop_type_statement
  //                    | drop_user_statement
  //                    | drop_view_statement
  //                    | drop_zonemap_statement
  //                    | drop_pdb_statement
  //                    | drop_audit_policy_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_statement")) return false;
    // Every alternative starts with DROP, so failing this one-token check skips the whole chain.
    if (!nextTokenIs(b, ORA_DROP)) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_DROP_STATEMENT, null);
    // Order matters here. An alternative returns true once its pin is reached, even if the rest
    // fails, so no later alternative is tried after that. A form whose keywords begin another form
    // must come first. The materialized view log parser precedes the materialized view one,
    // because otherwise "DROP MATERIALIZED VIEW LOG ON t" would be pinned at DROP MATERIALIZED
    // VIEW and the log form would never be reached.
    boolean r = drop_cluster_statement(b, l + 1);
    if (!r) r = drop_context_statement(b, l + 1);
    if (!r) r = drop_database_link_statement(b, l + 1);
    if (!r) r = drop_database_statement(b, l + 1);
    if (!r) r = drop_dimension_statement(b, l + 1);
    if (!r) r = drop_directory_statement(b, l + 1);
    if (!r) r = drop_diskgroup_statement(b, l + 1);
    if (!r) r = drop_edition_statement(b, l + 1);
    if (!r) r = drop_flashback_archive_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_indextype_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_java_statement(b, l + 1);
    if (!r) r = drop_library_statement(b, l + 1);
    if (!r) r = drop_materialized_view_log_statement(b, l + 1);
    if (!r) r = drop_materialized_view_statement(b, l + 1);
    if (!r) r = drop_operator_statement(b, l + 1);
    if (!r) r = drop_outline_statement(b, l + 1);
    if (!r) r = drop_package_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_profile_statement(b, l + 1);
    if (!r) r = drop_restore_point_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_rollback_segment_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_synonym_statement(b, l + 1);
    if (!r) r = drop_tablespace_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_type_body_statement(b, l + 1);
    if (!r) r = drop_type_statement(b, l + 1);
    if (!r) r = drop_user_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_zonemap_statement(b, l + 1);
    if (!r) r = drop_pdb_statement(b, l + 1);
    if (!r) r = drop_audit_policy_statement(b, l + 1);
    // This section is not pinned. When no alternative matches, the marker is rolled back and false
    // is returned, leaving DROP for the caller.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DROP PUBLIC? SYNONYM reference FORCE?
  public static boolean drop_synonym_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_synonym_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_SYNONYM_STATEMENT, null);
    // This is built step by step because PUBLIC may sit between DROP and SYNONYM. The pin is taken
    // only after SYNONYM, so DROP followed by another keyword rolls back and the dispatcher moves
    // on.
    boolean r = consumeToken(b, ORA_DROP);
    r = r && drop_synonym_statement_1(b, l + 1);
    r = r && consumeToken(b, ORA_SYNONYM);
    boolean p = r; // pin = 3
    // Even if the reference fails, FORCE is still tried below, since that step checks p before r.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_SYNONYM_REFERENCE));
    r = p && drop_synonym_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PUBLIC?
  private static boolean drop_synonym_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_synonym_statement_1")) return false;
    consumeToken(b, ORA_PUBLIC);
    return true;
  }

  // FORCE?
  private static boolean drop_synonym_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_synonym_statement_4")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  /* ********************************************************** */
  // DROP TABLE reference (CASCADE CONSTRAINTS)? PURGE?
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_TABLE_STATEMENT, null);
    boolean r = consumeTokens(b, 2, ORA_DROP, ORA_TABLE);
    boolean p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && report_error_(b, drop_table_statement_3(b, l + 1)) && r;
    r = p && drop_table_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (CASCADE CONSTRAINTS)?
  private static boolean drop_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_3")) return false;
    // A CASCADE without CONSTRAINTS is not consumed here, and the PURGE step after it will not
    // match that token either.
    parseTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
    return true;
  }

  // PURGE?
  private static boolean drop_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_4")) return false;
    consumeToken(b, ORA_PURGE);
    return true;
  }

  /* ********************************************************** */
  // DROP TABLESPACE tablespace_reference [INCLUDING CONTENTS [AND|KEEP DATAFILES] [CASCADE CONSTRAINTS]]
  public static boolean drop_tablespace_statement(PsiBuilder b, int l) {
    // l is the nesting depth and grows by one per nested call. The guard fails the rule once the
    // depth limit is reached instead of recursing further.
    if (!recursion_guard_(b, l, "drop_tablespace_statement")) return false;
    // This is a cheap check of the first token before a section is opened, so non-DROP input is
    // rejected without creating or rolling back a marker.
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_TABLESPACE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_TABLESPACE);
    // DROP TABLESPACE is the pin. Once both tokens are consumed, p stays true and the statement
    // node is kept even if the rest fails, so the method returns true and any error is reported
    // inside it.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE));
    // p comes first so the optional tail is still tried after a bad or missing reference, because
    // report_error_ records the problem without stopping the parse. r comes last so a failed
    // reference still makes the whole result false before the pin rescues it.
    r = p && drop_tablespace_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [INCLUDING CONTENTS [AND|KEEP DATAFILES] [CASCADE CONSTRAINTS]]
  private static boolean drop_tablespace_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3")) return false;
    // The result is ignored, so the bracketed clause is optional. A partial match, such as
    // INCLUDING without CONTENTS, is rolled back by the inner section and those tokens are left
    // for the caller.
    drop_tablespace_statement_3_0(b, l + 1);
    return true;
  }

  // INCLUDING CONTENTS [AND|KEEP DATAFILES] [CASCADE CONSTRAINTS]
  private static boolean drop_tablespace_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3_0")) return false;
    Marker m = enter_section_(b);
    // The pin is 0, so both INCLUDING and CONTENTS must be present before the sub-clauses are
    // tried.
    boolean r = consumeTokens(b, 0, ORA_INCLUDING, ORA_CONTENTS);
    r = r && drop_tablespace_statement_3_0_2(b, l + 1);
    r = r && drop_tablespace_statement_3_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [AND|KEEP DATAFILES]
  private static boolean drop_tablespace_statement_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3_0_2")) return false;
    drop_tablespace_statement_3_0_2_0(b, l + 1);
    return true;
  }

  // AND|KEEP DATAFILES
  private static boolean drop_tablespace_statement_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = drop_tablespace_statement_3_0_2_0_0(b, l + 1);
    // DATAFILES is required after AND or KEEP. Without it the section drops the AND/KEEP token as
    // well.
    r = r && consumeToken(b, ORA_DATAFILES);
    exit_section_(b, m, null, r);
    return r;
  }

  // AND|KEEP
  private static boolean drop_tablespace_statement_3_0_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3_0_2_0_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_AND);
    if (!r) r = consumeToken(b, ORA_KEEP);
    return r;
  }

  // [CASCADE CONSTRAINTS]
  private static boolean drop_tablespace_statement_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3_0_3")) return false;
    // Both CASCADE and CONSTRAINTS form one optional pair. The result is ignored, so a missing
    // pair never fails the statement.
    parseTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
    return true;
  }

  /* ********************************************************** */
  // DROP TRIGGER trigger_reference
  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_TRIGGER_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_TRIGGER); // pin = 2
    p = r;
    // There is no report_error_ here and no tail, so a missing reference leaves r false while the
    // pin still returns true.
    r = r && parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP TYPE BODY type_reference
  public static boolean drop_type_body_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_body_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_TYPE_BODY_STATEMENT, null);
    // The pin is 3, not 2, so DROP TYPE with no BODY commits nothing. The section is rolled back
    // and the same tokens stay free for another rule.
    r = consumeTokens(b, 3, ORA_DROP, ORA_TYPE, ORA_BODY); // pin = 3
    p = r;
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP TYPE type_reference [FORCE|VALIDATE]
  public static boolean drop_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_TYPE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_TYPE); // pin = 2
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TYPE_REFERENCE));
    r = p && drop_type_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [FORCE|VALIDATE]
  private static boolean drop_type_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement_3")) return false;
    drop_type_statement_3_0(b, l + 1);
    return true;
  }

  // FORCE|VALIDATE
  private static boolean drop_type_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement_3_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_FORCE);
    if (!r) r = consumeToken(b, ORA_VALIDATE);
    return r;
  }

  /* ********************************************************** */
  // DROP USER user_reference [CASCADE]
  public static boolean drop_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_USER_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_USER); // pin = 2
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_USER_REFERENCE));
    r = p && drop_user_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [CASCADE]
  private static boolean drop_user_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement_3")) return false;
    // A single optional CASCADE; its absence is not an error.
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  /* ********************************************************** */
  // DROP VIEW view_reference [CASCADE CONSTRAINTS]
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_VIEW_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_VIEW); // pin = 2
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE));
    r = p && drop_view_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [CASCADE CONSTRAINTS]
  private static boolean drop_view_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_3")) return false;
    parseTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
    return true;
  }

  /* ********************************************************** */
  // DROP MATERIALIZED ZONEMAP zonemap_reference
  public static boolean drop_zonemap_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_zonemap_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_ZONEMAP_STATEMENT, null);
    r = consumeTokens(b, 3, ORA_DROP, ORA_MATERIALIZED, ORA_ZONEMAP); // pin = 3
    p = r;
    // The reference type comes from OraElementTypes.Extra rather than the shared SQL reference
    // types.
    r = r && parseReference(b, l + 1, OraElementTypes.Extra.ORA_ZONEMAP_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // EDITIONABLE|NONEDITIONABLE
  static boolean editionable_or_not(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "editionable_or_not")) return false;
    // Both accepted tokens are checked at once so the rule fails fast when neither is next.
    if (!nextTokenIs(b, "", ORA_EDITIONABLE, ORA_NONEDITIONABLE)) return false;
    boolean r;
    r = consumeToken(b, ORA_EDITIONABLE);
    if (!r) r = consumeToken(b, ORA_NONEDITIONABLE);
    return r;
  }

  /* ********************************************************** */
  // (procedure_spec_create | function_spec_create | constructor_spec | map_order_function_spec_create)+ [COMMA restrict_references_pragma]
  static boolean element_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_spec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = element_spec_0(b, l + 1);
    r = r && element_spec_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (procedure_spec_create | function_spec_create | constructor_spec | map_order_function_spec_create)+
  private static boolean element_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_spec_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = element_spec_0_0(b, l + 1);
    // This implements "one or more". The first element is required, then the loop repeats until no
    // alternative matches.
    while (r) {
      int c = current_position_(b);
      if (!element_spec_0_0(b, l + 1)) break;
      // c is the position before this pass. The guard ends the loop when a pass consumed nothing,
      // which would otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "element_spec_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // procedure_spec_create
  //                                      | function_spec_create
  //                                      | constructor_spec
  //                                      | map_order_function_spec_create
  private static boolean element_spec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_spec_0_0")) return false;
    boolean r;
    // Alternatives are tried in this order and the first match wins. Reordering changes which rule
    // claims input that fits more than one.
    r = procedure_spec_create(b, l + 1);
    if (!r) r = function_spec_create(b, l + 1);
    if (!r) r = constructor_spec(b, l + 1);
    if (!r) r = map_order_function_spec_create(b, l + 1);
    return r;
  }

  // [COMMA restrict_references_pragma]
  private static boolean element_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_spec_1")) return false;
    element_spec_1_0(b, l + 1);
    return true;
  }

  // COMMA restrict_references_pragma
  private static boolean element_spec_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_spec_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && restrict_references_pragma(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ENABLE|DISABLE
  static boolean enable_disable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable")) return false;
    if (!nextTokenIs(b, "", ORA_DISABLE, ORA_ENABLE)) return false;
    boolean r;
    r = consumeToken(b, ORA_ENABLE);
    if (!r) r = consumeToken(b, ORA_DISABLE);
    return r;
  }

  /* ********************************************************** */
  // ENABLE PLUGGABLE DATABASE [SEED [file_name_convert]
  //    [SYSTEM tablespace_datafile_clauses] [SYSAUX tablespace_datafile_clauses]]
  static boolean enable_pluggable_database(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database")) return false;
    if (!nextTokenIs(b, ORA_ENABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All three tokens are needed with no pin. ENABLE alone, or ENABLE PLUGGABLE, fails and is
    // rolled back.
    r = consumeTokens(b, 0, ORA_ENABLE, ORA_PLUGGABLE, ORA_DATABASE);
    r = r && enable_pluggable_database_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [SEED [file_name_convert]
  //    [SYSTEM tablespace_datafile_clauses] [SYSAUX tablespace_datafile_clauses]]
  private static boolean enable_pluggable_database_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database_3")) return false;
    enable_pluggable_database_3_0(b, l + 1);
    return true;
  }

  // SEED [file_name_convert]
  //    [SYSTEM tablespace_datafile_clauses] [SYSAUX tablespace_datafile_clauses]
  private static boolean enable_pluggable_database_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database_3_0")) return false;
    Marker m = enter_section_(b);
    // SEED must come first. The SYSTEM clause, if any, must come before the SYSAUX clause, since
    // they are tried in that order only once.
    boolean r = consumeToken(b, ORA_SEED);
    r = r && enable_pluggable_database_3_0_1(b, l + 1);
    r = r && enable_pluggable_database_3_0_2(b, l + 1);
    r = r && enable_pluggable_database_3_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [file_name_convert]
  private static boolean enable_pluggable_database_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database_3_0_1")) return false;
    file_name_convert(b, l + 1);
    return true;
  }

  // [SYSTEM tablespace_datafile_clauses]
  private static boolean enable_pluggable_database_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database_3_0_2")) return false;
    enable_pluggable_database_3_0_2_0(b, l + 1);
    return true;
  }

  // SYSTEM tablespace_datafile_clauses
  private static boolean enable_pluggable_database_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database_3_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SYSTEM);
    r = r && tablespace_datafile_clauses(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [SYSAUX tablespace_datafile_clauses]
  private static boolean enable_pluggable_database_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database_3_0_3")) return false;
    enable_pluggable_database_3_0_3_0(b, l + 1);
    return true;
  }

  // SYSAUX tablespace_datafile_clauses
  private static boolean enable_pluggable_database_3_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_pluggable_database_3_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SYSAUX);
    r = r && tablespace_datafile_clauses(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALG_3DES168 | ALG_AES128 | ALG_AES192 | ALG_AES256 | string
  static boolean encrypt_algorithm(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encrypt_algorithm")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The fixed algorithm keywords are tried before the generic string. The section rolls back
    // whatever a failed string parse consumed.
    r = consumeToken(b, ORA_ALG_3DES168);
    if (!r) r = consumeToken(b, ORA_ALG_AES128);
    if (!r) r = consumeToken(b, ORA_ALG_AES192);
    if (!r) r = consumeToken(b, ORA_ALG_AES256);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [USING encrypt_algorithm] [identified_by_clause] [string] [...]
  static boolean encryption_spec(PsiBuilder b, int l) {
    // Every part is optional and its wrapper returns true, so this rule also succeeds on empty
    // input without consuming a token. Callers cannot treat success as "something was parsed".
    if (!recursion_guard_(b, l, "encryption_spec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = encryption_spec_0(b, l + 1);
    r = r && encryption_spec_1(b, l + 1);
    r = r && encryption_spec_2(b, l + 1);
    r = r && encryption_spec_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [USING encrypt_algorithm]
  private static boolean encryption_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_0")) return false;
    encryption_spec_0_0(b, l + 1);
    return true;
  }

  // USING encrypt_algorithm
  private static boolean encryption_spec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    r = r && encrypt_algorithm(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [identified_by_clause]
  private static boolean encryption_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_1")) return false;
    OraOtherParsing.identified_by_clause(b, l + 1);
    return true;
  }

  // [string]
  private static boolean encryption_spec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_2")) return false;
    parseString(b, l + 1);
    return true;
  }

  // optional trailing part of encryption_spec
  private static boolean encryption_spec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_3")) return false;
    encryption_spec_3_0(b, l + 1);
    return true;
  }

  // [NO] SALT
  private static boolean encryption_spec_3_0(PsiBuilder b, int l) {
    // recursion_guard_ returns false once nesting gets too deep, so runaway recursion on bad input
    // ends in a failed match instead of a stack overflow.
    if (!recursion_guard_(b, l, "encryption_spec_3_0")) return false;
    Marker m = enter_section_(b);
    // This always succeeds because NO is optional, so only SALT decides whether the section
    // matches or is rolled back.
    boolean r = encryption_spec_3_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_SALT);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NO]
  private static boolean encryption_spec_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_3_0_0")) return false;
    consumeToken(b, ORA_NO);
    return true;
  }

  // first element, then any number of elements each preceded by OR
  static boolean event_list(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _e) {
    if (!recursion_guard_(b, l, "event_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = _e.parse(b, l);
    boolean p = r;
    // event_list_1 always returns true, so once the first element matches the whole list counts as
    // parsed.
    r = r && event_list_1(b, l + 1, _e);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean event_list_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _e) {
    if (!recursion_guard_(b, l, "event_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!event_list_1_0(b, l + 1, _e)) break;
      // The loop stops if an iteration consumed nothing. Without this check, an element parser
      // that succeeds on empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "event_list_1", c)) break;
    }
    return true;
  }

  private static boolean event_list_1_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _e) {
    if (!recursion_guard_(b, l, "event_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Once OR is consumed the section is pinned. A missing element after it is reported, but the
    // loop still continues past the OR.
    boolean r = consumeToken(b, ORA_OR);
    boolean p = r;
    r = r && _e.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXTENT MANAGEMENT LOCAL [{AUTOALLOCATE | UNIFORM [SIZE size_clause]}]
  static boolean extent_management_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause")) return false;
    if (!nextTokenIs(b, ORA_EXTENT)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1, EXTENT alone commits this clause. A missing MANAGEMENT or LOCAL is reported as
    // an error rather than failing the match.
    boolean r = consumeTokens(b, 1, ORA_EXTENT, ORA_MANAGEMENT, ORA_LOCAL);
    boolean p = r; // pin = 1
    r = r && extent_management_clause_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean extent_management_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause_3")) return false;
    // The result is ignored because the AUTOALLOCATE/UNIFORM part is optional.
    extent_management_clause_3_0(b, l + 1);
    return true;
  }

  // {AUTOALLOCATE | UNIFORM [SIZE size_clause]}
  private static boolean extent_management_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_AUTOALLOCATE);
    if (!r) r = extent_management_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNIFORM [SIZE size_clause]
  private static boolean extent_management_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause_3_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_UNIFORM);
    r = r && extent_management_clause_3_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [SIZE size_clause]
  private static boolean extent_management_clause_3_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause_3_0_1_1")) return false;
    extent_management_clause_3_0_1_1_0(b, l + 1);
    return true;
  }

  // SIZE size_clause
  private static boolean extent_management_clause_3_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause_3_0_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_SIZE);
    // If SIZE is present but no size follows, only the SIZE part is rolled back, and UNIFORM on
    // its own still succeeds.
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * <pre>
   * external_table_clause ::=
   *     '(' external_table_clause_head ')' reject_limit_clause?;
   *</pre>
   * {@code (}<br/>
   * {@code [external_table_clause_head]}<br/>
   * {@code )}<br/>
   * {@code [reject_limit_clause]}<br/>
   */
  public static boolean external_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_EXTERNAL_TABLE_CLAUSE, null);
    boolean r = consumeToken(b, ORA_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && report_error_(b, external_table_clause_head(b, l + 1));
    // Once pinned, each later part is still attempted even if an earlier part failed. Errors are
    // reported, but parsing continues up to the closing parenthesis.
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && reject_limit_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [TYPE {ORACLE_LOADER | ORACLE_DATAPUMP}]
  //   external_data_properties
  static boolean external_table_clause_head(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_head")) return false;
    // The quick check admits only DEFAULT or TYPE as the first token. If external_data_properties
    // can start with any other token while TYPE is omitted, this check must be widened too.
    if (!nextTokenIs(b, "", ORA_DEFAULT, ORA_TYPE)) return false;
    Marker m = enter_section_(b);
    boolean r = external_table_clause_head_0(b, l + 1);
    r = r && OraDdl2Parsing.external_data_properties(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [TYPE {ORACLE_LOADER | ORACLE_DATAPUMP}]
  private static boolean external_table_clause_head_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_head_0")) return false;
    external_table_clause_head_0_0(b, l + 1);
    return true;
  }

  // TYPE {ORACLE_LOADER | ORACLE_DATAPUMP}
  private static boolean external_table_clause_head_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_head_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_TYPE);
    r = r && external_table_clause_head_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {ORACLE_LOADER | ORACLE_DATAPUMP}
  private static boolean external_table_clause_head_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_head_0_0_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_ORACLE_LOADER);
    if (!r) r = consumeToken(b, ORA_ORACLE_DATAPUMP);
    return r;
  }

  // FAILGROUP failgroup_name
  static boolean failgroup_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "failgroup_definition")) return false;
    if (!nextTokenIs(b, ORA_FAILGROUP)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_FAILGROUP);
    // The name is parsed as a failgroup reference, not a plain identifier, so it can resolve to a
    // failgroup.
    r = r && parseReference(b, l + 1, OraElementTypes.Extra.ORA_FAILGROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // FILE_NAME_CONVERT = {NONE | p_list(string, string)}
  static boolean file_name_convert(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_convert")) return false;
    if (!nextTokenIs(b, ORA_FILE_NAME_CONVERT)) return false;
    Marker m = enter_section_(b);
    // Pin 0 makes this all-or-nothing: FILE_NAME_CONVERT without = fails, and the marker rolls it
    // back.
    boolean r = consumeTokens(b, 0, ORA_FILE_NAME_CONVERT, ORA_OP_EQ);
    r = r && file_name_convert_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {NONE | p_list(string, string)}
  private static boolean file_name_convert_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_convert_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_NONE);
    // Each list element is a pair of strings separated by a comma.
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::file_name_convert_2_1_0);
    exit_section_(b, m, null, r);
    return r;
  }

  // string, string
  private static boolean file_name_convert_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_convert_2_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = parseString(b, l + 1);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * <pre>
   * filter_by_clause ::=
   *     FILTER BY comma_list column_ref;
   *</pre>
   * {@code [FILTER][BY]}<br/>
   * {@code [comma_list([column_ref])]}<br/>
   */
  public static boolean filter_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "filter_by_clause")) return false;
    if (!nextTokenIs(b, ORA_FILTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_FILTER_BY_CLAUSE, null);
    boolean r = consumeTokens(b, 1, ORA_FILTER, ORA_BY);
    boolean p = r; // pin = 1
    // After FILTER BY the clause is pinned, so an empty or malformed column list is reported
    // inside this node instead of dropping it.
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.column_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FLASHBACK {ON | OFF}
  static boolean flashback_mode_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_mode_clause")) return false;
    if (!nextTokenIs(b, ORA_FLASHBACK)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_FLASHBACK);
    boolean p = r; // pin = 1
    // After FLASHBACK, a missing ON or OFF is reported, but the clause still counts as parsed.
    r = r && flashback_mode_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // {ON | OFF}
  private static boolean flashback_mode_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_mode_clause_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_ON);
    if (!r) r = consumeToken(b, ORA_OFF);
    return r;
  }

  // FOR FAST REFRESH
  //   | FOR SYNCHRONOUS REFRESH USING log_group_name
  static boolean for_refresh_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_refresh_clause")) return false;
    if (!nextTokenIs(b, ORA_FOR)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_FOR);
    boolean p = r; // pin = 1
    r = r && for_refresh_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FAST REFRESH
  //   | SYNCHRONOUS REFRESH USING log_group_name
  private static boolean for_refresh_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_refresh_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens rolls back a partial FAST match, so the SYNCHRONOUS alternative starts from the
    // same token.
    r = parseTokens(b, 0, ORA_FAST, ORA_REFRESH);
    if (!r) r = for_refresh_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SYNCHRONOUS REFRESH USING log_group_name
  private static boolean for_refresh_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_refresh_clause_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, ORA_SYNCHRONOUS, ORA_REFRESH, ORA_USING);
    r = r && OraDdl2Parsing.log_group_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * <pre>
   * foreign_key_cascade_option ::=
   *     ON DELETE {CASCADE | SET NULL};
   *</pre>
   * {@code ([ON][DELETE]{[CASCADE]}<br/>
   * {| [set][null]})}<br/>
   */
  public static boolean foreign_key_cascade_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_cascade_option")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, ORA_ON, ORA_DELETE);
    r = r && foreign_key_cascade_option_2(b, l + 1);
    // The node gets its type only on success. If DELETE or the action is missing, ON is rolled
    // back and left for other rules.
    exit_section_(b, m, ORA_FOREIGN_KEY_CASCADE_OPTION, r);
    return r;
  }

  // {CASCADE | SET NULL}
  private static boolean foreign_key_cascade_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_cascade_option_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_CASCADE);
    // SET without NULL is rolled back instead of being consumed.
    if (!r) r = parseTokens(b, 0, ORA_SET, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * <pre>
   * foreign_key_definition ::=
   *     foreign_key_with_name column_list_as_ref_list foreign_key_references_clause foreign_key_options;
   *</pre>
   * {@code [foreign_key_with_name]}<br/>
   * {@code [column_list_as_ref_list]}<br/>
   * {@code [foreign_key_references_clause]}<br/>
   * {@code [foreign_key_options]}<br/>
   */
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition")) return false;
    // "<constraint>" is the label reported as expected when neither CONSTRAINT nor FOREIGN comes
    // next.
    if (!nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_FOREIGN)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean r = foreign_key_with_name(b, l + 1);
    boolean p = r; // pin = 1
    r = r && report_error_(b, OraGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && report_error_(b, foreign_key_references_clause(b, l + 1)) && r;
    // foreign_key_options always succeeds, since every part is optional. Options already consumed
    // by the references clause leave nothing here.
    r = p && foreign_key_options(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * {@code [foreign_key_cascade_option]}<br/>
   * {@code [constraint_state]}<br/>
   * {@code [constraint_state]}<br/>
   */
  static boolean foreign_key_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_options")) return false;
    Marker m = enter_section_(b);
    // The cascade option can come only first, and at most two constraint states may follow it.
    boolean r = foreign_key_options_0(b, l + 1);
    r = r && foreign_key_options_1(b, l + 1);
    r = r && foreign_key_options_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // foreign_key_cascade_option
  private static boolean foreign_key_options_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_options_0")) return false;
    foreign_key_cascade_option(b, l + 1);
    return true;
  }

  // constraint_state
  private static boolean foreign_key_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_options_1")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  // constraint_state
  private static boolean foreign_key_options_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_options_2")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /**
   * <pre>
   * foreign_key_references_clause ::=
   *     REFERENCES table_opt_column_list foreign_key_options;
   *</pre>
   * {@code [REFERENCES]}<br/>
   * {@code [table_opt_column_list]}<br/>
   * {@code [foreign_key_options]}<br/>
   */
  public static boolean foreign_key_references_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause")) return false;
    if (!nextTokenIs(b, ORA_REFERENCES)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_FOREIGN_KEY_REFERENCES_CLAUSE, null);
    boolean r = consumeToken(b, ORA_REFERENCES);
    boolean p = r; // pin = 1
    r = r && report_error_(b, OraGeneratedParser.table_opt_column_list(b, l + 1));
    // These options may also be parsed at the definition level. Whichever call comes first takes
    // them.
    r = p && foreign_key_options(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name_inner FOREIGN KEY
  //   | FOREIGN KEY
  static boolean foreign_key_with_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_with_name")) return false;
    if (!nextTokenIs(b, "", ORA_CONSTRAINT, ORA_FOREIGN)) return false;
    Marker m = enter_section_(b);
    boolean r = foreign_key_with_name_0(b, l + 1);
    // Both tokens are required, and a partial FOREIGN without KEY is rolled back.
    if (!r) r = parseTokens(b, 2, ORA_FOREIGN, ORA_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // constraint_name_inner FOREIGN KEY
  private static boolean foreign_key_with_name_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_with_name_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // If FOREIGN KEY does not follow the constraint name, this section rolls back, and the bare
    // FOREIGN KEY alternative is tried from the same position.
    boolean r = constraint_name_inner(b, l + 1);
    // With pin 1, FOREIGN commits the pair, so a missing KEY is reported rather than failing.
    r = r && consumeTokens(b, 1, ORA_FOREIGN, ORA_KEY);
    boolean p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // FUNCTION <<function_reference>> parameter_list? returns_clause function_property* is_as (call_spec | function_body)
  static boolean func_decl_in_type(PsiBuilder b, int l) {
    // Every rule first checks recursion depth; each nested call passes l + 1, so a deep input
    // makes the rule fail instead of overflowing the stack.
    if (!recursion_guard_(b, l, "func_decl_in_type")) return false;
    if (!nextTokenIs(b, ORA_FUNCTION)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r, p;
    r = consumeToken(b, ORA_FUNCTION);
    // Once FUNCTION is consumed the rule is committed: it returns true even if later parts fail,
    // and those failures become reported errors rather than a rollback.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    // p is tested before the call and r after it, so each remaining part is still parsed after an
    // earlier part failed. Moving r to the front would skip them all after the first error.
    r = p && report_error_(b, func_decl_in_type_2(b, l + 1)) && r;
    r = p && report_error_(b, returns_clause(b, l + 1)) && r;
    r = p && report_error_(b, func_decl_in_type_4(b, l + 1)) && r;
    r = p && report_error_(b, is_as(b, l + 1)) && r;
    // The body alternative is not wrapped in report_error_, so a missing body is reported through
    // exit_section_ with the pinned flag.
    r = p && func_decl_in_type_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // parameter_list?
  private static boolean func_decl_in_type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "func_decl_in_type_2")) return false;
    parameter_list(b, l + 1);
    return true;
  }

  // function_property*
  private static boolean func_decl_in_type_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "func_decl_in_type_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!function_property(b, l + 1)) break;
      // Stops the loop when function_property succeeds without consuming anything, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "func_decl_in_type_4", c)) break;
    }
    return true;
  }

  // call_spec | function_body
  private static boolean func_decl_in_type_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "func_decl_in_type_6")) return false;
    boolean r;
    // call_spec is tried before function_body, so input matching both is parsed as a call_spec.
    r = call_spec(b, l + 1);
    if (!r) r = function_body(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (MEMBER | STATIC) function_spec_inner
  static boolean function_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_spec")) return false;
    // Plain section with no element type. The MEMBER or STATIC keyword and the inner spec belong
    // to whichever node the caller opens, such as ORA_MEMBER_FUNCTION_DEFINITION in
    // function_spec_create.
    if (!nextTokenIs(b, "", ORA_MEMBER, ORA_STATIC)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = function_spec_0(b, l + 1);
    r = r && function_spec_inner(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MEMBER | STATIC
  private static boolean function_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_spec_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_MEMBER);
    if (!r) r = consumeToken(b, ORA_STATIC);
    return r;
  }

  // (MEMBER | STATIC) function_spec_inner
  public static boolean function_spec_alter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_spec_alter")) return false;
    if (!nextTokenIs(b, "<function spec alter>", ORA_MEMBER, ORA_STATIC)) return false;
    boolean r;
    // Same grammar as function_spec, but the result is wrapped in its own
    // ORA_MEMBER_FUNCTION_DEFINITION node.
    Marker m = enter_section_(b, l, 0, ORA_MEMBER_FUNCTION_DEFINITION, "<function spec alter>");
    r = function_spec_alter_0(b, l + 1);
    r = r && function_spec_inner(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MEMBER | STATIC
  private static boolean function_spec_alter_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_spec_alter_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_MEMBER);
    if (!r) r = consumeToken(b, ORA_STATIC);
    return r;
  }

  // inheritance_option* function_spec
  public static boolean function_spec_create(PsiBuilder b, int l) {
    // There is no next-token check because any number of inheritance options, including none, may
    // come before MEMBER or STATIC.
    if (!recursion_guard_(b, l, "function_spec_create")) return false;
    Marker m = enter_section_(b, l, 0, ORA_MEMBER_FUNCTION_DEFINITION, "<function spec create>");
    boolean r;
    r = function_spec_create_0(b, l + 1);
    // The section is not pinned, so a failure here rolls back any inheritance options already
    // consumed.
    r = r && function_spec(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // inheritance_option*
  private static boolean function_spec_create_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_spec_create_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!inheritance_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_spec_create_0", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // FUNCTION <<function_reference>> parameter_list? function_spec_return_clause
  static boolean function_spec_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_spec_inner")) return false;
    if (!nextTokenIs(b, ORA_FUNCTION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_FUNCTION);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    r = p && report_error_(b, function_spec_inner_2(b, l + 1)) && r;
    // A failed return clause makes r false, but the rule still returns true through p because
    // FUNCTION was consumed.
    r = p && function_spec_return_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // parameter_list?
  private static boolean function_spec_inner_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_spec_inner_2")) return false;
    parameter_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // RETURN type_element_in_pl function_property* (is_as call_spec)? | sqlj_object_type_sig
  public static boolean function_spec_return_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_spec_return_clause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, ORA_RETURNS_CLAUSE, "<function spec return clause>");
    // The RETURN form is tried first; sqlj_object_type_sig is tried only if it fails, and the
    // whole unpinned attempt is rolled back first.
    r = function_spec_return_clause_0(b, l + 1);
    if (!r) r = sqlj_object_type_sig(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // RETURN type_element_in_pl function_property* (is_as call_spec)?
  private static boolean function_spec_return_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_spec_return_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RETURN);
    r = r && type_element_in_pl(b, l + 1);
    r = r && function_spec_return_clause_0_2(b, l + 1);
    r = r && function_spec_return_clause_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // function_property*
  private static boolean function_spec_return_clause_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_spec_return_clause_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!function_property(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_spec_return_clause_0_2", c)) break;
    }
    return true;
  }

  // (is_as call_spec)?
  private static boolean function_spec_return_clause_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_spec_return_clause_0_3")) return false;
    // The result is ignored: a failed IS/AS call_spec pair is rolled back by its own section, so
    // the optional part consumes nothing.
    function_spec_return_clause_0_3_0(b, l + 1);
    return true;
  }

  // is_as call_spec
  private static boolean function_spec_return_clause_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_spec_return_clause_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_as(b, l + 1);
    r = r && call_spec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // GLOBAL PARTITION BY (RANGE column_list_as_ref_list p_list[index_partition_definition]
  //             | HASH column_list_as_ref_list (individual_hash_partitions | hash_partitions_by_quantity))
  static boolean global_partitioned_index(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_partitioned_index")) return false;
    if (!nextTokenIs(b, ORA_GLOBAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Pin index 1 commits after GLOBAL alone, so a missing PARTITION or BY is reported as an error
    // instead of rejecting the clause.
    r = consumeTokens(b, 1, ORA_GLOBAL, ORA_PARTITION, ORA_BY);
    p = r; // pin = 1
    r = r && global_partitioned_index_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RANGE column_list_as_ref_list p_list[index_partition_definition]
  //             | HASH column_list_as_ref_list (individual_hash_partitions | hash_partitions_by_quantity)
  private static boolean global_partitioned_index_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_partitioned_index_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // RANGE is tried before HASH. Each branch commits on its own keyword, so a later error inside
    // one branch never falls through to the other.
    r = global_partitioned_index_3_0(b, l + 1);
    if (!r) r = global_partitioned_index_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RANGE column_list_as_ref_list p_list[index_partition_definition]
  private static boolean global_partitioned_index_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_partitioned_index_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_RANGE);
    p = r; // pin = 1
    r = r && report_error_(b, column_list_as_ref_list(b, l + 1));
    // p_list receives index_partition_definition as the parser for each list element.
    r = p && p_list(b, l + 1, OraDdlParsing::index_partition_definition) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HASH column_list_as_ref_list (individual_hash_partitions | hash_partitions_by_quantity)
  private static boolean global_partitioned_index_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_partitioned_index_3_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_HASH);
    p = r; // pin = 1
    r = r && report_error_(b, column_list_as_ref_list(b, l + 1));
    r = p && global_partitioned_index_3_1_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // individual_hash_partitions | hash_partitions_by_quantity
  private static boolean global_partitioned_index_3_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_partitioned_index_3_1_2")) return false;
    boolean r;
    // individual_hash_partitions is tried first; hash_partitions_by_quantity applies only when it
    // fails.
    r = individual_hash_partitions(b, l + 1);
    if (!r) r = hash_partitions_by_quantity(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // PARTITION BY HASH column_list_as_ref_list (individual_hash_partitions | hash_partitions_by_quantity)
  static boolean hash_partitions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Pin 3 needs PARTITION, BY and HASH all present before committing. PARTITION BY followed by
    // another keyword fails without an error and is rolled back.
    r = consumeTokens(b, 3, ORA_PARTITION, ORA_BY, ORA_HASH);
    p = r; // pin = 3
    r = r && report_error_(b, column_list_as_ref_list(b, l + 1));
    r = p && hash_partitions_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // individual_hash_partitions | hash_partitions_by_quantity
  private static boolean hash_partitions_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_4")) return false;
    boolean r;
    r = individual_hash_partitions(b, l + 1);
    if (!r) r = hash_partitions_by_quantity(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // PARTITIONS number store_in_clause? (key_compression | table_compression)? (OVERFLOW store_in_clause)?
  static boolean hash_partitions_by_quantity(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_by_quantity")) return false;
    if (!nextTokenIs(b, ORA_PARTITIONS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned: a missing number or a failed OVERFLOW part rolls back the whole clause, including
    // the PARTITIONS keyword.
    r = consumeToken(b, ORA_PARTITIONS);
    r = r && parseNumber(b, l + 1);
    // The next three parts are optional and always return true, so only PARTITIONS and the number
    // can make this rule fail.
    r = r && hash_partitions_by_quantity_2(b, l + 1);
    r = r && hash_partitions_by_quantity_3(b, l + 1);
    r = r && hash_partitions_by_quantity_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // store_in_clause?
  private static boolean hash_partitions_by_quantity_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_by_quantity_2")) return false;
    store_in_clause(b, l + 1);
    return true;
  }

  // (key_compression | table_compression)?
  private static boolean hash_partitions_by_quantity_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_by_quantity_3")) return false;
    hash_partitions_by_quantity_3_0(b, l + 1);
    return true;
  }

  // key_compression | table_compression
  private static boolean hash_partitions_by_quantity_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_by_quantity_3_0")) return false;
    boolean r;
    // key_compression is tried before table_compression.
    r = key_compression(b, l + 1);
    if (!r) r = table_compression(b, l + 1);
    return r;
  }

  // (OVERFLOW store_in_clause)?
  private static boolean hash_partitions_by_quantity_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_by_quantity_4")) return false;
    hash_partitions_by_quantity_4_0(b, l + 1);
    return true;
  }

  // OVERFLOW store_in_clause
  private static boolean hash_partitions_by_quantity_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_by_quantity_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // OVERFLOW must be followed by a store_in_clause; without one, the OVERFLOW token is rolled
    // back.
    r = consumeToken(b, ORA_OVERFLOW);
    r = r && store_in_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ILM (ADD POLICY ilm_policy_clause | (DELETE | ENABLE | DISABLE) POLICY identifier
  //     | DELETE_ALL | ENABLE_ALL | DISABLE_ALL)
  static boolean ilm_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_clause")) return false;
    if (!nextTokenIs(b, ORA_ILM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_ILM);
    p = r; // pin = 1
    // After ILM the clause is committed, so an unknown word after it gives an error, not a failed
    // match.
    r = r && ilm_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ADD POLICY ilm_policy_clause | (DELETE | ENABLE | DISABLE) POLICY identifier
  //     | DELETE_ALL | ENABLE_ALL | DISABLE_ALL
  private static boolean ilm_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The alternatives are tried in order: ADD POLICY, then DELETE, ENABLE or DISABLE with POLICY,
    // then the *_ALL tokens.
    r = ilm_clause_1_0(b, l + 1);
    if (!r) r = ilm_clause_1_1(b, l + 1);
    if (!r) r = ilm_clause_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD POLICY ilm_policy_clause
  private static boolean ilm_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_clause_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Pin index 1 commits on ADD, so ADD followed by something other than POLICY is still treated
    // as this alternative and reported.
    r = consumeTokens(b, 1, ORA_ADD, ORA_POLICY);
    p = r; // pin = 1
    r = r && ilm_policy_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DELETE | ENABLE | DISABLE) POLICY {identifier}
  private static boolean ilm_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_clause_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = ilm_clause_1_1_0(b, l + 1);
    // Committed after the DELETE, ENABLE or DISABLE keyword; a missing POLICY or identifier is
    // reported, and no later alternative is tried.
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_POLICY));
    r = p && consumeIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DELETE | ENABLE | DISABLE
  private static boolean ilm_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_clause_1_1_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_DELETE);
    if (!r) r = consumeToken(b, ORA_ENABLE);
    if (!r) r = consumeToken(b, ORA_DISABLE);
    return r;
  }

  // ( DELETE_ALL | ENABLE_ALL | DISABLE_ALL)
  private static boolean ilm_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_clause_1_2")) return false;
    boolean r;
    // DELETE_ALL, ENABLE_ALL and DISABLE_ALL are single tokens distinct from DELETE, ENABLE and
    // DISABLE, so they never reach ilm_clause_1_1_0.
    r = consumeToken(b, ORA_DELETE_ALL);
    if (!r) r = consumeToken(b, ORA_ENABLE_ALL);
    if (!r) r = consumeToken(b, ORA_DISABLE_ALL);
    return r;
  }

  /* ********************************************************** */
  // NO ACCESS
  // | NO MODIFICATION
  // | CREATION
  static boolean ilm_interval_specifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_interval_specifier")) return false;
    if (!nextTokenIs(b, "", ORA_CREATION, ORA_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means NO ACCESS does not commit after NO. If ACCESS is missing, NO is not kept, so NO
    // MODIFICATION is still tried.
    r = parseTokens(b, 0, ORA_NO, ORA_ACCESS);
    if (!r) r = parseTokens(b, 0, ORA_NO, ORA_MODIFICATION);
    if (!r) r = consumeToken(b, ORA_CREATION);
    exit_section_(b, m, null, r);
    return r;
  }
    /**
     * { table_compression | tiering_clause } { SEGMENT | GROUP | ROW }
     * { ON function | AFTER number time_unit OF ilm_interval_specifier }
     */
    static boolean ilm_policy_clause(PsiBuilder builder, int level) {
        // Pinned on the first part: once a compression or tiering clause matches, the rule reports
        // success even if the rest is missing, and the gaps become errors instead of a rollback.
        if (!recursion_guard_(builder, level, "ilm_policy_clause")) return false;
        PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
        boolean result = ilm_policy_clause_0(builder, level + 1);
        boolean pinned = result; // pin = 1
        // report_error_ records a missing SEGMENT, GROUP or ROW but lets parsing go on to the
        // ON/AFTER part, because the section is already pinned.
        result = result && report_error_(builder, ilm_policy_clause_1(builder, level + 1));
        // The `pinned &&` test comes first so the last part is still tried after an earlier
        // failure; `&& result` then keeps that earlier failure in the outcome.
        result = pinned && ilm_policy_clause_2(builder, level + 1) && result;
        exit_section_(builder, level, marker, result, pinned, null);
        // Returns true whenever the first part matched, so callers treat a partly written policy
        // as this rule and do not try other alternatives.
        return result || pinned;
    }

    private static boolean ilm_policy_clause_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "ilm_policy_clause_0")) return false;
        boolean result = table_compression(builder, level + 1);
        if (!result) result = tiering_clause(builder, level + 1);
        return result;
    }

    private static boolean ilm_policy_clause_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "ilm_policy_clause_1")) return false;
        boolean result = consumeToken(builder, ORA_SEGMENT);
        if (!result) result = consumeToken(builder, ORA_GROUP);
        if (!result) result = consumeToken(builder, ORA_ROW);
        return result;
    }

    private static boolean ilm_policy_clause_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "ilm_policy_clause_2")) return false;
        // Plain section: if neither ON nor AFTER matches, the marker is rolled back and nothing is
        // consumed.
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = ilm_policy_clause_2_0(builder, level + 1);
        if (!result) result = ilm_policy_clause_2_1(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean ilm_policy_clause_2_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "ilm_policy_clause_2_0")) return false;
        // Pinned on ON: after ON, a missing function reference is an error, not a fallback to the
        // AFTER branch.
        PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
        boolean result = consumeToken(builder, ORA_ON);
        boolean pinned = result; // pin = 1
        result = result && parseReference(builder, level + 1, SQL_FUNCTION_REFERENCE);
        exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    private static boolean ilm_policy_clause_2_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "ilm_policy_clause_2_1")) return false;
        // Pinned on AFTER. Every later piece is still attempted when an earlier one is missing, so
        // for "AFTER 30 OF ..." only the time unit is reported.
        PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
        boolean result = consumeToken(builder, ORA_AFTER);
        boolean pinned = result; // pin = 1
        result = result && report_error_(builder, OraGeneratedParserUtil.parseNumber(builder, level + 1));
        result = pinned && report_error_(builder, time_unit(builder, level + 1)) && result;
        result = pinned && report_error_(builder, consumeToken(builder, ORA_OF)) && result;
        result = pinned && ilm_interval_specifier(builder, level + 1) && result;
        exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    public static boolean implementation_clause(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "implementation_clause")) return false;
        // The second alternative always succeeds, so once the recursion guard passes this rule
        // never fails, even when it consumes nothing.
        PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ORA_IMPLEMENTATION_CLAUSE, "<implementation clause>");
        boolean result = implementation_clause_0(builder, level + 1);
        if (!result) result = implementation_clause_1(builder, level + 1);
        exit_section_(builder, level, marker, result, false, null);
        return result;
    }

    private static boolean implementation_clause_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "implementation_clause_0")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        // Pin 0: both ANCILLARY and TO must be present, or the alternative fails and is rolled
        // back.
        boolean result = consumeTokens(builder, 0, ORA_ANCILLARY, ORA_TO);
        // Each list item is an operator reference followed by its parameter type list.
        result = result && OraGeneratedParser.comma_list(builder, level + 1, OraDdlParsing::implementation_clause_0_2_0);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean implementation_clause_0_2_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "implementation_clause_0_2_0")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = parseReference(builder, level + 1, SQL_OPERATOR_REFERENCE);
        result = result && type_element_plist(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean implementation_clause_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "implementation_clause_1")) return false;
        // context_clause is optional here; its result is ignored on purpose.
        context_clause(builder, level + 1);
        return true;
    }

    /**
     * physical_attribute | logging_clause | ONLINE | COMPUTE STATISTICS
     * | TABLESPACE { DEFAULT | tablespace } | key_compression | { SORT | NOSORT }
     * | REVERSE | visibility_clause | parallel_clause | partial_index_clause
     */
    static boolean index_attribute(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_attribute")) return false;
        // Alternatives are tried in this order and the first match wins.
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = physical_attribute(builder, level + 1);
        if (!result) result = logging_clause(builder, level + 1);
        if (!result) result = consumeToken(builder, ORA_ONLINE);
        // Pin 1: once COMPUTE is consumed, a missing STATISTICS is reported as an error rather
        // than failing the alternative.
        if (!result) result = parseTokens(builder, 1, ORA_COMPUTE, ORA_STATISTICS);
        if (!result) result = index_attribute_4(builder, level + 1);
        if (!result) result = key_compression(builder, level + 1);
        if (!result) result = index_attribute_6(builder, level + 1);
        if (!result) result = consumeToken(builder, ORA_REVERSE);
        if (!result) result = visibility_clause(builder, level + 1);
        if (!result) result = parallel_clause(builder, level + 1);
        if (!result) result = partial_index_clause(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean index_attribute_4(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_attribute_4")) return false;
        // Pinned on TABLESPACE: a missing DEFAULT or tablespace name is an error, and the later
        // alternatives are not tried.
        PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
        boolean result = consumeToken(builder, ORA_TABLESPACE);
        boolean pinned = result; // pin = 1
        result = result && index_attribute_4_1(builder, level + 1);
        exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    private static boolean index_attribute_4_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_attribute_4_1")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        // DEFAULT is checked before the reference so it is not parsed as a tablespace name.
        boolean result = consumeToken(builder, ORA_DEFAULT);
        if (!result) result = parseReference(builder, level + 1, SQL_TABLESPACE_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean index_attribute_6(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_attribute_6")) return false;
        boolean result = consumeToken(builder, ORA_SORT);
        if (!result) result = consumeToken(builder, ORA_NOSORT);
        return result;
    }

    /**
     * <index from alias definition> ::= <index from alias guard> <identifier>
     */
    public static boolean index_from_alias_definition(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_from_alias_definition")) return false;
        // _LEFT_ opens the node at the element completed just before, so the alias definition
        // wraps what precedes it.
        PsiBuilder.Marker marker = enter_section_(builder, level, _LEFT_, ORA_INDEX_FROM_ALIAS_DEFINITION, "<index from alias definition>");
        boolean result = index_from_alias_guard(builder, level + 1);
        result = result && parseIdentifier(builder, level + 1);
        exit_section_(builder, level, marker, result, false, null);
        return result;
    }

    /**
     * <index from alias guard> ::= !(<reserved keyword here> | ELSE | LOG | ON | RETURN | RETURNING
     * | SAVE | SELECT | SET | USING | VALUES | WHEN | WHERE)
     */
    static boolean index_from_alias_guard(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_from_alias_guard")) return false;
        // _NOT_ makes this a lookahead: it consumes nothing and succeeds only when none of the
        // listed words follow. This keeps a following clause keyword such as WHERE from being read
        // as an alias.
        PsiBuilder.Marker marker = enter_section_(builder, level, _NOT_);
        boolean result = !index_from_alias_guard_0(builder, level + 1);
        exit_section_(builder, level, marker, result, false, null);
        return result;
    }

    private static boolean index_from_alias_guard_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_from_alias_guard_0")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = reservedKeywordHereCondition(builder, level + 1);
        if (!result) result = consumeToken(builder, ORA_ELSE);
        if (!result) result = consumeToken(builder, ORA_LOG);
        if (!result) result = consumeToken(builder, ORA_ON);
        if (!result) result = consumeToken(builder, ORA_RETURN);
        if (!result) result = consumeToken(builder, ORA_RETURNING);
        if (!result) result = consumeToken(builder, ORA_SAVE);
        if (!result) result = consumeToken(builder, ORA_SELECT);
        if (!result) result = consumeToken(builder, ORA_SET);
        if (!result) result = consumeToken(builder, ORA_USING);
        if (!result) result = consumeToken(builder, ORA_VALUES);
        if (!result) result = consumeToken(builder, ORA_WHEN);
        if (!result) result = consumeToken(builder, ORA_WHERE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    /**
     * [INCLUDING column_name] OVERFLOW [segment_attribute_clause]*
     */
    static boolean index_org_overflow_part(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_org_overflow_part")) return false;
        // Fast exit: the rule can only begin with INCLUDING or OVERFLOW.
        if (!nextTokenIs(builder, "", ORA_INCLUDING, ORA_OVERFLOW)) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = index_org_overflow_part_0(builder, level + 1);
        // OVERFLOW is required even when the INCLUDING part matched; without it the whole part
        // rolls back.
        result = result && consumeToken(builder, ORA_OVERFLOW);
        result = result && index_org_overflow_part_2(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean index_org_overflow_part_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_org_overflow_part_0")) return false;
        // The INCLUDING column part is optional, so this always returns true.
        index_org_overflow_part_0_0(builder, level + 1);
        return true;
    }

    private static boolean index_org_overflow_part_0_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_org_overflow_part_0_0")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, ORA_INCLUDING);
        result = result && parseReference(builder, level + 1, SQL_COLUMN_SHORT_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean index_org_overflow_part_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_org_overflow_part_2")) return false;
        int pos;
        // Zero or more segment attribute clauses. The guard ends the loop when an iteration
        // succeeds without consuming input, which would otherwise never terminate.
        do {
            pos = current_position_(builder);
        }
        while (segment_attribute_clause(builder, level + 1) && empty_element_parsed_guard_(builder, "index_org_overflow_part_2", pos));
        return true;
    }

    /**
     * index_org_overflow_part
     * | index_org_table_property... [ index_org_overflow_part ]
     */
    static boolean index_org_table_clause_part(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_org_table_clause_part")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        // The overflow-only form is tried first. The second form needs at least one property and
        // may end with an overflow part.
        boolean result = index_org_overflow_part(builder, level + 1);
        if (!result) result = index_org_table_clause_part_1(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean index_org_table_clause_part_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_org_table_clause_part_1")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = index_org_table_clause_part_1_0(builder, level + 1);
        result = result && index_org_table_clause_part_1_1(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean index_org_table_clause_part_1_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_org_table_clause_part_1_0")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = index_org_table_property(builder, level + 1);
        // One or more properties: the first is required and more are read while they keep matching
        // and consuming input.
        while (result) {
            int pos = current_position_(builder);
            if (!index_org_table_property(builder, level + 1) ||
                    !empty_element_parsed_guard_(builder, "index_org_table_clause_part_1_0", pos)) break;
        }
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean index_org_table_clause_part_1_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_org_table_clause_part_1_1")) return false;
        index_org_overflow_part(builder, level + 1);
        return true;
    }

    /**
     * MAPPING TABLE | NOMAPPING | PCTTHRESHOLD integer | key_compression
     */
    static boolean index_org_table_property(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_org_table_property")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        // Pin 0: MAPPING without TABLE fails this alternative.
        boolean result = parseTokens(builder, 0, ORA_MAPPING, ORA_TABLE);
        if (!result) result = consumeToken(builder, ORA_NOMAPPING);
        if (!result) result = index_org_table_property_2(builder, level + 1);
        if (!result) result = key_compression(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean index_org_table_property_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_org_table_property_2")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, ORA_PCTTHRESHOLD);
        result = result && OraGeneratedParserUtil.parseNumber(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    /**
     * <index partition definition> ::= PARTITION [<partition reference>]
     * VALUES LESS THAN <value paren expression>
     * [<segment attribute clause>]*
     */
    public static boolean index_partition_definition(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_partition_definition")) return false;
        // Fast exit when the next token is not PARTITION.
        if (!nextTokenIs(builder, ORA_PARTITION)) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, ORA_PARTITION);
        result = result && index_partition_definition_1(builder, level + 1);
        // VALUES LESS THAN must appear as a whole; a partial match fails the whole definition.
        result = result && consumeTokens(builder, 0, ORA_VALUES, ORA_LESS, ORA_THAN);
        result = result && OraExpressionParsing.value_paren_expression(builder, level + 1);
        result = result && index_partition_definition_6(builder, level + 1);
        // The node is typed ORA_PARTITION_DEFINITION rather than an index-specific type.
        exit_section_(builder, marker, ORA_PARTITION_DEFINITION, result);
        return result;
    }

    private static boolean index_partition_definition_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_partition_definition_1")) return false;
        // The partition name is optional; an unnamed partition goes straight to VALUES.
        parseReference(builder, level + 1, SQL_PARTITION_REFERENCE);
        return true;
    }

    private static boolean index_partition_definition_6(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_partition_definition_6")) return false;
        int pos;
        // Zero or more segment attribute clauses, with the same empty-iteration guard as the
        // overflow loop.
        do {
            pos = current_position_(builder);
        }
        while (segment_attribute_clause(builder, level + 1) && empty_element_parsed_guard_(builder, "index_partition_definition_6", pos));
        return true;
    }

    /**
     * INDEXTYPE IS domain_index_clause
     * | { global_partitioned_index | local_partitioned_index | index_attribute }...
     */
    static boolean index_properties(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_properties")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        // INDEXTYPE IS is tried first. If it fails, the repeated list of partitioning and
        // attribute items is tried.
        boolean result = index_properties_0(builder, level + 1);
        if (!result) result = index_properties_1(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean index_properties_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_properties_0")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = consumeTokens(builder, 0, ORA_INDEXTYPE, ORA_IS);
        result = result && domain_index_clause(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean index_properties_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_properties_1")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = index_properties_1_0(builder, level + 1);
        // One or more items in any mix and order. The loop stops at the first item that fails or
        // consumes nothing.
        while (result) {
            int pos = current_position_(builder);
            if (!index_properties_1_0(builder, level + 1) ||
                    !empty_element_parsed_guard_(builder, "index_properties_1", pos)) break;
        }
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean index_properties_1_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_properties_1_0")) return false;
        // Partitioned forms are tried before index_attribute, so they get the first chance at the
        // input.
        boolean result = global_partitioned_index(builder, level + 1);
        if (!result) result = local_partitioned_index(builder, level + 1);
        if (!result) result = index_attribute(builder, level + 1);
        return result;
    }
  // Kept as one static instance so that every list parse reuses the same parser. It passes l + 1
  // to keep the recursion depth counting.
  @SuppressWarnings ("WeakerAccess") static final GeneratedParserUtilBase.Parser individual_hash_partitions_0_0_parser_ = (b, l) -> individual_hash_partition_definition(b, l + 1);

  // store_in_clause | list of (SUBPARTITION [subpartition_ref] [TABLESPACE tablespace_ref] [key_compression] [UNUSABLE])
  public static boolean index_subpartition_clause(PsiBuilder b, int l) {
    // Returns false once nesting depth l passes the recursion limit, so deeply nested input fails
    // instead of overflowing the stack. Every rule here passes l + 1 down.
    if (!recursion_guard_(b, l, "index_subpartition_clause")) return false;
    // Cheap check of the next token before any marker is opened. Only "(" or STORE can start
    // either alternative, and the quoted name is what appears in the expected-token error.
    if (!nextTokenIs(b, "<index subpartition clause>", ORA_LEFT_PAREN, ORA_STORE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_INDEX_SUBPARTITION_CLAUSE, "<index subpartition clause>");
    boolean r;
    // store_in_clause is tried first. The list of SUBPARTITION entries is tried only when it
    // fails.
    r = store_in_clause(b, l + 1);
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::index_subpartition_clause_1_0);
    // On failure this rolls back to the marker, so no ORA_INDEX_SUBPARTITION_CLAUSE node is left
    // behind.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // SUBPARTITION [subpartition_ref] [TABLESPACE tablespace_ref] [key_compression] [UNUSABLE]
  private static boolean index_subpartition_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SUBPARTITION);
    // The four optional parts always return true, so this sequence fails only when SUBPARTITION is
    // missing.
    r = r && index_subpartition_clause_1_0_1(b, l + 1);
    r = r && index_subpartition_clause_1_0_2(b, l + 1);
    r = r && index_subpartition_clause_1_0_3(b, l + 1);
    r = r && index_subpartition_clause_1_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [subpartition_ref]
  private static boolean index_subpartition_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_1")) return false;
    OraGeneratedParser.subpartition_ref(b, l + 1);
    return true;
  }

  // [TABLESPACE tablespace_ref]
  private static boolean index_subpartition_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_2")) return false;
    index_subpartition_clause_1_0_2_0(b, l + 1);
    return true;
  }

  // TABLESPACE tablespace_ref
  private static boolean index_subpartition_clause_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [key_compression]
  private static boolean index_subpartition_clause_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_3")) return false;
    key_compression(b, l + 1);
    return true;
  }

  // [UNUSABLE]
  private static boolean index_subpartition_clause_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_4")) return false;
    consumeToken(b, ORA_UNUSABLE);
    return true;
  }

  // INDEXING (ON | OFF)
  static boolean indexing_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "indexing_clause")) return false;
    if (!nextTokenIs(b, ORA_INDEXING)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pin on INDEXING: a missing ON or OFF is reported as an error, but the clause still counts as
    // present.
    p = r = consumeToken(b, ORA_INDEXING);
    r = r && indexing_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ON | OFF
  private static boolean indexing_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "indexing_clause_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_ON);
    if (!r) r = consumeToken(b, ORA_OFF);
    return r;
  }

  // PARTITION [partition_ref] [partitioning_storage_clause]
  public static boolean individual_hash_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_PARTITION_DEFINITION, null);
    // Pin: once PARTITION is consumed, the rule returns true even if later parts fail, so the
    // caller keeps the tokens and the error is reported inside this node instead of backtracking.
    p = r = consumeToken(b, ORA_PARTITION);
    // report_error_ records a missing or bad partition name as an error at this point but lets
    // parsing go on to the next step.
    r = r && report_error_(b, individual_hash_partition_definition_1(b, l + 1));
    // Because p comes first, the storage clause is still parsed after a bad partition name, so one
    // error does not hide the rest of the definition; "&& r" keeps that earlier failure in the
    // result.
    r = p && individual_hash_partition_definition_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [partition_ref]
  private static boolean individual_hash_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_1")) return false;
    individual_hash_partition_definition_1_0(b, l + 1);
    return true;
  }

  // partition_ref that is not a reserved keyword
  private static boolean individual_hash_partition_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // A reserved keyword after PARTITION is left for the storage clause rather than taken as the
    // partition name, so the optional name then parses as absent.
    r = individual_hash_partition_definition_1_0_0(b, l + 1);
    // This builds a SQL_PARTITION_REFERENCE element, so the name is resolved as a reference to a
    // partition.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean individual_hash_partition_definition_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_1_0_0")) return false;
    boolean r;
    // A _NOT_ section is a negative lookahead. It never consumes tokens, and it succeeds only when
    // no reserved keyword is next.
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_);
    r = !reservedKeywordHereCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean individual_hash_partition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_2")) return false;
    partitioning_storage_clause(b, l + 1);
    return true;
  }

  // list of individual_hash_partition_definition
  static boolean individual_hash_partitions(PsiBuilder b, int l) {
    // There is no recursion guard of its own; depth is checked inside each element parse.
    return OraGeneratedParser.p_list(b, l + 1, individual_hash_partitions_0_0_parser_);
  }

  // NOT? (OVERRIDING|FINAL|INSTANTIABLE)
  static boolean inheritance_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inheritance_option")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = inheritance_option_0(b, l + 1);
    r = r && inheritance_option_1(b, l + 1);
    // If no OVERRIDING, FINAL or INSTANTIABLE follows, the NOT already consumed is rolled back
    // with the marker.
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean inheritance_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inheritance_option_0")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  // OVERRIDING|FINAL|INSTANTIABLE
  private static boolean inheritance_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inheritance_option_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_OVERRIDING);
    if (!r) r = consumeToken(b, ORA_FINAL);
    if (!r) r = consumeToken(b, ORA_INSTANTIABLE);
    return r;
  }

  // NO INMEMORY | INMEMORY inmemory_parameter*
  static boolean inmemory_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_clause")) return false;
    if (!nextTokenIs(b, "", ORA_INMEMORY, ORA_NO)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Pin 2 means NO alone does not commit, so NO not followed by INMEMORY rolls back and the
    // INMEMORY branch is tried.
    r = parseTokens(b, 2, ORA_NO, ORA_INMEMORY);
    if (!r) r = inmemory_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INMEMORY inmemory_parameter*
  private static boolean inmemory_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_clause_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pin on INMEMORY: the clause counts as matched even when no parameter follows, since the
    // parameter list may be empty.
    p = r = consumeToken(b, ORA_INMEMORY);
    r = r && inmemory_clause_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // inmemory_parameter*
  private static boolean inmemory_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_clause_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!inmemory_parameter(b, l + 1)) break;
      // Stops the loop when an iteration succeeded without moving the position, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "inmemory_clause_1_1", c)) break;
    }
    return true;
  }

  // (NO INMEMORY | INMEMORY inmemory_memcompress) column_list_as_ref_list
  static boolean inmemory_column_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_column_clause")) return false;
    if (!nextTokenIs(b, "", ORA_INMEMORY, ORA_NO)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = inmemory_column_clause_0(b, l + 1);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO INMEMORY | INMEMORY inmemory_memcompress
  private static boolean inmemory_column_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_column_clause_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = parseTokens(b, 2, ORA_NO, ORA_INMEMORY);
    if (!r) r = inmemory_column_clause_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INMEMORY inmemory_memcompress
  private static boolean inmemory_column_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_column_clause_0_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pin on INMEMORY: if no memcompress setting follows, the error is reported here and the
    // column list is not parsed.
    p = r = consumeToken(b, ORA_INMEMORY);
    r = r && inmemory_memcompress(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MEMCOMPRESS FOR (DML|(QUERY|CAPACITY) (LOW|HIGH)?) | NO MEMCOMPRESS
  static boolean inmemory_memcompress(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress")) return false;
    if (!nextTokenIs(b, "", ORA_MEMCOMPRESS, ORA_NO)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = inmemory_memcompress_0(b, l + 1);
    // Pin 2 commits only after both NO and MEMCOMPRESS match. So NO followed by DUPLICATE fails
    // cleanly here, and inmemory_parameter can still try its NO DUPLICATE alternative.
    if (!r) r = parseTokens(b, 2, ORA_NO, ORA_MEMCOMPRESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // MEMCOMPRESS FOR (DML|(QUERY|CAPACITY) (LOW|HIGH)?)
  private static boolean inmemory_memcompress_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 commits after MEMCOMPRESS alone. A missing FOR is reported as an error, but the
    // alternative still counts as matched.
    p = r = consumeTokens(b, 1, ORA_MEMCOMPRESS, ORA_FOR);
    r = r && inmemory_memcompress_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DML|(QUERY|CAPACITY) (LOW|HIGH)?
  private static boolean inmemory_memcompress_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // DML takes no LOW or HIGH suffix, so it is matched on its own before QUERY and CAPACITY.
    r = consumeToken(b, ORA_DML);
    if (!r) r = inmemory_memcompress_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (QUERY|CAPACITY) (LOW|HIGH)?
  private static boolean inmemory_memcompress_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    p = r = inmemory_memcompress_0_2_1_0(b, l + 1);
    r = r && inmemory_memcompress_0_2_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // QUERY|CAPACITY
  private static boolean inmemory_memcompress_0_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_QUERY);
    if (!r) r = consumeToken(b, ORA_CAPACITY);
    return r;
  }

  // (LOW|HIGH)?
  private static boolean inmemory_memcompress_0_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1_1")) return false;
    inmemory_memcompress_0_2_1_1_0(b, l + 1);
    return true;
  }

  // LOW|HIGH
  private static boolean inmemory_memcompress_0_2_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1_1_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_LOW);
    if (!r) r = consumeToken(b, ORA_HIGH);
    return r;
  }

  // inmemory_memcompress | PRIORITY (NONE|LOW|MEDIUM|HIGH|CRITICAL) | DISTRIBUTE (AUTO|BY (ROWID RANGE|PARTITION|SUBPARTITION))? | inmemory_parameter_3 | NO DUPLICATE
  static boolean inmemory_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Tried first, so a leading MEMCOMPRESS or NO MEMCOMPRESS is always read as a memcompress
    // setting.
    r = inmemory_memcompress(b, l + 1);
    if (!r) r = inmemory_parameter_1(b, l + 1);
    if (!r) r = inmemory_parameter_2(b, l + 1);
    if (!r) r = inmemory_parameter_3(b, l + 1);
    // Tried last. The NO MEMCOMPRESS branch above must fail without consuming NO for this
    // alternative to be reached.
    if (!r) r = parseTokens(b, 2, ORA_NO, ORA_DUPLICATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRIORITY (NONE|LOW|MEDIUM|HIGH|CRITICAL)
  private static boolean inmemory_parameter_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pin on PRIORITY: a missing level is reported, but the parameter still counts as matched.
    p = r = consumeToken(b, ORA_PRIORITY);
    r = r && inmemory_parameter_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE|LOW|MEDIUM|HIGH|CRITICAL
  private static boolean inmemory_parameter_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_1_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_NONE);
    if (!r) r = consumeToken(b, ORA_LOW);
    if (!r) r = consumeToken(b, ORA_MEDIUM);
    if (!r) r = consumeToken(b, ORA_HIGH);
    if (!r) r = consumeToken(b, ORA_CRITICAL);
    return r;
  }

  // DISTRIBUTE (AUTO|BY (ROWID RANGE|PARTITION|SUBPARTITION))?
  private static boolean inmemory_parameter_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pin on DISTRIBUTE: the option after it is optional, so DISTRIBUTE alone is valid.
    p = r = consumeToken(b, ORA_DISTRIBUTE);
    r = r && inmemory_parameter_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (AUTO|BY (ROWID RANGE|PARTITION|SUBPARTITION))?
  private static boolean inmemory_parameter_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1")) return false;
    inmemory_parameter_2_1_0(b, l + 1);
    return true;
  }

  // AUTO|BY (ROWID RANGE|PARTITION|SUBPARTITION)
  private static boolean inmemory_parameter_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AUTO);
    if (!r) r = inmemory_parameter_2_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BY (ROWID RANGE|PARTITION|SUBPARTITION)
  private static boolean inmemory_parameter_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1_0_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pin on BY: BY with nothing valid after it is reported as an error rather than rolled back to
    // leave DISTRIBUTE alone.
    p = r = consumeToken(b, ORA_BY);
    r = r && inmemory_parameter_2_1_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROWID RANGE|PARTITION|SUBPARTITION
  private static boolean inmemory_parameter_2_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1_0_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Pin 1: after ROWID, a missing RANGE is reported, not backtracked, so PARTITION and
    // SUBPARTITION are not tried.
    r = parseTokens(b, 1, ORA_ROWID, ORA_RANGE);
    if (!r) r = consumeToken(b, ORA_PARTITION);
    if (!r) r = consumeToken(b, ORA_SUBPARTITION);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean inmemory_parameter_3(PsiBuilder builder_, int level_) {
    // A false result from the recursion guard means the nesting is too deep, so the rule fails
    // without consuming anything.
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "inmemory_parameter_3")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean r, p;
    // Pinned on DUPLICATE: once it is consumed the rule reports success even if what follows
    // fails, so callers do not backtrack past it.
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_DUPLICATE);
    p = r; // pin = 1
    r = r && inmemory_parameter_3_1(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  private static boolean inmemory_parameter_3_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "inmemory_parameter_3_1")) return false;
    // ALL is optional, so the result is ignored and this always succeeds.
    OraGeneratedParserUtil.consumeToken(builder_, ORA_ALL);
    return true;
  }

  static boolean inmemory_table_clause(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "inmemory_table_clause")) return false;
    // Fails fast without opening a marker unless the next token is INMEMORY or NO, the only tokens
    // either alternative can start with.
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, "", ORA_INMEMORY, ORA_NO)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_);
    boolean r;
    r = inmemory_table_clause_0(builder_, level_ + 1);
    // Pin 2 on the token sequence: a NO not followed by INMEMORY fails and rolls back, while NO
    // INMEMORY commits the branch.
    if (!r) r = OraGeneratedParserUtil.parseTokens(builder_, 2, ORA_NO, ORA_INMEMORY);
    OraGeneratedParserUtil.exit_section_(builder_, m, null, r);
    return r;
  }

  // ORA_INMEMORY inmemory_parameter* inmemory_column_clause*
  private static boolean inmemory_table_clause_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "inmemory_table_clause_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_INMEMORY);
    p = r; // pin = ORA_INMEMORY
    // report_error_ records a failed parameter list but lets parsing continue, so the column
    // clauses are still tried for recovery.
    r = r && OraGeneratedParserUtil.report_error_(builder_, inmemory_table_clause_0_1(builder_, level_ + 1));
    // p is tested first so the column clauses run even when r is already false; r then holds
    // whether every part matched.
    r = p && inmemory_table_clause_0_2(builder_, level_ + 1) && r;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, p, null);
    // Returns true once INMEMORY is pinned, even with errors inside, so the enclosing rule keeps
    // the partial clause.
    return r || p;
  }

  // inmemory_parameter*
  private static boolean inmemory_table_clause_0_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "inmemory_table_clause_0_1")) return false;
    while (true) {
      int c = OraGeneratedParserUtil.current_position_(builder_);
      if (!inmemory_parameter(builder_, level_ + 1)) break;
      // Stops the loop when an iteration consumed no tokens; otherwise an element that matches
      // empty input would loop forever.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder_, "inmemory_table_clause_0_1", c)) break;
    }
    return true;
  }

  // inmemory_column_clause*
  private static boolean inmemory_table_clause_0_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "inmemory_table_clause_0_2")) return false;
    while (true) {
      int c = OraGeneratedParserUtil.current_position_(builder_);
      if (!inmemory_column_clause(builder_, level_ + 1)) break;
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder_, "inmemory_table_clause_0_2", c)) break;
    }
    return true;
  }

  static boolean is_as(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "is_as")) return false;
    // Fails fast unless the next token is AS or IS, before either alternative is tried.
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, "", ORA_AS, ORA_IS)) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_IS);
    if (!r) r = OraGeneratedParserUtil.consumeToken(builder_, ORA_AS);
    return r;
  }

  // ORA_RESOLVER
  //   ORA_LEFT_PAREN
  //   <<p_item java_resolver_item*>>
  //   ORA_RIGHT_PAREN
  public static boolean java_resolver_clause(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "java_resolver_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_RESOLVER)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, ORA_JAVA_RESOLVER_CLAUSE, null);
    // Pin 1: after RESOLVER the clause is committed, so a missing left parenthesis is reported as
    // an error instead of failing the rule.
    r = OraGeneratedParserUtil.consumeTokens(builder_, 1, ORA_RESOLVER, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParser.p_item(builder_, level_ + 1, OraDdlParsing::java_resolver_clause_2_0));
    // The right parenthesis is still attempted after a failed item list so that the list's errors
    // do not leave it unconsumed.
    r = p && OraGeneratedParserUtil.consumeToken(builder_, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // java_resolver_item*
  private static boolean java_resolver_clause_2_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "java_resolver_clause_2_0")) return false;
    while (true) {
      int c = OraGeneratedParserUtil.current_position_(builder_);
      if (!java_resolver_item(builder_, level_ + 1)) break;
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder_, "java_resolver_clause_2_0", c)) break;
    }
    return true;
  }

  // ORA_LEFT_PAREN
  //   <<p_item java_resolver_item_1_0>>
  //   ORA_RIGHT_PAREN
  static boolean java_resolver_item(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "java_resolver_item")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_LEFT_PAREN);
    p = r; // pin = ORA_LEFT_PAREN
    // Each resolver item is a parenthesised string, optional comma, and then either a schema
    // reference or a minus sign.
    r = r && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParser.p_item(builder_, level_ + 1, OraDdlParsing::java_resolver_item_1_0));
    r = p && OraGeneratedParserUtil.consumeToken(builder_, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // string ORA_COMMA? (SQL_SCHEMA_REFERENCE | ORA_OP_MINUS)
  private static boolean java_resolver_item_1_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "java_resolver_item_1_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    r = OraGeneratedParserUtil.parseString(builder_, level_ + 1);
    // Pinned on the string: after it the item is committed and missing parts are reported, not
    // backtracked.
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.report_error_(builder_, java_resolver_item_1_0_1(builder_, level_ + 1));
    r = p && java_resolver_item_1_0_2(builder_, level_ + 1) && r;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // ORA_COMMA?
  private static boolean java_resolver_item_1_0_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "java_resolver_item_1_0_1")) return false;
    OraGeneratedParserUtil.consumeToken(builder_, ORA_COMMA);
    return true;
  }

  // SQL_SCHEMA_REFERENCE |
  //   ORA_OP_MINUS
  private static boolean java_resolver_item_1_0_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "java_resolver_item_1_0_2")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_);
    boolean r;
    r = OraGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    // Tried only when no schema reference parsed; the marker rolls back a failed first attempt
    // before the minus is tried.
    if (!r) r = OraGeneratedParserUtil.consumeToken(builder_, ORA_OP_MINUS);
    OraGeneratedParserUtil.exit_section_(builder_, m, null, r);
    return r;
  }

  /**
   * Plain ordered alternatives with no marker; each consumeToken either consumes one token or
   * nothing, so no rollback is needed.
   */
  static boolean keep_none_default(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "keep_none_default")) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_KEEP);
    if (!r) r = OraGeneratedParserUtil.consumeToken(builder_, ORA_NONE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(builder_, ORA_DEFAULT);
    return r;
  }

  static boolean key_compression(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "key_compression")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, "", ORA_COMPRESS, ORA_NOCOMPRESS)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_);
    boolean r;
    // Pin 0 means no pin, so COMPRESS without ADVANCED LOW rolls back and the next branch gets to
    // retry COMPRESS. This must stay before key_compression_1, which would otherwise match the
    // bare COMPRESS and leave ADVANCED LOW unconsumed.
    r = OraGeneratedParserUtil.parseTokens(builder_, 0, ORA_COMPRESS, ORA_ADVANCED, ORA_LOW);
    if (!r) r = key_compression_1(builder_, level_ + 1);
    if (!r) r = OraGeneratedParserUtil.consumeToken(builder_, ORA_NOCOMPRESS);
    OraGeneratedParserUtil.exit_section_(builder_, m, null, r);
    return r;
  }

  // ORA_COMPRESS number?
  private static boolean key_compression_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "key_compression_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_COMPRESS);
    r = r && key_compression_1_1(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, m, null, r);
    return r;
  }

  // number?
  private static boolean key_compression_1_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "key_compression_1_1")) return false;
    // The number is optional, so its result is ignored and a bare COMPRESS is accepted.
    OraGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    return true;
  }

  // ORA_LEFT_PAREN
  //   number_or_star
  //   (ORA_COMMA number_or_star)?
  //   ORA_RIGHT_PAREN
  static boolean length_and_opt_precision(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "length_and_opt_precision")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_LEFT_PAREN);
    p = r; // pin = ORA_LEFT_PAREN
    r = r && OraGeneratedParserUtil.report_error_(builder_, number_or_star(builder_, level_ + 1));
    // The optional second part always succeeds, so report_error_ here never records an error; the
    // right parenthesis is tried regardless of earlier failures.
    r = p && OraGeneratedParserUtil.report_error_(builder_, length_and_opt_precision_2(builder_, level_ + 1)) && r;
    r = p && OraGeneratedParserUtil.consumeToken(builder_, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // length_and_opt_precision_2_0?
  private static boolean length_and_opt_precision_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "length_and_opt_precision_2")) return false;
    // Result ignored: a COMMA without a following operand rolls back inside
    // length_and_opt_precision_2_0 and leaves the comma for the right-parenthesis check.
    length_and_opt_precision_2_0(builder_, level_ + 1);
    return true;
  }

  // ORA_COMMA number_or_star
  private static boolean length_and_opt_precision_2_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "length_and_opt_precision_2_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_COMMA);
    r = r && number_or_star(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, m, null, r);
    return r;
  }

  // ORA_LEFT_PAREN number_or_star ORA_RIGHT_PAREN
  static boolean length_definition(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "length_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_LEFT_PAREN);
    p = r; // pin = ORA_LEFT_PAREN
    r = r && OraGeneratedParserUtil.report_error_(builder_, number_or_star(builder_, level_ + 1));
    r = p && OraGeneratedParserUtil.consumeToken(builder_, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // ORA_LEFT_PAREN SQL_NUMERIC_LITERAL ORA_RIGHT_PAREN
  static boolean length_definition_strict(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "length_definition_strict")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_LEFT_PAREN);
    p = r; // pin = ORA_LEFT_PAREN
    // Unlike length_definition, only a numeric literal is accepted between the parentheses, for
    // example (10).
    r = r && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParserUtil.parseNumber(builder_, level_ + 1));
    r = p && OraGeneratedParserUtil.consumeToken(builder_, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // ORA_PARTITION
  //   (&(!ORA_VALUES) SQL_PARTITION_REFERENCE)?
  //   list_values_clause
  //   table_partition_description?
  public static boolean list_partition_definition(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "list_partition_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, ORA_PARTITION_DEFINITION, null);
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_PARTITION);
    p = r; // pin = ORA_PARTITION
    // The optional partition name is parsed before the values clause; its lookahead keeps VALUES
    // from being taken as the name.
    r = r && OraGeneratedParserUtil.report_error_(builder_, list_partition_definition_1(builder_, level_ + 1));
    r = p && OraGeneratedParserUtil.report_error_(builder_, OraDdl2Parsing.list_values_clause(builder_, level_ + 1)) && r;
    // An absent partition description is not an error, so this part always succeeds.
    r = p && list_partition_definition_3(builder_, level_ + 1) && r;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // list_partition_definition_1_0?
  private static boolean list_partition_definition_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "list_partition_definition_1")) return false;
    list_partition_definition_1_0(builder_, level_ + 1);
    return true;
  }

  // &(!ORA_VALUES) SQL_PARTITION_REFERENCE
  private static boolean list_partition_definition_1_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "list_partition_definition_1_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_);
    boolean r;
    r = list_partition_definition_1_0_0(builder_, level_ + 1);
    r = r && OraGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder_, m, null, r);
    return r;
  }

  // &(!ORA_VALUES)
  private static boolean list_partition_definition_1_0_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "list_partition_definition_1_0_0")) return false;
    // The _AND_ section only looks ahead; whatever the inner check consumes is rolled back on
    // exit.
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _AND_);
    boolean r;
    r = list_partition_definition_1_0_0_0(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, false, null);
    return r;
  }

  // !ORA_VALUES
  private static boolean list_partition_definition_1_0_0_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "list_partition_definition_1_0_0_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _NOT_);
    boolean r;
    // Inverted test: succeeds when VALUES is not next. The _NOT_ section rolls back the consumed
    // token, so the positive check never moves the position.
    r = !OraGeneratedParserUtil.consumeToken(builder_, ORA_VALUES);
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, false, null);
    return r;
  }

  // table_partition_description?
  private static boolean list_partition_definition_3(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "list_partition_definition_3")) return false;
    OraDdl2Parsing.table_partition_description(builder_, level_ + 1);
    return true;
  }

  // ORA_PARTITION
  //   ORA_BY
  //   ORA_LIST
  //   <<p_list column_long_ref>>
  //   partition_automatic_clause?
  //   <<p_list list_partition_definition>>
  static boolean list_partitions(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "list_partitions")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    // Pin 3: the rule commits only after PARTITION BY LIST are all present; PARTITION BY followed
    // by any other keyword fails and rolls back, leaving the tokens to other partitioning rules.
    r = OraGeneratedParserUtil.consumeTokens(builder_, 3, ORA_PARTITION, ORA_BY, ORA_LIST);
    p = r; // pin = 3
    r = r && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParser.p_list(builder_, level_ + 1, OraDdl2Parsing.column_long_ref_parser_));
    r = p && OraGeneratedParserUtil.report_error_(builder_, list_partitions_4(builder_, level_ + 1)) && r;
    // Pinned above, so this list is parsed and its failure is folded into r even when the column
    // list or automatic clause failed.
    r = p && OraGeneratedParser.p_list(builder_, level_ + 1, OraDdlParsing::list_partition_definition) && r;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // partition_automatic_clause?
  private static boolean list_partitions_4(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "list_partitions_4")) return false;
    // The automatic clause is optional; its result is ignored.
    partition_automatic_clause(builder_, level_ + 1);
    return true;
  }

  static boolean lob_parameter(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "lob_parameter")) return false;
    // Alternatives are tried in this order and the first match wins; each branch restores the
    // position on failure before the next one is tried.
    Marker m = OraGeneratedParserUtil.enter_section_(builder_);
    boolean r;
    r = lob_parameter_0(builder_, level_ + 1);
    if (!r) r = lob_parameter_1(builder_, level_ + 1);
    if (!r) r = lob_parameter_2(builder_, level_ + 1);
    if (!r) r = lob_parameter_3(builder_, level_ + 1);
    if (!r) r = OraDdl2Parsing.lob_retention_clause(builder_, level_ + 1);
    if (!r) r = OraDdl2Parsing.lob_deduplicate_clause(builder_, level_ + 1);
    if (!r) r = OraDdl2Parsing.lob_compression_clause(builder_, level_ + 1);
    if (!r) r = lob_parameter_7(builder_, level_ + 1);
    if (!r) r = lob_parameter_8(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, m, null, r);
    return r;
  }

  // enable_disable ORA_STORAGE ORA_IN ORA_ROW
  private static boolean lob_parameter_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "lob_parameter_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_);
    boolean r;
    r = enable_disable(builder_, level_ + 1);
    // Pin 0, so ENABLE or DISABLE followed by anything other than STORAGE IN ROW fails the whole
    // branch and rolls back.
    r = r && OraGeneratedParserUtil.consumeTokens(builder_, 0, ORA_STORAGE, ORA_IN, ORA_ROW);
    OraGeneratedParserUtil.exit_section_(builder_, m, null, r);
    return r;
  }

  // ORA_CHUNK SQL_NUMERIC_LITERAL
  private static boolean lob_parameter_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "lob_parameter_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_CHUNK);
    // No pin: CHUNK without a number fails this branch, the marker rolls CHUNK back, and the
    // remaining alternatives are tried.
    r = r && OraGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, m, null, r);
    return r;
  }

  // ORA_PCTVERSION SQL_NUMERIC_LITERAL
  private static boolean lob_parameter_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "lob_parameter_2")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_PCTVERSION);
    r = r && OraGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, m, null, r);
    return r;
  }

  // ORA_FREEPOOLS SQL_NUMERIC_LITERAL
  private static boolean lob_parameter_3(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "lob_parameter_3")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_FREEPOOLS);
    r = r && OraGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, m, null, r);
    return r;
  }

  // ENCRYPT encryption_spec? | DECRYPT
  private static boolean lob_parameter_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_7")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = lob_parameter_7_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_DECRYPT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENCRYPT encryption_spec?
  private static boolean lob_parameter_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ENCRYPT);
    // Because the spec is optional, r here only reflects whether ENCRYPT was consumed.
    r = r && lob_parameter_7_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // encryption_spec?
  private static boolean lob_parameter_7_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_7_0_1")) return false;
    // ENCRYPT alone is valid. The encryption spec result is ignored, so this always succeeds.
    encryption_spec(b, l + 1);
    return true;
  }

  // (CACHE READS | CACHE | NOCACHE) logging_clause?
  private static boolean lob_parameter_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = lob_parameter_8_0(b, l + 1);
    r = r && lob_parameter_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CACHE READS | CACHE | NOCACHE
  private static boolean lob_parameter_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_8_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CACHE READS must be tried before plain CACHE. Otherwise CACHE would match alone, the
    // optional logging clause would accept nothing, and READS would be left unparsed.
    r = parseTokens(b, 0, ORA_CACHE, ORA_READS);
    if (!r) r = consumeToken(b, ORA_CACHE);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    exit_section_(b, m, null, r);
    return r;
  }

  // logging_clause?
  private static boolean lob_parameter_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_8_1")) return false;
    logging_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PARTITION partition_ref (lob_storage_clause | varray_col_properties)* (LEFT_PAREN SUBPARTITION subpartition_ref (lob_partitioning_storage | varray_col_properties)* RIGHT_PAREN)?
  public static boolean lob_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partition_definition")) return false;
    // Checking the first token up front avoids opening a marker when no PARTITION keyword is
    // present.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    r = r && lob_partition_definition_2(b, l + 1);
    r = r && lob_partition_definition_3(b, l + 1);
    // On success, the consumed range is wrapped as an ORA_PARTITION_DEFINITION element.
    exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }

  // (lob_storage_clause | varray_col_properties)*
  private static boolean lob_partition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partition_definition_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!lob_partition_definition_2_0(b, l + 1)) break;
      // This stops the loop when an iteration succeeds without advancing, which prevents endless
      // looping on a zero-length match.
      if (!empty_element_parsed_guard_(b, "lob_partition_definition_2", c)) break;
      // The position is re-read after every accepted element, so the guard compares against the
      // start of the current iteration.
      c = current_position_(b);
    }
    return true;
  }

  // lob_storage_clause | varray_col_properties
  private static boolean lob_partition_definition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partition_definition_2_0")) return false;
    boolean r;
    r = lob_storage_clause(b, l + 1);
    if (!r) r = varray_col_properties(b, l + 1);
    return r;
  }

  // (LEFT_PAREN SUBPARTITION subpartition_ref (lob_partitioning_storage | varray_col_properties)* RIGHT_PAREN)?
  private static boolean lob_partition_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partition_definition_3")) return false;
    // The subpartition block is optional. Its result is dropped and the method always reports
    // success.
    lob_partition_definition_3_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN SUBPARTITION subpartition_ref (lob_partitioning_storage | varray_col_properties)* RIGHT_PAREN
  private static boolean lob_partition_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partition_definition_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LEFT_PAREN and SUBPARTITION must both match. If any part fails, the section rolls back,
    // leaving a parenthesis that starts something else for the caller.
    r = consumeTokens(b, 0, ORA_LEFT_PAREN, ORA_SUBPARTITION);
    r = r && OraGeneratedParser.subpartition_ref(b, l + 1);
    r = r && lob_partition_definition_3_0_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (lob_partitioning_storage | varray_col_properties)*
  private static boolean lob_partition_definition_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partition_definition_3_0_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!lob_partition_definition_3_0_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "lob_partition_definition_3_0_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // lob_partitioning_storage | varray_col_properties
  private static boolean lob_partition_definition_3_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partition_definition_3_0_3_0")) return false;
    boolean r;
    r = lob_partitioning_storage(b, l + 1);
    if (!r) r = varray_col_properties(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // LOB LEFT_PAREN column_ref RIGHT_PAREN STORE AS (BASICFILE | SECUREFILE)? (identifier lob_partitioning_storage_tablespace_clause? | lob_partitioning_storage_tablespace_clause)?
  static boolean lob_partitioning_storage(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partitioning_storage")) return false;
    // Returns false without consuming when the next token is not LOB, so the alternatives in
    // lob_partition_definition_3_0_3_0 can try varray_col_properties.
    if (!nextTokenIs(b, ORA_LOB)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_LOB, ORA_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeTokens(b, 0, ORA_RIGHT_PAREN, ORA_STORE, ORA_AS);
    r = r && lob_partitioning_storage_6(b, l + 1);
    r = r && lob_partitioning_storage_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BASICFILE | SECUREFILE)?
  private static boolean lob_partitioning_storage_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partitioning_storage_6")) return false;
    lob_partitioning_storage_6_0(b, l + 1);
    return true;
  }

  // BASICFILE | SECUREFILE
  private static boolean lob_partitioning_storage_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partitioning_storage_6_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_BASICFILE);
    if (!r) r = consumeToken(b, ORA_SECUREFILE);
    return r;
  }

  // (identifier lob_partitioning_storage_tablespace_clause? | lob_partitioning_storage_tablespace_clause)?
  private static boolean lob_partitioning_storage_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partitioning_storage_7")) return false;
    lob_partitioning_storage_7_0(b, l + 1);
    return true;
  }

  // identifier lob_partitioning_storage_tablespace_clause? | lob_partitioning_storage_tablespace_clause
  private static boolean lob_partitioning_storage_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partitioning_storage_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The identifier branch comes first. When the input starts with LEFT_PAREN the identifier
    // fails, and the bare tablespace clause below takes over.
    r = lob_partitioning_storage_7_0_0(b, l + 1);
    if (!r) r = lob_partitioning_storage_tablespace_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier lob_partitioning_storage_tablespace_clause?
  private static boolean lob_partitioning_storage_7_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partitioning_storage_7_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseIdentifier(b, l + 1);
    r = r && lob_partitioning_storage_7_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // lob_partitioning_storage_tablespace_clause?
  private static boolean lob_partitioning_storage_7_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partitioning_storage_7_0_0_1")) return false;
    lob_partitioning_storage_tablespace_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LEFT_PAREN TABLESPACE tablespace_ref RIGHT_PAREN
  static boolean lob_partitioning_storage_tablespace_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partitioning_storage_tablespace_clause")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_LEFT_PAREN, ORA_TABLESPACE);
    // From here on the rule is pinned. Once LEFT_PAREN TABLESPACE is consumed, the method returns
    // true through "r || p" even if the rest fails, so the caller does not backtrack and the error
    // stays inside this clause.
    p = r; // pin = 1
    // A missing tablespace reference is reported but does not stop the attempt to close the
    // parenthesis.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
    // RIGHT_PAREN is tried whenever the clause is pinned, not only when the reference parsed. Keep
    // the token check before "&& r", or a bad reference would skip consuming the closing
    // parenthesis.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !(reserved keyword | table_property) identifier
  static boolean lob_seg_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_seg_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This is a negative lookahead. A reserved keyword or the start of a table property is never
    // taken as a segment name. Without it, the repetition in lob_storage_clause_4 would swallow
    // the first word of a following table property.
    r = lob_seg_name_0(b, l + 1);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(reserved keyword | table_property)
  private static boolean lob_seg_name_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_seg_name_0")) return false;
    boolean r;
    // The section is opened as a NOT check, so nothing the inner alternatives match is kept.
    Marker m = enter_section_(b, l, _NOT_);
    r = !lob_seg_name_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reserved keyword | table_property
  private static boolean lob_seg_name_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_seg_name_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reservedKeywordHereCondition(b, l + 1);
    if (!r) r = table_property(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LOB column_list STORE AS (SECUREFILE | BASICFILE | LEFT_PAREN lob_storage_parameters RIGHT_PAREN | lob_seg_name)*
  static boolean lob_storage_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_storage_clause")) return false;
    if (!nextTokenIs(b, ORA_LOB)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LOB);
    // Pinned on LOB. Any later failure still returns true, so alternatives in the caller are not
    // retried after a LOB keyword.
    p = r; // pin = 1
    r = r && report_error_(b, OraGeneratedParser.column_list_as_ref_list(b, l + 1));
    // STORE AS is checked against p, not r, so it is still consumed after a broken column list.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_STORE, ORA_AS)) && r;
    // The trailing repetition never fails, so this only carries forward the earlier result.
    r = p && lob_storage_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ((SECUREFILE | BASICFILE | LEFT_PAREN lob_storage_parameters RIGHT_PAREN | lob_seg_name))*
  private static boolean lob_storage_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_storage_clause_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!lob_storage_clause_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "lob_storage_clause_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // SECUREFILE | BASICFILE | LEFT_PAREN lob_storage_parameters RIGHT_PAREN | lob_seg_name
  private static boolean lob_storage_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_storage_clause_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SECUREFILE, BASICFILE, a parenthesised parameter list and a segment name may appear in any
    // order and any number of times here.
    r = consumeToken(b, ORA_SECUREFILE);
    if (!r) r = consumeToken(b, ORA_BASICFILE);
    if (!r) r = lob_storage_clause_4_0_2(b, l + 1);
    if (!r) r = lob_seg_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN lob_storage_parameters RIGHT_PAREN
  private static boolean lob_storage_clause_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_storage_clause_4_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && lob_storage_parameters(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // lob_storage_parameters_0 | storage_clause
  static boolean lob_storage_parameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_storage_parameters")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A list of LOB parameters is tried first. A bare storage clause is accepted only when no LOB
    // parameter or TABLESPACE item starts here.
    r = lob_storage_parameters_0(b, l + 1);
    if (!r) r = storage_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // lob_storage_parameters_0_0+
  private static boolean lob_storage_parameters_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_storage_parameters_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = lob_storage_parameters_0_0(b, l + 1);
    // This is one-or-more. The first parameter is required, and repetition runs only after it
    // matched.
    while (r) {
      int c = current_position_(b);
      if (!lob_storage_parameters_0_0(b, l + 1)) break;
      // This ends the repetition when an element consumed no input.
      if (!empty_element_parsed_guard_(b, "lob_storage_parameters_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_reference_ | lob_parameter storage_clause?
  private static boolean lob_storage_parameters_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_storage_parameters_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = lob_storage_parameters_0_0_0(b, l + 1);
    if (!r) r = lob_storage_parameters_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_reference_
  private static boolean lob_storage_parameters_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_storage_parameters_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // lob_parameter lob_storage_parameters_0_0_1_1
  private static boolean lob_storage_parameters_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_storage_parameters_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = lob_parameter(b, l + 1);
    r = r && lob_storage_parameters_0_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // storage_clause?
  private static boolean lob_storage_parameters_0_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_storage_parameters_0_0_1_1")) return false;
    // The storage clause after each LOB parameter is optional, so its result is ignored.
    storage_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LOCAL p_list(partition_with_parameters)?
  static boolean local_partition_parameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "local_partition_parameters")) return false;
    if (!nextTokenIs(b, ORA_LOCAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOCAL);
    r = r && local_partition_parameters_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // p_list(partition_with_parameters)?
  private static boolean local_partition_parameters_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "local_partition_parameters_1")) return false;
    // LOCAL with no partition list is accepted. The list result is ignored.
    OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::partition_with_parameters);
    return true;
  }

  /* ********************************************************** */
  // LOCAL on_comp_partitioned_table?
  static boolean local_partitioned_index(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "local_partitioned_index")) return false;
    if (!nextTokenIs(b, ORA_LOCAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LOCAL);
    p = r; // pin = 1
    // The optional tail always succeeds, so after LOCAL the result is true unless the recursion
    // guard trips.
    r = r && local_partitioned_index_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // on_comp_partitioned_table?
  private static boolean local_partitioned_index_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "local_partitioned_index_1")) return false;
    on_comp_partitioned_table(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LOGFILE comma_list(logfile_clause_1_0)
  public static boolean logfile_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "logfile_clause")) return false;
    if (!nextTokenIs(b, ORA_LOGFILE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_LOGFILE_CLAUSE, null);
    r = consumeToken(b, ORA_LOGFILE);
    p = r; // pin = 1
    // Pinned on LOGFILE. An empty or malformed list still yields an ORA_LOGFILE_CLAUSE element,
    // with the error reported inside it.
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdlParsing::logfile_clause_1_0);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  private static boolean logfile_clause_1_0(PsiBuilder builder, int level) {
    // Each rule checks the recursion depth first and fails without consuming input once the limit
    // is reached. Every nested call passes level + 1.
    if (!recursion_guard_(builder, level, "logfile_clause_1_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = logfile_clause_1_0_0(builder, level + 1);
    result_ = result_ && redo_log_file_spec(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  private static boolean logfile_clause_1_0_0(final PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "logfile_clause_1_0_0")) return false;
    // GROUP with its number is optional. Its result is ignored and this returns true whether or
    // not the group prefix matched.
    logfile_clause_1_0_0_0(builder, level + 1);
    return true;
  }

  private static boolean logfile_clause_1_0_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "logfile_clause_1_0_0_0")) return false;
    final Marker marker_ = enter_section_(builder);
    // GROUP must be followed by a number. If the number is missing, the section exit restores the
    // position so that GROUP is not consumed alone.
    boolean result_ = consumeToken(builder, ORA_GROUP);
    result_ = result_ && parseNumber(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /**
   * logging_clause ::= LOGGING
   * | NOLOGGING
   * | FILESYSTEM_LIKE_LOGGING
   */
  static boolean logging_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "logging_clause")) return false;
    // This is a single keyword choice, so no section is needed: a failed consumeToken consumes
    // nothing.
    boolean result_ = consumeToken(builder, ORA_LOGGING);
    if (!result_) result_ = consumeToken(builder, ORA_NOLOGGING);
    if (!result_) result_ = consumeToken(builder, ORA_FILESYSTEM_LIKE_LOGGING);
    return result_;
  }

  /**
   * map_order_func_declaration ::= inheritance_option * (MAP | ORDER)? MEMBER  function_definition_inner
   */
  public static boolean map_order_func_declaration(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "map_order_func_declaration")) return false;
    // Here MAP and ORDER are optional but MEMBER is required. Nothing is pinned, so a failure
    // anywhere rolls back the whole declaration.
    Marker marker_ = enter_section_(builder, level, _NONE_, ORA_MEMBER_FUNCTION_DEFINITION, "<map order func declaration>");
    boolean result_ = map_order_func_declaration_0(builder, level + 1);
    result_ = result_ && map_order_func_declaration_1(builder, level + 1);
    result_ = result_ && consumeToken(builder, ORA_MEMBER);
    result_ = result_ && OraPlParsing.function_definition_inner(builder, level + 1);
    exit_section_(builder, level, marker_, result_, false, null);
    return result_;
  }

  // inheritance_option *
  private static boolean map_order_func_declaration_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "map_order_func_declaration_0")) return false;
    // position_ is refreshed before every attempt so that the empty-match check compares against
    // the start of that iteration, not of the whole loop.
    int position_;
    do {
      position_ = current_position_(builder);
    } while (inheritance_option(builder, level + 1) && empty_element_parsed_guard_(builder, "map_order_func_declaration_0", position_));
    return true;
  }

  // (MAP | ORDER)?
  private static boolean map_order_func_declaration_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "map_order_func_declaration_1")) return false;
    map_order_func_declaration_1_0(builder, level + 1);
    return true;
  }

  // MAP | ORDER
  private static boolean map_order_func_declaration_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "map_order_func_declaration_1_0")) return false;
    boolean result_ = consumeToken(builder, ORA_MAP);
    if (!result_) result_ = consumeToken(builder, ORA_ORDER);
    return result_;
  }

  /**
   * map_order_function_spec ::= (MAP | ORDER) MEMBER function_spec_inner
   */
  static boolean map_order_function_spec(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "map_order_function_spec")) return false;
    // Cheap lookahead. Without MAP or ORDER next, this returns false before opening a section, so
    // nothing is consumed or marked.
    if (!nextTokenIs(builder, "", ORA_MAP, ORA_ORDER)) return false;
    boolean after_ = false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = map_order_function_spec_0(builder, level + 1);
    // The section is pinned by MAP or ORDER. From here on, failures are reported as errors rather
    // than rolling the section back.
    after_ = result_;
    result_ = result_ && report_error_(builder, consumeToken(builder, ORA_MEMBER));
    // function_spec_inner runs whenever MAP or ORDER was consumed, even if MEMBER was missing,
    // because after_ is tested first and result_ last. Moving result_ to the front would skip the
    // rest of the spec after a missing MEMBER.
    result_ = after_ && function_spec_inner(builder, level + 1) && result_;
    exit_section_(builder, level, marker_, result_, after_, null);
    // Once MAP or ORDER is consumed, this returns true even if MEMBER or function_spec_inner
    // failed. Callers treat it as matched and never try another branch on the same tokens.
    return result_ || after_;
  }

  // (MAP | ORDER)
  private static boolean map_order_function_spec_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "map_order_function_spec_0")) return false;
    boolean result_ = consumeToken(builder, ORA_MAP);
    if (!result_) result_ = consumeToken(builder, ORA_ORDER);
    return result_;
  }

  /**
   * map_order_function_spec_alter ::= map_order_function_spec {elementType=ORA_MEMBER_FUNCTION_DEFINITION}
   */
  public static boolean map_order_function_spec_alter(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "map_order_function_spec_alter")) return false;
    // Unlike the create form, this may check MAP or ORDER up front, because no inheritance options
    // can come before them.
    if (!nextTokenIs(builder, "<map order function spec alter>", ORA_MAP, ORA_ORDER)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder, level, _COLLAPSE_, ORA_MEMBER_FUNCTION_DEFINITION, "<map order function spec alter>");
    result_ = map_order_function_spec(builder, level + 1);
    exit_section_(builder, level, marker_, result_, false, null);
    return result_;
  }

  /**
   * map_order_function_spec_create ::= inheritance_option * map_order_function_spec {elementType=ORA_MEMBER_FUNCTION_DEFINITION}
   */
  public static boolean map_order_function_spec_create(PsiBuilder builder, int level) {
    // There is no lookahead here because zero or more inheritance options may precede MAP or
    // ORDER.
    if (!recursion_guard_(builder, level, "map_order_function_spec_create")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder, level, _COLLAPSE_, ORA_MEMBER_FUNCTION_DEFINITION, "<map order function spec create>");
    result_ = map_order_function_spec_create_0(builder, level + 1);
    result_ = result_ && map_order_function_spec(builder, level + 1);
    exit_section_(builder, level, marker_, result_, false, null);
    return result_;
  }

  // inheritance_option *
  private static boolean map_order_function_spec_create_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "map_order_function_spec_create_0")) return false;
    int position_;
    do {
      position_ = current_position_(builder);
    } while (inheritance_option(builder, level + 1) && empty_element_parsed_guard_(builder, "map_order_function_spec_create_0", position_));
    return true;
  }

  /**
   * mat_view_column_alias_list ::= <<otherBranchGuard (LEFT_PAREN SCOPE)>> list{
   * element = materialized_view_element
   * }
   */
  public static boolean mat_view_column_alias_list(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mat_view_column_alias_list")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_, ORA_COLUMN_ALIAS_LIST, "<mat view column alias list>");
    // The alias list is attempted only if otherBranchGuard succeeds with the LEFT_PAREN SCOPE
    // probe below. When it fails, p_list is never called and the section closes with result_
    // false.
    boolean result_ = otherBranchGuard(builder, level + 1, OraDdlParsing::mat_view_column_alias_list_0_0);
    result_ = result_ && OraGeneratedParser.p_list(builder, level + 1, OraDdlParsing::materialized_view_element);
    exit_section_(builder, level, marker_, result_, false, null);
    return result_;
  }

  // LEFT_PAREN SCOPE
  private static boolean mat_view_column_alias_list_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mat_view_column_alias_list_0_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeTokens(builder, 0, ORA_LEFT_PAREN, ORA_SCOPE);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /**
   * materialized_view_column_alias_definition ::= identifier (ENCRYPT encryption_spec?)? {elementType=ORA_COLUMN_ALIAS_DEFINITION}
   */
  public static boolean materialized_view_column_alias_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "materialized_view_column_alias_definition")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder, level, _COLLAPSE_, ORA_COLUMN_ALIAS_DEFINITION, "<materialized view column alias definition>");
    result_ = parseIdentifier(builder, level + 1);
    result_ = result_ && materialized_view_column_alias_definition_1(builder, level + 1);
    exit_section_(builder, level, marker_, result_, false, null);
    return result_;
  }

  // (ENCRYPT encryption_spec?)?
  private static boolean materialized_view_column_alias_definition_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "materialized_view_column_alias_definition_1")) return false;
    // This optional wrapper returns true even when ENCRYPT is absent, so an identifier alone is a
    // complete alias definition.
    materialized_view_column_alias_definition_1_0(builder, level + 1);
    return true;
  }

  // ENCRYPT encryption_spec?
  private static boolean materialized_view_column_alias_definition_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "materialized_view_column_alias_definition_1_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeToken(builder, ORA_ENCRYPT);
    result_ = result_ && materialized_view_column_alias_definition_1_0_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // encryption_spec?
  private static boolean materialized_view_column_alias_definition_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "materialized_view_column_alias_definition_1_0_1")) return false;
    // ENCRYPT may stand alone; encryption_spec is optional and its result is ignored.
    encryption_spec(builder, level + 1);
    return true;
  }

  /**
   * materialized_view_element ::= materialized_view_column_alias_definition
   */
  static boolean materialized_view_element(PsiBuilder builder, int level) {
    return materialized_view_column_alias_definition(builder, level + 1);
  }

  /**
   * materialized_view_log_with_option ::= OBJECT ID | PRIMARY KEY | ROWID | SEQUENCE | COMMIT SCN
   */
  static boolean materialized_view_log_with_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "materialized_view_log_with_option")) return false;
    // The section lets a multi-token alternative that matches only partly, such as OBJECT without
    // ID, fail as a whole before the next alternative is tried.
    Marker marker_ = enter_section_(builder);
    // This is an ordered choice: the first alternative that matches wins and later ones are not
    // tried.
    boolean result_ = parseTokens(builder, 0, ORA_OBJECT, ORA_ID);
    if (!result_) result_ = parseTokens(builder, 0, ORA_PRIMARY, ORA_KEY);
    if (!result_) result_ = consumeToken(builder, ORA_ROWID);
    if (!result_) result_ = consumeToken(builder, ORA_SEQUENCE);
    if (!result_) result_ = parseTokens(builder, 0, ORA_COMMIT, ORA_SCN);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /**
   * materialized_view_log_with_options_clause ::= WITH mv_log_option_list? column_list_as_ref_list? new_values_clause?
   */
  static boolean materialized_view_log_with_options_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "materialized_view_log_with_options_clause")) return false;
    if (!nextTokenIs(builder, ORA_WITH)) return false;
    boolean after_ = false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = consumeToken(builder, ORA_WITH);
    after_ = result_;
    result_ = result_ && report_error_(builder, materialized_view_log_with_options_clause_1(builder, level + 1));
    // As with the first optional part, the call comes before "&& result_" so each later part is
    // still attempted after an earlier error. The optional parts return true, so after WITH the
    // clause fails only through the recursion guard.
    result_ = after_ && report_error_(builder, materialized_view_log_with_options_clause_2(builder, level + 1)) && result_;
    result_ = after_ && materialized_view_log_with_options_clause_3(builder, level + 1) && result_;
    exit_section_(builder, level, marker_, result_, after_, null);
    // A lone WITH with nothing valid after it still returns true, because WITH pins the clause.
    return result_ || after_;
  }

  // mv_log_option_list?
  private static boolean materialized_view_log_with_options_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "materialized_view_log_with_options_clause_1")) return false;
    mv_log_option_list(builder, level + 1);
    return true;
  }

  // column_list_as_ref_list?
  private static boolean materialized_view_log_with_options_clause_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "materialized_view_log_with_options_clause_2")) return false;
    OraGeneratedParser.column_list_as_ref_list(builder, level + 1);
    return true;
  }

  // new_values_clause?
  private static boolean materialized_view_log_with_options_clause_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "materialized_view_log_with_options_clause_3")) return false;
    new_values_clause(builder, level + 1);
    return true;
  }

  /**
   * materialized_view_property ::= column_property
   * | table_partitioning_clause
   * | CACHE
   * | NOCACHE
   * | parallel_clause
   * | build_clause
   */
  static boolean materialized_view_property(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "materialized_view_property")) return false;
    // The first matching property wins, so column_property gets the first chance at any token
    // before the later alternatives. CACHE and NOCACHE are single keywords.
    boolean result_ = column_property(builder, level + 1);
    if (!result_) result_ = table_partitioning_clause(builder, level + 1);
    if (!result_) result_ = consumeToken(builder, ORA_CACHE);
    if (!result_) result_ = consumeToken(builder, ORA_NOCACHE);
    if (!result_) result_ = parallel_clause(builder, level + 1);
    if (!result_) result_ = build_clause(builder, level + 1);
    return result_;
  }

  /**
   * member_function_definition ::= inheritance_option * (MEMBER | STATIC)?   (proc_decl_in_type | func_decl_in_type | constructor_definition) {elementType=ORA_MEMBER_FUNCTION_DEFINITION}
   */
  public static boolean member_function_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "member_function_definition")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder, level, _COLLAPSE_, ORA_MEMBER_FUNCTION_DEFINITION, "<member function definition>");
    // The inheritance options and MEMBER or STATIC are optional and always succeed, so only the
    // body alternatives below can make this fail.
    result_ = member_function_definition_0(builder, level + 1);
    result_ = result_ && member_function_definition_1(builder, level + 1);
    result_ = result_ && member_function_definition_2(builder, level + 1);
    exit_section_(builder, level, marker_, result_, false, null);
    return result_;
  }

  // inheritance_option *
  private static boolean member_function_definition_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "member_function_definition_0")) return false;
    int position_;
    do {
      position_ = current_position_(builder);
    } while (inheritance_option(builder, level + 1) && empty_element_parsed_guard_(builder, "member_function_definition_0", position_));
    return true;
  }

  // (MEMBER | STATIC)?
  private static boolean member_function_definition_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "member_function_definition_1")) return false;
    member_function_definition_1_0(builder, level + 1);
    return true;
  }

  // MEMBER | STATIC
  private static boolean member_function_definition_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "member_function_definition_1_0")) return false;
    boolean result_ = consumeToken(builder, ORA_MEMBER);
    if (!result_) result_ = consumeToken(builder, ORA_STATIC);
    return result_;
  }

  // proc_decl_in_type | func_decl_in_type | constructor_definition
  private static boolean member_function_definition_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "member_function_definition_2")) return false;
    // The first matching alternative wins: a procedure declaration is tried before a function, and
    // both before a constructor.
    boolean result_ = proc_decl_in_type(builder, level + 1);
    if (!result_) result_ = func_decl_in_type(builder, level + 1);
    if (!result_) result_ = constructor_definition(builder, level + 1);
    return result_;
  }

  /**
   * mv_log_on_clause ::= ON sql_table_reference
   */
  public static boolean mv_log_on_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mv_log_on_clause")) return false;
    // ON is required, so this fails fast without opening the ORA_ON_TARGET_CLAUSE section.
    if (!nextTokenIs(builder, ORA_ON)) return false;
    boolean after_ = false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder, level, _NONE_, ORA_ON_TARGET_CLAUSE, null);
    result_ = consumeToken(builder, ORA_ON);
    after_ = result_;
    // The table reference is parsed only after ON. Because ON pins the section, a bad or missing
    // reference is still reported inside ORA_ON_TARGET_CLAUSE and the method returns true.
    if (result_) {
      result_ = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
    exit_section_(builder, level, marker_, result_, after_, null);
    return result_ || after_;
  }

  /**
   * mv_log_option_list ::= comma_list{
   * element = materialized_view_log_with_option column_list_as_ref_list?
   * }
   */
  static boolean mv_log_option_list(PsiBuilder builder, int level) {
    // Elements are separated by commas. Each element is a log option followed by an optional
    // column list.
    return OraGeneratedParser.comma_list(builder, level + 1, OraDdlParsing::mv_log_option_list_0_0);
  }

  // materialized_view_log_with_option column_list_as_ref_list?
  private static boolean mv_log_option_list_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mv_log_option_list_0_0")) return false;
    boolean after_ = false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = materialized_view_log_with_option(builder, level + 1);
    // The section is pinned once an option matches, so the comma list keeps the element even if
    // the optional column list after it fails.
    after_ = result_;
    result_ = result_ && mv_log_option_list_0_0_1(builder, level + 1);
    exit_section_(builder, level, marker_, result_, after_, null);
    return result_ || after_;
  }

  // column_list_as_ref_list?
  private static boolean mv_log_option_list_0_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mv_log_option_list_0_0_1")) return false;
    OraGeneratedParser.column_list_as_ref_list(builder, level + 1);
    return true;
  }

  /**
   * mv_log_purge_clause ::= PURGE (IMMEDIATE (SYNCHRONOUS | ASYNCHRONOUS)?
   * | mv_log_purge_part1 mv_log_purge_part2?
   * | mv_log_purge_part2)
   */
  static boolean mv_log_purge_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mv_log_purge_clause")) return false;
    if (!nextTokenIs(builder, ORA_PURGE)) return false;
    boolean after_ = false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = consumeToken(builder, ORA_PURGE);
    // PURGE pins the clause. If none of the three forms follows, the method still returns true and
    // the error stays inside this section.
    after_ = result_;
    result_ = result_ && mv_log_purge_clause_1(builder, level + 1);
    exit_section_(builder, level, marker_, result_, after_, null);
    return result_ || after_;
  }

  // IMMEDIATE (SYNCHRONOUS | ASYNCHRONOUS)?
  //     | mv_log_purge_part1 mv_log_purge_part2?
  //     | mv_log_purge_part2
  private static boolean mv_log_purge_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mv_log_purge_clause_1")) return false;
    Marker marker_ = enter_section_(builder);
    // The alternatives are tried in order. IMMEDIATE is checked first, and part1 with an optional
    // part2 is tried before part2 alone, so input starting with part1 is never parsed as part2
    // alone.
    boolean result_ = mv_log_purge_clause_1_0(builder, level + 1);
    if (!result_) result_ = mv_log_purge_clause_1_1(builder, level + 1);
    if (!result_) result_ = mv_log_purge_part2(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // IMMEDIATE (SYNCHRONOUS | ASYNCHRONOUS)?
  private static boolean mv_log_purge_clause_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mv_log_purge_clause_1_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeToken(builder, ORA_IMMEDIATE);
    result_ = result_ && mv_log_purge_clause_1_0_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // (SYNCHRONOUS | ASYNCHRONOUS)?
  private static boolean mv_log_purge_clause_1_0_1(final PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mv_log_purge_clause_1_0_1")) return false;
    mv_log_purge_clause_1_0_1_0(builder, level + 1);
    return true;
  }

  // SYNCHRONOUS | ASYNCHRONOUS
  private static boolean mv_log_purge_clause_1_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mv_log_purge_clause_1_0_1_0")) return false;
    boolean result_ = consumeToken(builder, ORA_SYNCHRONOUS);
    if (!result_) result_ = consumeToken(builder, ORA_ASYNCHRONOUS);
    return result_;
  }

  // mv_log_purge_part1 mv_log_purge_part2?
  private static boolean mv_log_purge_clause_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mv_log_purge_clause_1_1")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = mv_log_purge_part1(builder, level + 1);
    result_ = result_ && mv_log_purge_clause_1_1_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // mv_log_purge_part2?
  private static boolean mv_log_purge_clause_1_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mv_log_purge_clause_1_1_1")) return false;
    // part2 is optional after part1, so its result is ignored.
    mv_log_purge_part2(builder, level + 1);
    return true;
  }
    /* ********************************************************** */
    // ORA_START ORA_WITH value_expression
    static boolean mv_log_purge_part1(PsiBuilder b, int l) {
        // Every rule first checks nesting depth. Children get l + 1, and a rule that is nested too
        // deep fails without consuming tokens.
        if ( !recursion_guard_(b, l, "mv_log_purge_part1")) return false;
        // A cheap lookahead check that runs before any marker is created, so non-matching input
        // costs almost nothing.
        if ( !nextTokenIs(b, ORA_START)) return false;
        boolean r;
        // This section has no element type. On failure, exit_section_ rolls back to this marker,
        // so a partial match consumes nothing.
        Marker m = enter_section_(b);
        // Pin 0: both tokens are required, and "START" alone makes the rule fail.
        r = consumeTokens(b, 0, ORA_START, ORA_WITH);
        r = r && value_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // mv_log_purge_part2_0 | mv_log_purge_part2_1
    static boolean mv_log_purge_part2(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "mv_log_purge_part2")) return false;
        if ( !nextTokenIs(b, "", ORA_NEXT, ORA_REPEAT)) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Each alternative starts with its own keyword, so at most one can match. A failed first
        // attempt is rolled back before the second is tried.
        r = mv_log_purge_part2_0(b, l + 1);
        if ( !r) r = mv_log_purge_part2_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ORA_NEXT value_expression
    private static boolean mv_log_purge_part2_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "mv_log_purge_part2_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_NEXT);
        r = r && value_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ORA_REPEAT interval_literal
    private static boolean mv_log_purge_part2_1(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "mv_log_purge_part2_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_REPEAT);
        r = r && interval_literal(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // ORA_NESTED ORA_TABLE sql_column_short_reference ORA_OF
    public static boolean nested_table_clause(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_clause")) return false;
        if ( !nextTokenIs(b, ORA_NESTED)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, ORA_NESTED_TABLE_CLAUSE, null);
        // Pin index 1 means that once ORA_NESTED is consumed, this call succeeds even if ORA_TABLE
        // is missing. The missing token is reported as an error, and p records that the clause is
        // committed.
        r = consumeTokens(b, 1, ORA_NESTED, ORA_TABLE);
        p = r;
        r = r && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE));
        // The ORA_OF check sits before "&& r" so it is still tried after a failed reference;
        // parsing picks up at ORA_OF instead of leaving it for the caller.
        r = p && consumeToken(b, ORA_OF) && r;
        exit_section_(b, l, m, r, p, null);
        // A pinned section counts as matched, so the caller tries no other alternative and the
        // errors stay inside this node.
        return r || p;
    }

    /* ********************************************************** */
    // ORA_NESTED ORA_TABLE nested_table_target_clause (ORA_LOCAL | ORA_GLOBAL)? ORA_STORE ORA_AS sql_table_reference nested_table_definition_7 nested_table_definition_8
    public static boolean nested_table_definition(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_definition")) return false;
        if ( !nextTokenIs(b, ORA_NESTED)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, ORA_NESTED_TABLE_DEFINITION, null);
        r = consumeTokens(b, 1, ORA_NESTED, ORA_TABLE);
        p = r;
        r = r && report_error_(b, nested_table_target_clause(b, l + 1));
        // Each later step runs whenever p is true, so one missing part does not stop the rest from
        // being parsed. The first failure keeps r false.
        r = p && report_error_(b, nested_table_definition_3(b, l + 1)) && r;
        // Pin -1 reports missing ORA_STORE or ORA_AS as errors without pinning. p is already set
        // at this point.
        r = p && report_error_(b, consumeTokens(b, -1, ORA_STORE, ORA_AS)) && r;
        r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
        r = p && report_error_(b, nested_table_definition_7(b, l + 1)) && r;
        // Not wrapped in report_error_, because an optional part always returns true and there is
        // nothing to report.
        r = p && nested_table_definition_8(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (ORA_LOCAL | ORA_GLOBAL)?
    private static boolean nested_table_definition_3(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_definition_3")) return false;
        // The result is ignored. An absent optional part is not a failure, so this wrapper always
        // returns true.
        nested_table_definition_3_0(b, l + 1);
        return true;
    }

    // ORA_LOCAL | ORA_GLOBAL
    private static boolean nested_table_definition_3_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_definition_3_0")) return false;
        boolean r;
        r = consumeToken(b, ORA_LOCAL);
        if ( !r) r = consumeToken(b, ORA_GLOBAL);
        return r;
    }

    // nested_table_definition_7_0?
    private static boolean nested_table_definition_7(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_definition_7")) return false;
        nested_table_definition_7_0(b, l + 1);
        return true;
    }

    // '(' <<p_item nested_table_property*>> ')'
    private static boolean nested_table_definition_7_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_definition_7_0")) return false;
        Marker m = enter_section_(b, l, 0);
        boolean r, p;
        r = consumeToken(b, ORA_LEFT_PAREN);
        p = r;
        r = r && report_error_(b, p_item(b, l + 1, OraDdlParsing::nested_table_definition_7_0_1_0));
        r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // nested_table_property*
    private static boolean nested_table_definition_7_0_1_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_definition_7_0_1_0")) return false;
        int c = current_position_(b);
        while (true) {
            if ( !nested_table_property(b, l + 1)) break;
            // This stops the loop when nested_table_property succeeds without consuming input,
            // which would otherwise repeat forever at the same position.
            if ( !empty_element_parsed_guard_(b, "nested_table_definition_7_0_1_0", c)) break;
            c = current_position_(b);
        }
        return true;
    }

    // nested_table_definition_8_0?
    private static boolean nested_table_definition_8(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_definition_8")) return false;
        nested_table_definition_8_0(b, l + 1);
        return true;
    }

    // ORA_RETURN ORA_AS (ORA_LOCATOR | ORA_VALUE)
    private static boolean nested_table_definition_8_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_definition_8_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        // The section is pinned after ORA_RETURN. With "RETURN" and no "AS", an error is reported
        // here and the surrounding definition still succeeds.
        r = consumeTokens(b, 1, ORA_RETURN, ORA_AS);
        p = r;
        // A missing ORA_LOCATOR or ORA_VALUE leaves r false, but the pinned section still returns
        // true.
        r = r && nested_table_definition_8_0_2(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ORA_LOCATOR | ORA_VALUE
    private static boolean nested_table_definition_8_0_2(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_definition_8_0_2")) return false;
        boolean r;
        r = consumeToken(b, ORA_LOCATOR);
        if ( !r) r = consumeToken(b, ORA_VALUE);
        return r;
    }

    /* ********************************************************** */
    // nested_table_property_0 | physical_property | column_property
    static boolean nested_table_property(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_property")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Alternatives are tried in this order. The first one that succeeds wins, and the rest are
        // not tried.
        r = nested_table_property_0(b, l + 1);
        if ( !r) r = physical_property(b, l + 1);
        if ( !r) r = column_property(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // '(' <<p_item object_properties>> ')'
    private static boolean nested_table_property_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_property_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_LEFT_PAREN);
        r = r && p_item(b, l + 1, OraDdl2Parsing::object_properties);
        r = r && consumeToken(b, ORA_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // (ORA_COLUMN_VALUE | sql_column_short_reference) substitutable_column_clause?
    public static boolean nested_table_target_clause(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_target_clause")) return false;
        boolean r, p;
        // The frame name is used in error messages when nothing here matches.
        Marker m = enter_section_(b, l, 0, ORA_NESTED_TABLE_TARGET_CLAUSE, "<nested table target clause>");
        r = nested_table_target_clause_0(b, l + 1);
        // The section pins on the first element. Once ORA_COLUMN_VALUE or a column reference is
        // read, the clause is kept even if what follows is wrong.
        p = r;
        r = r && nested_table_target_clause_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ORA_COLUMN_VALUE | sql_column_short_reference
    private static boolean nested_table_target_clause_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_target_clause_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_COLUMN_VALUE);
        if ( !r) r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // substitutable_column_clause?
    private static boolean nested_table_target_clause_1(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_target_clause_1")) return false;
        // Optional here. object_type_col_properties requires the same clause.
        substitutable_column_clause(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // (ORA_INCLUDING | ORA_EXCLUDING) ORA_NEW ORA_VALUES
    static boolean new_values_clause(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "new_values_clause")) return false;
        if ( !nextTokenIs(b, "", ORA_EXCLUDING, ORA_INCLUDING)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = new_values_clause_0(b, l + 1);
        p = r;
        // Pin -1 reports a missing ORA_NEW or ORA_VALUES, while p (set by the leading keyword)
        // keeps the clause.
        r = r && report_error_(b, consumeTokens(b, -1, ORA_NEW, ORA_VALUES));
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ORA_INCLUDING | ORA_EXCLUDING
    private static boolean new_values_clause_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "new_values_clause_0")) return false;
        boolean r;
        r = consumeToken(b, ORA_INCLUDING);
        if ( !r) r = consumeToken(b, ORA_EXCLUDING);
        return r;
    }

    /* ********************************************************** */
    // (ddl_event_list | database_event_list) on_database_clause
    static boolean non_dml_trigger_tail(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "non_dml_trigger_tail")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = non_dml_trigger_tail_0(b, l + 1);
        r = r && on_database_clause(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ddl_event_list | database_event_list
    private static boolean non_dml_trigger_tail_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "non_dml_trigger_tail_0")) return false;
        boolean r;
        r = ddl_event_list(b, l + 1);
        if ( !r) r = database_event_list(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // number | "*"
    static boolean number_or_star(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "number_or_star")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = parseNumber(b, l + 1);
        // "*" arrives as the multiplication operator token.
        if ( !r) r = consumeToken(b, ORA_OP_MUL);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // ORA_ALTER | ORA_AUDIT | ORA_COMMENT | ORA_DELETE | ORA_EXECUTE | ORA_FLASHBACK | ORA_GRANT | ORA_INDEX | ORA_INSERT |
    //                       ORA_LOCK | ORA_READ | ORA_RENAME | ORA_SELECT | ORA_UPDATE
    static boolean object_action(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_action")) return false;
        boolean r;
        // No marker is needed, because each alternative is a single token and a failed
        // consumeToken consumes nothing.
        r = consumeToken(b, ORA_ALTER);
        if ( !r) r = consumeToken(b, ORA_AUDIT);
        if ( !r) r = consumeToken(b, ORA_COMMENT);
        if ( !r) r = consumeToken(b, ORA_DELETE);
        if ( !r) r = consumeToken(b, ORA_EXECUTE);
        if ( !r) r = consumeToken(b, ORA_FLASHBACK);
        if ( !r) r = consumeToken(b, ORA_GRANT);
        if ( !r) r = consumeToken(b, ORA_INDEX);
        if ( !r) r = consumeToken(b, ORA_INSERT);
        if ( !r) r = consumeToken(b, ORA_LOCK);
        if ( !r) r = consumeToken(b, ORA_READ);
        if ( !r) r = consumeToken(b, ORA_RENAME);
        if ( !r) r = consumeToken(b, ORA_SELECT);
        if ( !r) r = consumeToken(b, ORA_UPDATE);
        return r;
    }

    /* ********************************************************** */
    // ORA_OF type_element object_table_substitution? ('(' object_properties ')')? object_table_tail?
    static boolean object_table(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_table")) return false;
        if ( !nextTokenIs(b, ORA_OF)) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The rule is not pinned, so a failure in type_element rolls back to before ORA_OF and the
        // whole rule reports no match.
        r = consumeToken(b, ORA_OF);
        r = r && type_element(b, l + 1);
        // These three parts are optional and always return true. Only ORA_OF and type_element can
        // make the rule fail.
        r = r && object_table_2(b, l + 1);
        r = r && object_table_3(b, l + 1);
        r = r && object_table_4(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // object_table_substitution?
    private static boolean object_table_2(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_table_2")) return false;
        object_table_substitution(b, l + 1);
        return true;
    }

    // object_table_3_0?
    private static boolean object_table_3(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_table_3")) return false;
        object_table_3_0(b, l + 1);
        return true;
    }

    // '(' object_properties ')'
    private static boolean object_table_3_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_table_3_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_LEFT_PAREN);
        // Not pinned. If the parenthesized part does not close, it is rolled back and treated as
        // absent by object_table_3.
        r = r && object_properties(b, l + 1);
        r = r && consumeToken(b, ORA_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    // object_table_tail?
    private static boolean object_table_4(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_table_4")) return false;
        object_table_tail(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // ORA_NOT? ORA_SUBSTITUTABLE ORA_AT ORA_ALL ORA_LEVELS
    static boolean object_table_substitution(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_table_substitution")) return false;
        if ( !nextTokenIs(b, "", ORA_NOT, ORA_SUBSTITUTABLE)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = object_table_substitution_0(b, l + 1);
        // Pin 0: all four keywords must follow, or the section, including any ORA_NOT, is rolled
        // back.
        r = r && consumeTokens(b, 0, ORA_SUBSTITUTABLE, ORA_AT, ORA_ALL, ORA_LEVELS);
        exit_section_(b, m, null, r);
        return r;
    }

    // ORA_NOT?
    private static boolean object_table_substitution_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_table_substitution_0")) return false;
        consumeToken(b, ORA_NOT);
        return true;
    }

    /* ********************************************************** */
    // on_commit_clause? oid_clause? oid_index_clause?
    static boolean object_table_tail(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_table_tail")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Every part is optional, so this rule always succeeds and may match nothing.
        r = object_table_tail_0(b, l + 1);
        r = r && object_table_tail_1(b, l + 1);
        r = r && object_table_tail_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // on_commit_clause?
    private static boolean object_table_tail_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_table_tail_0")) return false;
        on_commit_clause(b, l + 1);
        return true;
    }

    // oid_clause?
    private static boolean object_table_tail_1(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_table_tail_1")) return false;
        oid_clause(b, l + 1);
        return true;
    }

    // oid_index_clause?
    private static boolean object_table_tail_2(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_table_tail_2")) return false;
        oid_index_clause(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // ORA_COLUMN sql_column_short_reference substitutable_column_clause
    static boolean object_type_col_properties(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_type_col_properties")) return false;
        if ( !nextTokenIs(b, ORA_COLUMN)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_COLUMN);
        r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
        // Required here, unlike in nested_table_target_clause. "COLUMN x" with no substitutable
        // clause fails and is rolled back.
        r = r && substitutable_column_clause(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
  /* ********************************************************** */
  // (invoker_rights_clause | accessible_by_clause)* (is_as ORA_OBJECT | type_inherits_clause)
  //   sqlj_object_type? object_type_element_def_plist? (ORA_NOT? (ORA_FINAL | ORA_INSTANTIABLE))*
  static boolean object_type_def(PsiBuilder b, int l) {
    // Each step below is required in order, and the section rolls back everything consumed if any
    // of them fails. Only the is/as OBJECT or type_inherits_clause step can actually fail, since
    // the other steps always return true.
    if (!recursion_guard_(b, l, "object_type_def")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = object_type_def_0(b, l + 1);
    r = r && object_type_def_1(b, l + 1);
    r = r && object_type_def_2(b, l + 1);
    r = r && object_type_def_3(b, l + 1);
    r = r && object_type_def_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (invoker_rights_clause | accessible_by_clause)*
  private static boolean object_type_def_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_0")) return false;
    // The result is ignored, so a type with neither clause still parses.
    OraGeneratedParser.opt_any(b, l + 1, OraDdl2Parsing::invoker_rights_clause, OraDdlParsing::accessible_by_clause);
    return true;
  }

  // (is_as ORA_OBJECT) | type_inherits_clause
  private static boolean object_type_def_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = object_type_def_1_0(b, l + 1);
    // Ordered choice: type_inherits_clause is tried only after is_as ORA_OBJECT fails and its
    // section has rolled back.
    if (!r) r = type_inherits_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_as ORA_OBJECT
  private static boolean object_type_def_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_as(b, l + 1);
    r = r && consumeToken(b, ORA_OBJECT);
    exit_section_(b, m, null, r);
    return r;
  }

  // sqlj_object_type?
  private static boolean object_type_def_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_2")) return false;
    sqlj_object_type(b, l + 1);
    return true;
  }

  // object_type_element_def_plist?
  private static boolean object_type_def_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_3")) return false;
    object_type_element_def_plist(b, l + 1);
    return true;
  }

  // (ORA_NOT? (ORA_FINAL | ORA_INSTANTIABLE))*
  private static boolean object_type_def_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!object_type_def_4_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeds without advancing. Otherwise a match that consumes
      // nothing would repeat forever.
      if (!empty_element_parsed_guard_(b, "object_type_def_4", c)) break;
    }
    return true;
  }

  // ORA_NOT? (ORA_FINAL | ORA_INSTANTIABLE)
  private static boolean object_type_def_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_4_0")) return false;
    boolean r;
    // If NOT is consumed but neither FINAL nor INSTANTIABLE follows, the section rolls NOT back so
    // the loop ends cleanly. For example, NOT FINAL NOT INSTANTIABLE takes two iterations.
    Marker m = enter_section_(b);
    r = object_type_def_4_0_0(b, l + 1);
    r = r && object_type_def_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_NOT?
  private static boolean object_type_def_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_4_0_0")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  // ORA_FINAL | ORA_INSTANTIABLE
  private static boolean object_type_def_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_4_0_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_FINAL);
    if (!r) r = consumeToken(b, ORA_INSTANTIABLE);
    return r;
  }

  /* ********************************************************** */
  // '(' object_type_element_definition (',' object_type_element_definition)* ')'
  static boolean object_type_element_def_plist(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_element_def_plist")) return false;
    boolean r;
    // "<type>" is the frame name used when reporting what was expected here.
    Marker m = enter_section_(b, l, _NONE_, "<type>");
    r = OraGeneratedParser.withPl(b, l + 1, object_type_element_def_plist_0_0_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // object_type_element_definition (',' object_type_element_definition)*
  private static final GeneratedParserUtilBase.Parser object_type_element_def_plist_0_0_parser_ = OraGeneratedParser.p_opt_list_$(OraDdlParsing::object_type_element_definition);

  /* ********************************************************** */
  // element_spec
  //                                | attribute_definition
  static boolean object_type_element_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_element_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<type>");
    // An element_spec is tried before an attribute_definition, so input that fits both becomes an
    // element_spec.
    r = element_spec(b, l + 1);
    if (!r) r = attribute_definition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // of_type_clause (ORA_WITH ORA_OBJECT (ORA_ID | ORA_IDENTIFIER) (ORA_DEFAULT | column_list_as_ref_list) |
  //                           ORA_UNDER view_reference) object_view_column_alias_list?
  public static boolean object_view_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause")) return false;
    // Cheap lookahead: this rejects input before any marker is created when the clause cannot
    // start here.
    if (!nextTokenIs(b, ORA_OF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_OBJECT_VIEW_CLAUSE, null);
    r = of_type_clause(b, l + 1);
    // Once OF type is parsed, the clause is committed. It returns true and reports errors for what
    // follows instead of letting a caller try another alternative.
    p = r; // pin = 1
    // report_error_ lets the optional alias list still be parsed after a broken WITH OBJECT /
    // UNDER part, which keeps more of the tree for recovery.
    r = r && report_error_(b, object_view_clause_1(b, l + 1));
    r = p && object_view_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_WITH ORA_OBJECT (ORA_ID | ORA_IDENTIFIER) (ORA_DEFAULT | column_list_as_ref_list) |
  //                           ORA_UNDER view_reference
  private static boolean object_view_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = object_view_clause_1_0(b, l + 1);
    if (!r) r = object_view_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_WITH ORA_OBJECT (ORA_ID | ORA_IDENTIFIER) (ORA_DEFAULT | column_list_as_ref_list)
  private static boolean object_view_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_WITH, ORA_OBJECT);
    // After WITH, this branch is pinned, so the UNDER alternative is never tried once WITH has
    // been seen.
    p = r; // pin = 1
    r = r && report_error_(b, object_view_clause_1_0_2(b, l + 1));
    r = p && object_view_clause_1_0_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_ID | ORA_IDENTIFIER
  private static boolean object_view_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_1_0_2")) return false;
    boolean r;
    r = consumeToken(b, ORA_ID);
    if (!r) r = consumeToken(b, ORA_IDENTIFIER);
    return r;
  }

  // ORA_DEFAULT | column_list_as_ref_list
  private static boolean object_view_clause_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_1_0_3")) return false;
    boolean r;
    r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    return r;
  }

  // ORA_UNDER view_reference
  private static boolean object_view_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_UNDER);
    p = r; // pin = 1
    // A missing view name after UNDER is reported as an error, but the branch still succeeds
    // because it is pinned.
    r = r && parseReference(b, l + 1, SQL_VIEW_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // object_view_column_alias_list?
  private static boolean object_view_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_2")) return false;
    object_view_column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // parseIdentifier column_constraint*
  static boolean object_view_column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_column_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseIdentifier(b, l + 1);
    r = r && object_view_column_alias_definition_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_constraint*
  private static boolean object_view_column_alias_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_column_alias_definition_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!column_constraint(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "object_view_column_alias_definition_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // p_list(object_view_element)
  public static boolean object_view_column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_column_alias_list")) return false;
    // The list always begins with '(', so other input fails here without creating a node.
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::object_view_element);
    // A successful list becomes an ORA_COLUMN_ALIAS_LIST node. On failure the section rolls back
    // and no node is left.
    exit_section_(b, m, OraTypes.ORA_COLUMN_ALIAS_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // table_constraint | object_view_column_alias_definition
  static boolean object_view_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_element")) return false;
    boolean r;
    // Constraints are tried first, so an entry that parses as a table_constraint is never read as
    // a column alias.
    r = table_constraint(b, l + 1);
    if (!r) r = object_view_column_alias_definition(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // ORA_OF type_reference
  public static boolean of_type_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "of_type_clause")) return false;
    if (!nextTokenIs(b, ORA_OF)) return false;
    boolean r, p;
    // This marks the clause as ORA_ON_TARGET_CLAUSE, the same element type on_cluster_clause uses.
    Marker m = enter_section_(b, l, _NONE_, ORA_ON_TARGET_CLAUSE, null);
    r = consumeToken(b, ORA_OF);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORA_OBJECT ORA_IDENTIFIER ORA_IS (ORA_SYSTEM ORA_GENERATED | ORA_PRIMARY ORA_KEY)
  static boolean oid_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_clause")) return false;
    if (!nextTokenIs(b, ORA_OBJECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1, OBJECT alone commits the rule. A following token other than IDENTIFIER or IS
    // gives an error here rather than a fallback to another rule.
    r = consumeTokens(b, 1, ORA_OBJECT, ORA_IDENTIFIER, ORA_IS);
    p = r; // pin = 1
    r = r && oid_clause_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_SYSTEM ORA_GENERATED | ORA_PRIMARY ORA_KEY
  private static boolean oid_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, ORA_SYSTEM, ORA_GENERATED);
    if (!r) r = parseTokens(b, 0, ORA_PRIMARY, ORA_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_OIDINDEX index_reference? '(' (physical_attribute | ORA_TABLESPACE tablespace_reference)* ')'
  static boolean oid_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause")) return false;
    if (!nextTokenIs(b, ORA_OIDINDEX)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_OIDINDEX);
    p = r; // pin = 1
    // Each later part is wrapped in report_error_ so that a missing index name or '(' still lets
    // the rest of the clause be parsed.
    r = r && report_error_(b, oid_index_clause_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, oid_index_clause_3(b, l + 1)) && r;
    // This is the last step, so its failure is reported when the pinned section exits.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // index_reference?
  private static boolean oid_index_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause_1")) return false;
    parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    // The result is ignored because the index name is optional.
    return true;
  }

  // (physical_attribute | ORA_TABLESPACE tablespace_reference)*
  private static boolean oid_index_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!oid_index_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "oid_index_clause_3", c)) break;
    }
    return true;
  }

  // physical_attribute | ORA_TABLESPACE tablespace_reference
  private static boolean oid_index_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = physical_attribute(b, l + 1);
    if (!r) r = oid_index_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_TABLESPACE tablespace_reference
  private static boolean oid_index_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_ON ORA_CLUSTER cluster_reference
  public static boolean on_cluster_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_cluster_clause")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ON_TARGET_CLAUSE, null);
    // Pin 2 commits only after both ON and CLUSTER match. A bare ON followed by anything else
    // fails cleanly here, so rules such as on_commit_clause can still try it.
    r = consumeTokens(b, 2, ORA_ON, ORA_CLUSTER);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, OraElementTypes.Extra.ORA_CLUSTER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORA_ON ORA_COMMIT on_commit_clause_tail
  static boolean on_commit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_commit_clause")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Unlike on_cluster_clause, this pins after ON alone. ON followed by a token other than COMMIT
    // is then reported here as an error.
    r = consumeTokens(b, 1, ORA_ON, ORA_COMMIT);
    p = r; // pin = 1
    r = r && on_commit_clause_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORA_DELETE ORA_ROWS | ORA_PRESERVE ORA_ROWS | ORA_DROP ORA_DEFINITION | ORA_PRESERVE ORA_DEFINITION
  static boolean on_commit_clause_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_commit_clause_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The alternatives are tried in the listed order. Two of them start with PRESERVE, so ROWS is
    // checked before DEFINITION.
    r = parseTokens(b, 0, ORA_DELETE, ORA_ROWS);
    if (!r) r = parseTokens(b, 0, ORA_PRESERVE, ORA_ROWS);
    if (!r) r = parseTokens(b, 0, ORA_DROP, ORA_DEFINITION);
    if (!r) r = parseTokens(b, 0, ORA_PRESERVE, ORA_DEFINITION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // store_in_clause? p_list(partitioned_table_element index_subpartition_clause?)?
  static boolean on_comp_partitioned_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both parts are optional, so this rule succeeds even when it consumes nothing, for example on
    // an empty token stream.
    r = on_comp_partitioned_table_0(b, l + 1);
    r = r && on_comp_partitioned_table_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // store_in_clause?
  private static boolean on_comp_partitioned_table_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table_0")) return false;
    store_in_clause(b, l + 1);
    return true;
  }

  // p_list(partitioned_table_element index_subpartition_clause?)?
  private static boolean on_comp_partitioned_table_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table_1")) return false;
    // The result is ignored, so the parenthesized partition list may be absent entirely.
    OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::on_comp_partitioned_table_1_0_0);
    return true;
  }

  // partitioned_table_element index_subpartition_clause?
  private static boolean on_comp_partitioned_table_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // index_subpartition_clause is attempted only after a partitioned_table_element has matched
    // inside the same list entry.
    r = partitioned_table_element(b, l + 1);
    r = r && on_comp_partitioned_table_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_subpartition_clause?
  private static boolean on_comp_partitioned_table_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table_1_0_0_1")) return false;
    index_subpartition_clause(b, l + 1);
    return true;
  }

  public static boolean on_database_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "on_database_clause")) return false;
    // Cheap lookahead: without ON no marker is created and nothing is consumed.
    if (!nextTokenIs(builder_, ORA_ON)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_ON_TARGET_CLAUSE, null);
    result_ = consumeToken(builder_, ORA_ON);
    // Once ON has been consumed the clause is pinned. From here the method returns true even if
    // the target after ON is missing or malformed. The partial ON_TARGET_CLAUSE is kept with an
    // error, and callers do not try other alternatives for it.
    pinned_ = result_;
    result_ = result_ && on_database_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // A pinned failure still reports success. Callers cannot tell a complete clause from a broken
    // one by the return value.
    return result_ || pinned_;
  }

  // ORA_DATABASE | SCHEMA | short_schema_ref ORA_DOT SCHEMA
  private static boolean on_database_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "on_database_clause_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_DATABASE);
    // SCHEMA is matched by its text, case-insensitively, not by a token type.
    if (!result_) result_ = consumeTokenIgnoreCase(builder_, level_ + 1, "SCHEMA");
    // Form with a leading schema name, e.g. name.SCHEMA. It is tried only after DATABASE and a
    // bare SCHEMA fail.
    if (!result_) result_ = on_database_clause_1_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // short_schema_ref ORA_DOT SCHEMA
  private static boolean on_database_clause_1_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "on_database_clause_1_2")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = OraDdlParsing.short_schema_ref(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_DOT);
    result_ = result_ && consumeTokenIgnoreCase(builder_, level_ + 1, "SCHEMA");
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*package*/ static boolean on_object_action(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "on_object_action")) return false;
    if (!nextTokenIs(builder_, ORA_ON)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_ON);
    result_ = result_ && on_object_action_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_DIRECTORY directory_ref | ORA_MINING ORA_MODEL java_ref | reference
  private static boolean on_object_action_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "on_object_action_1")) return false;
    boolean result_ = false;
    // The section rewinds the builder when no alternative matches, so the caller sees ON's target
    // tokens untouched.
    Marker marker_ = enter_section_(builder_);
    // Alternatives are tried in order and the first success wins, so the keyword-led DIRECTORY and
    // MINING MODEL forms are tried before the general reference.
    result_ = on_object_action_1_0(builder_, level_ + 1);
    if (!result_) result_ = on_object_action_1_1(builder_, level_ + 1);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SQL_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_DIRECTORY directory_ref
  private static boolean on_object_action_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "on_object_action_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_DIRECTORY);
    result_ = result_ && parseReference(builder_, level_ + 1, OraElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_MINING ORA_MODEL java_ref
  private static boolean on_object_action_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "on_object_action_1_1")) return false;
    boolean result_ = false;
    // If MINING matches but MODEL does not, leaving the section with false rewinds MINING, so the
    // next alternative starts from the same token.
    Marker marker_ = enter_section_(builder_);
    // With pin 0, every token in the sequence must match in order, and there is no partial commit.
    result_ = consumeTokens(builder_, 0, ORA_MINING, ORA_MODEL);
    result_ = result_ && parseReference(builder_, level_ + 1, OraElementTypes.Extra.ORA_JAVA_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  public static boolean on_table_column_list_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "on_table_column_list_clause")) return false;
    if (!nextTokenIs(builder_, ORA_ON)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_ON_TARGET_CLAUSE, null);
    result_ = consumeToken(builder_, ORA_ON);
    // Same pinning as on_database_clause: after ON, a bad column list is reported as an error
    // inside this clause rather than rejecting it.
    pinned_ = result_;
    result_ = result_ && OraGeneratedParser.table_index_column_list(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /*package*/ static boolean operator_binding(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "operator_binding")) return false;
    // The binding must open with the parenthesised parameter type list, so anything else is
    // rejected before a marker is created.
    if (!nextTokenIs(builder_, ORA_LEFT_PAREN)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // Expected order: (types) RETURN type [implementation clause] then the USING function clause.
    // Every part except the implementation clause is required.
    result_ = type_element_plist(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_RETURN);
    result_ = result_ && type_element_opt_length(builder_, level_ + 1);
    result_ = result_ && operator_binding_3(builder_, level_ + 1);
    result_ = result_ && using_function_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // implementation_clause?
  private static boolean operator_binding_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "operator_binding_3")) return false;
    // Optional part: the result is ignored and the method always returns true, so the sequence
    // continues either way.
    implementation_clause(builder_, level_ + 1);
    return true;
  }

  /*package*/ static boolean operator_prototype_list(PsiBuilder builder_, int level_) {
    // Delegates to the shared comma-separated list rule with operator_prototype as the element
    // parser, so there is no recursion guard of its own here.
    return OraGeneratedParser.comma_list(builder_, level_ + 1, OraDdl2Parsing::operator_prototype);
  }


  /*package*/ static boolean or_replace(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "or_replace")) return false;
    if (!nextTokenIs(builder_, ORA_OR)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_OR);
    result_ = result_ && or_replace_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_REPLACE | ORA_UPDATE
  private static boolean or_replace_1(PsiBuilder builder_, int level_) {
    // No marker is needed: each alternative is a single token, and a failed consumeToken consumes
    // nothing.
    if (!recursion_guard_(builder_, level_, "or_replace_1")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORA_REPLACE);
    if (!result_) result_ = consumeToken(builder_, ORA_UPDATE);
    return result_;
  }

  /*package*/ static boolean out_of_line_ref_constraint(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "out_of_line_ref_constraint")) return false;
    boolean result_ = false;
    result_ = scope_for_clause(builder_, level_ + 1);
    if (!result_) result_ = ref_constraint_definition(builder_, level_ + 1);
    if (!result_) result_ = ref_foreign_key_definition(builder_, level_ + 1);
    return result_;
  }

  /*package*/ static boolean parallel_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "parallel_clause")) return false;
    // Lookahead accepts either keyword, so the clause is entered only for NOPARALLEL or PARALLEL.
    if (!nextTokenIs(builder_, "", ORA_NOPARALLEL, ORA_PARALLEL)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // NOPARALLEL stands alone. Only PARALLEL may be followed by a degree.
    result_ = consumeToken(builder_, ORA_NOPARALLEL);
    if (!result_) result_ = parallel_clause_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_PARALLEL parallel_clause_1_1
  private static boolean parallel_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "parallel_clause_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_PARALLEL);
    result_ = result_ && parallel_clause_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ Integer ]
  private static boolean parallel_clause_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "parallel_clause_1_1")) return false;
    // The degree number is optional. PARALLEL alone still succeeds.
    parseNumber(builder_, level_ + 1);
    return true;
  }

  /*package*/ static boolean parameters_with_string(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "parameters_with_string")) return false;
    if (!nextTokenIs(builder_, ORA_PARAMETERS)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // Requires PARAMETERS immediately followed by an opening parenthesis, then one string and a
    // closing parenthesis.
    result_ = consumeTokens(builder_, 0, ORA_PARAMETERS, ORA_LEFT_PAREN);
    result_ = result_ && parseString(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_RIGHT_PAREN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*package*/ static boolean partial_index_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partial_index_clause")) return false;
    if (!nextTokenIs(builder_, ORA_INDEXING)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_INDEXING);
    // After INDEXING the clause is committed. A missing PARTIAL or FULL yields an error, not a
    // false return.
    pinned_ = result_;
    result_ = result_ && partial_index_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ORA_PARTIAL | ORA_FULL
  private static boolean partial_index_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partial_index_clause_1")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORA_PARTIAL);
    if (!result_) result_ = consumeToken(builder_, ORA_FULL);
    return result_;
  }

  /*package*/ static boolean partition_automatic_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partition_automatic_clause")) return false;
    if (!nextTokenIs(builder_, ORA_AUTOMATIC)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_AUTOMATIC);
    // After AUTOMATIC the clause is committed. The STORE IN part after it is optional, so only a
    // malformed STORE IN can produce an error here.
    pinned_ = result_;
    result_ = result_ && partition_automatic_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ORA_STORE ORA_IN (p_list(tablespace_ref_parser_))]
  private static boolean partition_automatic_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partition_automatic_clause_1")) return false;
    partition_automatic_clause_1_0(builder_, level_ + 1);
    return true;
  }

  // ORA_STORE ORA_IN (p_list(tablespace_ref_parser_))
  private static boolean partition_automatic_clause_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partition_automatic_clause_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeTokens(builder_, 0, ORA_STORE, ORA_IN);
    // Tablespace names after STORE IN are parsed by p_list with the shared tablespace reference
    // parser.
    result_ = result_ && OraGeneratedParser.p_list(builder_, level_ + 1, OraDdl2Parsing.tablespace_ref_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*package*/ static boolean partition_with_parameters(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partition_with_parameters")) return false;
    if (!nextTokenIs(builder_, ORA_PARTITION)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_PARTITION);
    // The partition name is required here, while the PARAMETERS part after it is optional.
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_PARTITION_REFERENCE);
    result_ = result_ && partition_with_parameters_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [parameters_with_string]
  private static boolean partition_with_parameters_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partition_with_parameters_2")) return false;
    parameters_with_string(builder_, level_ + 1);
    return true;
  }


  /*package*/ static boolean partitioned_table_element(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioned_table_element")) return false;
    if (!nextTokenIs(builder_, ORA_PARTITION)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // Only the PARTITION keyword is required. The name, the attribute list and the USABLE/UNUSABLE
    // flag may all be absent.
    result_ = consumeToken(builder_, ORA_PARTITION);
    result_ = result_ && partitioned_table_element_1(builder_, level_ + 1);
    result_ = result_ && partitioned_table_element_2(builder_, level_ + 1);
    result_ = result_ && partitioned_table_element_3(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [reference]
  private static boolean partitioned_table_element_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioned_table_element_1")) return false;
    parseReference(builder_, level_ + 1, SQL_PARTITION_REFERENCE);
    return true;
  }

  // (segment_attribute_clause | key_compression)*
  private static boolean partitioned_table_element_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioned_table_element_2")) return false;
    while (true) {
      int pos_ = current_position_(builder_);
      if (!partitioned_table_element_2_0(builder_, level_ + 1)) break;
      // Stops the loop when an iteration succeeded without consuming any token. Otherwise an
      // option that can match empty input would repeat forever.
      if (!empty_element_parsed_guard_(builder_, "partitioned_table_element_2", pos_)) break;
    }
    return true;
  }

  // segment_attribute_clause | key_compression
  private static boolean partitioned_table_element_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioned_table_element_2_0")) return false;
    boolean result_ = false;
    // Segment attributes are tried before key compression, and the first that matches is taken for
    // this iteration.
    result_ = segment_attribute_clause(builder_, level_ + 1);
    if (!result_) result_ = key_compression(builder_, level_ + 1);
    return result_;
  }

  // [partitioned_table_element_3_0]
  private static boolean partitioned_table_element_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioned_table_element_3")) return false;
    partitioned_table_element_3_0(builder_, level_ + 1);
    return true;
  }

  // ORA_UNUSABLE | ORA_USABLE
  private static boolean partitioned_table_element_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioned_table_element_3_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORA_UNUSABLE);
    if (!result_) result_ = consumeToken(builder_, ORA_USABLE);
    return result_;
  }

  /*package*/ static boolean partitioning_storage_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioning_storage_clause")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // One or more options: the first is required and sets the result, and the loop then takes as
    // many more as match.
    result_ = partitioning_storage_option(builder_, level_ + 1);
    if (result_) {
      while (true) {
        int pos_ = current_position_(builder_);
        if (!partitioning_storage_option(builder_, level_ + 1)) break;
        // Same guard against an option that succeeds without consuming input.
        if (!empty_element_parsed_guard_(builder_, "partitioning_storage_clause", pos_)) break;
      }
    }
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*package*/ static boolean partitioning_storage_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioning_storage_option")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // Options are tried in order, and the first that matches ends the choice. If none matches, the
    // section rewinds any partly consumed tokens.
    result_ = partitioning_storage_option_0(builder_, level_ + 1);
    if (!result_) result_ = partitioning_storage_option_1(builder_, level_ + 1);
    if (!result_) result_ = table_compression(builder_, level_ + 1);
    if (!result_) result_ = key_compression(builder_, level_ + 1);
    if (!result_) result_ = lob_partitioning_storage(builder_, level_ + 1);
    if (!result_) result_ = partitioning_storage_option_5(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_TABLESPACE tablespace_ref
  private static boolean partitioning_storage_option_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioning_storage_option_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_TABLESPACE);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_OVERFLOW [ORA_TABLESPACE tablespace_ref]
  private static boolean partitioning_storage_option_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioning_storage_option_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_OVERFLOW);
    // The TABLESPACE part after OVERFLOW is optional, so OVERFLOW alone is a complete option.
    result_ = result_ && partitioning_storage_option_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ORA_TABLESPACE tablespace_ref]
  private static boolean partitioning_storage_option_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioning_storage_option_1_1")) return false;
    partitioning_storage_option_1_1_0(builder_, level_ + 1);
    return true;
  }

  // ORA_TABLESPACE tablespace_ref
  private static boolean partitioning_storage_option_1_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioning_storage_option_1_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_TABLESPACE);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_VARRAY short_column_ref ORA_STORE ORA_AS partitioning_storage_option_5_4 ORA_LOB identifier
  private static boolean partitioning_storage_option_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioning_storage_option_5")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // Expected shape: VARRAY column STORE AS [optional part] LOB identifier. Everything except the
    // bracketed part is required.
    result_ = consumeToken(builder_, ORA_VARRAY);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    result_ = result_ && consumeTokens(builder_, 0, ORA_STORE, ORA_AS);
    result_ = result_ && partitioning_storage_option_5_4(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_LOB);
    result_ = result_ && parseIdentifier(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [partitioning_storage_option_5_4_0]
  private static boolean partitioning_storage_option_5_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioning_storage_option_5_4")) return false;
    // Optional part: the result is discarded and true is always returned.
    partitioning_storage_option_5_4_0(builder_, level_ + 1);
    return true;
  }

  // (SECUREFILE | BASICFILE)
  private static boolean partitioning_storage_option_5_4_0(PsiBuilder b, int l) {
    // A failed consumeToken leaves the builder where it was, so the two keywords can be tried in
    // turn without a marker to roll back.
    if (!recursion_guard_(b, l, "partitioning_storage_option_5_4_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_SECUREFILE);
    if (!r) r = consumeToken(b, ORA_BASICFILE);
    return r;
  }

  // PATH_PREFIX '=' (NONE | string)
  static boolean path_prefix_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "path_prefix_clause")) return false;
    // This cheap lookahead skips creating a marker when the clause cannot start here. That matters
    // because callers try many alternatives in a row.
    if (!nextTokenIs(b, ORA_PATH_PREFIX)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, ORA_PATH_PREFIX, ORA_OP_EQ);
    // Once PATH_PREFIX '=' is read, a bad value is reported inside this clause rather than
    // rejecting it. Returning r || p makes the option lists stop trying other alternatives.
    p = r; // pin = 1
    r = r && path_prefix_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE|path_prefix_string
  private static boolean path_prefix_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "path_prefix_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NONE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
     pdb_clone_option  (
     pdb_storage_clause | file_name_convert | path_prefix_clause | tempfile_reuse_clause | (SNAPSHOT COPY)
     | user_tablespaces_clause | standbys_clause | logging_clause | create_file_dest_clause | (NO DATA)
     )
   */
  public static boolean pdb_clone_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_clone_option")) return false;
    boolean r;
    // The frame name appears in "expected" error messages when no alternative matches. Pinned
    // clauses above return true on partial input, so a broken clause ends the search here rather
    // than falling through to a later option.
    Marker m = enter_section_(b, l, 0, ORA_CLAUSE, "<pdb clone option>");
    r = pdb_storage_clause(b, l + 1);
    if (!r) r = file_name_convert(b, l + 1);
    if (!r) r = path_prefix_clause(b, l + 1);
    if (!r) r = tempfile_reuse_clause(b, l + 1);
    // With pin 0 both tokens must be present; SNAPSHOT alone is rolled back and does not match.
    if (!r) r = parseTokens(b, 0, ORA_SNAPSHOT, ORA_COPY);
    if (!r) r = user_tablespaces_clause(b, l + 1);
    if (!r) r = standbys_clause(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    if (!r) r = create_file_dest_clause(b, l + 1);
    // NO must be followed by DATA here, for the same reason as SNAPSHOT COPY.
    if (!r) r = parseTokens(b, 0, ORA_NO, ORA_DATA);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
     pdb_from_seed_option  (
      (ROLES '=' role_ref_list) | default_tablespace | file_name_convert | pdb_storage_clause | path_prefix_clause
      | tempfile_reuse_clause | user_tablespaces_clause | standbys_clause | logging_clause | create_file_dest_clause
     )
   */
  public static boolean pdb_from_seed_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_from_seed_option")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, ORA_CLAUSE, "<pdb from seed option>");
    r = pdb_from_seed_option_0(b, l + 1);
    if (!r) r = default_tablespace (b, l + 1);
    if (!r) r = file_name_convert(b, l + 1);
    if (!r) r = pdb_storage_clause(b, l + 1);
    if (!r) r = path_prefix_clause(b, l + 1);
    if (!r) r = tempfile_reuse_clause(b, l + 1);
    if (!r) r = user_tablespaces_clause(b, l + 1);
    if (!r) r = standbys_clause(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    if (!r) r = create_file_dest_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ROLES '=' role_ref_list
  private static boolean pdb_from_seed_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_from_seed_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_ROLES, ORA_OP_EQ);
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.role_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
     pdb_from_xml_option  (
     source_file_name_convert | NOCOPY | (COPY | MOVE) file_name_convert | pdb_storage_clause | path_prefix_clause
     | tempfile_reuse_clause | user_tablespaces_clause | standbys_clause | logging_clause | create_file_dest_clause
     )
   */
  public static boolean pdb_from_xml_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_from_xml_option")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, ORA_CLAUSE, "<pdb from xml option>");
    r = source_file_name_convert(b, l + 1);
    // NOCOPY is its own token, so it cannot collide with the COPY | MOVE form tried next.
    if (!r) r = consumeToken(b, ORA_NOCOPY);
    if (!r) r = pdb_from_xml_option_2(b, l + 1);
    if (!r) r = pdb_storage_clause(b, l + 1);
    if (!r) r = path_prefix_clause(b, l + 1);
    if (!r) r = tempfile_reuse_clause(b, l + 1);
    if (!r) r = user_tablespaces_clause(b, l + 1);
    if (!r) r = standbys_clause(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    if (!r) r = create_file_dest_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (COPY | MOVE) file_name_convert
  private static boolean pdb_from_xml_option_2(PsiBuilder b, int l) {
    // Both parts are required and nothing is pinned. COPY without a following file_name_convert is
    // rolled back and the later alternatives are tried.
    if (!recursion_guard_(b, l, "pdb_from_xml_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pdb_from_xml_option_2_0(b, l + 1);
    r = r && file_name_convert(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COPY | MOVE
  private static boolean pdb_from_xml_option_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_from_xml_option_2_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_COPY);
    if (!r) r = consumeToken(b, ORA_MOVE);
    return r;
  }

  // STORAGE (UNLIMITED | storage_limit_list)
  static boolean pdb_storage_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_storage_clause")) return false;
    // This lookahead means only STORAGE can enter the pinned section, so other options fall
    // through without error.
    if (!nextTokenIs(b, ORA_STORAGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_STORAGE);
    p = r; // pin = 1
    r = r && pdb_storage_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UNLIMITED | storage_limit_list
  private static boolean pdb_storage_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_storage_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UNLIMITED is tried first. Otherwise the clause needs a list of MAXSIZE /
    // MAX_SHARED_TEMP_SIZE limits.
    r = consumeToken(b, ORA_UNLIMITED);
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::pdb_storage_clause_1_1_0);
    exit_section_(b, m, null, r);
    return r;
  }

  // (MAXSIZE | MAX_SHARED_TEMP_SIZE) (UNLIMITED | size_with_measure)
  private static boolean pdb_storage_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_storage_clause_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = pdb_storage_clause_1_1_0_0(b, l + 1);
    // After either keyword the clause is committed, and a missing UNLIMITED or size is reported as
    // an error in place.
    p = r; // pin = 1
    r = r && pdb_storage_clause_1_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAXSIZE | MAX_SHARED_TEMP_SIZE
  private static boolean pdb_storage_clause_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_storage_clause_1_1_0_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_MAXSIZE);
    if (!r) r = consumeToken(b, ORA_MAX_SHARED_TEMP_SIZE);
    return r;
  }

  // UNLIMITED | size_with_measure
  private static boolean pdb_storage_clause_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_storage_clause_1_1_0_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_UNLIMITED);
    if (!r) r = OraDdl2Parsing.size_with_measure(b, l + 1);
    return r;
  }

  //PERIOD FOR column_short_reference period_columns?
  static boolean period_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "period_definition")) return false;
    if (!nextTokenIs(b, ORA_PERIOD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 2, ORA_PERIOD, ORA_FOR);
    p = r; // pin = 2
    // report_error_ records a missing column reference, and the steps below are guarded by p
    // rather than r, so parsing continues for recovery.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    // period_definition_3 is called before r is checked, so the optional column pair is still
    // consumed even when the reference failed.
    r = p && period_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // period_columns?
  private static boolean period_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "period_definition_3")) return false;
    // The result is ignored on purpose: period_columns is optional, so the wrapper always
    // succeeds.
    period_definition_3_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN column_short_reference COMMA column_short_reference RIGHT_PAREN
  private static boolean period_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "period_definition_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // After '(' every remaining part is attempted even if an earlier one failed. For example, a
    // missing comma is reported but the second column and ')' are still parsed.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ORA_COMMA)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // tablespace_option*
  static boolean permanent_tablespace_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permanent_tablespace_tail")) return false;
    while (true) {
      int c = current_position_(b);
      if (!tablespace_option(b, l + 1)) break;
      // This stops the loop if an option matched without advancing, so a zero-length match cannot
      // loop forever. The tail may be empty and always succeeds.
      if (!empty_element_parsed_guard_(b, "permanent_tablespace_tail", c)) break;
    }
    return true;
  }

  //PCTFREE number | PCTUSED number | INITRANS number | MAXTRANS number | storage_clause
  static boolean physical_attribute(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_attribute")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = physical_attribute_0(b, l + 1);
    if (!r) r = physical_attribute_1(b, l + 1);
    if (!r) r = physical_attribute_2(b, l + 1);
    if (!r) r = physical_attribute_3(b, l + 1);
    // storage_clause is tried last. Each keyword form is pinned, so a keyword with a bad number is
    // reported there and never reaches storage_clause.
    if (!r) r = storage_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PCTFREE number
  private static boolean physical_attribute_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_attribute_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_PCTFREE);
    // A missing or malformed number after PCTFREE becomes an error inside this clause, and
    // physical_attribute still counts it as matched.
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PCTUSED number
  private static boolean physical_attribute_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_attribute_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_PCTUSED);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INITRANS number
  private static boolean physical_attribute_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_attribute_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_INITRANS);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAXTRANS number
  private static boolean physical_attribute_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_attribute_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_MAXTRANS);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  deferred_segment_creation | segment_attribute_clause | table_compression | inmemory_table_clause | ilm_clause
  |ORGANIZATION (heap_org_table_clause | index_org_table_clause | external_table_clause )
  |CLUSTER cluster_ref (column_list)
  |physical_property_7
  */
  static boolean physical_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = deferred_segment_creation(b, l + 1);
    if (!r) r = segment_attribute_clause(b, l + 1);
    if (!r) r = table_compression(b, l + 1);
    if (!r) r = inmemory_table_clause(b, l + 1);
    if (!r) r = ilm_clause(b, l + 1);
    // The ORGANIZATION and CLUSTER forms are unpinned, so a keyword with an unrecognised tail is
    // rolled back and the next alternative is tried.
    if (!r) r = physical_property_5(b, l + 1);
    if (!r) r = physical_property_6(b, l + 1);
    if (!r) r = physical_property_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORGANIZATION (heap_org_table_clause | index_org_table_clause | external_table_clause )
  private static boolean physical_property_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ORGANIZATION);
    // One of HEAP, INDEX or EXTERNAL must follow. Otherwise the whole ORGANIZATION form is rolled
    // back.
    r = r && physical_property_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // heap_org_table_clause | index_org_table_clause | external_table_clause
  private static boolean physical_property_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = physical_property_5_1_0(b, l + 1);
    if (!r) r = physical_property_5_1_1(b, l + 1);
    if (!r) r = physical_property_5_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HEAP segment_attribute_clause* table_compression?
  private static boolean physical_property_5_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_5_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_HEAP);
    // Both tails are always true, so a bare HEAP is valid and only the HEAP keyword can fail this
    // branch.
    r = r && physical_property_5_1_0_1(b, l + 1);
    r = r && physical_property_5_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean physical_property_5_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_5_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!segment_attribute_clause(b, l + 1)) break;
      // The no-progress guard protects this repetition the same way as permanent_tablespace_tail.
      if (!empty_element_parsed_guard_(b, "physical_property_5_1_0_1", c)) break;
    }
    return true;
  }

  // table_compression?
  private static boolean physical_property_5_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_5_1_0_2")) return false;
    table_compression(b, l + 1);
    return true;
  }

  // INDEX segment_attribute_clause* index_org_table_clause_part?
  private static boolean physical_property_5_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_5_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INDEX);
    // A bare INDEX is valid, because both following parts are optional wrappers returning true.
    r = r && physical_property_5_1_1_1(b, l + 1);
    r = r && physical_property_5_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean physical_property_5_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_5_1_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!segment_attribute_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "physical_property_5_1_1_1", c)) break;
    }
    return true;
  }

  // index_org_table_clause_part?
  private static boolean physical_property_5_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_5_1_1_2")) return false;
    index_org_table_clause_part(b, l + 1);
    return true;
  }

  // EXTERNAL external_table_clause
  private static boolean physical_property_5_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_5_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EXTERNAL);
    r = r && external_table_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CLUSTER cluster_ref (column_list)
  private static boolean physical_property_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CLUSTER);
    // The cluster name and the column list are both required. A failure in either rolls back the
    // CLUSTER keyword as well.
    r = r && parseReference(b, l + 1, OraElementTypes.Extra.ORA_CLUSTER_REFERENCE);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // EXTERNAL PARTITION ATTRIBUTES external_table_clause (REJECT LIMIT)?
  private static boolean physical_property_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: all three keywords must match, or the section rolls back and the rule fails.
    r = consumeTokens(b, 0, ORA_EXTERNAL, ORA_PARTITION, ORA_ATTRIBUTES);
    r = r && external_table_clause(b, l + 1);
    r = r && physical_property_7_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (REJECT LIMIT)?
  private static boolean physical_property_7_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_7_4")) return false;
    // REJECT LIMIT is taken only as a pair. The result is ignored because the clause is optional.
    parseTokens(b, 0, ORA_REJECT, ORA_LIMIT);
    return true;
  }

  /*
  pragma_flag ::=   RNDS
                  | WNDS
                  | RNPS
                  | WNPS
                  | TRUST
  */
  static boolean pragma_flag(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_flag")) return false;
    boolean r;
    r = consumeToken(b, ORA_RNDS);
    if (!r) r = consumeToken(b, ORA_WNDS);
    if (!r) r = consumeToken(b, ORA_RNPS);
    if (!r) r = consumeToken(b, ORA_WNPS);
    if (!r) r = consumeToken(b, ORA_TRUST);
    return r;
  }

  // primary_key_with_name column_list_as_ref_list constraint_state?
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition")) return false;
    // Fast reject. The rule can only start with CONSTRAINT or PRIMARY. The string is the name
    // shown in "expected" errors.
    if (!nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_PRIMARY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PRIMARY_KEY_DEFINITION, "<constraint>");
    r = primary_key_with_name(b, l + 1);
    // Pin point. Once PRIMARY KEY is matched, the later parts still run after a failure, so errors
    // are reported in place. The rule then counts as matched (r || p) instead of backtracking.
    p = r;
    // report_error_ records a missing column list but still feeds its result into r.
    r = r && report_error_(b, OraGeneratedParser.column_list_as_ref_list(b, l + 1));
    // Written as p && x && r so the optional constraint_state is still tried after a missing
    // column list.
    r = p && primary_key_definition_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean primary_key_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_2")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  // constraint_name_inner PRIMARY KEY | PRIMARY KEY
  static boolean primary_key_with_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_with_name")) return false;
    if (!nextTokenIs(b, "", ORA_CONSTRAINT, ORA_PRIMARY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The named form is tried first. If constraint_name_inner or PRIMARY KEY fails there, the bare
    // PRIMARY KEY form is tried next.
    r = primary_key_with_name_0(b, l + 1);
    // Pin 2 for the unnamed form, which needs both PRIMARY and KEY.
    if (!r) r = parseTokens(b, 2, ORA_PRIMARY, ORA_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // constraint_name_inner PRIMARY KEY
  private static boolean primary_key_with_name_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_with_name_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = constraint_name_inner(b, l + 1);
    // Pin 1: after PRIMARY, a missing KEY is reported instead of failing silently.
    r = r && consumeTokens(b, 1, ORA_PRIMARY, ORA_KEY);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  privilege_audit_clause ::= PRIVILEGES comma_list<system_privilege>
  */
  static boolean privilege_audit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_audit_clause")) return false;
    // Only PRIVILEGES can start this clause; anything else fails at once.
    if (!nextTokenIs(b, ORA_PRIVILEGES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_PRIVILEGES);
    p = r;
    // The privilege list is parsed by OraOtherParsing.system_privilege. Once PRIVILEGES is
    // consumed, the clause is matched even if the list fails.
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraOtherParsing::system_privilege);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PROCEDURE procedure_reference parameter_list? is_as (call_spec | procedure_body)
  static boolean proc_decl_in_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proc_decl_in_type")) return false;
    if (!nextTokenIs(b, ORA_PROCEDURE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_PROCEDURE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE));
    // Every later step is guarded by p only, so is_as and the body are still tried after a bad
    // reference or parameter list.
    r = p && report_error_(b, proc_decl_in_type_2(b, l + 1)) && r;
    r = p && report_error_(b, is_as(b, l + 1)) && r;
    // The body is either a call_spec or a full procedure_body. call_spec is tried first.
    r = p && proc_decl_in_type_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // parameter_list?
  private static boolean proc_decl_in_type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proc_decl_in_type_2")) return false;
    // Result ignored: the parameter list is optional, so this helper always returns true.
    OraPlParsing.parameter_list(b, l + 1);
    return true;
  }

  // call_spec | procedure_body
  private static boolean proc_decl_in_type_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proc_decl_in_type_4")) return false;
    boolean r;
    r = OraPlParsing.call_spec(b, l + 1);
    if (!r) r = OraPlParsing.procedure_body(b, l + 1);
    return r;
  }

  /*
  procedure_prototype ::= procedure_prototype_item (',' procedure_prototype_item)*
  */
  static boolean procedure_prototype(PsiBuilder b, int l) {
    // No recursion guard of its own. The nesting check happens in comma_list and in each item.
    return OraGeneratedParser.comma_list(b, l + 1, OraDdlParsing::procedure_prototype_item);
  }

  /*
  procedure_prototype_item ::= identifier type_element_in_pl
  */
  static boolean procedure_prototype_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_prototype_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseIdentifier(b, l + 1);
    // Pinned after the identifier, so a missing type is reported against this item.
    p = r;
    r = r && OraPlParsing.type_element_in_pl(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (MEMBER | STATIC) PROCEDURE procedure_reference procedure_spec_tail
  static boolean procedure_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec")) return false;
    if (!nextTokenIs(b, "", ORA_MEMBER, ORA_STATIC)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = procedure_spec_0(b, l + 1);
    r = r && consumeToken(b, ORA_PROCEDURE);
    // Pinned only after PROCEDURE. So MEMBER or STATIC followed by anything else fails without
    // error and leaves room for other alternatives.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE));
    r = p && procedure_spec_tail(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MEMBER | STATIC
  private static boolean procedure_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_MEMBER);
    if (!r) r = consumeToken(b, ORA_STATIC);
    return r;
  }

  // procedure_spec
  public static boolean procedure_spec_alter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec_alter")) return false;
    if (!nextTokenIs(b, "<procedure spec alter>", ORA_MEMBER, ORA_STATIC)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORA_MEMBER_FUNCTION_DEFINITION, "<procedure spec alter>");
    r = procedure_spec(b, l + 1);
    // Pin is false, so on failure the ORA_MEMBER_FUNCTION_DEFINITION marker is dropped rather than
    // kept with an error.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
  inheritance_option* procedure_spec
  */
  public static boolean procedure_spec_create(PsiBuilder b, int l) {
    // No nextTokenIs check here, because any number of inheritance_option may come before MEMBER
    // or STATIC.
    if (!recursion_guard_(b, l, "procedure_spec_create")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORA_MEMBER_FUNCTION_DEFINITION, "<procedure spec create>");
    r = procedure_spec_create_0(b, l + 1);
    r = r && procedure_spec(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // inheritance_option*
  private static boolean procedure_spec_create_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec_create_0")) return false;
    // Start position of the current iteration, compared by the empty-element guard.
    int c = current_position_(b);
    while (true) {
      boolean z = inheritance_option(b, l + 1);
      if (!z) break;
      // Stops the loop when an iteration matched without advancing. Without it, a zero-length
      // match would repeat forever.
      if (!empty_element_parsed_guard_(b, "procedure_spec_create_0", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // parameter_list? (is_as call_spec)?
  static boolean procedure_spec_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = procedure_spec_tail_0(b, l + 1);
    // Pinned at once because parameter_list is optional. This rule therefore always succeeds.
    p = r;
    r = r && procedure_spec_tail_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // parameter_list?
  private static boolean procedure_spec_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec_tail_0")) return false;
    OraPlParsing.parameter_list(b, l + 1);
    return true;
  }

  // (is_as call_spec)?
  private static boolean procedure_spec_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec_tail_1")) return false;
    procedure_spec_tail_1_0(b, l + 1);
    return true;
  }

  // is_as call_spec
  private static boolean procedure_spec_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec_tail_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = is_as(b, l + 1);
    // Pinned after is_as, so a missing call_spec is an error, not a silent skip.
    p = r;
    r = r && OraPlParsing.call_spec(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  profile_options ::= LIMIT (resource_parameters | password_parameters)*
  */
  static boolean profile_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profile_options")) return false;
    // A profile option block must begin with LIMIT.
    if (!nextTokenIs(b, ORA_LIMIT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LIMIT);
    // Any mix and number of resource and password parameters may follow LIMIT, including none.
    r = r && profile_options_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (resource_parameters | password_parameters)*
  private static boolean profile_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profile_options_1")) return false;
    int c = current_position_(b);
    while (true) {
      boolean z = profile_options_1_0(b, l + 1);
      if (!z) break;
      // Same guard as in the inheritance_option loop. Each repetition must consume at least one
      // token.
      if (!empty_element_parsed_guard_(b, "profile_options_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // resource_parameters
  // |password_parameters
  private static boolean profile_options_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profile_options_1_0")) return false;
    boolean r;
    r = OraDdl2Parsing.resource_parameters(b, l + 1);
    if (!r) r = OraDdl2Parsing.password_parameters(b, l + 1);
    return r;
  }

  /*
  quorum_regular_opt ::= [QUORUM | REGULAR]
  */
  static boolean quorum_regular_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quorum_regular_opt")) return false;
    // Always succeeds, consuming at most one of QUORUM or REGULAR.
    quorum_regular_opt_0(b, l + 1);
    return true;
  }

  // QUORUM | REGULAR
  private static boolean quorum_regular_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quorum_regular_opt_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_QUORUM);
    if (!r) r = consumeToken(b, ORA_REGULAR);
    return r;
  }

  // PARTITION (!VALUES partition_reference)? range_values_clause table_partition_description?
  public static boolean range_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PARTITION_DEFINITION, null);
    r = consumeToken(b, ORA_PARTITION);
    p = r;
    r = r && report_error_(b, range_partition_definition_1(b, l + 1));
    // range_values_clause is required whether or not a partition name was given.
    r = p && report_error_(b, OraDdl2Parsing.range_values_clause(b, l + 1))
        && r;
    r = p && range_partition_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // range_partition_definition_1_0?
  private static boolean range_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_1")) return false;
    range_partition_definition_1_0(b, l + 1);
    return true;
  }

  // !VALUES partition_reference
  private static boolean range_partition_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = range_partition_definition_1_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(!VALUES)
  private static boolean range_partition_definition_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_1_0_0")) return false;
    boolean r;
    // Turns the negative check into a zero-width test. This section never advances the builder,
    // whatever the result.
    Marker m = enter_section_(b, l, _AND_);
    r = range_partition_definition_1_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !VALUES
  private static boolean range_partition_definition_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_1_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // The _NOT_ section wraps a pure lookahead: the partition name is parsed only when the next
    // token is not VALUES, so an unnamed partition goes straight to range_values_clause. The
    // consumed VALUES is not kept.
    r = !consumeToken(b, ORA_VALUES);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // table_partition_description?
  private static boolean range_partition_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_3")) return false;
    OraDdl2Parsing.table_partition_description(b, l + 1);
    return true;
  }

  // PARTITION BY RANGE column_list_as_ref_list (INTERVAL value_expression store_in_clause?)? subpartition_desc? p_list<range_partition_definition>
  static boolean range_partitions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned after the three keywords PARTITION BY RANGE. From then on, a missing column list,
    // interval or partition list is reported, not backtracked.
    r = consumeTokens(b, 3, ORA_PARTITION, ORA_BY, ORA_RANGE);
    p = r;
    r = r && report_error_(b, OraGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && report_error_(b, range_partitions_4(b, l + 1)) && r;
    r = p && report_error_(b, range_partitions_5(b, l + 1)) && r;
    // At least this list must parse for r to stay true, but p alone keeps the rule matched.
    r = p && OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::range_partition_definition) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (INTERVAL value_expression store_in_clause?)?
  private static boolean range_partitions_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_4")) return false;
    range_partitions_4_0(b, l + 1);
    return true;
  }

  // INTERVAL value_expression store_in_clause?
  private static boolean range_partitions_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INTERVAL);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && range_partitions_4_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // store_in_clause?
  private static boolean range_partitions_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_4_0_2")) return false;
    store_in_clause(b, l + 1);
    return true;
  }

  // subpartition_desc?
  private static boolean range_partitions_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_5")) return false;
    subpartition_desc(b, l + 1);
    return true;
  }

  // (string | p_list<string>) redo_log_file_spec_1 redo_log_file_spec_2 redo_log_file_spec_3
  static boolean redo_log_file_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin: every part must succeed, or the whole spec rolls back.
    r = redo_log_file_spec_0(b, l + 1);
    r = r && redo_log_file_spec_1(b, l + 1);
    r = r && redo_log_file_spec_2(b, l + 1);
    r = r && redo_log_file_spec_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | p_list<string>
  private static boolean redo_log_file_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    // Falls back to the p_list form when there is no single string literal.
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.string_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // redo_log_file_spec_1_0?
  private static boolean redo_log_file_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_1")) return false;
    redo_log_file_spec_1_0(b, l + 1);
    return true;
  }

  // ORA_SIZE size_with_measure
  private static boolean redo_log_file_spec_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SIZE);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_BLOCKSIZE size_with_measure)?
  private static boolean redo_log_file_spec_2(PsiBuilder b, int l) {
    // This part is optional, so it succeeds even when BLOCKSIZE is absent; only the recursion
    // guard can make it fail.
    if (!recursion_guard_(b, l, "redo_log_file_spec_2")) return false;
    redo_log_file_spec_2_0(b, l + 1);
    return true;
  }

  // ORA_BLOCKSIZE size_with_measure
  private static boolean redo_log_file_spec_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BLOCKSIZE);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_REUSE?
  private static boolean redo_log_file_spec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_3")) return false;
    consumeToken(b, ORA_REUSE);
    return true;
  }

  /* ********************************************************** */
  // ORA_REF ORA_LEFT_PAREN column_ref ORA_RIGHT_PAREN ORA_WITH ORA_ROWID
  static boolean ref_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_constraint_definition")) return false;
    // This cheap look-ahead avoids opening a section when REF is not next, and names
    // "<constraint>" as the expected element.
    if (!nextTokenIs(b, "<constraint>", ORA_REF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null, "<constraint>");
    // Once REF and the opening parenthesis are consumed, the rule is committed, and later errors
    // are reported in place instead of letting a caller try another alternative.
    r = consumeTokens(b, 2, ORA_REF, ORA_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE));
    // p is tested first so the closing tokens are still consumed after a bad column reference; the
    // trailing "&& r" keeps the earlier failure in the result.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_RIGHT_PAREN, ORA_WITH, ORA_ROWID)) && r;
    exit_section_(b, l, m, r, p, null);
    // A committed rule reports success even if it is incomplete, so the caller does not backtrack
    // over the consumed tokens.
    return r || p;
  }

  /* ********************************************************** */
  // foreign_key_with_name ORA_LEFT_PAREN column_ref ORA_RIGHT_PAREN
  //                  foreign_key_references_clause
  //                  constraint_state?
  public static boolean ref_foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_foreign_key_definition")) return false;
    // CONSTRAINT is accepted as well as FOREIGN because the name part before FOREIGN is optional.
    if (!nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_FOREIGN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORA_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = foreign_key_with_name(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && foreign_key_references_clause(b, l + 1);
    r = r && ref_foreign_key_definition_5(b, l + 1);
    // There is no pin here, so any failed step rolls the whole definition back and no foreign key
    // node is left.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // constraint_state?
  private static boolean ref_foreign_key_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_foreign_key_definition_5")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_REF type_ref
  public static boolean ref_type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_type_element")) return false;
    if (!nextTokenIs(b, "<type>", ORA_REF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_REF_TYPE_ELEMENT, "<type>");
    r = consumeToken(b, ORA_REF);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORA_PARTITION partition_ref? table_partition_description?
  public static boolean reference_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partition_definition")) return false;
    // A successful match wraps the tokens in an ORA_PARTITION_DEFINITION node; on failure nothing
    // is consumed.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && reference_partition_definition_1(b, l + 1);
    r = r && reference_partition_definition_2(b, l + 1);
    exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }

  // partition_ref?
  private static boolean reference_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partition_definition_1")) return false;
    parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    return true;
  }

  // table_partition_description?
  private static boolean reference_partition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partition_definition_2")) return false;
    OraDdl2Parsing.table_partition_description(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_PARTITION ORA_BY ORA_REFERENCE ORA_LEFT_PAREN constraint_ref ORA_RIGHT_PAREN
  //       <<p_list reference_partition_definition>>?
  static boolean reference_partitioning(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partitioning")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With pin 0, all four leading tokens are required and nothing is committed, so a partial
    // match rolls back.
    r = consumeTokens(b, 0, ORA_PARTITION, ORA_BY, ORA_REFERENCE_TOKEN, ORA_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && reference_partitioning_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<p_list reference_partition_definition>>?
  private static boolean reference_partitioning_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partitioning_6")) return false;
    OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::reference_partition_definition);
    return true;
  }

  /* ********************************************************** */
  // !reservedKeywordHere type_ref
  public static boolean reference_type_element(PsiBuilder b, int l) {
    // A reserved keyword is never read as a type name, so keywords that follow are left for the
    // enclosing rule.
    if (!recursion_guard_(b, l, "reference_type_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_REFERENCE_TYPE_ELEMENT, "<type>");
    r = reference_type_element_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !reservedKeywordHere
  private static boolean reference_type_element_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_type_element_0")) return false;
    boolean r;
    // A negative look-ahead that never consumes tokens, whether or not the keyword is found.
    Marker m = enter_section_(b, l, _NOT_);
    r = !reservedKeywordHereCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ORA_REFERENCING trigger_alias_definition*
  public static boolean referencing_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referencing_clause")) return false;
    if (!nextTokenIs(b, ORA_REFERENCING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_REFERENCING_CLAUSE, null);
    r = consumeToken(b, ORA_REFERENCING);
    p = r; // pin = 1
    r = r && referencing_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // trigger_alias_definition*
  private static boolean referencing_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referencing_clause_1")) return false;
    // Zero aliases are accepted. The loop also stops if an alias parses without moving forward,
    // which would otherwise loop forever.
    while (true) {
      int c = current_position_(b);
      if (!trigger_alias_definition(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "referencing_clause_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // (ORA_REJECT ORA_LIMIT (number|ORA_UNLIMITED))?
  static boolean reject_limit_clause(PsiBuilder b, int l) {
    // The clause is optional. A REJECT that is not followed by LIMIT and a limit rolls back to
    // nothing and still counts as success.
    if (!recursion_guard_(b, l, "reject_limit_clause")) return false;
    reject_limit_clause_0(b, l + 1);
    return true;
  }

  // ORA_REJECT ORA_LIMIT (number|ORA_UNLIMITED)
  private static boolean reject_limit_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reject_limit_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_REJECT, ORA_LIMIT);
    r = r && reject_limit_clause_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number|ORA_UNLIMITED
  private static boolean reject_limit_clause_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reject_limit_clause_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    if (!r) r = consumeToken(b, ORA_UNLIMITED);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_element_list_lazy?
  //   (blockchain_drop_table_clause blockchain_row_retention_clause blockchain_hashing_clause)?
  //   on_commit_clause?
  static boolean relational_table(PsiBuilder b, int l) {
    // Each part is optional, so an empty input matches. The three blockchain clauses are
    // all-or-nothing: if one fails, the ones before it are rolled back.
    if (!recursion_guard_(b, l, "relational_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = relational_table_0(b, l + 1);
    r = r && relational_table_1(b, l + 1);
    r = r && relational_table_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_element_list_lazy?
  private static boolean relational_table_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_table_0")) return false;
    table_element_list_lazy(b, l + 1);
    return true;
  }

  // (blockchain_drop_table_clause blockchain_row_retention_clause blockchain_hashing_clause)?
  private static boolean relational_table_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_table_1")) return false;
    relational_table_1_0(b, l + 1);
    return true;
  }

  // blockchain_drop_table_clause blockchain_row_retention_clause blockchain_hashing_clause
  private static boolean relational_table_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_table_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = blockchain_drop_table_clause(b, l + 1);
    r = r && blockchain_row_retention_clause(b, l + 1);
    r = r && blockchain_hashing_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // on_commit_clause?
  private static boolean relational_table_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_table_2")) return false;
    on_commit_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_PRAGMA ORA_RESTRICT_REFERENCES ORA_LEFT_PAREN (method_ref|ORA_DEFAULT) ORA_COMMA <<p_inner_list pragma_flag>> ORA_RIGHT_PAREN
  static boolean restrict_references_pragma(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restrict_references_pragma")) return false;
    if (!nextTokenIs(b, ORA_PRAGMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_PRAGMA, ORA_RESTRICT_REFERENCES, ORA_LEFT_PAREN);
    r = r && restrict_references_pragma_3(b, l + 1);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && OraGeneratedParser.p_inner_list(b, l + 1, OraDdlParsing::pragma_flag);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // method_ref|ORA_DEFAULT
  private static boolean restrict_references_pragma_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restrict_references_pragma_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The method reference is tried before DEFAULT. The first alternative that matches wins.
    r = parseReference(b, l + 1, OraElementTypes.Extra.ORA_METHOD_REFERENCE);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_ROLES comma_list<role_ref_parser_>
  static boolean role_audit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_audit_clause")) return false;
    if (!nextTokenIs(b, ORA_ROLES)) return false;
    boolean r, p;
    // No node type is given, so the roles list is not wrapped in a node of its own.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_ROLES);
    p = r; // pin = 1
    // After ROLES the clause is committed, so a bad or empty role list is reported here.
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.role_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORA_SCOPE ORA_FOR ORA_LEFT_PAREN <<p_item<column_ref_parser_>>> ORA_RIGHT_PAREN ORA_IS table_ref
  static boolean scope_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scope_for_clause")) return false;
    if (!nextTokenIs(b, ORA_SCOPE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, ORA_SCOPE, ORA_FOR, ORA_LEFT_PAREN);
    p = r; // pin = 2
    // From here on, each step runs even after an earlier one has failed, so the table reference is
    // still parsed after a broken column list.
    r = r && report_error_(b, OraGeneratedParser.p_item(b, l + 1, OraDdl2Parsing.column_ref_parser_));
    r = p && report_error_(b, consumeTokens(b, -1, ORA_RIGHT_PAREN, ORA_IS)) && r;
    r = p && parseReference(b, l + 1, SQL_TABLE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // physical_attribute | ORA_TABLESPACE tablespace_ref | logging_clause
  static boolean segment_attribute_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "segment_attribute_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The alternatives are tried in order and the first match wins, so a physical attribute takes
    // precedence over the later forms.
    r = physical_attribute(b, l + 1);
    if (!r) r = segment_attribute_clause_1(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_TABLESPACE tablespace_ref
  private static boolean segment_attribute_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "segment_attribute_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_SEGMENT ORA_SPACE ORA_MANAGEMENT (ORA_AUTO|ORA_MANUAL)
  static boolean segment_management_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "segment_management_clause")) return false;
    if (!nextTokenIs(b, ORA_SEGMENT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // SEGMENT alone commits the clause, so a wrong keyword later is reported as an error and not
    // backtracked.
    r = consumeTokens(b, 1, ORA_SEGMENT, ORA_SPACE, ORA_MANAGEMENT);
    p = r; // pin = 1
    r = r && segment_management_clause_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_AUTO|ORA_MANUAL
  private static boolean segment_management_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "segment_management_clause_3")) return false;
    boolean r;
    // Only these two keywords are accepted after MANAGEMENT.
    r = consumeToken(b, ORA_AUTO);
    if (!r) r = consumeToken(b, ORA_MANUAL);
    return r;
  }

  /* ********************************************************** */
  // ORA_START ORA_WITH float_number | alter_sequence_instruction
  public static boolean sequence_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORA_SEQUENCE_OPTION, "<sequence option>");
    // Once START has been consumed, this branch counts as matched, so alter_sequence_instruction
    // is not tried even if WITH or the number is missing.
    r = sequence_option_0(b, l + 1);
    if (!r) r = OraDdl2Parsing.alter_sequence_instruction(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ORA_START ORA_WITH float_number
  private static boolean sequence_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_START, ORA_WITH);
    p = r; // pin = 1
    // The start value is read as a float number, not as an integer.
    r = r && parseFloat(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean set_time_zone_clause(PsiBuilder builder_, int level_) {
    // Returns false without consuming anything when nesting is too deep.
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "set_time_zone_clause")) return false;
    // Cheap first-token check before any marker is opened; without SET nothing is consumed.
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_SET)) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 1, ORA_SET, ORA_TIME_ZONE, ORA_OP_EQ);
    pinned_ = result_; // pin = 1
    result_ = result_ && parseString(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Once the SET TIME_ZONE = prefix is consumed, this reports success even if the string is
    // missing. The caller then treats the clause as matched, with an error inside it.
    return result_ || pinned_;
  }

  public static boolean short_schema_ref(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "short_schema_ref")) return false;
    boolean result_;
    // The parsed identifier is wrapped as ORA_SCHEMA_REFERENCE; the string is the label used to
    // describe this element.
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _COLLAPSE_, ORA_SCHEMA_REFERENCE, "<short schema ref>");
    result_ = parseIdentifierInner(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  static boolean source_file_name_convert(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "source_file_name_convert")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, ORA_SOURCE_FILE_NAME_CONVERT)) return false;
    boolean result = false;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = consumeTokens(builder, 0, ORA_SOURCE_FILE_NAME_CONVERT, ORA_OP_EQ);
    result = result && source_file_name_convert_2(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean source_file_name_convert_2(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "source_file_name_convert_2")) return false;
    boolean result = false;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = consumeToken(builder, ORA_NONE);
    // NONE is checked before the string list, so "= NONE" is not read as a list.
    if (!result) result = OraGeneratedParser.p_list(builder, level + 1, OraDdl2Parsing.string_parser_);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  static boolean sqlj_object_type(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "sqlj_object_type")) return false;
    // Without EXTERNAL the rule fails at once and consumes nothing.
    if (!OraGeneratedParserUtil.nextTokenIs(builder, ORA_EXTERNAL)) return false;
    boolean result = false;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = consumeTokens(builder, 0, ORA_EXTERNAL, ORA_NAME);
    result = result && sqlj_object_type_2(builder, level + 1);
    // After the name, the fixed sequence LANGUAGE JAVA USING must follow before the interface
    // keyword.
    result = result && consumeTokens(builder, 0, ORA_LANGUAGE, ORA_JAVA, ORA_USING);
    result = result && sqlj_object_type_6(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean sqlj_object_type_2(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "sqlj_object_type_2")) return false;
    boolean result = false;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    // A bare identifier is tried before a quoted string for the class name.
    result = consumeIdentifier(builder, level + 1);
    if (!result) result = parseString(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean sqlj_object_type_6(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "sqlj_object_type_6")) return false;
    boolean result = false;
    // These are single-token alternatives with no marker, since a failed consumeToken consumes
    // nothing.
    result = consumeToken(builder, ORA_SQLDATA);
    if (!result) result = consumeToken(builder, ORA_CUSTOMDATUM);
    if (!result) result = consumeToken(builder, ORA_ORADATA);
    return result;
  }

  static boolean sqlj_object_type_attr(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "sqlj_object_type_attr")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, ORA_EXTERNAL)) return false;
    boolean result = false;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = consumeTokens(builder, 0, ORA_EXTERNAL, ORA_NAME);
    result = result && parseString(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  static boolean sqlj_object_type_sig(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "sqlj_object_type_sig")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = sqlj_object_type_sig_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    // Here result_ still equals pinned_, so EXTERNAL is only tried once the leading type or SELF
    // AS RESULT has matched.
    result_ = result_ && report_error_(builder_, OraGeneratedParserUtil.consumeToken(builder_, ORA_EXTERNAL));
    // After the pin, each remaining part is still attempted even if an earlier one failed, because
    // result_ comes last in the conjunction. This lets parsing continue and report errors for the
    // rest of the signature.
    result_ = pinned_ && report_error_(builder_, sqlj_object_type_sig_2(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_NAME)) && result_;
    result_ = pinned_ && parseString(builder_, level_ + 1) && result_;
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Once the leading type or SELF AS RESULT matched, the signature counts as found even with
    // errors in the EXTERNAL ... NAME string part.
    return result_ || pinned_;
  }

  private static boolean sqlj_object_type_sig_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "sqlj_object_type_sig_0")) return false;
    boolean result_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = OraPlParsing.type_element_in_pl(builder_, level_ + 1);
    // SELF AS RESULT is the fallback when no PL type element is found at this position.
    if (!result_) result_ = OraGeneratedParserUtil.parseTokens(builder_, 1, ORA_SELF, ORA_AS, ORA_RESULT);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sqlj_object_type_sig_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "sqlj_object_type_sig_2")) return false;
    // VARIABLE is optional, so its outcome is ignored and this always succeeds.
    consumeToken(builder_, ORA_VARIABLE);
    return true;
  }

  public static boolean standard_actions(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "standard_actions")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_ACTIONS)) return false;
    boolean result_, pinned_;
    // The whole match is wrapped in an ORA_CLAUSE node.
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, ORA_CLAUSE, null);
    result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_ACTIONS);
    result_ = result_ && standard_actions_1(builder_, level_ + 1);
    // The pin sits after the lookahead, not after ACTIONS. An "ACTIONS COMPONENT" input makes the
    // whole rule return false instead of reporting a pinned partial match.
    pinned_ = result_; // pin = 2
    // Each list item is one of the three action forms in standard_actions_2_0.
    result_ = result_ && OraGeneratedParser.comma_list(builder_, level_ + 1, OraDdlParsing::standard_actions_2_0);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean standard_actions_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "standard_actions_1")) return false;
    boolean result_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NOT_);
    // Negative lookahead: this succeeds only when the token after ACTIONS is not COMPONENT. Input
    // such as "ACTIONS COMPONENT ..." therefore does not match standard_actions.
    result_ = !OraGeneratedParserUtil.consumeToken(builder_, ORA_COMPONENT);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  private static boolean standard_actions_2_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "standard_actions_2_0")) return false;
    boolean result_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    // First alternative: ALL with an optional ON part. Second: an object action that must be
    // followed by ON. Last: a system action. If the second fails partway, its marker is rolled
    // back before system_action is tried.
    result_ = standard_actions_2_0_0(builder_, level_ + 1);
    if (!result_) result_ = standard_actions_2_0_1(builder_, level_ + 1);
    if (!result_) result_ = system_action(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean standard_actions_2_0_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "standard_actions_2_0_0")) return false;
    boolean result_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_ALL);
    result_ = result_ && standard_actions_2_0_0_1(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean standard_actions_2_0_0_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "standard_actions_2_0_0_1")) return false;
    // The ON part after ALL is optional; its result is ignored.
    on_object_action(builder_, level_ + 1);
    return true;
  }

  private static boolean standard_actions_2_0_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "standard_actions_2_0_1")) return false;
    boolean result_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = object_action(builder_, level_ + 1);
    result_ = result_ && on_object_action(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean standbys_clause(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "standbys_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_STANDBYS)) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    // The value after STANDBYS = must be ALL or NONE; anything else is an error inside the pinned
    // clause.
    result_ = consumeTokens(builder_, 1, ORA_STANDBYS, ORA_OP_EQ);
    pinned_ = result_; // pin = 1
    result_ = result_ && standbys_clause_2(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean standbys_clause_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "standbys_clause_2")) return false;
    boolean result_;
    result_ = consumeToken(builder_, ORA_ALL);
    if (!result_) result_ = consumeToken(builder_, ORA_NONE);
    return result_;
  }

  static boolean storage_clause(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_STORAGE)) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    // Pinned once "STORAGE (" is consumed; from then on the clause is reported as matched.
    result_ = consumeTokens(builder_, 1, ORA_STORAGE, ORA_LEFT_PAREN);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, storage_clause_2(builder_, level_ + 1));
    // The closing paren is tried even when the option list reported an error, so a failed option
    // still lets ")" be consumed and the clause closed.
    result_ = pinned_ && consumeToken(builder_, ORA_RIGHT_PAREN) && result_;
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean storage_clause_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_clause_2")) return false;
    while (true) {
      int offset_ = OraGeneratedParserUtil.current_position_(builder_);
      if (!storage_option(builder_, level_ + 1)) break;
      // This stops the loop when storage_option succeeds without advancing the offset, which would
      // otherwise repeat forever.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder_, "storage_clause_2", offset_)) break;
    }
    // Always true, so zero options are accepted and "STORAGE ( )" parses.
    return true;
  }

  static boolean storage_option(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "storage_option")) return false;
    boolean result = false;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    // Alternatives are tried in order and the first success wins. The pinned options return true
    // once their keyword is consumed, even if the value after it is bad, so later alternatives are
    // not tried for that keyword.
    result = storage_option_0(builder, level + 1);
    if (!result) result = storage_option_1(builder, level + 1);
    if (!result) result = storage_option_2(builder, level + 1);
    if (!result) result = storage_option_3(builder, level + 1);
    if (!result) result = OraDdl2Parsing.maxsize_clause(builder, level + 1);
    if (!result) result = storage_option_5(builder, level + 1);
    if (!result) result = storage_option_6(builder, level + 1);
    if (!result) result = storage_option_7(builder, level + 1);
    if (!result) result = storage_option_8(builder, level + 1);
    if (!result) result = storage_option_9(builder, level + 1);
    if (!result) result = storage_option_10(builder, level + 1);
    if (!result) result = storage_option_11(builder, level + 1);
    // ENCRYPT is a bare flag with no value and is the last alternative tried.
    if (!result) result = consumeToken(builder, ORA_ENCRYPT);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean storage_option_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_INITIAL);
    pinned_ = result_; // pin = 1
    result_ = result_ && OraDdl2Parsing.size_with_measure(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean storage_option_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_NEXT);
    pinned_ = result_; // pin = 1
    result_ = result_ && OraDdl2Parsing.size_with_measure(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean storage_option_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_2")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_MINEXTENTS);
    pinned_ = result_; // pin = 1
    result_ = result_ && parseNumber(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean storage_option_3(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_3")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_MAXEXTENTS);
    pinned_ = result_; // pin = 1
    result_ = result_ && storage_option_3_1(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean storage_option_3_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_3_1")) return false;
    boolean result_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_UNLIMITED);
    // MAXEXTENTS accepts either UNLIMITED or a number.
    if (!result_) result_ = parseNumber(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean storage_option_5(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_5")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_PCTINCREASE);
    pinned_ = result_; // pin = 1
    result_ = result_ && parseNumber(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean storage_option_6(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_6")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_FREELISTS);
    pinned_ = result_; // pin = 1
    result_ = result_ && parseNumber(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean storage_option_7(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_7")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    // FREELIST GROUPS is a two-token keyword, distinct from the single FREELISTS token in the
    // previous alternative.
    result_ = consumeTokens(builder_, 1, ORA_FREELIST, ORA_GROUPS);
    pinned_ = result_; // pin = 1
    result_ = result_ && parseNumber(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean storage_option_8(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_8")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_OPTIMAL);
    pinned_ = result_; // pin = 1
    result_ = result_ && storage_option_8_1(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean storage_option_8_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_8_1")) return false;
    // The OPTIMAL value is optional, so OPTIMAL on its own is accepted.
    storage_option_8_1_0(builder_, level_ + 1);
    return true;
  }

  private static boolean storage_option_8_1_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_8_1_0")) return false;
    boolean result_;
    // NULL is tried before a size, for example "OPTIMAL NULL" versus "OPTIMAL 10M".
    result_ = consumeToken(builder_, ORA_NULL);
    if (!result_) result_ = OraDdl2Parsing.size_with_measure(builder_, level_ + 1);
    return result_;
  }

  private static boolean storage_option_9(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_9")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_BUFFER_POOL);
    pinned_ = result_; // pin = 1
    result_ = result_ && storage_option_9_1(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean storage_option_9_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_9_1")) return false;
    boolean result_;
    // BUFFER_POOL takes exactly one of KEEP, RECYCLE or DEFAULT.
    result_ = consumeToken(builder_, ORA_KEEP);
    if (!result_) result_ = consumeToken(builder_, ORA_RECYCLE);
    if (!result_) result_ = consumeToken(builder_, ORA_DEFAULT);
    return result_;
  }
  /* ********************************************************** */
  // flash_cache keep_none_default
  private static boolean storage_option_10(PsiBuilder b, int l) {
    // Returns false once nesting depth l passes the guard's limit. Every nested call passes l + 1
    // so the depth grows along the call chain.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "storage_option_10")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FLASH_CACHE);
    // Pinned on FLASH_CACHE: once that token is consumed the method returns true even if
    // keep_none_default fails. The error is reported here, and callers do not try other storage
    // options.
    p = r; // pin = 1
    r = r && keep_none_default(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // r || p means "matched or committed". A false result only happens when the leading token was
    // absent.
    return r || p;
  }

  /* ********************************************************** */
  // cell_flash_cache keep_none_default
  private static boolean storage_option_11(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "storage_option_11")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CELL_FLASH_CACHE);
    p = r; // pin = 1
    r = r && keep_none_default(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // with (system | user) managed storage tables
  public static boolean storage_table_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "storage_table_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_WITH)) return false;
    boolean r, p;
    // This is the only section here created with its own element type. The other methods' sections
    // add no node of their own, so their tokens land in the caller's node.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_STORAGE_TABLE_CLAUSE, null);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WITH);
    p = r; // pin = 1
    // report_error_ records a missing system/user as an error instead of abandoning the clause,
    // because the WITH is already pinned.
    r = r && OraGeneratedParserUtil.report_error_(b, storage_table_clause_1(b, l + 1));
    // The p && ... && r order runs this tail even when system/user failed, so MANAGED STORAGE
    // TABLES is still consumed and checked after an error. r stays false if either part failed,
    // but the clause remains pinned.
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeTokens(b, -1, OraTypes.ORA_MANAGED, OraTypes.ORA_STORAGE, OraTypes.ORA_TABLES)) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // system | user
  private static boolean storage_table_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "storage_table_clause_1")) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SYSTEM);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_USER);
    return r;
  }

  /* ********************************************************** */
  // store in p_list<tablespace_ref>
  static boolean store_in_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "store_in_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_STORE)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    // Pin index 1 matches the pin below: once STORE is seen the clause is committed. A missing IN
    // or tablespace list is then reported rather than backtracked.
    r = OraGeneratedParserUtil.consumeTokens(b, 1, OraTypes.ORA_STORE, OraTypes.ORA_IN);
    p = r; // pin = 1
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.tablespace_ref_parser_);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // subpartition by hash column_list_as_ref_list (subpartitions number store_in_clause? | subpartition_template)?
  static boolean subpartition_by_hash(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_hash")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Pin 0 means the whole keyword run must match. Otherwise the section rewinds and
    // subpartition_desc moves on to the next alternative.
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUBPARTITION, OraTypes.ORA_BY, OraTypes.ORA_HASH);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && subpartition_by_hash_4(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (subpartitions number store_in_clause? | subpartition_template)?
  private static boolean subpartition_by_hash_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_hash_4")) return false;
    // Result deliberately ignored: the group is optional, so absence or failure leaves the hash
    // clause valid with nothing consumed.
    subpartition_by_hash_4_0(b, l + 1);
    return true;
  }

  // subpartitions number store_in_clause? | subpartition_template
  private static boolean subpartition_by_hash_4_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_hash_4_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = subpartition_by_hash_4_0_0(b, l + 1);
    // The SUBPARTITIONS count form is tried first. It fails without consuming unless SUBPARTITIONS
    // is present, so a template is only tried when the count form does not apply.
    if (!r) r = subpartition_template(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // subpartitions number store_in_clause?
  private static boolean subpartition_by_hash_4_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_hash_4_0_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SUBPARTITIONS);
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && subpartition_by_hash_4_0_0_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // store_in_clause?
  private static boolean subpartition_by_hash_4_0_0_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_hash_4_0_0_2")) return false;
    // store_in_clause is pinned on STORE. A malformed STORE IN still returns true here, and its
    // error is reported inside the hash subpartition rather than failing it.
    store_in_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // subpartition by list LEFT_PAREN column_short_reference RIGHT_PAREN subpartition_template?
  static boolean subpartition_by_list(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_list")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUBPARTITION, OraTypes.ORA_BY, OraTypes.ORA_LIST, OraTypes.ORA_LEFT_PAREN);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    // The template is optional, so the list form ends after the closing paren of the single column
    // reference.
    r = r && subpartition_by_list_6(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // subpartition_template?
  private static boolean subpartition_by_list_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_list_6")) return false;
    subpartition_template(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // subpartition by range column_list_as_ref_list subpartition_template?
  static boolean subpartition_by_range(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_range")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUBPARTITION, OraTypes.ORA_BY, OraTypes.ORA_RANGE);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    // An absent template still counts as success for the range form.
    r = r && subpartition_by_range_4(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // subpartition_template?
  private static boolean subpartition_by_range_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_range_4")) return false;
    subpartition_template(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // subpartition_by_list | subpartition_by_range | subpartition_by_hash
  static boolean subpartition_desc(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_desc")) return false;
    // Cheap lookahead so none of the three alternatives is attempted unless the next token is
    // SUBPARTITION.
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    boolean r;
    // All three alternatives start with SUBPARTITION BY and none is pinned. A failed alternative
    // rolls back to the SUBPARTITION token so the next one can try, which makes the list, range,
    // hash order significant.
    r = subpartition_by_list(b, l + 1);
    if (!r) r = subpartition_by_range(b, l + 1);
    if (!r) r = subpartition_by_hash(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // subpartition template subpart_temp_or_by_quant
  static boolean subpartition_template(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_template")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUBPARTITION, OraTypes.ORA_TEMPLATE);
    r = r && OraDdl2Parsing.subpart_temp_or_by_quant(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN (comma_list<>list_subpartition_desc | comma_list<>range_subpartition_desc | comma_list<>individual_hash_subpartition_desc) RIGHT_PAREN
  static boolean subpartition_template_tail(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_template_tail")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.report_error_(b, subpartition_template_tail_1(b, l + 1));
    // The closing paren is checked even when the descriptor list failed, so a pinned "(" still
    // consumes ")" and keeps recovery aligned.
    r = p && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma_list<>list_subpartition_desc | comma_list<>range_subpartition_desc | comma_list<>individual_hash_subpartition_desc
  private static boolean subpartition_template_tail_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_template_tail_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Descriptor kinds are tried in order and the first list that succeeds wins. A list whose
    // entries also fit a later kind is always taken as the earlier kind.
    r = OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing::list_subpartition_desc);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing::range_subpartition_desc);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing::individual_hash_subpartition_desc);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // element? is of type? LEFT_PAREN only? type_element RIGHT_PAREN | not? substitutable at all levels
  static boolean substitutable_column_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // The type form is tried first and needs IS OF. On failure its section rewinds everything,
    // including an optional ELEMENT, before the SUBSTITUTABLE form is tried.
    r = substitutable_column_clause_0(b, l + 1);
    if (!r) r = substitutable_column_clause_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // element? is of type? LEFT_PAREN only? type_element RIGHT_PAREN
  private static boolean substitutable_column_clause_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = substitutable_column_clause_0_0(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_IS, OraTypes.ORA_OF);
    r = r && substitutable_column_clause_0_3(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && substitutable_column_clause_0_5(b, l + 1);
    // p_item wraps type_element. The reference to this class's type_element is resolved at call
    // time, so an empty or invalid element fails the form.
    r = r && OraGeneratedParser.p_item(b, l + 1, OraDdlParsing::type_element);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // element?
  private static boolean substitutable_column_clause_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_0_0")) return false;
    // Optional token: its result is ignored and the method reports success either way.
    OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ELEMENT);
    return true;
  }

  // type?
  private static boolean substitutable_column_clause_0_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_0_3")) return false;
    OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TYPE);
    return true;
  }

  // only?
  private static boolean substitutable_column_clause_0_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_0_5")) return false;
    OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ONLY);
    return true;
  }

  // not? substitutable at all levels
  private static boolean substitutable_column_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = substitutable_column_clause_1_0(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUBSTITUTABLE, OraTypes.ORA_AT, OraTypes.ORA_ALL, OraTypes.ORA_LEVELS);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // not?
  private static boolean substitutable_column_clause_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_1_0")) return false;
    // NOT is optional, so both NOT SUBSTITUTABLE and SUBSTITUTABLE AT ALL LEVELS match. The four
    // keywords after it must all be present.
    OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOT);
    return true;
  }

  /* ********************************************************** */
  // (!action_condition identifier)+
  static boolean system_action(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_action")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // The first element is required and later ones are optional, so at least one identifier is
    // needed for a match.
    r = system_action_0(b, l + 1);
    while (r) {
      int c = OraGeneratedParserUtil.current_position_(b);
      if (!system_action_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing. Otherwise an element that
      // matches empty input would repeat forever.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "system_action", c)) break;
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !action_condition identifier
  private static boolean system_action_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_action_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = system_action_0_0(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeIdentifier(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !action_condition
  private static boolean system_action_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_action_0_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 16);
    // Negative predicate. It succeeds only where action_condition does not match, so the
    // identifier run in system_action stops at the first action_condition instead of swallowing it
    // as a name.
    r = !action_condition(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // partition by system (partitions number | comma_list<reference_partition_definition>)?
  static boolean system_partitioning(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_partitioning")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_PARTITION)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_PARTITION, OraTypes.ORA_BY, OraTypes.ORA_SYSTEM);
    r = r && system_partitioning_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (partitions number | comma_list<reference_partition_definition>)?
  private static boolean system_partitioning_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_partitioning_3")) return false;
    // The partition-count or definition list is optional. PARTITION BY SYSTEM alone is a complete
    // match.
    system_partitioning_3_0(b, l + 1);
    return true;
  }

  // partitions number | comma_list<reference_partition_definition>
  private static boolean system_partitioning_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_partitioning_3_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = system_partitioning_3_0_0(b, l + 1);
    // The count form fails without consuming unless PARTITIONS is present, so only then is a comma
    // list of reference partition definitions tried.
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, OraDdlParsing::reference_partition_definition);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partitions number
  private static boolean system_partitioning_3_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_partitioning_3_0_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARTITIONS);
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // nocompress | compress (basic | for ...)? | ...
  static boolean table_compression(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "table_compression")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // NOCOMPRESS is tried first. Each alternative rolls back on failure, so each one starts from
    // the same position.
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOCOMPRESS);
    if (!r) r = table_compression_1(b, l + 1);
    if (!r) r = table_compression_2(b, l + 1);
    if (!r) r = table_compression_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // compress (basic | for ...)?
  private static boolean table_compression_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "table_compression_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPRESS);
    r = r && table_compression_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (basic | for ...)?
  private static boolean table_compression_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "table_compression_1_1")) return false;
    // COMPRESS alone is accepted: a missing or failed qualifier leaves the COMPRESS match in
    // place.
    table_compression_1_1_0(b, l + 1);
    return true;
  }

  // basic | for ...
  private static boolean table_compression_1_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "table_compression_1_1_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BASIC);
    // FOR is only tried after BASIC fails. After FOR, one of the listed compression kinds must
    // follow or the FOR branch rolls back.
    if (!r) r = table_compression_1_1_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // for (oltp | ...)
  private static boolean table_compression_1_1_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "table_compression_1_1_0_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FOR);
    r = r && table_compression_1_1_0_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // oltp | ...
  private static boolean table_compression_1_1_0_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "table_compression_1_1_0_1_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OLTP);
    if (!r) r = table_compression_1_1_0_1_1_1(b, l + 1);
    if (!r) r = table_compression_1_1_0_1_1_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Matches "ALL OPERATIONS" or "DIRECT_LOAD OPERATIONS". If OPERATIONS is missing, the section is
   * closed with a false result, so the already consumed ALL or DIRECT_LOAD is rolled back.
   */
  private static boolean table_compression_1_1_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = table_compression_1_1_0_1_1_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_OPERATIONS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_compression_1_1_0_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_1_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_ALL);
    if (!r) r = consumeToken(b, ORA_DIRECT_LOAD);
    return r;
  }

  /**
   * Matches QUERY or ARCHIVE, followed by an optional LOW or HIGH.
   */
  private static boolean table_compression_1_1_0_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = table_compression_1_1_0_1_1_2_0(b, l + 1);
    r = r && table_compression_1_1_0_1_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_compression_1_1_0_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_2_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_QUERY);
    if (!r) r = consumeToken(b, ORA_ARCHIVE);
    return r;
  }

  /**
   * Optional part. It always returns true, so a missing LOW or HIGH never fails the enclosing
   * sequence.
   */
  private static boolean table_compression_1_1_0_1_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_2_1")) return false;
    table_compression_1_1_0_1_1_2_1_0(b, l + 1);
    return true;
  }

  private static boolean table_compression_1_1_0_1_1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_2_1_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_LOW);
    if (!r) r = consumeToken(b, ORA_HIGH);
    return r;
  }

  private static boolean table_compression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // With pin 0, all three of ROW STORE COMPRESS must match. Otherwise the section rolls back and
    // this alternative fails with nothing consumed.
    r = consumeTokens(b, 0, ORA_ROW, ORA_STORE, ORA_COMPRESS);
    r = r && table_compression_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_compression_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_2_3")) return false;
    table_compression_2_3_0(b, l + 1);
    return true;
  }

  private static boolean table_compression_2_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_2_3_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_BASIC);
    if (!r) r = consumeToken(b, ORA_ADVANCED);
    return r;
  }

  private static boolean table_compression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // COLUMN STORE COMPRESS, then an optional FOR clause and an optional ROW LEVEL LOCKING clause.
    // Only the three leading tokens are mandatory.
    r = consumeTokens(b, 0, ORA_COLUMN, ORA_STORE, ORA_COMPRESS);
    r = r && table_compression_3_3(b, l + 1);
    r = r && table_compression_3_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_compression_3_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3_3")) return false;
    table_compression_3_3_0(b, l + 1);
    return true;
  }

  private static boolean table_compression_3_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3_3_0")) return false;
    boolean r;
    // FOR must be followed by QUERY or ARCHIVE. Otherwise the marker rolls back, including FOR,
    // and the optional wrapper still returns true.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FOR);
    r = r && table_compression_3_3_0_1(b, l + 1);
    r = r && table_compression_3_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_compression_3_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3_3_0_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_QUERY);
    if (!r) r = consumeToken(b, ORA_ARCHIVE);
    return r;
  }

  private static boolean table_compression_3_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3_3_0_2")) return false;
    // An optional LOW or HIGH; the result is ignored, so this step never fails the FOR clause.
    if (!consumeToken(b, ORA_LOW)) consumeToken(b, ORA_HIGH);
    return true;
  }

  private static boolean table_compression_3_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3_4")) return false;
    table_compression_3_4_0(b, l + 1);
    return true;
  }

  private static boolean table_compression_3_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = table_compression_3_4_0_0(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_ROW, ORA_LEVEL, ORA_LOCKING);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_compression_3_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3_4_0_0")) return false;
    // An optional NO; its result is ignored.
    consumeToken(b, ORA_NO);
    return true;
  }

  static boolean table_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    // Alternatives are tried in this order and the first match wins.
    boolean r;
    r = check_constraint_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    return r;
  }

  static boolean table_constraint_ex(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_ex")) return false;
    boolean r;
    r = table_constraint(b, l + 1);
    if (!r) r = out_of_line_ref_constraint(b, l + 1);
    return r;
  }

  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    // Alternatives are tried in order, and column_or_virtual_column comes last. When all of them
    // fail, comma_paren_semicolon_recover skips ahead to a comma, parenthesis or semicolon, so one
    // bad element does not end the list.
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = period_definition(b, l + 1);
    if (!r) r = table_constraint_ex(b, l + 1);
    if (!r) r = OraDdl2Parsing.supplemental_logging_props(b, l + 1);
    if (!r) r = column_or_virtual_column(b, l + 1);
    exit_section_(b, l, m, r, false, OraGeneratedParser::comma_paren_semicolon_recover);
    return r;
  }
  /* ********************************************************** */
  // parenthesized list of table_element
  public static boolean table_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list")) return false;
    // A cheap look-ahead. It fails before any marker is opened when the next token is not "(".
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::table_element);
    exit_section_(b, m, ORA_TABLE_ELEMENT_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // "(" <<consumeInsideParens>> ")"
  public static boolean table_element_list_lazy(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_lazy") || !nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    // The section is pinned on "(". Once "(" is consumed, the method returns true even if the
    // contents or ")" are missing, and errors are reported instead.
    Marker m = enter_section_(b, l, _NONE_, ORA_TABLE_ELEMENT_LIST, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    // consumeInsideParens skips the contents instead of parsing them as table elements.
    r = r && report_error_(b, consumeInsideParens(b, l + 1));
    // The ")" check comes before r, so ")" is still consumed when the contents reported an error.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    // The COLLAPSE hook makes this section one collapsed ORA_TABLE_ELEMENT_LIST node instead of a
    // built subtree.
    register_hook_(b, COLLAPSE, null);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // on_table_column_list_clause bitmap_index_table_expression | on_table_column_list_clause index_properties?
  static boolean table_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_clause")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r, p;
    // The section is pinned once the ON column list has parsed. A bad tail after it is reported as
    // an error, but the clause still counts as parsed.
    Marker m = enter_section_(b, l, _NONE_);
    r = on_table_column_list_clause(b, l + 1);
    p = r;
    r = r && table_index_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean table_index_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The bitmap form is tried first. The other alternative always succeeds because
    // index_properties is optional, so it must stay last.
    r = bitmap_index_table_expression(b, l + 1);
    if (!r) r = table_index_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_index_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_clause_1_1")) return false;
    index_properties(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // composite_range_partitions|composite_hash_partitions|composite_list_partitions|range_partitions|hash_partitions|
  //                                         list_partitions|reference_partitioning|system_partitioning
  static boolean table_partitioning_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partitioning_clause")) return false;
    // Every alternative starts with PARTITION, so anything else fails here at once.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    // The first alternative that succeeds wins. Reordering changes which form claims input that
    // several of them accept.
    boolean r;
    r = composite_range_partitions(b, l + 1);
    if (!r) r = composite_hash_partitions(b, l + 1);
    if (!r) r = composite_list_partitions(b, l + 1);
    if (!r) r = range_partitions(b, l + 1);
    if (!r) r = hash_partitions(b, l + 1);
    if (!r) r = list_partitions(b, l + 1);
    if (!r) r = reference_partitioning(b, l + 1);
    if (!r) r = system_partitioning(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // column_property
  //             | indexing_clause
  //             | table_partitioning_clause
  //             | attribute_clustering_clause
  //             | CACHE | NOCACHE
  //             | RESULT_CACHE "(" MODE (DEFAULT|FORCE) ")"
  //             | parallel_clause
  //             | ROWDEPENDENCIES | NOROWDEPENDENCIES
  //             | MONITORING | NOMONITORING
  //             | enable_disable (ROW MOVEMENT | enable_disable_clause_tail)
  //             | flashback_archive_clause
  //             | view_query_clause
  static boolean table_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property")) return false;
    boolean r;
    // The first matching property wins, and column_property is tried before every other form.
    Marker m = enter_section_(b);
    r = column_property(b, l + 1);
    if (!r) r = indexing_clause(b, l + 1);
    if (!r) r = table_partitioning_clause(b, l + 1);
    if (!r) r = attribute_clustering_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_CACHE);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    if (!r) r = table_property_6(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ROWDEPENDENCIES);
    if (!r) r = consumeToken(b, ORA_NOROWDEPENDENCIES);
    if (!r) r = consumeToken(b, ORA_MONITORING);
    if (!r) r = consumeToken(b, ORA_NOMONITORING);
    if (!r) r = table_property_12(b, l + 1);
    if (!r) r = OraDdl2Parsing.flashback_archive_clause(b, l + 1);
    if (!r) r = view_query_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESULT_CACHE "(" MODE (DEFAULT|FORCE) ")"
  private static boolean table_property_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // RESULT_CACHE ( MODE must all match, then DEFAULT or FORCE, then ")". Any miss rolls back the
    // whole property.
    r = consumeTokens(b, 0, ORA_RESULT_CACHE, ORA_LEFT_PAREN, ORA_MODE);
    r = r && table_property_6_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT|FORCE
  private static boolean table_property_6_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property_6_3")) return false;
    boolean r;
    r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = consumeToken(b, ORA_FORCE);
    return r;
  }

  // enable_disable (ROW MOVEMENT | enable_disable_clause_tail)
  private static boolean table_property_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = enable_disable(b, l + 1);
    r = r && table_property_12_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_property_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property_12_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ROW MOVEMENT is tried before the general enable/disable tail.
    r = parseTokens(b, 0, ORA_ROW, ORA_MOVEMENT);
    if (!r) r = OraDdl2Parsing.enable_disable_clause_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SHARING "=" (METADATA|DATA|EXTENDED DATA|NONE)
  static boolean table_sharing_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_sharing_clause")) return false;
    if (!nextTokenIs(b, ORA_SHARING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: after SHARING, a missing "=" or value is reported as an error, and the clause still
    // returns true.
    r = consumeTokens(b, 1, ORA_SHARING, ORA_OP_EQ);
    p = r;
    r = r && table_sharing_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // METADATA|DATA|EXTENDED DATA|NONE
  private static boolean table_sharing_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_sharing_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_METADATA);
    if (!r) r = consumeToken(b, ORA_DATA);
    // This cannot clash with the plain DATA above, because it has to start with EXTENDED.
    if (!r) r = parseTokens(b, 0, ORA_EXTENDED, ORA_DATA);
    if (!r) r = consumeToken(b, ORA_NONE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // EXTENT MANAGEMENT LOCAL
  //                                | datafile_spec_clause
  //                                | SYSAUX datafile_spec_clause
  //                                | default_tablespace
  //                                | default_temp_tablespace
  //                                | undo_tablespace
  static boolean tablespace_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // EXTENT MANAGEMENT LOCAL matches only as a full sequence of the three tokens.
    r = parseTokens(b, 0, ORA_EXTENT, ORA_MANAGEMENT, ORA_LOCAL);
    if (!r) r = datafile_spec_clause(b, l + 1);
    if (!r) r = tablespace_clauses_2(b, l + 1);
    if (!r) r = default_tablespace(b, l + 1);
    if (!r) r = default_temp_tablespace(b, l + 1);
    if (!r) r = undo_tablespace(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SYSAUX datafile_spec_clause
  private static boolean tablespace_clauses_2(PsiBuilder b, int l) {
    // SYSAUX alone does not match. It must be followed by a datafile_spec_clause, or the SYSAUX
    // token is rolled back.
    if (!recursion_guard_(b, l, "tablespace_clauses_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SYSAUX);
    r = r && datafile_spec_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DATAFILES followed by any number of datafile clauses
  static boolean tablespace_datafile_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_datafile_clauses")) return false;
    // Fails without consuming anything unless the next token is DATAFILES.
    if (!nextTokenIs(b, ORA_DATAFILES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DATAFILES);
    r = r && tablespace_datafile_clauses_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // zero or more datafile clauses, stopping when one parses nothing
  private static boolean tablespace_datafile_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_datafile_clauses_1")) return false;
    // Accepts zero or more clauses and always returns true. The empty-element guard breaks the
    // loop when a clause succeeds without advancing, which would otherwise loop forever.
    while (true) {
      int c = current_position_(b);
      if (!tablespace_datafile_clauses_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "tablespace_datafile_clauses_1", c)) break;
    }
    return true;
  }
  // (ORA_SIZE size_with_measure) | autoextend_clause
  private static boolean tablespace_datafile_clauses_1_0(PsiBuilder b, int l) {
    // Each nested call passes l + 1, so the depth check stops runaway recursion on deeply nested
    // or cyclic input.
    if (!recursion_guard_(b, l, "tablespace_datafile_clauses_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The SIZE form is tried first. If it fails, the section rolls back before autoextend_clause
    // is tried.
    r = tablespace_datafile_clauses_1_0_0(b, l + 1);
    if (!r) r = OraDdl2Parsing.autoextend_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_SIZE size_with_measure
  private static boolean tablespace_datafile_clauses_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_datafile_clauses_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SIZE);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_TABLESPACE ORA_GROUP (tablespace_group_name | string)
  static boolean tablespace_group_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_group_clause")) return false;
    // This is a cheap check on the next token, so the common no-match case never opens a section.
    if (!nextTokenIs(b, ORA_TABLESPACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 commits the clause once TABLESPACE matches. A missing GROUP is then reported as an
    // error instead of rejecting the clause.
    r = consumeTokens(b, 1, ORA_TABLESPACE, ORA_GROUP);
    p = r;
    r = r && tablespace_group_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning true when only the pinned prefix matched stops callers from trying other
    // alternatives. The error stays inside this clause.
    return r || p;
  }

  // tablespace_group_name | string
  private static boolean tablespace_group_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_group_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // An identifier is tried before a string literal, so a name that parses both ways becomes a
    // group name.
    r = tablespace_group_name(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  static boolean tablespace_group_name(PsiBuilder b, int l) {
    // No recursion guard is needed, because this only delegates with a deeper level.
    return parseIdentifier(b, l + 1);
  }

  /* ********************************************************** */
  // datafile_spec_clause|
  //     (ORA_MINIMUM ORA_EXTENT size_with_measure)|
  //     (ORA_BLOCKSIZE number_literal "K" ?)|logging_clause|(ORA_FORCE ORA_LOGGING)|
  //     (ORA_ENCRYPTION encryption_spec?)|
  //     (ORA_DEFAULT table_compression? inmemory_clause? storage_clause?)|
  //     (ORA_ONLINE|ORA_OFFLINE)|extent_management_clause|segment_management_clause|
  //     flashback_mode_clause
  static boolean tablespace_option(PsiBuilder b, int l) {
    // Alternatives are tried in the order listed, and the first success wins. Moving one ahead of
    // another changes which rule claims shared leading tokens.
    if (!recursion_guard_(b, l, "tablespace_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = datafile_spec_clause(b, l + 1);
    if (!r) r = tablespace_option_1(b, l + 1);
    if (!r) r = tablespace_option_2(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    // The 0 pin means FORCE LOGGING is all or nothing, so a lone FORCE falls through to the later
    // alternatives.
    if (!r) r = parseTokens(b, 0, ORA_FORCE, ORA_LOGGING);
    if (!r) r = tablespace_option_5(b, l + 1);
    if (!r) r = tablespace_option_6(b, l + 1);
    if (!r) r = tablespace_option_7(b, l + 1);
    if (!r) r = extent_management_clause(b, l + 1);
    if (!r) r = segment_management_clause(b, l + 1);
    if (!r) r = flashback_mode_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_MINIMUM ORA_EXTENT size_with_measure
  private static boolean tablespace_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 keeps MINIMUM EXTENT unpinned. A partial match rolls back so the next option can be
    // tried.
    r = consumeTokens(b, 0, ORA_MINIMUM, ORA_EXTENT);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_BLOCKSIZE number_literal "K" ?
  private static boolean tablespace_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BLOCKSIZE);
    r = r && parseNumber(b, l + 1);
    r = r && tablespace_option_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "K" ?
  private static boolean tablespace_option_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_2_2")) return false;
    // The suffix is matched by its text, not by a token type, and is optional, so "BLOCKSIZE 8"
    // and "BLOCKSIZE 8K" both parse.
    consumeToken(b, "K");
    return true;
  }

  // ORA_ENCRYPTION encryption_spec?
  private static boolean tablespace_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ENCRYPTION);
    r = r && tablespace_option_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // encryption_spec?
  private static boolean tablespace_option_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_5_1")) return false;
    // The result is ignored on purpose. ENCRYPTION alone is accepted.
    encryption_spec(b, l + 1);
    return true;
  }

  // ORA_DEFAULT table_compression? inmemory_clause? storage_clause?
  private static boolean tablespace_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DEFAULT);
    // Each optional part always returns true, so DEFAULT by itself is a complete option.
    r = r && tablespace_option_6_1(b, l + 1);
    r = r && tablespace_option_6_2(b, l + 1);
    r = r && tablespace_option_6_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_compression?
  private static boolean tablespace_option_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_6_1")) return false;
    table_compression(b, l + 1);
    return true;
  }

  // inmemory_clause?
  private static boolean tablespace_option_6_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_6_2")) return false;
    inmemory_clause(b, l + 1);
    return true;
  }

  // storage_clause?
  private static boolean tablespace_option_6_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_6_3")) return false;
    storage_clause(b, l + 1);
    return true;
  }

  // ORA_ONLINE|ORA_OFFLINE
  private static boolean tablespace_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_7")) return false;
    // There is no section marker here, because a single token is either consumed or not and there
    // is nothing to roll back.
    boolean r;
    r = consumeToken(b, ORA_ONLINE);
    if (!r) r = consumeToken(b, ORA_OFFLINE);
    return r;
  }

  /* ********************************************************** */
  // ORA_RETENTION (ORA_GUARANTEE|ORA_NOGUARANTEE)
  static boolean tablespace_retention_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_retention_clause")) return false;
    // The pin on RETENTION follows the same rule as above. GUARANTEE or NOGUARANTEE missing after
    // it becomes a reported error.
    if (!nextTokenIs(b, ORA_RETENTION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_RETENTION);
    p = r;
    r = r && tablespace_retention_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_GUARANTEE|ORA_NOGUARANTEE
  private static boolean tablespace_retention_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_retention_clause_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_GUARANTEE);
    if (!r) r = consumeToken(b, ORA_NOGUARANTEE);
    return r;
  }

  /* ********************************************************** */
  // ORA_TEMPFILE ORA_REUSE
  static boolean tempfile_reuse_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tempfile_reuse_clause")) return false;
    if (!nextTokenIs(b, ORA_TEMPFILE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 commits on TEMPFILE, so TEMPFILE without REUSE still counts as this clause.
    r = consumeTokens(b, 1, ORA_TEMPFILE, ORA_REUSE);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORA_TEMPFILE datafile_spec_list
  static boolean tempfile_spec_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tempfile_spec_clause")) return false;
    if (!nextTokenIs(b, ORA_TEMPFILE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Once TEMPFILE is consumed, a bad or missing datafile list is reported here and not retried
    // elsewhere.
    r = consumeToken(b, ORA_TEMPFILE);
    p = r;
    r = r && datafile_spec_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // tempfile_spec_clause? tablespace_group_clause? extent_management_clause?
  static boolean temporary_tablespace_tail(PsiBuilder b, int l) {
    // All three parts are optional and in fixed order, so this matches empty input. A group clause
    // placed before the tempfile clause is not accepted.
    if (!recursion_guard_(b, l, "temporary_tablespace_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = temporary_tablespace_tail_0(b, l + 1);
    r = r && temporary_tablespace_tail_1(b, l + 1);
    r = r && temporary_tablespace_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // tempfile_spec_clause?
  private static boolean temporary_tablespace_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temporary_tablespace_tail_0")) return false;
    tempfile_spec_clause(b, l + 1);
    return true;
  }

  // tablespace_group_clause?
  private static boolean temporary_tablespace_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temporary_tablespace_tail_1")) return false;
    tablespace_group_clause(b, l + 1);
    return true;
  }

  // extent_management_clause?
  private static boolean temporary_tablespace_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temporary_tablespace_tail_2")) return false;
    extent_management_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_TIER ORA_TO tablespace_reference (ORA_READ ORA_ONLY) ?
  static boolean tiering_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tiering_clause")) return false;
    if (!nextTokenIs(b, ORA_TIER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_TIER, ORA_TO);
    p = r;
    // The reference is parsed and reported even when it fails, so a bad name does not discard the
    // pinned TIER TO.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
    // The optional READ ONLY tail is still attempted after a failed reference, as long as the
    // clause is pinned. This keeps the parse moving forward.
    r = p && tiering_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_READ ORA_ONLY) ?
  private static boolean tiering_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tiering_clause_3")) return false;
    parseTokens(b, 0, ORA_READ, ORA_ONLY);
    return true;
  }

  /* ********************************************************** */
  // ORA_TIME
  static boolean time_token(PsiBuilder b, int l) {
    return consumeTokenFast(b, ORA_TIME);
  }

  /* ********************************************************** */
  // ORA_DAY|ORA_DAYS|ORA_MONTH|ORA_MONTHS|ORA_YEAR|ORA_YEARS
  static boolean time_unit(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "time_unit")) return false;
    boolean r;
    r = consumeToken(b, ORA_DAY);
    if (!r) r = consumeToken(b, ORA_DAYS);
    if (!r) r = consumeToken(b, ORA_MONTH);
    if (!r) r = consumeToken(b, ORA_MONTHS);
    if (!r) r = consumeToken(b, ORA_YEAR);
    if (!r) r = consumeToken(b, ORA_YEARS);
    return r;
  }

  /* ********************************************************** */
  // (ORA_BEFORE ORA_STATEMENT_TOKEN) tps_is_begin_end (ORA_BEFORE ORA_STATEMENT_TOKEN) |
  //     (ORA_BEFORE ORA_EACH ORA_ROW) tps_is_begin_end (ORA_BEFORE ORA_EACH ORA_ROW) |
  //     (ORA_AFTER ORA_STATEMENT_TOKEN) tps_is_begin_end (ORA_AFTER ORA_STATEMENT_TOKEN) |
  //     (ORA_AFTER ORA_EACH ORA_ROW) tps_is_begin_end (ORA_AFTER ORA_EACH ORA_ROW)
  public static boolean timing_point_block(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_point_block")) return false;
    boolean r;
    // The four variants share leading keywords. Each must fail and roll back cleanly before the
    // next one is tried. For example, BEFORE EACH ROW is only reached after BEFORE STATEMENT fails
    // on EACH.
    Marker m = enter_section_(b, l, _NONE_, ORA_BLOCK_STATEMENT, "<timing point block>");
    r = timing_point_block_0(b, l + 1);
    if (!r) r = timing_point_block_1(b, l + 1);
    if (!r) r = timing_point_block_2(b, l + 1);
    if (!r) r = timing_point_block_3(b, l + 1);
    // No pin is used here. On failure, recovery skips tokens up to the next ';' while
    // trigger_declare_condition still holds.
    exit_section_(b, l, m, r, false, OraDdlParsing::timing_point_block_recover);
    return r;
  }

  // (ORA_BEFORE ORA_STATEMENT_TOKEN) tps_is_begin_end (ORA_BEFORE ORA_STATEMENT_TOKEN)
  private static boolean timing_point_block_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_point_block_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The closing keywords must repeat the opening ones exactly. A block opened with BEFORE
    // STATEMENT and closed with AFTER STATEMENT is reported as an error.
    r = consumeTokens(b, 2, ORA_BEFORE, ORA_STATEMENT_TOKEN);
    p = r;
    r = r && report_error_(b, tps_is_begin_end(b, l + 1));
    // The closing keywords are checked even if the body failed, so an error is reported for both
    // and the pinned block is still kept.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_BEFORE, ORA_STATEMENT_TOKEN)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_BEFORE ORA_EACH ORA_ROW) tps_is_begin_end (ORA_BEFORE ORA_EACH ORA_ROW)
  private static boolean timing_point_block_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_point_block_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // With three opening tokens and pin 2, BEFORE EACH commits the block. A missing ROW is
    // reported instead of falling through to the next variant.
    r = consumeTokens(b, 2, ORA_BEFORE, ORA_EACH, ORA_ROW);
    p = r;
    r = r && report_error_(b, tps_is_begin_end(b, l + 1));
    r = p && report_error_(b, consumeTokens(b, -1, ORA_BEFORE, ORA_EACH, ORA_ROW)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_AFTER ORA_STATEMENT_TOKEN) tps_is_begin_end (ORA_AFTER ORA_STATEMENT_TOKEN)
  private static boolean timing_point_block_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_point_block_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, ORA_AFTER, ORA_STATEMENT_TOKEN);
    p = r;
    r = r && report_error_(b, tps_is_begin_end(b, l + 1));
    r = p && report_error_(b, consumeTokens(b, -1, ORA_AFTER, ORA_STATEMENT_TOKEN)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_AFTER ORA_EACH ORA_ROW) tps_is_begin_end (ORA_AFTER ORA_EACH ORA_ROW)
  private static boolean timing_point_block_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_point_block_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, ORA_AFTER, ORA_EACH, ORA_ROW);
    p = r;
    r = r && report_error_(b, tps_is_begin_end(b, l + 1));
    r = p && report_error_(b, consumeTokens(b, -1, ORA_AFTER, ORA_EACH, ORA_ROW)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !';' trigger_declare_condition
  static boolean timing_point_block_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_point_block_recover")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = timing_point_block_recover_0(b, l + 1);
    // Recovery continues only while both the not-';' check and trigger_declare_condition succeed.
    r = r && trigger_declare_condition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !';'
  private static boolean timing_point_block_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_point_block_recover_0")) return false;
    boolean r;
    // This is a negative lookahead: it consumes nothing and only tests that the next token is not
    // ';'.
    Marker m = enter_section_(b, l, _NOT_);
    r = !consumeTokenFast(b, ORA_SEMICOLON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ORA_IS declare_section? pl_block
  static boolean tps_is_begin_end(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tps_is_begin_end")) return false;
    if (!nextTokenIs(b, ORA_IS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_IS);
    p = r;
    // The declare section is optional. Its reported errors do not stop pl_block from being parsed
    // after IS.
    r = r && report_error_(b, tps_is_begin_end_1(b, l + 1));
    r = p && OraPlParsing.pl_block(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // declare_section?
  private static boolean tps_is_begin_end_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tps_is_begin_end_1")) return false;
    OraPlParsing.declare_section(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  public static boolean trigger_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition")) return false;
    boolean r;
    // There is no pin, so a failure in any of the four parts rolls back the whole alias definition
    // and no node is left behind.
    Marker m = enter_section_(b, l, _NONE_, ORA_TRIGGER_ALIAS_DEFINITION, "<trigger alias definition>");
    r = trigger_alias_definition_0(b, l + 1);
    // The table reference comes after the leading part and before the identifier that names the
    // alias.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && trigger_alias_definition_2(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean trigger_instead_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_instead_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_INSTEAD)) return false;
    // Pinned on the first token. Once INSTEAD is consumed, the rule reports success even if OF is
    // missing, because it returns r || p. The error is then recorded inside the
    // ORA_TRIGGER_TIME_CLAUSE node instead of abandoning the header.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_TRIGGER_TIME_CLAUSE, null);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeTokens(b, 1, ORA_INSTEAD, ORA_OF);
    p = r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean trigger_for_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_for_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_FOR)) return false;
    // Consumes only FOR, yet builds the same element type as BEFORE/AFTER and INSTEAD OF. All
    // three header forms therefore expose one time-clause node.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_FOR);
    OraGeneratedParserUtil.exit_section_(b, m, ORA_TRIGGER_TIME_CLAUSE, r);
    return r;
  }

  public static boolean trigger_granularity_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_granularity_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_FOR)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_TRIGGER_GRANULARITY_CLAUSE, null);
    boolean r, p;
    // Pin 1 means FOR alone commits the rule. A missing EACH or ROW becomes an error inside
    // ORA_TRIGGER_GRANULARITY_CLAUSE.
    r = OraGeneratedParserUtil.consumeTokens(b, 1, ORA_FOR, ORA_EACH, ORA_ROW);
    p = r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // trigger_time_clause before_after_tail
  //   | trigger_instead_clause dml_trigger_tail trigger_granularity_clause?
  //   | trigger_for_clause dml_trigger_tail
  static boolean trigger_header(PsiBuilder b, int l) {
    // Alternatives are tried in order, and each commits as soon as its leading clause matches,
    // because the sub-rules return r || p. For example, BEFORE followed by a malformed tail still
    // ends here with an error, and the INSTEAD OF and FOR forms are never tried.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_header")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = trigger_header_0(b, l + 1);
    if (!r) r = trigger_header_1(b, l + 1);
    if (!r) r = trigger_header_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // trigger_time_clause before_after_tail
  private static boolean trigger_header_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_header_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = trigger_time_clause(b, l + 1);
    p = r;
    r = r && before_after_tail(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // trigger_instead_clause dml_trigger_tail trigger_granularity_clause?
  private static boolean trigger_header_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_header_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = trigger_instead_clause(b, l + 1);
    p = r;
    // report_error_ records a failed tail but lets parsing go on. The p && ... && r form on the
    // next line still tries the optional granularity clause, so FOR EACH ROW after a broken tail
    // is parsed rather than skipped.
    r = r && OraGeneratedParserUtil.report_error_(b, dml_trigger_tail(b, l + 1));
    r = p && trigger_header_1_2(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // trigger_granularity_clause?
  private static boolean trigger_header_1_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_header_1_2")) return false;
    trigger_granularity_clause(b, l + 1);
    return true;
  }

  // trigger_for_clause dml_trigger_tail
  private static boolean trigger_header_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_header_2")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = trigger_for_clause(b, l + 1);
    p = r;
    r = r && dml_trigger_tail(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BEFORE | AFTER
  public static boolean trigger_time_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_time_clause")) return false;
    // Failing before enter_section_ creates no marker and records "<trigger time clause>" as what
    // was expected.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<trigger time clause>", ORA_AFTER, ORA_BEFORE)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_TRIGGER_TIME_CLAUSE, "<trigger time clause>");
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_BEFORE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_AFTER);
    // Not pinned: the clause is a single token, so a failure consumes nothing.
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean trigger_on_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_on_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_ON)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_ON_TARGET_CLAUSE, null);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_ON);
    p = r;
    r = r && trigger_on_clause_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean trigger_on_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_on_clause_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A table reference is tried first. The nested-table form with a view reference is reached
    // only when that fails, so a plain name always becomes a table reference.
    r = OraGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    if (!r) r = trigger_on_clause_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean trigger_on_clause_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_on_clause_1_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = trigger_on_clause_1_1_0(b, l + 1);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SQL_VIEW_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // nested_table_clause?
  private static boolean trigger_on_clause_1_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_on_clause_1_1_0")) return false;
    // Optional: the result is ignored, so the view reference is still attempted when no
    // nested-table prefix is present.
    nested_table_clause(b, l + 1);
    return true;
  }

  public static boolean trigger_order_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_order_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_FOLLOWS)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_TRIGGER_ORDER_CLAUSE, null);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_FOLLOWS);
    p = r;
    // FOLLOWS pins the clause. A broken or empty reference list is reported inside
    // ORA_TRIGGER_ORDER_CLAUSE rather than dropping the clause.
    r = r && OraGeneratedParser.comma_list(b, l + 1, trigger_ref_parser_);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean trigger_when_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_when_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_WHEN)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_WHEN_CLAUSE, null);
    boolean r, p;
    // WHEN ( pins the clause. A bad expression is reported, and the next line still tries the
    // closing parenthesis regardless of r.
    r = OraGeneratedParserUtil.consumeTokens(b, 1, ORA_WHEN, ORA_LEFT_PAREN);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, OraExpressionParsing.value_expression(b, l + 1));
    r = p && OraGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // END | BEFORE | AFTER | declaration_extra_stop
  private static boolean trigger_declare_condition_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_declare_condition_0")) return false;
    boolean r;
    // Runs inside the negative lookahead of trigger_declare_condition, whose _NOT_ section rolls
    // back anything consumed here.
    r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_END);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_BEFORE);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_AFTER);
    if (!r) r = declaration_extra_stop(b, l + 1);
    return r;
  }

  static boolean trigger_declare_condition(PsiBuilder b, int l) { // @lookahead
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_declare_condition")) return false;
    // Negative lookahead that consumes nothing. It holds while the next token is not END, BEFORE,
    // AFTER or a declaration_extra_stop, and so marks where the declaration list must stop.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r;
    r = !trigger_declare_condition_0(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Reuses the compound trigger item list's parser, so both declaration lists behave the same at
   * that point.
   */
  static final GeneratedParserUtilBase.Parser trigger_declare_section_0_2_parser_ = OraDdlParsing.compound_trigger_item_list_0_2_parser_;
  /**
   * Each item of the FOLLOWS list is parsed as an SQL_TRIGGER_REFERENCE.
   */
  static final GeneratedParserUtilBase.Parser trigger_ref_parser_ = (b, l) -> OraGeneratedParserUtil.parseReference(b,
    l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);

  // declare_element items until trigger_declare_condition
  static boolean trigger_declare_section(PsiBuilder b, int l) {
    // Parses declare_element repeatedly while trigger_declare_condition holds. "<declaration>"
    // names the expected item in error messages.
    return OraGeneratedParserUtil.parseBlockBody(b, l + 1, OraPlParsing::declare_element,
      OraDdlParsing::trigger_declare_condition, trigger_declare_section_0_2_parser_, "<declaration>");
  }

  private static boolean trigger_alias_definition_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_alias_definition_0_0")) return false;
    PsiBuilder.Marker m;
    boolean r;
    m = OraGeneratedParserUtil.enter_section_(b);
    // At the completion position the check succeeds without any keyword, so parsing continues past
    // it there.
    r = OraGeneratedParserUtil.isCompletionHere(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_OLD);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_NEW);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_PARENT);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &(OLD|NEW|PARENT)
  private static boolean trigger_alias_definition_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_alias_definition_0")) return false;
    // _AND_ makes this a positive lookahead: OLD, NEW or PARENT is checked but left in place for
    // the rest of the alias definition.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _AND_);
    boolean r;
    r = trigger_alias_definition_0_0(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean trigger_alias_definition_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_alias_definition_2")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_AS);
    return true;
  }

  // block_statement semicolon |
  //   compound_trigger_block semicolon |
  //   CALL procedure_call_expression_strict
  static boolean trigger_body(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_body")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Order matters: a block statement is tried before a compound trigger block. Only the CALL
    // form has no trailing semicolon.
    r = trigger_body_0(b, l + 1);
    if (!r) r = trigger_body_1(b, l + 1);
    if (!r) r = trigger_body_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // block_statement semicolon
  private static boolean trigger_body_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_body_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = OraPlParsing.block_statement(b, l + 1);
    p = r;
    r = r && OraGeneratedParser.semicolon(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // compound_trigger_block semicolon
  private static boolean trigger_body_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_body_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = compound_trigger_block(b, l + 1);
    p = r;
    r = r && OraGeneratedParser.semicolon(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CALL procedure_call_expression_strict
  private static boolean trigger_body_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_body_2")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_CALL);
    p = r;
    r = r && OraPlParsing.procedure_call_expression_strict(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // builtin_type_element_base | ref_type_element | reference_type_element
  static boolean type_element_inner_other(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_element_inner_other")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<type>");
    boolean r;
    r = builtin_type_element_base(b, l + 1);
    if (!r) r = ref_type_element(b, l + 1);
    if (!r) r = reference_type_element(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean type_body_element_list_1_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_body_element_list_1_0_1_0")) return false;
    PsiBuilder.Marker m;
    boolean r;
    // Succeeds on END without consuming it. A separator directly before END therefore ends the
    // list cleanly, and END stays for the enclosing rule.
    m = OraGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_END);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &END | type_body_element
  private static boolean type_body_element_list_1_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_body_element_list_1_0_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = type_body_element_list_1_0_1_0(b, l + 1);
    if (!r) r = type_body_element(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (';'|',') (&END | type_body_element)
  private static boolean type_body_element_list_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_body_element_list_1_0")) return false;
    // The separator pins the iteration. After ; or , an element or END is expected, and its
    // absence is reported instead of undoing the separator.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = type_body_element_list_1_0_0(b, l + 1);
    p = r;
    r = r && type_body_element_list_1_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (';'|',')
  private static boolean type_body_element_list_1_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_body_element_list_1_0_0")) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_SEMICOLON);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_COMMA);
    return r;
  }

  // member_function_definition | map_order_func_declaration
  static boolean type_body_element(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_body_element")) return false;
    boolean r;
    r = member_function_definition(b, l + 1);
    if (!r) r = map_order_func_declaration(b, l + 1);
    return r;
  }

  // type_body_element ((';'|',') (&END | type_body_element))* ';'?
  static boolean type_body_element_list(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_body_element_list")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = type_body_element(b, l + 1);
    p = r;
    // Later separators and elements are still parsed after an error, and the trailing ';' is still
    // tried, so one bad element does not lose the rest of the list.
    r = r && OraGeneratedParserUtil.report_error_(b, type_body_element_list_1(b, l + 1));
    r = p && type_body_element_list_2(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ((';'|',') (&END | type_body_element))*
  private static boolean type_body_element_list_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_body_element_list_1")) return false;
    int c = OraGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!type_body_element_list_1_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeded without moving the builder, which would
      // otherwise repeat forever at the same position.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "type_body_element_list_1", c)) break;
      c = OraGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ';'?
  private static boolean type_body_element_list_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_body_element_list_2")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_SEMICOLON);
    return true;
  }

  // builtin_type_element_with_length | type_element_inner_other
  public static boolean type_element(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_element")) return false;
    // _COLLAPSE_ lets the ORA_TYPE_ELEMENT wrapper merge with a matching inner node instead of
    // nesting a second node of the same span.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, ORA_TYPE_ELEMENT, "<type>");
    boolean r;
    // The form with a required length is tried first. type_element_opt_length differs only in
    // allowing the length to be absent.
    r = builtin_type_element_with_length(b, l + 1);
    if (!r) r = type_element_inner_other(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean type_element_opt_length(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_element_opt_length")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<type>");
    boolean r;
    r = builtin_type_element_with_opt_length(b, l + 1);
    if (!r) r = type_element_inner_other(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean type_element_plist(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_element_plist")) return false;
    // Requires an opening parenthesis. Otherwise it fails at once with "<type>" as the expected
    // item, before any marker is made.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<type>", ORA_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<type>");
    boolean r;
    r = OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::type_element_opt_length);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  // Parses UNDER followed by a type reference into an ORA_TYPE_INHERITS_CLAUSE node. UNDER alone
  // commits the clause, so a missing type name is reported as an error inside the node instead of
  // making the rule fail.
  public static boolean type_inherits_clause(PsiBuilder builder, int level) {
    // Every rule first checks the nesting depth, so deeply nested input fails here instead of
    // overflowing the stack.
    if (!recursion_guard_(builder, level, "type_inherits_clause")) return false;
    // Cheap lookahead: without UNDER the rule returns false before any marker is created.
    if (!nextTokenIs(builder, ORA_UNDER)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_TYPE_INHERITS_CLAUSE, null);
    result = consumeToken(builder, ORA_UNDER);
    pinned = result;
    result = result && parseReference(builder, level + 1, SQL_TYPE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    // Once pinned, the rule reports success even when the reference failed, so callers do not try
    // other alternatives over the consumed UNDER.
    return result || pinned;
  }

  // Not pinned: all required parts must match. On any failure exit_section_ rolls the builder
  // back, so the caller can try another alternative from the same position.
  static boolean undo_tablespace(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "undo_tablespace")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = undo_tablespace_0(builder, level + 1);
    // Pin 0 means UNDO and TABLESPACE must both match; a lone UNDO makes the whole rule fail.
    result = result && consumeTokens(builder, 0, ORA_UNDO, ORA_TABLESPACE);
    result = result && parseReference(builder, level + 1, SQL_TABLESPACE_REFERENCE);
    // The trailing TABLESPACE datafile list is optional, so this step always succeeds once the
    // reference has parsed.
    result = result && undo_tablespace_4(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // [BIGFILE | SMALLFILE]
  private static boolean undo_tablespace_0(PsiBuilder builder, int level) {
    // Optional wrapper: the result of the inner rule is ignored and true is returned, so an absent
    // BIGFILE or SMALLFILE never fails the sequence.
    if (!recursion_guard_(builder, level, "undo_tablespace_0")) return false;
    undo_tablespace_0_0(builder, level + 1);
    return true;
  }

  // BIGFILE | SMALLFILE
  private static boolean undo_tablespace_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "undo_tablespace_0_0")) return false;
    boolean result;
    result = consumeToken(builder, ORA_BIGFILE);
    if (!result) result = consumeToken(builder, ORA_SMALLFILE);
    return result;
  }

  // [TABLESPACE datafile_spec_list]
  private static boolean undo_tablespace_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "undo_tablespace_4")) return false;
    undo_tablespace_4_0(builder, level + 1);
    return true;
  }

  // TABLESPACE datafile_spec_list
  private static boolean undo_tablespace_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "undo_tablespace_4_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_TABLESPACE);
    result = result && datafile_spec_list(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // All three parts are optional and each wrapper returns true, so this rule matches empty input
  // and only fails on the depth guard.
  static boolean undo_tablespace_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "undo_tablespace_tail")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = undo_tablespace_tail_0(builder, level + 1);
    result = result && undo_tablespace_tail_1(builder, level + 1);
    result = result && undo_tablespace_tail_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // [ datafile_spec_clause ]
  private static boolean undo_tablespace_tail_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "undo_tablespace_tail_0")) return false;
    datafile_spec_clause(builder, level + 1);
    return true;
  }

  // [ extent_management_clause ]
  private static boolean undo_tablespace_tail_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "undo_tablespace_tail_1")) return false;
    extent_management_clause(builder, level + 1);
    return true;
  }

  // [tablespace_retention_clause]
  private static boolean undo_tablespace_tail_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "undo_tablespace_tail_2")) return false;
    tablespace_retention_clause(builder, level + 1);
    return true;
  }

  // constraint_name UNIQUE column_list [constraint_state]
  public static boolean unique_constraint_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "unique_constraint_definition")) return false;
    // The fast check admits only CONSTRAINT or UNIQUE as the first token, so whatever
    // constraint_name accepts must start with CONSTRAINT or match nothing. "<constraint>" is the
    // text shown as expected in the error.
    if (!nextTokenIs(builder, "<constraint>", ORA_CONSTRAINT, ORA_UNIQUE)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    result = constraint_name(builder, level + 1);
    result = result && consumeToken(builder, ORA_UNIQUE);
    // The pin falls after UNIQUE: until then a mismatch fails quietly, and after it the node is
    // kept even if the column list is broken.
    pinned = result;
    // A bad column list is recorded as an error without stopping the parse.
    result = result && report_error_(builder, OraGeneratedParser.column_list_as_ref_list(builder, level + 1));
    // The optional state is parsed before "&& result" is evaluated, so constraint_state is still
    // tried after a failed column list.
    result = pinned && unique_constraint_definition_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [constraint_state]
  private static boolean unique_constraint_definition_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "unique_constraint_definition_3")) return false;
    constraint_state(builder, level + 1);
    return true;
  }

  /*
      default_tablespace_clause
      | TEMPORARY TABLESPACE { tablespace_name | tablespace_group_name }
      | QUOTA { quota_size | UNLIMITED } ON tablespace_name
      | PROFILE profile_name | PASSWORD EXPIRE | ACCOUNT { LOCK | UNLOCK } | ENABLE EDITIONS
  */
  public static boolean user_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_option")) return false;
    boolean result;
    // Alternatives are tried in order and the first match wins. Nothing is pinned, so a failed
    // option leaves no node, and "<user option>" names the expectation in the error.
    Marker marker = enter_section_(builder, level, _NONE_, ORA_USER_OPTION, "<user option>");
    result = OraDdl2Parsing.default_tablespace_clause(builder, level + 1);
    if (!result) result = user_option_1(builder, level + 1);
    if (!result) result = user_option_2(builder, level + 1);
    if (!result) result = user_option_3(builder, level + 1);
    // parseTokens rolls back on a partial match, so PASSWORD without EXPIRE consumes nothing and
    // the remaining alternatives start from the same token.
    if (!result) result = parseTokens(builder, 0, ORA_PASSWORD, ORA_EXPIRE);
    if (!result) result = user_option_5(builder, level + 1);
    // Same rollback rule: ENABLE without EDITIONS leaves the input untouched.
    if (!result) result = parseTokens(builder, 0, ORA_ENABLE, ORA_EDITIONS);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // TEMPORARY TABLESPACE {tablespace_name | tablespace_group_name}
  private static boolean user_option_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_option_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeTokens(builder, 0, ORA_TEMPORARY, ORA_TABLESPACE);
    result = result && user_option_1_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // {tablespace_name | tablespace_group_name}
  private static boolean user_option_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_option_1_2")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = parseReference(builder, level + 1, SQL_TABLESPACE_REFERENCE);
    // A plain name is taken as a tablespace reference first. tablespace_group_name is reached only
    // when that reference fails to parse.
    if (!result) result = tablespace_group_name(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // QUOTA { quota_size | UNLIMITED } ON tablespace_name
  private static boolean user_option_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_option_2")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_QUOTA);
    result = result && user_option_2_1(builder, level + 1);
    result = result && consumeToken(builder, ORA_ON);
    result = result && parseReference(builder, level + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // quota_size | UNLIMITED
  private static boolean user_option_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_option_2_1")) return false;
    boolean result;
    // A size is tried before UNLIMITED. Either one must be followed by ON and a tablespace
    // reference.
    result = OraDdl2Parsing.size_with_measure(builder, level + 1);
    if (!result) result = consumeToken(builder, ORA_UNLIMITED);
    return result;
  }

  // profile_clause: PROFILE profile_name
  private static boolean user_option_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_option_3")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_PROFILE);
    result = result && parseReference(builder, level + 1, SQL_PROFILE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ACCOUNT 	{ LOCK | UNLOCK }
  private static boolean user_option_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_option_5")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_ACCOUNT);
    result = result && user_option_5_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // LOCK | UNLOCK
  private static boolean user_option_5_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_option_5_1")) return false;
    boolean result;
    result = consumeToken(builder, ORA_LOCK);
    if (!result) result = consumeToken(builder, ORA_UNLOCK);
    return result;
  }

  // USER_TABLESPACES = tablespace_id|character_string[,tablespace_id|character_string]...
  static boolean user_tablespaces_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_tablespaces_clause")) return false;
    if (!nextTokenIs(builder, ORA_USER_TABLESPACES)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pin 1 commits after USER_TABLESPACES, so a missing "=" is reported as an error rather than
    // failing the clause.
    result = consumeTokens(builder, 1, ORA_USER_TABLESPACES, ORA_OP_EQ);
    pinned = result;
    result = result && user_tablespaces_clause_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // NONE
  // | ALL [EXCEPT tablespace_id|character_string[,tablespace_id|character_string]...]
  // | tablespace_id|character_string[,tablespace_id|character_string]...
  private static boolean user_tablespaces_clause_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_tablespaces_clause_2")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // NONE and ALL are checked before the generic string list. The first alternative that succeeds
    // is kept.
    result = consumeToken(builder, ORA_NONE);
    // ALL pins its section, so once ALL is consumed this alternative succeeds even with a broken
    // EXCEPT list, and the list alternative is never tried on it.
    if (!result) result = user_tablespaces_clause_2_1(builder, level + 1);
    if (!result) result = OraGeneratedParser.p_list(builder, level + 1, OraDdl2Parsing.string_parser_);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ALL [EXCEPT tablespace_id|character_string[,tablespace_id|character_string]...]
  private static boolean user_tablespaces_clause_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_tablespaces_clause_2_1")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ORA_ALL);
    pinned = result;
    result = result && user_tablespaces_clause_2_1_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [EXCEPT tablespace_id|character_string[,tablespace_id|character_string]...]
  private static boolean user_tablespaces_clause_2_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_tablespaces_clause_2_1_1")) return false;
    // EXCEPT and its list are optional; plain ALL is complete.
    user_tablespaces_clause_2_1_1_0(builder, level + 1);
    return true;
  }

  // EXCEPT tablespace_id|character_string[,tablespace_id|character_string]...
  private static boolean user_tablespaces_clause_2_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_tablespaces_clause_2_1_1_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    // EXCEPT pins, so EXCEPT with no valid list is reported inside the clause instead of being
    // backed out.
    result = consumeToken(builder, ORA_EXCEPT);
    pinned = result;
    result = result && OraGeneratedParser.p_list(builder, level + 1, OraDdl2Parsing.string_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // USING function
  public static boolean using_function_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "using_function_clause")) return false;
    if (!nextTokenIs(builder, ORA_USING)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_USING_FUNCTION_CLAUSE, null);
    result = consumeToken(builder, ORA_USING);
    pinned = result;
    result = result && parseReference(builder, level + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // USING type_name [array_DML_clause]
  static boolean using_type_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "using_type_clause")) return false;
    if (!nextTokenIs(builder, ORA_USING)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ORA_USING);
    pinned = result;
    // After USING the type reference is required but recoverable: a missing name is reported and
    // parsing continues with the optional array DML part.
    result = result && report_error_(builder, parseReference(builder, level + 1, SQL_TYPE_REFERENCE));
    result = pinned && using_type_clause_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [array_DML_clause]
  private static boolean using_type_clause_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "using_type_clause_2")) return false;
    array_dml_clause_part(builder, level + 1);
    return true;
  }

  // VARCHAR2[char_length_definition]
  static boolean varchar_type(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "varchar_type")) return false;
    if (!nextTokenIs(builder, ORA_VARCHAR2)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_VARCHAR2);
    result = result && varchar_type_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // char_length_definition?
  private static boolean varchar_type_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "varchar_type_1")) return false;
    char_length_definition(builder, level + 1);
    return true;
  }

  // VARRAY column substitutable_column_clause [varray_storage_clause]
  static boolean varray_col_properties(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "varray_col_properties")) return false;
    if (!nextTokenIs(builder, ORA_VARRAY)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_VARRAY);
    result = result && parseReference(builder, level + 1, SQL_COLUMN_SHORT_REFERENCE);
    result = result && substitutable_column_clause(builder, level + 1);
    result = result && varray_col_properties_3(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // varray_storage_clause?
  private static boolean varray_col_properties_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "varray_col_properties_3")) return false;
    varray_storage_clause(builder, level + 1);
    return true;
  }

  // STORE AS [SECUREFILE | BASICFILE] LOB identifier [(lob_storage_parameters)]
  static boolean varray_storage_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "varray_storage_clause")) return false;
    if (!nextTokenIs(builder, ORA_STORE)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    // STORE alone commits the clause (pin 1); AS and every later part are then reported as errors
    // when absent rather than undoing the clause.
    result = consumeTokens(builder, 1, ORA_STORE, ORA_AS);
    pinned = result;
    result = result && report_error_(builder, varray_storage_clause_2(builder, level + 1));
    // Each required part after the pin is evaluated before "&& result", so parsing continues past
    // a missing LOB or identifier and each gap gets its own error.
    result = pinned && report_error_(builder, consumeToken(builder, ORA_LOB)) && result;
    result = pinned && report_error_(builder, parseIdentifier(builder, level + 1)) && result;
    result = pinned && varray_storage_clause_5(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [SECUREFILE | BASICFILE]
  private static boolean varray_storage_clause_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "varray_storage_clause_2")) return false;
    varray_storage_clause_2_0(builder, level + 1);
    return true;
  }

  // SECUREFILE | BASICFILE
  private static boolean varray_storage_clause_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "varray_storage_clause_2_0")) return false;
    boolean result;
    result = consumeToken(builder, ORA_SECUREFILE);
    if (!result) result = consumeToken(builder, ORA_BASICFILE);
    return result;
  }

  // [ (lob_storage_parameters)]
  private static boolean varray_storage_clause_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "varray_storage_clause_5")) return false;
    varray_storage_clause_5_0(builder, level + 1);
    return true;
  }

  // (lob_storage_parameters)
  private static boolean varray_storage_clause_5_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "varray_storage_clause_5_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // The parenthesised parameters parse as a unit: without the closing paren the section rolls
    // back and the optional wrapper still returns true.
    result = consumeToken(builder, ORA_LEFT_PAREN);
    result = result && lob_storage_parameters(builder, level + 1);
    result = result && consumeToken(builder, ORA_RIGHT_PAREN);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (alias, ...)
  public static boolean view_column_alias_list(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "view_column_alias_list")) return false;
    // Only an opening paren can start the alias list, so other tokens fail without creating a
    // marker.
    if (!nextTokenIs(builder, ORA_LEFT_PAREN)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // p_list parses the comma-separated, parenthesised elements. The node type is given at exit,
    // so only a successful list becomes ORA_COLUMN_ALIAS_LIST.
    result = OraGeneratedParser.p_list(builder, level + 1, OraDdlParsing::view_element);
    exit_section_(builder, marker, ORA_COLUMN_ALIAS_LIST, result);
    return result;
  }

  // table_constraint | column_alias_definition
  static boolean view_element(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "view_element")) return false;
    boolean result;
    // A table constraint is tried before a column alias, so an element that parses as a constraint
    // is never read as an alias.
    result = table_constraint(builder, level + 1);
    if (!result) result = column_alias_definition(builder, level + 1);
    return result;
  }
  public static boolean view_query_clause(PsiBuilder b, int l) {
    // Every rule starts with this guard, and every nested call passes l + 1. Input nested too
    // deeply makes the rule fail instead of recursing further.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "view_query_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_AS)) return false;
    boolean r, p;
    // The section carries ORA_AS_QUERY_CLAUSE, so a successful parse wraps AS and the query in one
    // node.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_AS_QUERY_CLAUSE, null);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AS);
    // Pinned on AS. Once AS is consumed the node is kept even if the query fails, and the rule
    // still returns true, so callers do not backtrack past AS.
    p = r;// pin = 1
    r = r && OraDmlParsing.any_query_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // visible | invisible
  public static boolean visibility_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "visibility_clause")) return false;
    // Cheap lookahead before opening a marker. When neither keyword is next, the label is the
    // expected text for the error.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<visibility clause>", OraTypes.ORA_INVISIBLE, OraTypes.ORA_VISIBLE)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_VISIBILITY_CLAUSE, "<visibility clause>");
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_VISIBLE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INVISIBLE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // without | with
  static boolean with_without(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "with_without")) return false;
    // No marker is opened because each alternative is a single token, so nothing needs rolling
    // back.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_WITH, OraTypes.ORA_WITHOUT)) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WITHOUT);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WITH);
    return r;
  }

  /* ********************************************************** */
  // of XMLTYPE ( "(" object_properties ")" )? ( XMLTYPE xmltype_storage )? xmlschema_spec? xmltype_virtual_columns? object_table_tail?
  static boolean xmltype_table(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_OF)) return false;
    boolean r;
    // An unpinned plain section. If OF XMLTYPE is not matched, the marker rolls back and the
    // caller sees no tokens consumed.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_OF, OraTypes.ORA_XMLTYPE);
    // Steps 2 to 6 are optional wrappers that return true even when their content is absent, so
    // only OF XMLTYPE (or the recursion guard) can make this rule fail.
    r = r && xmltype_table_2(b, l + 1);
    r = r && xmltype_table_3(b, l + 1);
    r = r && xmltype_table_4(b, l + 1);
    r = r && xmltype_table_5(b, l + 1);
    r = r && xmltype_table_6(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( "(" object_properties ")" )?
  private static boolean xmltype_table_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_2")) return false;
    xmltype_table_2_0(b, l + 1);
    return true;
  }

  // "(" object_properties ")"
  private static boolean xmltype_table_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_2_0")) return false;
    boolean r;
    // Unpinned, so "(" followed by bad properties or a missing ")" rolls back to before "(". The
    // optional wrapper still succeeds and leaves "(" for the later parts.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && OraDdl2Parsing.object_properties(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( XMLTYPE xmltype_storage )?
  private static boolean xmltype_table_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_3")) return false;
    xmltype_table_3_0(b, l + 1);
    return true;
  }

  // XMLTYPE xmltype_storage
  private static boolean xmltype_table_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_3_0")) return false;
    boolean r;
    // A lone XMLTYPE without a valid storage clause is rolled back, not kept half-parsed.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_XMLTYPE);
    r = r && OraDdl2Parsing.xmltype_storage(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // xmlschema_spec?
  private static boolean xmltype_table_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_4")) return false;
    OraDdl2Parsing.xmlschema_spec(b, l + 1);
    return true;
  }

  // xmltype_virtual_columns?
  private static boolean xmltype_table_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_5")) return false;
    xmltype_virtual_columns(b, l + 1);
    return true;
  }

  // object_table_tail?
  private static boolean xmltype_table_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_6")) return false;
    object_table_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // of XMLTYPE xmlschema_spec? WITH OBJECT (id | IDENTIFIER) (DEFAULT | value_paren_expression)
  public static boolean xmltype_view_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_view_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_OF)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_XMLTYPE_VIEW_CLAUSE, null);
    // Pinned once both OF and XMLTYPE are matched. From then on the clause node is kept whatever
    // follows.
    r = OraGeneratedParserUtil.consumeTokens(b, 2, OraTypes.ORA_OF, OraTypes.ORA_XMLTYPE);
    p = r; // pin = 2
    r = r && OraGeneratedParserUtil.report_error_(b, xmltype_view_clause_2(b, l + 1));
    // Written as p && ... && r, each later step runs whenever the clause is pinned, even after an
    // earlier step failed. r only records whether every step succeeded, so one bad part does not
    // hide errors in the rest.
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeTokens(b, -1, OraTypes.ORA_WITH, OraTypes.ORA_OBJECT)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, xmltype_view_clause_5(b, l + 1)) && r;
    r = p && xmltype_view_clause_6(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // xmlschema_spec?
  private static boolean xmltype_view_clause_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_view_clause_2")) return false;
    OraDdl2Parsing.xmlschema_spec(b, l + 1);
    return true;
  }

  // id | IDENTIFIER
  private static boolean xmltype_view_clause_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_view_clause_5")) return false;
    boolean r;
    // ID is tried before IDENTIFIER. The first token that matches wins.
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ID);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_IDENTIFIER);
    return r;
  }

  // DEFAULT | value_paren_expression
  private static boolean xmltype_view_clause_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_view_clause_6")) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEFAULT);
    if (!r) r = OraExpressionParsing.value_paren_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // virtual columns xmlvirtual_column_definition list
  static boolean xmltype_virtual_columns(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_virtual_columns")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_VIRTUAL)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_VIRTUAL, OraTypes.ORA_COLUMNS);
    // p_list gets a method reference, so each element is parsed by xmlvirtual_column_definition.
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::xmlvirtual_column_definition);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // id as "(" value_expression ")"
  public static boolean xmlvirtual_column_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmlvirtual_column_definition")) return false;
    boolean r;
    // No leading-token check here, because the rule starts with parseIdentifier, not a fixed
    // keyword.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_COLUMN_DEFINITION, "<xmlvirtual column definition>");
    r = OraGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_AS, OraTypes.ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    // Unpinned, so a definition missing AS, the parentheses or the expression drops its whole
    // ORA_COLUMN_DEFINITION node.
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // pctfree n
  // | pctused n
  // | cache | nocache
  static boolean zonemap_alterable_attribute(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_alterable_attribute")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in order. The keyword branches are pinned, so PCTFREE or PCTUSED
    // without a number is kept with an error and does not fall through to CACHE or NOCACHE.
    r = zonemap_alterable_attribute_0(b, l + 1);
    if (!r) r = zonemap_alterable_attribute_1(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CACHE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOCACHE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // pctfree n
  private static boolean zonemap_alterable_attribute_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_alterable_attribute_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PCTFREE);
    // Pinned on PCTFREE. A missing number is reported inside this branch, and the branch still
    // returns true.
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // pctused n
  private static boolean zonemap_alterable_attribute_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_alterable_attribute_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PCTUSED);
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // tablespace tablespace_reference
  // | scale n
  // | zonemap_alterable_attribute
  static boolean zonemap_attribute(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_attribute")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // TABLESPACE and SCALE are tried before the alterable attributes. Each of them is pinned on
    // its keyword in the same way.
    r = zonemap_attribute_0(b, l + 1);
    if (!r) r = zonemap_attribute_1(b, l + 1);
    if (!r) r = zonemap_alterable_attribute(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // tablespace tablespace_reference
  private static boolean zonemap_attribute_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_attribute_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TABLESPACE);
    p = r; // pin = 1
    // The tablespace name is parsed as a reference node, not as a bare identifier.
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // scale n
  private static boolean zonemap_attribute_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_attribute_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SCALE);
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WITH MATERIALIZED ZONEMAP LEFT_PAREN zonemap_reference RIGHT_PAREN
  // | WITHOUT MATERIALIZED ZONEMAP
  static boolean zonemap_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_WITH, OraTypes.ORA_WITHOUT)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // The WITH branch is unpinned. When it fails part way, it rolls back fully before the WITHOUT
    // sequence is tried.
    r = zonemap_clause_0(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_WITHOUT, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_ZONEMAP);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WITH MATERIALIZED ZONEMAP LEFT_PAREN zonemap_reference RIGHT_PAREN
  private static boolean zonemap_clause_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_clause_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_WITH, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_ZONEMAP, OraTypes.ORA_LEFT_PAREN);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_ZONEMAP_REFERENCE);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REFRESH (FAST | COMPLETE | FORCE)? (ON (DEMAND | COMMIT | DATA MOVEMENT | LOAD (DATA MOVEMENT)?))?
  public static boolean zonemap_refresh_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_REFRESH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_ZONEMAP_REFRESH_CLAUSE, null);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REFRESH);
    p = r; // pin = 1
    // After REFRESH is pinned, the refresh mode and the ON part are both attempted even if one
    // fails. Both are optional, so only errors inside them clear r.
    r = r && OraGeneratedParserUtil.report_error_(b, zonemap_refresh_clause_1(b, l + 1));
    r = p && zonemap_refresh_clause_2(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FAST | COMPLETE | FORCE)?
  private static boolean zonemap_refresh_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_1")) return false;
    zonemap_refresh_clause_1_0(b, l + 1);
    return true;
  }

  // FAST | COMPLETE | FORCE
  private static boolean zonemap_refresh_clause_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_1_0")) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FAST);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPLETE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FORCE);
    return r;
  }

  // (ON (DEMAND | COMMIT | DATA MOVEMENT | LOAD (DATA MOVEMENT)?))?
  private static boolean zonemap_refresh_clause_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_2")) return false;
    zonemap_refresh_clause_2_0(b, l + 1);
    return true;
  }

  // ON (DEMAND | COMMIT | DATA MOVEMENT | LOAD (DATA MOVEMENT)?)
  private static boolean zonemap_refresh_clause_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ON);
    // Pinned on ON, so ON with no valid event is kept as an error. The optional wrapper above does
    // not roll it back.
    p = r; // pin = 1
    r = r && zonemap_refresh_clause_2_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEMAND | COMMIT | DATA MOVEMENT | LOAD (DATA MOVEMENT)?
  private static boolean zonemap_refresh_clause_2_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_2_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEMAND);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMIT);
    // With pin 1, once DATA is matched the alternative is committed, and a missing MOVEMENT is
    // reported rather than backtracked.
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 1, OraTypes.ORA_DATA, OraTypes.ORA_MOVEMENT);
    if (!r) r = zonemap_refresh_clause_2_0_1_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LOAD (DATA MOVEMENT)?
  private static boolean zonemap_refresh_clause_2_0_1_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_2_0_1_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOAD);
    // Pinned on LOAD, so LOAD alone is complete. The trailing DATA MOVEMENT is optional.
    p = r; // pin = 1
    r = r && zonemap_refresh_clause_2_0_1_3_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DATA MOVEMENT)?
  private static boolean zonemap_refresh_clause_2_0_1_3_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_2_0_1_3_1")) return false;
    // The result is ignored, because the pair is optional. A DATA without MOVEMENT is still
    // reported through the pin.
    OraGeneratedParserUtil.parseTokens(b, 1, OraTypes.ORA_DATA, OraTypes.ORA_MOVEMENT);
    return true;
  }
}
