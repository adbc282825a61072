package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Recursive-descent rules for Oracle CREATE statements. Each method takes the builder and the
 * current nesting depth, returns whether its rule matched, and leaves the input rolled back when
 * it returns false.
 */
public class OraDdlParsing {

  // IDENTIFIED (BY PASSWORD_VALUE | USING ROLE_PACKAGE | EXTERNALLY | GLOBALLY)
  private static boolean create_role_statement_3_0_1(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once the depth l gets too deep, so every nested call passes
    // l + 1.
    if (!recursion_guard_(b, l, "create_role_statement_3_0_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_IDENTIFIED);
    // IDENTIFIED pins this rule. When IDENTIFIED is followed by none of the four clauses, the rule
    // still returns true and the error stays at that spot, instead of the whole role statement
    // being rolled back.
    p = r;
    r = r && create_role_statement_3_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROLE_BY_CLAUSE | ROLE_USING_CLAUSE | EXTERNALLY | GLOBALLY
  private static boolean create_role_statement_3_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_role_statement_3_0_1_1_0(b, l + 1);
    if (!r) r = create_role_statement_3_0_1_1_1(b, l + 1);
    if (!r) r = consumeToken(b, ORA_EXTERNALLY);
    if (!r) r = consumeToken(b, ORA_GLOBALLY);
    exit_section_(b, m, null, r);
    return r;
  }

  // BY PASSWORD_VALUE
  private static boolean create_role_statement_3_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0_1_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_BY);
    p = r;
    // BY alone pins, so a missing or bad password is reported here rather than letting USING,
    // EXTERNALLY or GLOBALLY be tried.
    r = r && OraOtherParsing.password_value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // USING ROLE_PACKAGE
  private static boolean create_role_statement_3_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0_1_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_USING);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE ROLLBACK SEGMENT | CREATE PUBLIC ROLLBACK SEGMENT ROLLBACK_SEGMENT_NAME (TABLESPACE TABLESPACE_NAME | storage_clause)*
  public static boolean create_rollback_segment_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement")) return false;
    // This cheap look-ahead check avoids opening a marker when the statement cannot start here.
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The pin of 2 makes this alternative succeed once CREATE ROLLBACK has been consumed, even if
    // SEGMENT is missing. In that case the PUBLIC form below is never tried. No name or options
    // are parsed on this path.
    r = parseTokens(b, 2, ORA_CREATE, ORA_ROLLBACK, ORA_SEGMENT);
    if (!r) r = create_rollback_segment_statement_1(b, l + 1);
    exit_section_(b, m, ORA_CREATE_ROLLBACK_SEGMENT_STATEMENT, r);
    return r;
  }

  private static boolean create_rollback_segment_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin of 3: the rule commits only after CREATE PUBLIC ROLLBACK. CREATE PUBLIC followed by
    // anything else rolls back to the caller.
    r = consumeTokens(b, 3, ORA_CREATE, ORA_PUBLIC, ORA_ROLLBACK, ORA_SEGMENT);
    p = r;
    // report_error_ records a missing segment name but lets the option list below still be parsed.
    r = r && report_error_(b, parseReference(b, l + 1, OraElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE));
    // The tail runs whenever the prefix was pinned, even if the name failed. The rule then returns
    // true with an error in the tree.
    r = p && create_rollback_segment_statement_1_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (storage_clause | TABLESPACE TABLESPACE_NAME)*
  private static boolean create_rollback_segment_statement_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement_1_5")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_rollback_segment_statement_1_5_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed no tokens, which would otherwise repeat forever
      // at the same position.
      if (!empty_element_parsed_guard_(b, "create_rollback_segment_statement_1_5", c)) break;
    }
    return true;
  }

  // storage_clause | TABLESPACE TABLESPACE_NAME
  private static boolean create_rollback_segment_statement_1_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement_1_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_rollback_segment_statement_1_5_0_0(b, l + 1);
    if (!r) r = storage_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE TABLESPACE_NAME
  private static boolean create_rollback_segment_statement_1_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement_1_5_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE SCHEMA AUTHORIZATION SCHEMA_NAME (table_statement | view_statement | grant_statement)*
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    // The marker is opened before the keywords so that the node type covers the whole statement,
    // including a partially parsed one.
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_SCHEMA_STATEMENT, null);
    boolean r, p;
    // Pin of 2: CREATE SCHEMA commits to this rule. A missing AUTHORIZATION becomes an error
    // inside the schema statement rather than a fallback to other CREATE forms.
    r = consumeTokens(b, 2, ORA_CREATE, ORA_SCHEMA, ORA_AUTHORIZATION);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE));
    // The nested statements are parsed even after a bad schema name, so following DDL is still
    // structured.
    r = p && create_schema_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (table_statement | view_statement | grant_statement)*
  private static boolean create_schema_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_schema_statement_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_schema_statement_4", c)) break;
    }
    return true;
  }

  // table_statement | view_statement | grant_statement
  private static boolean create_schema_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_4_0")) return false;
    // No marker is needed here because each alternative rolls itself back when it fails.
    boolean r;
    r = create_table_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = OraDdl2Parsing.grant_statement(b, l + 1);
    return r;
  }

  // CREATE SEQUENCE SEQUENCE_NAME sequence_option*
  public static boolean create_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_SEQUENCE_STATEMENT, null);
    boolean r, p;
    // Pin of 2 covers both keywords. Options are only parsed after CREATE SEQUENCE has fully
    // matched.
    r = consumeTokens(b, 2, ORA_CREATE, ORA_SEQUENCE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE));
    r = p && create_sequence_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // sequence_option*
  private static boolean create_sequence_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!sequence_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_sequence_statement_3", c)) break;
    }
    return true;
  }

  // CREATE SPFILE [= string] FROM ((PFILE [= string]) | MEMORY)
  public static boolean create_spfile_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    // Unlike its neighbours, this statement is tagged with the generic ORA_STATEMENT type.
    Marker m = enter_section_(b, l, _NONE_, ORA_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, ORA_CREATE, ORA_SPFILE);
    p = r;
    // The optional [= string] never fails, so report_error_ here only matters for a malformed "="
    // without a string.
    r = r && report_error_(b, create_spfile_statement_2(b, l + 1));
    // Each remaining part is chained on p, so FROM and the source are still parsed after an
    // earlier error, and each failure is reported at its own spot.
    r = p && report_error_(b, consumeToken(b, ORA_FROM)) && r;
    r = p && create_spfile_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ = string]
  private static boolean create_spfile_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_2")) return false;
    // The result is ignored. An absent "= string" is fine, and a present "=" with no string has
    // already recorded its error.
    create_spfile_statement_2_0(b, l + 1);
    return true;
  }

  // = string
  private static boolean create_spfile_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PFILE [= string])
  //     | MEMORY
  private static boolean create_spfile_statement_4(PsiBuilder b, int l) {
    // PFILE is tried before MEMORY, and either one alone satisfies FROM.
    if (!recursion_guard_(b, l, "create_spfile_statement_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_spfile_statement_4_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_MEMORY);
    exit_section_(b, m, null, r);
    return r;
  }

  // PFILE [= string]
  private static boolean create_spfile_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_4_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_PFILE);
    p = r;
    r = r && create_spfile_statement_4_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [= string]
  private static boolean create_spfile_statement_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_4_0_1")) return false;
    create_spfile_statement_4_0_1_0(b, l + 1);
    return true;
  }

  // = string
  private static boolean create_spfile_statement_4_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_4_0_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_cluster_statement | create_context_statement | create_controlfile_statement |
  //                      create_database_link_statement | create_database_statement | create_dimension_statement |
  //                      create_directory_statement | create_diskgroup_statement | create_edition_statement |
  //                      create_flashback_archive_statement | create_function_statement | create_index_statement |
  //                      create_indextype_statement | create_java_statement | create_library_statement |
  //                      create_materialized_view_log_statement | create_materialized_view_statement |
  //                      create_operator_statement | create_outline_statement | create_package_body_statement |
  //                      create_package_statement | create_pfile_statement | create_procedure_statement |
  //                      create_profile_statement | create_restore_point_statement | create_role_statement |
  //                      create_rollback_segment_statement | create_schema_statement | create_sequence_statement |
  //                      create_spfile_statement | create_synonym_statement | create_table_statement |
  //                      create_tablespace_statement | create_trigger_statement | create_type_body_statement |
  //                      create_type_statement | create_user_statement | create_view_statement |
  //                      create_zonemap_statement | create_pdb_statement | create_audit_policy_statement
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    // With _COLLAPSE_, the ORA_CREATE_STATEMENT wrapper can be dropped when it would only wrap the
    // single specific statement node.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_CREATE_STATEMENT, null);
    boolean r;
    // Order matters. Every alternative starts with CREATE, and one that pins on its leading
    // keywords claims the input even when it is incomplete. For example, CREATE ROLLBACK or CREATE
    // SCHEMA returns true here, so later alternatives are not tried.
    r = create_cluster_statement(b, l + 1);
    if (!r) r = create_context_statement(b, l + 1);
    if (!r) r = create_controlfile_statement(b, l + 1);
    if (!r) r = create_database_link_statement(b, l + 1);
    if (!r) r = create_database_statement(b, l + 1);
    if (!r) r = create_dimension_statement(b, l + 1);
    if (!r) r = create_directory_statement(b, l + 1);
    if (!r) r = create_diskgroup_statement(b, l + 1);
    if (!r) r = create_edition_statement(b, l + 1);
    if (!r) r = create_flashback_archive_statement(b, l + 1);
    if (!r) r = OraPlParsing.create_function_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_indextype_statement(b, l + 1);
    if (!r) r = create_java_statement(b, l + 1);
    if (!r) r = create_library_statement(b, l + 1);
    if (!r) r = create_materialized_view_log_statement(b, l + 1);
    if (!r) r = create_materialized_view_statement(b, l + 1);
    if (!r) r = create_operator_statement(b, l + 1);
    if (!r) r = create_outline_statement(b, l + 1);
    if (!r) r = OraPlParsing.create_package_body_statement(b, l + 1);
    if (!r) r = OraPlParsing.create_package_statement(b, l + 1);
    if (!r) r = create_pfile_statement(b, l + 1);
    if (!r) r = OraPlParsing.create_procedure_statement(b, l + 1);
    if (!r) r = create_profile_statement(b, l + 1);
    if (!r) r = create_restore_point_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    if (!r) r = create_rollback_segment_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_sequence_statement(b, l + 1);
    if (!r) r = create_spfile_statement(b, l + 1);
    if (!r) r = create_synonym_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_tablespace_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_type_body_statement(b, l + 1);
    if (!r) r = create_type_statement(b, l + 1);
    if (!r) r = create_user_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_zonemap_statement(b, l + 1);
    if (!r) r = create_pdb_statement(b, l + 1);
    if (!r) r = create_audit_policy_statement(b, l + 1);
    // No pin at this level, so when no alternative matches, the marker is rolled back and false is
    // returned.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // CREATE [OR REPLACE] [EDITIONABLE|NONEDITIONABLE] [PUBLIC] SYNONYM SYNONYM_NAME FOR OBJECT_NAME [create_synonym_statement_4_0]
  public static boolean create_synonym_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_SYNONYM_STATEMENT, null);
    boolean r, p;
    // Once the whole CREATE ... SYNONYM prefix has matched, the statement is pinned. Name, FOR and
    // target are then reported individually if missing.
    r = create_synonym_statement_0(b, l + 1);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ORA_FOR)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE)) && r;
    r = p && create_synonym_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE [OR REPLACE] [EDITIONABLE|NONEDITIONABLE] [PUBLIC] SYNONYM
  private static boolean create_synonym_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Bare CREATE SYNONYM is tried first. Because its pin covers both tokens, any modifier after
    // CREATE makes it fail cleanly, and the longer form below is tried next.
    r = parseTokens(b, 2, ORA_CREATE, ORA_SYNONYM);
    if (!r) r = create_synonym_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE [or_replace] [editionable_or_not] [PUBLIC] SYNONYM
  private static boolean create_synonym_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CREATE);
    // Each modifier is optional and always returns true, so only CREATE and SYNONYM can make this
    // sequence fail. The modifiers must appear in this fixed order.
    r = r && create_synonym_statement_0_1_1(b, l + 1);
    r = r && create_synonym_statement_0_1_2(b, l + 1);
    r = r && create_synonym_statement_0_1_3(b, l + 1);
    r = r && consumeToken(b, ORA_SYNONYM);
    exit_section_(b, m, null, r);
    return r;
  }

  // [or_replace]
  private static boolean create_synonym_statement_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_0_1_1")) return false;
    // The result is ignored because OR REPLACE is optional.
    or_replace(b, l + 1);
    return true;
  }

  // [editionable_or_not]
  private static boolean create_synonym_statement_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_0_1_2")) return false;
    editionable_or_not(b, l + 1);
    return true;
  }

  // [PUBLIC]
  private static boolean create_synonym_statement_0_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_0_1_3")) return false;
    consumeToken(b, ORA_PUBLIC);
    return true;
  }

  // [create_synonym_statement_4_0]
  private static boolean create_synonym_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_4")) return false;
    create_synonym_statement_4_0(b, l + 1);
    return true;
  }

}
