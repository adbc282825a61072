package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

// Parsers for Oracle DROP statements, along with the dispatcher that tries each kind of DROP in turn.
public class OraDdlParsing {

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

}
