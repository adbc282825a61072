package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdlParsing {
  // CREATE [OR REPLACE] [EDITIONABLE | NONEDITIONABLE] LIBRARY
  private static boolean create_library_statement_0_1(PsiBuilder b,int l) {
    // Each nested call passes l+1, so the guard can stop runaway nesting by failing the rule
    // instead of overflowing the stack.
    if (!recursion_guard_(b,l,"create_library_statement_0_1")) return false;
    // This is a plain section, so if any step fails, exit_section_ rolls back every token consumed
    // since here, including CREATE.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b,ORA_CREATE);
    r = r && create_library_statement_0_1_1(b,l+1);
    r = r && create_library_statement_0_1_2(b,l+1);
    r = r && consumeToken(b,ORA_LIBRARY);
    exit_section_(b,m,null,r);
    return r;
  }

  // [OR REPLACE]
  private static boolean create_library_statement_0_1_1(PsiBuilder b,int l) {
    // The optional part is always reported as matched, even when neither OR nor REPLACE is
    // present.
    if (!recursion_guard_(b,l,"create_library_statement_0_1_1")) return false;
    or_replace(b,l+1);
    return true;
  }

  // [EDITIONABLE | NONEDITIONABLE]
  private static boolean create_library_statement_0_1_2(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_library_statement_0_1_2")) return false;
    editionable_or_not(b,l+1);
    return true;
  }

  // [AGENT string]
  private static boolean create_library_statement_4(PsiBuilder b,int l) {
    // Always succeeds, because the AGENT clause may be absent.
    if (!recursion_guard_(b,l,"create_library_statement_4")) return false;
    create_library_statement_4_0(b,l+1);
    return true;
  }

  // AGENT string
  private static boolean create_library_statement_4_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_library_statement_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b,l,_NONE_);
    // AGENT pins the clause. Once AGENT is consumed, a missing string is reported as an error, but
    // the clause still returns true and AGENT is not given back.
    p = r = consumeToken(b,ORA_AGENT);
    r = r && parseString(b,l+1);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // CREATE MATERIALIZED VIEW LOG mv_log_on_clause (physical_attribute | TABLESPACE tablespace_reference | logging_clause | CACHE | NOCACHE)*
  //   parallel_clause? table_partitioning_clause? materialized_view_log_with_options_clause? mv_log_purge_clause? for_refresh_clause?
  public static boolean create_materialized_view_log_statement(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_log_statement")) return false;
    // Quick reject so that inputs not starting with CREATE never open a section.
    if (!nextTokenIs(b,ORA_CREATE)) return false;
    Marker m = enter_section_(b,l,_NONE_,ORA_STATEMENT,null);
    boolean r, p;
    // p records whether all four keywords matched. Once p is set, the statement is kept even if
    // the later parts fail.
    p = r = consumeTokens(b,4,ORA_CREATE,ORA_MATERIALIZED,ORA_VIEW,ORA_LOG);
    r = r && report_error_(b,mv_log_on_clause(b,l+1));
    // Each later part is still attempted after an earlier one has failed, as long as p holds. r
    // only collects whether every part succeeded, and report_error_ records the failures.
    r = p && report_error_(b,create_materialized_view_log_statement_5(b,l+1)) && r;
    r = p && report_error_(b,create_materialized_view_log_statement_6(b,l+1)) && r;
    r = p && report_error_(b,create_materialized_view_log_statement_7(b,l+1)) && r;
    r = p && report_error_(b,create_materialized_view_log_statement_8(b,l+1)) && r;
    r = p && report_error_(b,create_materialized_view_log_statement_9(b,l+1)) && r;
    r = p && create_materialized_view_log_statement_10(b,l+1) && r;
    exit_section_(b,l,m,r,p,null);
    // A pinned statement returns true even with errors, so the caller does not backtrack over the
    // consumed keywords.
    return r || p;
  }

  // (physical_attribute | (TABLESPACE tablespace_reference) | logging_clause | CACHE | NOCACHE)*
  private static boolean create_materialized_view_log_statement_5(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_log_statement_5")) return false;
    int c;
    do {
      // The position is saved before each pass so the guard can see whether the pass consumed
      // anything.
      c = current_position_(b);
    } while (create_materialized_view_log_statement_5_0(b,l+1)
        && empty_element_parsed_guard_(b,"create_materialized_view_log_statement_5",c));
    return true;
  }

  // physical_attribute | (TABLESPACE tablespace_reference) | logging_clause | CACHE | NOCACHE
  private static boolean create_materialized_view_log_statement_5_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_log_statement_5_0")) return false;
    // Wraps the choice so a failed alternative leaves no consumed tokens behind.
    Marker m = enter_section_(b);
    boolean r;
    r = physical_attribute(b,l+1);
    if (!r) r = create_materialized_view_log_statement_5_0_1(b,l+1);
    if (!r) r = logging_clause(b,l+1);
    if (!r) r = create_materialized_view_log_statement_5_0_3(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  // TABLESPACE tablespace_reference
  private static boolean create_materialized_view_log_statement_5_0_1(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_log_statement_5_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b,ORA_TABLESPACE);
    r = r && parseReference(b,l+1,SQL_TABLESPACE_REFERENCE);
    exit_section_(b,m,null,r);
    return r;
  }

  // CACHE | NOCACHE
  private static boolean create_materialized_view_log_statement_5_0_3(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_log_statement_5_0_3")) return false;
    // No section is needed here: a failed single-token match consumes nothing.
    boolean r;
    r = consumeToken(b,ORA_CACHE);
    if (!r) r = consumeToken(b,ORA_NOCACHE);
    return r;
  }

  // parallel_clause?
  private static boolean create_materialized_view_log_statement_6(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_log_statement_6")) return false;
    parallel_clause(b,l+1);
    return true;
  }

  // table_partitioning_clause?
  private static boolean create_materialized_view_log_statement_7(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_log_statement_7")) return false;
    table_partitioning_clause(b,l+1);
    return true;
  }

  // materialized_view_log_with_options_clause?
  private static boolean create_materialized_view_log_statement_8(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_log_statement_8")) return false;
    materialized_view_log_with_options_clause(b,l+1);
    return true;
  }

  // mv_log_purge_clause?
  private static boolean create_materialized_view_log_statement_9(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_log_statement_9")) return false;
    mv_log_purge_clause(b,l+1);
    return true;
  }

  // for_refresh_clause?
  private static boolean create_materialized_view_log_statement_10(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_log_statement_10")) return false;
    for_refresh_clause(b,l+1);
    return true;
  }

  // (CREATE MATERIALIZED VIEW mv_reference | CREATE SNAPSHOT mv_reference) create_materialized_view_tail
  public static boolean create_materialized_view_statement(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_statement")) return false;
    if (!nextTokenIs(b,ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b,l,_NONE_,ORA_CREATE_MATERIALIZED_VIEW_STATEMENT,null);
    r = create_materialized_view_statement_0(b,l+1);
    // A matched header pins the whole statement. Errors in the tail are reported but never undo
    // the CREATE ... mv_reference part.
    p = r;
    r = r && create_materialized_view_tail(b,l+1);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // CREATE MATERIALIZED VIEW mv_reference | CREATE SNAPSHOT mv_reference
  private static boolean create_materialized_view_statement_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The first alternative commits after CREATE MATERIALIZED VIEW. For "CREATE SNAPSHOT s" it
    // fails at MATERIALIZED, its section rolls back CREATE, and the second alternative then
    // consumes CREATE SNAPSHOT s.
    r = create_materialized_view_statement_0_0(b,l+1);
    if (!r) r = create_materialized_view_statement_0_1(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  // CREATE MATERIALIZED VIEW mv_reference
  private static boolean create_materialized_view_statement_0_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_statement_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b,l,_NONE_);
    p = r = consumeTokens(b,3,ORA_CREATE,ORA_MATERIALIZED,ORA_VIEW);
    r = r && parseReference(b,l+1,SQL_MATERIALIZED_VIEW_REFERENCE);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // CREATE SNAPSHOT mv_reference
  private static boolean create_materialized_view_statement_0_1(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_statement_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b,l,_NONE_);
    p = r = consumeTokens(b,2,ORA_CREATE,ORA_SNAPSHOT);
    r = r && parseReference(b,l+1,SQL_MATERIALIZED_VIEW_REFERENCE);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // mat_view_column_alias_list? (OF type_element)? (mat_view_column_alias_list | scope_for_clause list)?
  //   (ON PREBUILT TABLE ... | (physical_property | materialized_view_property)*) (USING ...)? create_mv_refresh? (FOR UPDATE)?
  //   ... view_query_clause
  static boolean create_materialized_view_tail(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail")) return false;
    Marker m = enter_section_(b,l,_NONE_);
    boolean r, p;
    // create_materialized_view_tail_0 always returns true, so p is always true here. This rule
    // therefore never fails back to its caller; any missing pieces become reported errors instead.
    r = create_materialized_view_tail_0(b,l+1);
    p = r;
    r = r && report_error_(b,create_materialized_view_tail_1(b,l+1));
    r = p && report_error_(b,create_materialized_view_tail_2(b,l+1)) && r;
    r = p && report_error_(b,create_materialized_view_tail_3(b,l+1)) && r;
    r = p && report_error_(b,create_materialized_view_tail_4(b,l+1)) && r;
    r = p && report_error_(b,create_materialized_view_tail_5(b,l+1)) && r;
    r = p && report_error_(b,create_materialized_view_tail_6(b,l+1)) && r;
    r = p && report_error_(b,create_materialized_view_tail_7(b,l+1)) && r;
    r = p && report_error_(b,create_materialized_view_tail_8(b,l+1)) && r;
    // view_query_clause is the only required part of the tail, and it is tried last, after all the
    // optional clauses.
    r = p && view_query_clause(b,l+1) && r;
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // mat_view_column_alias_list?
  private static boolean create_materialized_view_tail_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_0")) return false;
    mat_view_column_alias_list(b,l+1);
    return true;
  }

  // (OF type_element)?
  private static boolean create_materialized_view_tail_1(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_1")) return false;
    create_materialized_view_tail_1_0(b,l+1);
    return true;
  }

  // OF type_element
  private static boolean create_materialized_view_tail_1_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b,l,_NONE_);
    // OF pins the clause, so OF without a valid type_element is still consumed and reported as an
    // error.
    p = r = consumeToken(b,ORA_OF);
    r = r && type_element(b,l+1);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // (mat_view_column_alias_list | scope_for_clause list)?
  private static boolean create_materialized_view_tail_2(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_2")) return false;
    create_materialized_view_tail_2_0(b,l+1);
    return true;
  }

  // mat_view_column_alias_list | scope_for_clause list
  private static boolean create_materialized_view_tail_2_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = mat_view_column_alias_list(b,l+1);
    // Tried only when no alias list matched at this position.
    if (!r) r = OraGeneratedParser.p_list(b,l+1,OraDdlParsing::scope_for_clause);
    exit_section_(b,m,null,r);
    return r;
  }

  // ON PREBUILT TABLE ... | (physical_property | materialized_view_property)*
  private static boolean create_materialized_view_tail_3(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // create_materialized_view_tail_3_1 always returns true, so this choice never fails. If ON
    // matched, the prebuilt branch returns true even when PREBUILT or TABLE is missing, and the
    // property loop is not tried.
    r = create_materialized_view_tail_3_0(b,l+1);
    if (!r) r = create_materialized_view_tail_3_1(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  // ON PREBUILT TABLE [with_without REDUCED PRECISION]
  private static boolean create_materialized_view_tail_3_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b,l,_NONE_);
    // The pin argument of 1 commits the branch once ON is consumed; missing PREBUILT or TABLE is
    // then reported as an error rather than undone.
    p = r = consumeTokens(b,1,ORA_ON,ORA_PREBUILT,ORA_TABLE);
    r = r && create_materialized_view_tail_3_0_3(b,l+1);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // [with_without REDUCED PRECISION]
  private static boolean create_materialized_view_tail_3_0_3(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_3_0_3")) return false;
    create_materialized_view_tail_3_0_3_0(b,l+1);
    return true;
  }

  // with_without REDUCED PRECISION
  private static boolean create_materialized_view_tail_3_0_3_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_3_0_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b,l,_NONE_);
    p = r = with_without(b,l+1);
    // A pin argument of -1 reports each missing keyword as an error after with_without has already
    // matched.
    r = r && report_error_(b,consumeTokens(b,-1,ORA_REDUCED,ORA_PRECISION));
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // (physical_property | materialized_view_property)*
  private static boolean create_materialized_view_tail_3_1(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_3_1")) return false;
    int c;
    do {
      c = current_position_(b);
    } while (create_materialized_view_tail_3_1_0(b,l+1)
        && empty_element_parsed_guard_(b,"create_materialized_view_tail_3_1",c));
    return true;
  }

  // physical_property | materialized_view_property
  private static boolean create_materialized_view_tail_3_1_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_3_1_0")) return false;
    // No section is needed here because nothing is consumed between the alternatives.
    boolean r;
    r = physical_property(b,l+1);
    if (!r) r = materialized_view_property(b,l+1);
    return r;
  }

  // [USING (INDEX (...) | NO INDEX)]
  private static boolean create_materialized_view_tail_4(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_4")) return false;
    create_materialized_view_tail_4_0(b,l+1);
    return true;
  }

  // USING (INDEX (...) | NO INDEX)
  private static boolean create_materialized_view_tail_4_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b,l,_NONE_);
    // USING pins the clause, so "USING" followed by neither INDEX nor NO INDEX is reported as an
    // error but still consumed.
    p = r = consumeToken(b,ORA_USING);
    r = r && create_materialized_view_tail_4_0_1(b,l+1);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // INDEX (...) | NO INDEX
  private static boolean create_materialized_view_tail_4_0_1(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_4_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_materialized_view_tail_4_0_1_0(b,l+1);
    // Tried only when INDEX did not match. The pin argument of 1 commits after NO, so NO without
    // INDEX is reported as an error.
    if (!r) r = parseTokens(b,1,ORA_NO,ORA_INDEX);
    exit_section_(b,m,null,r);
    return r;
  }

  // INDEX (physical_attribute | (TABLESPACE tablespace_reference))*
  private static boolean create_materialized_view_tail_4_0_1_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_4_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b,l,_NONE_);
    // INDEX pins, and the attribute loop after it always succeeds, so a bare "USING INDEX" is
    // accepted.
    p = r = consumeToken(b,ORA_INDEX);
    r = r && create_materialized_view_tail_4_0_1_0_1(b,l+1);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // (physical_attribute | (TABLESPACE tablespace_reference))*
  private static boolean create_materialized_view_tail_4_0_1_0_1(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_4_0_1_0_1")) return false;
    int c;
    do {
      c = current_position_(b);
    } while (create_materialized_view_tail_4_0_1_0_1_0(b,l+1)
        && empty_element_parsed_guard_(b,"create_materialized_view_tail_4_0_1_0_1",c));
    return true;
  }

  // physical_attribute | (TABLESPACE tablespace_reference)
  private static boolean create_materialized_view_tail_4_0_1_0_1_0(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_4_0_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = physical_attribute(b,l+1);
    if (!r) r = create_materialized_view_tail_4_0_1_0_1_0_1(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  // TABLESPACE tablespace_reference
  private static boolean create_materialized_view_tail_4_0_1_0_1_0_1(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_4_0_1_0_1_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b,l,_NONE_);
    p = r = consumeToken(b,ORA_TABLESPACE);
    r = r && parseReference(b,l+1,SQL_TABLESPACE_REFERENCE);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // [create_mv_refresh]
  private static boolean create_materialized_view_tail_5(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_5")) return false;
    create_mv_refresh(b,l+1);
    return true;
  }

  // (FOR UPDATE)?
  private static boolean create_materialized_view_tail_6(PsiBuilder b,int l) {
    if (!recursion_guard_(b,l,"create_materialized_view_tail_6")) return false;
    // The pin argument of 1 commits after FOR, so FOR without UPDATE is reported as an error while
    // the method still returns true.
    parseTokens(b,1,ORA_FOR,ORA_UPDATE);
    return true;
  }

}
