package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.oracle.OraElementTypes.Extra;

import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.set_default_tablespace_type_clause;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.size_with_measure;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.charset_ref;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.column_p_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraOtherParsing.identified_by_clause;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE;

public class OraDdlParsing {

  /**
   * Wraps database_event_clause one level deeper so event_list can call it once per list element.
   */
  static final GeneratedParserUtilBase.Parser database_event_list_0_0_parser_ = (b, l) -> database_event_clause(b, l + 1);

  //zonemap

  public static boolean create_zonemap_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_zonemap_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_ZONEMAP_STATEMENT, null);
    // All three keywords must match. Pin 3 reports an error if the match breaks off partway, and
    // the section counts as committed only once ZONEMAP has been consumed.
    r = consumeTokens(b, 3, ORA_CREATE, ORA_MATERIALIZED, ORA_ZONEMAP);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Extra.ORA_ZONEMAP_REFERENCE));
    // Once committed, every later part still runs even if an earlier one failed, so each missing
    // piece gets its own error. The r on the right keeps the first failure.
    r = p && report_error_(b, create_zonemap_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_zonemap_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_zonemap_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_zonemap_statement_7(b, l + 1)) && r;
    r = p && create_zonemap_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A committed statement returns true despite errors, so callers do not backtrack and try
    // another statement rule.
    return r || p;
  }

  // <column p list>
  private static boolean create_zonemap_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_zonemap_statement_4")) return false;
    column_p_list(b, l + 1);
    return true;
  }

  // <<zonemap attribute>>*
  private static boolean create_zonemap_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_zonemap_statement_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!zonemap_attribute(b, l + 1)) break;
      // Stops the loop if an attribute parse succeeded without consuming input. Otherwise an empty
      // match would repeat forever.
      if (!empty_element_parsed_guard_(b, "create_zonemap_statement_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // <zonemap refresh clause>
  private static boolean create_zonemap_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_zonemap_statement_6")) return false;
    zonemap_refresh_clause(b, l + 1);
    return true;
  }

  // ((ENABLE | DISABLE) PRUNING)?
  private static boolean create_zonemap_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_zonemap_statement_7")) return false;
    create_zonemap_statement_7_0(b, l + 1);
    return true;
  }

  // (ENABLE | DISABLE) PRUNING
  private static boolean create_zonemap_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_zonemap_statement_7_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = create_zonemap_statement_7_0_0(b, l + 1);
    p = r;
    // Committed on ENABLE or DISABLE, so a missing PRUNING is an error, not a silent skip of the
    // optional group.
    r = r && consumeToken(b, ORA_PRUNING);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // enable | disable
  private static boolean create_zonemap_statement_7_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_zonemap_statement_7_0_0")) return false;
    boolean p;
    p = consumeToken(b, ORA_ENABLE);
    if (!p) p = consumeToken(b, ORA_DISABLE);
    return p;
  }

  // <create zonemap on table clause> | <view query clause>
  private static boolean create_zonemap_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_zonemap_statement_8")) return false;
    boolean p;
    // The ON-table form is tried first. The view query clause is parsed only when that fails.
    p = create_zonemap_on_table_clause(b, l + 1);
    if (!p) p = view_query_clause(b, l + 1);
    return p;
  }

  /**
   * Matches CTXSYS.CONTEXT, with each part unquoted or in double quotes, and then parses it as an
   * indextype reference. The lookahead only decides that this branch applies.
   */
  static boolean ctxsys_context_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ctxsys_context_ref")) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = ctxsys_context_ref_0(b, l + 1);
    p = p && parseReference(b, l + 1, Extra.ORA_INDEXTYPE_REFERENCE);
    exit_section_(b, m, null, p);
    return p;
  }

  private static boolean ctxsys_context_ref_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ctxsys_context_ref_0")) return false;
    boolean p;
    // An _AND_ section is a lookahead: the builder is rolled back afterwards, so the tokens are
    // consumed only by parseReference.
    Marker m = enter_section_(b, l, _AND_);
    p = ctxsys_context_ref_0_0(b, l + 1);
    exit_section_(b, l, m, p, false, null);
    return p;
  }

  private static boolean ctxsys_context_ref_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ctxsys_context_ref_0_0")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = ctxsys_context_ref_0_0_0(b, l + 1);
    p = p && consumeToken(b, ORA_DOT);
    p = p && ctxsys_context_ref_0_0_2(b, l + 1);
    p = p && ctxsys_context_ref_0_0_3(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  private static boolean ctxsys_context_ref_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ctxsys_context_ref_0_0_0")) return false;
    boolean p;
    // Compares the token text directly, so each spelling is listed on its own.
    p = consumeTokenFast(b, "CTXSYS");
    if (!p) p = consumeTokenFast(b, "\"CTXSYS\"");
    return p;
  }

  private static boolean ctxsys_context_ref_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ctxsys_context_ref_0_0_2")) return false;
    boolean p;
    p = consumeTokenFast(b, "CONTEXT");
    if (!p) p = consumeTokenFast(b, "\"CONTEXT\"");
    return p;
  }

  private static boolean ctxsys_context_ref_0_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ctxsys_context_ref_0_0_3")) return false;
    boolean p;
    // A _NOT_ section succeeds only when the next token is not a dot. This rejects longer paths
    // such as CTXSYS.CONTEXT.X, and nothing is consumed.
    Marker m = enter_section_(b, l, _NOT_);
    p = !consumeTokenFast(b, ORA_DOT);
    exit_section_(b, l, m, p, false, null);
    return p;
  }

  //database events and options

  public static boolean database_event_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_event_clause")) return false;
    boolean r;
    // Both keyword groups produce the same element type. The quoted name appears in "expected"
    // error messages.
    Marker m = enter_section_(b, l, _NONE_, ORA_TRIGGER_EVENT_CLAUSE, "<database event clause>");
    r = database_event_clause_0(b, l + 1);
    if (!r) r = database_event_clause_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // STARTUP | LOGON | DB_ROLE_CHANGE | SERVERERROR
  private static boolean database_event_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_event_clause_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_STARTUP);
    if (!r) r = consumeToken(b, ORA_LOGON);
    if (!r) r = consumeToken(b, ORA_DB_ROLE_CHANGE);
    if (!r) r = consumeToken(b, ORA_SERVERERROR);
    return r;
  }

  // SHUTDOWN | LOGOFF
  private static boolean database_event_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_event_clause_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_SHUTDOWN);
    if (!r) r = consumeToken(b, ORA_LOGOFF);
    return r;
  }

  static boolean database_event_list(PsiBuilder b, int l) {
    return event_list(b, l + 1, database_event_list_0_0_parser_);
  }

  // database_logging_clauses
  static boolean database_logging_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_logging_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = logfile_clause(b, l + 1);
    if (!r) r = database_logging_clauses_1(b, l + 1);
    if (!r) r = database_logging_clauses_2(b, l + 1);
    if (!r) r = database_logging_clauses_3(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ARCHIVELOG);
    if (!r) r = consumeToken(b, ORA_NOARCHIVELOG);
    // Both FORCE and LOGGING are required. Pin 0 means no commit, so FORCE alone fails and is
    // rolled back.
    if (!r) r = parseTokens(b, 0, ORA_FORCE, ORA_LOGGING);
    exit_section_(b, m, null, r);
    return r;
  }

  //MAXLOGFILES <unsigned int with measure>
  private static boolean database_logging_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_logging_clauses_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MAXLOGFILES);
    // No pin here: a keyword without a number fails as a whole and is rolled back. The
    // MAXDATAFILES and MAXINSTANCES options instead commit on the keyword and report the missing
    // number.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //MAXLOGMEMBERS <unsigned int with measure>
  private static boolean database_logging_clauses_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_logging_clauses_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MAXLOGMEMBERS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //MAXLOGHISTORY <unsigned int with measure>
  private static boolean database_logging_clauses_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_logging_clauses_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MAXLOGHISTORY);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USER (SYSTEM | SYS) IDENTIFIED BY <unquoted dba password> |
  // CONTROLFILE REUSE |
  // MAXDATAFILES <unsigned int with measure> |
  // MAXINSTANCES <unsigned int with measure> |
  // CHARACTER SET <charset ref> |
  // NATIONAL CHARACTER SET <charset ref> |
  // set_default_tablespace_type_clause |
  // database_logging_clauses |
  // <tablespace clauses> |
  // <set time zone clause> |
  // (BIGFILE | SMALLFILE)? USER_DATA TABLESPACE <tablespace ref> DATAFILE <datafile_tempfile_spec list> |
  // enable_pluggable_database
  static boolean database_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first success wins. CHARACTER SET and NATIONAL
    // CHARACTER SET start with different keywords, so their order does not matter.
    r = database_option_0(b, l + 1);
    // Pin 1 commits after CONTROLFILE, so a missing REUSE is reported instead of falling through
    // to the later options.
    if (!r) r = parseTokens(b, 1, ORA_CONTROLFILE, ORA_REUSE);
    if (!r) r = database_option_2(b, l + 1);
    if (!r) r = database_option_3(b, l + 1);
    if (!r) r = database_option_4(b, l + 1);
    if (!r) r = database_option_5(b, l + 1);
    if (!r) r = set_default_tablespace_type_clause(b, l + 1);
    if (!r) r = database_logging_clauses(b, l + 1);
    if (!r) r = tablespace_clauses(b, l + 1);
    if (!r) r = set_time_zone_clause(b, l + 1);
    if (!r) r = database_option_10(b, l + 1);
    if (!r) r = enable_pluggable_database(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USER (SYSTEM | SYS) IDENTIFIED BY <unquoted dba password>
  private static boolean database_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_USER);
    p = r;
    // Committed on USER. A missing SYSTEM or SYS is reported, and identified_by_clause is still
    // attempted.
    r = r && report_error_(b, database_option_0_1(b, l + 1));
    r = p && identified_by_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SYSTEM | SYS
  private static boolean database_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_0_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_SYSTEM);
    if (!r) r = consumeToken(b, ORA_SYS);
    return r;
  }

  // MAXDATAFILES <unsigned int with measure>
  private static boolean database_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_MAXDATAFILES);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAXINSTANCES <unsigned int with measure>
  private static boolean database_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_MAXINSTANCES);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHARACTER SET <charset ref>
  private static boolean database_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_CHARACTER, ORA_SET);
    p = r;
    r = r && charset_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NATIONAL CHARACTER SET <charset ref>
  private static boolean database_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_NATIONAL, ORA_CHARACTER, ORA_SET);
    p = r;
    r = r && charset_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (BIGFILE | SMALLFILE)? USER_DATA TABLESPACE <tablespace ref> DATAFILE <datafile_tempfile_spec list>
  private static boolean database_option_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The optional BIGFILE or SMALLFILE always succeeds, so r depends only on the keywords that
    // follow.
    r = database_option_10_0(b, l + 1);
    r = r && consumeTokens(b, 1, ORA_USER_DATA, ORA_TABLESPACE);
    // Commits only after both USER_DATA and TABLESPACE have matched. Before that, a failure rolls
    // back to the other alternatives.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ORA_DATAFILE)) && r;
    // The tablespace reference, DATAFILE and the list each run even if an earlier one failed, so
    // every gap is reported.
    r = p && comma_list(b, l + 1, OraDdlParsing::datafile_tempfile_spec) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (BIGFILE | SMALLFILE)?
  private static boolean database_option_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_10_0")) return false;
    database_option_10_0_0(b, l + 1);
    return true;
  }

  // BIGFILE | SMALLFILE
  private static boolean database_option_10_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_10_0_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_BIGFILE);
    if (!r) r = consumeToken(b, ORA_SMALLFILE);
    return r;
  }

  // DATAFILE <datafile_tempfile_spec list>
  static boolean datafile_spec_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_spec_clause")) return false;
    // Cheap check on the next token before a marker is opened.
    if (!nextTokenIs(b, ORA_DATAFILE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_DATAFILE);
    p = r;
    // DATAFILE commits the clause. A missing or broken list is reported, and the clause still
    // returns true.
    r = r && datafile_spec_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <comma list of datafile_tempfile_spec>
  static boolean datafile_spec_list(PsiBuilder b, int l) {
    return comma_list(b, l + 1, OraDdlParsing::datafile_tempfile_spec);
  }

  // <sql string> datafile_tempfile_spec_1 datafile_tempfile_spec_2 datafile_tempfile_spec_3
  static boolean datafile_tempfile_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_spec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = datafile_tempfile_spec_0(b, l + 1);
    r = r && datafile_tempfile_spec_1(b, l + 1);
    r = r && datafile_tempfile_spec_2(b, l + 1);
    r = r && datafile_tempfile_spec_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <sql string>
  private static boolean datafile_tempfile_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_spec_0")) return false;
    parseString(b, l + 1);
    return true;
  }

  // datafile_tempfile_spec_1_0?
  private static boolean datafile_tempfile_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_spec_1")) return false;
    datafile_tempfile_spec_1_0(b, l + 1);
    return true;
  }

  // SIZE <size with measure>
  private static boolean datafile_tempfile_spec_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_spec_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SIZE);
    // SIZE without a valid measure fails and is rolled back, leaving SIZE unconsumed for whatever
    // follows.
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
