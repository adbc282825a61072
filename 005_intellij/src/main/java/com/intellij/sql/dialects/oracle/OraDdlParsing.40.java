package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class OraDdlParsing {
  public static boolean view_query_clause(PsiBuilder b, int l) {
    // Every rule starts with this guard, and every nested call passes l + 1. Input nested too
    // deeply makes the rule fail instead of recursing further.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "view_query_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_AS)) return false;
    boolean r, p;
    // The section carries ORA_AS_QUERY_CLAUSE, so a successful parse wraps AS and the query in one
    // node.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_AS_QUERY_CLAUSE, null);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AS);
    // Pinned on AS. Once AS is consumed the node is kept even if the query fails, and the rule
    // still returns true, so callers do not backtrack past AS.
    p = r;// pin = 1
    r = r && OraDmlParsing.any_query_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // visible | invisible
  public static boolean visibility_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "visibility_clause")) return false;
    // Cheap lookahead before opening a marker. When neither keyword is next, the label is the
    // expected text for the error.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<visibility clause>", OraTypes.ORA_INVISIBLE, OraTypes.ORA_VISIBLE)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_VISIBILITY_CLAUSE, "<visibility clause>");
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_VISIBLE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INVISIBLE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // without | with
  static boolean with_without(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "with_without")) return false;
    // No marker is opened because each alternative is a single token, so nothing needs rolling
    // back.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_WITH, OraTypes.ORA_WITHOUT)) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WITHOUT);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WITH);
    return r;
  }

  /* ********************************************************** */
  // of XMLTYPE ( "(" object_properties ")" )? ( XMLTYPE xmltype_storage )? xmlschema_spec? xmltype_virtual_columns? object_table_tail?
  static boolean xmltype_table(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_OF)) return false;
    boolean r;
    // An unpinned plain section. If OF XMLTYPE is not matched, the marker rolls back and the
    // caller sees no tokens consumed.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_OF, OraTypes.ORA_XMLTYPE);
    // Steps 2 to 6 are optional wrappers that return true even when their content is absent, so
    // only OF XMLTYPE (or the recursion guard) can make this rule fail.
    r = r && xmltype_table_2(b, l + 1);
    r = r && xmltype_table_3(b, l + 1);
    r = r && xmltype_table_4(b, l + 1);
    r = r && xmltype_table_5(b, l + 1);
    r = r && xmltype_table_6(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( "(" object_properties ")" )?
  private static boolean xmltype_table_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_2")) return false;
    xmltype_table_2_0(b, l + 1);
    return true;
  }

  // "(" object_properties ")"
  private static boolean xmltype_table_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_2_0")) return false;
    boolean r;
    // Unpinned, so "(" followed by bad properties or a missing ")" rolls back to before "(". The
    // optional wrapper still succeeds and leaves "(" for the later parts.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && OraDdl2Parsing.object_properties(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( XMLTYPE xmltype_storage )?
  private static boolean xmltype_table_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_3")) return false;
    xmltype_table_3_0(b, l + 1);
    return true;
  }

  // XMLTYPE xmltype_storage
  private static boolean xmltype_table_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_3_0")) return false;
    boolean r;
    // A lone XMLTYPE without a valid storage clause is rolled back, not kept half-parsed.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_XMLTYPE);
    r = r && OraDdl2Parsing.xmltype_storage(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // xmlschema_spec?
  private static boolean xmltype_table_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_4")) return false;
    OraDdl2Parsing.xmlschema_spec(b, l + 1);
    return true;
  }

  // xmltype_virtual_columns?
  private static boolean xmltype_table_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_5")) return false;
    xmltype_virtual_columns(b, l + 1);
    return true;
  }

  // object_table_tail?
  private static boolean xmltype_table_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_table_6")) return false;
    object_table_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // of XMLTYPE xmlschema_spec? WITH OBJECT (id | IDENTIFIER) (DEFAULT | value_paren_expression)
  public static boolean xmltype_view_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_view_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_OF)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_XMLTYPE_VIEW_CLAUSE, null);
    // Pinned once both OF and XMLTYPE are matched. From then on the clause node is kept whatever
    // follows.
    r = OraGeneratedParserUtil.consumeTokens(b, 2, OraTypes.ORA_OF, OraTypes.ORA_XMLTYPE);
    p = r; // pin = 2
    r = r && OraGeneratedParserUtil.report_error_(b, xmltype_view_clause_2(b, l + 1));
    // Written as p && ... && r, each later step runs whenever the clause is pinned, even after an
    // earlier step failed. r only records whether every step succeeded, so one bad part does not
    // hide errors in the rest.
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeTokens(b, -1, OraTypes.ORA_WITH, OraTypes.ORA_OBJECT)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, xmltype_view_clause_5(b, l + 1)) && r;
    r = p && xmltype_view_clause_6(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // xmlschema_spec?
  private static boolean xmltype_view_clause_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_view_clause_2")) return false;
    OraDdl2Parsing.xmlschema_spec(b, l + 1);
    return true;
  }

  // id | IDENTIFIER
  private static boolean xmltype_view_clause_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_view_clause_5")) return false;
    boolean r;
    // ID is tried before IDENTIFIER. The first token that matches wins.
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ID);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_IDENTIFIER);
    return r;
  }

  // DEFAULT | value_paren_expression
  private static boolean xmltype_view_clause_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_view_clause_6")) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEFAULT);
    if (!r) r = OraExpressionParsing.value_paren_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // virtual columns xmlvirtual_column_definition list
  static boolean xmltype_virtual_columns(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmltype_virtual_columns")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_VIRTUAL)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_VIRTUAL, OraTypes.ORA_COLUMNS);
    // p_list gets a method reference, so each element is parsed by xmlvirtual_column_definition.
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::xmlvirtual_column_definition);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // id as "(" value_expression ")"
  public static boolean xmlvirtual_column_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "xmlvirtual_column_definition")) return false;
    boolean r;
    // No leading-token check here, because the rule starts with parseIdentifier, not a fixed
    // keyword.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_COLUMN_DEFINITION, "<xmlvirtual column definition>");
    r = OraGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_AS, OraTypes.ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    // Unpinned, so a definition missing AS, the parentheses or the expression drops its whole
    // ORA_COLUMN_DEFINITION node.
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // pctfree n
  // | pctused n
  // | cache | nocache
  static boolean zonemap_alterable_attribute(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_alterable_attribute")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in order. The keyword branches are pinned, so PCTFREE or PCTUSED
    // without a number is kept with an error and does not fall through to CACHE or NOCACHE.
    r = zonemap_alterable_attribute_0(b, l + 1);
    if (!r) r = zonemap_alterable_attribute_1(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CACHE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOCACHE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // pctfree n
  private static boolean zonemap_alterable_attribute_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_alterable_attribute_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PCTFREE);
    // Pinned on PCTFREE. A missing number is reported inside this branch, and the branch still
    // returns true.
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // pctused n
  private static boolean zonemap_alterable_attribute_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_alterable_attribute_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PCTUSED);
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // tablespace tablespace_reference
  // | scale n
  // | zonemap_alterable_attribute
  static boolean zonemap_attribute(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_attribute")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // TABLESPACE and SCALE are tried before the alterable attributes. Each of them is pinned on
    // its keyword in the same way.
    r = zonemap_attribute_0(b, l + 1);
    if (!r) r = zonemap_attribute_1(b, l + 1);
    if (!r) r = zonemap_alterable_attribute(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // tablespace tablespace_reference
  private static boolean zonemap_attribute_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_attribute_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TABLESPACE);
    p = r; // pin = 1
    // The tablespace name is parsed as a reference node, not as a bare identifier.
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // scale n
  private static boolean zonemap_attribute_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_attribute_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SCALE);
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WITH MATERIALIZED ZONEMAP LEFT_PAREN zonemap_reference RIGHT_PAREN
  // | WITHOUT MATERIALIZED ZONEMAP
  static boolean zonemap_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_WITH, OraTypes.ORA_WITHOUT)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // The WITH branch is unpinned. When it fails part way, it rolls back fully before the WITHOUT
    // sequence is tried.
    r = zonemap_clause_0(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_WITHOUT, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_ZONEMAP);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WITH MATERIALIZED ZONEMAP LEFT_PAREN zonemap_reference RIGHT_PAREN
  private static boolean zonemap_clause_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_clause_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_WITH, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_ZONEMAP, OraTypes.ORA_LEFT_PAREN);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_ZONEMAP_REFERENCE);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REFRESH (FAST | COMPLETE | FORCE)? (ON (DEMAND | COMMIT | DATA MOVEMENT | LOAD (DATA MOVEMENT)?))?
  public static boolean zonemap_refresh_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_REFRESH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_ZONEMAP_REFRESH_CLAUSE, null);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REFRESH);
    p = r; // pin = 1
    // After REFRESH is pinned, the refresh mode and the ON part are both attempted even if one
    // fails. Both are optional, so only errors inside them clear r.
    r = r && OraGeneratedParserUtil.report_error_(b, zonemap_refresh_clause_1(b, l + 1));
    r = p && zonemap_refresh_clause_2(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FAST | COMPLETE | FORCE)?
  private static boolean zonemap_refresh_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_1")) return false;
    zonemap_refresh_clause_1_0(b, l + 1);
    return true;
  }

  // FAST | COMPLETE | FORCE
  private static boolean zonemap_refresh_clause_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_1_0")) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FAST);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPLETE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FORCE);
    return r;
  }

  // (ON (DEMAND | COMMIT | DATA MOVEMENT | LOAD (DATA MOVEMENT)?))?
  private static boolean zonemap_refresh_clause_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_2")) return false;
    zonemap_refresh_clause_2_0(b, l + 1);
    return true;
  }

  // ON (DEMAND | COMMIT | DATA MOVEMENT | LOAD (DATA MOVEMENT)?)
  private static boolean zonemap_refresh_clause_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ON);
    // Pinned on ON, so ON with no valid event is kept as an error. The optional wrapper above does
    // not roll it back.
    p = r; // pin = 1
    r = r && zonemap_refresh_clause_2_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEMAND | COMMIT | DATA MOVEMENT | LOAD (DATA MOVEMENT)?
  private static boolean zonemap_refresh_clause_2_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_2_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEMAND);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMIT);
    // With pin 1, once DATA is matched the alternative is committed, and a missing MOVEMENT is
    // reported rather than backtracked.
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 1, OraTypes.ORA_DATA, OraTypes.ORA_MOVEMENT);
    if (!r) r = zonemap_refresh_clause_2_0_1_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LOAD (DATA MOVEMENT)?
  private static boolean zonemap_refresh_clause_2_0_1_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_2_0_1_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOAD);
    // Pinned on LOAD, so LOAD alone is complete. The trailing DATA MOVEMENT is optional.
    p = r; // pin = 1
    r = r && zonemap_refresh_clause_2_0_1_3_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DATA MOVEMENT)?
  private static boolean zonemap_refresh_clause_2_0_1_3_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_2_0_1_3_1")) return false;
    // The result is ignored, because the pair is optional. A DATA without MOVEMENT is still
    // reported through the pin.
    OraGeneratedParserUtil.parseTokens(b, 1, OraTypes.ORA_DATA, OraTypes.ORA_MOVEMENT);
    return true;
  }

  /**
   * Shared parser instances. The lambdas pass l + 1 so the nesting depth keeps counting through
   * these indirections.
   */
  static final GeneratedParserUtilBase.Parser compound_trigger_item_list_0_2_parser_ = (b,l) -> OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SEMICOLON);
  static final GeneratedParserUtilBase.Parser database_event_list_0_0_parser_ = (b,l) -> database_event_clause(b,l+1);
  static final GeneratedParserUtilBase.Parser ddl_event_list_0_0_parser_ = (b,l) -> ddl_event_clause(b,l+1);
  static final GeneratedParserUtilBase.Parser dml_event_list_0_0_parser_ = (b,l) -> dml_event_clause(b,l+1);
  static final GeneratedParserUtilBase.Parser individual_hash_partitions_0_0_parser_ = (b,l) -> individual_hash_partition_definition(b,l+1);
  /**
   * Reuses the semicolon parser, so both lists use the same separator token.
   */
  static final GeneratedParserUtilBase.Parser trigger_declare_section_0_2_parser_ = compound_trigger_item_list_0_2_parser_;
  static final GeneratedParserUtilBase.Parser trigger_ref_parser_ = (b,l) -> OraGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
  private static final GeneratedParserUtilBase.Parser create_trigger_statement_6_1_parser_ = OraGeneratedParser.withPl_$(OraDdlParsing::trigger_body);
  private static final GeneratedParserUtilBase.Parser object_type_element_def_plist_0_0_parser_ = OraGeneratedParser.p_opt_list_$(OraDdlParsing::object_type_element_definition);
}
