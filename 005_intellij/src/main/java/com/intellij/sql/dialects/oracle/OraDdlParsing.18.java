package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {
  // [ parallel_clause ]
  private static boolean domain_index_clause_2(PsiBuilder b, int l) {
    // Optional part: the inner result is ignored, so an absent clause costs nothing and never
    // fails the rule.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause_2")) return false;
    parallel_clause(b, l + 1);
    return true;
  }

  // [ parameters_with_string ]
  private static boolean domain_index_clause_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause_3")) return false;
    parameters_with_string(b, l + 1);
    return true;
  }

  public static boolean drop_audit_policy_statement(PsiBuilder b, int l) {
    // The guard returns false once nesting depth l passes its limit. Children get l + 1 so the
    // depth grows with each rule.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_audit_policy_statement")) return false;
    // Cheap check on the first token before any marker is created. Every DROP rule in this class
    // starts the same way.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_AUDIT_POLICY_STATEMENT, null);
    // The 2 is the pin position: once DROP AUDIT match, the statement is committed even if POLICY
    // is missing, and the error is reported inside this node.
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_AUDIT, ORA_POLICY);
    // p records that the pin was reached. From here on a failure is reported as an error in this
    // statement rather than undone.
    boolean p = r;
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_POLICY_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A pinned statement returns true even when incomplete. The caller then tries no other DROP
    // statement and the partial tree stays with the error marked.
    return r || p;
  }

  public static boolean drop_cluster_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_cluster_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_CLUSTER_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_CLUSTER);
    boolean p = r;
    // report_error_ records a missing cluster name at this spot, but because the next line tests p
    // rather than r, parsing still goes on to the optional clause.
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_CLUSTER_REFERENCE));
    // Call order matters: the clause is parsed first and r is read last. This lets trailing
    // keywords be consumed even after an earlier error while keeping the overall result false.
    r = p && drop_cluster_statement_3(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ INCLUDING TABLES [ CASCADE CONSTRAINTS ] ]
  private static boolean drop_cluster_statement_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_cluster_statement_3")) return false;
    drop_cluster_statement_3_0(b, l + 1);
    return true;
  }

  // INCLUDING TABLES [ CASCADE CONSTRAINTS ]
  private static boolean drop_cluster_statement_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_cluster_statement_3_0")) return false;
    boolean r;
    // Plain section without a pin. If INCLUDING TABLES does not both match, exit_section_ with r
    // false rolls back, and the optional wrapper still succeeds.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, ORA_INCLUDING, ORA_TABLES);
    r = r && drop_cluster_statement_3_0_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ CASCADE CONSTRAINTS ]
  private static boolean drop_cluster_statement_3_0_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_cluster_statement_3_0_2")) return false;
    // A whole-sequence match. CASCADE without CONSTRAINTS is treated as the clause not being
    // there.
    OraGeneratedParserUtil.parseTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
    return true;
  }

  public static boolean drop_context_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_context_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_CONTEXT_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_CONTEXT);
    boolean p = r;
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_NAMESPACE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_database_link_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_database_link_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_DATABASE_LINK_STATEMENT, null);
    // PUBLIC may sit between DROP and DATABASE, so the keywords cannot go through one
    // consumeTokens call.
    boolean r = OraGeneratedParserUtil.consumeToken(b, ORA_DROP);
    r = r && drop_database_link_statement_1(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DATABASE, ORA_LINK);
    // The pin comes only after DROP [PUBLIC] DATABASE LINK. A shorter prefix fails the rule
    // without committing, so other DROP rules can still try.
    boolean p = r;
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ PUBLIC ]
  private static boolean drop_database_link_statement_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_database_link_statement_1")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_PUBLIC);
    return true;
  }

  public static boolean drop_database_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_database_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    boolean r;
    // Without a pin, DROP DATABASE either matches fully or the section rolls back. The element
    // type is assigned only on exit.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_DATABASE);
    OraGeneratedParserUtil.exit_section_(b, m, ORA_DROP_DATABASE_STATEMENT, r);
    return r;
  }

  public static boolean drop_dimension_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_dimension_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_DIMENSION_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_DIMENSION);
    boolean p = r;
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_DIMENSION_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_directory_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_directory_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_DIRECTORY_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_DIRECTORY);
    boolean p = r;
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_diskgroup_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_diskgroup_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_DISKGROUP_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_DISKGROUP);
    boolean p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_DISKGROUP_REFERENCE));
    r = p && drop_diskgroup_statement_3(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ FORCE INCLUDING CONTENTS | ( INCLUDING | EXCLUDING ) CONTENTS ]
  private static boolean drop_diskgroup_statement_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_diskgroup_statement_3")) return false;
    drop_diskgroup_statement_3_0(b, l + 1);
    return true;
  }

  // FORCE INCLUDING CONTENTS | ( INCLUDING | EXCLUDING ) CONTENTS
  private static boolean drop_diskgroup_statement_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_diskgroup_statement_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // FORCE INCLUDING CONTENTS is tried first. If it fails, the INCLUDING or EXCLUDING CONTENTS
    // branch is tried next.
    r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_FORCE, ORA_INCLUDING, ORA_CONTENTS);
    if (!r) r = drop_diskgroup_statement_3_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( INCLUDING | EXCLUDING ) CONTENTS
  private static boolean drop_diskgroup_statement_3_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_diskgroup_statement_3_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // INCLUDING or EXCLUDING must be followed by CONTENTS. Otherwise the section rolls back both
    // tokens.
    r = drop_diskgroup_statement_3_0_1_0(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, ORA_CONTENTS);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INCLUDING | EXCLUDING
  private static boolean drop_diskgroup_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_diskgroup_statement_3_0_1_0")) return false;
    boolean r;
    // Only one of the two keywords is taken; the order of the checks does not matter because they
    // are distinct tokens.
    r = OraGeneratedParserUtil.consumeToken(b, ORA_INCLUDING);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_EXCLUDING);
    return r;
  }

  public static boolean drop_edition_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_edition_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_EDITION_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_EDITION);
    boolean p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_EDITION_REFERENCE));
    r = p && drop_edition_statement_3(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ CASCADE ]
  private static boolean drop_edition_statement_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_edition_statement_3")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_CASCADE);
    return true;
  }

  public static boolean drop_flashback_archive_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_flashback_archive_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_FLASHBACK_ARCHIVE_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_FLASHBACK, ORA_ARCHIVE);
    boolean p = r;
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_FLASHBACK_ARCHIVE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_FUNCTION_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_FUNCTION);
    boolean p = r;
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_INDEX_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_INDEX);
    boolean p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    // ONLINE and FORCE are each optional and parsed in this fixed order. FORCE ONLINE is not
    // accepted as written.
    r = p && OraGeneratedParserUtil.report_error_(b, drop_index_statement_3(b, l + 1)) && r;
    r = p && drop_index_statement_4(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ ONLINE ]
  private static boolean drop_index_statement_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_index_statement_3")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_ONLINE);
    return true;
  }

  // [ FORCE ]
  private static boolean drop_index_statement_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_index_statement_4")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_FORCE);
    return true;
  }

  /* ********************************************************** */
  // DROP INDEXTYPE index_type [ FORCE ]
  public static boolean drop_indextype_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_indextype_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_INDEXTYPE_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_INDEXTYPE);
    boolean p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_INDEXTYPE_REFERENCE));
    r = p && drop_indextype_statement_3(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ FORCE ]
  private static boolean drop_indextype_statement_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_indextype_statement_3")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_FORCE);
    return true;
  }

  /* ********************************************************** */
  // DROP JAVA ( SOURCE | CLASS | RESOURCE ) object_name
  public static boolean drop_java_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_java_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_JAVA_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_JAVA);
    boolean p = r;
    // A missing SOURCE, CLASS or RESOURCE is reported here, but object_name is still parsed
    // because the next line tests p.
    r = r && OraGeneratedParserUtil.report_error_(b, drop_java_statement_2(b, l + 1));
    r = p && OraPlParsing.object_name(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SOURCE | CLASS | RESOURCE
  private static boolean drop_java_statement_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_java_statement_2")) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_SOURCE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_CLASS);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_RESOURCE);
    return r;
  }

  /* ********************************************************** */
  // DROP LIBRARY library
  public static boolean drop_library_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_library_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_LIBRARY_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_LIBRARY);
    boolean p = r;
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LIBRARY_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_materialized_view_log_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_materialized_view_log_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_MATERIALIZED_VIEW_LOG_STATEMENT, null);
    boolean r = OraGeneratedParserUtil.consumeToken(b, ORA_DROP);
    // The pin is set only after this helper succeeds. If it fails, the rule returns false and the
    // section is undone.
    r = r && drop_materialized_view_log_statement_1(b, l + 1);
    boolean p = r;
    // The log is named by a table reference. If it is missing, the pinned section keeps the
    // statement and marks the error.
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
