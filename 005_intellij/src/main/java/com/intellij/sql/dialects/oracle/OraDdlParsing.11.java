package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {
  private static boolean create_materialized_view_tail_7(PsiBuilder b, int l) {
    // Returning false here only happens when the recursion depth l is over the limit. Every nested
    // call passes l + 1 so the depth keeps growing.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_tail_7")) return false;
    // The clause is optional, so its result is ignored and the method always succeeds, whether or
    // not anything was consumed.
    OraDdl2Parsing.evaluation_edition_clause(b, l + 1);
    return true;
  }

  private static boolean create_materialized_view_tail_8(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_tail_8")) return false;
    create_materialized_view_tail_8_0(b, l + 1);
    return true;
  }

  // enable_disable QUERY REWRITE unusable_editions_clause?
  private static boolean create_materialized_view_tail_8_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_tail_8_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = enable_disable(b, l + 1);
    p = r;
    // report_error_ records a missing QUERY REWRITE but still lets parsing move on to the optional
    // editions clause.
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeTokens(b, -1, ORA_QUERY, ORA_REWRITE));
    // The order of operands matters. p is checked first and r last, so the editions clause is
    // still parsed after a QUERY REWRITE error, as long as the section is pinned.
    r = p && create_materialized_view_tail_8_0_3(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A pinned section returns true even when r is false. This keeps callers from backtracking
    // into other alternatives after enable_disable was seen.
    return r || p;
  }

  // unusable_editions_clause?
  private static boolean create_materialized_view_tail_8_0_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_tail_8_0_3")) return false;
    OraDdl2Parsing.unusable_editions_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // REFRESH create_mv_refresh_item_clause* | NEVER REFRESH
  static boolean create_mv_refresh(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh")) return false;
    // This is a quick exit: unless the next token is NEVER or REFRESH, no marker is created and
    // nothing is consumed.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", ORA_NEVER, ORA_REFRESH)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = create_mv_refresh_0(b, l + 1);
    // This alternative is tried only after the REFRESH form has failed and its section has been
    // rolled back, so NEVER is still the current token.
    if (!r) r = parseTokens(b, 0, ORA_NEVER, ORA_REFRESH);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // REFRESH create_mv_refresh_item_clause*
  private static boolean create_mv_refresh_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, ORA_REFRESH);
    r = r && create_mv_refresh_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_mv_refresh_item_clause*
  private static boolean create_mv_refresh_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!create_mv_refresh_item_clause(b, l + 1)) break;
      // This stops the loop if an item succeeded without consuming anything. Otherwise such an
      // item would repeat forever at the same position.
      if (!empty_element_parsed_guard_(b, "create_mv_refresh_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // (FAST | COMPLETE | FORCE)
  //         | (ON (DEMAND | COMMIT))
  //         | (START WITH value_expression)
  //         | (NEXT value_expression)
  //         | (WITH (PRIMARY KEY | ROWID))
  //         | (USING ((ENFORCED | TRUSTED) CONSTRAINTS | (DEFAULT (MASTER | LOCAL)? ROLLBACK SEGMENT | (MASTER | LOCAL)? ROLLBACK SEGMENT rollback_segment_reference)*))
  static boolean create_mv_refresh_item_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = create_mv_refresh_item_clause_0(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_1(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_2(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_3(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_4(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_5(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FAST | COMPLETE | FORCE
  private static boolean create_mv_refresh_item_clause_0(PsiBuilder b, int l) {
    // No section is needed here. consumeToken advances only on a match, so a failure leaves the
    // builder where it was.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_FAST);
    if (!r) r = consumeToken(b, ORA_COMPLETE);
    if (!r) r = consumeToken(b, ORA_FORCE);
    return r;
  }

  // ON (DEMAND | COMMIT)
  private static boolean create_mv_refresh_item_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // ON alone pins this alternative. A missing DEMAND or COMMIT then becomes an error inside the
    // clause rather than a failed item.
    r = consumeToken(b, ORA_ON);
    p = r;
    r = r && create_mv_refresh_item_clause_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEMAND | COMMIT
  private static boolean create_mv_refresh_item_clause_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_1_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_DEMAND);
    if (!r) r = consumeToken(b, ORA_COMMIT);
    return r;
  }

  // START WITH value_expression
  private static boolean create_mv_refresh_item_clause_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_2")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // The whole alternative is pinned once START WITH is consumed. A bad or missing
    // value_expression is then reported here instead of ending the item loop.
    r = consumeTokens(b, 1, ORA_START, ORA_WITH);
    p = r;
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NEXT value_expression
  private static boolean create_mv_refresh_item_clause_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_3")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = consumeToken(b, ORA_NEXT);
    p = r;
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH (PRIMARY KEY | ROWID)
  private static boolean create_mv_refresh_item_clause_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_4")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = consumeToken(b, ORA_WITH);
    p = r;
    r = r && create_mv_refresh_item_clause_4_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PRIMARY KEY | ROWID
  private static boolean create_mv_refresh_item_clause_4_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_4_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = parseTokens(b, 1, ORA_PRIMARY, ORA_KEY);
    if (!r) r = consumeToken(b, ORA_ROWID);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // USING ((ENFORCED | TRUSTED) CONSTRAINTS | (DEFAULT (MASTER | LOCAL)? ROLLBACK SEGMENT | (MASTER | LOCAL)? ROLLBACK SEGMENT rollback_segment_reference)*)
  private static boolean create_mv_refresh_item_clause_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = consumeToken(b, ORA_USING);
    p = r;
    r = r && create_mv_refresh_item_clause_5_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ENFORCED | TRUSTED) CONSTRAINTS | (DEFAULT (MASTER | LOCAL)? ROLLBACK SEGMENT | (MASTER | LOCAL)? ROLLBACK SEGMENT rollback_segment_reference)*
  private static boolean create_mv_refresh_item_clause_5_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // The CONSTRAINTS form is tried first. Its section is rolled back on failure so the
    // rollback-segment repetition starts at the same token.
    r = create_mv_refresh_item_clause_5_1_0(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_5_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ENFORCED | TRUSTED) CONSTRAINTS
  private static boolean create_mv_refresh_item_clause_5_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = create_mv_refresh_item_clause_5_1_0_0(b, l + 1);
    p = r;
    r = r && consumeToken(b, ORA_CONSTRAINTS);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ENFORCED | TRUSTED
  private static boolean create_mv_refresh_item_clause_5_1_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_0_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_ENFORCED);
    if (!r) r = consumeToken(b, ORA_TRUSTED);
    return r;
  }

  // (DEFAULT (MASTER | LOCAL)? ROLLBACK SEGMENT | (MASTER | LOCAL)? ROLLBACK SEGMENT rollback_segment_reference)*
  private static boolean create_mv_refresh_item_clause_5_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!create_mv_refresh_item_clause_5_1_1_0(b, l + 1)) break;
      // This ends the repetition when an element made no progress. That matters because the second
      // element form below can succeed without consuming input.
      if (!empty_element_parsed_guard_(b, "create_mv_refresh_item_clause_5_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // DEFAULT (MASTER | LOCAL)? ROLLBACK SEGMENT | (MASTER | LOCAL)? ROLLBACK SEGMENT rollback_segment_reference
  private static boolean create_mv_refresh_item_clause_5_1_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = create_mv_refresh_item_clause_5_1_1_0_0(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_5_1_1_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT (MASTER | LOCAL)? ROLLBACK SEGMENT
  private static boolean create_mv_refresh_item_clause_5_1_1_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = consumeToken(b, ORA_DEFAULT);
    p = r;
    // DEFAULT pins this branch. The optional MASTER or LOCAL always succeeds, so report_error_
    // only passes true through.
    r = r && OraGeneratedParserUtil.report_error_(b, create_mv_refresh_item_clause_5_1_1_0_0_1(b, l + 1));
    // ROLLBACK SEGMENT is still attempted after DEFAULT even if r is already false, because only p
    // guards it.
    r = p && OraGeneratedParserUtil.report_error_(b, consumeTokens(b, -1, ORA_ROLLBACK, ORA_SEGMENT)) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (MASTER | LOCAL)?
  private static boolean create_mv_refresh_item_clause_5_1_1_0_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_0_1")) return false;
    create_mv_refresh_item_clause_5_1_1_0_0_1_0(b, l + 1);
    return true;
  }

  // MASTER | LOCAL
  private static boolean create_mv_refresh_item_clause_5_1_1_0_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_0_1_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_MASTER);
    if (!r) r = consumeToken(b, ORA_LOCAL);
    return r;
  }

  // (MASTER | LOCAL)? ROLLBACK SEGMENT rollback_segment_reference
  private static boolean create_mv_refresh_item_clause_5_1_1_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // The optional MASTER or LOCAL prefix always returns true. So p is true even when no token was
    // consumed, and this branch never returns false. The loop above relies on the empty-element
    // guard to stop.
    r = create_mv_refresh_item_clause_5_1_1_0_1_0(b, l + 1);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, consumeTokens(b, -1, ORA_ROLLBACK, ORA_SEGMENT));
    // The rollback segment reference is parsed whenever the branch is pinned, even after a missing
    // ROLLBACK SEGMENT was reported.
    r = p && OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (MASTER | LOCAL)?
  private static boolean create_mv_refresh_item_clause_5_1_1_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_1_0")) return false;
    create_mv_refresh_item_clause_5_1_1_0_1_0_0(b, l + 1);
    return true;
  }

  // MASTER | LOCAL
  private static boolean create_mv_refresh_item_clause_5_1_1_0_1_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_1_0_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_MASTER);
    if (!r) r = consumeToken(b, ORA_LOCAL);
    return r;
  }

  /* ********************************************************** */
  // (CREATE OPERATOR | CREATE or_replace OPERATOR) operator_reference binding_clause
  public static boolean create_operator_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_operator_statement")) return false;
    // This is a cheap check before creating a marker. Statements that don't start with CREATE are
    // rejected without touching the builder.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    // The section marker carries ORA_CREATE_OPERATOR_STATEMENT, so on exit the consumed tokens
    // become a node of that type.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_CREATE_OPERATOR_STATEMENT, null);
    r = create_operator_statement_0(b, l + 1);
    p = r;
    // After the header matches, a bad operator reference is only reported, and binding_clause is
    // still parsed.
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE));
    r = p && binding_clause(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE OPERATOR | CREATE or_replace OPERATOR
  private static boolean create_operator_statement_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_operator_statement_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // The plain CREATE OPERATOR form is tried first. If it fails, its section rolls back so the
    // or_replace form sees CREATE again.
    r = parseTokens(b, 2, ORA_CREATE, ORA_OPERATOR);
    if (!r) r = create_operator_statement_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CREATE or_replace OPERATOR
  private static boolean create_operator_statement_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_operator_statement_0_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ORA_OPERATOR);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (CREATE OUTLINE | CREATE or_replace? (PUBLIC | PRIVATE)? OUTLINE) outline_reference? followed by three further parts
  public static boolean create_outline_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement")) return false;
    // This is the same early exit as for operators: anything other than CREATE fails before a
    // marker is made.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_CREATE_OUTLINE_STATEMENT, null);
    r = create_outline_statement_0(b, l + 1);
    p = r;
    // Each later part runs while the header is pinned, even after an earlier part has failed. This
    // keeps errors local and the statement node intact.
    r = r && OraGeneratedParserUtil.report_error_(b, create_outline_statement_1(b, l + 1));
    r = p && OraGeneratedParserUtil.report_error_(b, create_outline_statement_2(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, create_outline_statement_3(b, l + 1)) && r;
    r = p && create_outline_statement_4(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE OUTLINE | CREATE or_replace? (PUBLIC | PRIVATE)? OUTLINE
  private static boolean create_outline_statement_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Both alternatives begin with CREATE. The short form must roll back fully on failure so the
    // longer form can start from CREATE.
    r = parseTokens(b, 2, ORA_CREATE, ORA_OUTLINE);
    if (!r) r = create_outline_statement_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CREATE or_replace? (PUBLIC | PRIVATE)? OUTLINE
  private static boolean create_outline_statement_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement_0_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, ORA_CREATE);
    // Both of the next two parts are optional wrappers that always return true. Only CREATE and
    // OUTLINE can make this alternative fail.
    r = r && create_outline_statement_0_1_1(b, l + 1);
    r = r && create_outline_statement_0_1_2(b, l + 1);
    r = r && consumeToken(b, ORA_OUTLINE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // or_replace?
  private static boolean create_outline_statement_0_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement_0_1_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  // (PUBLIC | PRIVATE)?
  private static boolean create_outline_statement_0_1_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement_0_1_2")) return false;
    create_outline_statement_0_1_2_0(b, l + 1);
    return true;
  }

  // PUBLIC | PRIVATE
  private static boolean create_outline_statement_0_1_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement_0_1_2_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_PUBLIC);
    if (!r) r = consumeToken(b, ORA_PRIVATE);
    return r;
  }

  // outline_reference?
  private static boolean create_outline_statement_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement_1")) return false;
    // The outline name may be omitted, so the result of parseReference is ignored.
    OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_OUTLINE_REFERENCE);
    return true;
  }

}
