package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;

/**
 * Recursive-descent rules for Oracle DDL fragments. Every rule takes the nesting depth l, passes l
 * + 1 to sub-rules, and returns false without consuming input when recursion_guard_ refuses that
 * depth.
 */
public class OraDdlParsing {
  // length_definition?
  private static boolean builtin_type_element_with_opt_length_0_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_0_4_1")) return false;
    // The result is ignored because the length part is optional. The rule succeeds whether or not
    // a length is present.
    length_definition(b, l + 1);
    return true;
  }

  // charset_option?
  private static boolean builtin_type_element_with_opt_length_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_element_with_opt_length_1")) return false;
    charset_option(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' number_or_star [BYTE|CHAR] ')'
  static boolean char_length_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "char_length_definition")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, number_or_star(b, l + 1));
    // After the pin, the later parts run even if an earlier one failed, so a bad length still lets
    // the parser find ')'. Each failure is reported, not rolled back.
    r = p && report_error_(b, char_length_definition_2(b, l + 1)) && r;
    r = p && consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Once '(' is consumed, the rule returns true even when the rest failed. Callers then stop
    // trying other alternatives at this point.
    return r || p;
  }

  // [BYTE|CHAR]
  private static boolean char_length_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "char_length_definition_2")) return false;
    char_length_definition_2_0(b, l + 1);
    return true;
  }

  // BYTE|CHAR
  private static boolean char_length_definition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "char_length_definition_2_0")) return false;
    boolean r;
    r = consumeToken(b, OraTypes.ORA_BYTE);
    if (!r) r = consumeToken(b, OraTypes.ORA_CHAR);
    return r;
  }

  /* ********************************************************** */
  // CHARACTER SET charset_ref
  static boolean character_set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "character_set_clause")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_CHARACTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // The 1 is the pin position, so CHARACTER alone commits the clause and a missing SET becomes a
    // reported error.
    r = consumeTokens(b, 1, new IElementType[]{OraTypes.ORA_CHARACTER, OraTypes.ORA_SET});
    p = r; // pin = 1
    r = r && OraGeneratedParser.charset_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CHARACTER SET (variable_ref '%' CHARSET | charset_ref)
  static boolean charset_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "charset_option")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_CHARACTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Here the pin is 2, so both CHARACTER and SET must match before the option commits. CHARACTER
    // without SET rolls back and lets the caller try something else.
    r = consumeTokens(b, 2, new IElementType[]{OraTypes.ORA_CHARACTER, OraTypes.ORA_SET});
    p = r; // pin = 2
    r = r && charset_option_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // variable_ref '%' CHARSET | charset_ref
  private static boolean charset_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "charset_option_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = charset_option_2_0(b, l + 1);
    // Only reached when the variable branch failed before its pin. charset_ref is then parsed from
    // the same position, because the failed branch's section rolled back its tokens.
    if (!r) r = OraGeneratedParser.charset_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // variable_ref '%' CHARSET
  private static boolean charset_option_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "charset_option_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    r = r && consumeTokens(b, 1, new IElementType[]{OraTypes.ORA_OP_MODULO, OraTypes.ORA_CHARSET});
    // The branch commits only after the reference and '%' are both read. A bare reference rolls
    // back so that charset_ref can take the same text.
    p = r; // pin = 2
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // constraint_name CHECK '(' value_expression ')' constraint_state?
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition")) return false;
    // The rule may begin with CONSTRAINT or go straight to CHECK, presumably through an empty
    // constraint_name. Any other token fails at once, before a marker is created.
    if (!nextTokenIs(b, "<constraint>", new IElementType[]{OraTypes.ORA_CHECK, OraTypes.ORA_CONSTRAINT})) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, OraTypes.ORA_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, new IElementType[]{OraTypes.ORA_CHECK, OraTypes.ORA_LEFT_PAREN});
    // Pinned on CHECK '(', so a broken expression or missing ')' inside the parentheses gives
    // errors under this element instead of a rollback.
    p = r; // pin = 2
    r = r && report_error_(b, OraExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, OraTypes.ORA_RIGHT_PAREN)) && r;
    // constraint_state is optional, so the wrapper always succeeds. Unlike the ')' check, it needs
    // no report_error_.
    r = p && check_constraint_definition_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean check_constraint_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition_5")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // identifier type_element SORT?
  public static boolean cluster_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, OraTypes.ORA_COLUMN_DEFINITION, "<cluster element>");
    r = parseIdentifier(b, l + 1);
    r = r && type_element(b, l + 1);
    r = r && cluster_element_2(b, l + 1);
    // No pin. If the identifier, type or SORT part fails, the whole element is rolled back
    // silently and no column definition node is left.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // SORT?
  private static boolean cluster_element_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_element_2")) return false;
    consumeToken(b, OraTypes.ORA_SORT);
    return true;
  }

  /* ********************************************************** */
  // on_cluster_clause index_attribute*
  static boolean cluster_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_index_clause")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = on_cluster_clause(b, l + 1);
    p = r; // pin = 1
    r = r && cluster_index_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // index_attribute*
  private static boolean cluster_index_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_index_clause_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!index_attribute(b, l + 1)) break;
      // Stops the loop when index_attribute succeeded without consuming a token. Without this
      // check an empty match would repeat forever at the same position.
      if (!empty_element_parsed_guard_(b, "cluster_index_clause_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // physical_attribute
  //          | SIZE size_with_measure
  //          | TABLESPACE tablespace_ref
  //          | INDEX
  //          | SINGLE TABLE
  //          | HASHKEYS number
  //          | HASH IS value_expression
  //          | parallel_clause
  //          | NOROWDEPENDENCIES
  //          | ROWDEPENDENCIES
  //          | CACHE
  //          | NOCACHE
  //          | cluster_range_partitions
  public static boolean cluster_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_property")) return false;
    boolean r;
    // The alternatives are tried in order and the first success wins. physical_attribute comes
    // before the keyword forms, so anything it accepts never reaches them.
    Marker m = enter_section_(b, l, 0, OraTypes.ORA_GENERIC_CLAUSE, "<cluster property>");
    r = physical_attribute(b, l + 1);
    if (!r) r = cluster_property_1(b, l + 1);
    if (!r) r = cluster_property_2(b, l + 1);
    if (!r) r = consumeToken(b, OraTypes.ORA_INDEX);
    // All-or-nothing. SINGLE without TABLE matches nothing here, and the following alternatives
    // are still tried.
    if (!r) r = parseTokens(b, 0, new IElementType[]{OraTypes.ORA_SINGLE, OraTypes.ORA_TABLE});
    if (!r) r = cluster_property_5(b, l + 1);
    if (!r) r = cluster_property_6(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    if (!r) r = consumeToken(b, OraTypes.ORA_NOROWDEPENDENCIES);
    if (!r) r = consumeToken(b, OraTypes.ORA_ROWDEPENDENCIES);
    if (!r) r = consumeToken(b, OraTypes.ORA_CACHE);
    if (!r) r = consumeToken(b, OraTypes.ORA_NOCACHE);
    if (!r) r = cluster_range_partitions(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // SIZE size_with_measure
  private static boolean cluster_property_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_property_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OraTypes.ORA_SIZE);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_ref
  private static boolean cluster_property_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_property_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OraTypes.ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // HASHKEYS number
  private static boolean cluster_property_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_property_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OraTypes.ORA_HASHKEYS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HASH IS value_expression
  private static boolean cluster_property_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_property_6")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_HASH, OraTypes.ORA_IS});
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARTITION BY RANGE column_list_as_ref_list p_list(range_partition_definition)
  static boolean cluster_range_partitions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_range_partitions")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PARTITION BY RANGE must match completely. A partial match rolls back with no error because
    // this rule has no pin.
    r = consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_PARTITION, OraTypes.ORA_BY, OraTypes.ORA_RANGE});
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::range_partition_definition);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &('(' '(') p_list(column_p_list)
  // | column_p_list
  static boolean clustering_columns(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_columns")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The list-of-lists form is tried first. It is chosen only when two '(' follow, and a single
    // '(' falls through to a plain column list.
    r = clustering_columns_0(b, l + 1);
    if (!r) r = OraGeneratedParser.column_p_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &('(' '(') p_list(column_p_list)
  private static boolean clustering_columns_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_columns_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = clustering_columns_0_0(b, l + 1);
    r = r && OraGeneratedParser.p_list(b, l + 1, OraGeneratedParser::column_p_list);
    exit_section_(b, m, null, r);
    return r;
  }

  // &('(' '(')
  private static boolean clustering_columns_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_columns_0_0")) return false;
    boolean r;
    // This section is the lookahead from the rule. It only checks that two '(' follow and keeps
    // neither token, so p_list still sees both.
    Marker m = enter_section_(b, l, 8);
    r = clustering_columns_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '(' '('
  private static boolean clustering_columns_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_columns_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_LEFT_PAREN, OraTypes.ORA_LEFT_PAREN});
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_ref comma_list(JOIN table_ref ON '(' value_expression ')')
  static boolean clustering_join(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_join")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Each JOIN ... ON (...) item is all-or-nothing. An item that fails partway is rolled back
    // rather than reported here.
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdlParsing::clustering_join_1_0);
    exit_section_(b, m, null, r);
    return r;
  }

  // JOIN table_ref ON '(' value_expression ')'
  private static boolean clustering_join_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_join_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, OraTypes.ORA_JOIN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_ON, OraTypes.ORA_LEFT_PAREN});
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ((YES|NO) ON LOAD)? ((YES|NO) ON DATA MOVEMENT)?
  static boolean clustering_when(PsiBuilder b, int l) {
    // Both parts are optional and the second is always attempted. The rule therefore succeeds even
    // when it consumes nothing, and callers must not rely on it to advance.
    if (!recursion_guard_(b, l, "clustering_when")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = clustering_when_0(b, l + 1);
    r = r && clustering_when_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((YES|NO) ON LOAD)?
  private static boolean clustering_when_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_0")) return false;
    clustering_when_0_0(b, l + 1);
    return true;
  }

  // (YES|NO) ON LOAD
  private static boolean clustering_when_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = clustering_when_0_0_0(b, l + 1);
    // YES or NO without the following ON LOAD is rolled back, so ON DATA MOVEMENT can still be
    // tried from the same token.
    r = r && consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_ON, OraTypes.ORA_LOAD});
    exit_section_(b, m, null, r);
    return r;
  }

  // YES|NO
  private static boolean clustering_when_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_0_0_0")) return false;
    boolean r;
    r = consumeToken(b, OraTypes.ORA_YES);
    if (!r) r = consumeToken(b, OraTypes.ORA_NO);
    return r;
  }

  // ((YES|NO) ON DATA MOVEMENT)?
  private static boolean clustering_when_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_1")) return false;
    clustering_when_1_0(b, l + 1);
    return true;
  }

  // (YES|NO) ON DATA MOVEMENT
  private static boolean clustering_when_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = clustering_when_1_0_0(b, l + 1);
    r = r && consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_ON, OraTypes.ORA_DATA, OraTypes.ORA_MOVEMENT});
    exit_section_(b, m, null, r);
    return r;
  }

  // YES|NO
  private static boolean clustering_when_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_1_0_0")) return false;
    boolean r;
    r = consumeToken(b, OraTypes.ORA_YES);
    if (!r) r = consumeToken(b, OraTypes.ORA_NO);
    return r;
  }

  /* ********************************************************** */
  // identifier visibility_clause? column_constraint*
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    boolean r;
    // The alias needs an identifier. The visibility clause and the constraints after it are
    // optional, so a bare name is a complete definition.
    Marker m = enter_section_(b, l, 1, OraTypes.ORA_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    r = parseIdentifier(b, l + 1);
    r = r && column_alias_definition_1(b, l + 1);
    r = r && column_alias_definition_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // visibility_clause?
  private static boolean column_alias_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition_1")) return false;
    visibility_clause(b, l + 1);
    return true;
  }

  // column_constraint*
  private static boolean column_alias_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!column_constraint(b, l + 1)) break;
      // Stops the loop when a constraint matched without consuming input. This prevents an endless
      // loop at one position.
      if (!empty_element_parsed_guard_(b, "column_alias_definition_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }
}
