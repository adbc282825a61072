package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_expression;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * The other statements of Oracle: the transaction statements (COMMIT, ROLLBACK [TO SAVEPOINT], SAVEPOINT, SET
 * TRANSACTION), SET ROLE, LOCK TABLE, COMMENT ON, RENAME, TRUNCATE TABLE or CLUSTER, CALL, EXPLAIN PLAN and PURGE;
 * and the pieces other rules call: IDENTIFIED BY a password, and a system privilege's words.
 */
public class OraOtherParsing {

  /* ********************************************************** */
  // other_statement ::= commit_statement | rollback_statement | savepoint_statement | set_statement | lock_table_statement
  //                   | comment_statement | rename_statement | truncate_statement | call_statement | explain_statement
  //                   | purge_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    IElementType next = b.getTokenType();
    if (next == ORA_COMMIT) return words_statement(b, l, ORA_COMMIT_STATEMENT);
    if (next == ORA_ROLLBACK) return rollback_statement(b, l + 1);
    if (next == ORA_SAVEPOINT) return savepoint_statement(b, l + 1);
    if (next == ORA_SET) return words_statement(b, l, ORA_SET_STATEMENT);
    if (next == ORA_LOCK) return lock_table_statement(b, l + 1);
    if (next == ORA_COMMENT) return comment_statement(b, l + 1);
    if (next == ORA_RENAME) return rename_statement(b, l + 1);
    if (next == ORA_TRUNCATE) return truncate_statement(b, l + 1);
    if (next == ORA_CALL) return call_statement(b, l + 1);
    if (next == ORA_EXPLAIN) return explain_statement(b, l + 1);
    if (next == ORA_PURGE) return words_statement(b, l, ORA_PURGE_STATEMENT);
    return false;
  }

  /**
   * A statement whose words after its keyword are not modelled (COMMIT [WORK] [COMMENT '...'], SET TRANSACTION READ
   * ONLY, SET ROLE ALL, PURGE RECYCLEBIN): the keyword and the words up to the statement's end.
   */
  private static boolean words_statement(PsiBuilder b, int l, IElementType type) {
    Marker m = enter_section_(b, l, _NONE_, type, null);
    b.advanceLexer();
    while (!b.eof() && !nextTokenIs(b, ORA_SEMICOLON) && !nextTokenIs(b, SqlTokens.ORAP_SLASH_DELIMITER_TOKEN)) {
      b.advanceLexer();
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // savepoint_statement ::= SAVEPOINT identifier
  static boolean savepoint_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_SAVEPOINT_STATEMENT, null);
    consumeToken(b, ORA_SAVEPOINT);
    report_error_(b, parseIdentifier(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // rollback_statement ::= ROLLBACK [WORK] [TO [SAVEPOINT] identifier | FORCE string]
  static boolean rollback_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_ROLLBACK_STATEMENT, null);
    consumeToken(b, ORA_ROLLBACK);
    consumeToken(b, ORA_WORK);
    if (consumeToken(b, ORA_TO)) {
      consumeToken(b, ORA_SAVEPOINT);
      report_error_(b, parseIdentifier(b, l + 1));
    }
    else if (consumeToken(b, ORA_FORCE)) {
      report_error_(b, consumeToken(b, SqlTokens.SQL_STRING_TOKEN));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // lock_table_statement ::= LOCK TABLE table_reference (',' table_reference)* IN words MODE [NOWAIT | WAIT INTEGER]
  static boolean lock_table_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_LOCK_TABLE_STATEMENT, null);
    consumeToken(b, ORA_LOCK);
    boolean r = report_error_(b, consumeToken(b, ORA_TABLE));
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    while (r && consumeToken(b, ORA_COMMA)) {
      r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    }
    r = r && report_error_(b, consumeToken(b, ORA_IN));
    // the lock mode's words: ROW SHARE, ROW EXCLUSIVE, SHARE UPDATE, SHARE, SHARE ROW EXCLUSIVE, EXCLUSIVE
    while (r && !b.eof() && !nextTokenIs(b, ORA_MODE) && !nextTokenIs(b, ORA_SEMICOLON)) b.advanceLexer();
    r = r && report_error_(b, consumeToken(b, ORA_MODE));
    if (r && !consumeToken(b, ORA_NOWAIT) && consumeToken(b, ORA_WAIT)) report_error_(b, consumeToken(b, SqlTokens.SQL_INTEGER_TOKEN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // comment_statement ::= COMMENT ON (TABLE table_reference | COLUMN column_reference | MATERIALIZED VIEW
  //                       materialized_view_reference) IS string
  static boolean comment_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_COMMENT_STATEMENT, null);
    consumeToken(b, ORA_COMMENT);
    boolean r = report_error_(b, consumeToken(b, ORA_ON));
    if (r && consumeToken(b, ORA_TABLE)) {
      r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    }
    else if (r && consumeToken(b, ORA_COLUMN)) {
      r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE));
    }
    else if (r && consumeTokens(b, 0, ORA_MATERIALIZED, ORA_VIEW)) {
      r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE));
    }
    else {
      r = report_error_(b, false);
    }
    r = r && report_error_(b, consumeToken(b, ORA_IS));
    r = r && report_error_(b, consumeToken(b, SqlTokens.SQL_STRING_TOKEN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // rename_statement ::= RENAME table_reference TO identifier
  static boolean rename_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_RENAME_STATEMENT, null);
    consumeToken(b, ORA_RENAME);
    boolean r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = r && report_error_(b, consumeToken(b, ORA_TO));
    r = r && report_error_(b, parseIdentifier(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // truncate_statement ::= TRUNCATE (TABLE table_reference | CLUSTER cluster_reference)
  //                        [(PRESERVE | PURGE) MATERIALIZED VIEW LOG] [(DROP [ALL] | REUSE) STORAGE] [CASCADE]
  static boolean truncate_statement(PsiBuilder b, int l) {
    boolean cluster = b.lookAhead(1) == ORA_CLUSTER;
    Marker m = enter_section_(b, l, _NONE_, cluster ? ORA_TRUNCATE_CLUSTER_STATEMENT : ORA_TRUNCATE_TABLE_STATEMENT, null);
    consumeToken(b, ORA_TRUNCATE);
    boolean r = report_error_(b, consumeToken(b, cluster ? ORA_CLUSTER : ORA_TABLE));
    r = r && report_error_(b, parseReference(b, l + 1, cluster ? OraElementTypes.Extra.ORA_CLUSTER_REFERENCE
                                                                 : SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    if (r && (consumeToken(b, ORA_PRESERVE) || consumeToken(b, ORA_PURGE))) {
      r = report_error_(b, consumeTokens(b, 0, ORA_MATERIALIZED, ORA_VIEW, ORA_LOG));
    }
    if (r && consumeToken(b, ORA_DROP)) {
      consumeToken(b, ORA_ALL);
      report_error_(b, consumeToken(b, ORA_STORAGE));
    }
    else if (r && consumeToken(b, ORA_REUSE)) {
      report_error_(b, consumeToken(b, ORA_STORAGE));
    }
    if (r) consumeToken(b, ORA_CASCADE);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // call_statement ::= CALL value_expression [INTO value_expression]
  static boolean call_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_CALL_STATEMENT, null);
    consumeToken(b, ORA_CALL);
    boolean r = report_error_(b, value_expression(b, l + 1));
    if (r && consumeToken(b, ORA_INTO)) report_error_(b, value_expression(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // explain_statement ::= EXPLAIN PLAN [SET STATEMENT_ID '=' string] [INTO table_reference] FOR statement
  static boolean explain_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_EXPLAIN_STATEMENT, null);
    consumeToken(b, ORA_EXPLAIN);
    boolean r = report_error_(b, consumeToken(b, ORA_PLAN));
    if (r && consumeToken(b, ORA_SET)) {
      r = report_error_(b, consumeToken(b, ORA_STATEMENT_ID));
      r = r && report_error_(b, consumeToken(b, ORA_OP_EQ));
      r = r && report_error_(b, consumeToken(b, SqlTokens.SQL_STRING_TOKEN));
    }
    if (r && consumeToken(b, ORA_INTO)) r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = r && report_error_(b, consumeToken(b, ORA_FOR));
    r = r && report_error_(b, OraGeneratedParser.statement(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /* ********************************************************** */
  // identified_by_clause ::= IDENTIFIED BY password_value
  public static boolean identified_by_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_IDENTIFIED)) return false;
    boolean r = consumeTokens(b, 1, ORA_IDENTIFIED, ORA_BY);
    return report_error_(b, r && password_value(b, l + 1));
  }

  // password_value ::= identifier | string
  public static boolean password_value(PsiBuilder b, int l) {
    return consumeToken(b, SqlTokens.SQL_STRING_TOKEN) || parseIdentifier(b, l + 1);
  }

  // system_privilege ::= (ALL PRIVILEGES | word+): the words of one privilege up to a ',' (CREATE ANY TABLE, SELECT ANY
  //                      DICTIONARY, UNLIMITED TABLESPACE)
  public static boolean system_privilege(PsiBuilder b, int l) {
    if (consumeTokens(b, 0, ORA_ALL, ORA_PRIVILEGES)) return true;
    boolean r = false;
    while (!b.eof() && (b.getTokenType() == SqlTokens.SQL_IDENT || b.getTokenType() instanceof SqlKeywordTokenType) &&
           !nextTokenIs(b, ORA_ON) && !nextTokenIs(b, ORA_TO) && !nextTokenIs(b, ORA_FROM) && !nextTokenIs(b, ORA_BY) &&
           !nextTokenIs(b, ORA_WHENEVER) && !nextTokenIs(b, ORA_IDENTIFIED)) {
      b.advanceLexer();
      r = true;
    }
    return r;
  }
}
