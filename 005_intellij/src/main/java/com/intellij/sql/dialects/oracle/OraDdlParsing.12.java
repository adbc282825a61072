package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Parsing rules for Oracle CREATE statements. Each rule takes the builder and a nesting level l,
 * passes l + 1 to sub-rules, and returns false at once when recursion_guard_ rejects the depth.
 */
public class OraDdlParsing {
    // [ from [public | private] outline_reference ]
    private static boolean create_outline_statement_2(PsiBuilder b, int l) {
        // Optional clause: the inner result is ignored, so this always succeeds and consumes
        // nothing when FROM is absent.
        if (!recursion_guard_(b, l, "create_outline_statement_2")) return false;
        create_outline_statement_2_0(b, l + 1);
        return true;
    }

    // from [public | private] outline_reference
    private static boolean create_outline_statement_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_outline_statement_2_0")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = consumeToken(b, ORA_FROM);
        p = r; // pin = 1
        r = r && report_error_(b, create_outline_statement_2_0_1(b, l + 1));
        // p is checked before the sub-rule and r after it, so the reference is still parsed when
        // the modifier step failed; writing r && ... first would short-circuit and skip it.
        r = p && parseReference(b, l + 1, OraElementTypes.Extra.ORA_OUTLINE_REFERENCE) && r;
        // When p is set the section returns true even if r is false, so a partial FROM clause
        // stays in the tree with an error marker instead of being rolled back.
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean create_outline_statement_2_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_outline_statement_2_0_1")) return false;
        create_outline_statement_2_0_1_0(b, l + 1);
        return true;
    }

    private static boolean create_outline_statement_2_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_outline_statement_2_0_1_0")) return false;
        boolean r;
        r = consumeToken(b, ORA_PUBLIC);
        if (!r) r = consumeToken(b, ORA_PRIVATE);
        return r;
    }

    // [ for category_identifier ]
    private static boolean create_outline_statement_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_outline_statement_3")) return false;
        create_outline_statement_3_0(b, l + 1);
        return true;
    }

    // for category_identifier
    private static boolean create_outline_statement_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_outline_statement_3_0")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        // With pin 1, once FOR matches, a missing CATEGORY is reported but the call still
        // succeeds, and the identifier is then tried.
        r = consumeTokens(b, 1, ORA_FOR, ORA_CATEGORY);
        p = r; // pin = 1
        r = r && parseIdentifier(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [ on { select_statement | delete_statement | update_statement | insert_statement | create_table_statement } ]
    private static boolean create_outline_statement_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_outline_statement_4")) return false;
        create_outline_statement_4_0(b, l + 1);
        return true;
    }

    // on { select_statement | delete_statement | update_statement | insert_statement | create_table_statement }
    private static boolean create_outline_statement_4_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_outline_statement_4_0")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = consumeToken(b, ORA_ON);
        p = r; // pin = 1
        r = r && create_outline_statement_4_0_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // { select_statement | delete_statement | update_statement | insert_statement | create_table_statement }
    private static boolean create_outline_statement_4_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_outline_statement_4_0_1")) return false;
        boolean r;
        // Alternatives are tried in order and the first one that succeeds wins.
        r = OraDmlParsing.select_statement(b, l + 1);
        if (!r) r = OraDmlParsing.delete_statement(b, l + 1);
        if (!r) r = OraDmlParsing.update_statement(b, l + 1);
        if (!r) r = OraDmlParsing.insert_statement(b, l + 1);
        if (!r) r = create_table_statement(b, l + 1);
        return r;
    }

    // CREATE PLUGGABLE DATABASE database_reference { create_pdb_from_seed | create_pdb_clone | create_pdb_from_xml }
    public static boolean create_pdb_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pdb_statement")) return false;
        // Cheap lookahead rejects before any section opens unless CREATE is next, so sibling
        // CREATE rules can be tried in turn.
        if (!nextTokenIs(b, ORA_CREATE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_DATABASE_STATEMENT, null);
        // Pin 2 means CREATE PLUGGABLE commits to this rule. A missing DATABASE after it is
        // reported as an error and the call still succeeds.
        r = consumeTokens(b, 2, ORA_CREATE, ORA_PLUGGABLE, ORA_DATABASE);
        p = r; // pin = 1
        r = r && report_error_(b, parseReference(b, l + 1, OraElementTypes.Extra.ORA_DATABASE_REFERENCE));
        r = p && create_pdb_statement_4(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // from_seed | clone | from_xml
    private static boolean create_pdb_statement_4(PsiBuilder b, int l) {
        // The alternatives start with different tokens (ADMIN, FROM, AS or USING) and each checks
        // its own first token, so at most one gets past its lookahead.
        if (!recursion_guard_(b, l, "create_pdb_statement_4")) return false;
        boolean r;
        r = create_pdb_from_seed(b, l + 1);
        if (!r) r = create_pdb_clone(b, l + 1);
        if (!r) r = create_pdb_from_xml(b, l + 1);
        return r;
    }

    // FROM database_reference (pdb_clone_option)*
    static boolean create_pdb_clone(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pdb_clone")) return false;
        if (!nextTokenIs(b, ORA_FROM)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, ORA_FROM);
        p = r; // pin = 1
        r = r && report_error_(b, parseReference(b, l + 1, OraElementTypes.Extra.ORA_DATABASE_REFERENCE));
        r = p && create_pdb_clone_2(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean create_pdb_clone_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pdb_clone_2")) return false;
        while (true) {
            // Zero or more clone options. The position saved before each pass lets
            // empty_element_parsed_guard_ end the loop when an option succeeds without consuming
            // input, which would otherwise repeat forever.
            int c = current_position_(b);
            if (!pdb_clone_option(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "create_pdb_clone_2", c)) break;
        }
        return true;
    }

    // ADMIN USER user IDENTIFIED BY password (pdb_from_seed_option)*
    static boolean create_pdb_from_seed(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pdb_from_seed")) return false;
        if (!nextTokenIs(b, ORA_ADMIN)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeTokens(b, 1, ORA_ADMIN, ORA_USER);
        p = r; // pin = 1
        r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE));
        // Pin -1 reports each missing token of IDENTIFIED BY rather than stopping at the first
        // one, and the password is still parsed afterwards.
        r = p && report_error_(b, consumeTokens(b, -1, ORA_IDENTIFIED, ORA_BY)) && r;
        r = p && report_error_(b, OraOtherParsing.password_value(b, l + 1)) && r;
        r = p && create_pdb_from_seed_6(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean create_pdb_from_seed_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pdb_from_seed_6")) return false;
        while (true) {
            int c = current_position_(b);
            if (!pdb_from_seed_option(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "create_pdb_from_seed_6", c)) break;
        }
        return true;
    }

    // { AS CLONE USING | USING } filename (pdb_from_xml_option)*
    static boolean create_pdb_from_xml(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pdb_from_xml")) return false;
        if (!nextTokenIs(b, "", ORA_AS, ORA_USING)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = create_pdb_from_xml_0(b, l + 1);
        p = r; // pin = 1
        r = r && report_error_(b, parseString(b, l + 1));
        r = p && create_pdb_from_xml_2(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // AS CLONE USING | USING
    private static boolean create_pdb_from_xml_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pdb_from_xml_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        // AS pins this branch. After AS, a missing CLONE or USING is reported and the plain USING
        // alternative is not tried.
        r = parseTokens(b, 1, ORA_AS, ORA_CLONE, ORA_USING);
        if (!r) r = consumeToken(b, ORA_USING);
        // Unpinned section: if neither form matches, anything consumed is rolled back.
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean create_pdb_from_xml_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pdb_from_xml_2")) return false;
        while (true) {
            int c = current_position_(b);
            if (!pdb_from_xml_option(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "create_pdb_from_xml_2", c)) break;
        }
        return true;
    }

    // CREATE PFILE [= pfilename]
    // FROM { SPFILE[= spfilename] | MEMORY}
    public static boolean create_pfile_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pfile_statement")) return false;
        if (!nextTokenIs(b, ORA_CREATE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ORA_STATEMENT, null);
        // After CREATE PFILE the statement is committed. A missing pfile name or FROM clause only
        // produces errors.
        r = consumeTokens(b, 2, ORA_CREATE, ORA_PFILE);
        p = r; // pin = 2
        r = r && report_error_(b, create_pfile_statement_2(b, l + 1));
        // FROM is mandatory. report_error_ flags its absence, but the SPFILE or MEMORY part is
        // still parsed.
        r = p && report_error_(b, consumeToken(b, ORA_FROM)) && r;
        r = p && create_pfile_statement_4(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [= pfilename]
    private static boolean create_pfile_statement_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pfile_statement_2")) return false;
        create_pfile_statement_2_0(b, l + 1);
        return true;
    }

    // = pfilename
    private static boolean create_pfile_statement_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pfile_statement_2_0")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = consumeToken(b, ORA_OP_EQ);
        p = r; // pin = 1
        // An = with no string after it stays as a pinned error rather than being rolled back.
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (SPFILE[= spfilename] | MEMORY)
    private static boolean create_pfile_statement_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pfile_statement_4")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = create_pfile_statement_4_0(b, l + 1);
        // MEMORY is tried only when SPFILE did not match. Once SPFILE matched, the pinned inner
        // rule handles a bad = clause itself.
        if (!r) r = consumeToken(b, ORA_MEMORY);
        exit_section_(b, m, null, r);
        return r;
    }

    // SPFILE[= spfilename]
    private static boolean create_pfile_statement_4_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pfile_statement_4_0")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = consumeToken(b, ORA_SPFILE);
        p = r; // pin = 1
        r = r && create_pfile_statement_4_0_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [= spfilename]
    private static boolean create_pfile_statement_4_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pfile_statement_4_0_1")) return false;
        create_pfile_statement_4_0_1_0(b, l + 1);
        return true;
    }

    // = spfilename
    private static boolean create_pfile_statement_4_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_pfile_statement_4_0_1_0")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = consumeToken(b, ORA_OP_EQ);
        p = r; // pin = 1
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean create_profile_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_profile_statement")) return false;
        if (!nextTokenIs(b, ORA_CREATE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_PROFILE_STATEMENT, null);
        r = consumeTokens(b, 2, ORA_CREATE, ORA_PROFILE);
        p = r; // pin = 1
        r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROFILE_REFERENCE));
        // Profile options are parsed even when the profile reference failed, so later errors are
        // still found.
        r = p && profile_options(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean create_restore_point_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_restore_point_statement")) return false;
        if (!nextTokenIs(b, ORA_CREATE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_RESTORE_POINT_STATEMENT, null);
        r = consumeTokens(b, 2, ORA_CREATE, ORA_RESTORE, ORA_POINT);
        p = r; // pin = 1
        r = r && report_error_(b, parseReference(b, l + 1, OraElementTypes.Extra.ORA_RESTORE_POINT_REFERENCE));
        // The AS OF clause is optional and always yields true, so report_error_ never fires here.
        r = p && report_error_(b, create_restore_point_statement_4(b, l + 1)) && r;
        r = p && create_restore_point_statement_5(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [{ AS OF {TIMESTAMP | SCN } value_expression }]
    private static boolean create_restore_point_statement_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_restore_point_statement_4")) return false;
        create_restore_point_statement_4_0(b, l + 1);
        return true;
    }

    // { AS OF {TIMESTAMP | SCN } value_expression }
    private static boolean create_restore_point_statement_4_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_restore_point_statement_4_0")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        // After AS, a missing OF is reported and the clause still counts as present.
        r = consumeTokens(b, 1, ORA_AS, ORA_OF);
        p = r; // pin = 1
        r = r && report_error_(b, create_restore_point_statement_4_0_2(b, l + 1));
        r = p && OraExpressionParsing.value_expression(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // TIMESTAMP | SCN
    private static boolean create_restore_point_statement_4_0_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_restore_point_statement_4_0_2")) return false;
        boolean r;
        r = consumeToken(b, ORA_TIMESTAMP);
        if (!r) r = consumeToken(b, ORA_SCN);
        return r;
    }

    // [PRESERVE | GUARANTEE FLASHBACK DATABASE]
    private static boolean create_restore_point_statement_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_restore_point_statement_5")) return false;
        create_restore_point_statement_5_0(b, l + 1);
        return true;
    }

    // PRESERVE | GUARANTEE FLASHBACK DATABASE
    private static boolean create_restore_point_statement_5_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_restore_point_statement_5_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, ORA_PRESERVE);
        // GUARANTEE pins the second form: a missing FLASHBACK or DATABASE is reported, not rolled
        // back.
        if (!r) r = parseTokens(b, 1, ORA_GUARANTEE, ORA_FLASHBACK, ORA_DATABASE);
        exit_section_(b, m, null, r);
        return r;
    }

    public static boolean create_role_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_role_statement")) return false;
        if (!nextTokenIs(b, ORA_CREATE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_ROLE_STATEMENT, null);
        r = consumeTokens(b, 2, ORA_CREATE, ORA_ROLE);
        p = r; // pin = 1
        r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE));
        r = p && create_role_statement_3(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * Optional trailing clause, either NOT IDENTIFIED or the form parsed by
     * create_role_statement_3_0_1. Its absence is not an error.
     */
    private static boolean create_role_statement_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_role_statement_3")) return false;
        create_role_statement_3_0(b, l + 1);
        return true;
    }

    private static boolean create_role_statement_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_role_statement_3_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        // NOT pins the first alternative, so NOT without IDENTIFIED is reported instead of falling
        // through to the second form.
        r = parseTokens(b, 1, ORA_NOT, ORA_IDENTIFIED);
        if (!r) r = create_role_statement_3_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
}
