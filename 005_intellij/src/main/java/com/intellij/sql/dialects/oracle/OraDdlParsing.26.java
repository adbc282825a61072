package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {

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

}
