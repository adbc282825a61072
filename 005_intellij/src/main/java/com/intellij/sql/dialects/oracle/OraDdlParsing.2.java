package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {
	public static boolean bitmap_index_table_expression(PsiBuilder builder, int level) {
		// Fails the rule once nesting grows too deep, so deeply nested input cannot overflow the
		// stack.
		if(!recursion_guard_(builder, level, "bitmap_index_table_expression")) return false;
		// Look-ahead: without FROM, no section is opened and nothing is consumed.
		if(!nextTokenIs(builder, ORA_FROM)) return false;
		boolean result = false;
		PsiBuilder.Marker marker = enter_section_(builder);
		result = bitmap_index_from_clause(builder, level + 1);
		result = result && bitmap_index_where_clause(builder, level + 1);
		// On failure the section is rolled back and the input position restored. A FROM clause
		// without the WHERE clause leaves no TABLE_EXPRESSION node.
		exit_section_(builder, marker, ORA_TABLE_EXPRESSION, result);
		return result;
	}
	
	/* ********************************************************** */
	// WHERE value_expression local_partitioned_index? index_attribute*
	public static boolean bitmap_index_where_clause(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "bitmap_index_where_clause")) return false;
		if(!nextTokenIs(builder, ORA_WHERE)) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_WHERE_CLAUSE, null);
		result = consumeToken(builder, ORA_WHERE);
		pinned = result;
		result = result && report_error_(builder, OraExpressionParsing.value_expression(builder, level + 1));
		// pinned is tested before result, so local_partitioned_index and the attributes are still
		// parsed after a broken value expression. Parsing continues past the first error instead
		// of stopping there.
		result = pinned && report_error_(builder, bitmap_index_where_clause_2(builder, level + 1)) && result;
		result = pinned && bitmap_index_where_clause_3(builder, level + 1) && result;
		exit_section_(builder, level, marker, result, pinned, null);
		// Once WHERE is consumed, the rule reports success even if later parts failed. Callers
		// therefore never backtrack past it, and those failures are reported as errors inside this
		// section.
		return result || pinned;
	}
	
	// local_partitioned_index?
	private static boolean bitmap_index_where_clause_2(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "bitmap_index_where_clause_2")) return false;
		local_partitioned_index(builder, level + 1);
		return true;
	}
	
	// index_attribute*
	private static boolean bitmap_index_where_clause_3(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "bitmap_index_where_clause_3")) return false;
		int pos;
		while(true) {
			pos = current_position_(builder);
			if(!index_attribute(builder, level + 1)) break;
			// Ends the loop when index_attribute succeeds without consuming input. Without this,
			// the loop would repeat forever at the same position.
			if(!empty_element_parsed_guard_(builder, "bitmap_index_where_clause_3", pos)) break;
		}
		return true;
	}
	
	/* ********************************************************** */
	// NO DROP (UNTIL INTEGER DAYS IDLE)?
	static boolean blockchain_drop_table_clause(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "blockchain_drop_table_clause")) return false;
		if(!nextTokenIs(builder, ORA_NO)) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		// With pin index 1, once NO matches, a missing DROP is reported as an error but the
		// sequence still counts as matched.
		result = consumeTokens(builder, 1, ORA_NO, ORA_DROP);
		pinned = result;
		result = result && blockchain_drop_table_clause_2(builder, level + 1);
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	// (UNTIL INTEGER DAYS IDLE)?
	private static boolean blockchain_drop_table_clause_2(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "blockchain_drop_table_clause_2")) return false;
		// The tail's result is ignored, so NO DROP alone is complete. A partial UNTIL tail is
		// rolled back rather than reported.
		blockchain_drop_table_clause_2_0(builder, level + 1);
		return true;
	}
	
	// UNTIL INTEGER DAYS IDLE
	private static boolean blockchain_drop_table_clause_2_0(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "blockchain_drop_table_clause_2_0")) return false;
		boolean result = false;
		PsiBuilder.Marker marker = enter_section_(builder);
		result = consumeToken(builder, ORA_UNTIL);
		result = result && parseNumber(builder, level + 1);
		// Pin 0 means a missing DAYS or IDLE fails silently, and the section opened above rolls
		// back to before UNTIL.
		result = result && consumeTokens(builder, 0, ORA_DAYS, ORA_IDLE);
		exit_section_(builder, marker, null, result);
		return result;
	}
	
	/* ********************************************************** */
	// HASHING USING identifier VERSION identifier
	static boolean blockchain_hashing_clause(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "blockchain_hashing_clause")) return false;
		if(!nextTokenIs(builder, ORA_HASHING)) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		// With pin 1, HASHING followed by anything other than USING is reported as an error
		// instead of failing the clause.
		result = consumeTokens(builder, 1, ORA_HASHING, ORA_USING);
		pinned = result;
		result = result && report_error_(builder, consumeIdentifier(builder, level + 1));
		// These steps still run after a bad identifier, so VERSION and the second identifier are
		// checked even on broken input.
		result = pinned && report_error_(builder, consumeToken(builder, ORA_VERSION)) && result;
		result = pinned && consumeIdentifier(builder, level + 1) && result;
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	/* ********************************************************** */
	// NO DELETE (LOCKED | UNTIL INTEGER DAYS AFTER INSERT LOCKED?)?
	static boolean blockchain_row_retention_clause(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "blockchain_row_retention_clause")) return false;
		if(!nextTokenIs(builder, ORA_NO)) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		result = consumeTokens(builder, 1, ORA_NO, ORA_DELETE);
		pinned = result;
		result = result && blockchain_row_retention_clause_2(builder, level + 1);
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	// (LOCKED | UNTIL INTEGER DAYS AFTER INSERT LOCKED?)?
	private static boolean blockchain_row_retention_clause_2(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "blockchain_row_retention_clause_2")) return false;
		// Same pattern as the DROP tail: NO DELETE alone is complete, and an unfinished UNTIL
		// branch is rolled back.
		blockchain_row_retention_clause_2_0(builder, level + 1);
		return true;
	}
	
	// LOCKED | UNTIL INTEGER DAYS AFTER INSERT LOCKED?
	private static boolean blockchain_row_retention_clause_2_0(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "blockchain_row_retention_clause_2_0")) return false;
		boolean result = false;
		PsiBuilder.Marker marker = enter_section_(builder);
		// LOCKED and UNTIL start different branches, so swapping their order would not change
		// which input matches.
		result = consumeToken(builder, ORA_LOCKED);
		if(!result) {
			result = blockchain_row_retention_clause_2_0_1(builder, level + 1);
		}
		exit_section_(builder, marker, null, result);
		return result;
	}
	
	// UNTIL INTEGER DAYS AFTER INSERT LOCKED?
	private static boolean blockchain_row_retention_clause_2_0_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "blockchain_row_retention_clause_2_0_1")) return false;
		boolean result = false;
		PsiBuilder.Marker marker = enter_section_(builder);
		result = consumeToken(builder, ORA_UNTIL);
		result = result && parseNumber(builder, level + 1);
		// Pin 0: if DAYS, AFTER or INSERT is missing, the whole UNTIL branch fails without an
		// error and is rolled back.
		result = result && consumeTokens(builder, 0, ORA_DAYS, ORA_AFTER, ORA_INSERT);
		result = result && blockchain_row_retention_clause_2_0_1_5(builder, level + 1);
		exit_section_(builder, marker, null, result);
		return result;
	}
	
	// LOCKED?
	private static boolean blockchain_row_retention_clause_2_0_1_5(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "blockchain_row_retention_clause_2_0_1_5")) return false;
		// LOCKED is optional here, so "UNTIL n DAYS AFTER INSERT" is complete without it.
		consumeToken(builder, ORA_LOCKED);
		return true;
	}
	
	/* ********************************************************** */
	// BUILD (IMMEDIATE | DEFERRED)
	static boolean build_clause(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "build_clause")) return false;
		if(!nextTokenIs(builder, ORA_BUILD)) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		result = consumeToken(builder, ORA_BUILD);
		pinned = result;
		// A bare BUILD still makes the clause succeed. The missing IMMEDIATE or DEFERRED becomes
		// an error rather than a backtrack.
		result = result && build_clause_1(builder, level + 1);
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	// IMMEDIATE | DEFERRED
	private static boolean build_clause_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "build_clause_1")) return false;
		boolean result = false;
		// No section is needed: a failed consumeToken does not advance, so there is nothing to
		// roll back.
		result = consumeToken(builder, ORA_IMMEDIATE);
		if(!result) {
			result = consumeToken(builder, ORA_DEFERRED);
		}
		return result;
	}
	
	/* ********************************************************** */
	// Built-in data types; the alternatives are tried in order and the first match wins
	public static boolean builtin_type_element_base(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base")) return false;
		boolean result = false;
		// "<type>" is the name used in the error message when no alternative matches.
		PsiBuilder.Marker marker = enter_section_(builder, level, 1, ORA_BUILTIN_TYPE_ELEMENT, "<type>");
		// Alternatives are tried in order and the first match wins. NUMBER, FLOAT, LONG, the
		// TIMESTAMP group, INTERVAL and DOUBLE PRECISION are pinned on their first keyword, so
		// once that keyword is seen the later alternatives are never tried, even if the rest is
		// malformed.
		result = builtin_type_element_base_0(builder, level + 1);
		if(!result) {
			result = builtin_type_element_base_1(builder, level + 1);
		}
		if(!result) {
			result = consumeToken(builder, ORA_BINARY_FLOAT);
		}
		if(!result) {
			result = consumeToken(builder, ORA_BINARY_DOUBLE);
		}
		if(!result) {
			result = builtin_type_element_base_4(builder, level + 1);
		}
		if(!result) {
			result = consumeToken(builder, ORA_DATE);
		}
		if(!result) {
			result = builtin_type_element_base_6(builder, level + 1);
		}
		if(!result) {
			result = builtin_type_element_base_7(builder, level + 1);
		}
		if(!result) {
			result = consumeToken(builder, ORA_BLOB);
		}
		if(!result) {
			result = builtin_type_element_base_9(builder, level + 1);
		}
		if(!result) {
			result = consumeToken(builder, ORA_NCLOB);
		}
		if(!result) {
			result = consumeToken(builder, ORA_BFILE);
		}
		if(!result) {
			result = consumeToken(builder, ORA_ROWID);
		}
		if(!result) {
			result = builtin_type_element_base_13(builder, level + 1);
		}
		if(!result) {
			result = builtin_type_element_base_14(builder, level + 1);
		}
		if(!result) {
			result = builtin_type_element_base_15(builder, level + 1);
		}
		if(!result) {
			// With pin 1, DOUBLE without PRECISION is reported as an error but still counts as a
			// match, so REAL and the later alternatives are not tried.
			result = parseTokens(builder, 1, ORA_DOUBLE, ORA_PRECISION);
		}
		if(!result) {
			result = consumeToken(builder, ORA_REAL);
		}
		if(!result) {
			result = consumeToken(builder, ORA_EXPRESSION_TOKEN);
		}
		if(!result) {
			result = consumeToken(builder, ORA_MLSLABEL);
		}
		if(!result) {
			// Last resort, after every keyword-specific form has failed.
			result = any_data_type(builder, level + 1);
		}
		// Not pinned here, so when nothing matches, the position is restored and the caller sees
		// no consumed input.
		exit_section_(builder, level, marker, result, false, null);
		return result;
	}
	
	// NUMBER length_and_opt_precision?
	private static boolean builtin_type_element_base_0(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_0")) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		result = consumeToken(builder, ORA_NUMBER);
		pinned = result;
		// The length part is optional, so NUMBER alone is a complete type.
		result = result && builtin_type_element_base_0_1(builder, level + 1);
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	// length_and_opt_precision?
	private static boolean builtin_type_element_base_0_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_0_1")) return false;
		length_and_opt_precision(builder, level + 1);
		return true;
	}
	
	// FLOAT length_definition?
	private static boolean builtin_type_element_base_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_1")) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		result = consumeToken(builder, ORA_FLOAT);
		pinned = result;
		result = result && builtin_type_element_base_1_1(builder, level + 1);
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	// length_definition?
	private static boolean builtin_type_element_base_1_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_1_1")) return false;
		length_definition(builder, level + 1);
		return true;
	}
	
	// LONG (RAW | VARCHAR charset_option?)?
	private static boolean builtin_type_element_base_4(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_4")) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		result = consumeToken(builder, ORA_LONG);
		pinned = result;
		result = result && builtin_type_element_base_4_1(builder, level + 1);
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	// (RAW | VARCHAR charset_option?)?
	private static boolean builtin_type_element_base_4_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_4_1")) return false;
		builtin_type_element_base_4_1_0(builder, level + 1);
		return true;
	}
	
	// RAW | VARCHAR charset_option?
	private static boolean builtin_type_element_base_4_1_0(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_4_1_0")) return false;
		boolean result = false;
		PsiBuilder.Marker marker = enter_section_(builder);
		result = consumeToken(builder, ORA_RAW);
		if(!result) {
			result = builtin_type_element_base_4_1_0_1(builder, level + 1);
		}
		exit_section_(builder, marker, null, result);
		return result;
	}
	
	// VARCHAR charset_option?
	private static boolean builtin_type_element_base_4_1_0_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_4_1_0_1")) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		result = consumeToken(builder, ORA_VARCHAR);
		pinned = result;
		result = result && builtin_type_element_base_4_1_0_1_1(builder, level + 1);
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	// charset_option?
	private static boolean builtin_type_element_base_4_1_0_1_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_4_1_0_1_1")) return false;
		charset_option(builder, level + 1);
		return true;
	}
	
	// (TIMESTAMP | time_token) length_definition? (WITH LOCAL? TIME ZONE)?
	private static boolean builtin_type_element_base_6(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_6")) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		// TIMESTAMP or time_token pins the form. The length and the time-zone tail are both
		// optional.
		result = builtin_type_element_base_6_0(builder, level + 1);
		pinned = result;
		result = result && report_error_(builder, builtin_type_element_base_6_1(builder, level + 1));
		// The time-zone tail is still attempted after a bad length definition.
		result = pinned && builtin_type_element_base_6_2(builder, level + 1) && result;
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	// TIMESTAMP | time_token
	private static boolean builtin_type_element_base_6_0(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_6_0")) return false;
		boolean result = false;
		result = consumeToken(builder, ORA_TIMESTAMP);
		if(!result) {
			result = time_token(builder, level + 1);
		}
		return result;
	}
	
	// length_definition?
	private static boolean builtin_type_element_base_6_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_6_1")) return false;
		length_definition(builder, level + 1);
		return true;
	}
	
	// (WITH LOCAL? TIME ZONE)?
	private static boolean builtin_type_element_base_6_2(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_6_2")) return false;
		builtin_type_element_base_6_2_0(builder, level + 1);
		return true;
	}
	
	// WITH LOCAL? TIME ZONE
	private static boolean builtin_type_element_base_6_2_0(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_6_2_0")) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		result = consumeToken(builder, ORA_WITH);
		pinned = result;
		result = result && report_error_(builder, builtin_type_element_base_6_2_0_1(builder, level + 1));
		// Pin -1 reports each missing token separately. Because LOCAL is optional, both WITH TIME
		// ZONE and WITH LOCAL TIME ZONE match, while WITH alone yields errors but does not
		// backtrack.
		result = pinned && report_error_(builder, consumeTokens(builder, -1, ORA_TIME, ORA_ZONE)) && result;
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	// LOCAL?
	private static boolean builtin_type_element_base_6_2_0_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_6_2_0_1")) return false;
		consumeToken(builder, ORA_LOCAL);
		return true;
	}
	
	// INTERVAL followed by one of the interval forms
	private static boolean builtin_type_element_base_7(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_7")) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		result = consumeToken(builder, ORA_INTERVAL);
		pinned = result;
		result = result && builtin_type_element_base_7_1(builder, level + 1);
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	// one of the interval forms
	private static boolean builtin_type_element_base_7_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_7_1")) return false;
		boolean result = false;
		PsiBuilder.Marker marker = enter_section_(builder);
		// DAY pins its own form, so when DAY is present builtin_type_element_base_7_1_1 is never
		// tried.
		result = builtin_type_element_base_7_1_0(builder, level + 1);
		if(!result) {
			result = builtin_type_element_base_7_1_1(builder, level + 1);
		}
		exit_section_(builder, marker, null, result);
		return result;
	}
	
	// DAY length_definition? TO SECOND length_definition?
	private static boolean builtin_type_element_base_7_1_0(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_7_1_0")) return false;
		boolean result = false;
		boolean pinned = false;
		PsiBuilder.Marker marker = enter_section_(builder, level, 0);
		result = consumeToken(builder, ORA_DAY);
		pinned = result;
		result = result && report_error_(builder, builtin_type_element_base_7_1_0_1(builder, level + 1));
		// TO SECOND is required after DAY, and each missing token is reported. The optional
		// lengths around it may be omitted: "INTERVAL DAY TO SECOND" parses with both left out.
		result = pinned && report_error_(builder, consumeTokens(builder, -1, ORA_TO, ORA_SECOND)) && result;
		result = pinned && builtin_type_element_base_7_1_0_4(builder, level + 1) && result;
		exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}
	
	// length_definition?
	private static boolean builtin_type_element_base_7_1_0_1(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_7_1_0_1")) return false;
		length_definition(builder, level + 1);
		return true;
	}
	
	// length_definition?
	private static boolean builtin_type_element_base_7_1_0_4(PsiBuilder builder, int level) {
		if(!recursion_guard_(builder, level, "builtin_type_element_base_7_1_0_4")) return false;
		length_definition(builder, level + 1);
		return true;
	}
}
