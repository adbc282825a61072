package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraDdlParsing {
  // Parses UNDER followed by a type reference into an ORA_TYPE_INHERITS_CLAUSE node. UNDER alone
  // commits the clause, so a missing type name is reported as an error inside the node instead of
  // making the rule fail.
  public static boolean type_inherits_clause(PsiBuilder builder, int level) {
    // Every rule first checks the nesting depth, so deeply nested input fails here instead of
    // overflowing the stack.
    if (!recursion_guard_(builder, level, "type_inherits_clause")) return false;
    // Cheap lookahead: without UNDER the rule returns false before any marker is created.
    if (!nextTokenIs(builder, ORA_UNDER)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_TYPE_INHERITS_CLAUSE, null);
    result = consumeToken(builder, ORA_UNDER);
    pinned = result;
    result = result && parseReference(builder, level + 1, SQL_TYPE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    // Once pinned, the rule reports success even when the reference failed, so callers do not try
    // other alternatives over the consumed UNDER.
    return result || pinned;
  }

  // Not pinned: all required parts must match. On any failure exit_section_ rolls the builder
  // back, so the caller can try another alternative from the same position.
  static boolean undo_tablespace(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "undo_tablespace")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = undo_tablespace_0(builder, level + 1);
    // Pin 0 means UNDO and TABLESPACE must both match; a lone UNDO makes the whole rule fail.
    result = result && consumeTokens(builder, 0, ORA_UNDO, ORA_TABLESPACE);
    result = result && parseReference(builder, level + 1, SQL_TABLESPACE_REFERENCE);
    // The trailing TABLESPACE datafile list is optional, so this step always succeeds once the
    // reference has parsed.
    result = result && undo_tablespace_4(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // [BIGFILE | SMALLFILE]
  private static boolean undo_tablespace_0(PsiBuilder builder, int level) {
    // Optional wrapper: the result of the inner rule is ignored and true is returned, so an absent
    // BIGFILE or SMALLFILE never fails the sequence.
    if (!recursion_guard_(builder, level, "undo_tablespace_0")) return false;
    undo_tablespace_0_0(builder, level + 1);
    return true;
  }

  // BIGFILE | SMALLFILE
  private static boolean undo_tablespace_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "undo_tablespace_0_0")) return false;
    boolean result;
    result = consumeToken(builder, ORA_BIGFILE);
    if (!result) result = consumeToken(builder, ORA_SMALLFILE);
    return result;
  }

  // [TABLESPACE datafile_spec_list]
  private static boolean undo_tablespace_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "undo_tablespace_4")) return false;
    undo_tablespace_4_0(builder, level + 1);
    return true;
  }

  // TABLESPACE datafile_spec_list
  private static boolean undo_tablespace_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "undo_tablespace_4_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_TABLESPACE);
    result = result && datafile_spec_list(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // All three parts are optional and each wrapper returns true, so this rule matches empty input
  // and only fails on the depth guard.
  static boolean undo_tablespace_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "undo_tablespace_tail")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = undo_tablespace_tail_0(builder, level + 1);
    result = result && undo_tablespace_tail_1(builder, level + 1);
    result = result && undo_tablespace_tail_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // [ datafile_spec_clause ]
  private static boolean undo_tablespace_tail_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "undo_tablespace_tail_0")) return false;
    datafile_spec_clause(builder, level + 1);
    return true;
  }

  // [ extent_management_clause ]
  private static boolean undo_tablespace_tail_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "undo_tablespace_tail_1")) return false;
    extent_management_clause(builder, level + 1);
    return true;
  }

  // [tablespace_retention_clause]
  private static boolean undo_tablespace_tail_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "undo_tablespace_tail_2")) return false;
    tablespace_retention_clause(builder, level + 1);
    return true;
  }

  // constraint_name UNIQUE column_list [constraint_state]
  public static boolean unique_constraint_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "unique_constraint_definition")) return false;
    // The fast check admits only CONSTRAINT or UNIQUE as the first token, so whatever
    // constraint_name accepts must start with CONSTRAINT or match nothing. "<constraint>" is the
    // text shown as expected in the error.
    if (!nextTokenIs(builder, "<constraint>", ORA_CONSTRAINT, ORA_UNIQUE)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    result = constraint_name(builder, level + 1);
    result = result && consumeToken(builder, ORA_UNIQUE);
    // The pin falls after UNIQUE: until then a mismatch fails quietly, and after it the node is
    // kept even if the column list is broken.
    pinned = result;
    // A bad column list is recorded as an error without stopping the parse.
    result = result && report_error_(builder, OraGeneratedParser.column_list_as_ref_list(builder, level + 1));
    // The optional state is parsed before "&& result" is evaluated, so constraint_state is still
    // tried after a failed column list.
    result = pinned && unique_constraint_definition_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [constraint_state]
  private static boolean unique_constraint_definition_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "unique_constraint_definition_3")) return false;
    constraint_state(builder, level + 1);
    return true;
  }

  /*
      default_tablespace_clause
      | TEMPORARY TABLESPACE { tablespace_name | tablespace_group_name }
      | QUOTA { quota_size | UNLIMITED } ON tablespace_name
      | PROFILE profile_name | PASSWORD EXPIRE | ACCOUNT { LOCK | UNLOCK } | ENABLE EDITIONS
  */
  public static boolean user_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_option")) return false;
    boolean result;
    // Alternatives are tried in order and the first match wins. Nothing is pinned, so a failed
    // option leaves no node, and "<user option>" names the expectation in the error.
    Marker marker = enter_section_(builder, level, _NONE_, ORA_USER_OPTION, "<user option>");
    result = OraDdl2Parsing.default_tablespace_clause(builder, level + 1);
    if (!result) result = user_option_1(builder, level + 1);
    if (!result) result = user_option_2(builder, level + 1);
    if (!result) result = user_option_3(builder, level + 1);
    // parseTokens rolls back on a partial match, so PASSWORD without EXPIRE consumes nothing and
    // the remaining alternatives start from the same token.
    if (!result) result = parseTokens(builder, 0, ORA_PASSWORD, ORA_EXPIRE);
    if (!result) result = user_option_5(builder, level + 1);
    // Same rollback rule: ENABLE without EDITIONS leaves the input untouched.
    if (!result) result = parseTokens(builder, 0, ORA_ENABLE, ORA_EDITIONS);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // TEMPORARY TABLESPACE {tablespace_name | tablespace_group_name}
  private static boolean user_option_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_option_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeTokens(builder, 0, ORA_TEMPORARY, ORA_TABLESPACE);
    result = result && user_option_1_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // {tablespace_name | tablespace_group_name}
  private static boolean user_option_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_option_1_2")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = parseReference(builder, level + 1, SQL_TABLESPACE_REFERENCE);
    // A plain name is taken as a tablespace reference first. tablespace_group_name is reached only
    // when that reference fails to parse.
    if (!result) result = tablespace_group_name(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // QUOTA { quota_size | UNLIMITED } ON tablespace_name
  private static boolean user_option_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_option_2")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_QUOTA);
    result = result && user_option_2_1(builder, level + 1);
    result = result && consumeToken(builder, ORA_ON);
    result = result && parseReference(builder, level + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // quota_size | UNLIMITED
  private static boolean user_option_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_option_2_1")) return false;
    boolean result;
    // A size is tried before UNLIMITED. Either one must be followed by ON and a tablespace
    // reference.
    result = OraDdl2Parsing.size_with_measure(builder, level + 1);
    if (!result) result = consumeToken(builder, ORA_UNLIMITED);
    return result;
  }

  // profile_clause: PROFILE profile_name
  private static boolean user_option_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_option_3")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_PROFILE);
    result = result && parseReference(builder, level + 1, SQL_PROFILE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ACCOUNT 	{ LOCK | UNLOCK }
  private static boolean user_option_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_option_5")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_ACCOUNT);
    result = result && user_option_5_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // LOCK | UNLOCK
  private static boolean user_option_5_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_option_5_1")) return false;
    boolean result;
    result = consumeToken(builder, ORA_LOCK);
    if (!result) result = consumeToken(builder, ORA_UNLOCK);
    return result;
  }

  // USER_TABLESPACES = tablespace_id|character_string[,tablespace_id|character_string]...
  static boolean user_tablespaces_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_tablespaces_clause")) return false;
    if (!nextTokenIs(builder, ORA_USER_TABLESPACES)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pin 1 commits after USER_TABLESPACES, so a missing "=" is reported as an error rather than
    // failing the clause.
    result = consumeTokens(builder, 1, ORA_USER_TABLESPACES, ORA_OP_EQ);
    pinned = result;
    result = result && user_tablespaces_clause_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // NONE
  // | ALL [EXCEPT tablespace_id|character_string[,tablespace_id|character_string]...]
  // | tablespace_id|character_string[,tablespace_id|character_string]...
  private static boolean user_tablespaces_clause_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_tablespaces_clause_2")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // NONE and ALL are checked before the generic string list. The first alternative that succeeds
    // is kept.
    result = consumeToken(builder, ORA_NONE);
    // ALL pins its section, so once ALL is consumed this alternative succeeds even with a broken
    // EXCEPT list, and the list alternative is never tried on it.
    if (!result) result = user_tablespaces_clause_2_1(builder, level + 1);
    if (!result) result = OraGeneratedParser.p_list(builder, level + 1, OraDdl2Parsing.string_parser_);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ALL [EXCEPT tablespace_id|character_string[,tablespace_id|character_string]...]
  private static boolean user_tablespaces_clause_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_tablespaces_clause_2_1")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ORA_ALL);
    pinned = result;
    result = result && user_tablespaces_clause_2_1_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [EXCEPT tablespace_id|character_string[,tablespace_id|character_string]...]
  private static boolean user_tablespaces_clause_2_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_tablespaces_clause_2_1_1")) return false;
    // EXCEPT and its list are optional; plain ALL is complete.
    user_tablespaces_clause_2_1_1_0(builder, level + 1);
    return true;
  }

  // EXCEPT tablespace_id|character_string[,tablespace_id|character_string]...
  private static boolean user_tablespaces_clause_2_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_tablespaces_clause_2_1_1_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    // EXCEPT pins, so EXCEPT with no valid list is reported inside the clause instead of being
    // backed out.
    result = consumeToken(builder, ORA_EXCEPT);
    pinned = result;
    result = result && OraGeneratedParser.p_list(builder, level + 1, OraDdl2Parsing.string_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // USING function
  public static boolean using_function_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "using_function_clause")) return false;
    if (!nextTokenIs(builder, ORA_USING)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_USING_FUNCTION_CLAUSE, null);
    result = consumeToken(builder, ORA_USING);
    pinned = result;
    result = result && parseReference(builder, level + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // USING type_name [array_DML_clause]
  static boolean using_type_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "using_type_clause")) return false;
    if (!nextTokenIs(builder, ORA_USING)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ORA_USING);
    pinned = result;
    // After USING the type reference is required but recoverable: a missing name is reported and
    // parsing continues with the optional array DML part.
    result = result && report_error_(builder, parseReference(builder, level + 1, SQL_TYPE_REFERENCE));
    result = pinned && using_type_clause_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [array_DML_clause]
  private static boolean using_type_clause_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "using_type_clause_2")) return false;
    array_dml_clause_part(builder, level + 1);
    return true;
  }

  // VARCHAR2[char_length_definition]
  static boolean varchar_type(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "varchar_type")) return false;
    if (!nextTokenIs(builder, ORA_VARCHAR2)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_VARCHAR2);
    result = result && varchar_type_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // char_length_definition?
  private static boolean varchar_type_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "varchar_type_1")) return false;
    char_length_definition(builder, level + 1);
    return true;
  }

  // VARRAY column substitutable_column_clause [varray_storage_clause]
  static boolean varray_col_properties(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "varray_col_properties")) return false;
    if (!nextTokenIs(builder, ORA_VARRAY)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_VARRAY);
    result = result && parseReference(builder, level + 1, SQL_COLUMN_SHORT_REFERENCE);
    result = result && substitutable_column_clause(builder, level + 1);
    result = result && varray_col_properties_3(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // varray_storage_clause?
  private static boolean varray_col_properties_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "varray_col_properties_3")) return false;
    varray_storage_clause(builder, level + 1);
    return true;
  }

  // STORE AS [SECUREFILE | BASICFILE] LOB identifier [(lob_storage_parameters)]
  static boolean varray_storage_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "varray_storage_clause")) return false;
    if (!nextTokenIs(builder, ORA_STORE)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    // STORE alone commits the clause (pin 1); AS and every later part are then reported as errors
    // when absent rather than undoing the clause.
    result = consumeTokens(builder, 1, ORA_STORE, ORA_AS);
    pinned = result;
    result = result && report_error_(builder, varray_storage_clause_2(builder, level + 1));
    // Each required part after the pin is evaluated before "&& result", so parsing continues past
    // a missing LOB or identifier and each gap gets its own error.
    result = pinned && report_error_(builder, consumeToken(builder, ORA_LOB)) && result;
    result = pinned && report_error_(builder, parseIdentifier(builder, level + 1)) && result;
    result = pinned && varray_storage_clause_5(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [SECUREFILE | BASICFILE]
  private static boolean varray_storage_clause_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "varray_storage_clause_2")) return false;
    varray_storage_clause_2_0(builder, level + 1);
    return true;
  }

  // SECUREFILE | BASICFILE
  private static boolean varray_storage_clause_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "varray_storage_clause_2_0")) return false;
    boolean result;
    result = consumeToken(builder, ORA_SECUREFILE);
    if (!result) result = consumeToken(builder, ORA_BASICFILE);
    return result;
  }

  // [ (lob_storage_parameters)]
  private static boolean varray_storage_clause_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "varray_storage_clause_5")) return false;
    varray_storage_clause_5_0(builder, level + 1);
    return true;
  }

  // (lob_storage_parameters)
  private static boolean varray_storage_clause_5_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "varray_storage_clause_5_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // The parenthesised parameters parse as a unit: without the closing paren the section rolls
    // back and the optional wrapper still returns true.
    result = consumeToken(builder, ORA_LEFT_PAREN);
    result = result && lob_storage_parameters(builder, level + 1);
    result = result && consumeToken(builder, ORA_RIGHT_PAREN);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (alias, ...)
  public static boolean view_column_alias_list(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "view_column_alias_list")) return false;
    // Only an opening paren can start the alias list, so other tokens fail without creating a
    // marker.
    if (!nextTokenIs(builder, ORA_LEFT_PAREN)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // p_list parses the comma-separated, parenthesised elements. The node type is given at exit,
    // so only a successful list becomes ORA_COLUMN_ALIAS_LIST.
    result = OraGeneratedParser.p_list(builder, level + 1, OraDdlParsing::view_element);
    exit_section_(builder, marker, ORA_COLUMN_ALIAS_LIST, result);
    return result;
  }

  // table_constraint | column_alias_definition
  static boolean view_element(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "view_element")) return false;
    boolean result;
    // A table constraint is tried before a column alias, so an element that parses as a constraint
    // is never read as an alias.
    result = table_constraint(builder, level + 1);
    if (!result) result = column_alias_definition(builder, level + 1);
    return result;
  }
}
