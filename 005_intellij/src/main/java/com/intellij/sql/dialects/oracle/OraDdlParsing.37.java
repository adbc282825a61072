package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraDdlParsing {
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
}
