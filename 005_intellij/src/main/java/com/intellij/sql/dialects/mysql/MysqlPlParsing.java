/*
 * Parses a BEGIN ... END block as one node, with an optional label before BEGIN and after END;
 * MysqlGeneratedParser.statement parses each statement in the block, and each must end with a ';'.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.mysql.MysqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTokens.*;
import static com.intellij.sql.psi.SqlTokens.*;

/**
 * The procedural rules of MySQL's stored programs: the BEGIN ... END block, whose statements are the script's, each
 * ended by ';'.
 */
public class MysqlPlParsing {

  /* ********************************************************** */
  // block_statement ::= [label ':'] BEGIN (statement ';')* END [label]
  public static boolean block_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement")) return false;
    // A label needs an identifier, then ':', then BEGIN, as in outer: BEGIN ... END outer. With
    // neither a label nor BEGIN, the rule returns false having consumed nothing.
    boolean labelled = nextTokenIsFast(b, SQL_IDENT, SQL_IDENT_DELIMITED) && b.lookAhead(1) == SQL_COLON && b.lookAhead(2) == MYSQL_BEGIN;
    if (!labelled && !nextTokenIs(b, MYSQL_BEGIN)) return false;
    Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_BLOCK_STATEMENT, "<block>");
    if (labelled) {
      parseIdentifier(b, l + 1);
      consumeToken(b, SQL_COLON);
    }
    consumeToken(b, MYSQL_BEGIN);
    boolean r = true;
    // The loop stops at END, at the end of input, or at the first statement or ';' that fails to
    // parse. END and the closing label are read only if no part failed, and the node is always
    // kept.
    while (r && !b.eof() && !nextTokenIs(b, MYSQL_END)) {
      r = report_error_(b, MysqlGeneratedParser.statement(b, l + 1)) && report_error_(b, consumeToken(b, SQL_SEMICOLON));
    }
    if (r && report_error_(b, consumeToken(b, MYSQL_END)) && nextTokenIsFast(b, SQL_IDENT, SQL_IDENT_DELIMITED)) parseIdentifier(b, l + 1);
    exit_section_(b, l, m, true, true, null);
    return true;
  }
}
