package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdlParsing {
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

}
