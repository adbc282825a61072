package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._AND_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {
  private static boolean inmemory_parameter_3(PsiBuilder builder_, int level_) {
    // A false result from the recursion guard means the nesting is too deep, so the rule fails
    // without consuming anything.
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "inmemory_parameter_3")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean r, p;
    // Pinned on DUPLICATE: once it is consumed the rule reports success even if what follows
    // fails, so callers do not backtrack past it.
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_DUPLICATE);
    p = r; // pin = 1
    r = r && inmemory_parameter_3_1(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  private static boolean inmemory_parameter_3_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "inmemory_parameter_3_1")) return false;
    // ALL is optional, so the result is ignored and this always succeeds.
    OraGeneratedParserUtil.consumeToken(builder_, ORA_ALL);
    return true;
  }

  static boolean inmemory_table_clause(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "inmemory_table_clause")) return false;
    // Fails fast without opening a marker unless the next token is INMEMORY or NO, the only tokens
    // either alternative can start with.
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, "", ORA_INMEMORY, ORA_NO)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_);
    boolean r;
    r = inmemory_table_clause_0(builder_, level_ + 1);
    // Pin 2 on the token sequence: a NO not followed by INMEMORY fails and rolls back, while NO
    // INMEMORY commits the branch.
    if (!r) r = OraGeneratedParserUtil.parseTokens(builder_, 2, ORA_NO, ORA_INMEMORY);
    OraGeneratedParserUtil.exit_section_(builder_, m, null, r);
    return r;
  }

  // ORA_INMEMORY inmemory_parameter* inmemory_column_clause*
  private static boolean inmemory_table_clause_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "inmemory_table_clause_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_INMEMORY);
    p = r; // pin = ORA_INMEMORY
    // report_error_ records a failed parameter list but lets parsing continue, so the column
    // clauses are still tried for recovery.
    r = r && OraGeneratedParserUtil.report_error_(builder_, inmemory_table_clause_0_1(builder_, level_ + 1));
    // p is tested first so the column clauses run even when r is already false; r then holds
    // whether every part matched.
    r = p && inmemory_table_clause_0_2(builder_, level_ + 1) && r;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, p, null);
    // Returns true once INMEMORY is pinned, even with errors inside, so the enclosing rule keeps
    // the partial clause.
    return r || p;
  }

  // inmemory_parameter*
  private static boolean inmemory_table_clause_0_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "inmemory_table_clause_0_1")) return false;
    while (true) {
      int c = OraGeneratedParserUtil.current_position_(builder_);
      if (!inmemory_parameter(builder_, level_ + 1)) break;
      // Stops the loop when an iteration consumed no tokens; otherwise an element that matches
      // empty input would loop forever.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder_, "inmemory_table_clause_0_1", c)) break;
    }
    return true;
  }

  // inmemory_column_clause*
  private static boolean inmemory_table_clause_0_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "inmemory_table_clause_0_2")) return false;
    while (true) {
      int c = OraGeneratedParserUtil.current_position_(builder_);
      if (!inmemory_column_clause(builder_, level_ + 1)) break;
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder_, "inmemory_table_clause_0_2", c)) break;
    }
    return true;
  }

  static boolean is_as(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "is_as")) return false;
    // Fails fast unless the next token is AS or IS, before either alternative is tried.
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, "", ORA_AS, ORA_IS)) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_IS);
    if (!r) r = OraGeneratedParserUtil.consumeToken(builder_, ORA_AS);
    return r;
  }

  // ORA_RESOLVER
  //   ORA_LEFT_PAREN
  //   <<p_item java_resolver_item*>>
  //   ORA_RIGHT_PAREN
  public static boolean java_resolver_clause(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "java_resolver_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_RESOLVER)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, ORA_JAVA_RESOLVER_CLAUSE, null);
    // Pin 1: after RESOLVER the clause is committed, so a missing left parenthesis is reported as
    // an error instead of failing the rule.
    r = OraGeneratedParserUtil.consumeTokens(builder_, 1, ORA_RESOLVER, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParser.p_item(builder_, level_ + 1, OraDdlParsing::java_resolver_clause_2_0));
    // The right parenthesis is still attempted after a failed item list so that the list's errors
    // do not leave it unconsumed.
    r = p && OraGeneratedParserUtil.consumeToken(builder_, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // java_resolver_item*
  private static boolean java_resolver_clause_2_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "java_resolver_clause_2_0")) return false;
    while (true) {
      int c = OraGeneratedParserUtil.current_position_(builder_);
      if (!java_resolver_item(builder_, level_ + 1)) break;
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder_, "java_resolver_clause_2_0", c)) break;
    }
    return true;
  }

  // ORA_LEFT_PAREN
  //   <<p_item java_resolver_item_1_0>>
  //   ORA_RIGHT_PAREN
  static boolean java_resolver_item(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "java_resolver_item")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_LEFT_PAREN);
    p = r; // pin = ORA_LEFT_PAREN
    // Each resolver item is a parenthesised string, optional comma, and then either a schema
    // reference or a minus sign.
    r = r && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParser.p_item(builder_, level_ + 1, OraDdlParsing::java_resolver_item_1_0));
    r = p && OraGeneratedParserUtil.consumeToken(builder_, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // string ORA_COMMA? (SQL_SCHEMA_REFERENCE | ORA_OP_MINUS)
  private static boolean java_resolver_item_1_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "java_resolver_item_1_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    r = OraGeneratedParserUtil.parseString(builder_, level_ + 1);
    // Pinned on the string: after it the item is committed and missing parts are reported, not
    // backtracked.
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.report_error_(builder_, java_resolver_item_1_0_1(builder_, level_ + 1));
    r = p && java_resolver_item_1_0_2(builder_, level_ + 1) && r;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // ORA_COMMA?
  private static boolean java_resolver_item_1_0_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "java_resolver_item_1_0_1")) return false;
    OraGeneratedParserUtil.consumeToken(builder_, ORA_COMMA);
    return true;
  }

  // SQL_SCHEMA_REFERENCE |
  //   ORA_OP_MINUS
  private static boolean java_resolver_item_1_0_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "java_resolver_item_1_0_2")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_);
    boolean r;
    r = OraGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    // Tried only when no schema reference parsed; the marker rolls back a failed first attempt
    // before the minus is tried.
    if (!r) r = OraGeneratedParserUtil.consumeToken(builder_, ORA_OP_MINUS);
    OraGeneratedParserUtil.exit_section_(builder_, m, null, r);
    return r;
  }

  /**
   * Plain ordered alternatives with no marker; each consumeToken either consumes one token or
   * nothing, so no rollback is needed.
   */
  static boolean keep_none_default(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "keep_none_default")) return false;
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_KEEP);
    if (!r) r = OraGeneratedParserUtil.consumeToken(builder_, ORA_NONE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(builder_, ORA_DEFAULT);
    return r;
  }

  static boolean key_compression(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "key_compression")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, "", ORA_COMPRESS, ORA_NOCOMPRESS)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_);
    boolean r;
    // Pin 0 means no pin, so COMPRESS without ADVANCED LOW rolls back and the next branch gets to
    // retry COMPRESS. This must stay before key_compression_1, which would otherwise match the
    // bare COMPRESS and leave ADVANCED LOW unconsumed.
    r = OraGeneratedParserUtil.parseTokens(builder_, 0, ORA_COMPRESS, ORA_ADVANCED, ORA_LOW);
    if (!r) r = key_compression_1(builder_, level_ + 1);
    if (!r) r = OraGeneratedParserUtil.consumeToken(builder_, ORA_NOCOMPRESS);
    OraGeneratedParserUtil.exit_section_(builder_, m, null, r);
    return r;
  }

  // ORA_COMPRESS number?
  private static boolean key_compression_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "key_compression_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_COMPRESS);
    r = r && key_compression_1_1(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, m, null, r);
    return r;
  }

  // number?
  private static boolean key_compression_1_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "key_compression_1_1")) return false;
    // The number is optional, so its result is ignored and a bare COMPRESS is accepted.
    OraGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    return true;
  }

  // ORA_LEFT_PAREN
  //   number_or_star
  //   (ORA_COMMA number_or_star)?
  //   ORA_RIGHT_PAREN
  static boolean length_and_opt_precision(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "length_and_opt_precision")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_LEFT_PAREN);
    p = r; // pin = ORA_LEFT_PAREN
    r = r && OraGeneratedParserUtil.report_error_(builder_, number_or_star(builder_, level_ + 1));
    // The optional second part always succeeds, so report_error_ here never records an error; the
    // right parenthesis is tried regardless of earlier failures.
    r = p && OraGeneratedParserUtil.report_error_(builder_, length_and_opt_precision_2(builder_, level_ + 1)) && r;
    r = p && OraGeneratedParserUtil.consumeToken(builder_, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // length_and_opt_precision_2_0?
  private static boolean length_and_opt_precision_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "length_and_opt_precision_2")) return false;
    // Result ignored: a COMMA without a following operand rolls back inside
    // length_and_opt_precision_2_0 and leaves the comma for the right-parenthesis check.
    length_and_opt_precision_2_0(builder_, level_ + 1);
    return true;
  }

  // ORA_COMMA number_or_star
  private static boolean length_and_opt_precision_2_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "length_and_opt_precision_2_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_COMMA);
    r = r && number_or_star(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, m, null, r);
    return r;
  }

  // ORA_LEFT_PAREN number_or_star ORA_RIGHT_PAREN
  static boolean length_definition(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "length_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_LEFT_PAREN);
    p = r; // pin = ORA_LEFT_PAREN
    r = r && OraGeneratedParserUtil.report_error_(builder_, number_or_star(builder_, level_ + 1));
    r = p && OraGeneratedParserUtil.consumeToken(builder_, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // ORA_LEFT_PAREN SQL_NUMERIC_LITERAL ORA_RIGHT_PAREN
  static boolean length_definition_strict(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "length_definition_strict")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_LEFT_PAREN);
    p = r; // pin = ORA_LEFT_PAREN
    // Unlike length_definition, only a numeric literal is accepted between the parentheses, for
    // example (10).
    r = r && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParserUtil.parseNumber(builder_, level_ + 1));
    r = p && OraGeneratedParserUtil.consumeToken(builder_, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // ORA_PARTITION
  //   (&(!ORA_VALUES) SQL_PARTITION_REFERENCE)?
  //   list_values_clause
  //   table_partition_description?
  public static boolean list_partition_definition(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "list_partition_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, ORA_PARTITION_DEFINITION, null);
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_PARTITION);
    p = r; // pin = ORA_PARTITION
    // The optional partition name is parsed before the values clause; its lookahead keeps VALUES
    // from being taken as the name.
    r = r && OraGeneratedParserUtil.report_error_(builder_, list_partition_definition_1(builder_, level_ + 1));
    r = p && OraGeneratedParserUtil.report_error_(builder_, OraDdl2Parsing.list_values_clause(builder_, level_ + 1)) && r;
    // An absent partition description is not an error, so this part always succeeds.
    r = p && list_partition_definition_3(builder_, level_ + 1) && r;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // list_partition_definition_1_0?
  private static boolean list_partition_definition_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "list_partition_definition_1")) return false;
    list_partition_definition_1_0(builder_, level_ + 1);
    return true;
  }

  // &(!ORA_VALUES) SQL_PARTITION_REFERENCE
  private static boolean list_partition_definition_1_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "list_partition_definition_1_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_);
    boolean r;
    r = list_partition_definition_1_0_0(builder_, level_ + 1);
    r = r && OraGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder_, m, null, r);
    return r;
  }

  // &(!ORA_VALUES)
  private static boolean list_partition_definition_1_0_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "list_partition_definition_1_0_0")) return false;
    // The _AND_ section only looks ahead; whatever the inner check consumes is rolled back on
    // exit.
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _AND_);
    boolean r;
    r = list_partition_definition_1_0_0_0(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, false, null);
    return r;
  }

  // !ORA_VALUES
  private static boolean list_partition_definition_1_0_0_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "list_partition_definition_1_0_0_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _NOT_);
    boolean r;
    // Inverted test: succeeds when VALUES is not next. The _NOT_ section rolls back the consumed
    // token, so the positive check never moves the position.
    r = !OraGeneratedParserUtil.consumeToken(builder_, ORA_VALUES);
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, false, null);
    return r;
  }

  // table_partition_description?
  private static boolean list_partition_definition_3(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "list_partition_definition_3")) return false;
    OraDdl2Parsing.table_partition_description(builder_, level_ + 1);
    return true;
  }

  // ORA_PARTITION
  //   ORA_BY
  //   ORA_LIST
  //   <<p_list column_long_ref>>
  //   partition_automatic_clause?
  //   <<p_list list_partition_definition>>
  static boolean list_partitions(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "list_partitions")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    // Pin 3: the rule commits only after PARTITION BY LIST are all present; PARTITION BY followed
    // by any other keyword fails and rolls back, leaving the tokens to other partitioning rules.
    r = OraGeneratedParserUtil.consumeTokens(builder_, 3, ORA_PARTITION, ORA_BY, ORA_LIST);
    p = r; // pin = 3
    r = r && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParser.p_list(builder_, level_ + 1, OraDdl2Parsing.column_long_ref_parser_));
    r = p && OraGeneratedParserUtil.report_error_(builder_, list_partitions_4(builder_, level_ + 1)) && r;
    // Pinned above, so this list is parsed and its failure is folded into r even when the column
    // list or automatic clause failed.
    r = p && OraGeneratedParser.p_list(builder_, level_ + 1, OraDdlParsing::list_partition_definition) && r;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // partition_automatic_clause?
  private static boolean list_partitions_4(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "list_partitions_4")) return false;
    // The automatic clause is optional; its result is ignored.
    partition_automatic_clause(builder_, level_ + 1);
    return true;
  }

  static boolean lob_parameter(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "lob_parameter")) return false;
    // Alternatives are tried in this order and the first match wins; each branch restores the
    // position on failure before the next one is tried.
    Marker m = OraGeneratedParserUtil.enter_section_(builder_);
    boolean r;
    r = lob_parameter_0(builder_, level_ + 1);
    if (!r) r = lob_parameter_1(builder_, level_ + 1);
    if (!r) r = lob_parameter_2(builder_, level_ + 1);
    if (!r) r = lob_parameter_3(builder_, level_ + 1);
    if (!r) r = OraDdl2Parsing.lob_retention_clause(builder_, level_ + 1);
    if (!r) r = OraDdl2Parsing.lob_deduplicate_clause(builder_, level_ + 1);
    if (!r) r = OraDdl2Parsing.lob_compression_clause(builder_, level_ + 1);
    if (!r) r = lob_parameter_7(builder_, level_ + 1);
    if (!r) r = lob_parameter_8(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, m, null, r);
    return r;
  }

  // enable_disable ORA_STORAGE ORA_IN ORA_ROW
  private static boolean lob_parameter_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "lob_parameter_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_);
    boolean r;
    r = enable_disable(builder_, level_ + 1);
    // Pin 0, so ENABLE or DISABLE followed by anything other than STORAGE IN ROW fails the whole
    // branch and rolls back.
    r = r && OraGeneratedParserUtil.consumeTokens(builder_, 0, ORA_STORAGE, ORA_IN, ORA_ROW);
    OraGeneratedParserUtil.exit_section_(builder_, m, null, r);
    return r;
  }

  // ORA_CHUNK SQL_NUMERIC_LITERAL
  private static boolean lob_parameter_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "lob_parameter_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_CHUNK);
    // No pin: CHUNK without a number fails this branch, the marker rolls CHUNK back, and the
    // remaining alternatives are tried.
    r = r && OraGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, m, null, r);
    return r;
  }

  // ORA_PCTVERSION SQL_NUMERIC_LITERAL
  private static boolean lob_parameter_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "lob_parameter_2")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_PCTVERSION);
    r = r && OraGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, m, null, r);
    return r;
  }

  // ORA_FREEPOOLS SQL_NUMERIC_LITERAL
  private static boolean lob_parameter_3(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "lob_parameter_3")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(builder_);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(builder_, ORA_FREEPOOLS);
    r = r && OraGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, m, null, r);
    return r;
  }

}
