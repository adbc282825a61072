package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class OraDdlParsing {

    // 'create' 'type' 'body' | 'create' [or_replace] [editionable_or_not] 'type' 'body'
    private static boolean create_type_body_statement_0(PsiBuilder builder, int level) {
        // recursion_guard_ fails once the nesting level grows too deep. Every nested call passes
        // level + 1 so this limit is reached.
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_body_statement_0")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder);
        // The three-token form is tried first. If it does not match, the longer form with the
        // optional modifiers is tried. Both forms accept a plain 'create' 'type' 'body'.
        boolean result = OraGeneratedParserUtil.parseTokens(builder, 0, OraTypes.ORA_CREATE, OraTypes.ORA_TYPE, OraTypes.ORA_BODY);
        if (!result) {
            result = create_type_body_statement_0_1(builder, level + 1);
        }
        OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    // 'create' [or_replace] [editionable_or_not] 'type' 'body'
    private static boolean create_type_body_statement_0_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_body_statement_0_1")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder);
        boolean result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_CREATE);
        result = result && create_type_body_statement_0_1_1(builder, level + 1);
        result = result && create_type_body_statement_0_1_2(builder, level + 1);
        result = result && OraGeneratedParserUtil.consumeTokens(builder, 0, OraTypes.ORA_TYPE, OraTypes.ORA_BODY);
        OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    // [or_replace]
    private static boolean create_type_body_statement_0_1_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_body_statement_0_1_1")) {
            return false;
        }
        // The bracketed part is optional. The result of or_replace is ignored, so a missing clause
        // never fails the head. The only false comes from the recursion guard.
        OraDdlParsing.or_replace(builder, level + 1);
        return true;
    }

    // [editionable_or_not]
    private static boolean create_type_body_statement_0_1_2(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_body_statement_0_1_2")) {
            return false;
        }
        OraDdlParsing.editionable_or_not(builder, level + 1);
        return true;
    }

    // create_type_statement
    //   ::= create_type_statement_0 type_reference ['force'] ['oid' STRING] [object_type_def | is_as (varray_type_def | nested_table_type_def)]
    public static boolean create_type_statement(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement")) {
            return false;
        }
        // This is a cheap look-ahead. Without a leading 'create' the method fails before opening a
        // marker, so nothing is consumed and no node is left behind.
        if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) {
            return false;
        }
        // The section carries the element type, so on exit the consumed tokens become a node of
        // this type.
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_TYPE_STATEMENT,
                                                                         null);
        boolean result = create_type_statement_0(builder, level + 1);
        // Matching the head commits the statement. From here on, a failure becomes an error marker
        // inside this node instead of a rollback, and the method returns true so callers do not
        // try another statement.
        boolean pinned = result;
        // The name is required. It is the first part after the pin, so it is attempted only when
        // the head matched.
        result = result && OraGeneratedParserUtil.report_error_(builder,
                                                                OraGeneratedParserUtil.parseReference(builder, level + 1,
                                                                                                      SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
        // Once pinned, each later part is parsed even if an earlier one failed, because result
        // sits last in the chain. report_error_ records a missing part and parsing moves on.
        // Putting result first would skip every remaining part after the first error.
        result = pinned && OraGeneratedParserUtil.report_error_(builder, create_type_statement_2(builder, level + 1)) && result;
        result = pinned && OraGeneratedParserUtil.report_error_(builder, create_type_statement_3(builder, level + 1)) && result;
        // The last part has no report_error_ call. exit_section_ receives the pinned flag and
        // deals with an unfinished tail.
        result = pinned && create_type_statement_4(builder, level + 1) && result;
        OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
        // This is true whenever the head matched, even with later errors, so a half-written
        // statement still yields one ORA_CREATE_TYPE_STATEMENT node.
        return result || pinned;
    }

    // 'create' 'type' | 'create' [or_replace] [editionable_or_not] 'type'
    private static boolean create_type_statement_0(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement_0")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder);
        // 'create' 'type' is also the prefix of 'create' 'type' 'body', so this head alone does
        // not tell the two statements apart. The plain form is tried first, then the form with the
        // modifiers.
        boolean result = OraGeneratedParserUtil.parseTokens(builder, 2, OraTypes.ORA_CREATE, OraTypes.ORA_TYPE);
        if (!result) {
            result = create_type_statement_0_1(builder, level + 1);
        }
        OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    // 'create' [or_replace] [editionable_or_not] 'type'
    private static boolean create_type_statement_0_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement_0_1")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder);
        boolean result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_CREATE);
        result = result && create_type_statement_0_1_1(builder, level + 1);
        result = result && create_type_statement_0_1_2(builder, level + 1);
        result = result && OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_TYPE);
        OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    // [or_replace]
    private static boolean create_type_statement_0_1_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement_0_1_1")) {
            return false;
        }
        OraDdlParsing.or_replace(builder, level + 1);
        return true;
    }

    // [editionable_or_not]
    private static boolean create_type_statement_0_1_2(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement_0_1_2")) {
            return false;
        }
        OraDdlParsing.editionable_or_not(builder, level + 1);
        return true;
    }

    // ['force']
    private static boolean create_type_statement_2(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement_2")) {
            return false;
        }
        OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_FORCE);
        return true;
    }

    // ['oid' STRING]
    private static boolean create_type_statement_3(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement_3")) {
            return false;
        }
        OraDdlParsing.create_type_statement_3_0(builder, level + 1);
        return true;
    }

    // 'oid' STRING
    private static boolean create_type_statement_3_0(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement_3_0")) {
            return false;
        }
        // This is pinned on 'oid'. Once 'oid' is seen, a missing string is reported as an error
        // and the method still returns true, rather than giving 'oid' back.
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0);
        boolean result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_OID);
        boolean pinned = result;
        result = result && OraGeneratedParserUtil.parseString(builder, level + 1);
        OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    // [object_type_def | is_as (varray_type_def | nested_table_type_def)]
    private static boolean create_type_statement_4(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement_4")) {
            return false;
        }
        OraDdlParsing.create_type_statement_4_0(builder, level + 1);
        return true;
    }

    // object_type_def | is_as (varray_type_def | nested_table_type_def)
    private static boolean create_type_statement_4_0(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement_4_0")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder);
        // An object type definition is tried first, and otherwise IS or AS followed by a
        // collection definition. The wrapper makes the whole choice optional, so a type with
        // nothing after its name and options is accepted.
        boolean result = OraDdlParsing.object_type_def(builder, level + 1);
        if (!result) {
            result = OraDdlParsing.create_type_statement_4_0_1(builder, level + 1);
        }
        OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    // is_as (varray_type_def | nested_table_type_def)
    private static boolean create_type_statement_4_0_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement_4_0_1")) {
            return false;
        }
        // This is pinned on is_as. After IS or AS, a missing VARRAY or nested table definition
        // becomes an error inside this section rather than a fallback.
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0);
        boolean result = OraDdlParsing.is_as(builder, level + 1);
        boolean pinned = result;
        result = result && OraDdlParsing.create_type_statement_4_0_1_1(builder, level + 1);
        OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    // varray_type_def | nested_table_type_def
    private static boolean create_type_statement_4_0_1_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_type_statement_4_0_1_1")) {
            return false;
        }
        // There is no section marker here, so each alternative has to leave the builder where it
        // was when it fails. VARRAY is tried before nested table.
        boolean result = OraPlParsing.varray_type_def(builder, level + 1);
        if (!result) {
            result = OraPlParsing.nested_table_type_def(builder, level + 1);
        }
        return result;
    }

    // create_user_statement
    //   ::= 'create' 'user' user_reference user_option* 'identified' ('by' ['values'] password_value | ('externally' | 'globally') ['as' STRING]) user_option*
    public static boolean create_user_statement(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_user_statement")) {
            return false;
        }
        if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_USER_STATEMENT,
                                                                         null);
        // Both 'create' and 'user' must match before the statement pins. 'create' followed by
        // another keyword fails here without an error.
        boolean result = OraGeneratedParserUtil.consumeTokens(builder, 2, OraTypes.ORA_CREATE, OraTypes.ORA_USER);
        boolean pinned = result;
        result = result && OraGeneratedParserUtil.report_error_(builder,
                                                                OraGeneratedParserUtil.parseReference(builder, level + 1,
                                                                                                      SqlCompositeElementTypes.SQL_USER_REFERENCE));
        // Options may appear both before and after 'identified'. Both loops accept any number of
        // options, including none.
        result = pinned && OraGeneratedParserUtil.report_error_(builder, create_user_statement_3(builder, level + 1)) && result;
        result = pinned && OraGeneratedParserUtil.report_error_(builder,
                                                                OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_IDENTIFIED))
                && result;
        result = pinned && OraGeneratedParserUtil.report_error_(builder, create_user_statement_5(builder, level + 1)) && result;
        result = pinned && create_user_statement_6(builder, level + 1) && result;
        OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    // user_option*
    private static boolean create_user_statement_3(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_user_statement_3")) {
            return false;
        }
        // Zero options is fine. The loop stops at the first option that does not match, and the
        // method returns true either way.
        while (true) {
            int position = OraGeneratedParserUtil.current_position_(builder);
            if (!OraDdlParsing.user_option(builder, level + 1)) {
                break;
            }
            // This stops the loop if user_option succeeded without consuming anything, which would
            // otherwise repeat forever at the same position.
            if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_user_statement_3", position)) {
                break;
            }
        }
        return true;
    }

    // 'by' ['values'] password_value | ('externally' | 'globally') ['as' STRING]
    private static boolean create_user_statement_5(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_user_statement_5")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder);
        // The 'by' password form is tried before EXTERNALLY or GLOBALLY. The branches start with
        // different keywords, so at most one can match.
        boolean result = OraDdlParsing.create_user_statement_5_0(builder, level + 1);
        if (!result) {
            result = OraDdlParsing.create_user_statement_5_1(builder, level + 1);
        }
        OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    // 'by' ['values'] password_value, pinned on 'by'
    private static boolean create_user_statement_5_0(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_user_statement_5_0")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0);
        boolean result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_BY);
        boolean pinned = result;
        // This is pinned on 'by'. An absent password after it is reported here instead of falling
        // back to the EXTERNALLY branch.
        result = result && OraGeneratedParserUtil.report_error_(builder, OraDdlParsing.create_user_statement_5_0_1(builder, level + 1));
        // password_value is still parsed when the VALUES part reported an error, since result
        // comes last in the chain.
        result = pinned && OraOtherParsing.password_value(builder, level + 1) && result;
        OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    // ['values']
    private static boolean create_user_statement_5_0_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_user_statement_5_0_1")) {
            return false;
        }
        OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_VALUES);
        return true;
    }

    // ('externally' | 'globally') ['as' STRING]
    private static boolean create_user_statement_5_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_user_statement_5_1")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0);
        // This is pinned on the EXTERNALLY or GLOBALLY keyword. The trailing 'as' STRING may be
        // absent.
        boolean result = OraDdlParsing.create_user_statement_5_1_0(builder, level + 1);
        boolean pinned = result;
        result = result && OraDdlParsing.create_user_statement_5_1_1(builder, level + 1);
        OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    // 'externally' | 'globally'
    private static boolean create_user_statement_5_1_0(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_user_statement_5_1_0")) {
            return false;
        }
        boolean result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_EXTERNALLY);
        if (!result) {
            result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_GLOBALLY);
        }
        return result;
    }

    // ['as' STRING]
    private static boolean create_user_statement_5_1_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_user_statement_5_1_1")) {
            return false;
        }
        OraDdlParsing.create_user_statement_5_1_1_0(builder, level + 1);
        return true;
    }

    // 'as' STRING
    private static boolean create_user_statement_5_1_1_0(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_user_statement_5_1_1_0")) {
            return false;
        }
        // This is pinned on 'as'. An 'as' without a following string is kept as an error, not
        // rolled back.
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0);
        boolean result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_AS);
        boolean pinned = result;
        result = result && OraGeneratedParserUtil.parseString(builder, level + 1);
        OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    // user_option*
    private static boolean create_user_statement_6(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_user_statement_6")) {
            return false;
        }
        while (true) {
            int position = OraGeneratedParserUtil.current_position_(builder);
            if (!OraDdlParsing.user_option(builder, level + 1)) {
                break;
            }
            if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_user_statement_6", position)) {
                break;
            }
        }
        return true;
    }

    // create_view_statement
    //   ::= create_view_statement_0 view_reference [view_column_alias_list | xmltype_view_clause | object_view_clause] [bequeath_clause] view_query_clause [subquery_constraint_definition]
    public static boolean create_view_statement(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement")) {
            return false;
        }
        if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_VIEW_STATEMENT,
                                                                         null);
        boolean result = create_view_statement_0(builder, level + 1);
        boolean pinned = result;
        result = result && OraGeneratedParserUtil.report_error_(builder,
                                                                OraGeneratedParserUtil.parseReference(builder, level + 1,
                                                                                                      SqlCompositeElementTypes.SQL_VIEW_REFERENCE));
        result = pinned && OraGeneratedParserUtil.report_error_(builder, create_view_statement_2(builder, level + 1)) && result;
        result = pinned && OraGeneratedParserUtil.report_error_(builder, create_view_statement_3(builder, level + 1)) && result;
        // The query clause is the one mandatory part after the name. The alias list or view
        // clauses and the bequeath clause before it may be absent.
        result = pinned && OraGeneratedParserUtil.report_error_(builder, view_query_clause(builder, level + 1)) && result;
        // The trailing constraint is optional, and its wrapper always returns true.
        result = pinned && create_view_statement_5(builder, level + 1) && result;
        OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    // 'create' 'view' | 'create' [or_replace] [['no'] 'force'] [editioning options] 'view'
    private static boolean create_view_statement_0(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_0")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder);
        // The short form is tried first. The longer form allows OR REPLACE, NO FORCE or FORCE, and
        // the editioning keywords between 'create' and 'view'.
        boolean result = OraGeneratedParserUtil.parseTokens(builder, 0, OraTypes.ORA_CREATE, OraTypes.ORA_VIEW);
        if (!result) {
            result = create_view_statement_0_1(builder, level + 1);
        }
        OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    // 'create' [or_replace] [['no'] 'force'] [editioning options] 'view'
    private static boolean create_view_statement_0_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_0_1")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder);
        boolean result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_CREATE);
        result = result && create_view_statement_0_1_1(builder, level + 1);
        result = result && create_view_statement_0_1_2(builder, level + 1);
        result = result && create_view_statement_0_1_3(builder, level + 1);
        result = result && OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_VIEW);
        OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    // [or_replace]
    private static boolean create_view_statement_0_1_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_0_1_1")) {
            return false;
        }
        OraDdlParsing.or_replace(builder, level + 1);
        return true;
    }

    // ['no' 'force' | 'force']
    private static boolean create_view_statement_0_1_2(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_0_1_2")) {
            return false;
        }
        OraDdlParsing.create_view_statement_0_1_2_0(builder, level + 1);
        return true;
    }

    // 'no' 'force' | 'force'
    private static boolean create_view_statement_0_1_2_0(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_0_1_2_0")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder);
        // 'no' 'force' is tried before the lone 'force'. A 'no' not followed by 'force' matches
        // neither alternative.
        boolean result = OraGeneratedParserUtil.parseTokens(builder, 0, OraTypes.ORA_NO, OraTypes.ORA_FORCE);
        if (!result) {
            result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_FORCE);
        }
        OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    // ['editioning' | 'editionable' ['editioning'] | 'noneditionable']
    private static boolean create_view_statement_0_1_3(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_0_1_3")) {
            return false;
        }
        OraDdlParsing.create_view_statement_0_1_3_0(builder, level + 1);
        return true;
    }

    // 'editioning' | 'editionable' ['editioning'] | 'noneditionable'
    private static boolean create_view_statement_0_1_3_0(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_0_1_3_0")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder);
        // The three keywords are distinct tokens, so the order of the alternatives does not change
        // which one matches. 'editioning' after 'editionable' is only taken through the second
        // branch.
        boolean result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_EDITIONING);
        if (!result) {
            result = OraDdlParsing.create_view_statement_0_1_3_0_1(builder, level + 1);
        }
        if (!result) {
            result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_NONEDITIONABLE);
        }
        OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    // 'editionable' ['editioning']
    private static boolean create_view_statement_0_1_3_0_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_0_1_3_0_1")) {
            return false;
        }
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder);
        boolean result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_EDITIONABLE);
        result = result && create_view_statement_0_1_3_0_1_1(builder, level + 1);
        OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    // ['editioning']
    private static boolean create_view_statement_0_1_3_0_1_1(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_0_1_3_0_1_1")) {
            return false;
        }
        OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_EDITIONING);
        return true;
    }

    // [view_column_alias_list | xmltype_view_clause | object_view_clause]
    private static boolean create_view_statement_2(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_2")) {
            return false;
        }
        OraDdlParsing.create_view_statement_2_0(builder, level + 1);
        return true;
    }

    // view_column_alias_list | xmltype_view_clause | object_view_clause
    private static boolean create_view_statement_2_0(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_2_0")) {
            return false;
        }
        // The first alternative that succeeds wins, and no section marker surrounds the choice. A
        // failing alternative must not leave consumed tokens.
        boolean result = OraDdlParsing.view_column_alias_list(builder, level + 1);
        if (!result) {
            result = OraDdlParsing.xmltype_view_clause(builder, level + 1);
        }
        if (!result) {
            result = OraDdlParsing.object_view_clause(builder, level + 1);
        }
        return result;
    }

    // [bequeath_clause]
    private static boolean create_view_statement_3(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_3")) {
            return false;
        }
        OraDdlParsing.bequeath_clause(builder, level + 1);
        return true;
    }

    // [subquery_constraint_definition]
    private static boolean create_view_statement_5(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_view_statement_5")) {
            return false;
        }
        OraDmlParsing.subquery_constraint_definition(builder, level + 1);
        return true;
    }

    // create_zonemap_on_table_clause
    //   ::= 'on' table_column_list
    public static boolean create_zonemap_on_table_clause(PsiBuilder builder, int level) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_zonemap_on_table_clause")) {
            return false;
        }
        if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_ON)) {
            return false;
        }
        // The node produced is ORA_ON_TARGET_CLAUSE.
        PsiBuilder.Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_ON_TARGET_CLAUSE,
                                                                         null);
        boolean result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_ON);
        boolean pinned = result;
        // This is pinned on 'on'. A missing or broken column list is reported inside this node,
        // and the method still returns true.
        result = result && OraGeneratedParser.table_column_list(builder, level + 1);
        OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

}
