package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Recursive-descent rules for Oracle DDL clauses, one static method per rule or sub-rule. Each
 * returns true when its rule matched. Every rule first calls recursion_guard_ with its nesting
 * level, so input nested too deeply makes the rule fail instead of recursing without bound.
 */
public class OraDdlParsing {

  public static boolean on_database_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "on_database_clause")) return false;
    // Cheap lookahead: without ON no marker is created and nothing is consumed.
    if (!nextTokenIs(builder_, ORA_ON)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_ON_TARGET_CLAUSE, null);
    result_ = consumeToken(builder_, ORA_ON);
    // Once ON has been consumed the clause is pinned. From here the method returns true even if
    // the target after ON is missing or malformed. The partial ON_TARGET_CLAUSE is kept with an
    // error, and callers do not try other alternatives for it.
    pinned_ = result_;
    result_ = result_ && on_database_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // A pinned failure still reports success. Callers cannot tell a complete clause from a broken
    // one by the return value.
    return result_ || pinned_;
  }

  // ORA_DATABASE | SCHEMA | short_schema_ref ORA_DOT SCHEMA
  private static boolean on_database_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "on_database_clause_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_DATABASE);
    // SCHEMA is matched by its text, case-insensitively, not by a token type.
    if (!result_) result_ = consumeTokenIgnoreCase(builder_, level_ + 1, "SCHEMA");
    // Form with a leading schema name, e.g. name.SCHEMA. It is tried only after DATABASE and a
    // bare SCHEMA fail.
    if (!result_) result_ = on_database_clause_1_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // short_schema_ref ORA_DOT SCHEMA
  private static boolean on_database_clause_1_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "on_database_clause_1_2")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = OraDdlParsing.short_schema_ref(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_DOT);
    result_ = result_ && consumeTokenIgnoreCase(builder_, level_ + 1, "SCHEMA");
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*package*/ static boolean on_object_action(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "on_object_action")) return false;
    if (!nextTokenIs(builder_, ORA_ON)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_ON);
    result_ = result_ && on_object_action_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_DIRECTORY directory_ref | ORA_MINING ORA_MODEL java_ref | reference
  private static boolean on_object_action_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "on_object_action_1")) return false;
    boolean result_ = false;
    // The section rewinds the builder when no alternative matches, so the caller sees ON's target
    // tokens untouched.
    Marker marker_ = enter_section_(builder_);
    // Alternatives are tried in order and the first success wins, so the keyword-led DIRECTORY and
    // MINING MODEL forms are tried before the general reference.
    result_ = on_object_action_1_0(builder_, level_ + 1);
    if (!result_) result_ = on_object_action_1_1(builder_, level_ + 1);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SQL_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_DIRECTORY directory_ref
  private static boolean on_object_action_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "on_object_action_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_DIRECTORY);
    result_ = result_ && parseReference(builder_, level_ + 1, OraElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_MINING ORA_MODEL java_ref
  private static boolean on_object_action_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "on_object_action_1_1")) return false;
    boolean result_ = false;
    // If MINING matches but MODEL does not, leaving the section with false rewinds MINING, so the
    // next alternative starts from the same token.
    Marker marker_ = enter_section_(builder_);
    // With pin 0, every token in the sequence must match in order, and there is no partial commit.
    result_ = consumeTokens(builder_, 0, ORA_MINING, ORA_MODEL);
    result_ = result_ && parseReference(builder_, level_ + 1, OraElementTypes.Extra.ORA_JAVA_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  public static boolean on_table_column_list_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "on_table_column_list_clause")) return false;
    if (!nextTokenIs(builder_, ORA_ON)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_ON_TARGET_CLAUSE, null);
    result_ = consumeToken(builder_, ORA_ON);
    // Same pinning as on_database_clause: after ON, a bad column list is reported as an error
    // inside this clause rather than rejecting it.
    pinned_ = result_;
    result_ = result_ && OraGeneratedParser.table_index_column_list(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /*package*/ static boolean operator_binding(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "operator_binding")) return false;
    // The binding must open with the parenthesised parameter type list, so anything else is
    // rejected before a marker is created.
    if (!nextTokenIs(builder_, ORA_LEFT_PAREN)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // Expected order: (types) RETURN type [implementation clause] then the USING function clause.
    // Every part except the implementation clause is required.
    result_ = type_element_plist(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_RETURN);
    result_ = result_ && type_element_opt_length(builder_, level_ + 1);
    result_ = result_ && operator_binding_3(builder_, level_ + 1);
    result_ = result_ && using_function_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // implementation_clause?
  private static boolean operator_binding_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "operator_binding_3")) return false;
    // Optional part: the result is ignored and the method always returns true, so the sequence
    // continues either way.
    implementation_clause(builder_, level_ + 1);
    return true;
  }

  /*package*/ static boolean operator_prototype_list(PsiBuilder builder_, int level_) {
    // Delegates to the shared comma-separated list rule with operator_prototype as the element
    // parser, so there is no recursion guard of its own here.
    return OraGeneratedParser.comma_list(builder_, level_ + 1, OraDdl2Parsing::operator_prototype);
  }


  /*package*/ static boolean or_replace(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "or_replace")) return false;
    if (!nextTokenIs(builder_, ORA_OR)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_OR);
    result_ = result_ && or_replace_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_REPLACE | ORA_UPDATE
  private static boolean or_replace_1(PsiBuilder builder_, int level_) {
    // No marker is needed: each alternative is a single token, and a failed consumeToken consumes
    // nothing.
    if (!recursion_guard_(builder_, level_, "or_replace_1")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORA_REPLACE);
    if (!result_) result_ = consumeToken(builder_, ORA_UPDATE);
    return result_;
  }

  /*package*/ static boolean out_of_line_ref_constraint(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "out_of_line_ref_constraint")) return false;
    boolean result_ = false;
    result_ = scope_for_clause(builder_, level_ + 1);
    if (!result_) result_ = ref_constraint_definition(builder_, level_ + 1);
    if (!result_) result_ = ref_foreign_key_definition(builder_, level_ + 1);
    return result_;
  }

  /*package*/ static boolean parallel_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "parallel_clause")) return false;
    // Lookahead accepts either keyword, so the clause is entered only for NOPARALLEL or PARALLEL.
    if (!nextTokenIs(builder_, "", ORA_NOPARALLEL, ORA_PARALLEL)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // NOPARALLEL stands alone. Only PARALLEL may be followed by a degree.
    result_ = consumeToken(builder_, ORA_NOPARALLEL);
    if (!result_) result_ = parallel_clause_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_PARALLEL parallel_clause_1_1
  private static boolean parallel_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "parallel_clause_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_PARALLEL);
    result_ = result_ && parallel_clause_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ Integer ]
  private static boolean parallel_clause_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "parallel_clause_1_1")) return false;
    // The degree number is optional. PARALLEL alone still succeeds.
    parseNumber(builder_, level_ + 1);
    return true;
  }

  /*package*/ static boolean parameters_with_string(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "parameters_with_string")) return false;
    if (!nextTokenIs(builder_, ORA_PARAMETERS)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // Requires PARAMETERS immediately followed by an opening parenthesis, then one string and a
    // closing parenthesis.
    result_ = consumeTokens(builder_, 0, ORA_PARAMETERS, ORA_LEFT_PAREN);
    result_ = result_ && parseString(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_RIGHT_PAREN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*package*/ static boolean partial_index_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partial_index_clause")) return false;
    if (!nextTokenIs(builder_, ORA_INDEXING)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_INDEXING);
    // After INDEXING the clause is committed. A missing PARTIAL or FULL yields an error, not a
    // false return.
    pinned_ = result_;
    result_ = result_ && partial_index_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ORA_PARTIAL | ORA_FULL
  private static boolean partial_index_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partial_index_clause_1")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORA_PARTIAL);
    if (!result_) result_ = consumeToken(builder_, ORA_FULL);
    return result_;
  }

  /*package*/ static boolean partition_automatic_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partition_automatic_clause")) return false;
    if (!nextTokenIs(builder_, ORA_AUTOMATIC)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_AUTOMATIC);
    // After AUTOMATIC the clause is committed. The STORE IN part after it is optional, so only a
    // malformed STORE IN can produce an error here.
    pinned_ = result_;
    result_ = result_ && partition_automatic_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ORA_STORE ORA_IN (p_list(tablespace_ref_parser_))]
  private static boolean partition_automatic_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partition_automatic_clause_1")) return false;
    partition_automatic_clause_1_0(builder_, level_ + 1);
    return true;
  }

  // ORA_STORE ORA_IN (p_list(tablespace_ref_parser_))
  private static boolean partition_automatic_clause_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partition_automatic_clause_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeTokens(builder_, 0, ORA_STORE, ORA_IN);
    // Tablespace names after STORE IN are parsed by p_list with the shared tablespace reference
    // parser.
    result_ = result_ && OraGeneratedParser.p_list(builder_, level_ + 1, OraDdl2Parsing.tablespace_ref_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*package*/ static boolean partition_with_parameters(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partition_with_parameters")) return false;
    if (!nextTokenIs(builder_, ORA_PARTITION)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_PARTITION);
    // The partition name is required here, while the PARAMETERS part after it is optional.
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_PARTITION_REFERENCE);
    result_ = result_ && partition_with_parameters_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [parameters_with_string]
  private static boolean partition_with_parameters_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partition_with_parameters_2")) return false;
    parameters_with_string(builder_, level_ + 1);
    return true;
  }


  /*package*/ static boolean partitioned_table_element(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioned_table_element")) return false;
    if (!nextTokenIs(builder_, ORA_PARTITION)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // Only the PARTITION keyword is required. The name, the attribute list and the USABLE/UNUSABLE
    // flag may all be absent.
    result_ = consumeToken(builder_, ORA_PARTITION);
    result_ = result_ && partitioned_table_element_1(builder_, level_ + 1);
    result_ = result_ && partitioned_table_element_2(builder_, level_ + 1);
    result_ = result_ && partitioned_table_element_3(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [reference]
  private static boolean partitioned_table_element_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioned_table_element_1")) return false;
    parseReference(builder_, level_ + 1, SQL_PARTITION_REFERENCE);
    return true;
  }

  // (segment_attribute_clause | key_compression)*
  private static boolean partitioned_table_element_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioned_table_element_2")) return false;
    while (true) {
      int pos_ = current_position_(builder_);
      if (!partitioned_table_element_2_0(builder_, level_ + 1)) break;
      // Stops the loop when an iteration succeeded without consuming any token. Otherwise an
      // option that can match empty input would repeat forever.
      if (!empty_element_parsed_guard_(builder_, "partitioned_table_element_2", pos_)) break;
    }
    return true;
  }

  // segment_attribute_clause | key_compression
  private static boolean partitioned_table_element_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioned_table_element_2_0")) return false;
    boolean result_ = false;
    // Segment attributes are tried before key compression, and the first that matches is taken for
    // this iteration.
    result_ = segment_attribute_clause(builder_, level_ + 1);
    if (!result_) result_ = key_compression(builder_, level_ + 1);
    return result_;
  }

  // [partitioned_table_element_3_0]
  private static boolean partitioned_table_element_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioned_table_element_3")) return false;
    partitioned_table_element_3_0(builder_, level_ + 1);
    return true;
  }

  // ORA_UNUSABLE | ORA_USABLE
  private static boolean partitioned_table_element_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioned_table_element_3_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORA_UNUSABLE);
    if (!result_) result_ = consumeToken(builder_, ORA_USABLE);
    return result_;
  }

  /*package*/ static boolean partitioning_storage_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioning_storage_clause")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // One or more options: the first is required and sets the result, and the loop then takes as
    // many more as match.
    result_ = partitioning_storage_option(builder_, level_ + 1);
    if (result_) {
      while (true) {
        int pos_ = current_position_(builder_);
        if (!partitioning_storage_option(builder_, level_ + 1)) break;
        // Same guard against an option that succeeds without consuming input.
        if (!empty_element_parsed_guard_(builder_, "partitioning_storage_clause", pos_)) break;
      }
    }
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*package*/ static boolean partitioning_storage_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioning_storage_option")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // Options are tried in order, and the first that matches ends the choice. If none matches, the
    // section rewinds any partly consumed tokens.
    result_ = partitioning_storage_option_0(builder_, level_ + 1);
    if (!result_) result_ = partitioning_storage_option_1(builder_, level_ + 1);
    if (!result_) result_ = table_compression(builder_, level_ + 1);
    if (!result_) result_ = key_compression(builder_, level_ + 1);
    if (!result_) result_ = lob_partitioning_storage(builder_, level_ + 1);
    if (!result_) result_ = partitioning_storage_option_5(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_TABLESPACE tablespace_ref
  private static boolean partitioning_storage_option_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioning_storage_option_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_TABLESPACE);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_OVERFLOW [ORA_TABLESPACE tablespace_ref]
  private static boolean partitioning_storage_option_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioning_storage_option_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_OVERFLOW);
    // The TABLESPACE part after OVERFLOW is optional, so OVERFLOW alone is a complete option.
    result_ = result_ && partitioning_storage_option_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ORA_TABLESPACE tablespace_ref]
  private static boolean partitioning_storage_option_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioning_storage_option_1_1")) return false;
    partitioning_storage_option_1_1_0(builder_, level_ + 1);
    return true;
  }

  // ORA_TABLESPACE tablespace_ref
  private static boolean partitioning_storage_option_1_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioning_storage_option_1_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_TABLESPACE);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_VARRAY short_column_ref ORA_STORE ORA_AS partitioning_storage_option_5_4 ORA_LOB identifier
  private static boolean partitioning_storage_option_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioning_storage_option_5")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // Expected shape: VARRAY column STORE AS [optional part] LOB identifier. Everything except the
    // bracketed part is required.
    result_ = consumeToken(builder_, ORA_VARRAY);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    result_ = result_ && consumeTokens(builder_, 0, ORA_STORE, ORA_AS);
    result_ = result_ && partitioning_storage_option_5_4(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_LOB);
    result_ = result_ && parseIdentifier(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [partitioning_storage_option_5_4_0]
  private static boolean partitioning_storage_option_5_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "partitioning_storage_option_5_4")) return false;
    // Optional part: the result is discarded and true is always returned.
    partitioning_storage_option_5_4_0(builder_, level_ + 1);
    return true;
  }

}
