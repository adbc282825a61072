/*
 * Hand-written recursive-descent rules over PsiBuilder, in the style of generated parser code.
 * Each rule takes the builder and a nesting level l and passes l + 1 to the rules it calls. A rule
 * either opens a section with enter_section_ and closes it with exit_section_, or uses a plain
 * marker that it finishes with an element type or rolls back. Statement rules pick their branch by
 * looking at the token after CREATE, ALTER or DROP before consuming anything. Once the keywords
 * that identify a statement are consumed, p is true, so the rule returns true and keeps its
 * element even when later parts fail and are reported.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlGeneratedParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTokens;

import java.util.Set;

import static com.intellij.sql.dialects.mssql.MsExpressionParsing.value_expression;
import static com.intellij.sql.dialects.mssql.MsGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MsTypes.*;

/**
 * The schema statements of SQL Server: CREATE TABLE (columns with their types, IDENTITY, NULL or NOT NULL, COLLATE
 * and constraints; keys, foreign keys, checks and defaults), CREATE [UNIQUE] [NON]CLUSTERED INDEX, CREATE VIEW and
 * SCHEMA, the procedure and function definitions (their rules are in {@link MsPlParsing}), ALTER TABLE (ADD, DROP
 * COLUMN or CONSTRAINT, ALTER COLUMN), DROP [IF EXISTS], TRUNCATE TABLE, and the data types (a built-in name with its
 * length, precision or MAX, an alias type, or a TABLE (...) type).
 */
public class MsDdlParsing {
  /** The built-in type names, in lower case; any other name is an alias or user type. */
  private static final Set<String> BUILTIN_TYPES = Set.of(
    "bigint", "binary", "bit", "char", "cursor", "date", "datetime", "datetime2", "datetimeoffset", "decimal", "float",
    "geography", "geometry", "hierarchyid", "image", "int", "money", "nchar", "ntext", "numeric", "nvarchar", "real",
    "rowversion", "smalldatetime", "smallint", "smallmoney", "sql_variant", "sysname", "text", "time", "timestamp",
    "tinyint", "uniqueidentifier", "varbinary", "varchar", "xml");

  /** A column reference, the item of the grammar's column lists. */
  public static final Parser column_ref_parser_ = (b, l) -> parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);

  /* ********************************************************** */
  // ddl_statement ::= create_statement | alter_statement | drop_statement | truncate_statement
  static boolean ddl_statement(PsiBuilder b, int l) {
    // recursion_guard_ ends the rule once the nesting level l grows too deep.
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    // Only the first keyword is checked here; each sub-rule consumes that keyword itself.
    if (nextTokenIs(b, MSSQL_CREATE)) return create_statement(b, l + 1);
    if (nextTokenIs(b, MSSQL_ALTER)) return alter_statement(b, l + 1);
    if (nextTokenIs(b, MSSQL_DROP)) return drop_statement(b, l + 1);
    if (nextTokenIs(b, MSSQL_TRUNCATE)) return truncate_statement(b, l + 1);
    return false;
  }

  // create_statement ::= create_table_statement | create_index_statement | create_view_statement | create_schema_statement
  //                    | create_procedure_statement | create_function_statement
  static boolean create_statement(PsiBuilder b, int l) {
    // lookAhead(1) is the word after CREATE. For CREATE OR ALTER the kind word comes two tokens
    // later, at lookAhead(3): in CREATE OR ALTER VIEW it is VIEW.
    IElementType next = b.lookAhead(1);
    if (next == MSSQL_OR) next = b.lookAhead(3);
    if (next == MSSQL_TABLE) return create_table_statement(b, l + 1);
    if (next == MSSQL_VIEW) return create_view_statement(b, l + 1);
    if (next == MSSQL_SCHEMA) return create_schema_statement(b, l + 1);
    if (next == MSSQL_PROCEDURE || next == MSSQL_PROC) return MsPlParsing.create_procedure_statement(b, l + 1);
    if (next == MSSQL_FUNCTION) return MsPlParsing.create_function_statement(b, l + 1);
    // UNIQUE, CLUSTERED or NONCLUSTERED right after CREATE can begin only an index here, so they
    // go to create_index_statement along with INDEX.
    if (next == MSSQL_UNIQUE || next == MSSQL_CLUSTERED || next == MSSQL_NONCLUSTERED || next == MSSQL_INDEX) {
      return create_index_statement(b, l + 1);
    }
    return false;
  }

  // create_table_statement ::= CREATE TABLE table_name table_element_list
  static boolean create_table_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_TABLE_STATEMENT, "<create table statement>");
    boolean r = consumeTokens(b, 2, MSSQL_CREATE, MSSQL_TABLE);
    // p is true only when both CREATE and TABLE were matched. From then on the statement is kept
    // and the rule returns true, even if the name or the element list fails.
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = r && report_error_(b, table_element_list(b, l + 1));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_element_list ::= '(' table_element (',' table_element)* ')'
  static boolean table_element_list(PsiBuilder b, int l) {
    // With no '(' the rule returns false and leaves no element, so the caller reports the missing
    // list. Once '(' is seen, the list element is always closed and the rule returns true.
    if (!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_TABLE_ELEMENT_LIST, null);
    consumeToken(b, MSSQL_LEFT_PAREN);
    boolean r = report_error_(b, table_element(b, l + 1));
    // The loop stops at the first element that fails, so one bad element yields one error rather
    // than one per following comma.
    while (r && consumeToken(b, MSSQL_COMMA)) {
      r = report_error_(b, table_element(b, l + 1));
    }
    r = r && report_error_(b, consumeToken(b, MSSQL_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // table_element ::= table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    // table_constraint consumes nothing unless a constraint keyword comes next, so trying it first
    // leaves a column's leading identifier for column_definition.
    return table_constraint(b, l + 1) || column_definition(b, l + 1);
  }

  // column_definition ::= identifier type_element [IDENTITY ['(' seed ',' increment ')']] column_constraint*
  static boolean column_definition(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MSSQL_COLUMN_DEFINITION, "<column definition>");
    boolean r = parseIdentifier(b, l + 1);
    boolean p = r;
    r = r && report_error_(b, type_element(b, l + 1));
    if (r) {
      // column_constraint returns false when no attribute follows, which ends this loop. When the
      // type fails, no attributes are read at all.
      while (column_constraint(b, l + 1)) {
        // each attribute and constraint is its own child of the column
      }
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_constraint ::= IDENTITY ['(' integer ',' integer ')'] | COLLATE identifier | [NOT] NULL
  //                     | [CONSTRAINT identifier] (PRIMARY KEY [clustering] | UNIQUE [clustering] | CHECK '(' expr ')'
  //                       | DEFAULT value_expression | [FOREIGN KEY] references_clause)
  static boolean column_constraint(PsiBuilder b, int l) {
    if (nextTokenIs(b, MSSQL_IDENTITY)) {
      // IDENTITY may stand alone or take a (seed, increment) pair. Each step runs only after the
      // previous one succeeded, so a broken pair reports a single error.
      Marker m = enter_section_(b, l, _NONE_, MSSQL_IDENTITY_CLAUSE, null);
      consumeToken(b, MSSQL_IDENTITY);
      if (consumeToken(b, MSSQL_LEFT_PAREN)) {
        boolean r = report_error_(b, MsExpressionParsing.unary_expression(b, l + 1));
        r = r && report_error_(b, consumeToken(b, MSSQL_COMMA));
        r = r && report_error_(b, MsExpressionParsing.unary_expression(b, l + 1));
        if (r) report_error_(b, consumeToken(b, MSSQL_RIGHT_PAREN));
      }
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    if (consumeToken(b, MSSQL_COLLATE)) return report_error_(b, parseIdentifier(b, l + 1));
    // && binds tighter than ||, so this reads "NULL, or NOT directly followed by NULL". A NOT
    // before anything else is left unconsumed.
    if (nextTokenIs(b, MSSQL_NULL) || nextTokenIs(b, MSSQL_NOT) && b.lookAhead(1) == MSSQL_NULL) {
      Marker m = b.mark();
      boolean not = consumeToken(b, MSSQL_NOT);
      consumeToken(b, MSSQL_NULL);
      m.done(not ? MSSQL_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION : MSSQL_COLUMN_NULL_CONSTRAINT_DEFINITION);
      return true;
    }
    // A plain marker, so a branch that finds no constraint keyword can roll back everything it
    // consumed.
    Marker m = b.mark();
    boolean named = consumeToken(b, MSSQL_CONSTRAINT);
    if (named) report_error_(b, parseIdentifier(b, l + 1));
    IElementType type;
    if (consumeToken(b, MSSQL_DEFAULT)) {
      report_error_(b, value_expression(b, l + 1));
      type = MSSQL_DEFAULT_CONSTRAINT_DEFINITION;
    }
    else if (consumeTokens(b, 0, MSSQL_PRIMARY, MSSQL_KEY)) {
      clustering(b);
      type = MSSQL_COLUMN_PRIMARY_KEY_DEFINITION;
    }
    else if (consumeToken(b, MSSQL_UNIQUE)) {
      clustering(b);
      type = MSSQL_COLUMN_UNIQUE_CONSTRAINT_DEFINITION;
    }
    else if (nextTokenIs(b, MSSQL_CHECK)) {
      check_body(b, l + 1);
      type = MSSQL_CHECK_CONSTRAINT_DEFINITION;
    }
    else if (nextTokenIs(b, MSSQL_FOREIGN) || nextTokenIs(b, MSSQL_REFERENCES)) {
      if (consumeToken(b, MSSQL_FOREIGN)) report_error_(b, consumeToken(b, MSSQL_KEY));
      report_error_(b, references_clause(b, l + 1));
      type = MSSQL_COLUMN_FOREIGN_KEY_DEFINITION;
    }
    else {
      // A CONSTRAINT name with no body still becomes a CHECK constraint element with an error, so
      // the consumed name is kept. Without a name the marker rolls back, and the caller's loop
      // ends with nothing consumed.
      if (named) {
        report_error_(b, false);
        m.done(MSSQL_CHECK_CONSTRAINT_DEFINITION);
        return true;
      }
      m.rollbackTo();
      return false;
    }
    m.done(type);
    return true;
  }

  private static void clustering(PsiBuilder b) {
    // Takes at most one of CLUSTERED or NONCLUSTERED, and nothing when neither is next.
    if (!consumeToken(b, MSSQL_CLUSTERED)) consumeToken(b, MSSQL_NONCLUSTERED);
  }

  // table_constraint ::= [CONSTRAINT identifier] (PRIMARY KEY [clustering] index_columns | UNIQUE [clustering] index_columns
  //                      | CHECK '(' expr ')' | FOREIGN KEY column_list references_clause | DEFAULT value_expression FOR column)
  static boolean table_constraint(PsiBuilder b, int l) {
    // Returns false with nothing consumed unless a constraint keyword is next. That lets
    // table_element fall through to column_definition.
    if (!nextTokenIs(b, "<table constraint>", MSSQL_CONSTRAINT, MSSQL_PRIMARY, MSSQL_UNIQUE, MSSQL_CHECK, MSSQL_FOREIGN, MSSQL_DEFAULT)) {
      return false;
    }
    Marker m = b.mark();
    if (consumeToken(b, MSSQL_CONSTRAINT)) report_error_(b, parseIdentifier(b, l + 1));
    IElementType type;
    if (consumeTokens(b, 0, MSSQL_PRIMARY, MSSQL_KEY)) {
      clustering(b);
      report_error_(b, MsGeneratedParser.index_column_list_as_ref_list(b, l + 1));
      type = MSSQL_PRIMARY_KEY_DEFINITION;
    }
    else if (consumeToken(b, MSSQL_UNIQUE)) {
      clustering(b);
      report_error_(b, MsGeneratedParser.index_column_list_as_ref_list(b, l + 1));
      type = MSSQL_UNIQUE_CONSTRAINT_DEFINITION;
    }
    else if (nextTokenIs(b, MSSQL_CHECK)) {
      check_body(b, l + 1);
      type = MSSQL_CHECK_CONSTRAINT_DEFINITION;
    }
    else if (consumeToken(b, MSSQL_DEFAULT)) {
      boolean r = report_error_(b, value_expression(b, l + 1));
      r = r && report_error_(b, consumeToken(b, MSSQL_FOR));
      if (r) report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
      type = MSSQL_DEFAULT_CONSTRAINT_DEFINITION;
    }
    else {
      // Every remaining case is treated as FOREIGN KEY, including CONSTRAINT name followed by
      // something else. The missing FOREIGN KEY is then reported at that point.
      boolean r = report_error_(b, consumeTokens(b, 0, MSSQL_FOREIGN, MSSQL_KEY));
      r = r && report_error_(b, MsGeneratedParser.column_list_as_ref_list(b, l + 1));
      if (r) report_error_(b, references_clause(b, l + 1));
      type = MSSQL_FOREIGN_KEY_DEFINITION;
    }
    m.done(type);
    return true;
  }

  // CHECK '(' value_expression ')'
  private static void check_body(PsiBuilder b, int l) {
    consumeToken(b, MSSQL_CHECK);
    // Each step runs only after the previous one succeeded, so a missing '(' gives one error and
    // the expression is not tried.
    boolean r = report_error_(b, consumeToken(b, MSSQL_LEFT_PAREN));
    r = r && report_error_(b, value_expression(b, l + 1));
    if (r) report_error_(b, consumeToken(b, MSSQL_RIGHT_PAREN));
  }

  // references_clause ::= REFERENCES table_reference [column_list] (ON (DELETE | UPDATE) (CASCADE | NO ACTION | SET (NULL | DEFAULT)))*
  static boolean references_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_REFERENCES)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_FOREIGN_KEY_REFERENCES_CLAUSE, null);
    consumeToken(b, MSSQL_REFERENCES);
    boolean r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // The referenced columns are optional; their absence is not reported.
    if (r && nextTokenIs(b, MSSQL_LEFT_PAREN)) MsGeneratedParser.column_list_as_ref_list(b, l + 1);
    // Each ON DELETE or ON UPDATE action, as in ON DELETE SET NULL, becomes its own cascade-option
    // element. A malformed one ends the loop.
    while (r && nextTokenIs(b, MSSQL_ON)) {
      Marker option = enter_section_(b, l, _NONE_, MSSQL_FOREIGN_KEY_CASCADE_OPTION, null);
      consumeToken(b, MSSQL_ON);
      r = report_error_(b, consumeToken(b, MSSQL_DELETE) || consumeToken(b, MSSQL_UPDATE));
      r = r && report_error_(b, consumeToken(b, MSSQL_CASCADE) || consumeTokens(b, 0, MSSQL_NO, MSSQL_ACTION) ||
                                consumeToken(b, MSSQL_SET) && (consumeToken(b, MSSQL_NULL) || consumeToken(b, MSSQL_DEFAULT)));
      exit_section_(b, l, option, true, true, null);
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // create_index_statement ::= CREATE [UNIQUE] [clustering] INDEX identifier ON table_index_column_list [INCLUDE column_list] [WHERE expr]
  static boolean create_index_statement(PsiBuilder b, int l) {
    // The section opens before CREATE is consumed. UNIQUE and the clustering word are optional,
    // and only INDEX sets p, so without INDEX the rule returns false.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_INDEX_STATEMENT, "<create index statement>");
    consumeToken(b, MSSQL_CREATE);
    consumeToken(b, MSSQL_UNIQUE);
    clustering(b);
    boolean r = consumeToken(b, MSSQL_INDEX);
    boolean p = r;
    r = r && report_error_(b, parseIdentifier(b, l + 1));
    r = r && report_error_(b, on_target_clause(b, l + 1));
    if (r && consumeToken(b, MSSQL_INCLUDE)) report_error_(b, MsGeneratedParser.column_list_as_ref_list(b, l + 1));
    // The WHERE filter is optional, and its result is not checked.
    if (r) MsDmlParsing.where_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // on_target_clause ::= ON table_index_column_list: the indexed table and its columns, where the statement's PSI reads its table
  static boolean on_target_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_ON)) return false;
    // The clause gets the shared SQL_ON_TARGET_CLAUSE type, not a dialect one.
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_ON_TARGET_CLAUSE, null);
    consumeToken(b, MSSQL_ON);
    report_error_(b, MsGeneratedParser.table_index_column_list(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // create_view_statement ::= CREATE [OR ALTER] VIEW view_name [column_alias_list] AS select_statement_inner
  static boolean create_view_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_VIEW_STATEMENT, "<create view statement>");
    boolean r = consumeToken(b, MSSQL_CREATE);
    // OR must be followed by ALTER. CREATE OR with anything else leaves r false before VIEW is
    // tried.
    if (r && nextTokenIs(b, MSSQL_OR)) r = consumeTokens(b, 0, MSSQL_OR, MSSQL_ALTER);
    r = r && consumeToken(b, MSSQL_VIEW);
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE));
    // The alias list is optional, so its result is ignored.
    if (r) SqlGeneratedParser.column_alias_list(b, l + 1);
    r = r && report_error_(b, consumeToken(b, MSSQL_AS));
    r = r && report_error_(b, MsDmlParsing.select_statement_inner(b, l + 1));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_schema_statement ::= CREATE SCHEMA identifier [AUTHORIZATION identifier]
  static boolean create_schema_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_SCHEMA_STATEMENT, "<create schema statement>");
    boolean r = consumeTokens(b, 2, MSSQL_CREATE, MSSQL_SCHEMA);
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE));
    // AUTHORIZATION and its owner are optional; the owner is reported only when the keyword is
    // present.
    if (r && consumeToken(b, MSSQL_AUTHORIZATION)) report_error_(b, MsGeneratedParser.user_or_role_ref(b, l + 1));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // alter_statement ::= ALTER TABLE table_reference alter_instruction | ALTER PROCEDURE ... | ALTER FUNCTION ...
  static boolean alter_statement(PsiBuilder b, int l) {
    // Only ALTER TABLE is parsed here. Any other word after ALTER returns false with nothing
    // consumed.
    if (b.lookAhead(1) != MSSQL_TABLE) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_TABLE_STATEMENT, "<alter table statement>");
    boolean r = consumeTokens(b, 2, MSSQL_ALTER, MSSQL_TABLE);
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = r && report_error_(b, alter_instruction(b, l + 1));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_instruction ::= ADD table_element (',' table_element)* | DROP (COLUMN | CONSTRAINT) [IF EXISTS] identifier
  //                     | ALTER COLUMN identifier type_element [[NOT] NULL]
  static boolean alter_instruction(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_ALTER_INSTRUCTION, "<alter instruction>");
    boolean r;
    if (consumeToken(b, MSSQL_ADD)) {
      r = report_error_(b, table_element(b, l + 1));
      while (r && consumeToken(b, MSSQL_COMMA)) {
        r = report_error_(b, table_element(b, l + 1));
      }
    }
    else if (consumeToken(b, MSSQL_DROP)) {
      // Without COLUMN, the word CONSTRAINT is optional. Only DROP COLUMN parses its name as a
      // column reference; a constraint name stays a plain identifier.
      boolean column = consumeToken(b, MSSQL_COLUMN);
      if (!column) consumeToken(b, MSSQL_CONSTRAINT);
      if_exists(b);
      r = report_error_(b, column ? parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)
                                  : parseIdentifier(b, l + 1));
    }
    else if (consumeTokens(b, 0, MSSQL_ALTER, MSSQL_COLUMN)) {
      r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
      r = r && report_error_(b, type_element(b, l + 1));
      // At most one attribute is read after the new type: in ALTER COLUMN c int NOT NULL it is NOT
      // NULL. Its result is ignored.
      if (r) column_constraint(b, l + 1);
    }
    else {
      r = false;
    }
    // Not pinned: a failed instruction returns false, and alter_statement's report_error_ then
    // reports it.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static void if_exists(PsiBuilder b) {
    consumeTokens(b, 0, MSSQL_IF, MSSQL_EXISTS);
  }

  // drop_statement ::= DROP (TABLE | VIEW | PROCEDURE | PROC | FUNCTION | SCHEMA | INDEX) [IF EXISTS] name [ON table] (',' name ...)*
  static boolean drop_statement(PsiBuilder b, int l) {
    // The word after DROP picks both the statement element type and the reference type for its
    // names. Any other word returns false with nothing consumed.
    IElementType kind = b.lookAhead(1);
    IElementType type;
    SqlReferenceElementType ref;
    if (kind == MSSQL_TABLE) { type = MSSQL_DROP_TABLE_STATEMENT; ref = SqlCompositeElementTypes.SQL_TABLE_REFERENCE; }
    else if (kind == MSSQL_VIEW) { type = MSSQL_DROP_VIEW_STATEMENT; ref = SqlCompositeElementTypes.SQL_VIEW_REFERENCE; }
    else if (kind == MSSQL_PROCEDURE || kind == MSSQL_PROC) { type = MSSQL_DROP_PROCEDURE_STATEMENT; ref = SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE; }
    else if (kind == MSSQL_FUNCTION) { type = MSSQL_DROP_FUNCTION_STATEMENT; ref = SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE; }
    else if (kind == MSSQL_SCHEMA) { type = MSSQL_DROP_SCHEMA_STATEMENT; ref = SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE; }
    else if (kind == MSSQL_INDEX) { type = MSSQL_DROP_INDEX_STATEMENT; ref = SqlCompositeElementTypes.SQL_INDEX_REFERENCE; }
    else return false;
    Marker m = enter_section_(b, l, _NONE_, type, "<drop statement>");
    consumeToken(b, MSSQL_DROP);
    // advanceLexer steps over the kind word without naming its token type, which differs per
    // branch and was already checked by lookAhead.
    b.advanceLexer();
    if_exists(b);
    // A list of names, as in DROP TABLE a, b. The loop stops at the first name that fails.
    boolean r = report_error_(b, drop_target(b, l + 1, ref));
    while (r && consumeToken(b, MSSQL_COMMA)) {
      r = report_error_(b, drop_target(b, l + 1, ref));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  private static boolean drop_target(PsiBuilder b, int l, SqlReferenceElementType ref) {
    // Only an index takes an ON table part, as in DROP INDEX ix ON t, and its name is a plain
    // identifier. Every other kind parses each name as a reference of the chosen type.
    if (ref != SqlCompositeElementTypes.SQL_INDEX_REFERENCE) return parseReference(b, l + 1, ref);
    boolean r = parseIdentifier(b, l + 1);
    if (r && consumeToken(b, MSSQL_ON)) report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    return r;
  }

  // truncate_statement ::= TRUNCATE TABLE table_reference
  static boolean truncate_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, MSSQL_TRUNCATE_TABLE_STATEMENT, "<truncate statement>");
    boolean r = consumeTokens(b, 1, MSSQL_TRUNCATE, MSSQL_TABLE);
    // p is true only when both TRUNCATE and TABLE were matched; after that a missing table name is
    // reported inside the kept statement.
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // type_element ::= TABLE '(' ... ')' | type_name ['(' (MAX | integer) [',' integer] ')']
  public static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    // A TABLE type goes to the shared table-type rule, which receives type_element so each column
    // of the table type is typed by these same rules.
    if (nextTokenIs(b, MSSQL_TABLE)) return SqlGeneratedParser.table_type(b, l + 1, MsDdlParsing::type_element);
    if (!nextTokenIs(b, SqlTokens.SQL_IDENT) && !nextTokenIs(b, SqlTokens.SQL_IDENT_DELIMITED)) return false;
    // A name is built-in only when no dot follows it and, once brackets become quotes and it is
    // unquoted and lower-cased, it is in BUILTIN_TYPES: [NVarChar] becomes "NVarChar", then
    // nvarchar. A name followed by a dot, such as dbo.mytype, becomes a type reference.
    boolean builtin = b.lookAhead(1) != MSSQL_DOT && BUILTIN_TYPES.contains(StringUtil.toLowerCase(StringUtil.unquoteString(
      StringUtil.notNullize(b.getTokenText()).replace('[', '"').replace(']', '"'))));
    Marker m = enter_section_(b, l, _NONE_, builtin ? SqlCompositeElementTypes.SQL_BUILTIN_TYPE_ELEMENT
                                                    : SqlCompositeElementTypes.SQL_REFERENCE_TYPE_ELEMENT, "<type>");
    // A built-in name is consumed as one token of whatever type it has. Any other name becomes a
    // type reference.
    boolean r = builtin ? consumeToken(b, b.getTokenType()) : parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    // Only built-in types take arguments: '(' then an integer or MAX, optionally ', integer', then
    // ')', as in decimal(10, 2) or varchar(max).
    if (r && builtin && consumeToken(b, MSSQL_LEFT_PAREN)) {
      boolean p = consumeToken(b, SqlTokens.SQL_INTEGER_TOKEN) || consumeMax(b);
      if (report_error_(b, p) && consumeToken(b, MSSQL_COMMA)) p = report_error_(b, consumeToken(b, SqlTokens.SQL_INTEGER_TOKEN));
      if (p) report_error_(b, consumeToken(b, MSSQL_RIGHT_PAREN));
    }
    // Not pinned; r is false only when the type name itself could not be read.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean consumeMax(PsiBuilder b) {
    // MAX is matched by its identifier text, ignoring case.
    if (!nextTokenIs(b, SqlTokens.SQL_IDENT) || !"max".equalsIgnoreCase(b.getTokenText())) return false;
    b.advanceLexer();
    return true;
  }

  // exec_procedure_tail ::= [@variable '='] procedure_reference [argument (',' argument)*]
  // argument ::= [@parameter '='] (value_expression | DEFAULT) [OUTPUT | OUT]
  static boolean exec_procedure_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_procedure_tail")) return false;
    Marker m = b.mark();
    // '@var =' before the procedure name is taken only when '=' follows the variable. Otherwise an
    // @name is tried as the procedure itself.
    if (isVariable(b) && b.lookAhead(1) == MSSQL_OP_EQ) {
      parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
      consumeToken(b, MSSQL_OP_EQ);
    }
    // the procedure and its arguments make a call, as a call statement reads it: its name, then its argument list
    Marker call = b.mark();
    // With no procedure name, this rolls back to before any '@var =', so the rule consumes nothing
    // and returns false.
    if (!parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE)) {
      call.drop();
      m.rollbackTo();
      return false;
    }
    // m served only for that rollback, so it is dropped once the name is read.
    m.drop();
    Marker arguments = b.mark();
    // Arguments are optional. With none, the marker is dropped and the call has no expression-list
    // child.
    if (exec_argument(b, l + 1)) {
      while (consumeToken(b, MSSQL_COMMA)) {
        // After a comma, a missing argument is reported once and ends the list.
        if (!report_error_(b, exec_argument(b, l + 1))) break;
      }
      arguments.done(SqlCompositeElementTypes.SQL_EXPRESSION_LIST);
    }
    else arguments.drop();
    call.done(SqlCompositeElementTypes.SQL_FUNCTION_CALL);
    return true;
  }

  private static boolean exec_argument(PsiBuilder b, int l) {
    // A semicolon, GO or the end of input ends the argument list without an error.
    if (nextTokenIs(b, SqlTokens.SQL_SEMICOLON) || nextTokenIs(b, MSSQL_GO) || b.eof()) return false;
    Marker m = b.mark();
    // '@param = value' is wrapped in a named-parameter element around the name and the value. A
    // bare value stays a plain expression.
    if (isVariable(b) && b.lookAhead(1) == MSSQL_OP_EQ) {
      parseIdentifier(b, l + 1);
      consumeToken(b, MSSQL_OP_EQ);
    }
    else {
      m.drop();
      m = null;
    }
    boolean r = value_expression(b, l + 1);
    // Accepts either OUTPUT or OUT after a value, but not both.
    if (r && !consumeToken(b, MSSQL_OUTPUT)) consumeToken(b, MSSQL_OUT);
    if (m != null) {
      // Once '@param =' is consumed, the argument is kept and returns true even when its value is
      // missing, after reporting it. So the caller's comma loop goes on.
      report_error_(b, r);
      m.done(SqlCompositeElementTypes.SQL_NAMED_PARAMETER_VALUE);
      return true;
    }
    return r;
  }

  private static boolean isVariable(PsiBuilder b) {
    // A variable is an identifier whose text starts with '@'.
    return nextTokenIs(b, SqlTokens.SQL_IDENT) && StringUtil.startsWithChar(b.getTokenText(), '@');
  }

  // on_off ::= ON | OFF
  static boolean on_off(PsiBuilder b, int l) {
    return consumeToken(b, MSSQL_ON) || consumeToken(b, MSSQL_OFF);
  }

  // version_spec_opt ::= [';' integer]
  static boolean version_spec_opt(PsiBuilder b, int l) {
    // The ';' is taken only when an integer follows, as in proc;1, so a semicolon that ends a
    // statement is left alone. The rule always succeeds.
    if (nextTokenIs(b, MSSQL_SEMICOLON) && b.lookAhead(1) == SqlTokens.SQL_INTEGER_TOKEN) {
      consumeTokens(b, 0, MSSQL_SEMICOLON, SqlTokens.SQL_INTEGER_TOKEN);
    }
    return true;
  }
}
