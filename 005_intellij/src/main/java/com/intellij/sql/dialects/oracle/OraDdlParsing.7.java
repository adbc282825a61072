package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing
{
	/**
	 *	create_audit_policy_option ::= privilege_audit_clause | action_audit_clause | role_audit_clause | <KW 'when'> audit_condition_tail | container_clause
   */

	public static boolean create_audit_policy_option(final PsiBuilder builder, int level)
	{
			// Past the depth limit this rule fails at once, so deeply nested input cannot overflow
			// the stack.
			if(!recursion_guard_(builder, level, "create_audit_policy_option")) return false;
			// The frame name is the text shown in "expected" error messages when no alternative
			// matches.
			Marker marker = enter_section_(builder, level, 0, OraTypes.ORA_CLAUSE, "<create audit policy option>");
			// Alternatives are tried in order and the first success wins, so an earlier clause
			// that could match a prefix of a later one hides it.
			boolean result = privilege_audit_clause(builder, level + 1);
			if(!result) result = action_audit_clause(builder, level + 1);
			if(!result) result = role_audit_clause(builder, level + 1);
			// Once WHEN is consumed this branch reports success even if the condition is broken,
			// so container_clause is never tried after WHEN.
			if(!result) result = create_audit_policy_option_3(builder, level + 1);
		if(!result) result = OraDdl2Parsing.container_clause(builder, level + 1);
			exit_section_(builder, level, marker, result, false, null);
			return result;
	}

	
	private static boolean create_audit_policy_option_3(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_audit_policy_option_3")) return false;
			Marker marker = enter_section_(builder, level, 0);
			boolean result = false, pinned = false;
			result = consumeToken(builder, ORA_WHEN);
			pinned = result;
			result = result && audit_condition_tail(builder, level + 1);
			exit_section_(builder, level, marker, result, pinned, null);
			// Returning pinned keeps a consumed WHEN inside this node with an error, instead of
			// rolling back and letting the caller look elsewhere.
			return result || pinned;
	}

	
/**
 *	create_audit_policy_statement ::= <KW 'create'> <KW 'audit'> <KW 'policy'> ORA_POLICY_REFERENCE create_audit_policy_option*
 */

	public static boolean create_audit_policy_statement(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_audit_policy_statement")) return false;
			// This is a quick check that leaves without opening a marker when the next token is
			// not CREATE, which keeps failed alternatives cheap.
			if(!nextTokenIs(builder, ORA_CREATE)) return false;
			Marker marker = enter_section_(builder, level, 0, ORA_CREATE_AUDIT_POLICY_STATEMENT, null);
			// With pin 2, CREATE and AUDIT must both match. After that the statement is committed,
			// and a missing POLICY is reported as an error here instead of failing the rule.
			boolean result = consumeTokens(builder, 2, ORA_CREATE, ORA_AUDIT, ORA_POLICY);
			boolean pinned = result;
			// report_error_ records a missing part but lets the chain go on, so one gap does not
			// stop the rest from being parsed.
			result = result && report_error_(builder, parseReference(builder, level + 1, OraElementTypes.Extra.ORA_POLICY_REFERENCE));
			// Because pinned is tested first, this part is still parsed after an earlier error. It
			// always succeeds, so the result still reflects the earlier parts.
			result = pinned && create_audit_policy_statement_4(builder, level + 1) && result;
			exit_section_(builder, level, marker, result, pinned, null);
			// Once pinned, the caller sees success and tries no other CREATE statement, so errors
			// stay attached to this node.
			return result || pinned;
	}

	
	private static boolean create_audit_policy_statement_4(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_audit_policy_statement_4")) return false;
			// The guard ends the loop if an iteration consumed nothing, which prevents an endless
			// loop. Zero options is valid, so the method always returns true.
			int position; while(true) { position = current_position_(builder); if(!(create_audit_policy_option(builder, level + 1)) || !empty_element_parsed_guard_(builder, "create_audit_policy_statement_4", position)) break; }
			return true;
	}

	
/**
 *	create_cluster_statement ::= <KW 'create'> <KW 'cluster'> ORA_CLUSTER_REFERENCE <<p_list cluster_element>> cluster_property*
 */

	public static boolean create_cluster_statement(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_cluster_statement")) return false;
			if(!nextTokenIs(builder, ORA_CREATE)) return false;
			Marker marker = enter_section_(builder, level, 0, ORA_CREATE_CLUSTER_STATEMENT, null);
			// Pin 2 with only two tokens means both are required before the statement pins.
			boolean result = consumeTokens(builder, 2, ORA_CREATE, ORA_CLUSTER);
			boolean pinned = result;
			result = result && report_error_(builder, parseReference(builder, level + 1, OraElementTypes.Extra.ORA_CLUSTER_REFERENCE));
			// The list is attempted even when the reference failed, so a bad name still lets the
			// element list be parsed and checked.
			result = pinned && report_error_(builder, OraGeneratedParser.p_list(builder, level + 1, OraDdlParsing::cluster_element)) && result;
			result = pinned && create_cluster_statement_4(builder, level + 1) && result;
			exit_section_(builder, level, marker, result, pinned, null);
			return result || pinned;
	}

	
	private static boolean create_cluster_statement_4(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_cluster_statement_4")) return false;
			// Properties may repeat and appear in any order, and duplicates are not rejected.
			int position; while(true) { position = current_position_(builder); if(!(cluster_property(builder, level + 1)) || !empty_element_parsed_guard_(builder, "create_cluster_statement_4", position)) break; }
			return true;
	}

	
/**
 *	create_context_statement ::= (  <KW 'create'> <KW 'context'> | <KW 'create'> or_replace <KW 'context'>  )  ORA_NAMESPACE_REFERENCE <KW 'using'> SQL_PACKAGE_REFERENCE create_context_statement_4
 */

	public static boolean create_context_statement(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_context_statement")) return false;
			if(!nextTokenIs(builder, ORA_CREATE)) return false;
			Marker marker = enter_section_(builder, level, 0, ORA_CREATE_CONTEXT_STATEMENT, null);
			// Both CREATE forms are accepted here, and the statement pins only after one of them
			// fully matches.
			boolean result = create_context_statement_0(builder, level + 1);
			boolean pinned = result;
			result = result && report_error_(builder, parseReference(builder, level + 1, OraElementTypes.Extra.ORA_NAMESPACE_REFERENCE));
			result = pinned && report_error_(builder, consumeToken(builder, ORA_USING)) && result;
			result = pinned && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE)) && result;
			// The trailing INITIALIZED/ACCESSED part is optional and always succeeds, so it never
			// adds an error of its own.
			result = pinned && create_context_statement_4(builder, level + 1) && result;
			exit_section_(builder, level, marker, result, pinned, null);
			return result || pinned;
	}

	
/* ********************************************************** */
// <KW 'create'> <KW 'context'> | <KW 'create'> or_replace <KW 'context'>
	private static boolean create_context_statement_0(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_context_statement_0")) return false;
			Marker marker = enter_section_(builder);
			// All tokens are required here. On a miss the marker rolls back, so the OR REPLACE
			// form below starts again from CREATE.
			boolean result = parseTokens(builder, 2, ORA_CREATE, ORA_CONTEXT);
		if(!result) result = create_context_statement_0_1(builder, level + 1);
			exit_section_(builder, marker, null, result);
			return result;
	}

	
/* ********************************************************** */
// <KW 'create'> or_replace <KW 'context'>
	private static boolean create_context_statement_0_1(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_context_statement_0_1")) return false;
			Marker marker = enter_section_(builder);
			boolean result = consumeToken(builder, ORA_CREATE);
			result = result && or_replace(builder, level + 1);
			result = result && consumeToken(builder, ORA_CONTEXT);
			exit_section_(builder, marker, null, result);
			return result;
	}

	
/* ********************************************************** */
// create_context_statement_4_0?
	private static boolean create_context_statement_4(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_context_statement_4")) return false;
			// The result is ignored because the whole group is optional.
			create_context_statement_4_0(builder, level + 1);
			return true;
	}

	
/* ********************************************************** */
// <KW 'initialized'> (<KW 'externally'> | <KW 'globally'>) | <KW 'accessed'> <KW 'globally'>
	private static boolean create_context_statement_4_0(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_context_statement_4_0")) return false;
			Marker marker = enter_section_(builder);
			boolean result = create_context_statement_4_0_0(builder, level + 1);
		// With pin 1, ACCESSED alone commits this branch, and a missing GLOBALLY is reported as an
		// error.
		if(!result) result = parseTokens(builder, 1, ORA_ACCESSED, ORA_GLOBALLY);
			exit_section_(builder, marker, null, result);
			return result;
	}

	
/* ********************************************************** */
// <KW 'initialized'> (<KW 'externally'> | <KW 'globally'>)
	private static boolean create_context_statement_4_0_0(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_context_statement_4_0_0")) return false;
			Marker marker = enter_section_(builder, level, 0);
			boolean result = false, pinned = false;
			// After INITIALIZED the branch is pinned, so a missing EXTERNALLY/GLOBALLY becomes an
			// error here instead of falling back to ACCESSED.
			result = consumeToken(builder, ORA_INITIALIZED);
			pinned = result;
			result = result && create_context_statement_4_0_0_1(builder, level + 1);
			exit_section_(builder, level, marker, result, pinned, null);
			return result || pinned;
	}

	
/* ********************************************************** */
// <KW 'externally'> | <KW 'globally'>
	private static boolean create_context_statement_4_0_0_1(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_context_statement_4_0_0_1")) return false;
			boolean result = consumeToken(builder, ORA_EXTERNALLY);
		if(!result) result = consumeToken(builder, ORA_GLOBALLY);
			return result;
	}

	
/**
 *	create_controlfile_statement ::= <KW 'create'> <KW 'controlfile'> <KW 'reuse'>? <KW 'set'>? <KW 'database'> ORA_DATABASE_REFERENCE
 *	logfile_clause? (<KW 'resetlogs'> | <KW 'noresetlogs'>) datafile_spec_clause? create_controlfile_statement_9_0* character_set_clause?
 */

	public static boolean create_controlfile_statement(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement")) return false;
			if(!nextTokenIs(builder, ORA_CREATE)) return false;
			// This uses the generic statement type, not a dedicated controlfile element.
			Marker marker = enter_section_(builder, level, 0, ORA_STATEMENT, null);
			boolean result = consumeTokens(builder, 2, ORA_CREATE, ORA_CONTROLFILE);
			boolean pinned = result;
			result = result && report_error_(builder, create_controlfile_statement_2(builder, level + 1));
			result = pinned && report_error_(builder, create_controlfile_statement_3(builder, level + 1)) && result;
			// REUSE and SET are optional and always succeed, so DATABASE is the first required
			// token after the pin.
			result = pinned && report_error_(builder, consumeToken(builder, ORA_DATABASE)) && result;
			result = pinned && report_error_(builder, parseReference(builder, level + 1, OraElementTypes.Extra.ORA_DATABASE_REFERENCE)) && result;
			result = pinned && report_error_(builder, create_controlfile_statement_6(builder, level + 1)) && result;
			// Exactly one of RESETLOGS/NORESETLOGS is required. If both are absent an error is
			// recorded, and parsing still goes on to the datafile and option parts.
			result = pinned && report_error_(builder, create_controlfile_statement_7(builder, level + 1)) && result;
			result = pinned && report_error_(builder, create_controlfile_statement_8(builder, level + 1)) && result;
			result = pinned && report_error_(builder, create_controlfile_statement_9(builder, level + 1)) && result;
			result = pinned && create_controlfile_statement_10(builder, level + 1) && result;
			exit_section_(builder, level, marker, result, pinned, null);
			return result || pinned;
	}

	
/* ********************************************************** */
// <KW 'reuse'>?
	private static boolean create_controlfile_statement_2(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_2")) return false;
			consumeToken(builder, ORA_REUSE);
			return true;
	}

	
/* ********************************************************** */
// <KW 'set'>?
	private static boolean create_controlfile_statement_3(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_3")) return false;
			consumeToken(builder, ORA_SET);
			return true;
	}

	
/* ********************************************************** */
// logfile_clause?
	private static boolean create_controlfile_statement_6(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_6")) return false;
			logfile_clause(builder, level + 1);
			return true;
	}

	
/* ********************************************************** */
// <KW 'resetlogs'> | <KW 'noresetlogs'>
	private static boolean create_controlfile_statement_7(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_7")) return false;
			boolean result = consumeToken(builder, ORA_RESETLOGS);
		if(!result) result = consumeToken(builder, ORA_NORESETLOGS);
			return result;
	}

	
/* ********************************************************** */
// datafile_spec_clause?
	private static boolean create_controlfile_statement_8(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_8")) return false;
			datafile_spec_clause(builder, level + 1);
			return true;
	}

	
/* ********************************************************** */
// create_controlfile_statement_9_0*
	private static boolean create_controlfile_statement_9(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_9")) return false;
			// Options repeat in any order and duplicates are accepted. For example, "MAXLOGFILES
			// 16 MAXLOGFILES 32" parses as two options.
			int position; while(true) { position = current_position_(builder); if(!(create_controlfile_statement_9_0(builder, level + 1)) || !empty_element_parsed_guard_(builder, "create_controlfile_statement_9", position)) break; }
			return true;
	}

	
/* ********************************************************** */
// <KW 'maxlogfiles'> DECIMAL | <KW 'maxlogmembers'> DECIMAL | <KW 'maxloghistory'> DECIMAL | <KW 'maxdatafiles'> DECIMAL |
	//	<KW 'maxinstances'> DECIMAL | (<KW 'archivelog'> | <KW 'noarchivelog'>) | <KW 'force'> <KW 'logging'>
	private static boolean create_controlfile_statement_9_0(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_9_0")) return false;
			// A plain marker lets the position roll back when none of the alternatives match.
			Marker marker = enter_section_(builder);
			boolean result = false;
			result = create_controlfile_statement_9_0_0(builder, level + 1);
			if(!result) result = create_controlfile_statement_9_0_1(builder, level + 1);
			if(!result) result = create_controlfile_statement_9_0_2(builder, level + 1);
			if(!result) result = create_controlfile_statement_9_0_3(builder, level + 1);
			if(!result) result = create_controlfile_statement_9_0_4(builder, level + 1);
			if(!result) result = create_controlfile_statement_9_0_5(builder, level + 1);
		// FORCE alone commits this alternative, so "FORCE" without LOGGING is an error rather than
		// a non-match.
		if(!result) result = parseTokens(builder, 1, ORA_FORCE, ORA_LOGGING);
			exit_section_(builder, marker, null, result);
			return result;
	}

	
/* ********************************************************** */
// <KW 'maxlogfiles'> DECIMAL
	private static boolean create_controlfile_statement_9_0_0(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_9_0_0")) return false;
			Marker marker = enter_section_(builder, level, 0);
			boolean result = false, pinned = false;
			result = consumeToken(builder, ORA_MAXLOGFILES);
			pinned = result;
			// The keyword pins, so "MAXLOGFILES" with no number is reported here instead of ending
			// the option loop silently.
			result = result && parseNumber(builder, level + 1);
			exit_section_(builder, level, marker, result, pinned, null);
			return result || pinned;
	}

	
/* ********************************************************** */
// <KW 'maxlogmembers'> DECIMAL
	private static boolean create_controlfile_statement_9_0_1(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_9_0_1")) return false;
			Marker marker = enter_section_(builder, level, 0);
			boolean result = false, pinned = false;
			result = consumeToken(builder, ORA_MAXLOGMEMBERS);
			pinned = result;
			result = result && parseNumber(builder, level + 1);
			exit_section_(builder, level, marker, result, pinned, null);
			return result || pinned;
	}

	
/* ********************************************************** */
// <KW 'maxloghistory'> DECIMAL
	private static boolean create_controlfile_statement_9_0_2(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_9_0_2")) return false;
			Marker marker = enter_section_(builder, level, 0);
			boolean result = false, pinned = false;
			result = consumeToken(builder, ORA_MAXLOGHISTORY);
			pinned = result;
			result = result && parseNumber(builder, level + 1);
			exit_section_(builder, level, marker, result, pinned, null);
			return result || pinned;
	}

	
/* ********************************************************** */
// <KW 'maxdatafiles'> DECIMAL
	private static boolean create_controlfile_statement_9_0_3(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_9_0_3")) return false;
			Marker marker = enter_section_(builder, level, 0);
			boolean result = false, pinned = false;
			result = consumeToken(builder, ORA_MAXDATAFILES);
			pinned = result;
			result = result && parseNumber(builder, level + 1);
			exit_section_(builder, level, marker, result, pinned, null);
			return result || pinned;
	}

	
/* ********************************************************** */
// <KW 'maxinstances'> DECIMAL
	private static boolean create_controlfile_statement_9_0_4(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_9_0_4")) return false;
			Marker marker = enter_section_(builder, level, 0);
			boolean result = false, pinned = false;
			result = consumeToken(builder, ORA_MAXINSTANCES);
			pinned = result;
			result = result && parseNumber(builder, level + 1);
			exit_section_(builder, level, marker, result, pinned, null);
			return result || pinned;
	}

	
/* ********************************************************** */
// <KW 'archivelog'> | <KW 'noarchivelog'>
	private static boolean create_controlfile_statement_9_0_5(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_9_0_5")) return false;
			boolean result = consumeToken(builder, ORA_ARCHIVELOG);
		if(!result) result = consumeToken(builder, ORA_NOARCHIVELOG);
			return result;
	}

	
/* ********************************************************** */
// character_set_clause?
	private static boolean create_controlfile_statement_10(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_controlfile_statement_10")) return false;
			character_set_clause(builder, level + 1);
			return true;
	}

	
/**
 *	create_database_link_statement ::=
	(<KW 'create'> <KW 'database'> <KW 'link'> | <KW 'create'> <KW 'shared'>? <KW 'public'>? <KW 'database'> <KW 'link'>)
	ORA_DATABASE_LINK_REFERENCE create_database_link_statement_tail
 */

	public static boolean create_database_link_statement(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_database_link_statement")) return false;
			if(!nextTokenIs(builder, ORA_CREATE)) return false;
			Marker marker = enter_section_(builder, level, 0, ORA_CREATE_DATABASE_LINK_STATEMENT, null);
			boolean result = create_database_link_statement_0(builder, level + 1);
			boolean pinned = result;
			result = result && report_error_(builder, parseReference(builder, level + 1, OraElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE));
			result = pinned && create_database_link_statement_tail(builder, level + 1) && result;
			exit_section_(builder, level, marker, result, pinned, null);
			return result || pinned;
	}

	
/* ********************************************************** */
// <KW 'create'> <KW 'database'> <KW 'link'> | <KW 'create'> <KW 'shared'>? <KW 'public'>? <KW 'database'> <KW 'link'>
	private static boolean create_database_link_statement_0(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_database_link_statement_0")) return false;
			Marker marker = enter_section_(builder);
			// Pin 0 means all three tokens must match. Otherwise everything rolls back and the
			// SHARED/PUBLIC form is tried from CREATE.
			boolean result = parseTokens(builder, 0, ORA_CREATE, ORA_DATABASE, ORA_LINK);
		if(!result) result = create_database_link_statement_0_1(builder, level + 1);
			exit_section_(builder, marker, null, result);
			return result;
	}

	
/* ********************************************************** */
// <KW 'create'> <KW 'shared'>? <KW 'public'>? <KW 'database'> <KW 'link'>
	private static boolean create_database_link_statement_0_1(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_database_link_statement_0_1")) return false;
			Marker marker = enter_section_(builder);
			boolean result = consumeToken(builder, ORA_CREATE);
			result = result && create_database_link_statement_0_1_1(builder, level + 1);
			// SHARED and PUBLIC are each optional, but when both are present SHARED must come
			// first.
			result = result && create_database_link_statement_0_1_2(builder, level + 1);
			// Pin 0 requires both DATABASE and LINK. If either is missing the whole form rolls
			// back, and the statement is not entered.
			result = result && consumeTokens(builder, 0, ORA_DATABASE, ORA_LINK);
			exit_section_(builder, marker, null, result);
			return result;
	}

	
/* ********************************************************** */
// <KW 'shared'>?
	private static boolean create_database_link_statement_0_1_1(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_database_link_statement_0_1_1")) return false;
			consumeToken(builder, ORA_SHARED);
			return true;
	}

	
/* ********************************************************** */
// <KW 'public'>?
	private static boolean create_database_link_statement_0_1_2(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_database_link_statement_0_1_2")) return false;
			consumeToken(builder, ORA_PUBLIC);
			return true;
	}

	
/* ********************************************************** */
// create_database_link_statement_tail_0 create_database_link_statement_tail_1
	static boolean create_database_link_statement_tail(final PsiBuilder builder, int level)
	{
			if(!recursion_guard_(builder, level, "create_database_link_statement_tail")) return false;
			Marker marker = enter_section_(builder);
			// Both parts are required. On failure the marker rolls back everything this tail
			// consumed, and the caller's pinned statement records the error.
			boolean result = create_database_link_statement_tail_0(builder, level + 1);
			result = result && create_database_link_statement_tail_1(builder, level + 1);
			exit_section_(builder, marker, null, result);
			return result;
	}

	
}
