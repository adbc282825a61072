package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Each static method parses one grammar rule from builder b at depth l. It returns true when the
 * rule matched or was pinned, so r is often reassigned without being read.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraDdlParsing {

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

}
