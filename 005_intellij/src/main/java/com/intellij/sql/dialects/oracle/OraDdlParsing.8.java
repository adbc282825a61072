package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class OraDdlParsing {
  /* ********************************************************** */
  // (ORA_CONNECT ORA_TO (ORA_CURRENT_USER | SQL_USER_REFERENCE identified_by_clause dblink_authentication?) | dblink_authentication)*
  private static boolean create_database_link_statement_tail_0(PsiBuilder builder, int level) {
    // recursion_guard_ refuses to go deeper once the nesting level is too high, so a failed guard
    // reads as "no match" rather than overflowing the stack.
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_link_statement_tail_0")) return false;
    // Zero repetitions are fine: the loop stops at the first clause that fails, and the method
    // still returns true.
    while (true) {
      int pos = OraGeneratedParserUtil.current_position_(builder);
      if (!create_database_link_statement_tail_0_0(builder, level + 1)) break;
      // This stops the loop when an iteration matched without advancing past pos; otherwise a
      // clause that can match nothing would spin forever.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_database_link_statement_tail_0", pos)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // ORA_CONNECT ORA_TO (ORA_CURRENT_USER | SQL_USER_REFERENCE identified_by_clause dblink_authentication?) | dblink_authentication
  private static boolean create_database_link_statement_tail_0_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_link_statement_tail_0_0")) return false;
    boolean result;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder);
    // CONNECT TO is tried first; dblink_authentication is tried only if that branch reports no
    // match.
    result = create_database_link_statement_tail_0_0_0(builder, level + 1);
    if (!result) result = OraDdl2Parsing.dblink_authentication(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, m, null, result);
    return result;
  }

  /* ********************************************************** */
  // ORA_CONNECT ORA_TO (ORA_CURRENT_USER | SQL_USER_REFERENCE identified_by_clause dblink_authentication?)
  private static boolean create_database_link_statement_tail_0_0_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_link_statement_tail_0_0_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0);
    result = OraGeneratedParserUtil.consumeTokens(builder, 1, OraTypes.ORA_CONNECT, OraTypes.ORA_TO);
    // The pin is set once CONNECT TO is consumed. After that, a bad user part is an error inside
    // this branch, not a cue to try dblink_authentication.
    pinned = result;
    result = result && create_database_link_statement_tail_0_0_0_2(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    // A pinned section counts as matched even when its tail failed. Line 27 then skips the other
    // alternative, and the repetition loop keeps going.
    return result || pinned;
  }

  /* ********************************************************** */
  // ORA_CURRENT_USER | SQL_USER_REFERENCE identified_by_clause dblink_authentication?
  private static boolean create_database_link_statement_tail_0_0_0_2(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_link_statement_tail_0_0_0_2")) return false;
    boolean result;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder);
    // CURRENT_USER is a bare keyword and needs no IDENTIFIED BY; only the named-user form goes on
    // to line 52.
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_CURRENT_USER);
    if (!result) result = create_database_link_statement_tail_0_0_0_2_1(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, m, null, result);
    return result;
  }

  /* ********************************************************** */
  // SQL_USER_REFERENCE identified_by_clause dblink_authentication?
  private static boolean create_database_link_statement_tail_0_0_0_2_1(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_link_statement_tail_0_0_0_2_1")) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0);
    result = OraGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    // The pin is set once a user reference is found, so a missing or broken identified_by_clause
    // is reported here rather than undoing the user name.
    pinned = result;
    result = result && OraGeneratedParserUtil.report_error_(builder, OraOtherParsing.identified_by_clause(builder, level + 1));
    // The optional tail is parsed even if identified_by_clause failed (pinned && ... && result).
    // Recovery can then continue, while result still carries the earlier failure.
    result = pinned && create_database_link_statement_tail_0_0_0_2_1_2(builder, level + 1) && result;
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // dblink_authentication?
  private static boolean create_database_link_statement_tail_0_0_0_2_1_2(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_link_statement_tail_0_0_0_2_1_2")) return false;
    // The return value is ignored because the clause is optional; this wrapper always succeeds.
    OraDdl2Parsing.dblink_authentication(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // (ORA_USING string)?
  private static boolean create_database_link_statement_tail_1(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_link_statement_tail_1")) return false;
    // USING plus string is optional, so its outcome does not affect this method's result.
    create_database_link_statement_tail_1_0(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_USING string
  private static boolean create_database_link_statement_tail_1_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_link_statement_tail_1_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0);
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_USING);
    // Once USING is consumed, a missing string is an error in this section rather than a silent
    // absence of the clause.
    pinned = result;
    result = result && OraGeneratedParserUtil.parseString(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ORA_CREATE ORA_DATABASE (!database_option DATABASE_REFERENCE)? database_option*
  public static boolean create_database_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_statement")) return false;
    // This is a cheap first-token check that rejects other statements before any marker is opened.
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_DATABASE_STATEMENT, null);
    // The pin here is 0; the section is pinned at line 109 instead.
    result = OraGeneratedParserUtil.consumeTokens(builder, 0, OraTypes.ORA_CREATE, OraTypes.ORA_DATABASE);
    result = result && create_database_statement_2(builder, level + 1);
    // create_database_statement_2 always returns true. The pin is therefore in effect just the
    // result of CREATE DATABASE, and a bad option list cannot undo the statement.
    pinned = result;
    result = result && create_database_statement_3(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // (!database_option DATABASE_REFERENCE)?
  private static boolean create_database_statement_2(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_statement_2")) return false;
    create_database_statement_2_0(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // !database_option DATABASE_REFERENCE
  private static boolean create_database_statement_2_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_statement_2_0")) return false;
    boolean result;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder);
    result = create_database_statement_2_0_0(builder, level + 1);
    // The name is read only when the lookahead at line 129 succeeded, i.e. the next tokens do not
    // start a database_option. This keeps an option keyword right after CREATE DATABASE from being
    // taken as the database name.
    result = result && OraGeneratedParserUtil.parseReference(builder, level + 1, OraElementTypes.Extra.ORA_DATABASE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder, m, null, result);
    return result;
  }

  /* ********************************************************** */
  // !database_option
  private static boolean create_database_statement_2_0_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_statement_2_0_0")) return false;
    boolean result;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 16);
    // This is a negative lookahead: it succeeds exactly when database_option does not match here.
    result = !database_option(builder, level + 1);
    // Pin is always false here, so a failed lookahead never counts as matched.
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // database_option*
  private static boolean create_database_statement_3(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_database_statement_3")) return false;
    while (true) {
      int pos = OraGeneratedParserUtil.current_position_(builder);
      // Options may come in any order and may repeat; the grammar places no limit on either.
      if (!database_option(builder, level + 1)) break;
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_database_statement_3", pos)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // ORA_CREATE ORA_DIMENSION DIMENSION_REFERENCE dimension_option*
  public static boolean create_dimension_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_dimension_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_DIMENSION_STATEMENT, null);
    // The pin is set on CREATE DIMENSION, so from here on the statement is an
    // ORA_CREATE_DIMENSION_STATEMENT even if the name is missing.
    result = OraGeneratedParserUtil.consumeTokens(builder, 2, OraTypes.ORA_CREATE, OraTypes.ORA_DIMENSION);
    pinned = result;
    result = result && OraGeneratedParserUtil.report_error_(builder, OraGeneratedParserUtil.parseReference(builder, level + 1, OraElementTypes.Extra.ORA_DIMENSION_REFERENCE));
    // Dimension options are still parsed after a bad or missing name; result keeps the name
    // failure.
    result = pinned && create_dimension_statement_3(builder, level + 1) && result;
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // dimension_option*
  private static boolean create_dimension_statement_3(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_dimension_statement_3")) return false;
    while (true) {
      int pos = OraGeneratedParserUtil.current_position_(builder);
      if (!dimension_option(builder, level + 1)) break;
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_dimension_statement_3", pos)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // (ORA_CREATE ORA_DIRECTORY | ORA_CREATE or_replace ORA_DIRECTORY) DIRECTORY_REFERENCE ORA_AS string
  public static boolean create_directory_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_directory_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_DIRECTORY_STATEMENT, null);
    // The pin is set after either header form, so a missing name, AS or string is reported inside
    // this statement.
    result = create_directory_statement_0(builder, level + 1);
    pinned = result;
    result = result && OraGeneratedParserUtil.report_error_(builder, OraGeneratedParserUtil.parseReference(builder, level + 1, OraElementTypes.Extra.ORA_DIRECTORY_REFERENCE));
    // AS is checked even if the reference failed at line 194. This way a later string can still be
    // consumed and flagged in place.
    result = pinned && OraGeneratedParserUtil.report_error_(builder, OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_AS)) && result;
    result = pinned && OraGeneratedParserUtil.parseString(builder, level + 1) && result;
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ORA_CREATE
  //                      ORA_DIRECTORY |
  //                      ORA_CREATE or_replace ORA_DIRECTORY
  private static boolean create_directory_statement_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_directory_statement_0")) return false;
    boolean result;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder);
    // The plain CREATE DIRECTORY is tried first. The OR REPLACE form at line 210 is the fallback
    // when the second token is not DIRECTORY.
    result = OraGeneratedParserUtil.parseTokens(builder, 2, OraTypes.ORA_CREATE, OraTypes.ORA_DIRECTORY);
    if (!result) result = create_directory_statement_0_1(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, m, null, result);
    return result;
  }

  /* ********************************************************** */
  // ORA_CREATE or_replace ORA_DIRECTORY
  private static boolean create_directory_statement_0_1(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_directory_statement_0_1")) return false;
    boolean result;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder);
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_CREATE);
    result = result && or_replace(builder, level + 1);
    // All three parts must match; any failure makes this alternative fail as a whole through its
    // section.
    result = result && OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_DIRECTORY);
    OraGeneratedParserUtil.exit_section_(builder, m, null, result);
    return result;
  }

  /* ********************************************************** */
  // ORA_CREATE ORA_DISKGROUP DISKGROUP_REFERENCE ((ORA_HIGH | ORA_NORMAL | ORA_EXTERNAL) ORA_REDUNDANCY)? disk_clause_part*
  public static boolean create_diskgroup_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_diskgroup_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_DISKGROUP_STATEMENT, null);
    result = OraGeneratedParserUtil.consumeTokens(builder, 2, OraTypes.ORA_CREATE, OraTypes.ORA_DISKGROUP);
    pinned = result;
    // Parsing goes on after a bad diskgroup name so that the redundancy and disk clauses still get
    // parsed.
    result = result && OraGeneratedParserUtil.report_error_(builder, OraGeneratedParserUtil.parseReference(builder, level + 1, OraElementTypes.Extra.ORA_DISKGROUP_REFERENCE));
    // create_diskgroup_statement_3 always returns true, so report_error_ here never sees a failure
    // from the optional clause itself.
    result = pinned && OraGeneratedParserUtil.report_error_(builder, create_diskgroup_statement_3(builder, level + 1)) && result;
    // Disk clauses repeat zero or more times, so an empty list still leaves result unchanged.
    result = pinned && create_diskgroup_statement_4(builder, level + 1) && result;
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ((ORA_HIGH | ORA_NORMAL | ORA_EXTERNAL) ORA_REDUNDANCY)?
  private static boolean create_diskgroup_statement_3(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_diskgroup_statement_3")) return false;
    create_diskgroup_statement_3_0(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // (ORA_HIGH | ORA_NORMAL | ORA_EXTERNAL) ORA_REDUNDANCY
  private static boolean create_diskgroup_statement_3_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_diskgroup_statement_3_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0);
    result = create_diskgroup_statement_3_0_0(builder, level + 1);
    // The pin is set on the level keyword, so HIGH, NORMAL or EXTERNAL without REDUNDANCY is an
    // error, not an absent clause.
    pinned = result;
    result = result && OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_REDUNDANCY);
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ORA_HIGH | ORA_NORMAL | ORA_EXTERNAL
  private static boolean create_diskgroup_statement_3_0_0(PsiBuilder builder, int level) {
    // This is a plain token choice with no section of its own; the caller's section at line 257
    // covers it.
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_diskgroup_statement_3_0_0")) return false;
    boolean result;
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_HIGH);
    if (!result) result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_NORMAL);
    if (!result) result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_EXTERNAL);
    return result;
  }

  /* ********************************************************** */
  // disk_clause_part*
  private static boolean create_diskgroup_statement_4(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_diskgroup_statement_4")) return false;
    while (true) {
      int pos = OraGeneratedParserUtil.current_position_(builder);
      // disk_clause_part may repeat any number of times; the guard on the next line ends the loop
      // if nothing is consumed.
      if (!disk_clause_part(builder, level + 1)) break;
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_diskgroup_statement_4", pos)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // ORA_CREATE ORA_EDITION EDITION_REFERENCE (ORA_AS ORA_CHILD ORA_OF EDITION_REFERENCE)?
  public static boolean create_edition_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_edition_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_EDITION_STATEMENT, null);
    result = OraGeneratedParserUtil.consumeTokens(builder, 2, OraTypes.ORA_CREATE, OraTypes.ORA_EDITION);
    pinned = result;
    result = result && OraGeneratedParserUtil.report_error_(builder, OraGeneratedParserUtil.parseReference(builder, level + 1, OraElementTypes.Extra.ORA_EDITION_REFERENCE));
    // The AS CHILD OF part is optional, so only a failed name at line 297 can make result false
    // here.
    result = pinned && create_edition_statement_3(builder, level + 1) && result;
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // (ORA_AS ORA_CHILD ORA_OF EDITION_REFERENCE)?
  private static boolean create_edition_statement_3(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_edition_statement_3")) return false;
    create_edition_statement_3_0(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_AS ORA_CHILD ORA_OF EDITION_REFERENCE
  private static boolean create_edition_statement_3_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_edition_statement_3_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0);
    result = OraGeneratedParserUtil.consumeTokens(builder, 1, OraTypes.ORA_AS, OraTypes.ORA_CHILD, OraTypes.ORA_OF);
    pinned = result;
    // After AS CHILD OF, the parent edition reference is required; its absence fails the pinned
    // section rather than dropping the clause.
    result = result && OraGeneratedParserUtil.parseReference(builder, level + 1, OraElementTypes.Extra.ORA_EDITION_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ORA_CREATE_FILE_DEST ORA_OP_EQ (ORA_NONE | string | DISKGROUP_REFERENCE)
  static boolean create_file_dest_clause(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_file_dest_clause")) return false;
    // This is a fast reject: the clause cannot begin with anything but CREATE_FILE_DEST.
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE_FILE_DEST)) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0);
    result = OraGeneratedParserUtil.consumeTokens(builder, 1, OraTypes.ORA_CREATE_FILE_DEST, OraTypes.ORA_OP_EQ);
    pinned = result;
    result = result && create_file_dest_clause_2(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ORA_NONE | string | DISKGROUP_REFERENCE
  private static boolean create_file_dest_clause_2(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_file_dest_clause_2")) return false;
    boolean result;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder);
    // The alternatives are tried in order: NONE, then a string literal, then a diskgroup
    // reference. The first match wins.
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_NONE);
    if (!result) result = OraGeneratedParserUtil.parseString(builder, level + 1);
    if (!result) result = OraGeneratedParserUtil.parseReference(builder, level + 1, OraElementTypes.Extra.ORA_DISKGROUP_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder, m, null, result);
    return result;
  }

  /* ********************************************************** */
  // ORA_CREATE ORA_FLASHBACK ORA_ARCHIVE ORA_DEFAULT? FLASHBACK_ARCHIVE_REFERENCE ORA_TABLESPACE SQL_TABLESPACE_REFERENCE flashback_archive_quota? flashback_archive_retention
  public static boolean create_flashback_archive_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_flashback_archive_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_FLASHBACK_ARCHIVE_STATEMENT, null);
    // The pin is set on CREATE FLASHBACK ARCHIVE; everything after it is parsed with error
    // recovery, in the order the grammar lists.
    result = OraGeneratedParserUtil.consumeTokens(builder, 2, OraTypes.ORA_CREATE, OraTypes.ORA_FLASHBACK, OraTypes.ORA_ARCHIVE);
    pinned = result;
    result = result && OraGeneratedParserUtil.report_error_(builder, create_flashback_archive_statement_3(builder, level + 1));
    result = pinned && OraGeneratedParserUtil.report_error_(builder, OraGeneratedParserUtil.parseReference(builder, level + 1, OraElementTypes.Extra.ORA_FLASHBACK_ARCHIVE_REFERENCE)) && result;
    result = pinned && OraGeneratedParserUtil.report_error_(builder, OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_TABLESPACE)) && result;
    result = pinned && OraGeneratedParserUtil.report_error_(builder, OraGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE)) && result;
    // The quota is optional, but the retention at line 365 is required and is parsed even if
    // earlier parts failed.
    result = pinned && OraGeneratedParserUtil.report_error_(builder, create_flashback_archive_statement_7(builder, level + 1)) && result;
    result = pinned && OraDdl2Parsing.flashback_archive_retention(builder, level + 1) && result;
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ORA_DEFAULT?
  private static boolean create_flashback_archive_statement_3(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_flashback_archive_statement_3")) return false;
    // DEFAULT may be absent; the token is consumed only when present.
    OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_DEFAULT);
    return true;
  }

  /* ********************************************************** */
  // flashback_archive_quota?
  private static boolean create_flashback_archive_statement_7(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_flashback_archive_statement_7")) return false;
    // The quota clause is optional; its result is ignored.
    OraDdl2Parsing.flashback_archive_quota(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // create index header, SQL_INDEX_REFERENCE, then the remaining index parts
  public static boolean create_index_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_index_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result, pinned;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_INDEX_STATEMENT, null);
    // The pin is set once the index header matched, so a missing index name is reported inside
    // ORA_CREATE_INDEX_STATEMENT.
    result = create_index_statement_0(builder, level + 1);
    pinned = result;
    result = result && OraGeneratedParserUtil.report_error_(builder, OraGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    // Each remaining part is attempted even after an earlier one failed, and result accumulates
    // the first failure.
    result = pinned && OraGeneratedParserUtil.report_error_(builder, create_index_statement_2(builder, level + 1)) && result;
    result = pinned && OraGeneratedParserUtil.report_error_(builder, create_index_statement_3(builder, level + 1)) && result;
    result = pinned && create_index_statement_4(builder, level + 1) && result;
    OraGeneratedParserUtil.exit_section_(builder, level, m, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ORA_CREATE ORA_INDEX | create_index_statement_0_1
  private static boolean create_index_statement_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_index_statement_0")) return false;
    boolean result;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(builder);
    // CREATE INDEX is tried first; create_index_statement_0_1 is the fallback header form.
    result = OraGeneratedParserUtil.parseTokens(builder, 2, OraTypes.ORA_CREATE, OraTypes.ORA_INDEX);
    if (!result) result = create_index_statement_0_1(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, m, null, result);
    return result;
  }
}
