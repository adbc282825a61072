/*
 * Parses the MySQL statements reached through other_statement, which picks a branch from the
 * current token and, for BEGIN, DESCRIBE, DESC and EXPLAIN, also from the token after it. Each
 * branch opens a marker, reads its statement and closes the marker as a node of the statement's
 * type. SET and SHOW go to their own rules, a BEGIN block goes to MysqlPlParsing, and the
 * transaction and administration statements are read word by word through words. The word loops
 * stop before a ';' or a MYSQL_DELIMITER_TOKEN and leave that terminator unconsumed.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlGeneratedParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mysql.MysqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTokens.*;
import static com.intellij.sql.psi.SqlTokens.*;

/**
 * The other statements of MySQL: USE, SET of variables, the transaction statements (START TRANSACTION, BEGIN, COMMIT,
 * ROLLBACK), CALL, the BEGIN ... END block, and the server's administration statements (SHOW, DESCRIBE, EXPLAIN, FLUSH,
 * KILL...), whose words are read as they come.
 */
public class MysqlOtherParsing {
  /** The words of the SHOW forms whose FROM names a table (SHOW COLUMNS FROM t): in the others it names a schema. */
  private static final TokenSet TABLE_PARTS = TokenSet.create(MYSQL_COLUMNS, MYSQL_FIELDS, MYSQL_INDEX, MYSQL_KEYS);

  /* ********************************************************** */
  // other_statement ::= use | set | transaction | call | block_statement | administration
  public static boolean other_statement(PsiBuilder b, int l) {
    // Returns false with nothing consumed when the depth check fails, and also at the end when the
    // current token starts none of these statements, so the caller can try other rules.
    if (!recursion_guard_(b, l, "other_statement")) return false;
    IElementType t = b.getTokenType();
    if (t == MYSQL_USE) {
      Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_USE_SCHEMA_STATEMENT, null);
      consumeToken(b, MYSQL_USE);
      report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    if (t == MYSQL_SET) return set_statement(b, l + 1);
    if (t == MYSQL_CALL) {
      Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_CALL_STATEMENT, null);
      consumeToken(b, MYSQL_CALL);
      report_error_(b, SqlGeneratedParser.database_function_call_expression(b, l + 1));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    // BEGIN opens a block only when another token follows that is not ';', a delimiter token or
    // WORK. BEGIN;, BEGIN WORK and a BEGIN at the end of input fall through to the transaction
    // branch below.
    if (t == MYSQL_BEGIN && b.lookAhead(1) != SQL_SEMICOLON && b.lookAhead(1) != MYSQL_DELIMITER_TOKEN &&
        b.lookAhead(1) != MYSQL_WORK && b.lookAhead(1) != null) {
      return MysqlPlParsing.block_statement(b, l + 1);
    }
    if (t == MYSQL_START || t == MYSQL_BEGIN) return words(b, l, MysqlTypes.MYSQL_START_TRANSACTION_STATEMENT);
    if (t == MYSQL_COMMIT) return words(b, l, MysqlTypes.MYSQL_COMMIT_STATEMENT);
    if (t == MYSQL_ROLLBACK) return words(b, l, MysqlTypes.MYSQL_ROLLBACK_STATEMENT);
    if (t == MYSQL_SHOW) return show_statement(b, l + 1);
    if (t == MYSQL_DESCRIBE || t == MYSQL_DESC || t == MYSQL_EXPLAIN) {
      // Before a query or an INSERT, UPDATE, DELETE or REPLACE, DESCRIBE, DESC and EXPLAIN explain
      // that statement. Before anything else they describe a table, as in DESCRIBE t or DESCRIBE t
      // c.
      if (MysqlDmlParsing.lookAheadIsQuery(b) || b.lookAhead(1) == MYSQL_INSERT || b.lookAhead(1) == MYSQL_UPDATE ||
          b.lookAhead(1) == MYSQL_DELETE || b.lookAhead(1) == MYSQL_REPLACE) {
        Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_EXPLAIN_STATEMENT, null);
        b.advanceLexer();
        report_error_(b, MysqlDmlParsing.dml_statement(b, l + 1));
        exit_section_(b, l, m, true, true, null);
        return true;
      }
      Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_DESCRIBE_STATEMENT, null);
      b.advanceLexer();
      report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
      // A column follows the table only while the statement has not ended: DESCRIBE t c reads c,
      // and DESCRIBE t; reads nothing more.
      if (!b.eof() && !nextTokenIsFast(b, SQL_SEMICOLON, MYSQL_DELIMITER_TOKEN)) parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    if (t == MYSQL_FLUSH || t == MYSQL_KILL || t == MYSQL_OPTIMIZE || t == MYSQL_ANALYZE || t == MYSQL_CHECKSUM ||
        t == MYSQL_REPAIR || t == MYSQL_RESET || t == MYSQL_PURGE) {
      return words(b, l, MysqlTypes.MYSQL_OTHER_ADMINISTRATION_STATEMENT);
    }
    return false;
  }

  /**
   * A statement whose words are read as they come, to its end, as a node of the type.
   */
  private static boolean words(PsiBuilder b, int l, IElementType type) {
    // The loop itself consumes the leading keyword, since that keyword is never a terminator. The
    // node is closed with result true, so it is always kept and the method always returns true.
    Marker m = enter_section_(b, l, _NONE_, type, null);
    while (!b.eof() && !nextTokenIsFast(b, SQL_SEMICOLON, MYSQL_DELIMITER_TOKEN)) b.advanceLexer();
    exit_section_(b, l, m, true, false, null);
    return true;
  }

  // show_statement ::= SHOW words [(FROM | IN) reference [(FROM | IN) schema_reference]] [LIKE string | WHERE expression]
  //                  | SHOW CREATE (TABLE | VIEW | ...) reference
  static boolean show_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_SHOW_STATEMENT, null);
    consumeToken(b, MYSQL_SHOW);
    // SHOW CREATE reads the kind word, whatever it is, and picks the reference from it. TABLE
    // gives a table, VIEW a view, DATABASE or SCHEMA a schema, and anything else, such as
    // PROCEDURE, a plain reference.
    if (consumeToken(b, MYSQL_CREATE)) {
      IElementType kind = b.getTokenType();
      b.advanceLexer();
      report_error_(b, parseReference(b, l + 1, kind == MYSQL_TABLE ? SqlCompositeElementTypes.SQL_TABLE_REFERENCE :
                                                 kind == MYSQL_VIEW ? SqlCompositeElementTypes.SQL_VIEW_REFERENCE :
                                                 kind == MYSQL_DATABASE || kind == MYSQL_SCHEMA ? SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE :
                                                 SqlCompositeElementTypes.SQL_REFERENCE));
    }
    boolean ofTable = false;
    // Passes the words of what is shown, up to FROM, IN, LIKE, WHERE or the end, and notes whether
    // any of them names table parts. INDEXES is matched by its text in any case, whatever token it
    // is.
    while (!b.eof() && !nextTokenIsFast(b, SQL_SEMICOLON, MYSQL_DELIMITER_TOKEN, MYSQL_FROM, MYSQL_IN, MYSQL_LIKE, MYSQL_WHERE)) {
      ofTable |= TABLE_PARTS.contains(b.getTokenType()) || "INDEXES".equalsIgnoreCase(b.getTokenText());
      b.advanceLexer();
    }
    if (consumeToken(b, MYSQL_FROM) || consumeToken(b, MYSQL_IN)) {
      // The FROM names a table when the words were table parts and a schema otherwise. SHOW
      // COLUMNS FROM t FROM db reads t as a table and db as its schema; SHOW TABLES FROM db reads
      // db as a schema and takes no second FROM.
      report_error_(b, parseReference(b, l + 1, ofTable ? SqlCompositeElementTypes.SQL_TABLE_REFERENCE : SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE));
      if (ofTable && (consumeToken(b, MYSQL_FROM) || consumeToken(b, MYSQL_IN))) {
        report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE));
      }
    }
    if (consumeToken(b, MYSQL_LIKE)) report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1));
    else MysqlExpressionParsing.prefixed(b, l, MYSQL_WHERE, SqlCompositeElementTypes.SQL_WHERE_CLAUSE);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // set_statement ::= SET [GLOBAL | SESSION | LOCAL | PERSIST] variable ('=' | ':=') value (',' ...)* | SET NAMES ...
  //                 | SET TRANSACTION ...
  static boolean set_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_SET_STATEMENT, null);
    consumeToken(b, MYSQL_SET);
    // SET TRANSACTION, SET GLOBAL or SESSION TRANSACTION, and SET NAMES are read word by word.
    // NAMES is consumed by its text, and only after the two checks before it, which consume
    // nothing, have failed.
    if (nextTokenIs(b, MYSQL_TRANSACTION) ||
        (b.getTokenType() == MYSQL_GLOBAL || b.getTokenType() == MYSQL_SESSION) && b.lookAhead(1) == MYSQL_TRANSACTION ||
        consumeTokenIgnoreCase(b, l, "NAMES")) {
      while (!b.eof() && !nextTokenIsFast(b, SQL_SEMICOLON, MYSQL_DELIMITER_TOKEN)) b.advanceLexer();
    }
    else {
      report_error_(b, SqlGeneratedParser.simple_list(b, l + 1, MysqlOtherParsing::set_assignment));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  private static boolean set_assignment(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_SET_ASSIGNMENT, "<assignment>");
    // At most one scope word is read: GLOBAL, SESSION or LOCAL, or else PERSIST by its text.
    // PERSIST is taken only when the token after it is not '=' or ':=', so in PERSIST = 1 the word
    // stays as the variable's name.
    if (!consumeToken(b, MYSQL_GLOBAL) && !consumeToken(b, MYSQL_SESSION) && !consumeToken(b, MYSQL_LOCAL) &&
        b.lookAhead(1) != SQL_OP_EQ && b.lookAhead(1) != SQL_OP_ASSIGN) {
      consumeTokenIgnoreCase(b, l, "PERSIST");
    }
    boolean r = MysqlExpressionParsing.operand(b, l + 1);
    // done holds only when the variable, an '=' or ':=' and a value all parse. The section is
    // pinned on the variable, so an assignment missing its value is still kept, and the return
    // value says whether a variable was read.
    boolean done = r && report_error_(b, consumeToken(b, SQL_OP_EQ) || consumeToken(b, SQL_OP_ASSIGN)) &&
                   report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1));
    exit_section_(b, l, m, done, r, null);
    return r;
  }
}
