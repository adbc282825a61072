package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdlParsing {

  // ORA_SIZE size_with_measure
  private static boolean redo_log_file_spec_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SIZE);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_BLOCKSIZE size_with_measure)?
  private static boolean redo_log_file_spec_2(PsiBuilder b, int l) {
    // This part is optional, so it succeeds even when BLOCKSIZE is absent; only the recursion
    // guard can make it fail.
    if (!recursion_guard_(b, l, "redo_log_file_spec_2")) return false;
    redo_log_file_spec_2_0(b, l + 1);
    return true;
  }

  // ORA_BLOCKSIZE size_with_measure
  private static boolean redo_log_file_spec_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BLOCKSIZE);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_REUSE?
  private static boolean redo_log_file_spec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_3")) return false;
    consumeToken(b, ORA_REUSE);
    return true;
  }

  /* ********************************************************** */
  // ORA_REF ORA_LEFT_PAREN column_ref ORA_RIGHT_PAREN ORA_WITH ORA_ROWID
  static boolean ref_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_constraint_definition")) return false;
    // This cheap look-ahead avoids opening a section when REF is not next, and names
    // "<constraint>" as the expected element.
    if (!nextTokenIs(b, "<constraint>", ORA_REF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null, "<constraint>");
    // Once REF and the opening parenthesis are consumed, the rule is committed, and later errors
    // are reported in place instead of letting a caller try another alternative.
    r = consumeTokens(b, 2, ORA_REF, ORA_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE));
    // p is tested first so the closing tokens are still consumed after a bad column reference; the
    // trailing "&& r" keeps the earlier failure in the result.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_RIGHT_PAREN, ORA_WITH, ORA_ROWID)) && r;
    exit_section_(b, l, m, r, p, null);
    // A committed rule reports success even if it is incomplete, so the caller does not backtrack
    // over the consumed tokens.
    return r || p;
  }

  /* ********************************************************** */
  // foreign_key_with_name ORA_LEFT_PAREN column_ref ORA_RIGHT_PAREN
  //                  foreign_key_references_clause
  //                  constraint_state?
  public static boolean ref_foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_foreign_key_definition")) return false;
    // CONSTRAINT is accepted as well as FOREIGN because the name part before FOREIGN is optional.
    if (!nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_FOREIGN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORA_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = foreign_key_with_name(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && foreign_key_references_clause(b, l + 1);
    r = r && ref_foreign_key_definition_5(b, l + 1);
    // There is no pin here, so any failed step rolls the whole definition back and no foreign key
    // node is left.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // constraint_state?
  private static boolean ref_foreign_key_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_foreign_key_definition_5")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_REF type_ref
  public static boolean ref_type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_type_element")) return false;
    if (!nextTokenIs(b, "<type>", ORA_REF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_REF_TYPE_ELEMENT, "<type>");
    r = consumeToken(b, ORA_REF);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORA_PARTITION partition_ref? table_partition_description?
  public static boolean reference_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partition_definition")) return false;
    // A successful match wraps the tokens in an ORA_PARTITION_DEFINITION node; on failure nothing
    // is consumed.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && reference_partition_definition_1(b, l + 1);
    r = r && reference_partition_definition_2(b, l + 1);
    exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }

  // partition_ref?
  private static boolean reference_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partition_definition_1")) return false;
    parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    return true;
  }

  // table_partition_description?
  private static boolean reference_partition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partition_definition_2")) return false;
    OraDdl2Parsing.table_partition_description(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_PARTITION ORA_BY ORA_REFERENCE ORA_LEFT_PAREN constraint_ref ORA_RIGHT_PAREN
  //       <<p_list reference_partition_definition>>?
  static boolean reference_partitioning(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partitioning")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With pin 0, all four leading tokens are required and nothing is committed, so a partial
    // match rolls back.
    r = consumeTokens(b, 0, ORA_PARTITION, ORA_BY, ORA_REFERENCE, ORA_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && reference_partitioning_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<p_list reference_partition_definition>>?
  private static boolean reference_partitioning_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partitioning_6")) return false;
    OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::reference_partition_definition);
    return true;
  }

  /* ********************************************************** */
  // !reservedKeywordHere type_ref
  public static boolean reference_type_element(PsiBuilder b, int l) {
    // A reserved keyword is never read as a type name, so keywords that follow are left for the
    // enclosing rule.
    if (!recursion_guard_(b, l, "reference_type_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_REFERENCE_TYPE_ELEMENT, "<type>");
    r = reference_type_element_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !reservedKeywordHere
  private static boolean reference_type_element_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_type_element_0")) return false;
    boolean r;
    // A negative look-ahead that never consumes tokens, whether or not the keyword is found.
    Marker m = enter_section_(b, l, _NOT_);
    r = !reservedKeywordHereCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ORA_REFERENCING trigger_alias_definition*
  public static boolean referencing_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referencing_clause")) return false;
    if (!nextTokenIs(b, ORA_REFERENCING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_REFERENCING_CLAUSE, null);
    r = consumeToken(b, ORA_REFERENCING);
    p = r; // pin = 1
    r = r && referencing_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // trigger_alias_definition*
  private static boolean referencing_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referencing_clause_1")) return false;
    // Zero aliases are accepted. The loop also stops if an alias parses without moving forward,
    // which would otherwise loop forever.
    while (true) {
      int c = current_position_(b);
      if (!trigger_alias_definition(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "referencing_clause_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // (ORA_REJECT ORA_LIMIT (number|ORA_UNLIMITED))?
  static boolean reject_limit_clause(PsiBuilder b, int l) {
    // The clause is optional. A REJECT that is not followed by LIMIT and a limit rolls back to
    // nothing and still counts as success.
    if (!recursion_guard_(b, l, "reject_limit_clause")) return false;
    reject_limit_clause_0(b, l + 1);
    return true;
  }

  // ORA_REJECT ORA_LIMIT (number|ORA_UNLIMITED)
  private static boolean reject_limit_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reject_limit_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_REJECT, ORA_LIMIT);
    r = r && reject_limit_clause_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number|ORA_UNLIMITED
  private static boolean reject_limit_clause_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reject_limit_clause_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    if (!r) r = consumeToken(b, ORA_UNLIMITED);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_element_list_lazy?
  //   (blockchain_drop_table_clause blockchain_row_retention_clause blockchain_hashing_clause)?
  //   on_commit_clause?
  static boolean relational_table(PsiBuilder b, int l) {
    // Each part is optional, so an empty input matches. The three blockchain clauses are
    // all-or-nothing: if one fails, the ones before it are rolled back.
    if (!recursion_guard_(b, l, "relational_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = relational_table_0(b, l + 1);
    r = r && relational_table_1(b, l + 1);
    r = r && relational_table_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_element_list_lazy?
  private static boolean relational_table_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_table_0")) return false;
    table_element_list_lazy(b, l + 1);
    return true;
  }

  // (blockchain_drop_table_clause blockchain_row_retention_clause blockchain_hashing_clause)?
  private static boolean relational_table_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_table_1")) return false;
    relational_table_1_0(b, l + 1);
    return true;
  }

  // blockchain_drop_table_clause blockchain_row_retention_clause blockchain_hashing_clause
  private static boolean relational_table_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_table_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = blockchain_drop_table_clause(b, l + 1);
    r = r && blockchain_row_retention_clause(b, l + 1);
    r = r && blockchain_hashing_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // on_commit_clause?
  private static boolean relational_table_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_table_2")) return false;
    on_commit_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_PRAGMA ORA_RESTRICT_REFERENCES ORA_LEFT_PAREN (method_ref|ORA_DEFAULT) ORA_COMMA <<p_inner_list pragma_flag>> ORA_RIGHT_PAREN
  static boolean restrict_references_pragma(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restrict_references_pragma")) return false;
    if (!nextTokenIs(b, ORA_PRAGMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_PRAGMA, ORA_RESTRICT_REFERENCES, ORA_LEFT_PAREN);
    r = r && restrict_references_pragma_3(b, l + 1);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && OraGeneratedParser.p_inner_list(b, l + 1, OraDdlParsing::pragma_flag);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // method_ref|ORA_DEFAULT
  private static boolean restrict_references_pragma_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restrict_references_pragma_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The method reference is tried before DEFAULT. The first alternative that matches wins.
    r = parseReference(b, l + 1, OraElementTypes.Extra.ORA_METHOD_REFERENCE);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_ROLES comma_list<role_ref_parser_>
  static boolean role_audit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_audit_clause")) return false;
    if (!nextTokenIs(b, ORA_ROLES)) return false;
    boolean r, p;
    // No node type is given, so the roles list is not wrapped in a node of its own.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_ROLES);
    p = r; // pin = 1
    // After ROLES the clause is committed, so a bad or empty role list is reported here.
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.role_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORA_SCOPE ORA_FOR ORA_LEFT_PAREN <<p_item<column_ref_parser_>>> ORA_RIGHT_PAREN ORA_IS table_ref
  static boolean scope_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scope_for_clause")) return false;
    if (!nextTokenIs(b, ORA_SCOPE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, ORA_SCOPE, ORA_FOR, ORA_LEFT_PAREN);
    p = r; // pin = 2
    // From here on, each step runs even after an earlier one has failed, so the table reference is
    // still parsed after a broken column list.
    r = r && report_error_(b, OraGeneratedParser.p_item(b, l + 1, OraDdl2Parsing.column_ref_parser_));
    r = p && report_error_(b, consumeTokens(b, -1, ORA_RIGHT_PAREN, ORA_IS)) && r;
    r = p && parseReference(b, l + 1, SQL_TABLE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // physical_attribute | ORA_TABLESPACE tablespace_ref | logging_clause
  static boolean segment_attribute_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "segment_attribute_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The alternatives are tried in order and the first match wins, so a physical attribute takes
    // precedence over the later forms.
    r = physical_attribute(b, l + 1);
    if (!r) r = segment_attribute_clause_1(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_TABLESPACE tablespace_ref
  private static boolean segment_attribute_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "segment_attribute_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_SEGMENT ORA_SPACE ORA_MANAGEMENT (ORA_AUTO|ORA_MANUAL)
  static boolean segment_management_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "segment_management_clause")) return false;
    if (!nextTokenIs(b, ORA_SEGMENT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // SEGMENT alone commits the clause, so a wrong keyword later is reported as an error and not
    // backtracked.
    r = consumeTokens(b, 1, ORA_SEGMENT, ORA_SPACE, ORA_MANAGEMENT);
    p = r; // pin = 1
    r = r && segment_management_clause_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_AUTO|ORA_MANUAL
  private static boolean segment_management_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "segment_management_clause_3")) return false;
    boolean r;
    // Only these two keywords are accepted after MANAGEMENT.
    r = consumeToken(b, ORA_AUTO);
    if (!r) r = consumeToken(b, ORA_MANUAL);
    return r;
  }

  /* ********************************************************** */
  // ORA_START ORA_WITH float_number | alter_sequence_instruction
  public static boolean sequence_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORA_SEQUENCE_OPTION, "<sequence option>");
    // Once START has been consumed, this branch counts as matched, so alter_sequence_instruction
    // is not tried even if WITH or the number is missing.
    r = sequence_option_0(b, l + 1);
    if (!r) r = OraDdl2Parsing.alter_sequence_instruction(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ORA_START ORA_WITH float_number
  private static boolean sequence_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_START, ORA_WITH);
    p = r; // pin = 1
    // The start value is read as a float number, not as an integer.
    r = r && parseFloat(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
