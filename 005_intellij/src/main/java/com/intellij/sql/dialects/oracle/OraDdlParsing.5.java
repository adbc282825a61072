package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Oracle DDL grammar rules for column constraints, column properties, component actions and
 * composite partitioning. Each method returns whether its rule matched at the current token. l is
 * the nesting depth: every callee gets l + 1, and recursion_guard_ makes a rule fail when that
 * depth is too deep. A failed section is rolled back by exit_section_, so the next alternative
 * starts from the same position.
 */
public class OraDdlParsing {
  
  // column_not_null_constraint_definition | column_nullable_constraint_definition | check_constraint_definition
  // | column_unique_constraint_definition | column_primary_key_definition | column_foreign_key_definition
  static boolean column_constraint(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_nullable_constraint_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    return r;
  }
  
  // column_ref_constraint_definition | column_constraint
  static boolean column_constraint_ex(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_constraint_ex")) return false;
    boolean r;
    r = column_ref_constraint_definition(b, l + 1);
    if (!r) r = column_constraint(b, l + 1);
    return r;
  }
  
  // constraint_name foreign_key_references_clause foreign_key_options
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_REFERENCES)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean r;
    r = constraint_name(b, l + 1);
    r = r && foreign_key_references_clause(b, l + 1);
    r = r && foreign_key_options(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  // constraint_name 'NOT' 'NULL' constraint_state?
  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    // Cheap pre-check before building a marker. The rule may start with CONSTRAINT or directly
    // with NOT, so constraint_name is treated as able to match nothing. "<constraint>" is the
    // label shown in the expected-token error when neither token is next.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_NOT)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    // A pin of 1 commits after NOT. If NULL is missing, an error is reported and the rule still
    // counts as matched, rather than backing out and letting a later alternative claim the NOT.
    r = r && OraGeneratedParserUtil.consumeTokens(b, 1, ORA_NOT, ORA_NULL);
    // p marks the point of no return. Once NOT NULL is read, exit_section_ keeps the node even if
    // the tail fails, and the method returns true through r || p. Since the constraint_state?
    // wrapper always returns true unless the depth guard trips, r normally equals p here.
    p = r;
    r = r && column_not_null_constraint_definition_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // constraint_state?
  private static boolean column_not_null_constraint_definition_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_not_null_constraint_definition_3")) return false;
    constraint_state(b, l + 1);
    return true;
  }
  
  // constraint_name 'NULL' constraint_state?
  public static boolean column_nullable_constraint_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_nullable_constraint_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_NULL)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, ORA_NULL);
    p = r;
    r = r && column_nullable_constraint_definition_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // constraint_state?
  private static boolean column_nullable_constraint_definition_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_nullable_constraint_definition_2")) return false;
    constraint_state(b, l + 1);
    return true;
  }
  
  // virtual_column_definition | column_definition
  static boolean column_or_virtual_column(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_or_virtual_column")) return false;
    boolean r;
    r = OraDdl2Parsing.virtual_column_definition(b, l + 1);
    if (!r) r = OraDdl2Parsing.column_definition(b, l + 1);
    return r;
  }
  
  // constraint_name 'PRIMARY' 'KEY' constraint_state?
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_PRIMARY)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeTokens(b, 1, ORA_PRIMARY, ORA_KEY);
    p = r;
    r = r && column_primary_key_definition_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // constraint_state?
  private static boolean column_primary_key_definition_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition_3")) return false;
    constraint_state(b, l + 1);
    return true;
  }
  
  // object_type_col_properties | nested_table_definition | column_property_2 | xmltype_column_properties
  static boolean column_property(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_property")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = object_type_col_properties(b, l + 1);
    if (!r) r = nested_table_definition(b, l + 1);
    if (!r) r = column_property_2(b, l + 1);
    if (!r) r = OraDdl2Parsing.xmltype_column_properties(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // (varray_col_properties | lob_storage_clause) lob_partition_definition*
  private static boolean column_property_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_property_2")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = column_property_2_0(b, l + 1);
    r = r && column_property_2_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // varray_col_properties | lob_storage_clause
  private static boolean column_property_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_property_2_0")) return false;
    boolean r;
    r = varray_col_properties(b, l + 1);
    if (!r) r = lob_storage_clause(b, l + 1);
    return r;
  }
  
  // lob_partition_definition*
  private static boolean column_property_2_1(PsiBuilder b, int l) {
    // Zero or more LOB partition definitions, so this never fails on an empty list.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_property_2_1")) return false;
    OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::lob_partition_definition);
    return true;
  }
  
  // 'SCOPE' 'IS' table_reference|'WITH' 'ROWID'
  static boolean column_ref_constraint_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_ref_constraint_definition")) return false;
    // This node carries no element type, so a match adds no node of its own. Only the
    // "<constraint>" error label and rollback apply.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<constraint>", ORA_SCOPE, ORA_WITH)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, null, "<constraint>");
    boolean r;
    r = column_ref_constraint_definition_0(b, l + 1);
    // A pin of 0 means no commit point. WITH without ROWID fails the whole rule and is rolled
    // back.
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_WITH, ORA_ROWID);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  // 'SCOPE' 'IS' table_reference
  private static boolean column_ref_constraint_definition_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_ref_constraint_definition_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeTokens(b, 0, ORA_SCOPE, ORA_IS);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // constraint_name 'UNIQUE' constraint_state?
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_UNIQUE)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, ORA_UNIQUE);
    p = r;
    r = r && column_unique_constraint_definition_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // constraint_state?
  private static boolean column_unique_constraint_definition_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "column_unique_constraint_definition_2")) return false;
    constraint_state(b, l + 1);
    return true;
  }
  
  // (!action_condition identifier)+
  static boolean component_action(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_action")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = component_action_0(b, l + 1);
    // One-or-more repetition. The first component_action_0 must match, and further ones are taken
    // greedily. c records the position before each extra attempt so the guard can stop the loop if
    // an iteration succeeded without advancing, which would otherwise repeat forever.
    while (r) {
      int c = current_position_(b);
      if (!component_action_0(b, l + 1) || !empty_element_parsed_guard_(b, "component_action", c)) break;
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // !action_condition identifier
  private static boolean component_action_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_action_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = component_action_0_0(b, l + 1);
    r = r && consumeIdentifier(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // !action_condition
  private static boolean component_action_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_action_0_0")) return false;
    boolean r;
    // Negative lookahead: this succeeds only when action_condition does not match here. Because
    // the section marker is exited either way, nothing action_condition read stays consumed, so an
    // identifier that begins an action condition ends the component_action run instead of being
    // swallowed.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 16);
    r = !action_condition(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  // 'ACTIONS' 'COMPONENT' '=' component_actions_3
  public static boolean component_actions(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_actions")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_ACTIONS)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_CLAUSE, null);
    boolean r, p;
    // A pin of 2 commits once ACTIONS COMPONENT is read. From then on a missing '=' or body is
    // reported as an error, and the ORA_CLAUSE node is kept through p.
    r = consumeTokens(b, 2, ORA_ACTIONS, ORA_COMPONENT, ORA_OP_EQ);
    p = r;
    r = r && component_actions_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // 'DV' comma_list(component_actions_3_0_1_0) | ('DATAPUMP' | 'DIRECT_LOAD' | 'OLS' | 'XS') comma_list(component_action)
  private static boolean component_actions_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_actions_3")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = component_actions_3_0(b, l + 1);
    if (!r) r = component_actions_3_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // 'DV' comma_list(component_actions_3_0_1_0)
  private static boolean component_actions_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_actions_3_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, ORA_DV);
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdlParsing::component_actions_3_0_1_0);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // component_action 'ON' reference
  private static boolean component_actions_3_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_actions_3_0_1_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = component_action(b, l + 1);
    r = r && consumeToken(b, ORA_ON);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // ('DATAPUMP' | 'DIRECT_LOAD' | 'OLS' | 'XS') comma_list(component_action)
  private static boolean component_actions_3_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_actions_3_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = component_actions_3_1_0(b, l + 1);
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdlParsing::component_action);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // 'DATAPUMP' | 'DIRECT_LOAD' | 'OLS' | 'XS'
  private static boolean component_actions_3_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_actions_3_1_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_DATAPUMP);
    if (!r) r = consumeToken(b, ORA_DIRECT_LOAD);
    if (!r) r = consumeToken(b, ORA_OLS);
    if (!r) r = consumeToken(b, ORA_XS);
    return r;
  }
  
  // 'PARTITION' 'BY' 'HASH' column_list_as_ref_list subpartition_desc (individual_hash_partitions | hash_partitions_by_quantity)
  static boolean composite_hash_partitions(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_hash_partitions")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ORA_PARTITION, ORA_BY, ORA_HASH);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && subpartition_desc(b, l + 1);
    r = r && composite_hash_partitions_5(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // individual_hash_partitions | hash_partitions_by_quantity
  private static boolean composite_hash_partitions_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_hash_partitions_5")) return false;
    boolean r;
    r = individual_hash_partitions(b, l + 1);
    if (!r) r = hash_partitions_by_quantity(b, l + 1);
    return r;
  }
  
  // 'PARTITION' partition_reference? list_partition_desc
  public static boolean composite_list_partition_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partition_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PARTITION);
    r = r && composite_list_partition_definition_1(b, l + 1);
    r = r && OraDdl2Parsing.list_partition_desc(b, l + 1);
    // The ORA_PARTITION_DEFINITION node is created only when the whole definition matches. On
    // failure the marker is dropped and the tokens are restored.
    OraGeneratedParserUtil.exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }
  
  // partition_reference?
  private static boolean composite_list_partition_definition_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partition_definition_1")) return false;
    parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    return true;
  }
  
  // 'PARTITION' 'BY' 'LIST' p_list(column_long_ref_parser_) partition_automatic_clause? (subpartition_by_range | subpartition_by_hash | subpartition_by_list) p_list(composite_list_partition_definition)
  static boolean composite_list_partitions(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partitions")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ORA_PARTITION, ORA_BY, ORA_LIST);
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.column_long_ref_parser_);
    r = r && composite_list_partitions_4(b, l + 1);
    r = r && composite_list_partitions_5(b, l + 1);
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::composite_list_partition_definition);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // partition_automatic_clause?
  private static boolean composite_list_partitions_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partitions_4")) return false;
    partition_automatic_clause(b, l + 1);
    return true;
  }
  
  // subpartition_by_range | subpartition_by_hash | subpartition_by_list
  private static boolean composite_list_partitions_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partitions_5")) return false;
    boolean r;
    r = subpartition_by_range(b, l + 1);
    if (!r) r = subpartition_by_hash(b, l + 1);
    if (!r) r = subpartition_by_list(b, l + 1);
    return r;
  }
  
  // 'PARTITION' partition_reference? range_partition_desc
  public static boolean composite_range_partition_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partition_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PARTITION);
    r = r && composite_range_partition_definition_1(b, l + 1);
    r = r && OraDdl2Parsing.range_partition_desc(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }
  
  // partition_reference?
  private static boolean composite_range_partition_definition_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partition_definition_1")) return false;
    parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    return true;
  }
  
}
