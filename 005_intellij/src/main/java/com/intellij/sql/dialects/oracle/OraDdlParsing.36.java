package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {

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
    // The result of parseTokens is ignored, so this step never fails the FOR clause.
    parseTokens(b, 0, ORA_LOW, ORA_HIGH);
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

}
