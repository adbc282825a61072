package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings ({"SpellCheckingInspection", "UnusedAssignment", "MismatchedQueryAndUpdateOfCollection"})
public class OraDdlParsing {
  // Kept as one static instance so that every list parse reuses the same parser. It passes l + 1
  // to keep the recursion depth counting.
  @SuppressWarnings ("WeakerAccess") static final GeneratedParserUtilBase.Parser individual_hash_partitions_0_0_parser_ = (b, l) -> individual_hash_partition_definition(b, l + 1);

  // store_in_clause | list of (SUBPARTITION [subpartition_ref] [TABLESPACE tablespace_ref] [key_compression] [UNUSABLE])
  public static boolean index_subpartition_clause(PsiBuilder b, int l) {
    // Returns false once nesting depth l passes the recursion limit, so deeply nested input fails
    // instead of overflowing the stack. Every rule here passes l + 1 down.
    if (!recursion_guard_(b, l, "index_subpartition_clause")) return false;
    // Cheap check of the next token before any marker is opened. Only "(" or STORE can start
    // either alternative, and the quoted name is what appears in the expected-token error.
    if (!nextTokenIs(b, "<index subpartition clause>", ORA_LEFT_PAREN, ORA_STORE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_INDEX_SUBPARTITION_CLAUSE, "<index subpartition clause>");
    boolean r;
    // store_in_clause is tried first. The list of SUBPARTITION entries is tried only when it
    // fails.
    r = store_in_clause(b, l + 1);
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::index_subpartition_clause_1_0);
    // On failure this rolls back to the marker, so no ORA_INDEX_SUBPARTITION_CLAUSE node is left
    // behind.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // SUBPARTITION [subpartition_ref] [TABLESPACE tablespace_ref] [key_compression] [UNUSABLE]
  private static boolean index_subpartition_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SUBPARTITION);
    // The four optional parts always return true, so this sequence fails only when SUBPARTITION is
    // missing.
    r = r && index_subpartition_clause_1_0_1(b, l + 1);
    r = r && index_subpartition_clause_1_0_2(b, l + 1);
    r = r && index_subpartition_clause_1_0_3(b, l + 1);
    r = r && index_subpartition_clause_1_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [subpartition_ref]
  private static boolean index_subpartition_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_1")) return false;
    OraGeneratedParser.subpartition_ref(b, l + 1);
    return true;
  }

  // [TABLESPACE tablespace_ref]
  private static boolean index_subpartition_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_2")) return false;
    index_subpartition_clause_1_0_2_0(b, l + 1);
    return true;
  }

  // TABLESPACE tablespace_ref
  private static boolean index_subpartition_clause_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [key_compression]
  private static boolean index_subpartition_clause_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_3")) return false;
    key_compression(b, l + 1);
    return true;
  }

  // [UNUSABLE]
  private static boolean index_subpartition_clause_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_4")) return false;
    consumeToken(b, ORA_UNUSABLE);
    return true;
  }

  // INDEXING (ON | OFF)
  static boolean indexing_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "indexing_clause")) return false;
    if (!nextTokenIs(b, ORA_INDEXING)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pin on INDEXING: a missing ON or OFF is reported as an error, but the clause still counts as
    // present.
    p = r = consumeToken(b, ORA_INDEXING);
    r = r && indexing_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ON | OFF
  private static boolean indexing_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "indexing_clause_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_ON);
    if (!r) r = consumeToken(b, ORA_OFF);
    return r;
  }

  // PARTITION [partition_ref] [partitioning_storage_clause]
  public static boolean individual_hash_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORA_PARTITION_DEFINITION, null);
    // Pin: once PARTITION is consumed, the rule returns true even if later parts fail, so the
    // caller keeps the tokens and the error is reported inside this node instead of backtracking.
    p = r = consumeToken(b, ORA_PARTITION);
    // report_error_ records a missing or bad partition name as an error at this point but lets
    // parsing go on to the next step.
    r = r && report_error_(b, individual_hash_partition_definition_1(b, l + 1));
    // Because p comes first, the storage clause is still parsed after a bad partition name, so one
    // error does not hide the rest of the definition; "&& r" keeps that earlier failure in the
    // result.
    r = p && individual_hash_partition_definition_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [partition_ref]
  private static boolean individual_hash_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_1")) return false;
    individual_hash_partition_definition_1_0(b, l + 1);
    return true;
  }

  // partition_ref that is not a reserved keyword
  private static boolean individual_hash_partition_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // A reserved keyword after PARTITION is left for the storage clause rather than taken as the
    // partition name, so the optional name then parses as absent.
    r = individual_hash_partition_definition_1_0_0(b, l + 1);
    // This builds a SQL_PARTITION_REFERENCE element, so the name is resolved as a reference to a
    // partition.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean individual_hash_partition_definition_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_1_0_0")) return false;
    boolean r;
    // A _NOT_ section is a negative lookahead. It never consumes tokens, and it succeeds only when
    // no reserved keyword is next.
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_);
    r = !reservedKeywordHereCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean individual_hash_partition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_2")) return false;
    partitioning_storage_clause(b, l + 1);
    return true;
  }

  // list of individual_hash_partition_definition
  static boolean individual_hash_partitions(PsiBuilder b, int l) {
    // There is no recursion guard of its own; depth is checked inside each element parse.
    return OraGeneratedParser.p_list(b, l + 1, individual_hash_partitions_0_0_parser_);
  }

  // NOT? (OVERRIDING|FINAL|INSTANTIABLE)
  static boolean inheritance_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inheritance_option")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = inheritance_option_0(b, l + 1);
    r = r && inheritance_option_1(b, l + 1);
    // If no OVERRIDING, FINAL or INSTANTIABLE follows, the NOT already consumed is rolled back
    // with the marker.
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean inheritance_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inheritance_option_0")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  // OVERRIDING|FINAL|INSTANTIABLE
  private static boolean inheritance_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inheritance_option_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_OVERRIDING);
    if (!r) r = consumeToken(b, ORA_FINAL);
    if (!r) r = consumeToken(b, ORA_INSTANTIABLE);
    return r;
  }

  // NO INMEMORY | INMEMORY inmemory_parameter*
  static boolean inmemory_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_clause")) return false;
    if (!nextTokenIs(b, "", ORA_INMEMORY, ORA_NO)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Pin 2 means NO alone does not commit, so NO not followed by INMEMORY rolls back and the
    // INMEMORY branch is tried.
    r = parseTokens(b, 2, ORA_NO, ORA_INMEMORY);
    if (!r) r = inmemory_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INMEMORY inmemory_parameter*
  private static boolean inmemory_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_clause_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pin on INMEMORY: the clause counts as matched even when no parameter follows, since the
    // parameter list may be empty.
    p = r = consumeToken(b, ORA_INMEMORY);
    r = r && inmemory_clause_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // inmemory_parameter*
  private static boolean inmemory_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_clause_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!inmemory_parameter(b, l + 1)) break;
      // Stops the loop when an iteration succeeded without moving the position, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "inmemory_clause_1_1", c)) break;
    }
    return true;
  }

  // (NO INMEMORY | INMEMORY inmemory_memcompress) column_list_as_ref_list
  static boolean inmemory_column_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_column_clause")) return false;
    if (!nextTokenIs(b, "", ORA_INMEMORY, ORA_NO)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = inmemory_column_clause_0(b, l + 1);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO INMEMORY | INMEMORY inmemory_memcompress
  private static boolean inmemory_column_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_column_clause_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = parseTokens(b, 2, ORA_NO, ORA_INMEMORY);
    if (!r) r = inmemory_column_clause_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INMEMORY inmemory_memcompress
  private static boolean inmemory_column_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_column_clause_0_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pin on INMEMORY: if no memcompress setting follows, the error is reported here and the
    // column list is not parsed.
    p = r = consumeToken(b, ORA_INMEMORY);
    r = r && inmemory_memcompress(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MEMCOMPRESS FOR (DML|(QUERY|CAPACITY) (LOW|HIGH)?) | NO MEMCOMPRESS
  static boolean inmemory_memcompress(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress")) return false;
    if (!nextTokenIs(b, "", ORA_MEMCOMPRESS, ORA_NO)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = inmemory_memcompress_0(b, l + 1);
    // Pin 2 commits only after both NO and MEMCOMPRESS match. So NO followed by DUPLICATE fails
    // cleanly here, and inmemory_parameter can still try its NO DUPLICATE alternative.
    if (!r) r = parseTokens(b, 2, ORA_NO, ORA_MEMCOMPRESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // MEMCOMPRESS FOR (DML|(QUERY|CAPACITY) (LOW|HIGH)?)
  private static boolean inmemory_memcompress_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 commits after MEMCOMPRESS alone. A missing FOR is reported as an error, but the
    // alternative still counts as matched.
    p = r = consumeTokens(b, 1, ORA_MEMCOMPRESS, ORA_FOR);
    r = r && inmemory_memcompress_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DML|(QUERY|CAPACITY) (LOW|HIGH)?
  private static boolean inmemory_memcompress_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // DML takes no LOW or HIGH suffix, so it is matched on its own before QUERY and CAPACITY.
    r = consumeToken(b, ORA_DML);
    if (!r) r = inmemory_memcompress_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (QUERY|CAPACITY) (LOW|HIGH)?
  private static boolean inmemory_memcompress_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    p = r = inmemory_memcompress_0_2_1_0(b, l + 1);
    r = r && inmemory_memcompress_0_2_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // QUERY|CAPACITY
  private static boolean inmemory_memcompress_0_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_QUERY);
    if (!r) r = consumeToken(b, ORA_CAPACITY);
    return r;
  }

  // (LOW|HIGH)?
  private static boolean inmemory_memcompress_0_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1_1")) return false;
    inmemory_memcompress_0_2_1_1_0(b, l + 1);
    return true;
  }

  // LOW|HIGH
  private static boolean inmemory_memcompress_0_2_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1_1_0")) return false;
    boolean r;
    r = consumeToken(b, ORA_LOW);
    if (!r) r = consumeToken(b, ORA_HIGH);
    return r;
  }

  // inmemory_memcompress | PRIORITY (NONE|LOW|MEDIUM|HIGH|CRITICAL) | DISTRIBUTE (AUTO|BY (ROWID RANGE|PARTITION|SUBPARTITION))? | inmemory_parameter_3 | NO DUPLICATE
  static boolean inmemory_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Tried first, so a leading MEMCOMPRESS or NO MEMCOMPRESS is always read as a memcompress
    // setting.
    r = inmemory_memcompress(b, l + 1);
    if (!r) r = inmemory_parameter_1(b, l + 1);
    if (!r) r = inmemory_parameter_2(b, l + 1);
    if (!r) r = inmemory_parameter_3(b, l + 1);
    // Tried last. The NO MEMCOMPRESS branch above must fail without consuming NO for this
    // alternative to be reached.
    if (!r) r = parseTokens(b, 2, ORA_NO, ORA_DUPLICATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRIORITY (NONE|LOW|MEDIUM|HIGH|CRITICAL)
  private static boolean inmemory_parameter_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pin on PRIORITY: a missing level is reported, but the parameter still counts as matched.
    p = r = consumeToken(b, ORA_PRIORITY);
    r = r && inmemory_parameter_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE|LOW|MEDIUM|HIGH|CRITICAL
  private static boolean inmemory_parameter_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_1_1")) return false;
    boolean r;
    r = consumeToken(b, ORA_NONE);
    if (!r) r = consumeToken(b, ORA_LOW);
    if (!r) r = consumeToken(b, ORA_MEDIUM);
    if (!r) r = consumeToken(b, ORA_HIGH);
    if (!r) r = consumeToken(b, ORA_CRITICAL);
    return r;
  }

  // DISTRIBUTE (AUTO|BY (ROWID RANGE|PARTITION|SUBPARTITION))?
  private static boolean inmemory_parameter_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pin on DISTRIBUTE: the option after it is optional, so DISTRIBUTE alone is valid.
    p = r = consumeToken(b, ORA_DISTRIBUTE);
    r = r && inmemory_parameter_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (AUTO|BY (ROWID RANGE|PARTITION|SUBPARTITION))?
  private static boolean inmemory_parameter_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1")) return false;
    inmemory_parameter_2_1_0(b, l + 1);
    return true;
  }

  // AUTO|BY (ROWID RANGE|PARTITION|SUBPARTITION)
  private static boolean inmemory_parameter_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AUTO);
    if (!r) r = inmemory_parameter_2_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BY (ROWID RANGE|PARTITION|SUBPARTITION)
  private static boolean inmemory_parameter_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1_0_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pin on BY: BY with nothing valid after it is reported as an error rather than rolled back to
    // leave DISTRIBUTE alone.
    p = r = consumeToken(b, ORA_BY);
    r = r && inmemory_parameter_2_1_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROWID RANGE|PARTITION|SUBPARTITION
  private static boolean inmemory_parameter_2_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1_0_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Pin 1: after ROWID, a missing RANGE is reported, not backtracked, so PARTITION and
    // SUBPARTITION are not tried.
    r = parseTokens(b, 1, ORA_ROWID, ORA_RANGE);
    if (!r) r = consumeToken(b, ORA_PARTITION);
    if (!r) r = consumeToken(b, ORA_SUBPARTITION);
    exit_section_(b, m, null, r);
    return r;
  }

}
