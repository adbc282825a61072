/*
 * Defines the parse rules for the procedural statements of the MSSQL dialect: control flow,
 * DECLARE forms, cursor statements, and the headers and bodies of CREATE FUNCTION and CREATE
 * PROCEDURE. Each rule is a static method that takes the shared PsiBuilder and a nesting level and
 * returns whether it matched; on failure its section marker rolls the builder back, so the caller
 * can try its next alternative. Statement bodies go through opt_pl_statements_till, which calls
 * pl_statement (MsGeneratedParser.statement) repeatedly until a negated stop test such as END or
 * GO matches, so nested blocks recurse back into these rules. Pinned rules commit once their
 * leading keyword matches: later gaps are reported as errors, but the rule still returns true.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.mssql.MsGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MsTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class MsPlParsing {
  /**
   * Parser instances kept in static fields, so each lambda is built once when the class loads. The
   * first two are single-token parsers for INSENSITIVE and SCROLL, combined just below.
   */
  static final GeneratedParserUtilBase.Parser cursor_definition_1_0_0_parser_ =
    (builder$, level$) -> consumeToken(builder$, MSSQL_INSENSITIVE);
  static final GeneratedParserUtilBase.Parser cursor_definition_1_0_1_parser_ =
    (builder$, level$) -> consumeToken(builder$, MSSQL_SCROLL);
  /**
   * Combines the INSENSITIVE and SCROLL parsers through MsGeneratedParser.opt_seq_$;
   * cursor_definition passes the result to opt_pin_prefix as the optional part before
   * cursor_value.
   */
  private static final GeneratedParserUtilBase.Parser cursor_definition_1_0_parser_ =
    MsGeneratedParser.opt_seq_$(cursor_definition_1_0_0_parser_, cursor_definition_1_0_1_parser_);
  /**
   * Parses one reference of type SQL_VARIABLE_REFERENCE one level deeper; fetch_into_clause uses
   * it as the item parser of its comma list.
   */
  static final GeneratedParserUtilBase.Parser variable_ref_parser_ =
    (builder$, level$) -> parseReference(builder$, level$ + 1, SQL_VARIABLE_REFERENCE);

  /**
   * Reads assembly.class.method, as in EXTERNAL NAME asm.cls.meth. The section pins once the
   * assembly reference and the first dot match. After that, a missing identifier or second dot is
   * passed to report_error_, which records the error but always returns true, so the later parts
   * are still attempted and the method returns true. Before the pin, for example when only an
   * identifier is present, the marker rolls back and the method returns false.
   */
  static boolean assembly_class_method(PsiBuilder builder$, int level$) {
    if (!recursion_guard_(builder$, level$, "assembly_class_method")) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_);
    result$ = parseReference(builder$, level$ + 1, MsElementTypes.Extra.MSSQL_ASSEMBLY_REFERENCE);
    result$ = result$ && consumeToken(builder$, MSSQL_DOT);
    // From here on pinned$ stays true, so each following line keeps parsing even when the previous
    // part failed.
    pinned$ = result$;
    result$ = result$ && report_error_(builder$, consumeIdentifier(builder$, level$ + 1));
    result$ = pinned$ && report_error_(builder$, consumeToken(builder$, MSSQL_DOT)) && result$;
    result$ = pinned$ && consumeIdentifier(builder$, level$ + 1) && result$;
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // assembly ('.' id)?
  static boolean assembly_opt_class(PsiBuilder builder$, int level$) {
    // The assembly reference is required and the class part is optional, so both EXTERNAL NAME asm
    // and EXTERNAL NAME asm.cls succeed. There is no pin, so a failed reference simply rolls the
    // plain marker back.
    if (!recursion_guard_(builder$, level$, "assembly_opt_class")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = parseReference(builder$, level$ + 1, MsElementTypes.Extra.MSSQL_ASSEMBLY_REFERENCE);
    result$ = result$ && assembly_opt_class_1(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // ('.' id)?
  private static boolean assembly_opt_class_1(PsiBuilder builder$, int level$) {
    // An optional group: the inner result is ignored and true is returned. With asm. followed by
    // no identifier, the inner section rolls the dot back and leaves it unconsumed.
    if (!recursion_guard_(builder$, level$, "assembly_opt_class_1")) return false;
    assembly_opt_class_1_0(builder$, level$ + 1);
    return true;
  }

  /**
   * The dot and the identifier must both match. The plain enter_section_/exit_section_ pair drops
   * the marker on success and rolls back to it on failure.
   */
  private static boolean assembly_opt_class_1_0(PsiBuilder builder$, int level$) {
    if (!recursion_guard_(builder$, level$, "assembly_opt_class_1_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_DOT);
    result$ = result$ && consumeIdentifier(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  /**
   * Tries the statement forms that are valid at batch level, in order; the first success wins.
   * Order matters: cf_statement (which holds try_catch_statement) comes before block_statement, so
   * BEGIN TRY is claimed by the try form and a plain BEGIN falls through to block_statement. The
   * call form is last and guarded by a lookahead, so every keyword-led form gets its chance first.
   */
  static boolean batch_statement(PsiBuilder builder$, int level$) {
    if (!recursion_guard_(builder$, level$, "batch_statement")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = declare_statement(builder$, level$ + 1);
    if (!result$) result$ = cf_statement(builder$, level$ + 1);
    if (!result$) result$ = block_statement(builder$, level$ + 1);
    if (!result$) result$ = open_cursor_statement(builder$, level$ + 1);
    if (!result$) result$ = close_cursor_statement(builder$, level$ + 1);
    if (!result$) result$ = deallocate_cursor_statement(builder$, level$ + 1);
    if (!result$) result$ = fetch_statement(builder$, level$ + 1);
    // Reached only when no keyword-led statement matched.
    if (!result$) result$ = batch_statement_7(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // !(reserved | GO) procedure_call_statement
  private static boolean batch_statement_7(PsiBuilder builder$, int level$) {
    // Calls procedure_call_statement only after a negative lookahead confirms that the current
    // token is neither a reserved keyword (per reservedKeywordCondition) nor GO. Those tokens are
    // therefore never read as the start of a call.
    if (!recursion_guard_(builder$, level$, "batch_statement_7")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = batch_statement_7_0(builder$, level$ + 1);
    result$ = result$ && procedure_call_statement(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // !(reserved | GO)
  private static boolean batch_statement_7_0(PsiBuilder builder$, int level$) {
    // A _NOT_ section: whatever batch_statement_7_0_0 consumes is rolled back at exit, so this
    // only inspects the input and returns the negated result.
    if (!recursion_guard_(builder$, level$, "batch_statement_7_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _NOT_);
    result$ = !batch_statement_7_0_0(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, false, null);
    return result$;
  }

  // reserved | GO
  private static boolean batch_statement_7_0_0(PsiBuilder builder$, int level$) {
    // Either test may consume a token. The caller's _NOT_ frame undoes it, so no token survives
    // this check.
    if (!recursion_guard_(builder$, level$, "batch_statement_7_0_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = reservedKeywordCondition(builder$, level$ + 1);
    if (!result$) result$ = consumeToken(builder$, MSSQL_GO);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  /* ********************************************************** */
  // LANGUAGE '=' N? STRING | TRANSACTION ISOLATION LEVEL '=' (SNAPSHOT | REPEATABLE READ | SERIALIZABLE) | DATEFIRST '=' D_NUMBER | DATEFORMAT '=' id | DELAYED_DURABILITY '=' (OFF | ON)
  static boolean block_option(PsiBuilder builder$, int level$) {
    // Parses one option of the block_with_options_clause list. Each alternative starts with its
    // own keyword (LANGUAGE, TRANSACTION, DATEFIRST, DATEFORMAT, DELAYED_DURABILITY), so at most
    // one can get past its first token.
    if (!recursion_guard_(builder$, level$, "block_option")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = block_option_0(builder$, level$ + 1);
    if (!result$) result$ = block_option_1(builder$, level$ + 1);
    if (!result$) result$ = block_option_2(builder$, level$ + 1);
    if (!result$) result$ = block_option_3(builder$, level$ + 1);
    if (!result$) result$ = block_option_4(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // LANGUAGE '=' N? STRING
  private static boolean block_option_0(PsiBuilder builder$, int level$) {
    // Example: LANGUAGE = N'us_english'. consumeTokens with pin 0 reports failure but does not
    // undo a partial match, so it is the plain marker that rolls LANGUAGE back when '=' is
    // missing.
    if (!recursion_guard_(builder$, level$, "block_option_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeTokens(builder$, 0, MSSQL_LANGUAGE, MSSQL_OP_EQ);
    result$ = result$ && block_option_0_2(builder$, level$ + 1);
    result$ = result$ && parseString(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // N?
  private static boolean block_option_0_2(PsiBuilder builder$, int level$) {
    // The N token is consumed if present and ignored otherwise, so both LANGUAGE = '...' and
    // LANGUAGE = N'...' match.
    if (!recursion_guard_(builder$, level$, "block_option_0_2")) return false;
    consumeToken(builder$, MSSQL_N);
    return true;
  }

  // TRANSACTION ISOLATION LEVEL '=' (SNAPSHOT | REPEATABLE READ | SERIALIZABLE)
  private static boolean block_option_1(PsiBuilder builder$, int level$) {
    // All four leading tokens must match before the level name. For TRANSACTION ISOLATION LEVEL =
    // SERIALIZABLE, consumeTokens takes the first four tokens and block_option_1_4 takes the last
    // one.
    if (!recursion_guard_(builder$, level$, "block_option_1")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeTokens(builder$, 0, MSSQL_TRANSACTION, MSSQL_ISOLATION, MSSQL_LEVEL, MSSQL_OP_EQ);
    result$ = result$ && block_option_1_4(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // SNAPSHOT | REPEATABLE READ | SERIALIZABLE
  private static boolean block_option_1_4(PsiBuilder builder$, int level$) {
    // REPEATABLE READ is a two-token choice, so it goes through parseTokens, which wraps the pair
    // in its own marker. REPEATABLE followed by anything other than READ is therefore undone
    // before SERIALIZABLE is tried.
    if (!recursion_guard_(builder$, level$, "block_option_1_4")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_SNAPSHOT);
    if (!result$) result$ = parseTokens(builder$, 0, MSSQL_REPEATABLE, MSSQL_READ);
    if (!result$) result$ = consumeToken(builder$, MSSQL_SERIALIZABLE);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // DATEFIRST '=' D_NUMBER
  private static boolean block_option_2(PsiBuilder builder$, int level$) {
    // Example: DATEFIRST = 7. The value must satisfy parseNumber, or the keyword and '=' are
    // rolled back with the marker.
    if (!recursion_guard_(builder$, level$, "block_option_2")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeTokens(builder$, 0, MSSQL_DATEFIRST, MSSQL_OP_EQ);
    result$ = result$ && parseNumber(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // DATEFORMAT '=' id
  private static boolean block_option_3(PsiBuilder builder$, int level$) {
    // Example: DATEFORMAT = dmy. The format is read with consumeIdentifier, not as a string
    // literal.
    if (!recursion_guard_(builder$, level$, "block_option_3")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeTokens(builder$, 0, MSSQL_DATEFORMAT, MSSQL_OP_EQ);
    result$ = result$ && consumeIdentifier(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // DELAYED_DURABILITY '=' (OFF | ON)
  private static boolean block_option_4(PsiBuilder builder$, int level$) {
    // Either ON or OFF must follow the '='; otherwise the whole option rolls back.
    if (!recursion_guard_(builder$, level$, "block_option_4")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeTokens(builder$, 0, MSSQL_DELAYED_DURABILITY, MSSQL_OP_EQ);
    result$ = result$ && block_option_4_2(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // OFF | ON
  private static boolean block_option_4_2(PsiBuilder builder$, int level$) {
    // No marker is opened here: consumeToken leaves the builder untouched on a mismatch, so two
    // single-token tries cannot leave a partial match behind.
    if (!recursion_guard_(builder$, level$, "block_option_4_2")) return false;
    boolean result$;
    result$ = consumeToken(builder$, MSSQL_OFF);
    if (!result$) result$ = consumeToken(builder$, MSSQL_ON);
    return result$;
  }

  /* ********************************************************** */
  // BEGIN (ATOMIC block_with_options_clause)? pl_statement_list_e END
  public static boolean block_statement(PsiBuilder builder$, int level$) {
    // Once BEGIN is consumed the rule is pinned. Every later part except END is wrapped in
    // report_error_, which records an error on failure but returns true. A block with a malformed
    // option list or a missing END therefore still becomes an MSSQL_BLOCK_STATEMENT node, and the
    // method returns true through result$ || pinned$, which keeps callers from trying other
    // alternatives.
    if (!recursion_guard_(builder$, level$, "block_statement")) return false;
    // A cheap check of the current token type that fails before any frame is opened, so a
    // non-BEGIN token costs no marker.
    if (!nextTokenIs(builder$, MSSQL_BEGIN)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_BLOCK_STATEMENT, null);
    result$ = consumeToken(builder$, MSSQL_BEGIN);
    pinned$ = result$;
    result$ = result$ && report_error_(builder$, block_statement_1(builder$, level$ + 1));
    // The statement list stops in front of END or GO without consuming it, because its stop test
    // is a negated lookahead. END is left for the next line.
    result$ = pinned$ && report_error_(builder$, pl_statement_list_e(builder$, level$ + 1)) && result$;
    // END is not wrapped in report_error_. If END is missing, exit_section_ receives result$ false
    // with pinned$ true and still closes the node.
    result$ = pinned$ && consumeToken(builder$, MSSQL_END) && result$;
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // (ATOMIC block_with_options_clause)?
  private static boolean block_statement_1(PsiBuilder builder$, int level$) {
    // ATOMIC and its WITH clause are optional as a unit. BEGIN ATOMIC without a following WITH
    // rolls the ATOMIC back and returns true.
    if (!recursion_guard_(builder$, level$, "block_statement_1")) return false;
    block_statement_1_0(builder$, level$ + 1);
    return true;
  }

  // ATOMIC block_with_options_clause
  private static boolean block_statement_1_0(PsiBuilder builder$, int level$) {
    // ATOMIC is kept only when block_with_options_clause also succeeds.
    if (!recursion_guard_(builder$, level$, "block_statement_1_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_ATOMIC);
    result$ = result$ && block_with_options_clause(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // WITH <<p_list block_option>>
  static boolean block_with_options_clause(PsiBuilder builder$, int level$) {
    // Pinned on WITH: a malformed option list after WITH still leaves the clause consumed and
    // reports an error, instead of letting block_statement_1_0 roll back.
    if (!recursion_guard_(builder$, level$, "block_with_options_clause")) return false;
    if (!nextTokenIs(builder$, MSSQL_WITH)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_);
    result$ = consumeToken(builder$, MSSQL_WITH);
    pinned$ = result$;
    result$ = result$ && MsGeneratedParser.p_list(builder$, level$ + 1, MsPlParsing::block_option);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  /* ********************************************************** */
  // BREAK
  public static boolean break_statement(PsiBuilder builder$, int level$) {
    // BREAK becomes a node of type MSSQL_EXIT_STATEMENT. exit_section_ with a non-null type marks
    // the plain marker done with that type on success.
    if (!recursion_guard_(builder$, level$, "break_statement")) return false;
    if (!nextTokenIs(builder$, MSSQL_BREAK)) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_BREAK);
    exit_section_(builder$, marker$, MSSQL_EXIT_STATEMENT, result$);
    return result$;
  }

  /* ********************************************************** */
  // BEGIN CATCH pl_statement_list_e END CATCH
  public static boolean catch_clause(PsiBuilder builder$, int level$) {
    // consumeTokens gets pin 1, so once BEGIN matches, a missing CATCH is reported but does not
    // undo the rule. Within this class, only try_catch_statement_3 calls it, right after END TRY.
    if (!recursion_guard_(builder$, level$, "catch_clause")) return false;
    if (!nextTokenIs(builder$, MSSQL_BEGIN)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_CATCH_CLAUSE, null);
    result$ = consumeTokens(builder$, 1, MSSQL_BEGIN, MSSQL_CATCH);
    pinned$ = result$;
    // The body uses pl_statement_list_e, which stops in front of END or GO; catch_clause_3 then
    // consumes END CATCH.
    result$ = result$ && report_error_(builder$, pl_statement_list_e(builder$, level$ + 1));
    result$ = pinned$ && catch_clause_3(builder$, level$ + 1) && result$;
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // END CATCH
  private static boolean catch_clause_3(PsiBuilder builder$, int level$) {
    // Pin 1 commits after END, so END followed by anything but CATCH reports an error and still
    // returns true.
    if (!recursion_guard_(builder$, level$, "catch_clause_3")) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_);
    result$ = consumeTokens(builder$, 1, MSSQL_END, MSSQL_CATCH);
    pinned$ = result$;
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  /* ********************************************************** */
  // if_statement |   break_statement |   continue_statement |   goto_statement |   try_catch_statement |   waitfor_statement |   while_loop_statement |  return_statement	| raise_statement | throw_statement
  public static boolean cf_statement(PsiBuilder builder$, int level$) {
    // Control-flow forms, tried in order. With _COLLAPSE_, exit_section_ can reuse the matched
    // child's type instead of wrapping it, provided the child starts at the same position and its
    // type extends MSSQL_CF_STATEMENT. The frame name <cf statement> is what error messages show
    // as expected.
    if (!recursion_guard_(builder$, level$, "cf_statement")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _COLLAPSE_, MSSQL_CF_STATEMENT, "<cf statement>");
    result$ = if_statement(builder$, level$ + 1);
    if (!result$) result$ = break_statement(builder$, level$ + 1);
    if (!result$) result$ = continue_statement(builder$, level$ + 1);
    if (!result$) result$ = goto_statement(builder$, level$ + 1);
    if (!result$) result$ = try_catch_statement(builder$, level$ + 1);
    if (!result$) result$ = waitfor_statement(builder$, level$ + 1);
    if (!result$) result$ = while_loop_statement(builder$, level$ + 1);
    if (!result$) result$ = return_statement(builder$, level$ + 1);
    if (!result$) result$ = raise_statement(builder$, level$ + 1);
    if (!result$) result$ = throw_statement(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, false, null);
    return result$;
  }

  /* ********************************************************** */
  // CLOSE GLOBAL? ref_sql_cursor
  public static boolean close_cursor_statement(PsiBuilder builder$, int level$) {
    // Examples: CLOSE c, CLOSE GLOBAL c. The rule is pinned on CLOSE, and the optional GLOBAL
    // always reports success. A missing cursor reference therefore leaves an
    // MSSQL_CLOSE_CURSOR_STATEMENT node with an error, and the method still returns true.
    if (!recursion_guard_(builder$, level$, "close_cursor_statement")) return false;
    if (!nextTokenIs(builder$, MSSQL_CLOSE)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_CLOSE_CURSOR_STATEMENT, null);
    result$ = consumeToken(builder$, MSSQL_CLOSE);
    pinned$ = result$;
    result$ = result$ && report_error_(builder$, close_cursor_statement_1(builder$, level$ + 1));
    result$ = pinned$ && parseReference(builder$, level$ + 1, SQL_CURSOR_REFERENCE) && result$;
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // GLOBAL?
  private static boolean close_cursor_statement_1(PsiBuilder builder$, int level$) {
    // GLOBAL is consumed when present; the method returns true either way.
    if (!recursion_guard_(builder$, level$, "close_cursor_statement_1")) return false;
    consumeToken(builder$, MSSQL_GLOBAL);
    return true;
  }

  /* ********************************************************** */
  // ref_sql_condition CONDITION FOR (sqlstate_clause | D_NUMBER)
  public static boolean condition_definition(PsiBuilder builder$, int level$) {
    // The pin is set only after the reference and the CONDITION FOR pair match, so DECLARE @x INT
    // fails here at CONDITION and rolls back for the next alternative in declare_statement_1.
    // Inside the pair, pin 1 means that CONDITION without FOR is reported but still counts as a
    // match.
    if (!recursion_guard_(builder$, level$, "condition_definition")) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_CONDITION_DEFINITION, "<condition definition>");
    result$ = parseReference(builder$, level$ + 1, SQL_CONDITION_REFERENCE);
    result$ = result$ && consumeTokens(builder$, 1, MSSQL_CONDITION, MSSQL_FOR);
    pinned$ = result$;
    result$ = result$ && condition_definition_3(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // sqlstate_clause | D_NUMBER
  private static boolean condition_definition_3(PsiBuilder builder$, int level$) {
    // The SQLSTATE form is tried first; it fails fast unless SQLSTATE is the next token, and then
    // parseNumber gets the same position.
    if (!recursion_guard_(builder$, level$, "condition_definition_3")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = sqlstate_clause(builder$, level$ + 1);
    if (!result$) result$ = parseNumber(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  /* ********************************************************** */
  // value_expression
  static boolean condition_expression(PsiBuilder builder$, int level$) {
    // The recovery predicate passed to exit_section_ runs when the section ends. While
    // condition_expression_recover returns true, the builder skips tokens as an error. A malformed
    // IF condition is therefore skipped up to ELSE, a semicolon or a statement_recover_prefix
    // match, and the then-branch can still be parsed.
    if (!recursion_guard_(builder$, level$, "condition_expression")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_);
    result$ = MsExpressionParsing.value_expression(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, false, MsPlParsing::condition_expression_recover);
    return result$;
  }

  /* ********************************************************** */
  // !(ELSE | statement_recover_prefix | SEMICOLON)
  static boolean condition_expression_recover(PsiBuilder builder$, int level$) {
    // Returns true while the input is at none of the stop points. As a _NOT_ section it never
    // leaves anything consumed.
    if (!recursion_guard_(builder$, level$, "condition_expression_recover")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _NOT_);
    result$ = !condition_expression_recover_0(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, false, null);
    return result$;
  }

  // ELSE | statement_recover_prefix | SEMICOLON
  private static boolean condition_expression_recover_0(PsiBuilder builder$, int level$) {
    // consumeTokenFast does not add these tokens to the expected-token list, so recovery checks do
    // not show up in error messages.
    if (!recursion_guard_(builder$, level$, "condition_expression_recover_0")) return false;
    boolean result$;
    result$ = consumeTokenFast(builder$, MSSQL_ELSE);
    if (!result$) result$ = MsGeneratedParser.statement_recover_prefix(builder$, level$ + 1);
    if (!result$) result$ = consumeTokenFast(builder$, MSSQL_SEMICOLON);
    return result$;
  }

  /* ********************************************************** */
  // CONTINUE
  public static boolean continue_statement(PsiBuilder builder$, int level$) {
    // CONTINUE is a one-token node of type MSSQL_CONTINUE_STATEMENT. No pin is needed because
    // nothing follows the keyword.
    if (!recursion_guard_(builder$, level$, "continue_statement")) return false;
    if (!nextTokenIs(builder$, MSSQL_CONTINUE)) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_CONTINUE);
    exit_section_(builder$, marker$, MSSQL_CONTINUE_STATEMENT, result$);
    return result$;
  }

  /* ********************************************************** */
  // RETURNS returns_table_type
  public static boolean create_function_as_select_tail(PsiBuilder builder$, int level$) {
    // The tail of a function that returns a query, built as an MSSQL_RETURNS_CLAUSE node. It is
    // not pinned: RETURNS INT or RETURNS @t TABLE (...) fails inside returns_table_type, which
    // needs TABLE next, and the plain marker gives RETURNS back for ordinary_function_tail.
    if (!recursion_guard_(builder$, level$, "create_function_as_select_tail")) return false;
    if (!nextTokenIs(builder$, MSSQL_RETURNS)) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_RETURNS);
    result$ = result$ && returns_table_type(builder$, level$ + 1);
    exit_section_(builder$, marker$, MSSQL_RETURNS_CLAUSE, result$);
    return result$;
  }

  /* ********************************************************** */
  // CREATE OR ALTER? FUNCTION	ref_sql_function function_parameter_list (create_function_as_select_tail | ordinary_function_tail)
  public static boolean create_function_statement(PsiBuilder builder$, int level$) {
    // Pinned after the leading keywords. The name and the parameter list are wrapped in
    // report_error_, so a missing one is reported and parsing still moves on to the tail, keeping
    // an MSSQL_CREATE_FUNCTION_STATEMENT node.
    if (!recursion_guard_(builder$, level$, "create_function_statement")) return false;
    if (!nextTokenIs(builder$, MSSQL_CREATE)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_CREATE_FUNCTION_STATEMENT, null);
    result$ = create_function_statement_0(builder$, level$ + 1);
    pinned$ = result$;
    result$ = result$ && report_error_(builder$, parseReference(builder$, level$ + 1, SQL_FUNCTION_REFERENCE));
    result$ = pinned$ && report_error_(builder$, function_parameter_list(builder$, level$ + 1)) && result$;
    result$ = pinned$ && create_function_statement_3(builder$, level$ + 1) && result$;
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // CREATE FUNCTION | CREATE OR ALTER FUNCTION
  private static boolean create_function_statement_0(PsiBuilder builder$, int level$) {
    // CREATE FUNCTION is tried through parseTokens, which undoes CREATE itself when FUNCTION does
    // not follow, so the OR ALTER form can restart at CREATE.
    if (!recursion_guard_(builder$, level$, "create_function_statement_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = parseTokens(builder$, 0, MSSQL_CREATE, MSSQL_FUNCTION);
    if (!result$) result$ = create_function_statement_0_1(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // CREATE OR ALTER FUNCTION
  private static boolean create_function_statement_0_1(PsiBuilder builder$, int level$) {
    // Here OR ALTER is required; the plain CREATE FUNCTION case is the first alternative.
    if (!recursion_guard_(builder$, level$, "create_function_statement_0_1")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_CREATE);
    result$ = result$ && or_alter(builder$, level$ + 1);
    result$ = result$ && consumeToken(builder$, MSSQL_FUNCTION);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // (create_function_as_select_tail | ordinary_function_tail)
  private static boolean create_function_statement_3(PsiBuilder builder$, int level$) {
    // Both tails begin with RETURNS. The query-returning form is tried first and rolls back
    // completely if it fails, so ordinary_function_tail sees RETURNS again. Example: RETURNS TABLE
    // AS RETURN SELECT 1 takes the first branch, and RETURNS INT AS BEGIN RETURN 1 END takes the
    // second.
    if (!recursion_guard_(builder$, level$, "create_function_statement_3")) return false;
    boolean result$;
    result$ = create_function_as_select_tail(builder$, level$ + 1);
    if (!result$) result$ = ordinary_function_tail(builder$, level$ + 1);
    return result$;
  }

  /* ********************************************************** */
  // CREATE OR ALTER? (PROCEDURE | PROC)					ref_sql_procedure version_spec_opt procedure_parameter_list? procedure_with_options_clause? (FOR REPLICATION)? AS (external_method_clause | pl_statement_list_go)
  public static boolean create_procedure_statement(PsiBuilder builder$, int level$) {
    // Pinned after the leading keywords. Every later part except the body is wrapped in
    // report_error_, so a missing AS, for example, is reported and the body is still parsed.
    // Example: CREATE OR ALTER PROC p @a INT WITH RECOMPILE AS SELECT @a GO produces one
    // MSSQL_CREATE_PROCEDURE_STATEMENT node, with its body ending before GO.
    if (!recursion_guard_(builder$, level$, "create_procedure_statement")) return false;
    if (!nextTokenIs(builder$, MSSQL_CREATE)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_CREATE_PROCEDURE_STATEMENT, null);
    result$ = create_procedure_statement_0(builder$, level$ + 1);
    pinned$ = result$;
    result$ = result$ && report_error_(builder$, parseReference(builder$, level$ + 1, SQL_PROCEDURE_REFERENCE));
    result$ = pinned$ && report_error_(builder$, MsDdlParsing.version_spec_opt(builder$, level$ + 1)) && result$;
    result$ = pinned$ && report_error_(builder$, create_procedure_statement_3(builder$, level$ + 1)) && result$;
    result$ = pinned$ && report_error_(builder$, create_procedure_statement_4(builder$, level$ + 1)) && result$;
    result$ = pinned$ && report_error_(builder$, create_procedure_statement_5(builder$, level$ + 1)) && result$;
    result$ = pinned$ && report_error_(builder$, consumeToken(builder$, MSSQL_AS)) && result$;
    result$ = pinned$ && create_procedure_statement_7(builder$, level$ + 1) && result$;
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // CREATE PROCEDURE | CREATE OR ALTER? (PROCEDURE | PROC)
  private static boolean create_procedure_statement_0(PsiBuilder builder$, int level$) {
    // parseTokens with pin 2 over two tokens never pins inside the pair, so CREATE PROCEDURE must
    // match in full or both tokens are undone. The next alternative also covers CREATE PROC and
    // CREATE OR ALTER.
    if (!recursion_guard_(builder$, level$, "create_procedure_statement_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = parseTokens(builder$, 2, MSSQL_CREATE, MSSQL_PROCEDURE);
    if (!result$) result$ = create_procedure_statement_0_1(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // CREATE OR ALTER? (PROCEDURE | PROC)
  private static boolean create_procedure_statement_0_1(PsiBuilder builder$, int level$) {
    // CREATE, then an optional OR ALTER, then one of the two procedure keywords; a failure after
    // CREATE rolls everything back.
    if (!recursion_guard_(builder$, level$, "create_procedure_statement_0_1")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_CREATE);
    result$ = result$ && create_procedure_statement_0_1_1(builder$, level$ + 1);
    result$ = result$ && create_procedure_statement_0_1_2(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // OR ALTER?
  private static boolean create_procedure_statement_0_1_1(PsiBuilder builder$, int level$) {
    // OR ALTER is optional here, unlike in create_function_statement_0_1. or_alter itself needs
    // both tokens.
    if (!recursion_guard_(builder$, level$, "create_procedure_statement_0_1_1")) return false;
    or_alter(builder$, level$ + 1);
    return true;
  }

  // PROCEDURE | PROC
  private static boolean create_procedure_statement_0_1_2(PsiBuilder builder$, int level$) {
    // PROCEDURE and PROC are interchangeable. No marker is needed for two single-token tries.
    if (!recursion_guard_(builder$, level$, "create_procedure_statement_0_1_2")) return false;
    boolean result$;
    result$ = consumeToken(builder$, MSSQL_PROCEDURE);
    if (!result$) result$ = consumeToken(builder$, MSSQL_PROC);
    return result$;
  }

  // procedure_parameter_list?
  private static boolean create_procedure_statement_3(PsiBuilder builder$, int level$) {
    // The parameter list is optional, so its result is ignored and the header continues with the
    // options.
    if (!recursion_guard_(builder$, level$, "create_procedure_statement_3")) return false;
    procedure_parameter_list(builder$, level$ + 1);
    return true;
  }

  // procedure_with_options_clause?
  private static boolean create_procedure_statement_4(PsiBuilder builder$, int level$) {
    // WITH options are optional; a WITH that is present but malformed is still consumed, because
    // procedure_with_options_clause pins on WITH.
    if (!recursion_guard_(builder$, level$, "create_procedure_statement_4")) return false;
    procedure_with_options_clause(builder$, level$ + 1);
    return true;
  }

  // (FOR REPLICATION)?
  private static boolean create_procedure_statement_5(PsiBuilder builder$, int level$) {
    // FOR REPLICATION goes through parseTokens with pin 1. Once FOR matches, a missing REPLICATION
    // is reported and FOR stays consumed.
    if (!recursion_guard_(builder$, level$, "create_procedure_statement_5")) return false;
    parseTokens(builder$, 1, MSSQL_FOR, MSSQL_REPLICATION);
    return true;
  }

  // external_method_clause | pl_statement_list_go
  private static boolean create_procedure_statement_7(PsiBuilder builder$, int level$) {
    // EXTERNAL NAME is checked first, because external_method_clause fails fast unless EXTERNAL is
    // next. The statement-list branch always returns true (an empty body included), so this method
    // never fails.
    if (!recursion_guard_(builder$, level$, "create_procedure_statement_7")) return false;
    boolean result$;
    result$ = external_method_clause(builder$, level$ + 1);
    if (!result$) result$ = pl_statement_list_go(builder$, level$ + 1);
    return result$;
  }

  /* ********************************************************** */
  // ref_sql_cursor <<opt_pin_prefix (INSENSITIVE? SCROLL?) cursor_value>>
  public static boolean cursor_definition(PsiBuilder builder$, int level$) {
    // The reference is followed by opt_pin_prefix, which combines the optional INSENSITIVE/SCROLL
    // parser with cursor_value. This frame has no pin, so if that fails the cursor name is rolled
    // back and declare_statement_1 moves on to condition_definition.
    if (!recursion_guard_(builder$, level$, "cursor_definition")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_CURSOR_DEFINITION, "<cursor definition>");
    result$ = parseReference(builder$, level$ + 1, SQL_CURSOR_REFERENCE);
    result$ = result$ && MsGeneratedParser.opt_pin_prefix(builder$, level$ + 1, cursor_definition_1_0_parser_, MsPlParsing::cursor_value);
    exit_section_(builder$, level$, marker$, result$, false, null);
    return result$;
  }

  /* ********************************************************** */
  // FOR
  //     (READ ONLY | UPDATE (OF column_list)?)
  public static boolean cursor_for_clause(PsiBuilder builder$, int level$) {
    // Pinned on FOR, so FOR followed by neither READ ONLY nor UPDATE still yields an
    // MSSQL_CURSOR_FOR_CLAUSE node, with an error.
    if (!recursion_guard_(builder$, level$, "cursor_for_clause")) return false;
    if (!nextTokenIs(builder$, MSSQL_FOR)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_CURSOR_FOR_CLAUSE, null);
    result$ = consumeToken(builder$, MSSQL_FOR);
    pinned$ = result$;
    result$ = result$ && cursor_for_clause_1(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // READ ONLY | UPDATE (OF column_list)?
  private static boolean cursor_for_clause_1(PsiBuilder builder$, int level$) {
    // READ ONLY goes through parseTokens, so READ alone is undone before UPDATE is tried.
    if (!recursion_guard_(builder$, level$, "cursor_for_clause_1")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = parseTokens(builder$, 0, MSSQL_READ, MSSQL_ONLY);
    if (!result$) result$ = cursor_for_clause_1_1(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // UPDATE (OF column_list)?
  private static boolean cursor_for_clause_1_1(PsiBuilder builder$, int level$) {
    // UPDATE alone is enough; the OF column list is optional.
    if (!recursion_guard_(builder$, level$, "cursor_for_clause_1_1")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_UPDATE);
    result$ = result$ && cursor_for_clause_1_1_1(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // (OF column_list)?
  private static boolean cursor_for_clause_1_1_1(PsiBuilder builder$, int level$) {
    // Optional group: the result of the OF part is ignored.
    if (!recursion_guard_(builder$, level$, "cursor_for_clause_1_1_1")) return false;
    cursor_for_clause_1_1_1_0(builder$, level$ + 1);
    return true;
  }

  // OF column_list
  private static boolean cursor_for_clause_1_1_1_0(PsiBuilder builder$, int level$) {
    // OF is kept only if MsGeneratedParser.column_list also matches; otherwise the marker gives OF
    // back.
    if (!recursion_guard_(builder$, level$, "cursor_for_clause_1_1_1_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_OF);
    result$ = result$ && MsGeneratedParser.column_list(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  /* ********************************************************** */
  // FOR cursor_query_expression cursor_for_clause?
  static boolean cursor_for_query(PsiBuilder builder$, int level$) {
    // Pinned on the first FOR. The query is wrapped in report_error_, so a missing query is
    // reported and the optional FOR READ ONLY / FOR UPDATE clause is still tried.
    if (!recursion_guard_(builder$, level$, "cursor_for_query")) return false;
    if (!nextTokenIs(builder$, MSSQL_FOR)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_);
    result$ = consumeToken(builder$, MSSQL_FOR);
    pinned$ = result$;
    result$ = result$ && report_error_(builder$, cursor_query_expression(builder$, level$ + 1));
    result$ = pinned$ && cursor_for_query_2(builder$, level$ + 1) && result$;
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // cursor_for_clause?
  private static boolean cursor_for_query_2(PsiBuilder builder$, int level$) {
    // Optional trailing clause: the result is ignored.
    if (!recursion_guard_(builder$, level$, "cursor_for_query_2")) return false;
    cursor_for_clause(builder$, level$ + 1);
    return true;
  }

  /* ********************************************************** */
  // LOCAL | GLOBAL | FORWARD_ONLY | SCROLL_LOCKS | STATIC | KEYSET | DYNAMIC | FAST_FORWARD | READ_ONLY | SCROLL | OPTIMISTIC | TYPE_WARNING
  static boolean cursor_option(PsiBuilder builder$, int level$) {
    // Reads one option keyword; the alternatives are tried in order. No marker is used, since
    // consumeToken consumes nothing on a mismatch.
    if (!recursion_guard_(builder$, level$, "cursor_option")) return false;
    boolean result$;
    result$ = consumeToken(builder$, MSSQL_LOCAL);
    if (!result$) result$ = consumeToken(builder$, MSSQL_GLOBAL);
    if (!result$) result$ = consumeToken(builder$, MSSQL_FORWARD_ONLY);
    if (!result$) result$ = consumeToken(builder$, MSSQL_SCROLL_LOCKS);
    if (!result$) result$ = consumeToken(builder$, MSSQL_STATIC);
    if (!result$) result$ = consumeToken(builder$, MSSQL_KEYSET);
    if (!result$) result$ = consumeToken(builder$, MSSQL_DYNAMIC);
    if (!result$) result$ = consumeToken(builder$, MSSQL_FAST_FORWARD);
    if (!result$) result$ = consumeToken(builder$, MSSQL_READ_ONLY);
    if (!result$) result$ = consumeToken(builder$, MSSQL_SCROLL);
    if (!result$) result$ = consumeToken(builder$, MSSQL_OPTIMISTIC);
    if (!result$) result$ = consumeToken(builder$, MSSQL_TYPE_WARNING);
    return result$;
  }

  /* ********************************************************** */
  // <<setOn CURSOR_DEF>> select_statement_inner
  static boolean cursor_query_expression(PsiBuilder builder$, int level$) {
    // setOn for the key CURSOR_DEF runs first inside an _AND_ lookahead, so it consumes no tokens.
    // select_statement_inner then parses the cursor's query.
    if (!recursion_guard_(builder$, level$, "cursor_query_expression")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = cursor_query_expression_0(builder$, level$ + 1);
    result$ = result$ && MsDmlParsing.select_statement_inner(builder$, level$ + 1);
    // Registered unconditionally, whether or not the query matched, so the CLEAR_ON hook for
    // CURSOR_DEF is attached before the section below exits in either case.
    register_hook_(builder$, CLEAR_ON, "CURSOR_DEF");
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // &<<setOn CURSOR_DEF>>
  private static boolean cursor_query_expression_0(PsiBuilder builder$, int level$) {
    // A positive lookahead: success depends on what setOn returns, and any token it might consume
    // is rolled back.
    if (!recursion_guard_(builder$, level$, "cursor_query_expression_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _AND_);
    result$ = setOn(builder$, level$ + 1, "CURSOR_DEF");
    exit_section_(builder$, level$, marker$, result$, false, null);
    return result$;
  }

  /* ********************************************************** */
  // CURSOR <<opt_pin_prefix cursor_option+ cursor_for_query>>
  static boolean cursor_value(PsiBuilder builder$, int level$) {
    // CURSOR must be next. The option list and the FOR query are combined by opt_pin_prefix. This
    // method sets no pin of its own, so a failure there also rolls back CURSOR.
    if (!recursion_guard_(builder$, level$, "cursor_value")) return false;
    if (!nextTokenIs(builder$, MSSQL_CURSOR)) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_CURSOR);
    result$ = result$ && MsGeneratedParser.opt_pin_prefix(builder$, level$ + 1, MsPlParsing::cursor_value_1_0, MsPlParsing::cursor_for_query);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // cursor_option+
  private static boolean cursor_value_1_0(PsiBuilder builder$, int level$) {
    // One or more options, for example LOCAL FORWARD_ONLY STATIC. The first option must match; the
    // loop then keeps reading options until one fails.
    if (!recursion_guard_(builder$, level$, "cursor_value_1_0")) return false;
    Marker marker$ = enter_section_(builder$);
    boolean parsed = cursor_option(builder$, level$ + 1);
    while (parsed) {
      int pos = current_position_(builder$);
      // empty_element_parsed_guard_ breaks the loop when an iteration ends at the start position,
      // so a match that consumed nothing cannot loop forever.
      if (!cursor_option(builder$, level$ + 1) || !empty_element_parsed_guard_(builder$, "cursor_value_1_0", pos))
        break;
    }
    exit_section_(builder$, marker$, null, parsed);
    return parsed;
  }

  /* ********************************************************** */
  // DEALLOCATE GLOBAL? ref_sql_cursor
  public static boolean deallocate_cursor_statement(PsiBuilder builder$, int level$) {
    // The same shape as close_cursor_statement: pinned on DEALLOCATE, with GLOBAL optional. A
    // missing cursor reference is reported, and the MSSQL_DEALLOCATE_CURSOR_STATEMENT node is
    // still kept.
    if (!recursion_guard_(builder$, level$, "deallocate_cursor_statement")) return false;
    if (!nextTokenIs(builder$, MSSQL_DEALLOCATE)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_DEALLOCATE_CURSOR_STATEMENT, null);
    result$ = consumeToken(builder$, MSSQL_DEALLOCATE);
    pinned$ = result$;
    result$ = result$ && report_error_(builder$, deallocate_cursor_statement_1(builder$, level$ + 1));
    result$ = pinned$ && parseReference(builder$, level$ + 1, SQL_CURSOR_REFERENCE) && result$;
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // GLOBAL?
  private static boolean deallocate_cursor_statement_1(PsiBuilder builder$, int level$) {
    // GLOBAL is consumed when present; the method always returns true.
    if (!recursion_guard_(builder$, level$, "deallocate_cursor_statement_1")) return false;
    consumeToken(builder$, MSSQL_GLOBAL);
    return true;
  }

  /* ********************************************************** */
  // DECLARE (local_table_definition | cursor_definition | condition_definition | <<comma_list (short_cursor_definition | variable_definition)>>)
  public static boolean declare_statement(PsiBuilder builder$, int level$) {
    // Pinned on DECLARE, so a tail that matches no form still returns true, with an
    // MSSQL_DECLARE_STATEMENT node and an error. batch_statement then stops trying its later
    // alternatives.
    if (!recursion_guard_(builder$, level$, "declare_statement")) return false;
    if (!nextTokenIs(builder$, MSSQL_DECLARE)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_DECLARE_STATEMENT, null);
    result$ = consumeToken(builder$, MSSQL_DECLARE);
    pinned$ = result$;
    result$ = result$ && declare_statement_1(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // local_table_definition | cursor_definition | condition_definition | <<comma_list (short_cursor_definition | variable_definition)>>
  private static boolean declare_statement_1(PsiBuilder builder$, int level$) {
    // Order matters. local_table_definition needs TABLE after the name (with an optional AS), so
    // @x INT rolls back there at the lookahead. cursor_definition needs the CURSOR path, and
    // condition_definition needs CONDITION FOR. Anything else becomes a comma list such as @a INT
    // = 1, @c CURSOR.
    if (!recursion_guard_(builder$, level$, "declare_statement_1")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = local_table_definition(builder$, level$ + 1);
    if (!result$) result$ = cursor_definition(builder$, level$ + 1);
    if (!result$) result$ = condition_definition(builder$, level$ + 1);
    if (!result$) result$ = MsGeneratedParser.comma_list(builder$, level$ + 1, MsPlParsing::declare_statement_1_3_0);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // short_cursor_definition | variable_definition
  private static boolean declare_statement_1_3_0(PsiBuilder builder$, int level$) {
    // For each list item, a name directly followed by CURSOR is a short cursor declaration.
    // short_cursor_definition has no pin, so for @x INT it rolls back and variable_definition
    // reads the same tokens.
    if (!recursion_guard_(builder$, level$, "declare_statement_1_3_0")) return false;
    boolean result$;
    result$ = short_cursor_definition(builder$, level$ + 1);
    if (!result$) result$ = variable_definition(builder$, level$ + 1);
    return result$;
  }

  /* ********************************************************** */
  // ELSE pl_statement_with_separator
  public static boolean else_clause(PsiBuilder builder$, int level$) {
    // Pinned on ELSE, so an ELSE with no statement after it still keeps the MSSQL_ELSE_CLAUSE
    // node, with an error. The branch holds one statement plus any trailing semicolons.
    if (!recursion_guard_(builder$, level$, "else_clause")) return false;
    if (!nextTokenIs(builder$, MSSQL_ELSE)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_ELSE_CLAUSE, null);
    result$ = consumeToken(builder$, MSSQL_ELSE);
    pinned$ = result$;
    result$ = result$ && pl_statement_with_separator(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  /* ********************************************************** */
  // END !CONVERSATION
  static boolean end_terminator(PsiBuilder builder$, int level$) {
    // Used as a stop test of statement lists. Because END must not be followed by CONVERSATION,
    // END CONVERSATION @h inside a block is not taken as the block's end, and statement parsing
    // continues.
    if (!recursion_guard_(builder$, level$, "end_terminator")) return false;
    if (!nextTokenIs(builder$, MSSQL_END)) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_END);
    result$ = result$ && end_terminator_1(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // !CONVERSATION
  private static boolean end_terminator_1(PsiBuilder builder$, int level$) {
    // A _NOT_ lookahead: CONVERSATION is consumed only to test for it and is then rolled back,
    // leaving only END consumed.
    if (!recursion_guard_(builder$, level$, "end_terminator_1")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _NOT_);
    result$ = !consumeToken(builder$, MSSQL_CONVERSATION);
    exit_section_(builder$, level$, marker$, result$, false, null);
    return result$;
  }

  /* ********************************************************** */
  // EXTERNAL NAME assembly_opt_class
  public static boolean external_class_clause(PsiBuilder builder$, int level$) {
    // consumeTokens with pin 1 commits after EXTERNAL, so a missing NAME is reported but the rule
    // returns true. The name can be asm or asm.cls, through assembly_opt_class.
    if (!recursion_guard_(builder$, level$, "external_class_clause")) return false;
    if (!nextTokenIs(builder$, MSSQL_EXTERNAL)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_EXTERNAL_CLASS_CLAUSE, null);
    result$ = consumeTokens(builder$, 1, MSSQL_EXTERNAL, MSSQL_NAME);
    pinned$ = result$;
    result$ = result$ && assembly_opt_class(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  /* ********************************************************** */
  // EXTERNAL NAME assembly_class_method
  public static boolean external_method_clause(PsiBuilder builder$, int level$) {
    // The same pin as external_class_clause, but the name must have all three parts (asm.cls.meth)
    // through assembly_class_method.
    if (!recursion_guard_(builder$, level$, "external_method_clause")) return false;
    if (!nextTokenIs(builder$, MSSQL_EXTERNAL)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_EXTERNAL_METHOD_CLAUSE, null);
    result$ = consumeTokens(builder$, 1, MSSQL_EXTERNAL, MSSQL_NAME);
    pinned$ = result$;
    result$ = result$ && assembly_class_method(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  /* ********************************************************** */
  // ORDER index_column_list_as_ref_list
  static boolean external_order_clause(PsiBuilder builder$, int level$) {
    // Pinned on ORDER. The column list comes from MsGeneratedParser.index_column_list_as_ref_list.
    // In this class it appears only before an EXTERNAL NAME function body.
    if (!recursion_guard_(builder$, level$, "external_order_clause")) return false;
    if (!nextTokenIs(builder$, MSSQL_ORDER)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_);
    result$ = consumeToken(builder$, MSSQL_ORDER);
    pinned$ = result$;
    result$ = result$ && MsGeneratedParser.index_column_list_as_ref_list(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  /* ********************************************************** */
  // INTO variable_ref_list
  public static boolean fetch_into_clause(PsiBuilder builder$, int level$) {
    // Example: INTO @a, @b. Each item is parsed through variable_ref_parser_. Pinned on INTO, so
    // an empty or broken list keeps the MSSQL_FETCH_INTO_CLAUSE node, with an error.
    if (!recursion_guard_(builder$, level$, "fetch_into_clause")) return false;
    if (!nextTokenIs(builder$, MSSQL_INTO)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_FETCH_INTO_CLAUSE, null);
    result$ = consumeToken(builder$, MSSQL_INTO);
    pinned$ = result$;
    result$ = result$ && MsGeneratedParser.comma_list(builder$, level$ + 1, variable_ref_parser_);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  /* ********************************************************** */
  // FETCH (fetch_from_direction? FROM)? GLOBAL? ref_sql_cursor fetch_into_clause?
  public static boolean fetch_statement(PsiBuilder builder$, int level$) {
    // The pin is taken after fetch_statement_1, which always returns true, so the statement
    // effectively commits right after FETCH. Examples: FETCH NEXT FROM c INTO @a and FETCH c. With
    // FETCH ABSOLUTE 5 c and no FROM, the direction is undone together with its group, because
    // FROM is required once that group starts.
    if (!recursion_guard_(builder$, level$, "fetch_statement")) return false;
    if (!nextTokenIs(builder$, MSSQL_FETCH)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_FETCH_STATEMENT, null);
    result$ = consumeToken(builder$, MSSQL_FETCH);
    result$ = result$ && fetch_statement_1(builder$, level$ + 1);
    pinned$ = result$;
    result$ = result$ && report_error_(builder$, fetch_statement_2(builder$, level$ + 1));
    result$ = pinned$ && report_error_(builder$, parseReference(builder$, level$ + 1, SQL_CURSOR_REFERENCE)) && result$;
    result$ = pinned$ && fetch_statement_4(builder$, level$ + 1) && result$;
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // (fetch_from_direction? FROM)?
  private static boolean fetch_statement_1(PsiBuilder builder$, int level$) {
    // Optional group: if its FROM is missing, the direction tokens are undone and true is still
    // returned.
    if (!recursion_guard_(builder$, level$, "fetch_statement_1")) return false;
    fetch_statement_1_0(builder$, level$ + 1);
    return true;
  }

  // fetch_from_direction? FROM
  private static boolean fetch_statement_1_0(PsiBuilder builder$, int level$) {
    // An optional direction followed by a required FROM; a failure after the direction rolls back
    // to before it.
    if (!recursion_guard_(builder$, level$, "fetch_statement_1_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = fetch_statement_1_0_0(builder$, level$ + 1);
    result$ = result$ && consumeToken(builder$, MSSQL_FROM);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // fetch_from_direction?
  private static boolean fetch_statement_1_0_0(PsiBuilder builder$, int level$) {
    // The direction is optional, so FROM c alone is accepted.
    if (!recursion_guard_(builder$, level$, "fetch_statement_1_0_0")) return false;
    fetch_statement_1_0_0_0(builder$, level$ + 1);
    return true;
  }

  // NEXT | PRIOR | FIRST | LAST | ABSOLUTE D_NUMBER | RELATIVE D_NUMBER
  private static boolean fetch_statement_1_0_0_0(PsiBuilder builder$, int level$) {
    // Tried in order. The two numeric forms need parseNumber to succeed after their keyword, or
    // the keyword is rolled back.
    if (!recursion_guard_(builder$, level$, "fetch_statement_1_0_0_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_NEXT);
    if (!result$) result$ = consumeToken(builder$, MSSQL_PRIOR);
    if (!result$) result$ = consumeToken(builder$, MSSQL_FIRST);
    if (!result$) result$ = consumeToken(builder$, MSSQL_LAST);
    if (!result$) result$ = fetch_statement_1_0_0_0_4(builder$, level$ + 1);
    if (!result$) result$ = fetch_statement_1_0_0_0_5(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // ABSOLUTE D_NUMBER
  private static boolean fetch_statement_1_0_0_0_4(PsiBuilder builder$, int level$) {
    // ABSOLUTE is kept only when parseNumber matches right after it.
    if (!recursion_guard_(builder$, level$, "fetch_statement_1_0_0_0_4")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_ABSOLUTE);
    result$ = result$ && parseNumber(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // RELATIVE D_NUMBER
  private static boolean fetch_statement_1_0_0_0_5(PsiBuilder builder$, int level$) {
    // RELATIVE is kept only when parseNumber matches right after it.
    if (!recursion_guard_(builder$, level$, "fetch_statement_1_0_0_0_5")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_RELATIVE);
    result$ = result$ && parseNumber(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // GLOBAL?
  private static boolean fetch_statement_2(PsiBuilder builder$, int level$) {
    // An optional GLOBAL in front of the cursor name; the method always returns true.
    if (!recursion_guard_(builder$, level$, "fetch_statement_2")) return false;
    consumeToken(builder$, MSSQL_GLOBAL);
    return true;
  }

  // fetch_into_clause?
  private static boolean fetch_statement_4(PsiBuilder builder$, int level$) {
    // An optional INTO clause; the method always returns true.
    if (!recursion_guard_(builder$, level$, "fetch_statement_4")) return false;
    fetch_into_clause(builder$, level$ + 1);
    return true;
  }

  /* ********************************************************** */
  // ENCRYPTION | SCHEMABINDING | RETURNS NULL ON NULL INPUT | CALLED ON NULL INPUT | INLINE '=' on_off | procedure_execute_as_clause
  static boolean function_option(PsiBuilder builder$, int level$) {
    // One entry of a function WITH list. Multi-token options go through parseTokens, so a partial
    // RETURNS NULL ON NULL INPUT is undone before the next alternative. EXECUTE AS is delegated to
    // procedure_execute_as_clause, which pins once EXEC or EXECUTE matches.
    if (!recursion_guard_(builder$, level$, "function_option")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_ENCRYPTION);
    if (!result$) result$ = consumeToken(builder$, MSSQL_SCHEMABINDING);
    if (!result$) result$ = parseTokens(builder$, 0, MSSQL_RETURNS, MSSQL_NULL, MSSQL_ON, MSSQL_NULL, MSSQL_INPUT);
    if (!result$) result$ = parseTokens(builder$, 0, MSSQL_CALLED, MSSQL_ON, MSSQL_NULL, MSSQL_INPUT);
    if (!result$) result$ = function_option_4(builder$, level$ + 1);
    if (!result$) result$ = procedure_execute_as_clause(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // INLINE '=' on_off
  private static boolean function_option_4(PsiBuilder builder$, int level$) {
    // Example: INLINE = ON. The value is parsed by MsDdlParsing.on_off, and a failed value rolls
    // back INLINE and '='.
    if (!recursion_guard_(builder$, level$, "function_option_4")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeTokens(builder$, 0, MSSQL_INLINE, MSSQL_OP_EQ);
    result$ = result$ && MsDdlParsing.on_off(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  /* ********************************************************** */
  // id (AS)? type_element  ('=' value_expression)? READONLY?
  public static boolean function_parameter_definition(PsiBuilder builder$, int level$) {
    // Not pinned, and every later part is optional, so success depends only on the identifier and
    // type_element; if either fails, the whole parameter rolls back. Example: @x AS INT = 0
    // READONLY. The frame name appears in error messages.
    if (!recursion_guard_(builder$, level$, "function_parameter_definition")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_PARAMETER_DEFINITION, "<function parameter definition>");
    result$ = parseIdentifier(builder$, level$ + 1);
    result$ = result$ && function_parameter_definition_1(builder$, level$ + 1);
    result$ = result$ && MsDdlParsing.type_element(builder$, level$ + 1);
    result$ = result$ && function_parameter_definition_3(builder$, level$ + 1);
    result$ = result$ && function_parameter_definition_4(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, false, null);
    return result$;
  }

  // (AS)?
  private static boolean function_parameter_definition_1(PsiBuilder builder$, int level$) {
    // AS between the name and the type is optional.
    if (!recursion_guard_(builder$, level$, "function_parameter_definition_1")) return false;
    consumeToken(builder$, MSSQL_AS);
    return true;
  }

  // ('=' value_expression)?
  private static boolean function_parameter_definition_3(PsiBuilder builder$, int level$) {
    // An optional default: the result is ignored.
    if (!recursion_guard_(builder$, level$, "function_parameter_definition_3")) return false;
    function_parameter_definition_3_0(builder$, level$ + 1);
    return true;
  }

  // '=' value_expression
  private static boolean function_parameter_definition_3_0(PsiBuilder builder$, int level$) {
    // '=' is kept only when value_expression also matches; otherwise both are rolled back.
    if (!recursion_guard_(builder$, level$, "function_parameter_definition_3_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_OP_EQ);
    result$ = result$ && MsExpressionParsing.value_expression(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // READONLY?
  private static boolean function_parameter_definition_4(PsiBuilder builder$, int level$) {
    // READONLY is optional.
    if (!recursion_guard_(builder$, level$, "function_parameter_definition_4")) return false;
    consumeToken(builder$, MSSQL_READONLY);
    return true;
  }

  /* ********************************************************** */
  // <<p_opt_list function_parameter_definition>>
  public static boolean function_parameter_list(PsiBuilder builder$, int level$) {
    // Function parameters must be parenthesised: nextTokenIs requires '(' before p_opt_list runs.
    // procedure_parameter_list, by contrast, also takes a bare list. On success the node is typed
    // MSSQL_PARAMETER_LIST.
    if (!recursion_guard_(builder$, level$, "function_parameter_list")) return false;
    if (!nextTokenIs(builder$, MSSQL_LEFT_PAREN)) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = MsGeneratedParser.p_opt_list(builder$, level$ + 1, MsPlParsing::function_parameter_definition);
    exit_section_(builder$, marker$, MSSQL_PARAMETER_LIST, result$);
    return result$;
  }

  /* ********************************************************** */
  // WITH <<comma_list function_option>>
  public static boolean function_with_options_clause(PsiBuilder builder$, int level$) {
    // Pinned on WITH, so a bad option list still produces an MSSQL_FUNCTION_WITH_OPTIONS_CLAUSE
    // node, with an error.
    if (!recursion_guard_(builder$, level$, "function_with_options_clause")) return false;
    if (!nextTokenIs(builder$, MSSQL_WITH)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_FUNCTION_WITH_OPTIONS_CLAUSE, null);
    result$ = consumeToken(builder$, MSSQL_WITH);
    pinned$ = result$;
    result$ = result$ && MsGeneratedParser.comma_list(builder$, level$ + 1, MsPlParsing::function_option);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  /* ********************************************************** */
  // GOTO ref_sql_label
  public static boolean goto_statement(PsiBuilder builder$, int level$) {
    // Pinned on GOTO. The target is parsed as a SQL_LABEL_REFERENCE, and a missing label is
    // reported with the node kept.
    if (!recursion_guard_(builder$, level$, "goto_statement")) return false;
    if (!nextTokenIs(builder$, MSSQL_GOTO)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_GOTO_STATEMENT, null);
    result$ = consumeToken(builder$, MSSQL_GOTO);
    pinned$ = result$;
    result$ = result$ && parseReference(builder$, level$ + 1, SQL_LABEL_REFERENCE);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  /* ********************************************************** */
  // IF condition_expression then_clause else_clause?
  public static boolean if_statement(PsiBuilder builder$, int level$) {
    // Pinned on IF. The condition and the then-branch are both wrapped in report_error_, so a bad
    // condition is reported and skipped by condition_expression's recovery before the then-branch
    // is tried. The then-branch is a single statement; several statements need a BEGIN ... END
    // block.
    if (!recursion_guard_(builder$, level$, "if_statement")) return false;
    if (!nextTokenIs(builder$, MSSQL_IF)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_IF_STATEMENT, null);
    result$ = consumeToken(builder$, MSSQL_IF);
    pinned$ = result$;
    result$ = result$ && report_error_(builder$, condition_expression(builder$, level$ + 1));
    result$ = pinned$ && report_error_(builder$, then_clause(builder$, level$ + 1)) && result$;
    result$ = pinned$ && if_statement_3(builder$, level$ + 1) && result$;
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // else_clause?
  private static boolean if_statement_3(PsiBuilder builder$, int level$) {
    // The ELSE is optional. An inner IF inside the then-branch tries its own ELSE first, so in IF
    // a IF b s1 ELSE s2 the ELSE binds to the inner IF.
    if (!recursion_guard_(builder$, level$, "if_statement_3")) return false;
    else_clause(builder$, level$ + 1);
    return true;
  }

  /* ********************************************************** */
  // id &<<withoutSpace>> ':'
  public static boolean label_definition(PsiBuilder builder$, int level$) {
    // Example: retry: as a label. The identifier must be followed by the colon with no whitespace
    // between them. There is no pin, so anything else rolls back the identifier and the line is
    // left for other statement forms.
    if (!recursion_guard_(builder$, level$, "label_definition")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_LABEL_DEFINITION, "<label definition>");
    result$ = parseIdentifier(builder$, level$ + 1);
    result$ = result$ && label_definition_1(builder$, level$ + 1);
    result$ = result$ && consumeToken(builder$, MSSQL_COLON);
    exit_section_(builder$, level$, marker$, result$, false, null);
    return result$;
  }

  // &<<withoutSpace>>
  private static boolean label_definition_1(PsiBuilder builder$, int level$) {
    // withoutSpace runs in an _AND_ lookahead, so only its verdict counts and nothing is consumed.
    if (!recursion_guard_(builder$, level$, "label_definition_1")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _AND_);
    result$ = withoutSpace(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, false, null);
    return result$;
  }

  /* ********************************************************** */
  // ref_sql_table AS? &TABLE type_element
  public static boolean local_table_definition(PsiBuilder builder$, int level$) {
    // Example: DECLARE @t TABLE (id INT). The &TABLE check peeks at TABLE without consuming it, so
    // type_element parses the TABLE type itself. The pin comes after the peek: @x INT rolls back
    // here, while a table with a malformed definition is kept, with an error. The frame uses
    // _COLLAPSE_ and the type MSSQL_VARIABLE_DEFINITION, like variable_definition.
    if (!recursion_guard_(builder$, level$, "local_table_definition")) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _COLLAPSE_, MSSQL_VARIABLE_DEFINITION, "<local table definition>");
    result$ = parseReference(builder$, level$ + 1, SQL_TABLE_REFERENCE);
    result$ = result$ && local_table_definition_1(builder$, level$ + 1);
    result$ = result$ && local_table_definition_2(builder$, level$ + 1);
    pinned$ = result$;
    result$ = result$ && MsDdlParsing.type_element(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // AS?
  private static boolean local_table_definition_1(PsiBuilder builder$, int level$) {
    // AS between the name and TABLE is optional.
    if (!recursion_guard_(builder$, level$, "local_table_definition_1")) return false;
    consumeToken(builder$, MSSQL_AS);
    return true;
  }

  // &TABLE
  private static boolean local_table_definition_2(PsiBuilder builder$, int level$) {
    // An _AND_ lookahead: it checks for TABLE and rolls the token back, so type_element still
    // starts at TABLE.
    if (!recursion_guard_(builder$, level$, "local_table_definition_2")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _AND_);
    result$ = consumeToken(builder$, MSSQL_TABLE);
    exit_section_(builder$, level$, marker$, result$, false, null);
    return result$;
  }

  /* ********************************************************** */
  // value_expression
  static boolean loop_condition(PsiBuilder builder$, int level$) {
    // The same pattern as condition_expression, but the recovery set has no ELSE. A broken WHILE
    // condition is skipped only up to a statement_recover_prefix match or a semicolon.
    if (!recursion_guard_(builder$, level$, "loop_condition")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_);
    result$ = MsExpressionParsing.value_expression(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, false, MsPlParsing::loop_condition_recover);
    return result$;
  }

  /* ********************************************************** */
  // !(statement_recover_prefix | SEMICOLON)
  static boolean loop_condition_recover(PsiBuilder builder$, int level$) {
    // Returns true while the input is not at a stop point. The _NOT_ section keeps the check from
    // consuming anything.
    if (!recursion_guard_(builder$, level$, "loop_condition_recover")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _NOT_);
    result$ = !loop_condition_recover_0(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, false, null);
    return result$;
  }

  // statement_recover_prefix | SEMICOLON
  private static boolean loop_condition_recover_0(PsiBuilder builder$, int level$) {
    // The same fast, unrecorded checks as condition_expression_recover_0, without the ELSE test.
    if (!recursion_guard_(builder$, level$, "loop_condition_recover_0")) return false;
    boolean result$;
    result$ = MsGeneratedParser.statement_recover_prefix(builder$, level$ + 1);
    if (!result$) result$ = consumeTokenFast(builder$, MSSQL_SEMICOLON);
    return result$;
  }

  /* ********************************************************** */
  // OPEN GLOBAL? ref_sql_cursor
  public static boolean open_cursor_statement(PsiBuilder builder$, int level$) {
    // Pinned on OPEN, with GLOBAL optional. A missing cursor reference is reported, and the
    // MSSQL_OPEN_CURSOR_STATEMENT node is kept.
    if (!recursion_guard_(builder$, level$, "open_cursor_statement")) return false;
    if (!nextTokenIs(builder$, MSSQL_OPEN)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_OPEN_CURSOR_STATEMENT, null);
    result$ = consumeToken(builder$, MSSQL_OPEN);
    pinned$ = result$;
    result$ = result$ && report_error_(builder$, open_cursor_statement_1(builder$, level$ + 1));
    result$ = pinned$ && parseReference(builder$, level$ + 1, SQL_CURSOR_REFERENCE) && result$;
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // GLOBAL?
  private static boolean open_cursor_statement_1(PsiBuilder builder$, int level$) {
    // GLOBAL is consumed when present; the method always returns true.
    if (!recursion_guard_(builder$, level$, "open_cursor_statement_1")) return false;
    consumeToken(builder$, MSSQL_GLOBAL);
    return true;
  }

  /* ********************************************************** */
  // SEMICOLON* <<parseBlockBody pl_statement !_check SEMICOLON*>>
  static boolean opt_pl_statements_till(PsiBuilder builder$, int level$, Parser _check) {
    // The shared driver for statement lists. It skips leading semicolons, then gives
    // parseBlockBody the pl_statement parser, a negated stop parser built from _check, a semicolon
    // skipper for after each statement, and the name <statement> for messages. Both steps always
    // return true, so an empty body such as BEGIN END is accepted.
    if (!recursion_guard_(builder$, level$, "opt_pl_statements_till")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = opt_pl_statements_till_0(builder$, level$ + 1);
    result$ = result$ && opt_pl_statements_till_1(builder$, level$ + 1, _check);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // SEMICOLON*
  private static boolean opt_pl_statements_till_0(PsiBuilder builder$, int level$) {
    // Zero or more semicolons. The position guard ends the loop if an iteration does not advance.
    if (!recursion_guard_(builder$, level$, "opt_pl_statements_till_0")) return false;
    while (true) {
      int pos = current_position_(builder$);
      if (!consumeToken(builder$, MSSQL_SEMICOLON)) break;
      if (!empty_element_parsed_guard_(builder$, "opt_pl_statements_till_0", pos)) break;
    }
    return true;
  }

  // <<parseBlockBody pl_statement !_check SEMICOLON*>>
  private static boolean opt_pl_statements_till_1(PsiBuilder builder$, int level$, Parser _check) {
    // The result of parseBlockBody is discarded and true is returned, so the list never fails the
    // rule that contains it.
    if (!recursion_guard_(builder$, level$, "opt_pl_statements_till_1")) return false;
    parseBlockBody(builder$, level$ + 1, MsPlParsing::pl_statement, opt_pl_statements_till_1_0_1_$(_check), MsPlParsing::opt_pl_statements_till_1_0_2, "<statement>");
    return true;
  }

  /**
   * Captures _check in a lambda, giving parseBlockBody a plain two-argument Parser that runs the
   * negated stop test.
   */
  private static Parser opt_pl_statements_till_1_0_1_$(Parser _check) {
    return (builder$, level$) -> opt_pl_statements_till_1_0_1(builder$, level$ + 1, _check);
  }

  // !_check
  private static boolean opt_pl_statements_till_1_0_1(PsiBuilder builder$, int level$, Parser _check) {
    // The _NOT_ section around the caller's stop parser. True means the stop point is absent and
    // another statement may follow. Any token the check consumed, such as END, is rolled back,
    // leaving it for the enclosing rule.
    if (!recursion_guard_(builder$, level$, "opt_pl_statements_till_1_0_1")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _NOT_);
    result$ = !_check.parse(builder$, level$);
    exit_section_(builder$, level$, marker$, result$, false, null);
    return result$;
  }

  // SEMICOLON*
  private static boolean opt_pl_statements_till_1_0_2(PsiBuilder builder$, int level$) {
    // Semicolons after each statement in the body, with the same position guard as
    // opt_pl_statements_till_0.
    if (!recursion_guard_(builder$, level$, "opt_pl_statements_till_1_0_2")) return false;
    while (true) {
      int pos = current_position_(builder$);
      if (!consumeToken(builder$, MSSQL_SEMICOLON)) break;
      if (!empty_element_parsed_guard_(builder$, "opt_pl_statements_till_1_0_2", pos)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // OR ALTER
  static boolean or_alter(PsiBuilder builder$, int level$) {
    // OR must be next, and ALTER must follow it. consumeTokens with pin 0 does not undo a lone OR,
    // so the plain marker rolls it back.
    if (!recursion_guard_(builder$, level$, "or_alter")) return false;
    if (!nextTokenIs(builder$, MSSQL_OR)) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeTokens(builder$, 0, MSSQL_OR, MSSQL_ALTER);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  /* ********************************************************** */
  // returns_clause function_with_options_clause? ordinary_function_tail_body
  static boolean ordinary_function_tail(PsiBuilder builder$, int level$) {
    // Pinned after returns_clause, so once RETURNS and its type are read, a missing or broken body
    // is reported with this tail kept. When create_function_statement_3 reaches this point, the
    // query-returning form has already failed and been rolled back.
    if (!recursion_guard_(builder$, level$, "ordinary_function_tail")) return false;
    if (!nextTokenIs(builder$, MSSQL_RETURNS)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_);
    result$ = returns_clause(builder$, level$ + 1);
    pinned$ = result$;
    result$ = result$ && report_error_(builder$, ordinary_function_tail_1(builder$, level$ + 1));
    result$ = pinned$ && ordinary_function_tail_2(builder$, level$ + 1) && result$;
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // function_with_options_clause?
  private static boolean ordinary_function_tail_1(PsiBuilder builder$, int level$) {
    // Optional WITH options between the return type and the body; the method always returns true.
    if (!recursion_guard_(builder$, level$, "ordinary_function_tail_1")) return false;
    function_with_options_clause(builder$, level$ + 1);
    return true;
  }

  // external_order_clause AS? external_method_clause | AS? (external_method_clause | !DECLARE pl_statement)
  private static boolean ordinary_function_tail_2(PsiBuilder builder$, int level$) {
    // Tries the ORDER ... EXTERNAL NAME shape first. If any part of it fails, the plain marker
    // undoes it all before the second shape is tried from the same position.
    if (!recursion_guard_(builder$, level$, "ordinary_function_tail_2")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = ordinary_function_tail_2_0(builder$, level$ + 1);
    if (!result$) result$ = ordinary_function_tail_2_1(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // external_order_clause AS? external_method_clause
  private static boolean ordinary_function_tail_2_0(PsiBuilder builder$, int level$) {
    // Example: ORDER (col) AS EXTERNAL NAME asm.cls.meth. Although external_order_clause pins on
    // ORDER, this plain section still rolls back when the EXTERNAL NAME part is missing.
    if (!recursion_guard_(builder$, level$, "ordinary_function_tail_2_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = external_order_clause(builder$, level$ + 1);
    result$ = result$ && ordinary_function_tail_2_0_1(builder$, level$ + 1);
    result$ = result$ && external_method_clause(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // AS?
  private static boolean ordinary_function_tail_2_0_1(PsiBuilder builder$, int level$) {
    // AS before EXTERNAL NAME is optional.
    if (!recursion_guard_(builder$, level$, "ordinary_function_tail_2_0_1")) return false;
    consumeToken(builder$, MSSQL_AS);
    return true;
  }

  // AS? (external_method_clause | !DECLARE pl_statement)
  private static boolean ordinary_function_tail_2_1(PsiBuilder builder$, int level$) {
    // Example: AS BEGIN RETURN @x + 1 END, where the BEGIN block is the one statement that forms
    // the body.
    if (!recursion_guard_(builder$, level$, "ordinary_function_tail_2_1")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = ordinary_function_tail_2_1_0(builder$, level$ + 1);
    result$ = result$ && ordinary_function_tail_2_1_1(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // AS?
  private static boolean ordinary_function_tail_2_1_0(PsiBuilder builder$, int level$) {
    // A leading AS is optional, so the body can start directly with EXTERNAL or a statement.
    if (!recursion_guard_(builder$, level$, "ordinary_function_tail_2_1_0")) return false;
    consumeToken(builder$, MSSQL_AS);
    return true;
  }

  // external_method_clause | !DECLARE pl_statement
  private static boolean ordinary_function_tail_2_1_1(PsiBuilder builder$, int level$) {
    // EXTERNAL NAME is tried first. It fails fast on any other token, and then a single statement
    // is read.
    if (!recursion_guard_(builder$, level$, "ordinary_function_tail_2_1_1")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = external_method_clause(builder$, level$ + 1);
    if (!result$) result$ = ordinary_function_tail_2_1_1_1(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // !DECLARE pl_statement
  private static boolean ordinary_function_tail_2_1_1_1(PsiBuilder builder$, int level$) {
    // A body that starts with DECLARE is refused before pl_statement runs.
    if (!recursion_guard_(builder$, level$, "ordinary_function_tail_2_1_1_1")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = ordinary_function_tail_2_1_1_1_0(builder$, level$ + 1);
    result$ = result$ && pl_statement(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // !DECLARE
  private static boolean ordinary_function_tail_2_1_1_1_0(PsiBuilder builder$, int level$) {
    // A _NOT_ lookahead: DECLARE is consumed only to test for it and is rolled back.
    if (!recursion_guard_(builder$, level$, "ordinary_function_tail_2_1_1_1_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _NOT_);
    result$ = !consumeToken(builder$, MSSQL_DECLARE);
    exit_section_(builder$, level$, marker$, result$, false, null);
    return result$;
  }

  /* ********************************************************** */
  // (OUTPUT | OUT)?
  static boolean output_out_opt(PsiBuilder builder$, int level$) {
    // OUTPUT or OUT after a procedure parameter. It is optional, so the method always returns
    // true.
    if (!recursion_guard_(builder$, level$, "output_out_opt")) return false;
    output_out_opt_0(builder$, level$ + 1);
    return true;
  }

  // OUTPUT | OUT
  private static boolean output_out_opt_0(PsiBuilder builder$, int level$) {
    // Two single-token tries with no marker, since a mismatch consumes nothing.
    if (!recursion_guard_(builder$, level$, "output_out_opt_0")) return false;
    boolean result$;
    result$ = consumeToken(builder$, MSSQL_OUTPUT);
    if (!result$) result$ = consumeToken(builder$, MSSQL_OUT);
    return result$;
  }

  /* ********************************************************** */
  // statement
  static boolean pl_statement(PsiBuilder builder$, int level$) {
    // Delegates to MsGeneratedParser.statement with no guard or marker of its own, so success and
    // rollback are decided entirely by that rule.
    return MsGeneratedParser.statement(builder$, level$ + 1);
  }

  /* ********************************************************** */
  // <<opt_pl_statements_till (end_terminator | GO)>>
  static boolean pl_statement_list_e(PsiBuilder builder$, int level$) {
    // Stops in front of END (but not END CONVERSATION) or GO. BEGIN blocks and the TRY and CATCH
    // bodies in this class use it.
    return opt_pl_statements_till(builder$, level$ + 1, MsPlParsing::pl_statement_list_e_0_0);
  }

  /* ********************************************************** */
  // end_terminator | GO
  private static boolean pl_statement_list_e_0_0(PsiBuilder builder$, int level$) {
    // opt_pl_statements_till wraps this test in a negation, so END or GO is only peeked at, never
    // kept.
    if (!recursion_guard_(builder$, level$, "pl_statement_list_e_0_0")) return false;
    boolean result$;
    result$ = end_terminator(builder$, level$ + 1);
    if (!result$) result$ = consumeToken(builder$, MSSQL_GO);
    return result$;
  }

  /* ********************************************************** */
  // <<opt_pl_statements_till (end_terminator | ELSE | GO)>>
  static boolean pl_statement_list_go(PsiBuilder builder$, int level$) {
    // The same list with ELSE as an extra stop point. Within this class it forms procedure bodies
    // that are not EXTERNAL NAME. Example: CREATE PROC p AS SELECT 1 GO stops in front of GO.
    return opt_pl_statements_till(builder$, level$ + 1, MsPlParsing::pl_statement_list_go_0_0);
  }

  /* ********************************************************** */
  // end_terminator | ELSE | GO
  private static boolean pl_statement_list_go_0_0(PsiBuilder builder$, int level$) {
    // Checked in order: END that is not END CONVERSATION, then ELSE, then GO. The caller's
    // negation rolls back whichever one matched.
    if (!recursion_guard_(builder$, level$, "pl_statement_list_go_0_0")) return false;
    boolean result$;
    result$ = end_terminator(builder$, level$ + 1);
    if (!result$) result$ = consumeToken(builder$, MSSQL_ELSE);
    if (!result$) result$ = consumeToken(builder$, MSSQL_GO);
    return result$;
  }

  /* ********************************************************** */
  // pl_statement SEMICOLON*
  static boolean pl_statement_with_separator(PsiBuilder builder$, int level$) {
    // One statement, then any number of semicolons. The THEN, ELSE and WHILE bodies use it, so
    // each holds exactly one statement. Example: in IF @a = 1 SELECT 1; SELECT 2, only SELECT 1
    // and its semicolon belong to the then-branch.
    if (!recursion_guard_(builder$, level$, "pl_statement_with_separator")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = pl_statement(builder$, level$ + 1);
    result$ = result$ && pl_statement_with_separator_1(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // SEMICOLON*
  private static boolean pl_statement_with_separator_1(PsiBuilder builder$, int level$) {
    // Consumes trailing semicolons until none is left. The guard stops an iteration that ends
    // where it began.
    if (!recursion_guard_(builder$, level$, "pl_statement_with_separator_1")) return false;
    while (true) {
      int pos = current_position_(builder$);
      if (!consumeToken(builder$, MSSQL_SEMICOLON)) break;
      if (!empty_element_parsed_guard_(builder$, "pl_statement_with_separator_1", pos)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // exec_procedure_tail
  public static boolean procedure_call_statement(PsiBuilder builder$, int level$) {
    // Wraps MsDdlParsing.exec_procedure_tail in an MSSQL_PROCEDURE_CALL_STATEMENT node. There is
    // no pin, so a failed tail leaves nothing behind; the frame name is shown in error messages.
    if (!recursion_guard_(builder$, level$, "procedure_call_statement")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_PROCEDURE_CALL_STATEMENT, "<procedure call statement>");
    result$ = MsDdlParsing.exec_procedure_tail(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, false, null);
    return result$;
  }

  /* ********************************************************** */
  // (EXECUTE | EXEC)  AS ((CALLER | SELF | OWNER) | STRING)
  public static boolean procedure_execute_as_clause(PsiBuilder builder$, int level$) {
    // This nextTokenIs overload checks both keywords in one test and uses the frame name when
    // neither is next. The rule is pinned on EXEC or EXECUTE, so EXEC without AS still returns
    // true, with an error.
    if (!recursion_guard_(builder$, level$, "procedure_execute_as_clause")) return false;
    if (!nextTokenIs(builder$, "<procedure execute as clause>", MSSQL_EXEC, MSSQL_EXECUTE)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_PROCEDURE_EXECUTE_AS_CLAUSE, "<procedure execute as clause>");
    result$ = procedure_execute_as_clause_0(builder$, level$ + 1);
    pinned$ = result$;
    result$ = result$ && report_error_(builder$, consumeToken(builder$, MSSQL_AS));
    result$ = pinned$ && procedure_execute_as_clause_2(builder$, level$ + 1) && result$;
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // EXECUTE | EXEC
  private static boolean procedure_execute_as_clause_0(PsiBuilder builder$, int level$) {
    // EXECUTE is tried before EXEC. Both are single tokens, so no marker is needed.
    if (!recursion_guard_(builder$, level$, "procedure_execute_as_clause_0")) return false;
    boolean result$;
    result$ = consumeToken(builder$, MSSQL_EXECUTE);
    if (!result$) result$ = consumeToken(builder$, MSSQL_EXEC);
    return result$;
  }

  // (CALLER | SELF | OWNER) | STRING
  private static boolean procedure_execute_as_clause_2(PsiBuilder builder$, int level$) {
    // The fixed principals are tried before a string, for example EXECUTE AS OWNER or EXECUTE AS
    // 'name'. A failure rolls back to just after AS.
    if (!recursion_guard_(builder$, level$, "procedure_execute_as_clause_2")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_CALLER);
    if (!result$) result$ = consumeToken(builder$, MSSQL_SELF);
    if (!result$) result$ = consumeToken(builder$, MSSQL_OWNER);
    if (!result$) result$ = parseString(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  /* ********************************************************** */
  // ENCRYPTION | RECOMPILE | NATIVE_COMPILATION | SCHEMABINDING | procedure_execute_as_clause
  static boolean procedure_option(PsiBuilder builder$, int level$) {
    // Each option is one keyword except the last, which delegates to procedure_execute_as_clause.
    if (!recursion_guard_(builder$, level$, "procedure_option")) return false;
    boolean result$;
    result$ = consumeToken(builder$, MSSQL_ENCRYPTION);
    if (!result$) result$ = consumeToken(builder$, MSSQL_RECOMPILE);
    if (!result$) result$ = consumeToken(builder$, MSSQL_NATIVE_COMPILATION);
    if (!result$) result$ = consumeToken(builder$, MSSQL_SCHEMABINDING);
    if (!result$) result$ = procedure_execute_as_clause(builder$, level$ + 1);
    return result$;
  }

  /* ********************************************************** */
  // id (AS)? type_element VARYING? ('=' value_expression)? output_out_opt READONLY?
  public static boolean procedure_parameter_definition(PsiBuilder builder$, int level$) {
    // Not pinned, and everything after the type is optional, so the result depends only on the
    // identifier and type_element. Examples: @cur CURSOR VARYING OUTPUT and @n INT = 0 OUT. The
    // parts are read in a fixed order: type, VARYING, default, OUTPUT/OUT, READONLY.
    if (!recursion_guard_(builder$, level$, "procedure_parameter_definition")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_PARAMETER_DEFINITION, "<procedure parameter definition>");
    result$ = parseIdentifier(builder$, level$ + 1);
    result$ = result$ && procedure_parameter_definition_1(builder$, level$ + 1);
    result$ = result$ && MsDdlParsing.type_element(builder$, level$ + 1);
    result$ = result$ && procedure_parameter_definition_3(builder$, level$ + 1);
    result$ = result$ && procedure_parameter_definition_4(builder$, level$ + 1);
    result$ = result$ && output_out_opt(builder$, level$ + 1);
    result$ = result$ && procedure_parameter_definition_6(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, false, null);
    return result$;
  }

  // (AS)?
  private static boolean procedure_parameter_definition_1(PsiBuilder builder$, int level$) {
    // AS between the name and the type is optional.
    if (!recursion_guard_(builder$, level$, "procedure_parameter_definition_1")) return false;
    consumeToken(builder$, MSSQL_AS);
    return true;
  }

  // (VARYING)? 
  private static boolean procedure_parameter_definition_3(PsiBuilder builder$, int level$) {
    // VARYING is optional.
    if (!recursion_guard_(builder$, level$, "procedure_parameter_definition_3")) return false;
    consumeToken(builder$, MSSQL_VARYING);
    return true;
  }

  // ('=' value_expression)?
  private static boolean procedure_parameter_definition_4(PsiBuilder builder$, int level$) {
    // An optional default: the result is ignored.
    if (!recursion_guard_(builder$, level$, "procedure_parameter_definition_4")) return false;
    procedure_parameter_definition_4_0(builder$, level$ + 1);
    return true;
  }

  // '=' value_expression
  private static boolean procedure_parameter_definition_4_0(PsiBuilder builder$, int level$) {
    // '=' is kept only when value_expression also matches.
    if (!recursion_guard_(builder$, level$, "procedure_parameter_definition_4_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_OP_EQ);
    result$ = result$ && MsExpressionParsing.value_expression(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // READONLY?
  private static boolean procedure_parameter_definition_6(PsiBuilder builder$, int level$) {
    // READONLY is optional and comes last.
    if (!recursion_guard_(builder$, level$, "procedure_parameter_definition_6")) return false;
    consumeToken(builder$, MSSQL_READONLY);
    return true;
  }

  /* ********************************************************** */
  // <<p_opt_list procedure_parameter_definition>> | !(AS | FOR | WITH) <<comma_list procedure_parameter_definition>>?
  public static boolean procedure_parameter_list(PsiBuilder builder$, int level$) {
    // The parenthesised form is tried first through p_opt_list; otherwise the bare form is used.
    // Examples: CREATE PROC p @a INT, @b INT = 1 OUTPUT AS ... takes the bare form, and CREATE
    // PROC p AS ... fails both forms and produces no list node.
    if (!recursion_guard_(builder$, level$, "procedure_parameter_list")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_PARAMETER_LIST, "<procedure parameter list>");
    result$ = MsGeneratedParser.p_opt_list(builder$, level$ + 1, MsPlParsing::procedure_parameter_definition);
    if (!result$) result$ = procedure_parameter_list_1(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, false, null);
    return result$;
  }

  // !(AS | FOR | WITH) <<comma_list procedure_parameter_definition>>?
  private static boolean procedure_parameter_list_1(PsiBuilder builder$, int level$) {
    // Pinned right after the negative lookahead, and the comma list is optional. This returns true
    // whenever the next token is not AS, FOR or WITH, even if no parameter follows.
    if (!recursion_guard_(builder$, level$, "procedure_parameter_list_1")) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_);
    result$ = procedure_parameter_list_1_0(builder$, level$ + 1);
    pinned$ = result$;
    result$ = result$ && procedure_parameter_list_1_1(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // !(AS | FOR | WITH)
  private static boolean procedure_parameter_list_1_0(PsiBuilder builder$, int level$) {
    // A lookahead only: AS, FOR or WITH is consumed inside a _NOT_ section and rolled back.
    if (!recursion_guard_(builder$, level$, "procedure_parameter_list_1_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _NOT_);
    result$ = !procedure_parameter_list_1_0_0(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, false, null);
    return result$;
  }

  // AS | FOR | WITH
  private static boolean procedure_parameter_list_1_0_0(PsiBuilder builder$, int level$) {
    // A mismatch consumes nothing, so the three tries need no marker.
    if (!recursion_guard_(builder$, level$, "procedure_parameter_list_1_0_0")) return false;
    boolean result$;
    result$ = consumeToken(builder$, MSSQL_AS);
    if (!result$) result$ = consumeToken(builder$, MSSQL_FOR);
    if (!result$) result$ = consumeToken(builder$, MSSQL_WITH);
    return result$;
  }

  // <<comma_list procedure_parameter_definition>>?
  private static boolean procedure_parameter_list_1_1(PsiBuilder builder$, int level$) {
    // The comma list is optional, so its result is ignored.
    if (!recursion_guard_(builder$, level$, "procedure_parameter_list_1_1")) return false;
    MsGeneratedParser.comma_list(builder$, level$ + 1, MsPlParsing::procedure_parameter_definition);
    return true;
  }

  /* ********************************************************** */
  // WITH <<comma_list procedure_option>>
  public static boolean procedure_with_options_clause(PsiBuilder builder$, int level$) {
    // Pinned on WITH, so a bad option list still yields an MSSQL_PROCEDURE_WITH_OPTIONS_CLAUSE
    // node, with an error.
    if (!recursion_guard_(builder$, level$, "procedure_with_options_clause")) return false;
    if (!nextTokenIs(builder$, MSSQL_WITH)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_PROCEDURE_WITH_OPTIONS_CLAUSE, null);
    result$ = consumeToken(builder$, MSSQL_WITH);
    pinned$ = result$;
    result$ = result$ && MsGeneratedParser.comma_list(builder$, level$ + 1, MsPlParsing::procedure_option);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  /* ********************************************************** */
  // LOG | NOWAIT | SETERROR
  public static boolean raise_option(PsiBuilder builder$, int level$) {
    // Each option becomes its own MSSQL_RAISE_OPTION node. The frame has no pin, so a non-option
    // token creates no node.
    if (!recursion_guard_(builder$, level$, "raise_option")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_RAISE_OPTION, "<raise option>");
    result$ = consumeToken(builder$, MSSQL_LOG);
    if (!result$) result$ = consumeToken(builder$, MSSQL_NOWAIT);
    if (!result$) result$ = consumeToken(builder$, MSSQL_SETERROR);
    exit_section_(builder$, level$, marker$, result$, false, null);
    return result$;
  }

  /* ********************************************************** */
  // RAISERROR raise_arguments
  public static boolean raise_statement(PsiBuilder builder$, int level$) {
    // Pinned on RAISERROR, so arguments that match neither form keep the MSSQL_RAISE_STATEMENT
    // node and report an error.
    if (!recursion_guard_(builder$, level$, "raise_statement")) return false;
    if (!nextTokenIs(builder$, MSSQL_RAISERROR)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_RAISE_STATEMENT, null);
    result$ = consumeToken(builder$, MSSQL_RAISERROR);
    pinned$ = result$;
    result$ = result$ && raise_statement_1(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // '(' value_expression ',' D_NUMBER ',' D_NUMBER (',' value_expression)* ')' raise_with_options_clause? | D_NUMBER STRING
  private static boolean raise_statement_1(PsiBuilder builder$, int level$) {
    // Example of the first form: RAISERROR('msg', 16, 1, @x) WITH NOWAIT. Example of the second:
    // RAISERROR 50001 'text'. The parenthesised form is tried first and is fully undone before the
    // second form starts.
    if (!recursion_guard_(builder$, level$, "raise_statement_1")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = raise_statement_1_0(builder$, level$ + 1);
    if (!result$) result$ = raise_statement_1_1(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // '(' value_expression ',' D_NUMBER ',' D_NUMBER (',' value_expression)* ')' raise_with_options_clause?
  private static boolean raise_statement_1_0(PsiBuilder builder$, int level$) {
    // The message is any expression. The next two arguments must satisfy parseNumber, and
    // p_inner_list_opt_tail reads any further comma-and-expression arguments before ')'. Each step
    // needs the one before it, and a failure rolls back to before '('.
    if (!recursion_guard_(builder$, level$, "raise_statement_1_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_LEFT_PAREN);
    result$ = result$ && MsExpressionParsing.value_expression(builder$, level$ + 1);
    result$ = result$ && consumeToken(builder$, MSSQL_COMMA);
    result$ = result$ && parseNumber(builder$, level$ + 1);
    result$ = result$ && consumeToken(builder$, MSSQL_COMMA);
    result$ = result$ && parseNumber(builder$, level$ + 1);
    result$ = result$ && MsGeneratedParser.p_inner_list_opt_tail(builder$, level$ + 1, MsExpressionParsing::value_expression);
    result$ = result$ && consumeToken(builder$, MSSQL_RIGHT_PAREN);
    result$ = result$ && raise_statement_1_0_8(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // raise_with_options_clause?
  private static boolean raise_statement_1_0_8(PsiBuilder builder$, int level$) {
    // The WITH options after ')' are optional.
    if (!recursion_guard_(builder$, level$, "raise_statement_1_0_8")) return false;
    raise_with_options_clause(builder$, level$ + 1);
    return true;
  }

  // D_NUMBER STRING
  private static boolean raise_statement_1_1(PsiBuilder builder$, int level$) {
    // A number then a string; both must match, or raise_statement_1 fails.
    if (!recursion_guard_(builder$, level$, "raise_statement_1_1")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = parseNumber(builder$, level$ + 1);
    result$ = result$ && parseString(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  /* ********************************************************** */
  // WITH <<comma_list raise_option>>
  static boolean raise_with_options_clause(PsiBuilder builder$, int level$) {
    // Pinned on WITH, so a WITH with no valid option still consumes WITH and reports an error.
    if (!recursion_guard_(builder$, level$, "raise_with_options_clause")) return false;
    if (!nextTokenIs(builder$, MSSQL_WITH)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_);
    result$ = consumeToken(builder$, MSSQL_WITH);
    pinned$ = result$;
    result$ = result$ && MsGeneratedParser.comma_list(builder$, level$ + 1, MsPlParsing::raise_option);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  /* ********************************************************** */
  // RETURN (!statement_recover_prefix value_expression)? 
  public static boolean return_statement(PsiBuilder builder$, int level$) {
    // Pinned on RETURN, so a bare RETURN is a complete MSSQL_RETURN_STATEMENT node.
    if (!recursion_guard_(builder$, level$, "return_statement")) return false;
    if (!nextTokenIs(builder$, MSSQL_RETURN)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_RETURN_STATEMENT, null);
    result$ = consumeToken(builder$, MSSQL_RETURN);
    pinned$ = result$;
    result$ = result$ && return_statement_1(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // (!statement_recover_prefix value_expression)? 
  private static boolean return_statement_1(PsiBuilder builder$, int level$) {
    // An optional value: the result is ignored. When the next tokens match
    // statement_recover_prefix, no value is read and those tokens remain for the following
    // statement.
    if (!recursion_guard_(builder$, level$, "return_statement_1")) return false;
    return_statement_1_0(builder$, level$ + 1);
    return true;
  }

  // !statement_recover_prefix value_expression
  private static boolean return_statement_1_0(PsiBuilder builder$, int level$) {
    // The lookahead runs first. value_expression is tried only when the next tokens do not look
    // like a new statement.
    if (!recursion_guard_(builder$, level$, "return_statement_1_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = return_statement_1_0_0(builder$, level$ + 1);
    result$ = result$ && MsExpressionParsing.value_expression(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // !statement_recover_prefix
  private static boolean return_statement_1_0_0(PsiBuilder builder$, int level$) {
    // The _NOT_ section rolls back whatever statement_recover_prefix consumed.
    if (!recursion_guard_(builder$, level$, "return_statement_1_0_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _NOT_);
    result$ = !MsGeneratedParser.statement_recover_prefix(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, false, null);
    return result$;
  }

  /* ********************************************************** */
  // RETURNS  (returns_table_definition | type_element)
  public static boolean returns_clause(PsiBuilder builder$, int level$) {
    // Pinned on RETURNS, so a missing type keeps the MSSQL_RETURNS_CLAUSE node, with an error.
    if (!recursion_guard_(builder$, level$, "returns_clause")) return false;
    if (!nextTokenIs(builder$, MSSQL_RETURNS)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_RETURNS_CLAUSE, null);
    result$ = consumeToken(builder$, MSSQL_RETURNS);
    pinned$ = result$;
    result$ = result$ && returns_clause_1(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // returns_table_definition | type_element
  private static boolean returns_clause_1(PsiBuilder builder$, int level$) {
    // The named table form is tried first. It rolls back before its pin unless TABLE follows the
    // name, so RETURNS INT reaches type_element unchanged.
    if (!recursion_guard_(builder$, level$, "returns_clause_1")) return false;
    boolean result$;
    result$ = returns_table_definition(builder$, level$ + 1);
    if (!result$) result$ = MsDdlParsing.type_element(builder$, level$ + 1);
    return result$;
  }

  /* ********************************************************** */
  // ref_sql_table &TABLE type_element
  static boolean returns_table_definition(PsiBuilder builder$, int level$) {
    // Example: RETURNS @t TABLE (id INT). TABLE is peeked at, not consumed, so type_element parses
    // it. The pin comes only after the peek, so the reference is given back when TABLE does not
    // follow.
    if (!recursion_guard_(builder$, level$, "returns_table_definition")) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_);
    result$ = parseReference(builder$, level$ + 1, SQL_TABLE_REFERENCE);
    result$ = result$ && returns_table_definition_1(builder$, level$ + 1);
    pinned$ = result$;
    result$ = result$ && MsDdlParsing.type_element(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // &TABLE
  private static boolean returns_table_definition_1(PsiBuilder builder$, int level$) {
    // An _AND_ lookahead on TABLE; the token is rolled back.
    if (!recursion_guard_(builder$, level$, "returns_table_definition_1")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _AND_);
    result$ = consumeToken(builder$, MSSQL_TABLE);
    exit_section_(builder$, level$, marker$, result$, false, null);
    return result$;
  }

  /* ********************************************************** */
  // TABLE function_with_options_clause? (AS)? RETURN ('(' any_query_expression ')' | any_query_expression)
  public static boolean returns_table_type(PsiBuilder builder$, int level$) {
    // RETURN is what sets the pin. TABLE without a later RETURN rolls back completely, which makes
    // create_function_as_select_tail fail as a whole. The node type is
    // MSSQL_EXPRESSION_BASED_TYPE_ELEMENT.
    if (!recursion_guard_(builder$, level$, "returns_table_type")) return false;
    if (!nextTokenIs(builder$, MSSQL_TABLE)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_EXPRESSION_BASED_TYPE_ELEMENT, null);
    result$ = consumeToken(builder$, MSSQL_TABLE);
    result$ = result$ && returns_table_type_1(builder$, level$ + 1);
    result$ = result$ && returns_table_type_2(builder$, level$ + 1);
    result$ = result$ && consumeToken(builder$, MSSQL_RETURN);
    pinned$ = result$;
    result$ = result$ && returns_table_type_4(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // function_with_options_clause?
  private static boolean returns_table_type_1(PsiBuilder builder$, int level$) {
    // Optional WITH options between TABLE and AS; the method always returns true.
    if (!recursion_guard_(builder$, level$, "returns_table_type_1")) return false;
    function_with_options_clause(builder$, level$ + 1);
    return true;
  }

  // (AS)?
  private static boolean returns_table_type_2(PsiBuilder builder$, int level$) {
    // AS before RETURN is optional.
    if (!recursion_guard_(builder$, level$, "returns_table_type_2")) return false;
    consumeToken(builder$, MSSQL_AS);
    return true;
  }

  // '(' any_query_expression ')' | any_query_expression
  private static boolean returns_table_type_4(PsiBuilder builder$, int level$) {
    // The parenthesised query is tried first. If it fails, the marker returns to '(' and
    // any_query_expression gets the same input.
    if (!recursion_guard_(builder$, level$, "returns_table_type_4")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = returns_table_type_4_0(builder$, level$ + 1);
    if (!result$) result$ = MsDmlParsing.any_query_expression(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // '(' any_query_expression ')'
  private static boolean returns_table_type_4_0(PsiBuilder builder$, int level$) {
    // '(', the query and ')' must all match, or the group rolls back.
    if (!recursion_guard_(builder$, level$, "returns_table_type_4_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_LEFT_PAREN);
    result$ = result$ && MsDmlParsing.any_query_expression(builder$, level$ + 1);
    result$ = result$ && consumeToken(builder$, MSSQL_RIGHT_PAREN);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  /* ********************************************************** */
  // ref_sql_cursor CURSOR
  public static boolean short_cursor_definition(PsiBuilder builder$, int level$) {
    // A cursor name directly followed by CURSOR, as one item of a DECLARE comma list. It is typed
    // MSSQL_CURSOR_DEFINITION, like the full form, and has no pin.
    if (!recursion_guard_(builder$, level$, "short_cursor_definition")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_CURSOR_DEFINITION, "<short cursor definition>");
    result$ = parseReference(builder$, level$ + 1, SQL_CURSOR_REFERENCE);
    result$ = result$ && consumeToken(builder$, MSSQL_CURSOR);
    exit_section_(builder$, level$, marker$, result$, false, null);
    return result$;
  }

  /* ********************************************************** */
  // SQLSTATE VALUE?   STRING
  static boolean sqlstate_clause(PsiBuilder builder$, int level$) {
    // Pinned on SQLSTATE, so a missing string is reported and the clause is kept.
    if (!recursion_guard_(builder$, level$, "sqlstate_clause")) return false;
    if (!nextTokenIs(builder$, MSSQL_SQLSTATE)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_);
    result$ = consumeToken(builder$, MSSQL_SQLSTATE);
    pinned$ = result$;
    result$ = result$ && report_error_(builder$, sqlstate_clause_1(builder$, level$ + 1));
    result$ = pinned$ && parseString(builder$, level$ + 1) && result$;
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // VALUE?
  private static boolean sqlstate_clause_1(PsiBuilder builder$, int level$) {
    // VALUE is optional; the method always returns true.
    if (!recursion_guard_(builder$, level$, "sqlstate_clause_1")) return false;
    consumeToken(builder$, MSSQL_VALUE);
    return true;
  }

  /* ********************************************************** */
  // pl_statement_with_separator
  public static boolean then_clause(PsiBuilder builder$, int level$) {
    // Wraps the single then-statement in an MSSQL_THEN_CLAUSE node. There is no pin, so if no
    // statement parses, no node is created and if_statement reports the gap through report_error_.
    if (!recursion_guard_(builder$, level$, "then_clause")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_THEN_CLAUSE, "<then clause>");
    result$ = pl_statement_with_separator(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, false, null);
    return result$;
  }

  /* ********************************************************** */
  // THROW (value_expression ',' value_expression ',' value_expression)?
  public static boolean throw_statement(PsiBuilder builder$, int level$) {
    // Pinned on THROW. Because the arguments are optional, THROW alone is a complete
    // MSSQL_THROW_STATEMENT node.
    if (!recursion_guard_(builder$, level$, "throw_statement")) return false;
    if (!nextTokenIs(builder$, MSSQL_THROW)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_THROW_STATEMENT, null);
    result$ = consumeToken(builder$, MSSQL_THROW);
    pinned$ = result$;
    result$ = result$ && throw_statement_1(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // (value_expression ',' value_expression ',' value_expression)?
  private static boolean throw_statement_1(PsiBuilder builder$, int level$) {
    // An optional group: the result is ignored and true is returned.
    if (!recursion_guard_(builder$, level$, "throw_statement_1")) return false;
    throw_statement_1_0(builder$, level$ + 1);
    return true;
  }

  // value_expression ',' value_expression ',' value_expression
  private static boolean throw_statement_1_0(PsiBuilder builder$, int level$) {
    // All three expressions and both commas must match. Otherwise the group is undone and THROW
    // stands alone.
    if (!recursion_guard_(builder$, level$, "throw_statement_1_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = MsExpressionParsing.value_expression(builder$, level$ + 1);
    result$ = result$ && consumeToken(builder$, MSSQL_COMMA);
    result$ = result$ && MsExpressionParsing.value_expression(builder$, level$ + 1);
    result$ = result$ && consumeToken(builder$, MSSQL_COMMA);
    result$ = result$ && MsExpressionParsing.value_expression(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  /* ********************************************************** */
  // (BEGIN TRY pl_statement_list_e END TRY catch_clause)
  public static boolean try_catch_statement(PsiBuilder builder$, int level$) {
    // consumeTokens gets pin 2 over two tokens, so the pin is never reached inside the pair: both
    // BEGIN and TRY must match. A plain BEGIN fails here, its BEGIN is rolled back, and it is left
    // for block_statement. The rule is pinned from then on.
    if (!recursion_guard_(builder$, level$, "try_catch_statement")) return false;
    if (!nextTokenIs(builder$, MSSQL_BEGIN)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_TRY_CATCH_STATEMENT, null);
    result$ = consumeTokens(builder$, 2, MSSQL_BEGIN, MSSQL_TRY);
    pinned$ = result$;
    result$ = result$ && report_error_(builder$, pl_statement_list_e(builder$, level$ + 1));
    result$ = pinned$ && try_catch_statement_3(builder$, level$ + 1) && result$;
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // END TRY catch_clause
  private static boolean try_catch_statement_3(PsiBuilder builder$, int level$) {
    // Pin 1 commits after END. catch_clause must then follow, because a try block without its
    // catch is reported as an error.
    if (!recursion_guard_(builder$, level$, "try_catch_statement_3")) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_);
    result$ = consumeTokens(builder$, 1, MSSQL_END, MSSQL_TRY);
    pinned$ = result$;
    result$ = result$ && catch_clause(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  /* ********************************************************** */
  // id (AS)? type_element ('=' value_expression)? 
  public static boolean variable_definition(PsiBuilder builder$, int level$) {
    // Example: @n AS INT = 5. Not pinned, so a failure in the name or type rolls the item back.
    // The frame uses _COLLAPSE_ with MSSQL_VARIABLE_DEFINITION, the same type as
    // local_table_definition.
    if (!recursion_guard_(builder$, level$, "variable_definition")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$, level$, _COLLAPSE_, MSSQL_VARIABLE_DEFINITION, "<variable definition>");
    result$ = parseIdentifier(builder$, level$ + 1);
    result$ = result$ && variable_definition_1(builder$, level$ + 1);
    result$ = result$ && MsDdlParsing.type_element(builder$, level$ + 1);
    result$ = result$ && variable_definition_3(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, false, null);
    return result$;
  }

  // (AS)?
  private static boolean variable_definition_1(PsiBuilder builder$, int level$) {
    // AS between the name and the type is optional.
    if (!recursion_guard_(builder$, level$, "variable_definition_1")) return false;
    consumeToken(builder$, MSSQL_AS);
    return true;
  }

  // ('=' value_expression)?
  private static boolean variable_definition_3(PsiBuilder builder$, int level$) {
    // An optional initial value: the result is ignored.
    if (!recursion_guard_(builder$, level$, "variable_definition_3")) return false;
    variable_definition_3_0(builder$, level$ + 1);
    return true;
  }

  // '=' value_expression
  private static boolean variable_definition_3_0(PsiBuilder builder$, int level$) {
    // '=' is kept only when value_expression also matches.
    if (!recursion_guard_(builder$, level$, "variable_definition_3_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_OP_EQ);
    result$ = result$ && MsExpressionParsing.value_expression(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  /* ********************************************************** */
  // WAITFOR ( (DELAY STRING) | (TIME STRING) | (('(' (receive_statement | get_conversation_group_statement) ')')? (',' TIMEOUT D_NUMBER)?) )
  public static boolean waitfor_statement(PsiBuilder builder$, int level$) {
    // Pinned on WAITFOR. Examples: WAITFOR DELAY '00:00:05' and WAITFOR (RECEIVE ...), TIMEOUT
    // 1000.
    if (!recursion_guard_(builder$, level$, "waitfor_statement")) return false;
    if (!nextTokenIs(builder$, MSSQL_WAITFOR)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_WAITFOR_STATEMENT, null);
    result$ = consumeToken(builder$, MSSQL_WAITFOR);
    pinned$ = result$;
    result$ = result$ && waitfor_statement_1(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }

  // (DELAY STRING) | (TIME STRING) | (('(' (receive_statement | get_conversation_group_statement) ')')? (',' TIMEOUT D_NUMBER)?)
  private static boolean waitfor_statement_1(PsiBuilder builder$, int level$) {
    // The last alternative has only optional parts, so it always succeeds and this method never
    // returns false. WAITFOR followed by nothing it recognises is therefore accepted, with the
    // following tokens left unconsumed.
    if (!recursion_guard_(builder$, level$, "waitfor_statement_1")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = waitfor_statement_1_0(builder$, level$ + 1);
    if (!result$) result$ = waitfor_statement_1_1(builder$, level$ + 1);
    if (!result$) result$ = waitfor_statement_1_2(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // DELAY STRING
  private static boolean waitfor_statement_1_0(PsiBuilder builder$, int level$) {
    // DELAY is kept only when parseString matches right after it.
    if (!recursion_guard_(builder$, level$, "waitfor_statement_1_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_DELAY);
    result$ = result$ && parseString(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // TIME STRING
  private static boolean waitfor_statement_1_1(PsiBuilder builder$, int level$) {
    // TIME is kept only when parseString matches right after it.
    if (!recursion_guard_(builder$, level$, "waitfor_statement_1_1")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_TIME);
    result$ = result$ && parseString(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // ('(' (receive_statement | get_conversation_group_statement) ')')? (',' TIMEOUT D_NUMBER)?
  private static boolean waitfor_statement_1_2(PsiBuilder builder$, int level$) {
    // Both parts are optional, so this alternative succeeds even when it consumes no tokens.
    if (!recursion_guard_(builder$, level$, "waitfor_statement_1_2")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = waitfor_statement_1_2_0(builder$, level$ + 1);
    result$ = result$ && waitfor_statement_1_2_1(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // ('(' (receive_statement | get_conversation_group_statement) ')')?
  private static boolean waitfor_statement_1_2_0(PsiBuilder builder$, int level$) {
    // The parenthesised statement is optional; the method always returns true.
    if (!recursion_guard_(builder$, level$, "waitfor_statement_1_2_0")) return false;
    waitfor_statement_1_2_0_0(builder$, level$ + 1);
    return true;
  }

  // '(' (receive_statement | get_conversation_group_statement) ')'
  private static boolean waitfor_statement_1_2_0_0(PsiBuilder builder$, int level$) {
    // '(', the inner statement and ')' must all match, or the group rolls back to before '('.
    if (!recursion_guard_(builder$, level$, "waitfor_statement_1_2_0_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeToken(builder$, MSSQL_LEFT_PAREN);
    result$ = result$ && waitfor_statement_1_2_0_0_1(builder$, level$ + 1);
    result$ = result$ && consumeToken(builder$, MSSQL_RIGHT_PAREN);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  // receive_statement | get_conversation_group_statement
  private static boolean waitfor_statement_1_2_0_0_1(PsiBuilder builder$, int level$) {
    // The inner statement comes from MsOtherParsing: receive_statement is tried first, then
    // get_conversation_group_statement.
    if (!recursion_guard_(builder$, level$, "waitfor_statement_1_2_0_0_1")) return false;
    boolean result$;
    result$ = MsOtherParsing.receive_statement(builder$, level$ + 1);
    if (!result$) result$ = MsOtherParsing.get_conversation_group_statement(builder$, level$ + 1);
    return result$;
  }

  // (',' TIMEOUT D_NUMBER)?
  private static boolean waitfor_statement_1_2_1(PsiBuilder builder$, int level$) {
    // The TIMEOUT part is optional; the method always returns true.
    if (!recursion_guard_(builder$, level$, "waitfor_statement_1_2_1")) return false;
    waitfor_statement_1_2_1_0(builder$, level$ + 1);
    return true;
  }

  // ',' TIMEOUT D_NUMBER
  private static boolean waitfor_statement_1_2_1_0(PsiBuilder builder$, int level$) {
    // The comma and TIMEOUT must both match before parseNumber; a failure rolls back the comma
    // too.
    if (!recursion_guard_(builder$, level$, "waitfor_statement_1_2_1_0")) return false;
    boolean result$;
    Marker marker$ = enter_section_(builder$);
    result$ = consumeTokens(builder$, 0, MSSQL_COMMA, MSSQL_TIMEOUT);
    result$ = result$ && parseNumber(builder$, level$ + 1);
    exit_section_(builder$, marker$, null, result$);
    return result$;
  }

  /* ********************************************************** */
  // WHILE loop_condition pl_statement_with_separator
  public static boolean while_loop_statement(PsiBuilder builder$, int level$) {
    // Unlike if_statement, the pin is set only after loop_condition succeeds. A WHILE whose
    // condition does not parse therefore fails and rolls back as a whole. Once pinned, the body is
    // one statement with its trailing semicolons; a missing body is reported and the
    // MSSQL_WHILE_LOOP_STATEMENT node is kept.
    if (!recursion_guard_(builder$, level$, "while_loop_statement")) return false;
    if (!nextTokenIs(builder$, MSSQL_WHILE)) return false;
    boolean result$, pinned$;
    Marker marker$ = enter_section_(builder$, level$, _NONE_, MSSQL_WHILE_LOOP_STATEMENT, null);
    result$ = consumeToken(builder$, MSSQL_WHILE);
    result$ = result$ && loop_condition(builder$, level$ + 1);
    pinned$ = result$;
    result$ = result$ && pl_statement_with_separator(builder$, level$ + 1);
    exit_section_(builder$, level$, marker$, result$, pinned$, null);
    return result$ || pinned$;
  }
}
