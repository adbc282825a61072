package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._AND_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VIEW_REFERENCE;

/**
 * Recursive-descent rules for Oracle trigger headers, trigger bodies and type elements. The level
 * l grows by one per nested call, and recursion_guard_ fails a rule once that level is too deep. A
 * rule that returns false leaves the builder where it started.
 */
public class OraDdlParsing {

  public static boolean trigger_instead_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_instead_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_INSTEAD)) return false;
    // Pinned on the first token. Once INSTEAD is consumed, the rule reports success even if OF is
    // missing, because it returns r || p. The error is then recorded inside the
    // ORA_TRIGGER_TIME_CLAUSE node instead of abandoning the header.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_TRIGGER_TIME_CLAUSE, null);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeTokens(b, 1, ORA_INSTEAD, ORA_OF);
    p = r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean trigger_for_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_for_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_FOR)) return false;
    // Consumes only FOR, yet builds the same element type as BEFORE/AFTER and INSTEAD OF. All
    // three header forms therefore expose one time-clause node.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_FOR);
    OraGeneratedParserUtil.exit_section_(b, m, ORA_TRIGGER_TIME_CLAUSE, r);
    return r;
  }

  public static boolean trigger_granularity_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_granularity_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_FOR)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_TRIGGER_GRANULARITY_CLAUSE, null);
    boolean r, p;
    // Pin 1 means FOR alone commits the rule. A missing EACH or ROW becomes an error inside
    // ORA_TRIGGER_GRANULARITY_CLAUSE.
    r = OraGeneratedParserUtil.consumeTokens(b, 1, ORA_FOR, ORA_EACH, ORA_ROW);
    p = r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // trigger_time_clause before_after_tail
  //   | trigger_instead_clause dml_trigger_tail trigger_granularity_clause?
  //   | trigger_for_clause dml_trigger_tail
  static boolean trigger_header(PsiBuilder b, int l) {
    // Alternatives are tried in order, and each commits as soon as its leading clause matches,
    // because the sub-rules return r || p. For example, BEFORE followed by a malformed tail still
    // ends here with an error, and the INSTEAD OF and FOR forms are never tried.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_header")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = trigger_header_0(b, l + 1);
    if (!r) r = trigger_header_1(b, l + 1);
    if (!r) r = trigger_header_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // trigger_time_clause before_after_tail
  private static boolean trigger_header_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_header_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = trigger_time_clause(b, l + 1);
    p = r;
    r = r && before_after_tail(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // trigger_instead_clause dml_trigger_tail trigger_granularity_clause?
  private static boolean trigger_header_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_header_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = trigger_instead_clause(b, l + 1);
    p = r;
    // report_error_ records a failed tail but lets parsing go on. The p && ... && r form on the
    // next line still tries the optional granularity clause, so FOR EACH ROW after a broken tail
    // is parsed rather than skipped.
    r = r && OraGeneratedParserUtil.report_error_(b, dml_trigger_tail(b, l + 1));
    r = p && trigger_header_1_2(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // trigger_granularity_clause?
  private static boolean trigger_header_1_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_header_1_2")) return false;
    trigger_granularity_clause(b, l + 1);
    return true;
  }

  // trigger_for_clause dml_trigger_tail
  private static boolean trigger_header_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_header_2")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = trigger_for_clause(b, l + 1);
    p = r;
    r = r && dml_trigger_tail(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BEFORE | AFTER
  public static boolean trigger_time_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_time_clause")) return false;
    // Failing before enter_section_ creates no marker and records "<trigger time clause>" as what
    // was expected.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<trigger time clause>", ORA_AFTER, ORA_BEFORE)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_TRIGGER_TIME_CLAUSE, "<trigger time clause>");
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_BEFORE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_AFTER);
    // Not pinned: the clause is a single token, so a failure consumes nothing.
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean trigger_on_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_on_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_ON)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_ON_TARGET_CLAUSE, null);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_ON);
    p = r;
    r = r && trigger_on_clause_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean trigger_on_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_on_clause_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A table reference is tried first. The nested-table form with a view reference is reached
    // only when that fails, so a plain name always becomes a table reference.
    r = OraGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    if (!r) r = trigger_on_clause_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean trigger_on_clause_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_on_clause_1_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = trigger_on_clause_1_1_0(b, l + 1);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SQL_VIEW_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // nested_table_clause?
  private static boolean trigger_on_clause_1_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_on_clause_1_1_0")) return false;
    // Optional: the result is ignored, so the view reference is still attempted when no
    // nested-table prefix is present.
    nested_table_clause(b, l + 1);
    return true;
  }

  public static boolean trigger_order_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_order_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_FOLLOWS)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_TRIGGER_ORDER_CLAUSE, null);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_FOLLOWS);
    p = r;
    // FOLLOWS pins the clause. A broken or empty reference list is reported inside
    // ORA_TRIGGER_ORDER_CLAUSE rather than dropping the clause.
    r = r && OraGeneratedParser.comma_list(b, l + 1, trigger_ref_parser_);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean trigger_when_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_when_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_WHEN)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_WHEN_CLAUSE, null);
    boolean r, p;
    // WHEN ( pins the clause. A bad expression is reported, and the next line still tries the
    // closing parenthesis regardless of r.
    r = OraGeneratedParserUtil.consumeTokens(b, 1, ORA_WHEN, ORA_LEFT_PAREN);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, OraExpressionParsing.value_expression(b, l + 1));
    r = p && OraGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // END | BEFORE | AFTER | declaration_extra_stop
  private static boolean trigger_declare_condition_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_declare_condition_0")) return false;
    boolean r;
    // Runs inside the negative lookahead of trigger_declare_condition, whose _NOT_ section rolls
    // back anything consumed here.
    r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_END);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_BEFORE);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_AFTER);
    if (!r) r = declaration_extra_stop(b, l + 1);
    return r;
  }

  static boolean trigger_declare_condition(PsiBuilder b, int l) { // @lookahead
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_declare_condition")) return false;
    // Negative lookahead that consumes nothing. It holds while the next token is not END, BEFORE,
    // AFTER or a declaration_extra_stop, and so marks where the declaration list must stop.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r;
    r = !trigger_declare_condition_0(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Reuses the compound trigger item list's parser, so both declaration lists behave the same at
   * that point.
   */
  static final GeneratedParserUtilBase.Parser trigger_declare_section_0_2_parser_ = OraDdlParsing.compound_trigger_item_list_0_2_parser_;
  /**
   * Each item of the FOLLOWS list is parsed as an SQL_TRIGGER_REFERENCE.
   */
  static final GeneratedParserUtilBase.Parser trigger_ref_parser_ = (b, l) -> OraGeneratedParserUtil.parseReference(b,
    l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);

  // declare_element items until trigger_declare_condition
  static boolean trigger_declare_section(PsiBuilder b, int l) {
    // Parses declare_element repeatedly while trigger_declare_condition holds. "<declaration>"
    // names the expected item in error messages.
    return OraGeneratedParserUtil.parseBlockBody(b, l + 1, OraPlParsing::declare_element,
      OraDdlParsing::trigger_declare_condition, trigger_declare_section_0_2_parser_, "<declaration>");
  }

  private static boolean trigger_alias_definition_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_alias_definition_0_0")) return false;
    PsiBuilder.Marker m;
    boolean r;
    m = OraGeneratedParserUtil.enter_section_(b);
    // At the completion position the check succeeds without any keyword, so parsing continues past
    // it there.
    r = OraGeneratedParserUtil.isCompletionHere(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_OLD);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_NEW);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_PARENT);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &(OLD|NEW|PARENT)
  private static boolean trigger_alias_definition_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_alias_definition_0")) return false;
    // _AND_ makes this a positive lookahead: OLD, NEW or PARENT is checked but left in place for
    // the rest of the alias definition.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _AND_);
    boolean r;
    r = trigger_alias_definition_0_0(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean trigger_alias_definition_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_alias_definition_2")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_AS);
    return true;
  }

  // block_statement semicolon |
  //   compound_trigger_block semicolon |
  //   CALL procedure_call_expression_strict
  static boolean trigger_body(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_body")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Order matters: a block statement is tried before a compound trigger block. Only the CALL
    // form has no trailing semicolon.
    r = trigger_body_0(b, l + 1);
    if (!r) r = trigger_body_1(b, l + 1);
    if (!r) r = trigger_body_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // block_statement semicolon
  private static boolean trigger_body_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_body_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = OraPlParsing.block_statement(b, l + 1);
    p = r;
    r = r && OraGeneratedParser.semicolon(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // compound_trigger_block semicolon
  private static boolean trigger_body_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_body_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = compound_trigger_block(b, l + 1);
    p = r;
    r = r && OraGeneratedParser.semicolon(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CALL procedure_call_expression_strict
  private static boolean trigger_body_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "trigger_body_2")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_CALL);
    p = r;
    r = r && OraPlParsing.procedure_call_expression_strict(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // builtin_type_element_base | ref_type_element | reference_type_element
  static boolean type_element_inner_other(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_element_inner_other")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<type>");
    boolean r;
    r = builtin_type_element_base(b, l + 1);
    if (!r) r = ref_type_element(b, l + 1);
    if (!r) r = reference_type_element(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean type_body_element_list_1_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_body_element_list_1_0_1_0")) return false;
    PsiBuilder.Marker m;
    boolean r;
    // Succeeds on END without consuming it. A separator directly before END therefore ends the
    // list cleanly, and END stays for the enclosing rule.
    m = OraGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_END);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &END | type_body_element
  private static boolean type_body_element_list_1_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_body_element_list_1_0_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = type_body_element_list_1_0_1_0(b, l + 1);
    if (!r) r = type_body_element(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (';'|',') (&END | type_body_element)
  private static boolean type_body_element_list_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_body_element_list_1_0")) return false;
    // The separator pins the iteration. After ; or , an element or END is expected, and its
    // absence is reported instead of undoing the separator.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = type_body_element_list_1_0_0(b, l + 1);
    p = r;
    r = r && type_body_element_list_1_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (';'|',')
  private static boolean type_body_element_list_1_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_body_element_list_1_0_0")) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_SEMICOLON);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_COMMA);
    return r;
  }

  // member_function_definition | map_order_func_declaration
  static boolean type_body_element(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_body_element")) return false;
    boolean r;
    r = member_function_definition(b, l + 1);
    if (!r) r = map_order_func_declaration(b, l + 1);
    return r;
  }

  // type_body_element ((';'|',') (&END | type_body_element))* ';'?
  static boolean type_body_element_list(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_body_element_list")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = type_body_element(b, l + 1);
    p = r;
    // Later separators and elements are still parsed after an error, and the trailing ';' is still
    // tried, so one bad element does not lose the rest of the list.
    r = r && OraGeneratedParserUtil.report_error_(b, type_body_element_list_1(b, l + 1));
    r = p && type_body_element_list_2(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ((';'|',') (&END | type_body_element))*
  private static boolean type_body_element_list_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_body_element_list_1")) return false;
    int c = OraGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!type_body_element_list_1_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeded without moving the builder, which would
      // otherwise repeat forever at the same position.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "type_body_element_list_1", c)) break;
      c = OraGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ';'?
  private static boolean type_body_element_list_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_body_element_list_2")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_SEMICOLON);
    return true;
  }

  // builtin_type_element_with_length | type_element_inner_other
  public static boolean type_element(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_element")) return false;
    // _COLLAPSE_ lets the ORA_TYPE_ELEMENT wrapper merge with a matching inner node instead of
    // nesting a second node of the same span.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, ORA_TYPE_ELEMENT, "<type>");
    boolean r;
    // The form with a required length is tried first. type_element_opt_length differs only in
    // allowing the length to be absent.
    r = builtin_type_element_with_length(b, l + 1);
    if (!r) r = type_element_inner_other(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean type_element_opt_length(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_element_opt_length")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<type>");
    boolean r;
    r = builtin_type_element_with_opt_length(b, l + 1);
    if (!r) r = type_element_inner_other(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean type_element_plist(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "type_element_plist")) return false;
    // Requires an opening parenthesis. Otherwise it fails at once with "<type>" as the expected
    // item, before any marker is made.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<type>", ORA_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<type>");
    boolean r;
    r = OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::type_element_opt_length);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

}
