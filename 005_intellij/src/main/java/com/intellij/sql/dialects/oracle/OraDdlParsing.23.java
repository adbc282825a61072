package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdlParsing {
    /**
     * { table_compression | tiering_clause } { SEGMENT | GROUP | ROW }
     * { ON function | AFTER number time_unit OF ilm_interval_specifier }
     */
    static boolean ilm_policy_clause(PsiBuilder builder, int level) {
        // Pinned on the first part: once a compression or tiering clause matches, the rule reports
        // success even if the rest is missing, and the gaps become errors instead of a rollback.
        if (!recursion_guard_(builder, level, "ilm_policy_clause")) return false;
        PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
        boolean result = ilm_policy_clause_0(builder, level + 1);
        boolean pinned = result; // pin = 1
        // report_error_ records a missing SEGMENT, GROUP or ROW but lets parsing go on to the
        // ON/AFTER part, because the section is already pinned.
        result = result && report_error_(builder, ilm_policy_clause_1(builder, level + 1));
        // The `pinned &&` test comes first so the last part is still tried after an earlier
        // failure; `&& result` then keeps that earlier failure in the outcome.
        result = pinned && ilm_policy_clause_2(builder, level + 1) && result;
        exit_section_(builder, level, marker, result, pinned, null);
        // Returns true whenever the first part matched, so callers treat a partly written policy
        // as this rule and do not try other alternatives.
        return result || pinned;
    }

    private static boolean ilm_policy_clause_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "ilm_policy_clause_0")) return false;
        boolean result = table_compression(builder, level + 1);
        if (!result) result = tiering_clause(builder, level + 1);
        return result;
    }

    private static boolean ilm_policy_clause_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "ilm_policy_clause_1")) return false;
        boolean result = consumeToken(builder, ORA_SEGMENT);
        if (!result) result = consumeToken(builder, ORA_GROUP);
        if (!result) result = consumeToken(builder, ORA_ROW);
        return result;
    }

    private static boolean ilm_policy_clause_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "ilm_policy_clause_2")) return false;
        // Plain section: if neither ON nor AFTER matches, the marker is rolled back and nothing is
        // consumed.
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = ilm_policy_clause_2_0(builder, level + 1);
        if (!result) result = ilm_policy_clause_2_1(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean ilm_policy_clause_2_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "ilm_policy_clause_2_0")) return false;
        // Pinned on ON: after ON, a missing function reference is an error, not a fallback to the
        // AFTER branch.
        PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
        boolean result = consumeToken(builder, ORA_ON);
        boolean pinned = result; // pin = 1
        result = result && parseReference(builder, level + 1, SQL_FUNCTION_REFERENCE);
        exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    private static boolean ilm_policy_clause_2_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "ilm_policy_clause_2_1")) return false;
        // Pinned on AFTER. Every later piece is still attempted when an earlier one is missing, so
        // for "AFTER 30 OF ..." only the time unit is reported.
        PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
        boolean result = consumeToken(builder, ORA_AFTER);
        boolean pinned = result; // pin = 1
        result = result && report_error_(builder, OraGeneratedParserUtil.parseNumber(builder, level + 1));
        result = pinned && report_error_(builder, time_unit(builder, level + 1)) && result;
        result = pinned && report_error_(builder, consumeToken(builder, ORA_OF)) && result;
        result = pinned && ilm_interval_specifier(builder, level + 1) && result;
        exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    public static boolean implementation_clause(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "implementation_clause")) return false;
        // The second alternative always succeeds, so once the recursion guard passes this rule
        // never fails, even when it consumes nothing.
        PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ORA_IMPLEMENTATION_CLAUSE, "<implementation clause>");
        boolean result = implementation_clause_0(builder, level + 1);
        if (!result) result = implementation_clause_1(builder, level + 1);
        exit_section_(builder, level, marker, result, false, null);
        return result;
    }

    private static boolean implementation_clause_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "implementation_clause_0")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        // Pin 0: both ANCILLARY and TO must be present, or the alternative fails and is rolled
        // back.
        boolean result = consumeTokens(builder, 0, ORA_ANCILLARY, ORA_TO);
        // Each list item is an operator reference followed by its parameter type list.
        result = result && OraGeneratedParser.comma_list(builder, level + 1, OraDdlParsing::implementation_clause_0_2_0);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean implementation_clause_0_2_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "implementation_clause_0_2_0")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = parseReference(builder, level + 1, SQL_OPERATOR_REFERENCE);
        result = result && type_element_plist(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean implementation_clause_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "implementation_clause_1")) return false;
        // context_clause is optional here; its result is ignored on purpose.
        context_clause(builder, level + 1);
        return true;
    }

    /**
     * physical_attribute | logging_clause | ONLINE | COMPUTE STATISTICS
     * | TABLESPACE { DEFAULT | tablespace } | key_compression | { SORT | NOSORT }
     * | REVERSE | visibility_clause | parallel_clause | partial_index_clause
     */
    static boolean index_attribute(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_attribute")) return false;
        // Alternatives are tried in this order and the first match wins.
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = physical_attribute(builder, level + 1);
        if (!result) result = logging_clause(builder, level + 1);
        if (!result) result = consumeToken(builder, ORA_ONLINE);
        // Pin 1: once COMPUTE is consumed, a missing STATISTICS is reported as an error rather
        // than failing the alternative.
        if (!result) result = parseTokens(builder, 1, ORA_COMPUTE, ORA_STATISTICS);
        if (!result) result = index_attribute_4(builder, level + 1);
        if (!result) result = key_compression(builder, level + 1);
        if (!result) result = index_attribute_6(builder, level + 1);
        if (!result) result = consumeToken(builder, ORA_REVERSE);
        if (!result) result = visibility_clause(builder, level + 1);
        if (!result) result = parallel_clause(builder, level + 1);
        if (!result) result = partial_index_clause(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean index_attribute_4(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_attribute_4")) return false;
        // Pinned on TABLESPACE: a missing DEFAULT or tablespace name is an error, and the later
        // alternatives are not tried.
        PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
        boolean result = consumeToken(builder, ORA_TABLESPACE);
        boolean pinned = result; // pin = 1
        result = result && index_attribute_4_1(builder, level + 1);
        exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    private static boolean index_attribute_4_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_attribute_4_1")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        // DEFAULT is checked before the reference so it is not parsed as a tablespace name.
        boolean result = consumeToken(builder, ORA_DEFAULT);
        if (!result) result = parseReference(builder, level + 1, SQL_TABLESPACE_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean index_attribute_6(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_attribute_6")) return false;
        boolean result = consumeToken(builder, ORA_SORT);
        if (!result) result = consumeToken(builder, ORA_NOSORT);
        return result;
    }

    /**
     * <index from alias definition> ::= <index from alias guard> <identifier>
     */
    public static boolean index_from_alias_definition(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_from_alias_definition")) return false;
        // _LEFT_ opens the node at the element completed just before, so the alias definition
        // wraps what precedes it.
        PsiBuilder.Marker marker = enter_section_(builder, level, _LEFT_, ORA_INDEX_FROM_ALIAS_DEFINITION, "<index from alias definition>");
        boolean result = index_from_alias_guard(builder, level + 1);
        result = result && parseIdentifier(builder, level + 1);
        exit_section_(builder, level, marker, result, false, null);
        return result;
    }

    /**
     * <index from alias guard> ::= !(<reserved keyword here> | ELSE | LOG | ON | RETURN | RETURNING
     * | SAVE | SELECT | SET | USING | VALUES | WHEN | WHERE)
     */
    static boolean index_from_alias_guard(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_from_alias_guard")) return false;
        // _NOT_ makes this a lookahead: it consumes nothing and succeeds only when none of the
        // listed words follow. This keeps a following clause keyword such as WHERE from being read
        // as an alias.
        PsiBuilder.Marker marker = enter_section_(builder, level, _NOT_);
        boolean result = !index_from_alias_guard_0(builder, level + 1);
        exit_section_(builder, level, marker, result, false, null);
        return result;
    }

    private static boolean index_from_alias_guard_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_from_alias_guard_0")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = reservedKeywordHereCondition(builder, level + 1);
        if (!result) result = consumeToken(builder, ORA_ELSE);
        if (!result) result = consumeToken(builder, ORA_LOG);
        if (!result) result = consumeToken(builder, ORA_ON);
        if (!result) result = consumeToken(builder, ORA_RETURN);
        if (!result) result = consumeToken(builder, ORA_RETURNING);
        if (!result) result = consumeToken(builder, ORA_SAVE);
        if (!result) result = consumeToken(builder, ORA_SELECT);
        if (!result) result = consumeToken(builder, ORA_SET);
        if (!result) result = consumeToken(builder, ORA_USING);
        if (!result) result = consumeToken(builder, ORA_VALUES);
        if (!result) result = consumeToken(builder, ORA_WHEN);
        if (!result) result = consumeToken(builder, ORA_WHERE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    /**
     * [INCLUDING column_name] OVERFLOW [segment_attribute_clause]*
     */
    static boolean index_org_overflow_part(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_org_overflow_part")) return false;
        // Fast exit: the rule can only begin with INCLUDING or OVERFLOW.
        if (!nextTokenIs(builder, "", ORA_INCLUDING, ORA_OVERFLOW)) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = index_org_overflow_part_0(builder, level + 1);
        // OVERFLOW is required even when the INCLUDING part matched; without it the whole part
        // rolls back.
        result = result && consumeToken(builder, ORA_OVERFLOW);
        result = result && index_org_overflow_part_2(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean index_org_overflow_part_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_org_overflow_part_0")) return false;
        // The INCLUDING column part is optional, so this always returns true.
        index_org_overflow_part_0_0(builder, level + 1);
        return true;
    }

    private static boolean index_org_overflow_part_0_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_org_overflow_part_0_0")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, ORA_INCLUDING);
        result = result && parseReference(builder, level + 1, SQL_COLUMN_SHORT_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean index_org_overflow_part_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_org_overflow_part_2")) return false;
        int pos;
        // Zero or more segment attribute clauses. The guard ends the loop when an iteration
        // succeeds without consuming input, which would otherwise never terminate.
        do {
            pos = current_position_(builder);
        }
        while (segment_attribute_clause(builder, level + 1) && empty_element_parsed_guard_(builder, "index_org_overflow_part_2", pos));
        return true;
    }

    /**
     * index_org_overflow_part
     * | index_org_table_property... [ index_org_overflow_part ]
     */
    static boolean index_org_table_clause_part(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_org_table_clause_part")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        // The overflow-only form is tried first. The second form needs at least one property and
        // may end with an overflow part.
        boolean result = index_org_overflow_part(builder, level + 1);
        if (!result) result = index_org_table_clause_part_1(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean index_org_table_clause_part_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_org_table_clause_part_1")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = index_org_table_clause_part_1_0(builder, level + 1);
        result = result && index_org_table_clause_part_1_1(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean index_org_table_clause_part_1_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_org_table_clause_part_1_0")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = index_org_table_property(builder, level + 1);
        // One or more properties: the first is required and more are read while they keep matching
        // and consuming input.
        while (result) {
            int pos = current_position_(builder);
            if (!index_org_table_property(builder, level + 1) ||
                    !empty_element_parsed_guard_(builder, "index_org_table_clause_part_1_0", pos)) break;
        }
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean index_org_table_clause_part_1_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_org_table_clause_part_1_1")) return false;
        index_org_overflow_part(builder, level + 1);
        return true;
    }

    /**
     * MAPPING TABLE | NOMAPPING | PCTTHRESHOLD integer | key_compression
     */
    static boolean index_org_table_property(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_org_table_property")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        // Pin 0: MAPPING without TABLE fails this alternative.
        boolean result = parseTokens(builder, 0, ORA_MAPPING, ORA_TABLE);
        if (!result) result = consumeToken(builder, ORA_NOMAPPING);
        if (!result) result = index_org_table_property_2(builder, level + 1);
        if (!result) result = key_compression(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean index_org_table_property_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_org_table_property_2")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, ORA_PCTTHRESHOLD);
        result = result && OraGeneratedParserUtil.parseNumber(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    /**
     * <index partition definition> ::= PARTITION [<partition reference>]
     * VALUES LESS THAN <value paren expression>
     * [<segment attribute clause>]*
     */
    public static boolean index_partition_definition(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_partition_definition")) return false;
        // Fast exit when the next token is not PARTITION.
        if (!nextTokenIs(builder, ORA_PARTITION)) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, ORA_PARTITION);
        result = result && index_partition_definition_1(builder, level + 1);
        // VALUES LESS THAN must appear as a whole; a partial match fails the whole definition.
        result = result && consumeTokens(builder, 0, ORA_VALUES, ORA_LESS, ORA_THAN);
        result = result && OraExpressionParsing.value_paren_expression(builder, level + 1);
        result = result && index_partition_definition_6(builder, level + 1);
        // The node is typed ORA_PARTITION_DEFINITION rather than an index-specific type.
        exit_section_(builder, marker, ORA_PARTITION_DEFINITION, result);
        return result;
    }

    private static boolean index_partition_definition_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_partition_definition_1")) return false;
        // The partition name is optional; an unnamed partition goes straight to VALUES.
        parseReference(builder, level + 1, SQL_PARTITION_REFERENCE);
        return true;
    }

    private static boolean index_partition_definition_6(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_partition_definition_6")) return false;
        int pos;
        // Zero or more segment attribute clauses, with the same empty-iteration guard as the
        // overflow loop.
        do {
            pos = current_position_(builder);
        }
        while (segment_attribute_clause(builder, level + 1) && empty_element_parsed_guard_(builder, "index_partition_definition_6", pos));
        return true;
    }

    /**
     * INDEXTYPE IS domain_index_clause
     * | { global_partitioned_index | local_partitioned_index | index_attribute }...
     */
    static boolean index_properties(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_properties")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        // INDEXTYPE IS is tried first. If it fails, the repeated list of partitioning and
        // attribute items is tried.
        boolean result = index_properties_0(builder, level + 1);
        if (!result) result = index_properties_1(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean index_properties_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_properties_0")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = consumeTokens(builder, 0, ORA_INDEXTYPE, ORA_IS);
        result = result && domain_index_clause(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean index_properties_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_properties_1")) return false;
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = index_properties_1_0(builder, level + 1);
        // One or more items in any mix and order. The loop stops at the first item that fails or
        // consumes nothing.
        while (result) {
            int pos = current_position_(builder);
            if (!index_properties_1_0(builder, level + 1) ||
                    !empty_element_parsed_guard_(builder, "index_properties_1", pos)) break;
        }
        exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean index_properties_1_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "index_properties_1_0")) return false;
        // Partitioned forms are tried before index_attribute, so they get the first chance at the
        // input.
        boolean result = global_partitioned_index(builder, level + 1);
        if (!result) result = local_partitioned_index(builder, level + 1);
        if (!result) result = index_attribute(builder, level + 1);
        return result;
    }
}
