package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE;

@SuppressWarnings("UnusedAssignment")
public class OraDdlParsing {

  // trigger_body parsed in PL context
  private static final Parser create_trigger_statement_6_1_parser_ = OraGeneratedParser.withPl_$(OraDdlParsing::trigger_body);

  // '@' database_link_reference
  private static boolean create_synonym_statement_4_0(PsiBuilder b_, int l_) {
    // Fails when the nesting depth l_ is too deep, so deeply recursive input stops the rule
    // instead of overflowing the stack.
    if (!recursion_guard_(b_, l_, "create_synonym_statement_4_0")) return false;
    Marker m_ = enter_section_(b_, l_, _NONE_);
    boolean r_, p_;
    r_ = consumeToken(b_, ORA_OP_AT);
    // Once '@' is consumed, a missing database link is reported as an error, but the rule still
    // counts as matched.
    p_ = r_;
    r_ = r_ && parseReference(b_, l_ + 1, OraElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // column_alias_list? as_query_clause
  static boolean create_table_as_subquery(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_as_subquery")) return false;
    // Fails fast unless the next token is 'as' or '(', the only tokens that can start
    // column_alias_list or as_query_clause.
    if (!nextTokenIs(b_, "", ORA_AS, ORA_LEFT_PAREN)) return false;
    Marker m_ = enter_section_(b_);
    boolean r_;
    r_ = create_table_as_subquery_0(b_, l_ + 1);
    r_ = r_ && as_query_clause(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // column_alias_list?
  private static boolean create_table_as_subquery_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_as_subquery_0")) return false;
    // Optional part, so the result is ignored and the rule always succeeds.
    OraDmlParsing.column_alias_list(b_, l_ + 1);
    return true;
  }

  /**
   * 'create' 'table'
   * | 'create' 'global' 'temporary' 'table'
   * | 'create' 'private' 'temporary' 'table'
   * | 'create' ('sharded' | 'duplicated' | 'blockchain') 'table'
   */
  static boolean create_table_head(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_head")) return false;
    if (!nextTokenIs(b_, ORA_CREATE)) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // Every alternative starts with 'create', so a partial match such as 'create global' followed
    // by something else must leave the builder where it was for the next alternative. Pin 0 means
    // none of these reports an error.
    r_ = parseTokens(b_, 0, ORA_CREATE, ORA_TABLE);
    if (!r_) r_ = parseTokens(b_, 0, ORA_CREATE, ORA_GLOBAL, ORA_TEMPORARY, ORA_TABLE);
    if (!r_) r_ = parseTokens(b_, 0, ORA_CREATE, ORA_PRIVATE, ORA_TEMPORARY, ORA_TABLE);
    if (!r_) r_ = parseTokens(b_, 0, ORA_CREATE, ORA_SHARDED, ORA_TABLE);
    if (!r_) r_ = parseTokens(b_, 0, ORA_CREATE, ORA_DUPLICATED, ORA_TABLE);
    if (!r_) r_ = parseTokens(b_, 0, ORA_CREATE, ORA_BLOCKCHAIN, ORA_TABLE);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /**
   * create_table_head table_reference table_sharing_clause?
   * (xmltype_table | object_table | create_table_as_subquery | relational_table)
   * (physical_property | table_property)*
   * ('memoptimize' 'for' 'read')? ('memoptimize' 'for' 'write')?
   * ('parent' table_reference)?
   */
  public static boolean create_table_statement(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_statement")) return false;
    // Cheap check before opening a marker. Every create_table form begins with 'create'.
    if (!nextTokenIs(b_, ORA_CREATE)) return false;
    boolean r_, p_;
    // The statement node is opened up front, so a statement that fails after the head is still
    // built as ORA_CREATE_TABLE_STATEMENT, with the errors inside it.
    Marker m_ = enter_section_(b_, l_, _NONE_, ORA_CREATE_TABLE_STATEMENT, null);
    r_ = create_table_head(b_, l_ + 1);
    // Pin: once the head matches, the rule is committed. Later failures are reported as errors,
    // but the rule still returns true through r_ || p_.
    p_ = r_;
    r_ = r_ && report_error_(b_, parseReference(b_, l_ + 1, SQL_TABLE_REFERENCE));
    // p_ comes first and r_ last so that every later part is still tried after an earlier one
    // failed. Putting r_ first would short-circuit and skip the rest of the statement.
    r_ = p_ && report_error_(b_, create_table_statement_2(b_, l_ + 1)) && r_;
    r_ = p_ && report_error_(b_, create_table_statement_3(b_, l_ + 1)) && r_;
    r_ = p_ && report_error_(b_, create_table_statement_4(b_, l_ + 1)) && r_;
    r_ = p_ && report_error_(b_, create_table_statement_5(b_, l_ + 1)) && r_;
    r_ = p_ && report_error_(b_, create_table_statement_6(b_, l_ + 1)) && r_;
    // Unlike the lines above, the last part is not wrapped in report_error_; the final
    // exit_section_ gets r_ and p_ instead.
    r_ = p_ && create_table_statement_7(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // table_sharing_clause?
  private static boolean create_table_statement_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_statement_2")) return false;
    table_sharing_clause(b_, l_ + 1);
    return true;
  }

  // xmltype_table | object_table | create_table_as_subquery | relational_table
  private static boolean create_table_statement_3(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_statement_3")) return false;
    Marker m_ = enter_section_(b_);
    boolean r_;
    r_ = xmltype_table(b_, l_ + 1);
    if (!r_) r_ = object_table(b_, l_ + 1);
    if (!r_) r_ = create_table_as_subquery(b_, l_ + 1);
    if (!r_) r_ = create_table_statement_3_3(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // clear completion variants, then relational_table
  private static boolean create_table_statement_3_3(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_statement_3_3")) return false;
    Marker m_ = enter_section_(b_);
    boolean r_;
    // This is the last alternative, so completion variants recorded by the failed xmltype, object
    // and subquery attempts are dropped first. relational_table runs only if clearVariants returns
    // true.
    r_ = clearVariants(b_, l_ + 1);
    r_ = r_ && relational_table(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // (physical_property|table_property)*
  private static boolean create_table_statement_4(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_statement_4")) return false;
    while (true) {
      int c_ = current_position_(b_);
      if (!create_table_statement_4_0(b_, l_ + 1)) break;
      // Stops the loop when an iteration matched without consuming anything, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b_, "create_table_statement_4", c_)) break;
    }
    return true;
  }

  // physical_property | table_property
  private static boolean create_table_statement_4_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_statement_4_0")) return false;
    boolean r_;
    r_ = physical_property(b_, l_ + 1);
    if (!r_) r_ = table_property(b_, l_ + 1);
    return r_;
  }

  // ('memoptimize' 'for' 'read')?
  private static boolean create_table_statement_5(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_statement_5")) return false;
    // Read and write are tried only in this order. 'memoptimize for write' followed by
    // 'memoptimize for read' leaves the read clause unparsed.
    parseTokens(b_, 0, ORA_MEMOPTIMIZE, ORA_FOR, ORA_READ);
    return true;
  }

  // ('memoptimize' 'for' 'write')?
  private static boolean create_table_statement_6(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_statement_6")) return false;
    parseTokens(b_, 0, ORA_MEMOPTIMIZE, ORA_FOR, ORA_WRITE);
    return true;
  }

  // ('parent' table_reference)?
  private static boolean create_table_statement_7(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_statement_7")) return false;
    create_table_statement_7_0(b_, l_ + 1);
    return true;
  }

  // 'parent' table_reference
  private static boolean create_table_statement_7_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_table_statement_7_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ORA_PARENT);
    r_ = r_ && parseReference(b_, l_ + 1, SQL_TABLE_REFERENCE);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* -------------------------------------------------------------------------------------------------------
  ________________________ CREATE TABLESPACE ___________________________________________________________________
  ------------------------------------------------------------------------------------------------------- */

  /**
   * permanent tablespace | temporary tablespace | undo tablespace
   */
  public static boolean create_tablespace_statement(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_tablespace_statement")) return false;
    if (!nextTokenIs(b_, ORA_CREATE)) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = create_tablespace_statement_0(b_, l_ + 1);
    // The alternatives are tried in order, and each starts with 'create'. For 'create temporary
    // tablespace' the permanent head fails before its pin, so it rolls back without an error and
    // the next form is tried.
    if (!r_) r_ = create_tablespace_statement_1(b_, l_ + 1);
    if (!r_) r_ = create_tablespace_statement_2(b_, l_ + 1);
    // Unlike create_table_statement, the node type is attached only on exit, so no
    // ORA_CREATE_TABLESPACE_STATEMENT node is made when all three forms fail.
    exit_section_(b_, m_, ORA_CREATE_TABLESPACE_STATEMENT, r_);
    return r_;
  }

  // create_tablespace_statement_0_0 tablespace_reference permanent_tablespace_tail
  private static boolean create_tablespace_statement_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_tablespace_statement_0")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = create_tablespace_statement_0_0(b_, l_ + 1);
    // Pinned after the head only. A missing tablespace name is then an error, not a reason to try
    // the temporary or undo forms.
    p_ = r_;
    r_ = r_ && report_error_(b_, parseReference(b_, l_ + 1, SQL_TABLESPACE_REFERENCE));
    r_ = p_ && permanent_tablespace_tail(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // 'create' 'tablespace' | 'create' ('bigfile'|'smallfile') 'tablespace'
  private static boolean create_tablespace_statement_0_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_tablespace_statement_0_0")) return false;
    Marker m_ = enter_section_(b_);
    boolean r_;
    r_ = parseTokens(b_, 2, ORA_CREATE, ORA_TABLESPACE);
    // For 'create bigfile temporary tablespace', this form fails at 'temporary' and rolls back, so
    // the temporary form gets the input.
    if (!r_) r_ = create_tablespace_statement_0_0_1(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // 'create' ('bigfile'|'smallfile') 'tablespace'
  private static boolean create_tablespace_statement_0_0_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_tablespace_statement_0_0_1")) return false;
    Marker m_ = enter_section_(b_);
    boolean r_;
    r_ = consumeToken(b_, ORA_CREATE);
    r_ = r_ && create_tablespace_statement_0_0_1_1(b_, l_ + 1);
    r_ = r_ && consumeToken(b_, ORA_TABLESPACE);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // 'bigfile' | 'smallfile'
  private static boolean create_tablespace_statement_0_0_1_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_tablespace_statement_0_0_1_1")) return false;
    boolean r_;
    r_ = consumeToken(b_, ORA_BIGFILE);
    if (!r_) r_ = consumeToken(b_, ORA_SMALLFILE);
    return r_;
  }

  // 'create' ('bigfile'|'smallfile')? 'temporary' 'tablespace' tablespace_reference temporary_tablespace_tail
  private static boolean create_tablespace_statement_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_tablespace_statement_1")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = consumeToken(b_, ORA_CREATE);
    r_ = r_ && create_tablespace_statement_1_1(b_, l_ + 1);
    r_ = r_ && consumeTokens(b_, 2, ORA_TEMPORARY, ORA_TABLESPACE);
    // The pin comes after 'temporary' 'tablespace', so 'create bigfile' alone does not commit here
    // and the undo form can still match.
    p_ = r_;
    r_ = r_ && report_error_(b_, parseReference(b_, l_ + 1, SQL_TABLESPACE_REFERENCE));
    r_ = p_ && temporary_tablespace_tail(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // ('bigfile'|'smallfile')?
  private static boolean create_tablespace_statement_1_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_tablespace_statement_1_1")) return false;
    create_tablespace_statement_1_1_0(b_, l_ + 1);
    return true;
  }

  // 'bigfile'|'smallfile'
  private static boolean create_tablespace_statement_1_1_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_tablespace_statement_1_1_0")) return false;
    boolean r_;
    r_ = consumeToken(b_, ORA_BIGFILE);
    if (!r_) r_ = consumeToken(b_, ORA_SMALLFILE);
    return r_;
  }

  // 'create' ('bigfile'|'smallfile')? 'undo' 'tablespace' tablespace_reference undo_tablespace_tail
  private static boolean create_tablespace_statement_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_tablespace_statement_2")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = consumeToken(b_, ORA_CREATE);
    r_ = r_ && create_tablespace_statement_2_1(b_, l_ + 1);
    r_ = r_ && consumeTokens(b_, 2, ORA_UNDO, ORA_TABLESPACE);
    // The pin is after 'undo' 'tablespace'. As the last form, a failure before it makes the whole
    // statement fail.
    p_ = r_;
    r_ = r_ && report_error_(b_, parseReference(b_, l_ + 1, SQL_TABLESPACE_REFERENCE));
    r_ = p_ && undo_tablespace_tail(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // ('bigfile'|'smallfile')?
  private static boolean create_tablespace_statement_2_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_tablespace_statement_2_1")) return false;
    create_tablespace_statement_2_1_0(b_, l_ + 1);
    return true;
  }

  // 'bigfile'|'smallfile'
  private static boolean create_tablespace_statement_2_1_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_tablespace_statement_2_1_0")) return false;
    boolean r_;
    r_ = consumeToken(b_, ORA_BIGFILE);
    if (!r_) r_ = consumeToken(b_, ORA_SMALLFILE);
    return r_;
  }

  // ----------------- CREATE TRIGGER ----------------------------------------------

  /**
   * create_trigger_statement_0 trigger_reference trigger_header trigger_order_clause? enable_disable?
   * trigger_when_clause? trigger_body
   */
  public static boolean create_trigger_statement(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_trigger_statement")) return false;
    if (!nextTokenIs(b_, ORA_CREATE)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, ORA_CREATE_TRIGGER_STATEMENT, null);
    r_ = create_trigger_statement_0(b_, l_ + 1);
    p_ = r_;
    // After the trigger head the statement is committed; a missing trigger name is reported but
    // the header and body are still parsed.
    r_ = r_ && report_error_(b_, parseReference(b_, l_ + 1, SQL_TRIGGER_REFERENCE));
    r_ = p_ && report_error_(b_, trigger_header(b_, l_ + 1)) && r_;
    r_ = p_ && report_error_(b_, create_trigger_statement_3(b_, l_ + 1)) && r_;
    r_ = p_ && report_error_(b_, create_trigger_statement_4(b_, l_ + 1)) && r_;
    r_ = p_ && report_error_(b_, create_trigger_statement_5(b_, l_ + 1)) && r_;
    // The body goes through the parser built once in the static field, with "TRIGGER_BODY" turned
    // on for its duration. Like other last parts, it is not wrapped in report_error_.
    r_ = p_ && withOn(b_, l_ + 1, "TRIGGER_BODY", create_trigger_statement_6_1_parser_) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // 'create' 'trigger' | 'create' or_replace? editionable_or_not? 'trigger'
  private static boolean create_trigger_statement_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_trigger_statement_0")) return false;
    Marker m_ = enter_section_(b_);
    boolean r_;
    // Plain 'create trigger' is tried first. A form with 'or replace' or an editionable option
    // falls through to the longer form, which treats both as optional.
    r_ = parseTokens(b_, 2, ORA_CREATE, ORA_TRIGGER);
    if (!r_) r_ = create_trigger_statement_0_1(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // 'create' or_replace? editionable_or_not? 'trigger'
  private static boolean create_trigger_statement_0_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_trigger_statement_0_1")) return false;
    Marker m_ = enter_section_(b_);
    boolean r_;
    r_ = consumeToken(b_, ORA_CREATE);
    r_ = r_ && create_trigger_statement_0_1_1(b_, l_ + 1);
    r_ = r_ && create_trigger_statement_0_1_2(b_, l_ + 1);
    r_ = r_ && consumeToken(b_, ORA_TRIGGER);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // or_replace?
  private static boolean create_trigger_statement_0_1_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_trigger_statement_0_1_1")) return false;
    or_replace(b_, l_ + 1);
    return true;
  }

  // editionable_or_not?
  private static boolean create_trigger_statement_0_1_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_trigger_statement_0_1_2")) return false;
    editionable_or_not(b_, l_ + 1);
    return true;
  }

  // trigger_order_clause?
  private static boolean create_trigger_statement_3(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_trigger_statement_3")) return false;
    trigger_order_clause(b_, l_ + 1);
    return true;
  }

  // enable_disable?
  private static boolean create_trigger_statement_4(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_trigger_statement_4")) return false;
    enable_disable(b_, l_ + 1);
    return true;
  }

  // trigger_when_clause?
  private static boolean create_trigger_statement_5(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_trigger_statement_5")) return false;
    trigger_when_clause(b_, l_ + 1);
    return true;
  }

  // -------------------------------- CREATE TYPE BODY-----------------------------------------------

  /**
   * create_type_body_statement_0 type_body_ref is_as type_body_element_list (in PL context)
   * 'end' semicolon
   */
  public static boolean create_type_body_statement(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_type_body_statement")) return false;
    if (!nextTokenIs(b_, ORA_CREATE)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, ORA_CREATE_TYPE_BODY_STATEMENT, null);
    r_ = create_type_body_statement_0(b_, l_ + 1);
    p_ = r_;
    // Pin after the 'create ... type body' head: a missing or bad type name is reported, and
    // parsing continues with is/as.
    r_ = r_ && report_error_(b_, OraGeneratedParser.type_body_ref(b_, l_ + 1));
    r_ = p_ && report_error_(b_, is_as(b_, l_ + 1)) && r_;
    // Only the element list is parsed in PL context. 'end' and the semicolon are matched outside
    // it.
    r_ = p_ && report_error_(b_, OraGeneratedParser.withPl(b_, l_ + 1, OraDdlParsing::type_body_element_list)) && r_;
    r_ = p_ && report_error_(b_, consumeToken(b_, ORA_END)) && r_;
    r_ = p_ && OraGeneratedParser.semicolon(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }


}
