package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {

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

}
