package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Recursive-descent rules for Oracle built-in type elements in DDL. Each method takes the builder
 * and the current nesting level l, passes l + 1 to sub-rules, and returns true when its rule
 * matched or was pinned. The assignments to r look unused because of the short-circuit chains.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraDdlParsing {
  // YEAR [ length_definition ] TO MONTH
  private static boolean builtin_type_element_base_7_1_1(PsiBuilder b, int l) {
    // The guard returns false when the nesting level gets too deep, so a runaway chain of
    // sub-rules ends as a plain mismatch.
    if (!recursion_guard_(b, l, "builtin_type_element_base_7_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_YEAR);
    p = r; // pin = 1
    r = r && report_error_(b, builtin_type_element_base_7_1_1_1(b, l + 1));
    // p guards this step, not r, so TO MONTH is still tried after the optional length failed.
    // Errors from both steps are recorded in one pass instead of the rule being abandoned.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_TO, ORA_MONTH)) && r;
    exit_section_(b, l, m, r, p, null);
    // Once YEAR is consumed the rule reports success even if the tail failed. Callers then keep
    // the partial node with its error rather than trying other alternatives.
    return r || p;
  }

  // [ length_definition ]
  private static boolean builtin_type_element_base_7_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_base_7_1_1_1")) return false;
    // The result is ignored, so a missing length never fails the rule; the brackets mean it is
    // optional.
    length_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CLOB [ charset_option ]
  private static boolean builtin_type_element_base_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_base_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CLOB);
    // Pinning on CLOB means a bad charset option still leaves a CLOB node, with the error inside
    // it.
    p = r; // pin = 1
    r = r && builtin_type_element_base_9_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ charset_option ]
  private static boolean builtin_type_element_base_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_base_9_1")) return false;
    charset_option(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // UROWID [ length_definition ]
  private static boolean builtin_type_element_base_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_base_13")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_UROWID);
    p = r; // pin = 1
    r = r && builtin_type_element_base_13_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ length_definition ]
  private static boolean builtin_type_element_base_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_base_13_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (NUMERIC | DECIMAL | DEC)  [ length_and_opt_precision ]
  private static boolean builtin_type_element_base_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_base_14")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Any of the three keywords pins the rule, so NUMERIC(, DECIMAL( and DEC( all stay numeric
    // types even when the precision part is malformed.
    r = builtin_type_element_base_14_0(b, l + 1);
    p = r; // pin = 1
    r = r && builtin_type_element_base_14_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NUMERIC | DECIMAL | DEC
  private static boolean builtin_type_element_base_14_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_base_14_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_NUMERIC);
    if (!r) r = consumeToken(b, ORA_DECIMAL);
    if (!r) r = consumeToken(b, ORA_DEC);
    return r;
  }

  // [ length_and_opt_precision ]
  private static boolean builtin_type_element_base_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_base_14_1")) return false;
    length_and_opt_precision(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (INTEGER | INT | SMALLINT)  [ length_definition_strict ]
  private static boolean builtin_type_element_base_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_base_15")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The integer keywords take only length_definition_strict, unlike the numeric ones, which
    // accept length_and_opt_precision.
    r = builtin_type_element_base_15_0(b, l + 1);
    p = r; // pin = 1
    r = r && builtin_type_element_base_15_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INTEGER | INT | SMALLINT
  private static boolean builtin_type_element_base_15_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_base_15_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_INTEGER);
    if (!r) r = consumeToken(b, ORA_INT);
    if (!r) r = consumeToken(b, ORA_SMALLINT);
    return r;
  }

  // [ length_definition_strict ]
  private static boolean builtin_type_element_base_15_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_base_15_1")) return false;
    length_definition_strict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // VARCHAR2 ... | NVARCHAR2 ... | CHARACTER ... | (CHAR | NCHAR) ... | NATIONAL ... | VARCHAR ... | RAW ...
  public static boolean builtin_type_element_with_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length")) return false;
    boolean r;
    // "<type>" is the name used when none of the alternatives matches. Every alternative here
    // demands a length, unlike builtin_type_element_with_opt_length.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_BUILTIN_TYPE_ELEMENT, "<type>");
    r = builtin_type_element_with_length_0(b, l + 1);
    if (!r) r = builtin_type_element_with_length_1(b, l + 1);
    if (!r) r = builtin_type_element_with_length_2(b, l + 1);
    if (!r) r = builtin_type_element_with_length_3(b, l + 1);
    if (!r) r = builtin_type_element_with_length_4(b, l + 1);
    if (!r) r = builtin_type_element_with_length_5(b, l + 1);
    if (!r) r = builtin_type_element_with_length_6(b, l + 1);
    // This rule itself is not pinned. Each alternative pins on its own leading keyword, and a
    // pinned alternative returns true, so later alternatives are never tried after a keyword has
    // matched.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // VARCHAR2 char_length_definition
  private static boolean builtin_type_element_with_length_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_VARCHAR2);
    p = r; // pin = 1
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NVARCHAR2 length_definition
  private static boolean builtin_type_element_with_length_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NVARCHAR2);
    p = r; // pin = 1
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHARACTER (VARYING)? char_length_definition
  private static boolean builtin_type_element_with_length_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CHARACTER);
    p = r; // pin = 1
    // The optional VARYING always returns true, so this report_error_ never adds an error. It only
    // keeps the chain shape that lets the next step run while p is set.
    r = r && report_error_(b, builtin_type_element_with_length_2_1(b, l + 1));
    // The length is required here. With CHARACTER already consumed, a missing length yields an
    // error but the rule still returns true.
    r = p && char_length_definition(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (VARYING)?
  private static boolean builtin_type_element_with_length_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_2_1")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // (CHAR | NCHAR) (char_length_definition | (VARYING char_length_definition) )?
  private static boolean builtin_type_element_with_length_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = builtin_type_element_with_length_3_0(b, l + 1);
    p = r; // pin = 1
    r = r && builtin_type_element_with_length_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHAR | NCHAR
  private static boolean builtin_type_element_with_length_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_3_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_CHAR);
    if (!r) r = consumeToken(b, ORA_NCHAR);
    return r;
  }

  // (char_length_definition | (VARYING char_length_definition) )?
  private static boolean builtin_type_element_with_length_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_3_1")) return false;
    builtin_type_element_with_length_3_1_0(b, l + 1);
    return true;
  }

  // char_length_definition | (VARYING char_length_definition)
  private static boolean builtin_type_element_with_length_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_3_1_0")) return false;
    boolean r;
    // A plain section rolls back whatever was consumed if neither branch matches, leaving the
    // optional wrapper in builtin_type_element_with_length_3_1 with nothing consumed.
    Marker m = enter_section_(b);
    r = char_length_definition(b, l + 1);
    // The bare length is tried first. VARYING is taken only when no length follows CHAR or NCHAR
    // directly.
    if (!r) r = builtin_type_element_with_length_3_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING char_length_definition
  private static boolean builtin_type_element_with_length_3_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_3_1_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_VARYING);
    p = r; // pin = 1
    // Once VARYING is consumed this branch is pinned, so CHAR VARYING without a length is kept as
    // an error, not rolled back.
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (NATIONAL (CHARACTER | CHAR) [ (VARYING) ]) char_length_definition
  private static boolean builtin_type_element_with_length_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NATIONAL);
    p = r; // pin = 1
    // NATIONAL must be followed by CHARACTER or CHAR. Both later steps still run when that is
    // missing, because they are guarded by p.
    r = r && report_error_(b, builtin_type_element_with_length_4_1(b, l + 1));
    r = p && report_error_(b, builtin_type_element_with_length_4_2(b, l + 1)) && r;
    // The last step has no report_error_ wrapper. A failure here reaches exit_section_ through r,
    // together with the pin flag.
    r = p && char_length_definition(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHARACTER | CHAR
  private static boolean builtin_type_element_with_length_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_4_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_CHARACTER);
    if (!r) r = consumeToken(b, ORA_CHAR);
    return r;
  }

  // [ (VARYING) ]
  private static boolean builtin_type_element_with_length_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_4_2")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // VARCHAR char_length_definition
  private static boolean builtin_type_element_with_length_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_VARCHAR);
    p = r; // pin = 1
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RAW length_definition
  private static boolean builtin_type_element_with_length_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_length_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_RAW);
    p = r; // pin = 1
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // type keyword with optional length, followed by the rest of the element (pinned on the type)
  public static boolean builtin_type_element_with_opt_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length")) return false;
    boolean r, p;
    // Unlike builtin_type_element_with_length, a bare keyword such as CHAR is accepted here
    // because every length part below is optional.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_BUILTIN_TYPE_ELEMENT, "<type>");
    r = builtin_type_element_with_opt_length_0(b, l + 1);
    // Pinning on the whole type-keyword group means a failure in the rest of the element still
    // produces a type node.
    p = r; // pin = 1
    r = r && builtin_type_element_with_opt_length_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // varchar_type | NVARCHAR2 [length_definition] | (CHARACTER | CHAR | NCHAR | NATIONAL (CHARACTER | CHAR)) [VARYING] [char_length_definition]
  //              | VARCHAR [char_length_definition] | RAW and its length part
  private static boolean builtin_type_element_with_opt_length_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0")) return false;
    boolean r;
    // varchar_type is tried before the other alternatives, so whatever it accepts takes precedence
    // over them.
    Marker m = enter_section_(b);
    r = varchar_type(b, l + 1);
    if (!r) r = builtin_type_element_with_opt_length_0_1(b, l + 1);
    if (!r) r = builtin_type_element_with_opt_length_0_2(b, l + 1);
    if (!r) r = builtin_type_element_with_opt_length_0_3(b, l + 1);
    if (!r) r = builtin_type_element_with_opt_length_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NVARCHAR2 [length_definition]
  private static boolean builtin_type_element_with_opt_length_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NVARCHAR2);
    p = r; // pin = 1
    r = r && builtin_type_element_with_opt_length_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [length_definition]
  private static boolean builtin_type_element_with_opt_length_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_1_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // (CHARACTER | CHAR | NCHAR | NATIONAL (CHARACTER | CHAR)) [VARYING] [char_length_definition]
  private static boolean builtin_type_element_with_opt_length_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = builtin_type_element_with_opt_length_0_2_0(b, l + 1);
    p = r; // pin = 1
    // Order matters: VARYING must come before the length, as in CHAR VARYING(10). The form
    // CHAR(10) VARYING is not accepted here.
    r = r && report_error_(b, builtin_type_element_with_opt_length_0_2_1(b, l + 1));
    r = p && builtin_type_element_with_opt_length_0_2_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHARACTER | CHAR | NCHAR | NATIONAL (CHARACTER | CHAR)
  private static boolean builtin_type_element_with_opt_length_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CHARACTER);
    if (!r) r = consumeToken(b, ORA_CHAR);
    if (!r) r = consumeToken(b, ORA_NCHAR);
    // NATIONAL is tried after the single-keyword forms. It pins on NATIONAL, so NATIONAL without
    // CHARACTER or CHAR still matches and carries an error.
    if (!r) r = builtin_type_element_with_opt_length_0_2_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NATIONAL (CHARACTER | CHAR)
  private static boolean builtin_type_element_with_opt_length_0_2_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_2_0_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on NATIONAL alone, so the missing second keyword is reported inside this node.
    r = consumeToken(b, ORA_NATIONAL);
    p = r; // pin = 1
    r = r && builtin_type_element_with_opt_length_0_2_0_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHARACTER | CHAR
  private static boolean builtin_type_element_with_opt_length_0_2_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_2_0_3_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_CHARACTER);
    if (!r) r = consumeToken(b, ORA_CHAR);
    return r;
  }

  // (VARYING)?
  private static boolean builtin_type_element_with_opt_length_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_2_1")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // [char_length_definition]
  private static boolean builtin_type_element_with_opt_length_0_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_2_2")) return false;
    char_length_definition(b, l + 1);
    return true;
  }

  // VARCHAR [char_length_definition]
  private static boolean builtin_type_element_with_opt_length_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_VARCHAR);
    p = r; // pin = 1
    r = r && builtin_type_element_with_opt_length_0_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [char_length_definition]
  private static boolean builtin_type_element_with_opt_length_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_3_1")) return false;
    char_length_definition(b, l + 1);
    return true;
  }

  // RAW and its length part
  private static boolean builtin_type_element_with_opt_length_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_RAW);
    p = r; // pin = 1
    r = r && builtin_type_element_with_opt_length_0_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
