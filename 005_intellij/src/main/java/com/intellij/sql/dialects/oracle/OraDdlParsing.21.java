package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {

  // [NO] SALT
  private static boolean encryption_spec_3_0(PsiBuilder b, int l) {
    // recursion_guard_ returns false once nesting gets too deep, so runaway recursion on bad input
    // ends in a failed match instead of a stack overflow.
    if (!recursion_guard_(b, l, "encryption_spec_3_0")) return false;
    Marker m = enter_section_(b);
    // This always succeeds because NO is optional, so only SALT decides whether the section
    // matches or is rolled back.
    boolean r = encryption_spec_3_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_SALT);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NO]
  private static boolean encryption_spec_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_3_0_0")) return false;
    consumeToken(b, ORA_NO);
    return true;
  }

  // first element, then any number of elements each preceded by OR
  static boolean event_list(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _e) {
    if (!recursion_guard_(b, l, "event_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = _e.parse(b, l);
    boolean p = r;
    // event_list_1 always returns true, so once the first element matches the whole list counts as
    // parsed.
    r = r && event_list_1(b, l + 1, _e);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean event_list_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _e) {
    if (!recursion_guard_(b, l, "event_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!event_list_1_0(b, l + 1, _e)) break;
      // The loop stops if an iteration consumed nothing. Without this check, an element parser
      // that succeeds on empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "event_list_1", c)) break;
    }
    return true;
  }

  private static boolean event_list_1_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _e) {
    if (!recursion_guard_(b, l, "event_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Once OR is consumed the section is pinned. A missing element after it is reported, but the
    // loop still continues past the OR.
    boolean r = consumeToken(b, ORA_OR);
    boolean p = r;
    r = r && _e.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXTENT MANAGEMENT LOCAL [{AUTOALLOCATE | UNIFORM [SIZE size_clause]}]
  static boolean extent_management_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause")) return false;
    if (!nextTokenIs(b, ORA_EXTENT)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1, EXTENT alone commits this clause. A missing MANAGEMENT or LOCAL is reported as
    // an error rather than failing the match.
    boolean r = consumeTokens(b, 1, ORA_EXTENT, ORA_MANAGEMENT, ORA_LOCAL);
    boolean p = r; // pin = 1
    r = r && extent_management_clause_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean extent_management_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause_3")) return false;
    // The result is ignored because the AUTOALLOCATE/UNIFORM part is optional.
    extent_management_clause_3_0(b, l + 1);
    return true;
  }

  // {AUTOALLOCATE | UNIFORM [SIZE size_clause]}
  private static boolean extent_management_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_AUTOALLOCATE);
    if (!r) r = extent_management_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNIFORM [SIZE size_clause]
  private static boolean extent_management_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause_3_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_UNIFORM);
    r = r && extent_management_clause_3_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [SIZE size_clause]
  private static boolean extent_management_clause_3_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause_3_0_1_1")) return false;
    extent_management_clause_3_0_1_1_0(b, l + 1);
    return true;
  }

  // SIZE size_clause
  private static boolean extent_management_clause_3_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause_3_0_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_SIZE);
    // If SIZE is present but no size follows, only the SIZE part is rolled back, and UNIFORM on
    // its own still succeeds.
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * <pre>
   * external_table_clause ::=
   *     '(' external_table_clause_head ')' reject_limit_clause?;
   *</pre>
   * {@code (}<br/>
   * {@code [external_table_clause_head]}<br/>
   * {@code )}<br/>
   * {@code [reject_limit_clause]}<br/>
   */
  public static boolean external_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_EXTERNAL_TABLE_CLAUSE, null);
    boolean r = consumeToken(b, ORA_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && report_error_(b, external_table_clause_head(b, l + 1));
    // Once pinned, each later part is still attempted even if an earlier part failed. Errors are
    // reported, but parsing continues up to the closing parenthesis.
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && reject_limit_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [TYPE {ORACLE_LOADER | ORACLE_DATAPUMP}]
  //   external_data_properties
  static boolean external_table_clause_head(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_head")) return false;
    // The quick check admits only DEFAULT or TYPE as the first token. If external_data_properties
    // can start with any other token while TYPE is omitted, this check must be widened too.
    if (!nextTokenIs(b, "", ORA_DEFAULT, ORA_TYPE)) return false;
    Marker m = enter_section_(b);
    boolean r = external_table_clause_head_0(b, l + 1);
    r = r && OraDdl2Parsing.external_data_properties(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [TYPE {ORACLE_LOADER | ORACLE_DATAPUMP}]
  private static boolean external_table_clause_head_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_head_0")) return false;
    external_table_clause_head_0_0(b, l + 1);
    return true;
  }

  // TYPE {ORACLE_LOADER | ORACLE_DATAPUMP}
  private static boolean external_table_clause_head_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_head_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_TYPE);
    r = r && external_table_clause_head_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {ORACLE_LOADER | ORACLE_DATAPUMP}
  private static boolean external_table_clause_head_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_head_0_0_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_ORACLE_LOADER);
    if (!r) r = consumeToken(b, ORA_ORACLE_DATAPUMP);
    return r;
  }

  // FAILGROUP failgroup_name
  static boolean failgroup_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "failgroup_definition")) return false;
    if (!nextTokenIs(b, ORA_FAILGROUP)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_FAILGROUP);
    // The name is parsed as a failgroup reference, not a plain identifier, so it can resolve to a
    // failgroup.
    r = r && parseReference(b, l + 1, OraElementTypes.Extra.ORA_FAILGROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // FILE_NAME_CONVERT = {NONE | p_list(string, string)}
  static boolean file_name_convert(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_convert")) return false;
    if (!nextTokenIs(b, ORA_FILE_NAME_CONVERT)) return false;
    Marker m = enter_section_(b);
    // Pin 0 makes this all-or-nothing: FILE_NAME_CONVERT without = fails, and the marker rolls it
    // back.
    boolean r = consumeTokens(b, 0, ORA_FILE_NAME_CONVERT, ORA_OP_EQ);
    r = r && file_name_convert_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {NONE | p_list(string, string)}
  private static boolean file_name_convert_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_convert_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_NONE);
    // Each list element is a pair of strings separated by a comma.
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::file_name_convert_2_1_0);
    exit_section_(b, m, null, r);
    return r;
  }

  // string, string
  private static boolean file_name_convert_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_convert_2_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = parseString(b, l + 1);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * <pre>
   * filter_by_clause ::=
   *     FILTER BY comma_list column_ref;
   *</pre>
   * {@code [FILTER][BY]}<br/>
   * {@code [comma_list([column_ref])]}<br/>
   */
  public static boolean filter_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "filter_by_clause")) return false;
    if (!nextTokenIs(b, ORA_FILTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_FILTER_BY_CLAUSE, null);
    boolean r = consumeTokens(b, 1, ORA_FILTER, ORA_BY);
    boolean p = r; // pin = 1
    // After FILTER BY the clause is pinned, so an empty or malformed column list is reported
    // inside this node instead of dropping it.
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.column_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FLASHBACK {ON | OFF}
  static boolean flashback_mode_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_mode_clause")) return false;
    if (!nextTokenIs(b, ORA_FLASHBACK)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_FLASHBACK);
    boolean p = r; // pin = 1
    // After FLASHBACK, a missing ON or OFF is reported, but the clause still counts as parsed.
    r = r && flashback_mode_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // {ON | OFF}
  private static boolean flashback_mode_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_mode_clause_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_ON);
    if (!r) r = consumeToken(b, ORA_OFF);
    return r;
  }

  // FOR FAST REFRESH
  //   | FOR SYNCHRONOUS REFRESH USING log_group_name
  static boolean for_refresh_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_refresh_clause")) return false;
    if (!nextTokenIs(b, ORA_FOR)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_FOR);
    boolean p = r; // pin = 1
    r = r && for_refresh_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FAST REFRESH
  //   | SYNCHRONOUS REFRESH USING log_group_name
  private static boolean for_refresh_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_refresh_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens rolls back a partial FAST match, so the SYNCHRONOUS alternative starts from the
    // same token.
    r = parseTokens(b, 0, ORA_FAST, ORA_REFRESH);
    if (!r) r = for_refresh_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SYNCHRONOUS REFRESH USING log_group_name
  private static boolean for_refresh_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_refresh_clause_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, ORA_SYNCHRONOUS, ORA_REFRESH, ORA_USING);
    r = r && OraDdl2Parsing.log_group_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * <pre>
   * foreign_key_cascade_option ::=
   *     ON DELETE {CASCADE | SET NULL};
   *</pre>
   * {@code ([ON][DELETE]{[CASCADE]}<br/>
   * {| [set][null]})}<br/>
   */
  public static boolean foreign_key_cascade_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_cascade_option")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, ORA_ON, ORA_DELETE);
    r = r && foreign_key_cascade_option_2(b, l + 1);
    // The node gets its type only on success. If DELETE or the action is missing, ON is rolled
    // back and left for other rules.
    exit_section_(b, m, ORA_FOREIGN_KEY_CASCADE_OPTION, r);
    return r;
  }

  // {CASCADE | SET NULL}
  private static boolean foreign_key_cascade_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_cascade_option_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_CASCADE);
    // SET without NULL is rolled back instead of being consumed.
    if (!r) r = parseTokens(b, 0, ORA_SET, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * <pre>
   * foreign_key_definition ::=
   *     foreign_key_with_name column_list_as_ref_list foreign_key_references_clause foreign_key_options;
   *</pre>
   * {@code [foreign_key_with_name]}<br/>
   * {@code [column_list_as_ref_list]}<br/>
   * {@code [foreign_key_references_clause]}<br/>
   * {@code [foreign_key_options]}<br/>
   */
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition")) return false;
    // "<constraint>" is the label reported as expected when neither CONSTRAINT nor FOREIGN comes
    // next.
    if (!nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_FOREIGN)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean r = foreign_key_with_name(b, l + 1);
    boolean p = r; // pin = 1
    r = r && report_error_(b, OraGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && report_error_(b, foreign_key_references_clause(b, l + 1)) && r;
    // foreign_key_options always succeeds, since every part is optional. Options already consumed
    // by the references clause leave nothing here.
    r = p && foreign_key_options(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * {@code [foreign_key_cascade_option]}<br/>
   * {@code [constraint_state]}<br/>
   * {@code [constraint_state]}<br/>
   */
  static boolean foreign_key_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_options")) return false;
    Marker m = enter_section_(b);
    // The cascade option can come only first, and at most two constraint states may follow it.
    boolean r = foreign_key_options_0(b, l + 1);
    r = r && foreign_key_options_1(b, l + 1);
    r = r && foreign_key_options_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // foreign_key_cascade_option
  private static boolean foreign_key_options_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_options_0")) return false;
    foreign_key_cascade_option(b, l + 1);
    return true;
  }

  // constraint_state
  private static boolean foreign_key_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_options_1")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  // constraint_state
  private static boolean foreign_key_options_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_options_2")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /**
   * <pre>
   * foreign_key_references_clause ::=
   *     REFERENCES table_opt_column_list foreign_key_options;
   *</pre>
   * {@code [REFERENCES]}<br/>
   * {@code [table_opt_column_list]}<br/>
   * {@code [foreign_key_options]}<br/>
   */
  public static boolean foreign_key_references_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause")) return false;
    if (!nextTokenIs(b, ORA_REFERENCES)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_FOREIGN_KEY_REFERENCES_CLAUSE, null);
    boolean r = consumeToken(b, ORA_REFERENCES);
    boolean p = r; // pin = 1
    r = r && report_error_(b, OraGeneratedParser.table_opt_column_list(b, l + 1));
    // These options may also be parsed at the definition level. Whichever call comes first takes
    // them.
    r = p && foreign_key_options(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name_inner FOREIGN KEY
  //   | FOREIGN KEY
  static boolean foreign_key_with_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_with_name")) return false;
    if (!nextTokenIs(b, "", ORA_CONSTRAINT, ORA_FOREIGN)) return false;
    Marker m = enter_section_(b);
    boolean r = foreign_key_with_name_0(b, l + 1);
    // Both tokens are required, and a partial FOREIGN without KEY is rolled back.
    if (!r) r = parseTokens(b, 2, ORA_FOREIGN, ORA_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // constraint_name_inner FOREIGN KEY
  private static boolean foreign_key_with_name_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_with_name_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // If FOREIGN KEY does not follow the constraint name, this section rolls back, and the bare
    // FOREIGN KEY alternative is tried from the same position.
    boolean r = constraint_name_inner(b, l + 1);
    // With pin 1, FOREIGN commits the pair, so a missing KEY is reported rather than failing.
    r = r && consumeTokens(b, 1, ORA_FOREIGN, ORA_KEY);
    boolean p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
