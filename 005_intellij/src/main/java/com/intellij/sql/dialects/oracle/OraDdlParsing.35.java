package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraDdlParsing
{
  /* ********************************************************** */
  // flash_cache keep_none_default
  private static boolean storage_option_10(PsiBuilder b, int l) {
    // Returns false once nesting depth l passes the guard's limit. Every nested call passes l + 1
    // so the depth grows along the call chain.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "storage_option_10")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FLASH_CACHE);
    // Pinned on FLASH_CACHE: once that token is consumed the method returns true even if
    // keep_none_default fails. The error is reported here, and callers do not try other storage
    // options.
    p = r; // pin = 1
    r = r && keep_none_default(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // r || p means "matched or committed". A false result only happens when the leading token was
    // absent.
    return r || p;
  }

  /* ********************************************************** */
  // cell_flash_cache keep_none_default
  private static boolean storage_option_11(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "storage_option_11")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CELL_FLASH_CACHE);
    p = r; // pin = 1
    r = r && keep_none_default(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // with (system | user) managed storage tables
  public static boolean storage_table_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "storage_table_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_WITH)) return false;
    boolean r, p;
    // This is the only section here created with its own element type. The other methods' sections
    // add no node of their own, so their tokens land in the caller's node.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_STORAGE_TABLE_CLAUSE, null);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WITH);
    p = r; // pin = 1
    // report_error_ records a missing system/user as an error instead of abandoning the clause,
    // because the WITH is already pinned.
    r = r && OraGeneratedParserUtil.report_error_(b, storage_table_clause_1(b, l + 1));
    // The p && ... && r order runs this tail even when system/user failed, so MANAGED STORAGE
    // TABLES is still consumed and checked after an error. r stays false if either part failed,
    // but the clause remains pinned.
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeTokens(b, -1, OraTypes.ORA_MANAGED, OraTypes.ORA_STORAGE, OraTypes.ORA_TABLES)) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // system | user
  private static boolean storage_table_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "storage_table_clause_1")) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SYSTEM);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_USER);
    return r;
  }

  /* ********************************************************** */
  // store in p_list<tablespace_ref>
  static boolean store_in_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "store_in_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_STORE)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    // Pin index 1 matches the pin below: once STORE is seen the clause is committed. A missing IN
    // or tablespace list is then reported rather than backtracked.
    r = OraGeneratedParserUtil.consumeTokens(b, 1, OraTypes.ORA_STORE, OraTypes.ORA_IN);
    p = r; // pin = 1
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.tablespace_ref_parser_);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // subpartition by hash column_list_as_ref_list (subpartitions number store_in_clause? | subpartition_template)?
  static boolean subpartition_by_hash(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_hash")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Pin 0 means the whole keyword run must match. Otherwise the section rewinds and
    // subpartition_desc moves on to the next alternative.
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUBPARTITION, OraTypes.ORA_BY, OraTypes.ORA_HASH);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && subpartition_by_hash_4(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (subpartitions number store_in_clause? | subpartition_template)?
  private static boolean subpartition_by_hash_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_hash_4")) return false;
    // Result deliberately ignored: the group is optional, so absence or failure leaves the hash
    // clause valid with nothing consumed.
    subpartition_by_hash_4_0(b, l + 1);
    return true;
  }

  // subpartitions number store_in_clause? | subpartition_template
  private static boolean subpartition_by_hash_4_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_hash_4_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = subpartition_by_hash_4_0_0(b, l + 1);
    // The SUBPARTITIONS count form is tried first. It fails without consuming unless SUBPARTITIONS
    // is present, so a template is only tried when the count form does not apply.
    if (!r) r = subpartition_template(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // subpartitions number store_in_clause?
  private static boolean subpartition_by_hash_4_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_hash_4_0_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SUBPARTITIONS);
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && subpartition_by_hash_4_0_0_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // store_in_clause?
  private static boolean subpartition_by_hash_4_0_0_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_hash_4_0_0_2")) return false;
    // store_in_clause is pinned on STORE. A malformed STORE IN still returns true here, and its
    // error is reported inside the hash subpartition rather than failing it.
    store_in_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // subpartition by list LEFT_PAREN column_short_reference RIGHT_PAREN subpartition_template?
  static boolean subpartition_by_list(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_list")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUBPARTITION, OraTypes.ORA_BY, OraTypes.ORA_LIST, OraTypes.ORA_LEFT_PAREN);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    // The template is optional, so the list form ends after the closing paren of the single column
    // reference.
    r = r && subpartition_by_list_6(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // subpartition_template?
  private static boolean subpartition_by_list_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_list_6")) return false;
    subpartition_template(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // subpartition by range column_list_as_ref_list subpartition_template?
  static boolean subpartition_by_range(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_range")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUBPARTITION, OraTypes.ORA_BY, OraTypes.ORA_RANGE);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    // An absent template still counts as success for the range form.
    r = r && subpartition_by_range_4(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // subpartition_template?
  private static boolean subpartition_by_range_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_range_4")) return false;
    subpartition_template(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // subpartition_by_list | subpartition_by_range | subpartition_by_hash
  static boolean subpartition_desc(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_desc")) return false;
    // Cheap lookahead so none of the three alternatives is attempted unless the next token is
    // SUBPARTITION.
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    boolean r;
    // All three alternatives start with SUBPARTITION BY and none is pinned. A failed alternative
    // rolls back to the SUBPARTITION token so the next one can try, which makes the list, range,
    // hash order significant.
    r = subpartition_by_list(b, l + 1);
    if (!r) r = subpartition_by_range(b, l + 1);
    if (!r) r = subpartition_by_hash(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // subpartition template subpart_temp_or_by_quant
  static boolean subpartition_template(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_template")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUBPARTITION, OraTypes.ORA_TEMPLATE);
    r = r && OraDdl2Parsing.subpart_temp_or_by_quant(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN (comma_list<>list_subpartition_desc | comma_list<>range_subpartition_desc | comma_list<>individual_hash_subpartition_desc) RIGHT_PAREN
  static boolean subpartition_template_tail(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_template_tail")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.report_error_(b, subpartition_template_tail_1(b, l + 1));
    // The closing paren is checked even when the descriptor list failed, so a pinned "(" still
    // consumes ")" and keeps recovery aligned.
    r = p && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma_list<>list_subpartition_desc | comma_list<>range_subpartition_desc | comma_list<>individual_hash_subpartition_desc
  private static boolean subpartition_template_tail_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_template_tail_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Descriptor kinds are tried in order and the first list that succeeds wins. A list whose
    // entries also fit a later kind is always taken as the earlier kind.
    r = OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing::list_subpartition_desc);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing::range_subpartition_desc);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing::individual_hash_subpartition_desc);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // element? is of type? LEFT_PAREN only? type_element RIGHT_PAREN | not? substitutable at all levels
  static boolean substitutable_column_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // The type form is tried first and needs IS OF. On failure its section rewinds everything,
    // including an optional ELEMENT, before the SUBSTITUTABLE form is tried.
    r = substitutable_column_clause_0(b, l + 1);
    if (!r) r = substitutable_column_clause_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // element? is of type? LEFT_PAREN only? type_element RIGHT_PAREN
  private static boolean substitutable_column_clause_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = substitutable_column_clause_0_0(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_IS, OraTypes.ORA_OF);
    r = r && substitutable_column_clause_0_3(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && substitutable_column_clause_0_5(b, l + 1);
    // p_item wraps type_element. The reference to this class's type_element is resolved at call
    // time, so an empty or invalid element fails the form.
    r = r && OraGeneratedParser.p_item(b, l + 1, OraDdlParsing::type_element);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // element?
  private static boolean substitutable_column_clause_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_0_0")) return false;
    // Optional token: its result is ignored and the method reports success either way.
    OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ELEMENT);
    return true;
  }

  // type?
  private static boolean substitutable_column_clause_0_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_0_3")) return false;
    OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TYPE);
    return true;
  }

  // only?
  private static boolean substitutable_column_clause_0_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_0_5")) return false;
    OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ONLY);
    return true;
  }

  // not? substitutable at all levels
  private static boolean substitutable_column_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = substitutable_column_clause_1_0(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUBSTITUTABLE, OraTypes.ORA_AT, OraTypes.ORA_ALL, OraTypes.ORA_LEVELS);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // not?
  private static boolean substitutable_column_clause_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_1_0")) return false;
    // NOT is optional, so both NOT SUBSTITUTABLE and SUBSTITUTABLE AT ALL LEVELS match. The four
    // keywords after it must all be present.
    OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOT);
    return true;
  }

  /* ********************************************************** */
  // (!action_condition identifier)+
  static boolean system_action(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_action")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // The first element is required and later ones are optional, so at least one identifier is
    // needed for a match.
    r = system_action_0(b, l + 1);
    while (r) {
      int c = OraGeneratedParserUtil.current_position_(b);
      if (!system_action_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing. Otherwise an element that
      // matches empty input would repeat forever.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "system_action", c)) break;
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !action_condition identifier
  private static boolean system_action_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_action_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = system_action_0_0(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeIdentifier(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !action_condition
  private static boolean system_action_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_action_0_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 16);
    // Negative predicate. It succeeds only where action_condition does not match, so the
    // identifier run in system_action stops at the first action_condition instead of swallowing it
    // as a name.
    r = !action_condition(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // partition by system (partitions number | comma_list<reference_partition_definition>)?
  static boolean system_partitioning(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_partitioning")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_PARTITION)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_PARTITION, OraTypes.ORA_BY, OraTypes.ORA_SYSTEM);
    r = r && system_partitioning_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (partitions number | comma_list<reference_partition_definition>)?
  private static boolean system_partitioning_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_partitioning_3")) return false;
    // The partition-count or definition list is optional. PARTITION BY SYSTEM alone is a complete
    // match.
    system_partitioning_3_0(b, l + 1);
    return true;
  }

  // partitions number | comma_list<reference_partition_definition>
  private static boolean system_partitioning_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_partitioning_3_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = system_partitioning_3_0_0(b, l + 1);
    // The count form fails without consuming unless PARTITIONS is present, so only then is a comma
    // list of reference partition definitions tried.
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, OraDdlParsing::reference_partition_definition);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partitions number
  private static boolean system_partitioning_3_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_partitioning_3_0_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARTITIONS);
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // nocompress | compress (basic | for ...)? | ...
  static boolean table_compression(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "table_compression")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // NOCOMPRESS is tried first. Each alternative rolls back on failure, so each one starts from
    // the same position.
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOCOMPRESS);
    if (!r) r = table_compression_1(b, l + 1);
    if (!r) r = table_compression_2(b, l + 1);
    if (!r) r = table_compression_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // compress (basic | for ...)?
  private static boolean table_compression_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "table_compression_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPRESS);
    r = r && table_compression_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (basic | for ...)?
  private static boolean table_compression_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "table_compression_1_1")) return false;
    // COMPRESS alone is accepted: a missing or failed qualifier leaves the COMPRESS match in
    // place.
    table_compression_1_1_0(b, l + 1);
    return true;
  }

  // basic | for ...
  private static boolean table_compression_1_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "table_compression_1_1_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BASIC);
    // FOR is only tried after BASIC fails. After FOR, one of the listed compression kinds must
    // follow or the FOR branch rolls back.
    if (!r) r = table_compression_1_1_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // for (oltp | ...)
  private static boolean table_compression_1_1_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "table_compression_1_1_0_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FOR);
    r = r && table_compression_1_1_0_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // oltp | ...
  private static boolean table_compression_1_1_0_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "table_compression_1_1_0_1_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OLTP);
    if (!r) r = table_compression_1_1_0_1_1_1(b, l + 1);
    if (!r) r = table_compression_1_1_0_1_1_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
