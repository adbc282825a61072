package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParser.column_list_as_ref_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.p_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraPlParsing.call_spec;
import static com.intellij.sql.dialects.oracle.OraPlParsing.function_body;
import static com.intellij.sql.dialects.oracle.OraPlParsing.function_property;
import static com.intellij.sql.dialects.oracle.OraPlParsing.parameter_list;
import static com.intellij.sql.dialects.oracle.OraPlParsing.returns_clause;
import static com.intellij.sql.dialects.oracle.OraPlParsing.type_element_in_pl;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings({ "SimplifiableIfStatement", "UnusedAssignment" })
public class OraDdlParsing {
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

}
