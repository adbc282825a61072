package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraDdlParsing {

  // ORA_CREATE (ORA_UNIQUE | ORA_BITMAP | ORA_SEARCH) ORA_INDEX
  private static boolean create_index_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_0_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CREATE);
    r = r && create_index_statement_0_1_1(b, l + 1);
    // The pin falls after the UNIQUE/BITMAP/SEARCH modifier. "CREATE UNIQUE" without INDEX still
    // returns true, with an error. A plain "CREATE INDEX" has no modifier, so p stays false and
    // the marker rolls back to leave the tokens unconsumed.
    p = r;
    r = r && consumeToken(b, ORA_INDEX);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_UNIQUE | ORA_BITMAP | ORA_SEARCH
  private static boolean create_index_statement_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_0_1_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_UNIQUE);
    if (!r) r = consumeToken(b, ORA_BITMAP);
    if (!r) r = consumeToken(b, ORA_SEARCH);
    return r;
  }

  // cluster_index_clause | table_index_clause
  private static boolean create_index_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_2")) return false;
    boolean r;
    r = cluster_index_clause(b, l + 1);
    if (!r) r = table_index_clause(b, l + 1);
    return r;
  }

  // (ORA_UNUSABLE | ORA_USABLE)?
  private static boolean create_index_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_3")) return false;
    // The result is ignored on purpose. An absent optional part is a success, and a failed attempt
    // has already rolled itself back.
    create_index_statement_3_0(b, l + 1);
    return true;
  }

  // ORA_UNUSABLE | ORA_USABLE
  private static boolean create_index_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_3_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_UNUSABLE);
    if (!r) r = consumeToken(b, ORA_USABLE);
    return r;
  }

  // (ORA_FOR ORA_JSON)?
  private static boolean create_index_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_4")) return false;
    // With a pin of 1, FOR commits: FOR without JSON is reported as an error yet still counts as a
    // match. Input without FOR consumes nothing.
    parseTokens(b, 1, ORA_FOR, ORA_JSON);
    return true;
  }

  /* ********************************************************** */
  // (ORA_CREATE ORA_INDEXTYPE | ORA_CREATE or_replace ORA_INDEXTYPE) indextype_reference
  //   ORA_FOR operator_prototype_list using_type_clause
  //   (ORA_WITH ORA_LOCAL ORA_RANGE? ORA_PARTITION)? storage_table_clause?
  public static boolean create_indextype_statement(PsiBuilder b, int l) {
    // The depth l grows by one per nested rule. When the guard trips, the whole statement fails
    // instead of overflowing the stack on deeply nested input.
    if (!recursion_guard_(b, l, "create_indextype_statement")) return false;
    // This is a cheap look-ahead. Input not starting with CREATE is rejected before any marker is
    // opened, so other statement parsers can be tried at no cost.
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_INDEXTYPE_STATEMENT, null);
    r = create_indextype_statement_0(b, l + 1);
    // The statement is pinned once the CREATE ... INDEXTYPE head matches. From here on the node is
    // kept and the method returns true even if later parts are missing.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, OraElementTypes.Extra.ORA_INDEXTYPE_REFERENCE));
    // In `p && X && r`, X still runs while pinned even after an earlier part failed. That lets
    // FOR, the operator list and the using clause be parsed and reported one by one rather than
    // abandoned at the first gap.
    r = p && report_error_(b, consumeToken(b, ORA_FOR)) && r;
    r = p && report_error_(b, operator_prototype_list(b, l + 1)) && r;
    r = p && report_error_(b, using_type_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_indextype_statement_5(b, l + 1)) && r;
    // The optional tail always returns true, so only earlier failures can clear r. This last
    // element is not wrapped in report_error_ because exit_section_ reports a failure at the end.
    r = p && create_indextype_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_CREATE ORA_INDEXTYPE | ORA_CREATE or_replace ORA_INDEXTYPE
  private static boolean create_indextype_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // The pin of 2 equals the token count, so nothing is committed until both tokens match. A bare
    // CREATE followed by OR REPLACE rolls back, and the next alternative can start again from
    // CREATE.
    boolean r = parseTokens(b, 2, ORA_CREATE, ORA_INDEXTYPE);
    if (!r) r = create_indextype_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_CREATE or_replace ORA_INDEXTYPE
  private static boolean create_indextype_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ORA_INDEXTYPE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_WITH ORA_LOCAL ORA_RANGE? ORA_PARTITION)?
  private static boolean create_indextype_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_5")) return false;
    create_indextype_statement_5_0(b, l + 1);
    return true;
  }

  // ORA_WITH ORA_LOCAL ORA_RANGE? ORA_PARTITION
  private static boolean create_indextype_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_5_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // WITH LOCAL is treated as the pinned head. If PARTITION is then missing, the clause is still
    // accepted and the error is reported there.
    r = consumeTokens(b, 1, ORA_WITH, ORA_LOCAL);
    p = r;
    // RANGE is optional and always yields true, so this never clears r. The report_error_ wrapper
    // only keeps the sequence shape shared with the other pinned rules.
    r = r && report_error_(b, create_indextype_statement_5_0_2(b, l + 1));
    r = p && consumeToken(b, ORA_PARTITION) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_RANGE?
  private static boolean create_indextype_statement_5_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_5_0_2")) return false;
    consumeToken(b, ORA_RANGE);
    return true;
  }

  // storage_table_clause?
  private static boolean create_indextype_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_6")) return false;
    storage_table_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (ORA_CREATE ORA_JAVA | ORA_CREATE or_replace? (ORA_AND (ORA_RESOLVE | ORA_COMPILE))? ORA_NOFORCE? ORA_JAVA)
  //   ((ORA_SOURCE | ORA_RESOURCE) ORA_NAMED java_reference | ORA_CLASS (ORA_SCHEMA schema_reference)?)
  //   invoker_rights_clause? java_resolver_clause?
  //   (ORA_USING (ORA_BFILE ORA_LEFT_PAREN directory_reference ORA_COMMA string ORA_RIGHT_PAREN
  //               | (ORA_CLOB | ORA_BLOB | ORA_BFILE) any_query_expression | key_for_BLOB)
  //   | ORA_AS string)
  public static boolean create_java_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    // _NONE_ with an element type means the node is only created when exit_section_ sees success
    // or a pin. An unpinned failure leaves no node and no consumed tokens.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_JAVA_STATEMENT, null);
    r = create_java_statement_0(b, l + 1);
    p = r;
    // The first element after the pinned head uses `r && ...`, not `p && ...`. If the head failed,
    // p is also false and nothing after it runs.
    r = r && report_error_(b, create_java_statement_1(b, l + 1));
    r = p && report_error_(b, create_java_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, create_java_statement_3(b, l + 1)) && r;
    r = p && create_java_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_CREATE ORA_JAVA | ORA_CREATE or_replace? (ORA_AND (ORA_RESOLVE | ORA_COMPILE))? ORA_NOFORCE? ORA_JAVA
  private static boolean create_java_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // The short CREATE JAVA form is tried first. The longer form below also accepts CREATE JAVA,
    // because every part between the two tokens is optional.
    boolean r = parseTokens(b, 2, ORA_CREATE, ORA_JAVA);
    if (!r) r = create_java_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_CREATE or_replace? (ORA_AND (ORA_RESOLVE | ORA_COMPILE))? ORA_NOFORCE? ORA_JAVA
  private static boolean create_java_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_0_1")) return false;
    // This plain section has no pin, so any missing token rolls the whole alternative back to
    // CREATE.
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_CREATE);
    r = r && create_java_statement_0_1_1(b, l + 1);
    r = r && create_java_statement_0_1_2(b, l + 1);
    r = r && create_java_statement_0_1_3(b, l + 1);
    r = r && consumeToken(b, ORA_JAVA);
    exit_section_(b, m, null, r);
    return r;
  }

  // or_replace?
  private static boolean create_java_statement_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_0_1_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  // (ORA_AND (ORA_RESOLVE | ORA_COMPILE))?
  private static boolean create_java_statement_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_0_1_2")) return false;
    create_java_statement_0_1_2_0(b, l + 1);
    return true;
  }

  // ORA_AND (ORA_RESOLVE | ORA_COMPILE)
  private static boolean create_java_statement_0_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_0_1_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_AND);
    p = r;
    // AND pins this optional group. AND followed by neither RESOLVE nor COMPILE gives an error but
    // keeps the group, and the caller's NOFORCE and JAVA checks continue after it.
    r = r && create_java_statement_0_1_2_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_RESOLVE | ORA_COMPILE
  private static boolean create_java_statement_0_1_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_0_1_2_0_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_RESOLVE);
    if (!r) r = consumeToken(b, ORA_COMPILE);
    return r;
  }

  // ORA_NOFORCE?
  private static boolean create_java_statement_0_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_0_1_3")) return false;
    consumeToken(b, ORA_NOFORCE);
    return true;
  }

  // (ORA_SOURCE | ORA_RESOURCE) ORA_NAMED java_reference | ORA_CLASS (ORA_SCHEMA schema_reference)?
  private static boolean create_java_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = create_java_statement_1_0(b, l + 1);
    if (!r) r = create_java_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_SOURCE | ORA_RESOURCE) ORA_NAMED java_reference
  private static boolean create_java_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = create_java_statement_1_0_0(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_NAMED));
    // The reference is attempted even when NAMED was missing, as long as SOURCE or RESOURCE pinned
    // the rule.
    r = p && parseReference(b, l + 1, OraElementTypes.Extra.ORA_JAVA_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_SOURCE | ORA_RESOURCE
  private static boolean create_java_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_1_0_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_SOURCE);
    if (!r) r = consumeToken(b, ORA_RESOURCE);
    return r;
  }

  // ORA_CLASS (ORA_SCHEMA schema_reference)?
  private static boolean create_java_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_1_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CLASS);
    p = r;
    r = r && create_java_statement_1_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_SCHEMA schema_reference)?
  private static boolean create_java_statement_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_1_1_1")) return false;
    create_java_statement_1_1_1_0(b, l + 1);
    return true;
  }

  // ORA_SCHEMA schema_reference
  private static boolean create_java_statement_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_1_1_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_SCHEMA);
    p = r;
    // SCHEMA pins, so SCHEMA without a following reference is an error inside this group. The
    // enclosing CLASS alternative still succeeds.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // invoker_rights_clause?
  private static boolean create_java_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_2")) return false;
    // This clause lives in another parser class. It is optional here, so its result is ignored.
    OraDdl2Parsing.invoker_rights_clause(b, l + 1);
    return true;
  }

  // java_resolver_clause?
  private static boolean create_java_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_3")) return false;
    java_resolver_clause(b, l + 1);
    return true;
  }

  // ORA_USING (...) | ORA_AS string
  private static boolean create_java_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_4")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // The USING form is tried before AS. Each alternative pins on its first keyword, so once USING
    // or AS is consumed the other branch is never tried.
    boolean r = create_java_statement_4_0(b, l + 1);
    if (!r) r = create_java_statement_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_USING (ORA_BFILE ORA_LEFT_PAREN directory_reference ORA_COMMA string ORA_RIGHT_PAREN
  //            | (ORA_CLOB | ORA_BLOB | ORA_BFILE) any_query_expression | key_for_BLOB)
  private static boolean create_java_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_4_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_USING);
    p = r;
    r = r && create_java_statement_4_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_BFILE ORA_LEFT_PAREN directory_reference ORA_COMMA string ORA_RIGHT_PAREN
  //   | (ORA_CLOB | ORA_BLOB | ORA_BFILE) any_query_expression | key_for_BLOB
  private static boolean create_java_statement_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_4_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Alternative order matters. The parenthesised BFILE form is tried before the BFILE query
    // form, and both begin with BFILE.
    boolean r = create_java_statement_4_0_1_0(b, l + 1);
    if (!r) r = create_java_statement_4_0_1_1(b, l + 1);
    if (!r) r = consumeToken(b, "key_for_BLOB");
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_BFILE ORA_LEFT_PAREN directory_reference ORA_COMMA string ORA_RIGHT_PAREN
  private static boolean create_java_statement_4_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_4_0_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_BFILE, ORA_LEFT_PAREN);
    p = r;
    // After BFILE, the directory reference, comma, string and closing paren are each attempted and
    // reported separately, so one missing piece does not hide errors in the rest.
    r = r && report_error_(b, parseReference(b, l + 1, OraElementTypes.Extra.ORA_DIRECTORY_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ORA_COMMA)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_CLOB | ORA_BLOB | ORA_BFILE) any_query_expression
  private static boolean create_java_statement_4_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_4_0_1_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = create_java_statement_4_0_1_1_0(b, l + 1);
    p = r; // pin = 1
    r = r && OraDmlParsing.any_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_CLOB | ORA_BLOB | ORA_BFILE
  private static boolean create_java_statement_4_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_4_0_1_1_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_CLOB);
    if (!r) r = consumeToken(b, ORA_BLOB);
    if (!r) r = consumeToken(b, ORA_BFILE);
    return r;
  }

  // ORA_AS string
  private static boolean create_java_statement_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_4_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_AS);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (ORA_CREATE ORA_LIBRARY | ORA_CREATE or_replace ORA_LIBRARY)
  //   library_reference is_as string ...
  public static boolean create_library_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_library_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_LIBRARY_STATEMENT, null);
    r = create_library_statement_0(b, l + 1);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LIBRARY_REFERENCE));
    // As in the other statements, each part after the pinned head runs while p holds, and its
    // failure is reported at its own position.
    r = p && report_error_(b, is_as(b, l + 1)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && create_library_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_CREATE ORA_LIBRARY | ORA_CREATE or_replace ORA_LIBRARY
  private static boolean create_library_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_library_statement_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // The pin covers both tokens so CREATE alone does not commit. This lets the OR REPLACE
    // alternative retry from CREATE.
    boolean r = parseTokens(b, 2, ORA_CREATE, ORA_LIBRARY);
    if (!r) r = create_library_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
