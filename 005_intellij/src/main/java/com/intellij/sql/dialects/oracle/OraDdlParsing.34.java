package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

// Parsing rules for storage clauses, standby and action clauses, and SQLJ object types.
public class OraDdlParsing {

  static boolean set_time_zone_clause(PsiBuilder builder_, int level_) {
    // Returns false without consuming anything when nesting is too deep.
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "set_time_zone_clause")) return false;
    // Cheap first-token check before any marker is opened; without SET nothing is consumed.
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_SET)) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 1, ORA_SET, ORA_TIME_ZONE, ORA_OP_EQ);
    pinned_ = result_; // pin = 1
    result_ = result_ && parseString(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Once the SET TIME_ZONE = prefix is consumed, this reports success even if the string is
    // missing. The caller then treats the clause as matched, with an error inside it.
    return result_ || pinned_;
  }

  public static boolean short_schema_ref(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "short_schema_ref")) return false;
    boolean result_;
    // The parsed identifier is wrapped as ORA_SCHEMA_REFERENCE; the string is the label used to
    // describe this element.
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _COLLAPSE_, ORA_SCHEMA_REFERENCE, "<short schema ref>");
    result_ = parseIdentifierInner(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  static boolean source_file_name_convert(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "source_file_name_convert")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, ORA_SOURCE_FILE_NAME_CONVERT)) return false;
    boolean result = false;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = consumeTokens(builder, 0, ORA_SOURCE_FILE_NAME_CONVERT, ORA_OP_EQ);
    result = result && source_file_name_convert_2(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean source_file_name_convert_2(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "source_file_name_convert_2")) return false;
    boolean result = false;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = consumeToken(builder, ORA_NONE);
    // NONE is checked before the string list, so "= NONE" is not read as a list.
    if (!result) result = OraGeneratedParser.p_list(builder, level + 1, OraDdl2Parsing.string_parser_);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  static boolean sqlj_object_type(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "sqlj_object_type")) return false;
    // Without EXTERNAL the rule fails at once and consumes nothing.
    if (!OraGeneratedParserUtil.nextTokenIs(builder, ORA_EXTERNAL)) return false;
    boolean result = false;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = consumeTokens(builder, 0, ORA_EXTERNAL, ORA_NAME);
    result = result && sqlj_object_type_2(builder, level + 1);
    // After the name, the fixed sequence LANGUAGE JAVA USING must follow before the interface
    // keyword.
    result = result && consumeTokens(builder, 0, ORA_LANGUAGE, ORA_JAVA, ORA_USING);
    result = result && sqlj_object_type_6(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean sqlj_object_type_2(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "sqlj_object_type_2")) return false;
    boolean result = false;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    // A bare identifier is tried before a quoted string for the class name.
    result = consumeIdentifier(builder, level + 1);
    if (!result) result = parseString(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean sqlj_object_type_6(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "sqlj_object_type_6")) return false;
    boolean result = false;
    // These are single-token alternatives with no marker, since a failed consumeToken consumes
    // nothing.
    result = consumeToken(builder, ORA_SQLDATA);
    if (!result) result = consumeToken(builder, ORA_CUSTOMDATUM);
    if (!result) result = consumeToken(builder, ORA_ORADATA);
    return result;
  }

  static boolean sqlj_object_type_attr(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "sqlj_object_type_attr")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, ORA_EXTERNAL)) return false;
    boolean result = false;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = consumeTokens(builder, 0, ORA_EXTERNAL, ORA_NAME);
    result = result && parseString(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  static boolean sqlj_object_type_sig(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "sqlj_object_type_sig")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = sqlj_object_type_sig_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    // Here result_ still equals pinned_, so EXTERNAL is only tried once the leading type or SELF
    // AS RESULT has matched.
    result_ = result_ && report_error_(builder_, OraGeneratedParserUtil.consumeToken(builder_, ORA_EXTERNAL));
    // After the pin, each remaining part is still attempted even if an earlier one failed, because
    // result_ comes last in the conjunction. This lets parsing continue and report errors for the
    // rest of the signature.
    result_ = pinned_ && report_error_(builder_, sqlj_object_type_sig_2(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_NAME)) && result_;
    result_ = pinned_ && parseString(builder_, level_ + 1) && result_;
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Once the leading type or SELF AS RESULT matched, the signature counts as found even with
    // errors in the EXTERNAL ... NAME string part.
    return result_ || pinned_;
  }

  private static boolean sqlj_object_type_sig_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "sqlj_object_type_sig_0")) return false;
    boolean result_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = OraPlParsing.type_element_in_pl(builder_, level_ + 1);
    // SELF AS RESULT is the fallback when no PL type element is found at this position.
    if (!result_) result_ = OraGeneratedParserUtil.parseTokens(builder_, 1, ORA_SELF, ORA_AS, ORA_RESULT);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sqlj_object_type_sig_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "sqlj_object_type_sig_2")) return false;
    // VARIABLE is optional, so its outcome is ignored and this always succeeds.
    consumeToken(builder_, ORA_VARIABLE);
    return true;
  }

  public static boolean standard_actions(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "standard_actions")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_ACTIONS)) return false;
    boolean result_, pinned_;
    // The whole match is wrapped in an ORA_CLAUSE node.
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, ORA_CLAUSE, null);
    result_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_ACTIONS);
    result_ = result_ && standard_actions_1(builder_, level_ + 1);
    // The pin sits after the lookahead, not after ACTIONS. An "ACTIONS COMPONENT" input makes the
    // whole rule return false instead of reporting a pinned partial match.
    pinned_ = result_; // pin = 2
    // Each list item is one of the three action forms in standard_actions_2_0.
    result_ = result_ && OraGeneratedParser.comma_list(builder_, level_ + 1, OraDdlParsing::standard_actions_2_0);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean standard_actions_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "standard_actions_1")) return false;
    boolean result_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NOT_);
    // Negative lookahead: this succeeds only when the token after ACTIONS is not COMPONENT. Input
    // such as "ACTIONS COMPONENT ..." therefore does not match standard_actions.
    result_ = !OraGeneratedParserUtil.consumeToken(builder_, ORA_COMPONENT);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  private static boolean standard_actions_2_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "standard_actions_2_0")) return false;
    boolean result_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    // First alternative: ALL with an optional ON part. Second: an object action that must be
    // followed by ON. Last: a system action. If the second fails partway, its marker is rolled
    // back before system_action is tried.
    result_ = standard_actions_2_0_0(builder_, level_ + 1);
    if (!result_) result_ = standard_actions_2_0_1(builder_, level_ + 1);
    if (!result_) result_ = system_action(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean standard_actions_2_0_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "standard_actions_2_0_0")) return false;
    boolean result_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_ALL);
    result_ = result_ && standard_actions_2_0_0_1(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean standard_actions_2_0_0_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "standard_actions_2_0_0_1")) return false;
    // The ON part after ALL is optional; its result is ignored.
    on_object_action(builder_, level_ + 1);
    return true;
  }

  private static boolean standard_actions_2_0_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "standard_actions_2_0_1")) return false;
    boolean result_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = object_action(builder_, level_ + 1);
    result_ = result_ && on_object_action(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean standbys_clause(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "standbys_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_STANDBYS)) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    // The value after STANDBYS = must be ALL or NONE; anything else is an error inside the pinned
    // clause.
    result_ = consumeTokens(builder_, 1, ORA_STANDBYS, ORA_OP_EQ);
    pinned_ = result_; // pin = 1
    result_ = result_ && standbys_clause_2(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean standbys_clause_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "standbys_clause_2")) return false;
    boolean result_;
    result_ = consumeToken(builder_, ORA_ALL);
    if (!result_) result_ = consumeToken(builder_, ORA_NONE);
    return result_;
  }

  static boolean storage_clause(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_STORAGE)) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    // Pinned once "STORAGE (" is consumed; from then on the clause is reported as matched.
    result_ = consumeTokens(builder_, 1, ORA_STORAGE, ORA_LEFT_PAREN);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, storage_clause_2(builder_, level_ + 1));
    // The closing paren is tried even when the option list reported an error, so a failed option
    // still lets ")" be consumed and the clause closed.
    result_ = pinned_ && consumeToken(builder_, ORA_RIGHT_PAREN) && result_;
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean storage_clause_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_clause_2")) return false;
    while (true) {
      int offset_ = OraGeneratedParserUtil.current_position_(builder_);
      if (!storage_option(builder_, level_ + 1)) break;
      // This stops the loop when storage_option succeeds without advancing the offset, which would
      // otherwise repeat forever.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder_, "storage_clause_2", offset_)) break;
    }
    // Always true, so zero options are accepted and "STORAGE ( )" parses.
    return true;
  }

  static boolean storage_option(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "storage_option")) return false;
    boolean result = false;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    // Alternatives are tried in order and the first success wins. The pinned options return true
    // once their keyword is consumed, even if the value after it is bad, so later alternatives are
    // not tried for that keyword.
    result = storage_option_0(builder, level + 1);
    if (!result) result = storage_option_1(builder, level + 1);
    if (!result) result = storage_option_2(builder, level + 1);
    if (!result) result = storage_option_3(builder, level + 1);
    if (!result) result = OraDdl2Parsing.maxsize_clause(builder, level + 1);
    if (!result) result = storage_option_5(builder, level + 1);
    if (!result) result = storage_option_6(builder, level + 1);
    if (!result) result = storage_option_7(builder, level + 1);
    if (!result) result = storage_option_8(builder, level + 1);
    if (!result) result = storage_option_9(builder, level + 1);
    if (!result) result = storage_option_10(builder, level + 1);
    if (!result) result = storage_option_11(builder, level + 1);
    // ENCRYPT is a bare flag with no value and is the last alternative tried.
    if (!result) result = consumeToken(builder, ORA_ENCRYPT);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean storage_option_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_INITIAL);
    pinned_ = result_; // pin = 1
    result_ = result_ && OraDdl2Parsing.size_with_measure(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean storage_option_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_NEXT);
    pinned_ = result_; // pin = 1
    result_ = result_ && OraDdl2Parsing.size_with_measure(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean storage_option_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_2")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_MINEXTENTS);
    pinned_ = result_; // pin = 1
    result_ = result_ && parseNumber(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean storage_option_3(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_3")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_MAXEXTENTS);
    pinned_ = result_; // pin = 1
    result_ = result_ && storage_option_3_1(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean storage_option_3_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_3_1")) return false;
    boolean result_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_UNLIMITED);
    // MAXEXTENTS accepts either UNLIMITED or a number.
    if (!result_) result_ = parseNumber(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean storage_option_5(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_5")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_PCTINCREASE);
    pinned_ = result_; // pin = 1
    result_ = result_ && parseNumber(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean storage_option_6(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_6")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_FREELISTS);
    pinned_ = result_; // pin = 1
    result_ = result_ && parseNumber(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean storage_option_7(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_7")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    // FREELIST GROUPS is a two-token keyword, distinct from the single FREELISTS token in the
    // previous alternative.
    result_ = consumeTokens(builder_, 1, ORA_FREELIST, ORA_GROUPS);
    pinned_ = result_; // pin = 1
    result_ = result_ && parseNumber(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean storage_option_8(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_8")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_OPTIMAL);
    pinned_ = result_; // pin = 1
    result_ = result_ && storage_option_8_1(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean storage_option_8_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_8_1")) return false;
    // The OPTIMAL value is optional, so OPTIMAL on its own is accepted.
    storage_option_8_1_0(builder_, level_ + 1);
    return true;
  }

  private static boolean storage_option_8_1_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_8_1_0")) return false;
    boolean result_;
    // NULL is tried before a size, for example "OPTIMAL NULL" versus "OPTIMAL 10M".
    result_ = consumeToken(builder_, ORA_NULL);
    if (!result_) result_ = OraDdl2Parsing.size_with_measure(builder_, level_ + 1);
    return result_;
  }

  private static boolean storage_option_9(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_9")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_BUFFER_POOL);
    pinned_ = result_; // pin = 1
    result_ = result_ && storage_option_9_1(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean storage_option_9_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "storage_option_9_1")) return false;
    boolean result_;
    // BUFFER_POOL takes exactly one of KEEP, RECYCLE or DEFAULT.
    result_ = consumeToken(builder_, ORA_KEEP);
    if (!result_) result_ = consumeToken(builder_, ORA_RECYCLE);
    if (!result_) result_ = consumeToken(builder_, ORA_DEFAULT);
    return result_;
  }

}
