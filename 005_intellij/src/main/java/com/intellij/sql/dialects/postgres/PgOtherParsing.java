package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlGeneratedParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgExpressionParsing.value_expression;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * PostgreSQL's other statements: transactions (BEGIN, START TRANSACTION, COMMIT, END, ROLLBACK, SAVEPOINT, RELEASE),
 * SET, SHOW and RESET, TRUNCATE, EXPLAIN, DO, PREPARE, EXECUTE and DEALLOCATE, and DECLARE ... CURSOR.
 */
public class PgOtherParsing {

  /* ********************************************************** */
  // other_statement ::= start_transaction | commit | rollback | savepoint | release | set | show | reset | truncate
  //                   | explain | do | prepare | execute | deallocate
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    IElementType t = b.getTokenType();
    if (t == PG_START) return words(b, l, PG_START_TRANSACTION_STATEMENT, PG_START, PG_TRANSACTION);
    if (t == PG_COMMIT) return words(b, l, PG_COMMIT_STATEMENT, PG_COMMIT);
    if (t == PG_END && !isPl(b, l)) return words(b, l, PG_END_STATEMENT, PG_END);
    if (t == PG_ROLLBACK) return rollback_statement(b, l + 1);
    if (t == PG_SAVEPOINT) return named(b, l, PG_CREATE_SAVEPOINT_STATEMENT, PG_SAVEPOINT, PgGeneratedParserUtil::parseIdentifier);
    if (t == PG_RELEASE) return named(b, l, PG_RELEASE_SAVEPOINT_STATEMENT, PG_RELEASE, PgOtherParsing::savepoint_ref);
    if (t == PG_SET) return set_statement(b, l + 1);
    if (t == PG_SHOW) return named(b, l, PG_SHOW_STATEMENT, PG_SHOW, PgOtherParsing::setting_name);
    if (t == PG_RESET) return named(b, l, PG_RESET_STATEMENT, PG_RESET, PgOtherParsing::setting_name);
    if (t == PG_TRUNCATE) return truncate_statement(b, l + 1);
    if (t == PG_EXPLAIN) return explain_statement(b, l + 1);
    if (t == PG_DO) return do_statement(b, l + 1);
    if (t == PG_PREPARE) return prepare_statement(b, l + 1);
    if (t == PG_EXECUTE) return execute_statement(b, l + 1);
    if (t == PG_DEALLOCATE) return named(b, l, PG_DEALLOCATE_STATEMENT, PG_DEALLOCATE, PgOtherParsing::statement_ref);
    return false;
  }

  /**
   * A statement of the type: its first keyword, then the words of its transaction modes as they come, up to its end.
   */
  private static boolean words(PsiBuilder b, int l, IElementType type, IElementType... keywords) {
    Marker m = enter_section_(b, l, _NONE_, type, null);
    boolean r = consumeTokens(b, 1, keywords);
    while (!b.eof() && !nextTokenIs(b, PG_SEMICOLON) && (consumeToken(b, PG_COMMA) || consumeAnyWord(b))) {
      // WORK, TRANSACTION, ISOLATION LEVEL ..., READ WRITE, [NOT] DEFERRABLE, AND [NO] CHAIN
    }
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  private static boolean consumeAnyWord(PsiBuilder b) {
    IElementType t = b.getTokenType();
    if (t == null || t == PG_LEFT_PAREN || t == PG_RIGHT_PAREN || t == PG_SEMICOLON) return false;
    b.advanceLexer();
    return true;
  }

  /**
   * A keyword, then a name (the savepoint, the setting, the statement) or ALL.
   */
  private static boolean named(PsiBuilder b, int l, IElementType type, IElementType keyword, Parser name) {
    Marker m = enter_section_(b, l, _NONE_, type, null);
    consumeToken(b, keyword);
    if (keyword == PG_RELEASE) consumeToken(b, PG_SAVEPOINT);
    if (keyword == PG_DEALLOCATE) consumeToken(b, PG_PREPARE);
    if (!consumeToken(b, PG_ALL)) report_error_(b, name.parse(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // rollback_statement ::= ROLLBACK [WORK | TRANSACTION] [TO [SAVEPOINT] name | AND [NO] CHAIN]
  static boolean rollback_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, PG_ROLLBACK_STATEMENT, null);
    consumeToken(b, PG_ROLLBACK);
    if (!consumeToken(b, PG_WORK)) consumeToken(b, PG_TRANSACTION);
    if (consumeToken(b, PG_TO)) {
      consumeToken(b, PG_SAVEPOINT);
      report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE));
    }
    else if (consumeToken(b, PG_AND)) {
      consumeToken(b, PG_NO);
      report_error_(b, consumeToken(b, PG_CHAIN));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // set_statement ::= SET [SESSION | LOCAL] (name (TO | '=') (value (',' value)* | DEFAULT) | TIME ZONE value
  //                 | (SESSION CHARACTERISTICS AS)? TRANSACTION ... | ROLE name | SESSION AUTHORIZATION name)
  static boolean set_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, PG_SET_STATEMENT, null);
    consumeToken(b, PG_SET);
    if (!consumeToken(b, PG_SESSION)) consumeToken(b, PG_LOCAL);
    if (consumeTokens(b, 0, PG_TIME, PG_ZONE)) {
      if (!consumeToken(b, PG_LOCAL) && !consumeToken(b, PG_DEFAULT)) report_error_(b, value_expression(b, l + 1));
    }
    else if (nextTokenIsFast(b, PG_TRANSACTION, PG_CHARACTERISTICS, PG_ROLE, PG_AUTHORIZATION)) {
      while (!b.eof() && !nextTokenIs(b, PG_SEMICOLON)) b.advanceLexer();
    }
    else {
      boolean r = report_error_(b, setting_name(b, l + 1));
      r = r && report_error_(b, consumeToken(b, PG_TO) || consumeToken(b, PG_OP_EQ));
      if (r && !consumeToken(b, PG_DEFAULT)) {
        SqlGeneratedParser.simple_list(b, l + 1, (b1, l1) -> value_expression(b1, l1) || consumeAnyWord(b1));
      }
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // truncate_statement ::= TRUNCATE [TABLE] [ONLY] table_reference ['*'] (',' ...)* [RESTART | CONTINUE IDENTITY]
  //                        [CASCADE | RESTRICT]
  static boolean truncate_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, PG_TRUNCATE_TABLE_STATEMENT, null);
    consumeToken(b, PG_TRUNCATE);
    consumeToken(b, PG_TABLE);
    boolean r;
    do {
      consumeToken(b, PG_ONLY);
      r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
      if (r) consumeToken(b, PG_OP_MUL);
    }
    while (r && consumeToken(b, PG_COMMA));
    if (r && (consumeToken(b, PG_RESTART) || consumeToken(b, PG_CONTINUE))) report_error_(b, consumeToken(b, PG_IDENTITY));
    if (r && !consumeToken(b, PG_CASCADE)) consumeToken(b, PG_RESTRICT);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // explain_statement ::= EXPLAIN ['(' option (',' option)* ')' | ANALYZE | VERBOSE]* statement
  static boolean explain_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, PG_EXPLAIN_STATEMENT, null);
    consumeToken(b, PG_EXPLAIN);
    if (consumeToken(b, PG_LEFT_PAREN)) {
      while (!b.eof() && !nextTokenIs(b, PG_SEMICOLON) && !consumeToken(b, PG_RIGHT_PAREN)) b.advanceLexer();
    }
    while (consumeToken(b, PG_ANALYZE) || consumeToken(b, PG_ANALYSE) || consumeToken(b, PG_VERBOSE)) {
      // the old options, written bare
    }
    report_error_(b, PgDmlParsing.dml_statement(b, l + 1) || PgDdlParsing.ddl_statement(b, l + 1) || execute_statement(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // do_statement ::= DO [LANGUAGE name] string [LANGUAGE name]
  static boolean do_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, PG_DO_STATEMENT, null);
    consumeToken(b, PG_DO);
    language_clause(b, l + 1);
    report_error_(b, parseStringLiteral(b, l + 1));
    language_clause(b, l + 1);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  private static void language_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_LANGUAGE)) return;
    Marker m = enter_section_(b, l, _NONE_, PG_LANGUAGE_CLAUSE, null);
    consumeToken(b, PG_LANGUAGE);
    report_error_(b, parseReference(b, l + 1, PgElementTypes.Extra.PG_LANGUAGE_REFERENCE));
    exit_section_(b, l, m, true, true, null);
  }

  // prepare_statement ::= PREPARE name ['(' type_element (',' type_element)* ')'] AS statement
  //   (PREPARE TRANSACTION 'id' prepares a two-phase commit)
  static boolean prepare_statement(PsiBuilder b, int l) {
    if (b.lookAhead(1) == PG_TRANSACTION) {
      Marker m = enter_section_(b, l, _NONE_, PG_PREPARE_TRANSACTION_STATEMENT, null);
      consumeTokens(b, 0, PG_PREPARE, PG_TRANSACTION);
      report_error_(b, parseStringLiteral(b, l + 1));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_PREPARED_STATEMENT, null);
    consumeToken(b, PG_PREPARE);
    boolean r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_STATEMENT_REFERENCE));
    if (r && consumeToken(b, PG_LEFT_PAREN)) {
      // the parameters' types, the statement's own children, in the order $1, $2... read them
      do {
        r = report_error_(b, PgDdlParsing.type_element(b, l + 1));
      }
      while (r && consumeToken(b, PG_COMMA));
      r = r && report_error_(b, consumeToken(b, PG_RIGHT_PAREN));
    }
    r = r && report_error_(b, consumeToken(b, PG_AS));
    if (r) report_error_(b, PgDmlParsing.dml_statement(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // execute_statement ::= EXECUTE statement_reference ['(' value_expression (',' value_expression)* ')']
  static boolean execute_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_EXECUTE)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_EXECUTE_STATEMENT, null);
    consumeToken(b, PG_EXECUTE);
    boolean r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_STATEMENT_REFERENCE));
    if (r && nextTokenIs(b, PG_LEFT_PAREN)) PgExpressionParsing.parenthesized_values_expr(b, l + 1);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /* ********************************************************** */
  // begin_statement ::= BEGIN [WORK | TRANSACTION] [transaction_mode (',' transaction_mode)*]
  public static boolean begin_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_BEGIN)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_BEGIN_STATEMENT, null);
    consumeToken(b, PG_BEGIN);
    while (!b.eof() && !nextTokenIs(b, PG_SEMICOLON) && (consumeToken(b, PG_COMMA) || consumeAnyWord(b))) {
      // WORK, TRANSACTION, ISOLATION LEVEL ..., READ ONLY, [NOT] DEFERRABLE
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // declare_cursor_statement ::= DECLARE name [BINARY] [ASENSITIVE | INSENSITIVE] [[NO] SCROLL] CURSOR
  //                              [(WITH | WITHOUT) HOLD] FOR query
  public static boolean declare_cursor_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_DECLARE)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_DECLARE_CURSOR_STATEMENT, null);
    consumeToken(b, PG_DECLARE);
    Marker cursor = enter_section_(b, l, _NONE_, PG_CURSOR_DEFINITION, null);
    boolean r = parseIdentifier(b, l + 1);
    while (r && (consumeToken(b, PG_BINARY) || consumeToken(b, PG_INSENSITIVE) ||
                 consumeToken(b, PG_NO) || consumeToken(b, PG_SCROLL))) {
      // the cursor's options, in the order written
    }
    r = r && consumeToken(b, PG_CURSOR);
    if (r && (consumeToken(b, PG_WITH) || consumeToken(b, PG_WITHOUT))) report_error_(b, consumeToken(b, PG_HOLD));
    r = r && report_error_(b, consumeToken(b, PG_FOR));
    if (r) report_error_(b, PgDmlParsing.top_query_expression(b, l + 1));
    exit_section_(b, l, cursor, true, true, null);
    exit_section_(b, l, m, r, true, null);
    return r;
  }

  /**
   * The name a SET, SHOW or RESET statement is about: a setting, possibly qualified (my.setting), written as a name
   * or as words (TRANSACTION ISOLATION LEVEL...).
   */
  private static boolean savepoint_ref(PsiBuilder b, int l) {
    return parseReference(b, l, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE);
  }

  private static boolean statement_ref(PsiBuilder b, int l) {
    return parseReference(b, l, SqlCompositeElementTypes.SQL_STATEMENT_REFERENCE);
  }

  private static boolean setting_name(PsiBuilder b, int l) {
    if (parseReference(b, l, SqlCompositeElementTypes.SQL_SYSTEM_REFERENCE)) return true;
    boolean r = false;
    while (!b.eof() && !nextTokenIsFast(b, PG_SEMICOLON, PG_TO, PG_OP_EQ) && consumeAnyWord(b)) r = true;
    return r;
  }
}
