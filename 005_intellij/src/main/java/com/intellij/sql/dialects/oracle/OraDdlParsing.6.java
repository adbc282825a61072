package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.exceptions_clause;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.using_index_clause;
import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_expression;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.column_list_as_ref_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.opt_any;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.p_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraPlParsing.call_spec;
import static com.intellij.sql.dialects.oracle.OraPlParsing.parameter_list;
import static com.intellij.sql.dialects.oracle.OraPlParsing.procedure_body;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdlParsing {
  /**
   * This is the ';' separator parser passed to parseBlockBody. It is kept in a field so it is
   * built once, not on every call.
   */
  static final Parser compound_trigger_item_list_0_2_parser_ = (builder_, level_) -> consumeToken(builder_, ORA_SEMICOLON);

  // PARTITION BY RANGE column_list_as_ref_list (INTERVAL '(' value_expression ')' store_in_clause?)? subpartition_desc p_list<composite_range_partition_definition>
  static boolean composite_range_partitions(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "composite_range_partitions")) return false;
    // This is a cheap check before a section marker is created. Every recursion_guard_ call here
    // returns false once level_ passes the parser's depth limit.
    if (!nextTokenIs(builder_, ORA_PARTITION)) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeTokens(builder_, 0, ORA_PARTITION, ORA_BY, ORA_RANGE);
    result_ = result_ && column_list_as_ref_list(builder_, level_ + 1);
    // Nothing is pinned in this rule. A missing required piece rolls back everything from
    // PARTITION, so the caller can try another partitioning form.
    result_ = result_ && composite_range_partitions_4(builder_, level_ + 1);
    result_ = result_ && subpartition_desc(builder_, level_ + 1);
    result_ = result_ && p_list(builder_, level_ + 1, OraDdlParsing::composite_range_partition_definition);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (INTERVAL '(' value_expression ')' store_in_clause?)?
  private static boolean composite_range_partitions_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "composite_range_partitions_4")) return false;
    // The INTERVAL group is optional, so its result is ignored. Its own section rolls back a
    // partial match such as "INTERVAL (" with no closing parenthesis.
    composite_range_partitions_4_0(builder_, level_ + 1);
    return true;
  }

  // INTERVAL '(' value_expression ')' store_in_clause?
  private static boolean composite_range_partitions_4_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "composite_range_partitions_4_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeTokens(builder_, 0, ORA_INTERVAL, ORA_LEFT_PAREN);
    result_ = result_ && value_expression(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_RIGHT_PAREN);
    // STORE IN may be absent; the helper always returns true.
    result_ = result_ && composite_range_partitions_4_0_4(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // store_in_clause?
  private static boolean composite_range_partitions_4_0_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "composite_range_partitions_4_0_4")) return false;
    store_in_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // COMPOUND TRIGGER trigger_declare_section? compound_trigger_item_list END label_back_reference?
  static boolean compound_trigger_block(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "compound_trigger_block")) return false;
    if (!nextTokenIs(builder_, ORA_COMPOUND)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 1, ORA_COMPOUND, ORA_TRIGGER);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, compound_trigger_block_2(builder_, level_ + 1));
    // The sub-parser is called before "&& result_", so it still runs after an earlier part has
    // failed. This lets the rest of the trigger be parsed and its errors reported. Writing
    // "result_ &&" first would skip it.
    result_ = pinned_ && report_error_(builder_, compound_trigger_item_list(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_END)) && result_;
    // The trailing label is optional and always succeeds.
    result_ = pinned_ && compound_trigger_block_5(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Once COMPOUND TRIGGER has matched, this returns true even when later parts failed. The
    // caller keeps what was consumed, with errors marked, instead of backtracking.
    return result_ || pinned_;
  }

  // trigger_declare_section?
  private static boolean compound_trigger_block_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "compound_trigger_block_2")) return false;
    trigger_declare_section(builder_, level_ + 1);
    return true;
  }

  // label_back_reference?
  private static boolean compound_trigger_block_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "compound_trigger_block_5")) return false;
    parseReference(builder_, level_ + 1, SQL_LABEL_BACK_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // !(END !(BEFORE | AFTER))
  static boolean compound_trigger_item_condition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "compound_trigger_item_condition")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _NOT_);
    result_ = !compound_trigger_item_condition_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // END !(BEFORE | AFTER)
  private static boolean compound_trigger_item_condition_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "compound_trigger_item_condition_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // consumeTokenFast is used because this is a probe, not a real match. It does not add END to
    // the expected tokens reported in errors.
    result_ = consumeTokenFast(builder_, ORA_END);
    result_ = result_ && compound_trigger_item_condition_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // !(BEFORE | AFTER)
  private static boolean compound_trigger_item_condition_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "compound_trigger_item_condition_0_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _NOT_);
    result_ = !compound_trigger_item_condition_0_1_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // BEFORE | AFTER
  private static boolean compound_trigger_item_condition_0_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "compound_trigger_item_condition_0_1_0")) return false;
    boolean result_;
    result_ = consumeTokenFast(builder_, ORA_BEFORE);
    if (!result_) result_ = consumeTokenFast(builder_, ORA_AFTER);
    return result_;
  }

  /* ********************************************************** */
  // parseBlockBody<'<timing point>', timing_point_block, compound_trigger_item_condition, ';'>
  static boolean compound_trigger_item_list(PsiBuilder builder_, int level_) {
    // "<timing point>" is the element name used in error messages when an item cannot be parsed.
    return parseBlockBody(builder_, level_ + 1, OraDdlParsing::timing_point_block, OraDdlParsing::compound_trigger_item_condition, compound_trigger_item_list_0_2_parser_, "<timing point>");
  }

  /* ********************************************************** */
  // constraint_characteristic_clause | RELY | NORELY | using_index_clause | enable_disable | VALIDATE | NOVALIDATE | exceptions_clause
  static boolean constraint_attribute(PsiBuilder builder_, int level_) {
    // Alternatives are tried in this order and the first success wins.
    // constraint_characteristic_clause is tried first, before the single keywords.
    if (!recursion_guard_(builder_, level_, "constraint_attribute")) return false;
    boolean result_;
    result_ = constraint_characteristic_clause(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_RELY);
    if (!result_) result_ = consumeToken(builder_, ORA_NORELY);
    if (!result_) result_ = using_index_clause(builder_, level_ + 1);
    if (!result_) result_ = enable_disable(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_VALIDATE);
    if (!result_) result_ = consumeToken(builder_, ORA_NOVALIDATE);
    if (!result_) result_ = exceptions_clause(builder_, level_ + 1);
    return result_;
  }

  /* ********************************************************** */
  // constraint_check_time? (NOT? DEFERRABLE)?
  public static boolean constraint_characteristic_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_characteristic_clause")) return false;
    // The node gets the type ORA_CONSTRAINT_CHARACTERISTIC_CLAUSE. The quoted name is what error
    // messages show.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_CONSTRAINT_CHARACTERISTIC_CLAUSE, "<constraint characteristic clause>");
    boolean result_;
    // Either part may appear, as in "INITIALLY DEFERRED", "NOT DEFERRABLE", or both.
    result_ = opt_any(builder_, level_ + 1, OraDdlParsing::constraint_check_time, OraDdlParsing::constraint_characteristic_clause_0_1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // NOT? DEFERRABLE
  private static boolean constraint_characteristic_clause_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_characteristic_clause_0_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = constraint_characteristic_clause_0_1_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_DEFERRABLE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // NOT?
  private static boolean constraint_characteristic_clause_0_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_characteristic_clause_0_1_0")) return false;
    // The optional NOT is consumed even if DEFERRABLE then fails; the section at the call site
    // rolls it back.
    consumeToken(builder_, ORA_NOT);
    return true;
  }

  /* ********************************************************** */
  // INITIALLY (DEFERRED | IMMEDIATE)
  static boolean constraint_check_time(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_check_time")) return false;
    if (!nextTokenIs(builder_, ORA_INITIALLY)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_INITIALLY);
    // After INITIALLY, a missing DEFERRED or IMMEDIATE is reported, and the rule still returns
    // true.
    pinned_ = result_; // pin = 1
    result_ = result_ && constraint_check_time_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // DEFERRED | IMMEDIATE
  private static boolean constraint_check_time_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_check_time_1")) return false;
    boolean result_;
    result_ = consumeToken(builder_, ORA_DEFERRED);
    if (!result_) result_ = consumeToken(builder_, ORA_IMMEDIATE);
    return result_;
  }

  /* ********************************************************** */
  // constraint_name_inner?
  static boolean constraint_name(PsiBuilder builder_, int level_) {
    // The name is optional, so this always returns true. A pinned failure inside is reported
    // rather than returned.
    if (!recursion_guard_(builder_, level_, "constraint_name")) return false;
    constraint_name_inner(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // !(CHECK | FOREIGN | NOT | NULL | PRIMARY | REFERENCES | UNIQUE)
  static boolean constraint_name_condition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_name_condition")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _NOT_);
    result_ = !constraint_name_condition_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // CHECK | FOREIGN | NOT | NULL | PRIMARY | REFERENCES | UNIQUE
  private static boolean constraint_name_condition_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_name_condition_0")) return false;
    boolean result_;
    result_ = consumeTokenFast(builder_, ORA_CHECK);
    if (!result_) result_ = consumeTokenFast(builder_, ORA_FOREIGN);
    if (!result_) result_ = consumeTokenFast(builder_, ORA_NOT);
    if (!result_) result_ = consumeTokenFast(builder_, ORA_NULL);
    if (!result_) result_ = consumeTokenFast(builder_, ORA_PRIMARY);
    if (!result_) result_ = consumeTokenFast(builder_, ORA_REFERENCES);
    if (!result_) result_ = consumeTokenFast(builder_, ORA_UNIQUE);
    return result_;
  }

  /* ********************************************************** */
  // CONSTRAINT constraint_name_condition{} constraint_reference
  static boolean constraint_name_inner(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_name_inner")) return false;
    if (!nextTokenIs(builder_, ORA_CONSTRAINT)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_CONSTRAINT);
    // After CONSTRAINT the rule is pinned. A missing or rejected name is reported as an error, but
    // CONSTRAINT stays consumed.
    pinned_ = result_; // pin = 1
    result_ = result_ && constraint_name_inner_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // constraint_name_condition{} constraint_reference
  private static boolean constraint_name_inner_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_name_inner_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // This rejects a keyword that starts a constraint body. Without it, in "CONSTRAINT PRIMARY
    // KEY" the word PRIMARY would be taken as the constraint name.
    result_ = constraint_name_condition(builder_, level_ + 1);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_CONSTRAINT_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // constraint_attribute+
  static boolean constraint_state(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constraint_state")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = constraint_attribute(builder_, level_ + 1);
    while (result_) {
      int pos_ = current_position_(builder_);
      if (!constraint_attribute(builder_, level_ + 1)) break;
      // This stops the loop when an attribute reports success without advancing, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(builder_, "constraint_state", pos_)) break;
    }
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // constructor_head is_as procedure_body
  static boolean constructor_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constructor_definition")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = constructor_head(builder_, level_ + 1);
    // Once the head has parsed, a missing IS/AS is reported but the body is still parsed. The rule
    // then returns true through the pin.
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, is_as(builder_, level_ + 1));
    // procedure_body is not wrapped in report_error_. Its failure only clears result_, and the pin
    // still makes the rule return true.
    result_ = pinned_ && procedure_body(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // FINAL? INSTANTIABLE? CONSTRUCTOR FUNCTION type_reference parameter_list? RETURN SELF AS RESULT
  static boolean constructor_head(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constructor_head")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = constructor_head_0(builder_, level_ + 1);
    result_ = result_ && constructor_head_1(builder_, level_ + 1);
    result_ = result_ && consumeTokens(builder_, 1, ORA_CONSTRUCTOR, ORA_FUNCTION);
    // The pin is set only after CONSTRUCTOR FUNCTION. If FINAL or INSTANTIABLE matches but
    // CONSTRUCTOR does not, the whole head rolls back.
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_TYPE_REFERENCE));
    result_ = pinned_ && report_error_(builder_, constructor_head_5(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeTokens(builder_, -1, ORA_RETURN, ORA_SELF, ORA_AS, ORA_RESULT)) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // FINAL?
  private static boolean constructor_head_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constructor_head_0")) return false;
    consumeToken(builder_, ORA_FINAL);
    return true;
  }

  // INSTANTIABLE?
  private static boolean constructor_head_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constructor_head_1")) return false;
    consumeToken(builder_, ORA_INSTANTIABLE);
    return true;
  }

  // parameter_list?
  private static boolean constructor_head_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constructor_head_5")) return false;
    parameter_list(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // inheritance_option* constructor_head (is_as call_spec)?
  public static boolean constructor_spec(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constructor_spec")) return false;
    // A constructor spec produces an ORA_MEMBER_FUNCTION_DEFINITION node. Nothing is pinned here,
    // so any failure rolls back the whole spec, including inheritance options already consumed.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_MEMBER_FUNCTION_DEFINITION, "<constructor spec>");
    boolean result_;
    result_ = constructor_spec_0(builder_, level_ + 1);
    result_ = result_ && constructor_head(builder_, level_ + 1);
    result_ = result_ && constructor_spec_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // inheritance_option*
  private static boolean constructor_spec_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constructor_spec_0")) return false;
    int pos_;
    do {
      pos_ = current_position_(builder_);
    } while (inheritance_option(builder_, level_ + 1) && empty_element_parsed_guard_(builder_, "constructor_spec_0", pos_));
    return true;
  }

  // (is_as call_spec)?
  private static boolean constructor_spec_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constructor_spec_2")) return false;
    constructor_spec_2_0(builder_, level_ + 1);
    return true;
  }

  // is_as call_spec
  private static boolean constructor_spec_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "constructor_spec_2_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = is_as(builder_, level_ + 1);
    result_ = result_ && call_spec(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // WITH INDEX CONTEXT ',' SCAN CONTEXT type_reference [COMPUTE ANCILLARY DATA] [WITH COLUMN CONTEXT] | WITH COLUMN CONTEXT
  public static boolean context_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "context_clause")) return false;
    // This rejects the input quickly before a section marker is created.
    if (!nextTokenIs(builder_, ORA_WITH)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // The long form is tried first because both forms start with WITH. If it fails, its section
    // rolls back to WITH and the short form is tried.
    result_ = context_clause_0(builder_, level_ + 1);
    if (!result_) result_ = parseTokens(builder_, 0, ORA_WITH, ORA_COLUMN, ORA_CONTEXT);
    exit_section_(builder_, marker_, ORA_CONTEXT_CLAUSE, result_);
    return result_;
  }

  // WITH INDEX CONTEXT ',' SCAN CONTEXT type_reference [COMPUTE ANCILLARY DATA] [WITH COLUMN CONTEXT]
  private static boolean context_clause_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "context_clause_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeTokens(builder_, 0, ORA_WITH, ORA_INDEX, ORA_CONTEXT, ORA_COMMA, ORA_SCAN, ORA_CONTEXT);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_TYPE_REFERENCE);
    // Both bracketed suffixes are optional. Each helper always returns true.
    result_ = result_ && context_clause_0_7(builder_, level_ + 1);
    result_ = result_ && context_clause_0_8(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [COMPUTE ANCILLARY DATA]
  private static boolean context_clause_0_7(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "context_clause_0_7")) return false;
    parseTokens(builder_, 0, ORA_COMPUTE, ORA_ANCILLARY, ORA_DATA);
    return true;
  }

  // [WITH COLUMN CONTEXT]
  private static boolean context_clause_0_8(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "context_clause_0_8")) return false;
    parseTokens(builder_, 0, ORA_WITH, ORA_COLUMN, ORA_CONTEXT);
    return true;
  }

}
