package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Oracle DDL grammar rules. Each method parses one rule from builder b at nesting level l and
 * returns whether it matched. Helpers named with _N suffixes parse the Nth element of their parent
 * rule.
 */
public class OraDdlParsing {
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

}
