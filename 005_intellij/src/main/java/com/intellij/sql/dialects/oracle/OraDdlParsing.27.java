package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraDdlParsing {
  private static boolean logfile_clause_1_0(PsiBuilder builder, int level) {
    // Each rule checks the recursion depth first and fails without consuming input once the limit
    // is reached. Every nested call passes level + 1.
    if (!recursion_guard_(builder, level, "logfile_clause_1_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = logfile_clause_1_0_0(builder, level + 1);
    result_ = result_ && redo_log_file_spec(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  private static boolean logfile_clause_1_0_0(final PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "logfile_clause_1_0_0")) return false;
    // GROUP with its number is optional. Its result is ignored and this returns true whether or
    // not the group prefix matched.
    logfile_clause_1_0_0_0(builder, level + 1);
    return true;
  }

  private static boolean logfile_clause_1_0_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "logfile_clause_1_0_0_0")) return false;
    final Marker marker_ = enter_section_(builder);
    // GROUP must be followed by a number. If the number is missing, the section exit restores the
    // position so that GROUP is not consumed alone.
    boolean result_ = consumeToken(builder, ORA_GROUP);
    result_ = result_ && parseNumber(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /**
   * logging_clause ::= LOGGING
   * | NOLOGGING
   * | FILESYSTEM_LIKE_LOGGING
   */
  static boolean logging_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "logging_clause")) return false;
    // This is a single keyword choice, so no section is needed: a failed consumeToken consumes
    // nothing.
    boolean result_ = consumeToken(builder, ORA_LOGGING);
    if (!result_) result_ = consumeToken(builder, ORA_NOLOGGING);
    if (!result_) result_ = consumeToken(builder, ORA_FILESYSTEM_LIKE_LOGGING);
    return result_;
  }

  /**
   * map_order_func_declaration ::= inheritance_option * (MAP | ORDER)? MEMBER  function_definition_inner
   */
  public static boolean map_order_func_declaration(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "map_order_func_declaration")) return false;
    // Here MAP and ORDER are optional but MEMBER is required. Nothing is pinned, so a failure
    // anywhere rolls back the whole declaration.
    Marker marker_ = enter_section_(builder, level, _NONE_, ORA_MEMBER_FUNCTION_DEFINITION, "<map order func declaration>");
    boolean result_ = map_order_func_declaration_0(builder, level + 1);
    result_ = result_ && map_order_func_declaration_1(builder, level + 1);
    result_ = result_ && consumeToken(builder, ORA_MEMBER);
    result_ = result_ && OraPlParsing.function_definition_inner(builder, level + 1);
    exit_section_(builder, level, marker_, result_, false, null);
    return result_;
  }

  // inheritance_option *
  private static boolean map_order_func_declaration_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "map_order_func_declaration_0")) return false;
    // position_ is refreshed before every attempt so that the empty-match check compares against
    // the start of that iteration, not of the whole loop.
    int position_;
    do {
      position_ = current_position_(builder);
    } while (inheritance_option(builder, level + 1) && empty_element_parsed_guard_(builder, "map_order_func_declaration_0", position_));
    return true;
  }

  // (MAP | ORDER)?
  private static boolean map_order_func_declaration_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "map_order_func_declaration_1")) return false;
    map_order_func_declaration_1_0(builder, level + 1);
    return true;
  }

  // MAP | ORDER
  private static boolean map_order_func_declaration_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "map_order_func_declaration_1_0")) return false;
    boolean result_ = consumeToken(builder, ORA_MAP);
    if (!result_) result_ = consumeToken(builder, ORA_ORDER);
    return result_;
  }

  /**
   * map_order_function_spec ::= (MAP | ORDER) MEMBER function_spec_inner
   */
  static boolean map_order_function_spec(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "map_order_function_spec")) return false;
    // Cheap lookahead. Without MAP or ORDER next, this returns false before opening a section, so
    // nothing is consumed or marked.
    if (!nextTokenIs(builder, "", ORA_MAP, ORA_ORDER)) return false;
    boolean after_ = false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = map_order_function_spec_0(builder, level + 1);
    // The section is pinned by MAP or ORDER. From here on, failures are reported as errors rather
    // than rolling the section back.
    after_ = result_;
    result_ = result_ && report_error_(builder, consumeToken(builder, ORA_MEMBER));
    // function_spec_inner runs whenever MAP or ORDER was consumed, even if MEMBER was missing,
    // because after_ is tested first and result_ last. Moving result_ to the front would skip the
    // rest of the spec after a missing MEMBER.
    result_ = after_ && function_spec_inner(builder, level + 1) && result_;
    exit_section_(builder, level, marker_, result_, after_, null);
    // Once MAP or ORDER is consumed, this returns true even if MEMBER or function_spec_inner
    // failed. Callers treat it as matched and never try another branch on the same tokens.
    return result_ || after_;
  }

  // (MAP | ORDER)
  private static boolean map_order_function_spec_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "map_order_function_spec_0")) return false;
    boolean result_ = consumeToken(builder, ORA_MAP);
    if (!result_) result_ = consumeToken(builder, ORA_ORDER);
    return result_;
  }

  /**
   * map_order_function_spec_alter ::= map_order_function_spec {elementType=ORA_MEMBER_FUNCTION_DEFINITION}
   */
  public static boolean map_order_function_spec_alter(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "map_order_function_spec_alter")) return false;
    // Unlike the create form, this may check MAP or ORDER up front, because no inheritance options
    // can come before them.
    if (!nextTokenIs(builder, "<map order function spec alter>", ORA_MAP, ORA_ORDER)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder, level, _COLLAPSE_, ORA_MEMBER_FUNCTION_DEFINITION, "<map order function spec alter>");
    result_ = map_order_function_spec(builder, level + 1);
    exit_section_(builder, level, marker_, result_, false, null);
    return result_;
  }

  /**
   * map_order_function_spec_create ::= inheritance_option * map_order_function_spec {elementType=ORA_MEMBER_FUNCTION_DEFINITION}
   */
  public static boolean map_order_function_spec_create(PsiBuilder builder, int level) {
    // There is no lookahead here because zero or more inheritance options may precede MAP or
    // ORDER.
    if (!recursion_guard_(builder, level, "map_order_function_spec_create")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder, level, _COLLAPSE_, ORA_MEMBER_FUNCTION_DEFINITION, "<map order function spec create>");
    result_ = map_order_function_spec_create_0(builder, level + 1);
    result_ = result_ && map_order_function_spec(builder, level + 1);
    exit_section_(builder, level, marker_, result_, false, null);
    return result_;
  }

  // inheritance_option *
  private static boolean map_order_function_spec_create_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "map_order_function_spec_create_0")) return false;
    int position_;
    do {
      position_ = current_position_(builder);
    } while (inheritance_option(builder, level + 1) && empty_element_parsed_guard_(builder, "map_order_function_spec_create_0", position_));
    return true;
  }

  /**
   * mat_view_column_alias_list ::= <<otherBranchGuard (LEFT_PAREN SCOPE)>> list{
   * element = materialized_view_element
   * }
   */
  public static boolean mat_view_column_alias_list(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mat_view_column_alias_list")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_, ORA_COLUMN_ALIAS_LIST, "<mat view column alias list>");
    // The alias list is attempted only if otherBranchGuard succeeds with the LEFT_PAREN SCOPE
    // probe below. When it fails, p_list is never called and the section closes with result_
    // false.
    boolean result_ = otherBranchGuard(builder, level + 1, OraDdlParsing::mat_view_column_alias_list_0_0);
    result_ = result_ && OraGeneratedParser.p_list(builder, level + 1, OraDdlParsing::materialized_view_element);
    exit_section_(builder, level, marker_, result_, false, null);
    return result_;
  }

  // LEFT_PAREN SCOPE
  private static boolean mat_view_column_alias_list_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mat_view_column_alias_list_0_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeTokens(builder, 0, ORA_LEFT_PAREN, ORA_SCOPE);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /**
   * materialized_view_column_alias_definition ::= identifier (ENCRYPT encryption_spec?)? {elementType=ORA_COLUMN_ALIAS_DEFINITION}
   */
  public static boolean materialized_view_column_alias_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "materialized_view_column_alias_definition")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder, level, _COLLAPSE_, ORA_COLUMN_ALIAS_DEFINITION, "<materialized view column alias definition>");
    result_ = parseIdentifier(builder, level + 1);
    result_ = result_ && materialized_view_column_alias_definition_1(builder, level + 1);
    exit_section_(builder, level, marker_, result_, false, null);
    return result_;
  }

  // (ENCRYPT encryption_spec?)?
  private static boolean materialized_view_column_alias_definition_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "materialized_view_column_alias_definition_1")) return false;
    // This optional wrapper returns true even when ENCRYPT is absent, so an identifier alone is a
    // complete alias definition.
    materialized_view_column_alias_definition_1_0(builder, level + 1);
    return true;
  }

  // ENCRYPT encryption_spec?
  private static boolean materialized_view_column_alias_definition_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "materialized_view_column_alias_definition_1_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeToken(builder, ORA_ENCRYPT);
    result_ = result_ && materialized_view_column_alias_definition_1_0_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // encryption_spec?
  private static boolean materialized_view_column_alias_definition_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "materialized_view_column_alias_definition_1_0_1")) return false;
    // ENCRYPT may stand alone; encryption_spec is optional and its result is ignored.
    encryption_spec(builder, level + 1);
    return true;
  }

  /**
   * materialized_view_element ::= materialized_view_column_alias_definition
   */
  static boolean materialized_view_element(PsiBuilder builder, int level) {
    return materialized_view_column_alias_definition(builder, level + 1);
  }

  /**
   * materialized_view_log_with_option ::= OBJECT ID | PRIMARY KEY | ROWID | SEQUENCE | COMMIT SCN
   */
  static boolean materialized_view_log_with_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "materialized_view_log_with_option")) return false;
    // The section lets a multi-token alternative that matches only partly, such as OBJECT without
    // ID, fail as a whole before the next alternative is tried.
    Marker marker_ = enter_section_(builder);
    // This is an ordered choice: the first alternative that matches wins and later ones are not
    // tried.
    boolean result_ = parseTokens(builder, 0, ORA_OBJECT, ORA_ID);
    if (!result_) result_ = parseTokens(builder, 0, ORA_PRIMARY, ORA_KEY);
    if (!result_) result_ = consumeToken(builder, ORA_ROWID);
    if (!result_) result_ = consumeToken(builder, ORA_SEQUENCE);
    if (!result_) result_ = parseTokens(builder, 0, ORA_COMMIT, ORA_SCN);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /**
   * materialized_view_log_with_options_clause ::= WITH mv_log_option_list? column_list_as_ref_list? new_values_clause?
   */
  static boolean materialized_view_log_with_options_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "materialized_view_log_with_options_clause")) return false;
    if (!nextTokenIs(builder, ORA_WITH)) return false;
    boolean after_ = false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = consumeToken(builder, ORA_WITH);
    after_ = result_;
    result_ = result_ && report_error_(builder, materialized_view_log_with_options_clause_1(builder, level + 1));
    // As with the first optional part, the call comes before "&& result_" so each later part is
    // still attempted after an earlier error. The optional parts return true, so after WITH the
    // clause fails only through the recursion guard.
    result_ = after_ && report_error_(builder, materialized_view_log_with_options_clause_2(builder, level + 1)) && result_;
    result_ = after_ && materialized_view_log_with_options_clause_3(builder, level + 1) && result_;
    exit_section_(builder, level, marker_, result_, after_, null);
    // A lone WITH with nothing valid after it still returns true, because WITH pins the clause.
    return result_ || after_;
  }

  // mv_log_option_list?
  private static boolean materialized_view_log_with_options_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "materialized_view_log_with_options_clause_1")) return false;
    mv_log_option_list(builder, level + 1);
    return true;
  }

  // column_list_as_ref_list?
  private static boolean materialized_view_log_with_options_clause_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "materialized_view_log_with_options_clause_2")) return false;
    OraGeneratedParser.column_list_as_ref_list(builder, level + 1);
    return true;
  }

  // new_values_clause?
  private static boolean materialized_view_log_with_options_clause_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "materialized_view_log_with_options_clause_3")) return false;
    new_values_clause(builder, level + 1);
    return true;
  }

  /**
   * materialized_view_property ::= column_property
   * | table_partitioning_clause
   * | CACHE
   * | NOCACHE
   * | parallel_clause
   * | build_clause
   */
  static boolean materialized_view_property(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "materialized_view_property")) return false;
    // The first matching property wins, so column_property gets the first chance at any token
    // before the later alternatives. CACHE and NOCACHE are single keywords.
    boolean result_ = column_property(builder, level + 1);
    if (!result_) result_ = table_partitioning_clause(builder, level + 1);
    if (!result_) result_ = consumeToken(builder, ORA_CACHE);
    if (!result_) result_ = consumeToken(builder, ORA_NOCACHE);
    if (!result_) result_ = parallel_clause(builder, level + 1);
    if (!result_) result_ = build_clause(builder, level + 1);
    return result_;
  }

  /**
   * member_function_definition ::= inheritance_option * (MEMBER | STATIC)?   (proc_decl_in_type | func_decl_in_type | constructor_definition) {elementType=ORA_MEMBER_FUNCTION_DEFINITION}
   */
  public static boolean member_function_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "member_function_definition")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder, level, _COLLAPSE_, ORA_MEMBER_FUNCTION_DEFINITION, "<member function definition>");
    // The inheritance options and MEMBER or STATIC are optional and always succeed, so only the
    // body alternatives below can make this fail.
    result_ = member_function_definition_0(builder, level + 1);
    result_ = result_ && member_function_definition_1(builder, level + 1);
    result_ = result_ && member_function_definition_2(builder, level + 1);
    exit_section_(builder, level, marker_, result_, false, null);
    return result_;
  }

  // inheritance_option *
  private static boolean member_function_definition_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "member_function_definition_0")) return false;
    int position_;
    do {
      position_ = current_position_(builder);
    } while (inheritance_option(builder, level + 1) && empty_element_parsed_guard_(builder, "member_function_definition_0", position_));
    return true;
  }

  // (MEMBER | STATIC)?
  private static boolean member_function_definition_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "member_function_definition_1")) return false;
    member_function_definition_1_0(builder, level + 1);
    return true;
  }

  // MEMBER | STATIC
  private static boolean member_function_definition_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "member_function_definition_1_0")) return false;
    boolean result_ = consumeToken(builder, ORA_MEMBER);
    if (!result_) result_ = consumeToken(builder, ORA_STATIC);
    return result_;
  }

  // proc_decl_in_type | func_decl_in_type | constructor_definition
  private static boolean member_function_definition_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "member_function_definition_2")) return false;
    // The first matching alternative wins: a procedure declaration is tried before a function, and
    // both before a constructor.
    boolean result_ = proc_decl_in_type(builder, level + 1);
    if (!result_) result_ = func_decl_in_type(builder, level + 1);
    if (!result_) result_ = constructor_definition(builder, level + 1);
    return result_;
  }

  /**
   * mv_log_on_clause ::= ON sql_table_reference
   */
  public static boolean mv_log_on_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mv_log_on_clause")) return false;
    // ON is required, so this fails fast without opening the ORA_ON_TARGET_CLAUSE section.
    if (!nextTokenIs(builder, ORA_ON)) return false;
    boolean after_ = false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder, level, _NONE_, ORA_ON_TARGET_CLAUSE, null);
    result_ = consumeToken(builder, ORA_ON);
    after_ = result_;
    // The table reference is parsed only after ON. Because ON pins the section, a bad or missing
    // reference is still reported inside ORA_ON_TARGET_CLAUSE and the method returns true.
    if (result_) {
      result_ = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
    exit_section_(builder, level, marker_, result_, after_, null);
    return result_ || after_;
  }

  /**
   * mv_log_option_list ::= comma_list{
   * element = materialized_view_log_with_option column_list_as_ref_list?
   * }
   */
  static boolean mv_log_option_list(PsiBuilder builder, int level) {
    // Elements are separated by commas. Each element is a log option followed by an optional
    // column list.
    return OraGeneratedParser.comma_list(builder, level + 1, OraDdlParsing::mv_log_option_list_0_0);
  }

  // materialized_view_log_with_option column_list_as_ref_list?
  private static boolean mv_log_option_list_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mv_log_option_list_0_0")) return false;
    boolean after_ = false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = materialized_view_log_with_option(builder, level + 1);
    // The section is pinned once an option matches, so the comma list keeps the element even if
    // the optional column list after it fails.
    after_ = result_;
    result_ = result_ && mv_log_option_list_0_0_1(builder, level + 1);
    exit_section_(builder, level, marker_, result_, after_, null);
    return result_ || after_;
  }

  // column_list_as_ref_list?
  private static boolean mv_log_option_list_0_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mv_log_option_list_0_0_1")) return false;
    OraGeneratedParser.column_list_as_ref_list(builder, level + 1);
    return true;
  }

  /**
   * mv_log_purge_clause ::= PURGE (IMMEDIATE (SYNCHRONOUS | ASYNCHRONOUS)?
   * | mv_log_purge_part1 mv_log_purge_part2?
   * | mv_log_purge_part2)
   */
  static boolean mv_log_purge_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mv_log_purge_clause")) return false;
    if (!nextTokenIs(builder, ORA_PURGE)) return false;
    boolean after_ = false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = consumeToken(builder, ORA_PURGE);
    // PURGE pins the clause. If none of the three forms follows, the method still returns true and
    // the error stays inside this section.
    after_ = result_;
    result_ = result_ && mv_log_purge_clause_1(builder, level + 1);
    exit_section_(builder, level, marker_, result_, after_, null);
    return result_ || after_;
  }

  // IMMEDIATE (SYNCHRONOUS | ASYNCHRONOUS)?
  //     | mv_log_purge_part1 mv_log_purge_part2?
  //     | mv_log_purge_part2
  private static boolean mv_log_purge_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mv_log_purge_clause_1")) return false;
    Marker marker_ = enter_section_(builder);
    // The alternatives are tried in order. IMMEDIATE is checked first, and part1 with an optional
    // part2 is tried before part2 alone, so input starting with part1 is never parsed as part2
    // alone.
    boolean result_ = mv_log_purge_clause_1_0(builder, level + 1);
    if (!result_) result_ = mv_log_purge_clause_1_1(builder, level + 1);
    if (!result_) result_ = mv_log_purge_part2(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // IMMEDIATE (SYNCHRONOUS | ASYNCHRONOUS)?
  private static boolean mv_log_purge_clause_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mv_log_purge_clause_1_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeToken(builder, ORA_IMMEDIATE);
    result_ = result_ && mv_log_purge_clause_1_0_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // (SYNCHRONOUS | ASYNCHRONOUS)?
  private static boolean mv_log_purge_clause_1_0_1(final PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mv_log_purge_clause_1_0_1")) return false;
    mv_log_purge_clause_1_0_1_0(builder, level + 1);
    return true;
  }

  // SYNCHRONOUS | ASYNCHRONOUS
  private static boolean mv_log_purge_clause_1_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mv_log_purge_clause_1_0_1_0")) return false;
    boolean result_ = consumeToken(builder, ORA_SYNCHRONOUS);
    if (!result_) result_ = consumeToken(builder, ORA_ASYNCHRONOUS);
    return result_;
  }

  // mv_log_purge_part1 mv_log_purge_part2?
  private static boolean mv_log_purge_clause_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mv_log_purge_clause_1_1")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = mv_log_purge_part1(builder, level + 1);
    result_ = result_ && mv_log_purge_clause_1_1_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // mv_log_purge_part2?
  private static boolean mv_log_purge_clause_1_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mv_log_purge_clause_1_1_1")) return false;
    // part2 is optional after part1, so its result is ignored.
    mv_log_purge_part2(builder, level + 1);
    return true;
  }
}
