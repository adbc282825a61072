package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {
  /**
   * Parser objects passed to the event_list meta rule; each goes one nesting level deeper so the
   * recursion guard counts the call.
   */
  static final GeneratedParserUtilBase.Parser ddl_event_list_0_0_parser_ = (b, l) -> ddl_event_clause(b, l + 1);
  static final GeneratedParserUtilBase.Parser dml_event_list_0_0_parser_ = (b, l) -> dml_event_clause(b, l + 1);

  private static boolean datafile_tempfile_spec_2(PsiBuilder b, int l) {
    // Like every rule here, this returns false without consuming anything when the recursion guard
    // rejects the current depth.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "datafile_tempfile_spec_2")) return false;
    // REUSE is optional, so a missing token still counts as success.
    OraGeneratedParserUtil.consumeToken(b, ORA_REUSE);
    return true;
  }

  private static boolean datafile_tempfile_spec_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "datafile_tempfile_spec_3")) return false;
    // The autoextend clause is optional; its result is ignored and this part always succeeds.
    OraDdl2Parsing.autoextend_clause(b, l + 1);
    return true;
  }

  /**
   * <pre>
   *  ddl_event_clause ::= ALTER | ANALYZE | ASSOCIATE STATISTICS | AUDIT | COMMENT | CREATE | DISASSOCIATE STATISTICS | DROP | GRANT | NOAUDIT | RENAME | REVOKE | TRUNCATE | DDL
   * </pre>
   */
  public static boolean ddl_event_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "ddl_event_clause")) return false;
    // The DDL and DML event clauses build the same ORA_TRIGGER_EVENT_CLAUSE node type; the quoted
    // name is what "expected" errors show.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_TRIGGER_EVENT_CLAUSE, "<ddl event clause>");
    boolean r = OraGeneratedParserUtil.consumeToken(b, ORA_ALTER);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_ANALYZE);
    // Both keywords are needed with pin 0; STATISTICS alone or ASSOCIATE alone does not match this
    // alternative.
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{ORA_ASSOCIATE, ORA_STATISTICS});
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_AUDIT);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_COMMENT);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_CREATE);
    // Same two-token rule as ASSOCIATE STATISTICS, with DISASSOCIATE as the first keyword.
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{ORA_DISASSOCIATE, ORA_STATISTICS});
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_DROP);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_GRANT);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_NOAUDIT);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_RENAME);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_REVOKE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_TRUNCATE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_DDL);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // event_list of ddl_event_clause
  static boolean ddl_event_list(PsiBuilder b, int l) {
    // Unlike dml_event_list, this has no section or recovery of its own, so a failure here just
    // returns false to the caller.
    return event_list(b, l + 1, ddl_event_list_0_0_parser_);
  }

  /**
   * <pre>
   *  ddl_statement ::= create_statement | drop_statement | alter_statement | grant_statement | revoke_statement
   * </pre>
   */
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "ddl_statement")) return false;
    // Modifier 1 lets this wrapper node collapse into the single statement node the matching
    // alternative builds.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 1, OraTypes.ORA_DDL_STATEMENT, "<ddl statement>");
    boolean r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    // The alternatives are tried in order, and each one that fails rolls itself back before the
    // next is tried.
    if (!r) r = OraDdl2Parsing.alter_statement(b, l + 1);
    if (!r) r = OraDdl2Parsing.grant_statement(b, l + 1);
    if (!r) r = OraDdl2Parsing.revoke_statement(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * <pre>
   *  declaration_extra_stop ::= create | insert | update | alter
   * </pre>
   */
  static boolean declaration_extra_stop(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "declaration_extra_stop")) return false;
    // Plain alternatives with no marker: the first matching keyword is consumed and no node is
    // built.
    boolean r = OraGeneratedParserUtil.consumeToken(b, ORA_CREATE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_INSERT);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_UPDATE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_ALTER);
    return r;
  }

  /**
   * <pre>
   *  default_constraint_definition ::= DEFAULT [ON NULL] value_expression
   * </pre>
   */
  public static boolean default_constraint_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_constraint_definition")) return false;
    // This cheap look at the next token lets the rule fail before a marker is created when DEFAULT
    // is absent.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<constraint>", new IElementType[]{ORA_DEFAULT})) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_DEFAULT_CONSTRAINT_DEFINITION, "<constraint>");
    r = OraGeneratedParserUtil.consumeToken(b, ORA_DEFAULT);
    // DEFAULT is the pin: once it is consumed, p stays true and exit_section_ keeps the section
    // with its errors rather than rewinding the builder.
    p = r;
    // report_error_ records a failure but lets the following parts still be tried, so one bad part
    // does not stop the rest of the clause from being parsed.
    r = r && OraGeneratedParserUtil.report_error_(b, default_constraint_definition_1(b, l + 1));
    // value_expression runs whenever DEFAULT was consumed, even if an earlier part failed; the
    // trailing "&& r" keeps that earlier failure in the result instead of hiding it.
    r = p && OraExpressionParsing.value_expression(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // After the pin, the rule reports success even when later parts failed, so the caller keeps
    // the partial node and its error markers instead of rolling back.
    return r || p;
  }

  // [ON NULL]
  private static boolean default_constraint_definition_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_constraint_definition_1")) return false;
    // Pin index 1 ties ON and NULL together: once ON is taken, NULL is expected. The result is
    // ignored because the whole pair is optional.
    OraGeneratedParserUtil.parseTokens(b, 1, new IElementType[]{ORA_ON, ORA_NULL});
    return true;
  }

  /**
   * <pre>
   *  default_tablespace ::= default_tablespace_clause [DATAFILE datafile_tempfile_spec] [extent_management_clause]
   * </pre>
   */
  static boolean default_tablespace(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_tablespace")) return false;
    // DEFAULT must come first, so the rule exits early, with nothing consumed, when it is missing.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DEFAULT)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraDdl2Parsing.default_tablespace_clause(b, l + 1);
    r = r && default_tablespace_1(b, l + 1);
    r = r && default_tablespace_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [DATAFILE datafile_tempfile_spec]
  private static boolean default_tablespace_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_tablespace_1")) return false;
    default_tablespace_1_0(b, l + 1);
    return true;
  }

  // DATAFILE datafile_tempfile_spec
  private static boolean default_tablespace_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_tablespace_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_DATAFILE);
    r = r && datafile_tempfile_spec(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [extent_management_clause]
  private static boolean default_tablespace_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_tablespace_2")) return false;
    extent_management_clause(b, l + 1);
    return true;
  }

  /**
   * <pre>
   *  default_temp_tablespace ::= [BIGFILE | SMALLFILE] DEFAULT TEMPORARY TABLESPACE tablespace_reference [tempfile_spec_clause] [extent_management_clause]
   * </pre>
   */
  static boolean default_temp_tablespace(PsiBuilder b, int l) {
    // There is no next-token check here, because the optional BIGFILE or SMALLFILE prefix means
    // the first token may vary.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_temp_tablespace")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = default_temp_tablespace_0(b, l + 1);
    // All three keywords are required with no pin; if any is missing, exit_section_ rewinds
    // everything this rule consumed.
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{ORA_DEFAULT, ORA_TEMPORARY, ORA_TABLESPACE});
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    r = r && default_temp_tablespace_5(b, l + 1);
    r = r && default_temp_tablespace_6(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [BIGFILE | SMALLFILE]
  private static boolean default_temp_tablespace_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_temp_tablespace_0")) return false;
    default_temp_tablespace_0_0(b, l + 1);
    return true;
  }

  // BIGFILE | SMALLFILE
  private static boolean default_temp_tablespace_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_temp_tablespace_0_0")) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_BIGFILE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_SMALLFILE);
    return r;
  }

  // [tempfile_spec_clause]
  private static boolean default_temp_tablespace_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_temp_tablespace_5")) return false;
    tempfile_spec_clause(b, l + 1);
    return true;
  }

  // [extent_management_clause]
  private static boolean default_temp_tablespace_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_temp_tablespace_6")) return false;
    extent_management_clause(b, l + 1);
    return true;
  }

  /**
   * <pre>
   *  deferred_segment_creation ::= SEGMENT CREATION (IMMEDIATE | DEFERRED)
   * </pre>
   */
  static boolean deferred_segment_creation(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "deferred_segment_creation")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_SEGMENT)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{ORA_SEGMENT, ORA_CREATION});
    r = r && deferred_segment_creation_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // IMMEDIATE | DEFERRED
  private static boolean deferred_segment_creation_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "deferred_segment_creation_2")) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_IMMEDIATE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_DEFERRED);
    return r;
  }

  /**
   * <pre>
   *  dimension_option ::= dimension_level_definition | dimension_hierarchy_definition | dimension_attribute_definition | extended_attribute_clause
   * </pre>
   */
  static boolean dimension_option(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dimension_option")) return false;
    boolean r;
    r = OraDdl2Parsing.dimension_level_definition(b, l + 1);
    if (!r) r = OraDdl2Parsing.dimension_hierarchy_definition(b, l + 1);
    if (!r) r = OraDdl2Parsing.dimension_attribute_definition(b, l + 1);
    if (!r) r = OraDdl2Parsing.extended_attribute_clause(b, l + 1);
    return r;
  }

  /**
   * <pre>
   *  disk_clause_part ::= quorum_regular_opt [failgroup_definition] DISK comma_list[qualified_disk_clause]
   * </pre>
   */
  static boolean disk_clause_part(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "disk_clause_part")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = quorum_regular_opt(b, l + 1);
    r = r && disk_clause_part_1(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, ORA_DISK);
    boolean p;
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing::qualified_disk_clause);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // DISK is the pin, so a broken disk list after it still leaves this rule matched, with an
    // error, instead of being rolled back.
    return r || p;
  }

  // failgroup_definition?
  private static boolean disk_clause_part_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "disk_clause_part_1")) return false;
    failgroup_definition(b, l + 1);
    return true;
  }

  /**
   * <pre>
   *  dml_event_clause ::= DELETE | INSERT | dml_event_clause_2
   * </pre>
   */
  public static boolean dml_event_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_clause")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_TRIGGER_EVENT_CLAUSE, "<dml event clause>");
    boolean r = OraGeneratedParserUtil.consumeToken(b, ORA_DELETE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_INSERT);
    // UPDATE comes last and is the only DML event that may take an OF column list.
    if (!r) r = dml_event_clause_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // UPDATE [dml_event_clause_2_1]
  private static boolean dml_event_clause_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_clause_2")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_UPDATE);
    r = r && dml_event_clause_2_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [OF comma_list[column_long_ref]]
  private static boolean dml_event_clause_2_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_clause_2_1")) return false;
    dml_event_clause_2_1_0(b, l + 1);
    return true;
  }

  // OF comma_list[column_long_ref]
  private static boolean dml_event_clause_2_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_clause_2_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_OF);
    // Once OF is consumed, a missing column list makes this optional part fail and rewind, OF
    // included.
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.column_long_ref_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * <pre>
   *  dml_event_list ::= event_list of dml_event_clause, recovering with dml_event_list_recover
   * </pre>
   */
  static boolean dml_event_list(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_list")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    r = event_list(b, l + 1, dml_event_list_0_0_parser_);
    // If the event list fails, tokens are skipped while dml_event_list_recover holds, so parsing
    // resumes at a trigger keyword such as ON, WHEN or DECLARE.
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, OraDdlParsing::dml_event_list_recover);
    return r;
  }

  /**
   * <pre>
   *  dml_event_list_recover ::= !(DISABLE | ENABLE | FOLLOWS | FOR | ON | REFERENCING | WHEN | DECLARE | BEGINNING) statement_recover
   * </pre>
   */
  static boolean dml_event_list_recover(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_list_recover")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = dml_event_list_recover_0(b, l + 1);
    // Recovery continues only while the next token is not a trigger keyword and statement_recover
    // also agrees.
    r = r && OraGeneratedParser.statement_recover(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !(DISABLE | ENABLE | FOLLOWS | FOR | ON | REFERENCING | WHEN | DECLARE | BEGINNING)
  private static boolean dml_event_list_recover_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_list_recover_0")) return false;
    boolean r;
    // A _NOT_ section is a negative lookahead: whatever the inner rule consumes is rolled back,
    // and only the inverted result is kept.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NOT_);
    r = !dml_event_list_recover_0_0(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DISABLE | ENABLE | FOLLOWS | FOR | ON | REFERENCING | WHEN | DECLARE | BEGINNING
  private static boolean dml_event_list_recover_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_list_recover_0_0")) return false;
    boolean r;
    // The fast token checks suit a lookahead, since a mismatch here is expected and must not add
    // "expected" error entries.
    r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_DISABLE);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_ENABLE);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_FOLLOWS);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_FOR);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_ON);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_REFERENCING);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_WHEN);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_DECLARE);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_BEGINNING);
    return r;
  }

  /**
   * <pre>
   *  dml_events_clause ::= dml_event_list trigger_on_clause
   * </pre>
   */
  static boolean dml_events_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_events_clause")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    r = dml_event_list(b, l + 1);
    p = r;
    r = r && trigger_on_clause(b, l + 1);
    // The event list is the pin: a missing trigger_on_clause is reported, but the rule still
    // succeeds so the trigger header is not discarded.
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * <pre>
   *  dml_trigger_tail ::= dml_events_clause [referencing_clause]
   * </pre>
   */
  static boolean dml_trigger_tail(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_trigger_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = dml_events_clause(b, l + 1);
    r = r && dml_trigger_tail_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [referencing_clause]
  private static boolean dml_trigger_tail_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_trigger_tail_1")) return false;
    referencing_clause(b, l + 1);
    return true;
  }

  /**
   * <pre>
   *  domain_index_clause ::= (ctxsys_context_ref [filter_by_clause] [order_by_clause] | indextype_reference) [local_partition_parameters] domain_index_clause_2 domain_index_clause_3
   * </pre>
   */
  static boolean domain_index_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    r = domain_index_clause_0(b, l + 1);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, domain_index_clause_1(b, l + 1));
    // Each remaining part runs as long as the leading alternative matched, whatever happened to
    // the parts before it; "&& r" carries any earlier failure forward.
    r = p && OraGeneratedParserUtil.report_error_(b, domain_index_clause_2(b, l + 1)) && r;
    r = p && domain_index_clause_3(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A matched index type or context reference makes this rule succeed even if the trailing parts
    // fail, leaving their errors in the tree.
    return r || p;
  }

  // ctxsys_context_ref [filter_by_clause] [order_by_clause] | indextype_reference
  private static boolean domain_index_clause_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = domain_index_clause_0_0(b, l + 1);
    // The index type reference is only tried after the context reference branch has failed and
    // rewound its own marker.
    if (!r) r = OraGeneratedParserUtil.parseReference(b, l + 1, OraElementTypes.Extra.ORA_INDEXTYPE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ctxsys_context_ref [filter_by_clause] [order_by_clause]
  private static boolean domain_index_clause_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = ctxsys_context_ref(b, l + 1);
    r = r && domain_index_clause_0_0_1(b, l + 1);
    r = r && domain_index_clause_0_0_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [filter_by_clause]
  private static boolean domain_index_clause_0_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause_0_0_1")) return false;
    filter_by_clause(b, l + 1);
    return true;
  }

  // [order_by_clause]
  private static boolean domain_index_clause_0_0_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause_0_0_2")) return false;
    OraDmlParsing.order_by_clause(b, l + 1);
    return true;
  }

  // [local_partition_parameters]
  private static boolean domain_index_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause_1")) return false;
    local_partition_parameters(b, l + 1);
    return true;
  }

}
