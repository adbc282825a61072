package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlGeneratedParser;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlReferenceElementType;

import static com.intellij.sql.dialects.mysql.MysqlExpressionParsing.value_expression;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTokens.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.psi.SqlTokens.*;

/**
 * The schema rules of MySQL: CREATE TABLE (columns with their types and attributes, keys and indexes, foreign keys,
 * checks, the table options such as ENGINE=InnoDB, or LIKE another table or AS a query), CREATE INDEX, VIEW and
 * DATABASE, DROP, ALTER TABLE, TRUNCATE, and the type names with their lengths, UNSIGNED, character sets and value lists.
 */
public class MysqlDdlParsing {
  /** The words that begin a built-in type's name; any other name is a user's type. */
  private static final TokenSet BUILTIN_TYPES = TokenSet.create(
    MYSQL_BIGINT, MYSQL_BINARY, MYSQL_BIT, MYSQL_BLOB, MYSQL_BOOL, MYSQL_BOOLEAN, MYSQL_CHAR, MYSQL_CHARACTER, MYSQL_DATE,
    MYSQL_DATETIME, MYSQL_DEC, MYSQL_DECIMAL, MYSQL_DOUBLE, MYSQL_ENUM, MYSQL_FIXED, MYSQL_FLOAT, MYSQL_GEOMETRY, MYSQL_INT,
    MYSQL_INTEGER, MYSQL_JSON, MYSQL_LONG, MYSQL_LONGBLOB, MYSQL_LONGTEXT, MYSQL_MEDIUMBLOB, MYSQL_MEDIUMINT, MYSQL_MEDIUMTEXT,
    MYSQL_NATIONAL, MYSQL_NCHAR, MYSQL_NUMERIC, MYSQL_REAL, MYSQL_SERIAL, MYSQL_SIGNED, MYSQL_SMALLINT, MYSQL_TEXT, MYSQL_TIME,
    MYSQL_TIMESTAMP, MYSQL_TINYBLOB, MYSQL_TINYINT, MYSQL_TINYTEXT, MYSQL_UNSIGNED, MYSQL_VARBINARY, MYSQL_VARCHAR, MYSQL_YEAR);
  /** The words after a type's name that belong to it. */
  private static final TokenSet TYPE_TAIL = TokenSet.create(MYSQL_PRECISION, MYSQL_VARYING, MYSQL_UNSIGNED, MYSQL_SIGNED,
                                                            MYSQL_ZEROFILL, MYSQL_INTEGER, MYSQL_INT, MYSQL_CHAR);
  private static final TokenSet INDEX_WORDS = TokenSet.create(MYSQL_INDEX, MYSQL_KEY, MYSQL_FULLTEXT, MYSQL_SPATIAL);

  /** A column reference, the item of the grammar's column lists. */
  public static final Parser column_ref_parser_ = (b, l) -> parseReference(b, l + 1, SQL_COLUMN_REFERENCE);

  /* ********************************************************** */
  // ddl_statement ::= create_statement | drop_statement | alter_table_statement | truncate_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    if (nextTokenIs(b, MYSQL_CREATE)) return create_statement(b, l + 1);
    if (nextTokenIs(b, MYSQL_DROP)) return drop_statement(b, l + 1);
    if (nextTokenIs(b, MYSQL_ALTER) && b.lookAhead(1) == MYSQL_TABLE) return alter_table_statement(b, l + 1);
    if (nextTokenIs(b, MYSQL_TRUNCATE)) {
      Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_TRUNCATE_TABLE_STATEMENT, null);
      consumeToken(b, MYSQL_TRUNCATE);
      consumeToken(b, MYSQL_TABLE);
      report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    return false;
  }

  // create_statement ::= CREATE [OR REPLACE] [TEMPORARY | UNIQUE | FULLTEXT | SPATIAL | algorithm | DEFINER = user
  //                      | SQL SECURITY ...] (TABLE | INDEX | VIEW | DATABASE | SCHEMA | PROCEDURE | FUNCTION) ...
  static boolean create_statement(PsiBuilder b, int l) {
    int i = 1;
    IElementType next = b.lookAhead(i);
    while (next != null && next != MYSQL_TABLE && next != MYSQL_INDEX && next != MYSQL_VIEW && next != MYSQL_DATABASE &&
           next != MYSQL_SCHEMA && next != MYSQL_PROCEDURE && next != MYSQL_FUNCTION && next != SQL_SEMICOLON &&
           next != MYSQL_DELIMITER_TOKEN && next != SQL_LEFT_PAREN) {
      next = b.lookAhead(++i);
    }
    if (next == MYSQL_PROCEDURE || next == MYSQL_FUNCTION) return create_routine_statement(b, l + 1, next);
    if (next == MYSQL_TABLE) return create_table_statement(b, l + 1);
    if (next == MYSQL_INDEX) return create_index_statement(b, l + 1);
    if (next == MYSQL_VIEW) return create_view_statement(b, l + 1);
    if (next == MYSQL_DATABASE || next == MYSQL_SCHEMA) {
      Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_CREATE_SCHEMA_STATEMENT, "<create schema statement>");
      create_head(b, next);
      boolean r = report_error_(b, parseIdentifier(b, l + 1));
      if (r) table_options(b, l + 1);
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    return false;
  }

  // create_routine_statement ::= CREATE [DEFINER = user] (PROCEDURE | FUNCTION) [IF NOT EXISTS] name
  //   '(' [parameter (',' parameter)*] ')' [RETURNS type] characteristic* statement
  static boolean create_routine_statement(PsiBuilder b, int l, IElementType word) {
    boolean function = word == MYSQL_FUNCTION;
    Marker m = enter_section_(b, l, _NONE_, function ? MysqlTypes.MYSQL_CREATE_FUNCTION_STATEMENT : MysqlTypes.MYSQL_CREATE_PROCEDURE_STATEMENT,
                              "<create routine statement>");
    create_head(b, word);
    boolean r = report_error_(b, parseReference(b, l + 1, function ? SQL_FUNCTION_REFERENCE : SQL_PROCEDURE_REFERENCE));
    if (r) {
      Marker params = enter_section_(b, l, _NONE_, SQL_PARAMETER_LIST, null);
      r = report_error_(b, consumeToken(b, SQL_LEFT_PAREN));
      if (r && !nextTokenIs(b, SQL_RIGHT_PAREN)) {
        do {
          r = report_error_(b, parameter_definition(b, l + 1));
        }
        while (r && consumeToken(b, SQL_COMMA));
      }
      r = r && report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
      exit_section_(b, l, params, true, true, null);
    }
    if (r && function) {
      Marker returns = enter_section_(b, l, _NONE_, SQL_RETURNS_CLAUSE, null);
      r = report_error_(b, consumeTokenIgnoreCase(b, l, "RETURNS")) && report_error_(b, type_element(b, l + 1));
      exit_section_(b, l, returns, true, true, null);
    }
    while (r && routine_characteristic(b, l + 1)) {
      // in any order
    }
    if (r) report_error_(b, MysqlGeneratedParser.statement(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // parameter ::= [IN | OUT | INOUT] name type
  private static boolean parameter_definition(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SQL_PARAMETER_DEFINITION, "<parameter>");
    if (!consumeToken(b, MYSQL_IN) && !consumeToken(b, MYSQL_OUT)) consumeToken(b, MYSQL_INOUT);
    boolean r = parseIdentifier(b, l + 1) && type_element(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // characteristic ::= COMMENT string | LANGUAGE SQL | [NOT] DETERMINISTIC | CONTAINS SQL | NO SQL | READS SQL DATA
  //                  | MODIFIES SQL DATA | SQL SECURITY (DEFINER | INVOKER)
  private static boolean routine_characteristic(PsiBuilder b, int l) {
    if (nextTokenIs(b, MYSQL_COMMENT)) {
      Marker m = enter_section_(b, l, _NONE_, SQL_COMMENT_CLAUSE, null);
      consumeToken(b, MYSQL_COMMENT);
      report_error_(b, parseStringLiteral(b, l + 1));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    if (consumeTokenIgnoreCase(b, l, "LANGUAGE") || consumeTokenIgnoreCase(b, l, "CONTAINS") || consumeToken(b, MYSQL_NO)) {
      return report_error_(b, consumeToken(b, MYSQL_SQL));
    }
    if (consumeToken(b, MYSQL_READS) || consumeToken(b, MYSQL_MODIFIES)) return consumeTokens(b, 0, MYSQL_SQL, MYSQL_DATA);
    if (consumeTokens(b, 0, MYSQL_SQL, MYSQL_SECURITY)) return consumeToken(b, MYSQL_DEFINER) || consumeToken(b, MYSQL_INVOKER);
    return consumeToken(b, MYSQL_DETERMINISTIC) || consumeTokens(b, 0, MYSQL_NOT, MYSQL_DETERMINISTIC);
  }

  /**
   * CREATE and what comes before the object's word, the word itself and [IF NOT EXISTS].
   */
  private static void create_head(PsiBuilder b, IElementType word) {
    while (!b.eof() && !nextTokenIs(b, word)) b.advanceLexer();
    consumeToken(b, word);
    consumeTokens(b, 0, MYSQL_IF, MYSQL_NOT, MYSQL_EXISTS);
  }

  // create_table_statement ::= CREATE [TEMPORARY] TABLE [IF NOT EXISTS] table_name
  //   (LIKE table_reference | '(' LIKE table_reference ')' | [table_element_list] table_options [[AS] query])
  static boolean create_table_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_CREATE_TABLE_STATEMENT, "<create table statement>");
    create_head(b, MYSQL_TABLE);
    boolean r = report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    if (r && (nextTokenIs(b, MYSQL_LIKE) || nextTokenIs(b, SQL_LEFT_PAREN) && b.lookAhead(1) == MYSQL_LIKE)) {
      consumeToken(b, SQL_LEFT_PAREN);
      consumeToken(b, MYSQL_LIKE);
      report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
      consumeToken(b, SQL_RIGHT_PAREN);
    }
    else if (r) {
      if (nextTokenIs(b, SQL_LEFT_PAREN) && !MysqlDmlParsing.lookAheadIsQuery(b)) r = report_error_(b, table_element_list(b, l + 1));
      if (r) table_options(b, l + 1);
      if (r && !consumeToken(b, MYSQL_IGNORE)) consumeToken(b, MYSQL_REPLACE);
      if (r && (consumeToken(b, MYSQL_AS) || nextTokenIsFast(b, MYSQL_SELECT, MYSQL_WITH, SQL_LEFT_PAREN))) {
        report_error_(b, MysqlDmlParsing.top_query_expression(b, l + 1));
      }
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /**
   * The table options and the partitioning, each a word or two, an optional '=' and a value: ENGINE = InnoDB,
   * AUTO_INCREMENT = 10, [DEFAULT] CHARACTER SET = utf8mb4, COMMENT = 'text', PARTITION BY ... ; read up to the query,
   * the statement's end or what cannot be an option. The engine and the comment are clauses of the table.
   */
  private static void table_options(PsiBuilder b, int l) {
    table_options(b, l, true);
  }

  /**
   * The table options as above; when commas is false, a comma ends them, as between the instructions of ALTER TABLE.
   */
  private static void table_options(PsiBuilder b, int l, boolean commas) {
    while (!b.eof()) {
      if (nextTokenIsFast(b, SQL_SEMICOLON, MYSQL_DELIMITER_TOKEN, MYSQL_SELECT, MYSQL_WITH, MYSQL_AS, SQL_RIGHT_PAREN, MYSQL_IGNORE, MYSQL_REPLACE)) return;
      if (commas && consumeToken(b, SQL_COMMA)) continue;
      if (nextTokenIs(b, SQL_LEFT_PAREN)) {
        if (MysqlDmlParsing.lookAheadIsQuery(b)) return;
        skip_parenthesized(b);
        continue;
      }
      if (consumeToken(b, MYSQL_COLLATE)) {
        eq_opt(b, l + 1);
        report_error_(b, parseReference(b, l + 1, SQL_COLLATION_REFERENCE));
        continue;
      }
      if (consumeTokens(b, 0, MYSQL_CHARACTER, MYSQL_SET) || consumeToken(b, MYSQL_CHARSET)) {
        eq_opt(b, l + 1);
        report_error_(b, parseReference(b, l + 1, SQL_CHARSET_REFERENCE));
        continue;
      }
      if (nextTokenIs(b, MYSQL_ENGINE) || nextTokenIs(b, MYSQL_COMMENT)) {
        boolean engine = nextTokenIs(b, MYSQL_ENGINE);
        Marker m = enter_section_(b, l, _NONE_, engine ? SQL_ENGINE_CLAUSE : SQL_COMMENT_CLAUSE, null);
        b.advanceLexer();
        eq_opt(b, l + 1);
        report_error_(b, engine ? parseIdentifier(b, l + 1) : parseStringLiteral(b, l + 1));
        exit_section_(b, l, m, true, true, null);
        continue;
      }
      // an option's name, '=' and value: words, strings and numbers
      if (!(b.getTokenType() instanceof SqlKeywordTokenType) &&
          !nextTokenIsFast(b, SQL_IDENT, SQL_IDENT_DELIMITED, SQL_STRING_TOKEN, SQL_INTEGER_TOKEN, SQL_FLOAT_TOKEN, SQL_OP_EQ)) {
        return;
      }
      b.advanceLexer();
    }
  }

  /**
   * A parenthesized group read as it comes, with nested parentheses, up to the statement's end.
   */
  private static void skip_parenthesized(PsiBuilder b) {
    int depth = 0;
    do {
      if (nextTokenIs(b, SQL_LEFT_PAREN)) depth++;
      else if (nextTokenIs(b, SQL_RIGHT_PAREN)) depth--;
      b.advanceLexer();
    }
    while (!b.eof() && depth > 0 && !nextTokenIsFast(b, SQL_SEMICOLON, MYSQL_DELIMITER_TOKEN));
  }

  // eq_opt ::= ['=']
  public static boolean eq_opt(PsiBuilder b, int l) {
    consumeToken(b, SQL_OP_EQ);
    return true;
  }

  // table_element_list ::= '(' table_element (',' table_element)* ')'
  public static boolean table_element_list(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_TABLE_ELEMENT_LIST, null);
    consumeToken(b, SQL_LEFT_PAREN);
    boolean r = report_error_(b, table_element(b, l + 1));
    while (r && consumeToken(b, SQL_COMMA)) r = report_error_(b, table_element(b, l + 1));
    if (r) report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // table_element ::= table_constraint | index_definition | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    return table_constraint(b, l + 1) || index_definition(b, l + 1) || column_definition(b, l + 1);
  }

  // column_definition ::= identifier type_element column_attribute*
  static boolean column_definition(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SQL_COLUMN_DEFINITION, "<column definition>");
    boolean r = parseIdentifier(b, l + 1);
    if (r && report_error_(b, type_element(b, l + 1))) {
      while (column_attribute(b, l + 1)) {
        // each constraint is a child of the column, the plain attributes its tokens
      }
    }
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // column_attribute ::= [NOT] NULL | DEFAULT value | AUTO_INCREMENT | [PRIMARY] KEY | UNIQUE [KEY] | COMMENT string
  //   | COLLATE name | [GENERATED ALWAYS] AS '(' expr ')' [VIRTUAL | STORED] | ON UPDATE value | CHECK '(' expr ')'
  //   | references_clause | COLUMN_FORMAT word | STORAGE word | INVISIBLE | VISIBLE
  static boolean column_attribute(PsiBuilder b, int l) {
    Marker m = b.mark();
    IElementType type = null;
    if (consumeTokens(b, 0, MYSQL_NOT, MYSQL_NULL)) type = SQL_NOT_NULL_CONSTRAINT_DEFINITION;
    else if (consumeToken(b, MYSQL_NULL)) type = SQL_NULLABLE_CONSTRAINT_DEFINITION;
    else if (consumeToken(b, MYSQL_DEFAULT)) {
      report_error_(b, value_expression(b, l + 1));
      type = SQL_DEFAULT_CONSTRAINT_DEFINITION;
    }
    else if (consumeTokens(b, 0, MYSQL_PRIMARY, MYSQL_KEY) || consumeToken(b, MYSQL_KEY)) type = SQL_PRIMARY_KEY_DEFINITION;
    else if (consumeToken(b, MYSQL_UNIQUE)) {
      consumeToken(b, MYSQL_KEY);
      type = SQL_UNIQUE_CONSTRAINT_DEFINITION;
    }
    else if (nextTokenIs(b, MYSQL_CHECK)) {
      check_body(b, l + 1);
      type = SQL_CHECK_CONSTRAINT_DEFINITION;
    }
    else if (consumeToken(b, MYSQL_COLLATE)) {
      report_error_(b, parseReference(b, l + 1, SQL_COLLATION_REFERENCE));
      type = SQL_COLLATE_CONSTRAINT_DEFINITION;
    }
    else if (consumeToken(b, MYSQL_GENERATED) || nextTokenIs(b, MYSQL_AS)) {
      consumeToken(b, SQL_IDENT);
      boolean r = report_error_(b, consumeToken(b, MYSQL_AS)) && report_error_(b, consumeToken(b, SQL_LEFT_PAREN));
      r = r && report_error_(b, value_expression(b, l + 1)) && report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
      if (r && !consumeToken(b, MYSQL_VIRTUAL)) consumeToken(b, MYSQL_STORED);
      type = SQL_COLUMN_GENERATED_CLAUSE;
    }
    else if (references_clause(b, l + 1)) {
      type = SQL_FOREIGN_KEY_DEFINITION;
    }
    else if (consumeToken(b, MYSQL_AUTO_INCREMENT) || consumeTokens(b, 0, MYSQL_ON, MYSQL_UPDATE) && value_expression(b, l + 1)) {
      m.drop();
      return true;
    }
    else if (consumeToken(b, MYSQL_COMMENT)) {
      type = SQL_COMMENT_CLAUSE;
      report_error_(b, parseStringLiteral(b, l + 1));
    }
    else if (consumeTokenIgnoreCase(b, l, "COLUMN_FORMAT") || consumeTokenIgnoreCase(b, l, "STORAGE")) {
      m.drop();
      return report_error_(b, consumeToken(b, SQL_IDENT) || consumeToken(b, MYSQL_DEFAULT) || consumeToken(b, MYSQL_FIXED) ||
                              consumeToken(b, MYSQL_DYNAMIC));
    }
    else if (consumeTokenIgnoreCase(b, l, "INVISIBLE") || consumeTokenIgnoreCase(b, l, "VISIBLE")) {
      m.drop();
      return true;
    }
    if (type == null) {
      m.rollbackTo();
      return false;
    }
    m.done(type);
    return true;
  }

  // CHECK '(' value_expression ')' [[NOT] ENFORCED]
  private static void check_body(PsiBuilder b, int l) {
    consumeToken(b, MYSQL_CHECK);
    boolean r = report_error_(b, consumeToken(b, SQL_LEFT_PAREN)) && report_error_(b, value_expression(b, l + 1));
    if (r && report_error_(b, consumeToken(b, SQL_RIGHT_PAREN))) {
      consumeToken(b, MYSQL_NOT);
      consumeTokenIgnoreCase(b, l, "ENFORCED");
    }
  }

  // table_constraint ::= [CONSTRAINT [identifier]] (PRIMARY KEY [index_type] key_parts | UNIQUE [INDEX | KEY] [name]
  //   [index_type] key_parts | FOREIGN KEY [name] column_list references_clause | CHECK '(' expr ')') index_option*
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!nextTokenIs(b, "<table constraint>", MYSQL_CONSTRAINT, MYSQL_PRIMARY, MYSQL_UNIQUE, MYSQL_FOREIGN, MYSQL_CHECK)) return false;
    Marker m = b.mark();
    if (consumeToken(b, MYSQL_CONSTRAINT) && !nextTokenIsFast(b, MYSQL_PRIMARY, MYSQL_UNIQUE, MYSQL_FOREIGN, MYSQL_CHECK)) {
      report_error_(b, parseIdentifier(b, l + 1));
    }
    IElementType type;
    if (consumeTokens(b, 0, MYSQL_PRIMARY, MYSQL_KEY)) {
      index_type(b, l);
      report_error_(b, MysqlGeneratedParser.index_column_list_as_ref_list(b, l + 1));
      type = SQL_PRIMARY_KEY_DEFINITION;
    }
    else if (consumeToken(b, MYSQL_UNIQUE)) {
      if (!consumeToken(b, MYSQL_INDEX)) consumeToken(b, MYSQL_KEY);
      if (!nextTokenIs(b, SQL_LEFT_PAREN) && !nextTokenIs(b, MYSQL_USING)) parseIdentifier(b, l + 1);
      index_type(b, l);
      report_error_(b, MysqlGeneratedParser.index_column_list_as_ref_list(b, l + 1));
      type = SQL_UNIQUE_CONSTRAINT_DEFINITION;
    }
    else if (nextTokenIs(b, MYSQL_CHECK)) {
      check_body(b, l + 1);
      type = SQL_CHECK_CONSTRAINT_DEFINITION;
    }
    else {
      boolean r = report_error_(b, consumeTokens(b, 0, MYSQL_FOREIGN, MYSQL_KEY));
      if (r && !nextTokenIs(b, SQL_LEFT_PAREN)) parseIdentifier(b, l + 1);
      r = r && report_error_(b, MysqlGeneratedParser.column_list_as_ref_list(b, l + 1));
      if (r) report_error_(b, references_clause(b, l + 1));
      type = SQL_FOREIGN_KEY_DEFINITION;
    }
    index_options(b, l + 1);
    m.done(type);
    return true;
  }

  // index_definition ::= (INDEX | KEY | FULLTEXT [INDEX | KEY] | SPATIAL [INDEX | KEY]) [name] [index_type] key_parts index_option*
  static boolean index_definition(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, INDEX_WORDS)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_INDEX_DEFINITION, "<index definition>");
    while (consumeToken(b, INDEX_WORDS)) {
      // FULLTEXT KEY, SPATIAL INDEX
    }
    if (!nextTokenIs(b, SQL_LEFT_PAREN) && !nextTokenIs(b, MYSQL_USING)) parseIdentifier(b, l + 1);
    index_type(b, l);
    report_error_(b, MysqlGeneratedParser.index_column_list_as_ref_list(b, l + 1));
    index_options(b, l + 1);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // index_type ::= USING (BTREE | HASH)
  private static void index_type(PsiBuilder b, int l) {
    if (consumeToken(b, MYSQL_USING)) report_error_(b, consumeToken(b, MYSQL_BTREE) || consumeToken(b, MYSQL_HASH));
  }

  // index_option ::= index_type | KEY_BLOCK_SIZE ['='] number | COMMENT string | WITH PARSER name | VISIBLE | INVISIBLE
  private static void index_options(PsiBuilder b, int l) {
    while (true) {
      if (nextTokenIs(b, MYSQL_USING)) index_type(b, l);
      else if (consumeToken(b, MYSQL_KEY_BLOCK_SIZE) && eq_opt(b, l)) report_error_(b, consumeToken(b, SQL_INTEGER_TOKEN));
      else if (consumeToken(b, MYSQL_COMMENT)) report_error_(b, parseStringLiteral(b, l + 1));
      else if (consumeTokens(b, 0, MYSQL_WITH, MYSQL_PARSER)) report_error_(b, parseIdentifier(b, l + 1));
      else if (!consumeTokenIgnoreCase(b, l, "VISIBLE") && !consumeTokenIgnoreCase(b, l, "INVISIBLE")) return;
    }
  }

  // references_clause ::= REFERENCES table_reference column_list [MATCH (FULL | PARTIAL | SIMPLE)]
  //                       (ON (DELETE | UPDATE) (RESTRICT | CASCADE | SET NULL | NO ACTION | SET DEFAULT))*
  static boolean references_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MYSQL_REFERENCES)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_FOREIGN_KEY_REFERENCES_CLAUSE, null);
    consumeToken(b, MYSQL_REFERENCES);
    boolean r = report_error_(b, MysqlGeneratedParser.table_index_column_list(b, l + 1));
    if (r && consumeToken(b, MYSQL_MATCH)) r = report_error_(b, consumeToken(b, MYSQL_FULL) || consumeToken(b, SQL_IDENT));
    while (r && nextTokenIs(b, MYSQL_ON)) {
      Marker option = enter_section_(b, l, _NONE_, SQL_FOREIGN_KEY_CASCADE_OPTION, null);
      consumeToken(b, MYSQL_ON);
      r = report_error_(b, consumeToken(b, MYSQL_DELETE) || consumeToken(b, MYSQL_UPDATE));
      r = r && report_error_(b, consumeToken(b, MYSQL_RESTRICT) || consumeToken(b, MYSQL_CASCADE) ||
                                consumeToken(b, MYSQL_SET) && (consumeToken(b, MYSQL_NULL) || consumeToken(b, MYSQL_DEFAULT)) ||
                                consumeTokens(b, 0, MYSQL_NO, MYSQL_ACTION));
      exit_section_(b, l, option, true, true, null);
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // create_index_statement ::= CREATE [UNIQUE | FULLTEXT | SPATIAL] INDEX name [index_type] ON table key_parts index_option*
  static boolean create_index_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_CREATE_INDEX_STATEMENT, "<create index statement>");
    create_head(b, MYSQL_INDEX);
    boolean r = report_error_(b, parseIdentifier(b, l + 1));
    if (r) index_type(b, l);
    r = r && report_error_(b, on_target_clause(b, l + 1));
    if (r) index_options(b, l + 1);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // on_target_clause ::= ON table_index_column_list: the indexed table and its columns, where the statement's PSI reads its table
  static boolean on_target_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MYSQL_ON)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_ON_TARGET_CLAUSE, null);
    consumeToken(b, MYSQL_ON);
    report_error_(b, MysqlGeneratedParser.table_index_column_list(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // create_view_statement ::= CREATE [OR REPLACE] [ALGORITHM = ...] [DEFINER = ...] [SQL SECURITY ...] VIEW name
  //                           [column_alias_list] AS query [WITH [CASCADED | LOCAL] CHECK OPTION]
  static boolean create_view_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_CREATE_VIEW_STATEMENT, "<create view statement>");
    create_head(b, MYSQL_VIEW);
    boolean r = report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE));
    if (r) SqlGeneratedParser.column_alias_list(b, l + 1);
    r = r && report_error_(b, consumeToken(b, MYSQL_AS)) && report_error_(b, MysqlDmlParsing.top_query_expression(b, l + 1));
    if (r && consumeToken(b, MYSQL_WITH)) {
      if (!consumeToken(b, SQL_IDENT)) consumeToken(b, MYSQL_LOCAL);
      report_error_(b, consumeTokens(b, 0, MYSQL_CHECK, MYSQL_OPTION));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // drop_statement ::= DROP [TEMPORARY] (TABLE | VIEW) [IF EXISTS] name (',' name)* [RESTRICT | CASCADE]
  //                  | DROP INDEX name ON table | DROP (DATABASE | SCHEMA) [IF EXISTS] name
  static boolean drop_statement(PsiBuilder b, int l) {
    IElementType word = b.lookAhead(1) == MYSQL_TEMPORARY ? b.lookAhead(2) : b.lookAhead(1);
    IElementType type;
    SqlReferenceElementType refType;
    if (word == MYSQL_TABLE) {
      type = MysqlTypes.MYSQL_DROP_TABLE_STATEMENT;
      refType = SQL_TABLE_REFERENCE;
    }
    else if (word == MYSQL_VIEW) {
      type = MysqlTypes.MYSQL_DROP_VIEW_STATEMENT;
      refType = SQL_VIEW_REFERENCE;
    }
    else if (word == MYSQL_INDEX) {
      type = MysqlTypes.MYSQL_DROP_INDEX_STATEMENT;
      refType = SQL_INDEX_REFERENCE;
    }
    else if (word == MYSQL_DATABASE || word == MYSQL_SCHEMA) {
      type = MysqlTypes.MYSQL_DROP_SCHEMA_STATEMENT;
      refType = SQL_SCHEMA_REFERENCE;
    }
    else {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_, type, null);
    consumeToken(b, MYSQL_DROP);
    consumeToken(b, MYSQL_TEMPORARY);
    consumeToken(b, word);
    consumeTokens(b, 0, MYSQL_IF, MYSQL_EXISTS);
    boolean r = report_error_(b, SqlGeneratedParser.simple_list(b, l + 1, (b1, l1) -> parseReference(b1, l1, refType)));
    if (r && word == MYSQL_INDEX) {
      // ON and the index's table: the target clause, where the effect analysis finds the table a dropped index alters
      Marker target = enter_section_(b, l, _NONE_, SQL_ON_TARGET_CLAUSE, null);
      report_error_(b, consumeToken(b, MYSQL_ON));
      report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
      exit_section_(b, l, target, true, true, null);
    }
    if (r && !consumeToken(b, MYSQL_RESTRICT)) consumeToken(b, MYSQL_CASCADE);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // alter_table_statement ::= ALTER TABLE table_reference alter_instruction (',' alter_instruction)*
  static boolean alter_table_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_ALTER_TABLE_STATEMENT, "<alter table statement>");
    consumeTokens(b, 0, MYSQL_ALTER, MYSQL_TABLE);
    boolean r = report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = r && report_error_(b, SqlGeneratedParser.simple_list(b, l + 1, MysqlDdlParsing::alter_instruction));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // alter_instruction ::= ADD [COLUMN] (column_definition | '(' column_definition (',' ...)* ')') [FIRST | AFTER name]
  //   | ADD (table_constraint | index_definition) | DROP [COLUMN] name | DROP (INDEX | KEY) name | DROP PRIMARY KEY
  //   | DROP FOREIGN KEY name | MODIFY [COLUMN] column_definition [FIRST | AFTER name]
  //   | CHANGE [COLUMN] name column_definition [FIRST | AFTER name] | RENAME [TO | AS] name | table option
  static boolean alter_instruction(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_ALTER_INSTRUCTION, "<alter instruction>");
    boolean r = true;
    if (consumeToken(b, MYSQL_ADD)) {
      consumeToken(b, MYSQL_COLUMN);
      r = report_error_(b, table_constraint(b, l + 1) || index_definition(b, l + 1) || nextTokenIs(b, SQL_LEFT_PAREN) &&
                                                                                          table_element_list(b, l + 1) ||
                              column_definition(b, l + 1));
      if (r) position(b, l);
    }
    else if (consumeToken(b, MYSQL_DROP)) {
      if (consumeTokens(b, 0, MYSQL_PRIMARY, MYSQL_KEY)) {
        // the table's primary key
      }
      else if (consumeToken(b, MYSQL_INDEX) || consumeToken(b, MYSQL_KEY)) {
        r = report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE));
      }
      else if (consumeTokens(b, 0, MYSQL_FOREIGN, MYSQL_KEY) || consumeToken(b, MYSQL_CONSTRAINT) || consumeToken(b, MYSQL_CHECK)) {
        r = report_error_(b, parseIdentifier(b, l + 1));
      }
      else {
        consumeToken(b, MYSQL_COLUMN);
        r = report_error_(b, parseReference(b, l + 1, SQL_COLUMN_REFERENCE));
      }
    }
    else if (consumeToken(b, MYSQL_MODIFY) || consumeToken(b, MYSQL_CHANGE)) {
      consumeToken(b, MYSQL_COLUMN);
      if (b.lookAhead(1) == SQL_IDENT || b.lookAhead(1) == SQL_IDENT_DELIMITED) parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
      r = report_error_(b, column_definition(b, l + 1));
      if (r) position(b, l);
    }
    else if (consumeToken(b, MYSQL_RENAME)) {
      if (!consumeToken(b, MYSQL_TO)) consumeToken(b, MYSQL_AS);
      r = report_error_(b, parseIdentifier(b, l + 1));
    }
    else {
      int offset = b.getCurrentOffset();
      table_options(b, l + 1, false);
      r = report_error_(b, b.getCurrentOffset() > offset);
    }
    exit_section_(b, l, m, true, true, null);
    return r;
  }

  // [FIRST | AFTER column_reference]
  private static void position(PsiBuilder b, int l) {
    if (!consumeToken(b, MYSQL_FIRST) && consumeToken(b, MYSQL_AFTER)) report_error_(b, parseReference(b, l + 1, SQL_COLUMN_REFERENCE));
  }

  /* ********************************************************** */
  // type_element ::= builtin_word+ ['(' (number (',' number)* | string (',' string)*) ')'] type_tail*
  //                  [CHARACTER SET name | CHARSET name] [COLLATE name] | type_reference
  public static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    if (!nextTokenIsFast(b, BUILTIN_TYPES)) {
      Marker m = enter_section_(b, l, _NONE_, SQL_REFERENCE_TYPE_ELEMENT, "<type>");
      boolean r = parseReference(b, l + 1, SQL_TYPE_REFERENCE);
      exit_section_(b, l, m, r, false, null);
      return r;
    }
    Marker m = enter_section_(b, l, _NONE_, SQL_BUILTIN_TYPE_ELEMENT, "<type>");
    while (!(nextTokenIs(b, MYSQL_CHARACTER) && b.lookAhead(1) == MYSQL_SET) && consumeToken(b, BUILTIN_TYPES)) {
      // a type's name may be several words, as in national char or unsigned integer, up to its CHARACTER SET
    }
    if (consumeToken(b, SQL_LEFT_PAREN)) {
      boolean r = report_error_(b, parseStringLiteral(b, l + 1) || consumeToken(b, SQL_INTEGER_TOKEN));
      while (r && consumeToken(b, SQL_COMMA)) r = report_error_(b, parseStringLiteral(b, l + 1) || consumeToken(b, SQL_INTEGER_TOKEN));
      if (r) report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
    }
    while (consumeToken(b, TYPE_TAIL)) {
      // UNSIGNED ZEROFILL, DOUBLE PRECISION, CHARACTER VARYING
    }
    if (consumeTokens(b, 0, MYSQL_CHARACTER, MYSQL_SET) || consumeToken(b, MYSQL_CHARSET)) {
      report_error_(b, parseReference(b, l + 1, SQL_CHARSET_REFERENCE));
    }
    if (nextTokenIs(b, MYSQL_COLLATE)) {
      consumeToken(b, MYSQL_COLLATE);
      report_error_(b, parseReference(b, l + 1, SQL_COLLATION_REFERENCE));
    }
    exit_section_(b, l, m, true, false, null);
    return true;
  }
}
