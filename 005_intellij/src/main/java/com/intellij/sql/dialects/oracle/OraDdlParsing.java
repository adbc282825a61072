package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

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

}
