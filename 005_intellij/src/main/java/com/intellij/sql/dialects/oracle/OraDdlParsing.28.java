package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.object_properties;
import static com.intellij.sql.dialects.oracle.OraExpressionParsing.interval_literal;
import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_expression;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.p_item;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

@SuppressWarnings({
  "SimplifiableIfStatement",
  "UnusedAssignment"
})
public class OraDdlParsing {
    /* ********************************************************** */
    // ORA_START ORA_WITH value_expression
    static boolean mv_log_purge_part1(PsiBuilder b, int l) {
        // Every rule first checks nesting depth. Children get l + 1, and a rule that is nested too
        // deep fails without consuming tokens.
        if ( !recursion_guard_(b, l, "mv_log_purge_part1")) return false;
        // A cheap lookahead check that runs before any marker is created, so non-matching input
        // costs almost nothing.
        if ( !nextTokenIs(b, ORA_START)) return false;
        boolean r;
        // This section has no element type. On failure, exit_section_ rolls back to this marker,
        // so a partial match consumes nothing.
        Marker m = enter_section_(b);
        // Pin 0: both tokens are required, and "START" alone makes the rule fail.
        r = consumeTokens(b, 0, ORA_START, ORA_WITH);
        r = r && value_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // mv_log_purge_part2_0 | mv_log_purge_part2_1
    static boolean mv_log_purge_part2(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "mv_log_purge_part2")) return false;
        if ( !nextTokenIs(b, "", ORA_NEXT, ORA_REPEAT)) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Each alternative starts with its own keyword, so at most one can match. A failed first
        // attempt is rolled back before the second is tried.
        r = mv_log_purge_part2_0(b, l + 1);
        if ( !r) r = mv_log_purge_part2_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ORA_NEXT value_expression
    private static boolean mv_log_purge_part2_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "mv_log_purge_part2_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_NEXT);
        r = r && value_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ORA_REPEAT interval_literal
    private static boolean mv_log_purge_part2_1(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "mv_log_purge_part2_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_REPEAT);
        r = r && interval_literal(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // ORA_NESTED ORA_TABLE sql_column_short_reference ORA_OF
    public static boolean nested_table_clause(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_clause")) return false;
        if ( !nextTokenIs(b, ORA_NESTED)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, ORA_NESTED_TABLE_CLAUSE, null);
        // Pin index 1 means that once ORA_NESTED is consumed, this call succeeds even if ORA_TABLE
        // is missing. The missing token is reported as an error, and p records that the clause is
        // committed.
        r = consumeTokens(b, 1, ORA_NESTED, ORA_TABLE);
        p = r;
        r = r && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE));
        // The ORA_OF check sits before "&& r" so it is still tried after a failed reference;
        // parsing picks up at ORA_OF instead of leaving it for the caller.
        r = p && consumeToken(b, ORA_OF) && r;
        exit_section_(b, l, m, r, p, null);
        // A pinned section counts as matched, so the caller tries no other alternative and the
        // errors stay inside this node.
        return r || p;
    }

    /* ********************************************************** */
    // ORA_NESTED ORA_TABLE nested_table_target_clause (ORA_LOCAL | ORA_GLOBAL)? ORA_STORE ORA_AS sql_table_reference nested_table_definition_7 nested_table_definition_8
    public static boolean nested_table_definition(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_definition")) return false;
        if ( !nextTokenIs(b, ORA_NESTED)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, ORA_NESTED_TABLE_DEFINITION, null);
        r = consumeTokens(b, 1, ORA_NESTED, ORA_TABLE);
        p = r;
        r = r && report_error_(b, nested_table_target_clause(b, l + 1));
        // Each later step runs whenever p is true, so one missing part does not stop the rest from
        // being parsed. The first failure keeps r false.
        r = p && report_error_(b, nested_table_definition_3(b, l + 1)) && r;
        // Pin -1 reports missing ORA_STORE or ORA_AS as errors without pinning. p is already set
        // at this point.
        r = p && report_error_(b, consumeTokens(b, -1, ORA_STORE, ORA_AS)) && r;
        r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
        r = p && report_error_(b, nested_table_definition_7(b, l + 1)) && r;
        // Not wrapped in report_error_, because an optional part always returns true and there is
        // nothing to report.
        r = p && nested_table_definition_8(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (ORA_LOCAL | ORA_GLOBAL)?
    private static boolean nested_table_definition_3(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_definition_3")) return false;
        // The result is ignored. An absent optional part is not a failure, so this wrapper always
        // returns true.
        nested_table_definition_3_0(b, l + 1);
        return true;
    }

    // ORA_LOCAL | ORA_GLOBAL
    private static boolean nested_table_definition_3_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_definition_3_0")) return false;
        boolean r;
        r = consumeToken(b, ORA_LOCAL);
        if ( !r) r = consumeToken(b, ORA_GLOBAL);
        return r;
    }

    // nested_table_definition_7_0?
    private static boolean nested_table_definition_7(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_definition_7")) return false;
        nested_table_definition_7_0(b, l + 1);
        return true;
    }

    // '(' <<p_item nested_table_property*>> ')'
    private static boolean nested_table_definition_7_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_definition_7_0")) return false;
        Marker m = enter_section_(b, l, 0);
        boolean r, p;
        r = consumeToken(b, ORA_LEFT_PAREN);
        p = r;
        r = r && report_error_(b, p_item(b, l + 1, OraDdlParsing::nested_table_definition_7_0_1_0));
        r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // nested_table_property*
    private static boolean nested_table_definition_7_0_1_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_definition_7_0_1_0")) return false;
        int c = current_position_(b);
        while (true) {
            if ( !nested_table_property(b, l + 1)) break;
            // This stops the loop when nested_table_property succeeds without consuming input,
            // which would otherwise repeat forever at the same position.
            if ( !empty_element_parsed_guard_(b, "nested_table_definition_7_0_1_0", c)) break;
            c = current_position_(b);
        }
        return true;
    }

    // nested_table_definition_8_0?
    private static boolean nested_table_definition_8(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_definition_8")) return false;
        nested_table_definition_8_0(b, l + 1);
        return true;
    }

    // ORA_RETURN ORA_AS (ORA_LOCATOR | ORA_VALUE)
    private static boolean nested_table_definition_8_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_definition_8_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        // The section is pinned after ORA_RETURN. With "RETURN" and no "AS", an error is reported
        // here and the surrounding definition still succeeds.
        r = consumeTokens(b, 1, ORA_RETURN, ORA_AS);
        p = r;
        // A missing ORA_LOCATOR or ORA_VALUE leaves r false, but the pinned section still returns
        // true.
        r = r && nested_table_definition_8_0_2(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ORA_LOCATOR | ORA_VALUE
    private static boolean nested_table_definition_8_0_2(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_definition_8_0_2")) return false;
        boolean r;
        r = consumeToken(b, ORA_LOCATOR);
        if ( !r) r = consumeToken(b, ORA_VALUE);
        return r;
    }

    /* ********************************************************** */
    // nested_table_property_0 | physical_property | column_property
    static boolean nested_table_property(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_property")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Alternatives are tried in this order. The first one that succeeds wins, and the rest are
        // not tried.
        r = nested_table_property_0(b, l + 1);
        if ( !r) r = physical_property(b, l + 1);
        if ( !r) r = column_property(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // '(' <<p_item object_properties>> ')'
    private static boolean nested_table_property_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_property_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_LEFT_PAREN);
        r = r && p_item(b, l + 1, OraDdl2Parsing::object_properties);
        r = r && consumeToken(b, ORA_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // (ORA_COLUMN_VALUE | sql_column_short_reference) substitutable_column_clause?
    public static boolean nested_table_target_clause(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_target_clause")) return false;
        boolean r, p;
        // The frame name is used in error messages when nothing here matches.
        Marker m = enter_section_(b, l, 0, ORA_NESTED_TABLE_TARGET_CLAUSE, "<nested table target clause>");
        r = nested_table_target_clause_0(b, l + 1);
        // The section pins on the first element. Once ORA_COLUMN_VALUE or a column reference is
        // read, the clause is kept even if what follows is wrong.
        p = r;
        r = r && nested_table_target_clause_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ORA_COLUMN_VALUE | sql_column_short_reference
    private static boolean nested_table_target_clause_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_target_clause_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_COLUMN_VALUE);
        if ( !r) r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // substitutable_column_clause?
    private static boolean nested_table_target_clause_1(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "nested_table_target_clause_1")) return false;
        // Optional here. object_type_col_properties requires the same clause.
        substitutable_column_clause(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // (ORA_INCLUDING | ORA_EXCLUDING) ORA_NEW ORA_VALUES
    static boolean new_values_clause(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "new_values_clause")) return false;
        if ( !nextTokenIs(b, "", ORA_EXCLUDING, ORA_INCLUDING)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = new_values_clause_0(b, l + 1);
        p = r;
        // Pin -1 reports a missing ORA_NEW or ORA_VALUES, while p (set by the leading keyword)
        // keeps the clause.
        r = r && report_error_(b, consumeTokens(b, -1, ORA_NEW, ORA_VALUES));
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ORA_INCLUDING | ORA_EXCLUDING
    private static boolean new_values_clause_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "new_values_clause_0")) return false;
        boolean r;
        r = consumeToken(b, ORA_INCLUDING);
        if ( !r) r = consumeToken(b, ORA_EXCLUDING);
        return r;
    }

    /* ********************************************************** */
    // (ddl_event_list | database_event_list) on_database_clause
    static boolean non_dml_trigger_tail(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "non_dml_trigger_tail")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = non_dml_trigger_tail_0(b, l + 1);
        r = r && on_database_clause(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ddl_event_list | database_event_list
    private static boolean non_dml_trigger_tail_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "non_dml_trigger_tail_0")) return false;
        boolean r;
        r = ddl_event_list(b, l + 1);
        if ( !r) r = database_event_list(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // number | "*"
    static boolean number_or_star(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "number_or_star")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = parseNumber(b, l + 1);
        // "*" arrives as the multiplication operator token.
        if ( !r) r = consumeToken(b, ORA_OP_MUL);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // ORA_ALTER | ORA_AUDIT | ORA_COMMENT | ORA_DELETE | ORA_EXECUTE | ORA_FLASHBACK | ORA_GRANT | ORA_INDEX | ORA_INSERT |
    //                       ORA_LOCK | ORA_READ | ORA_RENAME | ORA_SELECT | ORA_UPDATE
    static boolean object_action(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_action")) return false;
        boolean r;
        // No marker is needed, because each alternative is a single token and a failed
        // consumeToken consumes nothing.
        r = consumeToken(b, ORA_ALTER);
        if ( !r) r = consumeToken(b, ORA_AUDIT);
        if ( !r) r = consumeToken(b, ORA_COMMENT);
        if ( !r) r = consumeToken(b, ORA_DELETE);
        if ( !r) r = consumeToken(b, ORA_EXECUTE);
        if ( !r) r = consumeToken(b, ORA_FLASHBACK);
        if ( !r) r = consumeToken(b, ORA_GRANT);
        if ( !r) r = consumeToken(b, ORA_INDEX);
        if ( !r) r = consumeToken(b, ORA_INSERT);
        if ( !r) r = consumeToken(b, ORA_LOCK);
        if ( !r) r = consumeToken(b, ORA_READ);
        if ( !r) r = consumeToken(b, ORA_RENAME);
        if ( !r) r = consumeToken(b, ORA_SELECT);
        if ( !r) r = consumeToken(b, ORA_UPDATE);
        return r;
    }

    /* ********************************************************** */
    // ORA_OF type_element object_table_substitution? ('(' object_properties ')')? object_table_tail?
    static boolean object_table(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_table")) return false;
        if ( !nextTokenIs(b, ORA_OF)) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The rule is not pinned, so a failure in type_element rolls back to before ORA_OF and the
        // whole rule reports no match.
        r = consumeToken(b, ORA_OF);
        r = r && type_element(b, l + 1);
        // These three parts are optional and always return true. Only ORA_OF and type_element can
        // make the rule fail.
        r = r && object_table_2(b, l + 1);
        r = r && object_table_3(b, l + 1);
        r = r && object_table_4(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // object_table_substitution?
    private static boolean object_table_2(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_table_2")) return false;
        object_table_substitution(b, l + 1);
        return true;
    }

    // object_table_3_0?
    private static boolean object_table_3(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_table_3")) return false;
        object_table_3_0(b, l + 1);
        return true;
    }

    // '(' object_properties ')'
    private static boolean object_table_3_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_table_3_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_LEFT_PAREN);
        // Not pinned. If the parenthesized part does not close, it is rolled back and treated as
        // absent by object_table_3.
        r = r && object_properties(b, l + 1);
        r = r && consumeToken(b, ORA_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    // object_table_tail?
    private static boolean object_table_4(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_table_4")) return false;
        object_table_tail(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // ORA_NOT? ORA_SUBSTITUTABLE ORA_AT ORA_ALL ORA_LEVELS
    static boolean object_table_substitution(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_table_substitution")) return false;
        if ( !nextTokenIs(b, "", ORA_NOT, ORA_SUBSTITUTABLE)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = object_table_substitution_0(b, l + 1);
        // Pin 0: all four keywords must follow, or the section, including any ORA_NOT, is rolled
        // back.
        r = r && consumeTokens(b, 0, ORA_SUBSTITUTABLE, ORA_AT, ORA_ALL, ORA_LEVELS);
        exit_section_(b, m, null, r);
        return r;
    }

    // ORA_NOT?
    private static boolean object_table_substitution_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_table_substitution_0")) return false;
        consumeToken(b, ORA_NOT);
        return true;
    }

    /* ********************************************************** */
    // on_commit_clause? oid_clause? oid_index_clause?
    static boolean object_table_tail(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_table_tail")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Every part is optional, so this rule always succeeds and may match nothing.
        r = object_table_tail_0(b, l + 1);
        r = r && object_table_tail_1(b, l + 1);
        r = r && object_table_tail_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // on_commit_clause?
    private static boolean object_table_tail_0(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_table_tail_0")) return false;
        on_commit_clause(b, l + 1);
        return true;
    }

    // oid_clause?
    private static boolean object_table_tail_1(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_table_tail_1")) return false;
        oid_clause(b, l + 1);
        return true;
    }

    // oid_index_clause?
    private static boolean object_table_tail_2(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_table_tail_2")) return false;
        oid_index_clause(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // ORA_COLUMN sql_column_short_reference substitutable_column_clause
    static boolean object_type_col_properties(PsiBuilder b, int l) {
        if ( !recursion_guard_(b, l, "object_type_col_properties")) return false;
        if ( !nextTokenIs(b, ORA_COLUMN)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_COLUMN);
        r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
        // Required here, unlike in nested_table_target_clause. "COLUMN x" with no substitutable
        // clause fails and is rolled back.
        r = r && substitutable_column_clause(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

}
