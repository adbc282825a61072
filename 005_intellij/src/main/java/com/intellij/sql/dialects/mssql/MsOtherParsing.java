package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.mssql.MsExpressionParsing.value_expression;
import static com.intellij.sql.dialects.mssql.MsGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MsTypes.*;

/**
 * The other statements of SQL Server: USE, SET (a variable, or a session option), PRINT, EXEC[UTE] of a procedure or
 * of a string, the transaction statements (BEGIN, COMMIT, ROLLBACK, SAVE TRAN[SACTION]), and Service Broker's RECEIVE
 * and GET CONVERSATION GROUP.
 */
public class MsOtherParsing {

  /* ********************************************************** */
  // other_statement ::= use_statement | set_statement | print_statement | execute_statement | transaction_statement
  static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    if (nextTokenIs(b, MSSQL_USE)) return use_statement(b, l + 1);
    if (nextTokenIs(b, MSSQL_SET)) return set_statement(b, l + 1);
    if (nextTokenIs(b, MSSQL_PRINT)) return print_statement(b, l + 1);
    if (nextTokenIs(b, MSSQL_EXEC) || nextTokenIs(b, MSSQL_EXECUTE)) return execute_statement(b, l + 1);
    return transaction_statement(b, l + 1);
  }

  // use_statement ::= USE database_reference
  static boolean use_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MSSQL_USE_CATALOG_STATEMENT, "<use statement>");
    consumeToken(b, MSSQL_USE);
    report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // set_statement ::= SET @variable ('=' | '+=' ...) value_expression | SET option_words (ON | OFF | value)
  static boolean set_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MSSQL_SET_STATEMENT, "<set statement>");
    consumeToken(b, MSSQL_SET);
    if (nextTokenIs(b, SqlTokens.SQL_IDENT) && b.getTokenText() != null && b.getTokenText().startsWith("@")) {
      boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
      r = r && report_error_(b, consumeAssignmentOperator(b));
      if (r) report_error_(b, value_expression(b, l + 1));
    }
    else {
      Marker option = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_GENERIC_SETTINGS_CLAUSE, null);
      // the option's words up to its value: SET NOCOUNT ON, SET TRANSACTION ISOLATION LEVEL READ COMMITTED
      boolean r = false;
      while (!b.eof() && !nextTokenIs(b, SqlTokens.SQL_SEMICOLON) && !nextTokenIs(b, MSSQL_GO) && isOnSameLine(b)) {
        b.advanceLexer();
        r = true;
      }
      report_error_(b, r);
      exit_section_(b, l, option, true, true, null);
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /**
   * Consumes '=' or a compound assignment operator such as '+=', whether lexed as one token or as an operator and '='.
   */
  static boolean consumeAssignmentOperator(PsiBuilder b) {
    if (consumeToken(b, MSSQL_OP_EQ)) return true;
    String text = b.getTokenText();
    if (text == null || text.isEmpty() || "+-*/%&^|".indexOf(text.charAt(0)) < 0) return false;
    if (text.length() == 2 && text.charAt(1) == '=') {
      b.advanceLexer();
      return true;
    }
    if (text.length() == 1 && b.rawLookup(1) == MSSQL_OP_EQ) {
      b.advanceLexer();
      b.advanceLexer();
      return true;
    }
    return false;
  }

  /**
   * Whether the builder's token starts on the line of the token before it: a session option ends with its line.
   */
  private static boolean isOnSameLine(PsiBuilder b) {
    int end = b.rawTokenTypeStart(0);
    for (int i = -1; b.rawLookup(i) != null && isWhitespaceOrComment(b.rawLookup(i)); i--) {
      CharSequence text = b.getOriginalText().subSequence(b.rawTokenTypeStart(i), end);
      if (text.toString().indexOf('\n') >= 0) return false;
      end = b.rawTokenTypeStart(i);
    }
    return true;
  }

  private static boolean isWhitespaceOrComment(IElementType type) {
    return SqlTokens.WS_OR_COMMENTS.contains(type);
  }

  // print_statement ::= PRINT value_expression
  static boolean print_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MSSQL_PRINT_STATEMENT, "<print statement>");
    consumeToken(b, MSSQL_PRINT);
    report_error_(b, value_expression(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // execute_statement ::= (EXEC | EXECUTE) ('(' value_expression ')' | exec_procedure_tail)
  static boolean execute_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CALL_STATEMENT, "<execute statement>");
    b.advanceLexer();
    if (!MsExpressionParsing.parenthesized_expression(b, l + 1)) {
      report_error_(b, MsDdlParsing.exec_procedure_tail(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // transaction_statement ::= BEGIN (TRAN | TRANSACTION) [name] | COMMIT [TRAN | TRANSACTION | WORK] [name]
  //                         | ROLLBACK [TRAN | TRANSACTION | WORK] [name] | SAVE (TRAN | TRANSACTION) name
  static boolean transaction_statement(PsiBuilder b, int l) {
    IElementType type;
    if (nextTokenIs(b, MSSQL_BEGIN) && (b.lookAhead(1) == MSSQL_TRAN || b.lookAhead(1) == MSSQL_TRANSACTION)) {
      type = MSSQL_START_TRANSACTION_STATEMENT;
    }
    else if (nextTokenIs(b, MSSQL_COMMIT)) type = MSSQL_COMMIT_STATEMENT;
    else if (nextTokenIs(b, MSSQL_ROLLBACK)) type = MSSQL_ROLLBACK_STATEMENT;
    else if (nextTokenIs(b, MSSQL_SAVE)) type = MSSQL_SAVE_TRANSACTION_STATEMENT;
    else return false;
    Marker m = enter_section_(b, l, _NONE_, type, "<transaction statement>");
    b.advanceLexer();
    boolean word = consumeToken(b, MSSQL_TRAN) || consumeToken(b, MSSQL_TRANSACTION) || consumeToken(b, MSSQL_WORK);
    if (type == MSSQL_SAVE_TRANSACTION_STATEMENT) report_error_(b, word);
    if (word && (nextTokenIs(b, SqlTokens.SQL_IDENT) || nextTokenIs(b, SqlTokens.SQL_IDENT_DELIMITED))) parseIdentifier(b, l + 1);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /* ********************************************************** */
  // receive_statement ::= RECEIVE [TOP '(' value_expression ')'] select_item (',' select_item)* FROM queue_reference
  //                       [INTO @table_variable] [WHERE value_expression]
  static boolean receive_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_RECEIVE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_RECEIVE_STATEMENT, "<receive statement>");
    consumeToken(b, MSSQL_RECEIVE);
    MsDmlParsing.top_clause(b, l + 1);
    boolean r = report_error_(b, MsDmlParsing.select_item(b, l + 1));
    while (r && consumeToken(b, MSSQL_COMMA)) {
      r = report_error_(b, MsDmlParsing.select_item(b, l + 1));
    }
    r = r && report_error_(b, consumeToken(b, MSSQL_FROM));
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    if (r && consumeToken(b, MSSQL_INTO)) r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE));
    if (r) MsDmlParsing.where_clause(b, l + 1);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // get_conversation_group_statement ::= GET CONVERSATION GROUP @variable FROM queue_reference
  static boolean get_conversation_group_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_GET)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_GET_CONVERSATION_GROUP_STATEMENT, "<get conversation group statement>");
    boolean r = consumeTokens(b, 1, MSSQL_GET, MSSQL_CONVERSATION, MSSQL_GROUP);
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE));
    r = r && report_error_(b, consumeToken(b, MSSQL_FROM));
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
