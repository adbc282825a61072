/*
 * Parses PostgreSQL schema statements with PsiBuilder, in the style of generated recursive-descent
 * parsers. Each rule takes the builder and a nesting level, opens a marker or section, consumes
 * tokens and closes the marker with the element type it builds. ddl_statement tries CREATE, DROP
 * and ALTER TABLE in turn. create_statement looks ahead past CREATE, OR REPLACE and the modifiers
 * to pick a rule, and each CREATE rule rereads that head through create_head. Column definitions,
 * constraints, parameters and return types all share type_element, while skip_parenthesized and
 * options_to_end pass over option groups that the grammar does not model.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlGeneratedParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.postgres.PgExpressionParsing.value_expression;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * The schema rules of PostgreSQL: CREATE TABLE (columns with their types and constraints, table constraints, INHERITS,
 * or AS a query), CREATE INDEX, VIEW, MATERIALIZED VIEW, SCHEMA, SEQUENCE, FUNCTION and PROCEDURE, DROP, ALTER TABLE,
 * and the type names with their modifiers and array bounds.
 */
public class PgDdlParsing {
  /**
   * Both identifier token kinds. They are used where a word is taken as a bare name without
   * building a reference, as in LIKE options and PARALLEL, and to decide whether a parameter
   * starts with a name.
   */
  private static final TokenSet NAME_TOKENS = TokenSet.create(SqlTokens.SQL_IDENT, SqlTokens.SQL_IDENT_DELIMITED);
  /** The words that begin a built-in type's name; the others are names of the user's types. */
  private static final TokenSet BUILTIN_TYPES = TokenSet.create(
    PG_BIGINT, PG_BIGSERIAL, PG_BIT, PG_BOOLEAN, PG_CHAR, PG_CHARACTER, PG_DATE, PG_DECIMAL, PG_DOUBLE, PG_FLOAT,
    PG_INT, PG_INTEGER, PG_INTERVAL, PG_NUMERIC, PG_REAL, PG_SERIAL, PG_SMALLINT, PG_SMALLSERIAL, PG_TEXT, PG_TIME,
    PG_TIMESTAMP, PG_VARCHAR, PG_NATIONAL, PG_NCHAR, PG_JSON);

  /** A column reference, the item of the grammar's column lists. */
  public static final Parser column_ref_parser_ = (b, l) -> parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);

  /* ********************************************************** */
  // ddl_statement ::= create_statement | drop_statement | alter_table_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    // The three alternatives are tried in order. Each one checks its opening tokens by lookahead
    // and returns false without consuming when they don't match, so the next alternative starts
    // from the same token.
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = alter_table_statement(b, l + 1);
    return r;
  }

  // create_statement ::= CREATE [OR REPLACE] [TEMP | TEMPORARY | UNLOGGED | UNIQUE | MATERIALIZED] object ...
  static boolean create_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_CREATE)) return false;
    // i indexes lookahead tokens after CREATE. OR is taken to be followed by REPLACE, so i skips
    // both, then it skips any run of modifiers. For CREATE OR REPLACE TEMP VIEW v, i goes from 1
    // to 3 (TEMP) and then to 4 (VIEW), and the view rule runs.
    int i = 1;
    if (b.lookAhead(i) == PG_OR) i += 2;
    IElementType next = b.lookAhead(i);
    while (next == PG_TEMP || next == PG_TEMPORARY || next == PG_UNLOGGED || next == PG_UNIQUE || next == PG_GLOBAL ||
           next == PG_LOCAL || next == PG_RECURSIVE) {
      next = b.lookAhead(++i);
    }
    // Nothing has been consumed here, so the chosen rule starts again at CREATE and rereads OR
    // REPLACE and the modifiers itself through create_head.
    if (next == PG_TABLE) return create_table_statement(b, l + 1);
    if (next == PG_VIEW) return create_view_statement(b, l + 1, PG_VIEW, PG_CREATE_VIEW_STATEMENT, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    // MATERIALIZED stands as the keyword for create_head, which then expects VIEW after it.
    if (next == PG_MATERIALIZED) {
      return create_view_statement(b, l + 1, PG_MATERIALIZED, PG_CREATE_MATERIALIZED_VIEW_STATEMENT,
                                   SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE);
    }
    if (next == PG_INDEX) return create_index_statement(b, l + 1);
    if (next == PG_SCHEMA) return create_simple(b, l + 1, PG_SCHEMA, PG_CREATE_SCHEMA_STATEMENT, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    if (next == PG_SEQUENCE) return create_simple(b, l + 1, PG_SEQUENCE, PG_CREATE_SEQUENCE_STATEMENT, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    if (next == PG_FUNCTION) return create_routine_statement(b, l + 1, PG_FUNCTION, PG_CREATE_FUNCTION_STATEMENT, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    if (next == PG_PROCEDURE) return create_routine_statement(b, l + 1, PG_PROCEDURE, PG_CREATE_PROCEDURE_STATEMENT, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    // Any other object word after CREATE makes this rule fail without consuming, and ddl_statement
    // goes on to its other alternatives.
    return false;
  }

  /**
   * CREATE, an optional OR REPLACE, the modifiers before the object's keyword (TEMP, UNLOGGED, UNIQUE...), the keyword
   * and an optional IF NOT EXISTS; false when the keyword does not follow.
   */
  private static boolean create_head(PsiBuilder b, int l, IElementType keyword) {
    // r records whether CREATE was there. OR REPLACE and the modifiers are read either way, but
    // the object's keyword is consumed only while r holds.
    boolean r = consumeToken(b, PG_CREATE);
    if (consumeToken(b, PG_OR)) report_error_(b, consumeToken(b, PG_REPLACE));
    // The condition itself consumes one modifier on each pass, so a run such as GLOBAL TEMPORARY
    // is taken whole before the keyword.
    while (consumeToken(b, PG_TEMP) || consumeToken(b, PG_TEMPORARY) || consumeToken(b, PG_UNLOGGED) || consumeToken(b, PG_UNIQUE) ||
           consumeToken(b, PG_GLOBAL) || consumeToken(b, PG_LOCAL) || consumeToken(b, PG_RECURSIVE)) {
      // each modifier once, in the order written
    }
    r = r && consumeToken(b, keyword);
    // After MATERIALIZED the head goes on to VIEW, and after INDEX it may take CONCURRENTLY. Only
    // then does the optional IF NOT EXISTS come; the object's name is left for the caller.
    if (r && keyword == PG_MATERIALIZED) r = report_error_(b, consumeToken(b, PG_VIEW));
    if (r && keyword == PG_INDEX) consumeToken(b, PG_CONCURRENTLY);
    if (r) if_exists(b, l + 1, true);
    return r;
  }

  // if_exists_clause ::= IF [NOT] EXISTS
  static boolean if_exists(PsiBuilder b, int l, boolean not) {
    // Without IF next, this returns false and builds nothing. The not flag chooses IF NOT EXISTS,
    // which create_head and ADD COLUMN pass, or IF EXISTS, which DROP and ALTER TABLE pass.
    if (!nextTokenIs(b, PG_IF)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_IF_EXISTS_CLAUSE, null);
    boolean r = not ? consumeTokens(b, 0, PG_IF, PG_NOT, PG_EXISTS) : consumeTokens(b, 0, PG_IF, PG_EXISTS);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // create_table_statement ::= CREATE [TEMP | UNLOGGED] TABLE [IF NOT EXISTS] table_name
  //   (table_element_list [INHERITS '(' table_reference (',' table_reference)* ')'] [PARTITION BY ...] | AS query [WITH [NO] DATA])
  //   [WITH '(' options ')'] [ON COMMIT ...] [TABLESPACE name]
  static boolean create_table_statement(PsiBuilder b, int l) {
    // The section opens before CREATE, so the built element spans the whole statement, head
    // included.
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TABLE_STATEMENT, "<create table statement>");
    boolean r = create_head(b, l, PG_TABLE);
    // p is the pin. Once the head has been read, the statement returns r || p, which is true even
    // when a later part failed.
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // A '(' opens the element list only when PgDmlParsing.lookAheadIsQuery does not take it as the
    // start of a query. Otherwise, as when no '(' follows at all, the AS branch or the error
    // branch is tried.
    if (r && nextTokenIs(b, PG_LEFT_PAREN) && !PgDmlParsing.lookAheadIsQuery(b)) {
      r = report_error_(b, table_element_list(b, l + 1));
      // INHERITS and PARTITION BY are read only after an element list. Each sits in its own clause
      // element closed with a true result, so a broken parent list or partition key still leaves
      // the clause in the tree.
      if (r && nextTokenIs(b, PG_INHERITS)) {
        Marker inherits = enter_section_(b, l, _NONE_, PG_INHERITS_TABLE_CLAUSE, null);
        consumeToken(b, PG_INHERITS);
        boolean i = report_error_(b, consumeToken(b, PG_LEFT_PAREN));
        // The parent tables are a comma list of table references read by simple_list. The closing
        // ')' is expected only when the list was read.
        i = i && report_error_(b, SqlGeneratedParser.simple_list(b, l + 1, (b1, l1) -> parseReference(b1, l1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)));
        if (i) report_error_(b, consumeToken(b, PG_RIGHT_PAREN));
        exit_section_(b, l, inherits, true, true, null);
      }
      if (r && nextTokenIs(b, PG_PARTITION)) {
        Marker partition = enter_section_(b, l, _NONE_, PG_TABLE_PARTITION_BY_CLAUSE, null);
        consumeToken(b, PG_PARTITION);
        report_error_(b, consumeToken(b, PG_BY));
        // The partition strategy must be one of RANGE, LIST or HASH, and the key follows as a
        // parenthesized list of values.
        report_error_(b, consumeToken(b, PG_RANGE) || consumeToken(b, PG_LIST) || consumeToken(b, PG_HASH));
        report_error_(b, PgExpressionParsing.parenthesized_values_expr(b, l + 1));
        exit_section_(b, l, partition, true, true, null);
      }
    }
    else if (r && consumeToken(b, PG_AS)) {
      r = report_error_(b, PgDmlParsing.top_query_expression(b, l + 1));
      // WITH counts as WITH [NO] DATA only when DATA or NO comes next, which leaves WITH '(' to
      // table_options. The three consumes then take WITH, an optional NO and DATA.
      if (r && nextTokenIs(b, PG_WITH) && (b.lookAhead(1) == PG_DATA || b.lookAhead(1) == PG_NO)) {
        consumeToken(b, PG_WITH);
        consumeToken(b, PG_NO);
        consumeToken(b, PG_DATA);
      }
    }
    else if (r) {
      // Neither an element list nor AS follows the table name, so the missing body is reported
      // here.
      r = report_error_(b, false);
    }
    // Trailing options are read only when the body was read.
    if (r) table_options(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_options ::= (WITH '(' ... ')' | WITHOUT OIDS | ON COMMIT (PRESERVE ROWS | DELETE ROWS | DROP) | TABLESPACE name)*
  private static void table_options(PsiBuilder b, int l) {
    // Loops until no option starts at the current token, so options may come in any order and may
    // repeat. WITH counts as an option only when '(' follows it.
    while (true) {
      if (nextTokenIs(b, PG_WITH) && b.lookAhead(1) == PG_LEFT_PAREN) {
        consumeToken(b, PG_WITH);
        skip_parenthesized(b);
      }
      else if (consumeToken(b, PG_WITHOUT)) {
        report_error_(b, consumeToken(b, PG_OIDS));
      }
      else if (consumeTokens(b, 0, PG_ON, PG_COMMIT)) {
        // PRESERVE and DELETE must be followed by ROWS. Any other word after ON COMMIT must be
        // DROP.
        if (consumeToken(b, PG_PRESERVE) || consumeToken(b, PG_DELETE)) report_error_(b, consumeToken(b, PG_ROWS));
        else report_error_(b, consumeToken(b, PG_DROP));
      }
      else if (consumeToken(b, PG_TABLESPACE)) {
        report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
      }
      else {
        return;
      }
    }
  }

  /**
   * A parenthesized group of options read as they come: '(' ... ')' with nested parentheses.
   */
  private static void skip_parenthesized(PsiBuilder b) {
    // Without '(' next, the group is reported missing and nothing more is read.
    if (!consumeToken(b, PG_LEFT_PAREN)) {
      report_error_(b, false);
      return;
    }
    // depth counts open parentheses. For (a = (1, 2), b = 3), depth rises to 2 at the inner '('
    // and falls back to 0 at the final ')', which is consumed before the loop ends. A ';' stops
    // the scan early and leaves the statement's end for the caller, and an unclosed group stops at
    // end of input.
    int depth = 1;
    while (!b.eof() && depth > 0) {
      if (nextTokenIs(b, PG_SEMICOLON)) break;
      if (nextTokenIs(b, PG_LEFT_PAREN)) depth++;
      else if (nextTokenIs(b, PG_RIGHT_PAREN)) depth--;
      b.advanceLexer();
    }
  }

  // table_element_list ::= '(' [table_element (',' table_element)*] ')'
  public static boolean table_element_list(PsiBuilder b, int l) {
    // Returns false only when no '(' is next. Once '(' is there, the list element is closed with a
    // true result and true is returned, even when an element or the ')' was missing.
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_TABLE_ELEMENT_LIST, null);
    consumeToken(b, PG_LEFT_PAREN);
    boolean r = true;
    // An empty () is allowed. Otherwise elements are read while each one succeeds and a comma
    // follows it.
    if (!nextTokenIs(b, PG_RIGHT_PAREN)) {
      r = report_error_(b, table_element(b, l + 1));
      while (r && consumeToken(b, PG_COMMA)) {
        r = report_error_(b, table_element(b, l + 1));
      }
    }
    r = r && report_error_(b, consumeToken(b, PG_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // table_element ::= table_constraint | LIKE table_reference like_option* | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    // LIKE copies from another table. Its options are INCLUDING or EXCLUDING followed by a name or
    // by ALL, DEFAULTS, CONSTRAINTS or INDEXES, read until neither opening word comes next.
    if (nextTokenIs(b, PG_LIKE)) {
      Marker m = enter_section_(b, l, _NONE_, PG_LIKE_TABLE_CLAUSE, null);
      consumeToken(b, PG_LIKE);
      report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
      while ((consumeToken(b, PG_INCLUDING) || consumeToken(b, PG_EXCLUDING)) && report_error_(b, consumeToken(b, NAME_TOKENS) ||
                                                                                               consumeToken(b, PG_ALL) ||
                                                                                               consumeToken(b, PG_DEFAULTS) ||
                                                                                               consumeToken(b, PG_CONSTRAINTS) ||
                                                                                               consumeToken(b, PG_INDEXES))) {
        // each option names what the new table takes from the other
      }
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    // table_constraint returns false without consuming unless one of its opening words is next, so
    // every other element is read as a column definition.
    return table_constraint(b, l + 1) || column_definition(b, l + 1);
  }

  // column_definition ::= identifier type_element [COLLATE name] column_constraint*
  static boolean column_definition(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, PG_COLUMN_DEFINITION, "<column definition>");
    // The name decides the result. When the name is missing, the section closes unpinned and false
    // is returned. Once the name is read, a missing type is reported but the column is kept, and
    // any number of column constraints follow.
    boolean r = parseIdentifier(b, l + 1);
    if (r) {
      report_error_(b, type_element(b, l + 1));
      PgExpressionParsing.collate_clause(b, l + 1);
      while (column_constraint(b, l + 1)) {
        // each constraint is its own child of the column
      }
    }
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // column_constraint ::= [CONSTRAINT identifier] (NOT NULL | NULL | CHECK '(' expr ')' [NO INHERIT] | DEFAULT expr
  //   | GENERATED (ALWAYS | BY DEFAULT) AS IDENTITY ['(' options ')'] | GENERATED ALWAYS AS '(' expr ')' STORED
  //   | UNIQUE [NULLS [NOT] DISTINCT] index_parameters | PRIMARY KEY index_parameters | references_clause)
  //   [[NOT] DEFERRABLE] [INITIALLY (DEFERRED | IMMEDIATE)]
  static boolean column_constraint(PsiBuilder b, int l) {
    // A plain mark lets the element type be picked after the body has been read, and lets the
    // attempt be undone when no constraint is there.
    Marker m = b.mark();
    boolean named = consumeToken(b, PG_CONSTRAINT);
    if (named) report_error_(b, parseIdentifier(b, l + 1));
    IElementType type;
    // NOT NULL is tried as a pair first, so a lone NULL falls to the nullable branch.
    if (consumeTokens(b, 0, PG_NOT, PG_NULL)) {
      type = PG_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION;
    }
    else if (consumeToken(b, PG_NULL)) {
      type = PG_COLUMN_NULLABLE_CONSTRAINT_DEFINITION;
    }
    else if (nextTokenIs(b, PG_CHECK)) {
      check_body(b, l + 1);
      type = PG_CHECK_CONSTRAINT_DEFINITION;
    }
    else if (consumeToken(b, PG_DEFAULT)) {
      report_error_(b, value_expression(b, l + 1));
      type = PG_DEFAULT_CONSTRAINT_DEFINITION;
    }
    else if (consumeToken(b, PG_GENERATED)) {
      // GENERATED needs ALWAYS or BY DEFAULT, then AS. IDENTITY with optional parenthesized
      // options makes an identity clause; anything else is read as AS '(' expression ')' STORED.
      // For GENERATED ALWAYS AS (a * 2) STORED, the IDENTITY test fails and the second branch
      // takes the expression.
      boolean r = report_error_(b, consumeToken(b, PG_ALWAYS) || consumeTokens(b, 0, PG_BY, PG_DEFAULT));
      r = r && report_error_(b, consumeToken(b, PG_AS));
      if (r && consumeToken(b, PG_IDENTITY)) {
        if (nextTokenIs(b, PG_LEFT_PAREN)) skip_parenthesized(b);
        type = PG_COLUMN_GENERATED_AS_IDENTITY_CLAUSE;
      }
      else {
        r = r && report_error_(b, consumeToken(b, PG_LEFT_PAREN));
        r = r && report_error_(b, value_expression(b, l + 1));
        r = r && report_error_(b, consumeToken(b, PG_RIGHT_PAREN));
        if (r) report_error_(b, consumeToken(b, PG_STORED));
        type = PG_COLUMN_GENERATED_CLAUSE;
      }
    }
    else if (consumeToken(b, PG_UNIQUE)) {
      nulls_distinct(b, l + 1);
      index_parameters(b, l + 1);
      type = PG_COLUMN_UNIQUE_CONSTRAINT_DEFINITION;
    }
    else if (consumeTokens(b, 0, PG_PRIMARY, PG_KEY)) {
      index_parameters(b, l + 1);
      type = PG_COLUMN_PRIMARY_KEY_DEFINITION;
    }
    else if (references_clause(b, l + 1)) {
      type = PG_COLUMN_FOREIGN_KEY_DEFINITION;
    }
    else {
      // CONSTRAINT name with no body after it is kept as an incomplete constraint and still counts
      // as read, so the column's constraint loop goes on. Without CONSTRAINT, the mark is rolled
      // back and false is returned, which ends that loop.
      if (named) {
        report_error_(b, false);
        m.done(PG_INCOMPLETE_CONSTRAINT_DEFINITION);
        return true;
      }
      m.rollbackTo();
      return false;
    }
    // Deferral settings may follow any kind of constraint, and are read before the mark is closed
    // with the chosen type.
    constraint_characteristics(b, l + 1);
    m.done(type);
    return true;
  }

  // [NULLS [NOT] DISTINCT]
  private static void nulls_distinct(PsiBuilder b, int l) {
    // NULLS DISTINCT and NULLS NOT DISTINCT build the same clause element, since NOT is optional.
    if (!nextTokenIs(b, PG_NULLS)) return;
    Marker m = enter_section_(b, l, _NONE_, PG_NULLS_NOT_DISTINCT_CLAUSE, null);
    consumeToken(b, PG_NULLS);
    consumeToken(b, PG_NOT);
    report_error_(b, consumeToken(b, PG_DISTINCT));
    exit_section_(b, l, m, true, true, null);
  }

  // index_parameters ::= [INCLUDE '(' column_list ')'] [WITH '(' options ')'] [USING INDEX TABLESPACE name]
  private static void index_parameters(PsiBuilder b, int l) {
    // Each of the three parts is optional, and they are read only in this order: INCLUDE columns,
    // then WITH options, then USING INDEX TABLESPACE.
    if (nextTokenIs(b, PG_INCLUDE)) {
      Marker m = enter_section_(b, l, _NONE_, PG_INCLUDE_CLAUSE, null);
      consumeToken(b, PG_INCLUDE);
      report_error_(b, PgGeneratedParser.column_list_as_ref_list(b, l + 1));
      exit_section_(b, l, m, true, true, null);
    }
    if (nextTokenIs(b, PG_WITH) && b.lookAhead(1) == PG_LEFT_PAREN) {
      consumeToken(b, PG_WITH);
      skip_parenthesized(b);
    }
    if (consumeTokens(b, 0, PG_USING, PG_INDEX)) {
      report_error_(b, consumeToken(b, PG_TABLESPACE));
      report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
    }
  }

  // constraint_characteristics ::= [[NOT] DEFERRABLE] [INITIALLY (DEFERRED | IMMEDIATE)]
  private static void constraint_characteristics(PsiBuilder b, int l) {
    // NOT counts here only when DEFERRABLE comes right after it, so a following NOT NULL
    // constraint is left for the column's loop. For NOT DEFERRABLE INITIALLY IMMEDIATE, the clause
    // takes all four words.
    boolean deferrable = nextTokenIs(b, PG_DEFERRABLE) || nextTokenIs(b, PG_NOT) && b.lookAhead(1) == PG_DEFERRABLE;
    if (!deferrable && !nextTokenIs(b, PG_INITIALLY)) return;
    Marker m = enter_section_(b, l, _NONE_, PG_CONSTRAINT_CHARACTERISTIC_CLAUSE, null);
    if (deferrable) {
      consumeToken(b, PG_NOT);
      consumeToken(b, PG_DEFERRABLE);
    }
    if (consumeToken(b, PG_INITIALLY) && !consumeToken(b, PG_DEFERRED)) report_error_(b, consumeToken(b, PG_IMMEDIATE));
    exit_section_(b, l, m, true, true, null);
  }

  // table_constraint ::= [CONSTRAINT identifier] (CHECK '(' expr ')' | UNIQUE [nulls_distinct] '(' column_list ')' index_parameters
  //   | PRIMARY KEY '(' column_list ')' index_parameters | FOREIGN KEY '(' column_list ')' references_clause
  //   | EXCLUDE [USING method] '(' ... ')') constraint_characteristics
  static boolean table_constraint(PsiBuilder b, int l) {
    // Returns false without consuming unless one of the opening words is next. Past this check the
    // rule always builds an element and returns true.
    if (!nextTokenIs(b, "<table constraint>", PG_CONSTRAINT, PG_PRIMARY, PG_UNIQUE, PG_CHECK, PG_FOREIGN, PG_EXCLUDE)) {
      return false;
    }
    Marker m = b.mark();
    // An optional CONSTRAINT name may come before any of the constraint kinds.
    if (consumeToken(b, PG_CONSTRAINT)) report_error_(b, parseIdentifier(b, l + 1));
    IElementType type;
    if (consumeTokens(b, 0, PG_PRIMARY, PG_KEY)) {
      report_error_(b, PgGeneratedParser.column_list_as_ref_list(b, l + 1));
      index_parameters(b, l + 1);
      type = PG_PRIMARY_KEY_DEFINITION;
    }
    else if (consumeToken(b, PG_UNIQUE)) {
      nulls_distinct(b, l + 1);
      report_error_(b, PgGeneratedParser.column_list_as_ref_list(b, l + 1));
      index_parameters(b, l + 1);
      type = PG_UNIQUE_CONSTRAINT_DEFINITION;
    }
    else if (nextTokenIs(b, PG_CHECK)) {
      check_body(b, l + 1);
      type = PG_CHECK_CONSTRAINT_DEFINITION;
    }
    else if (consumeToken(b, PG_EXCLUDE)) {
      // EXCLUDE takes an optional USING method, then its parenthesized element list skipped as one
      // group, then index parameters and an optional WHERE predicate.
      if (consumeToken(b, PG_USING)) report_error_(b, parseIdentifier(b, l + 1));
      skip_parenthesized(b);
      index_parameters(b, l + 1);
      if (nextTokenIs(b, PG_WHERE)) PgDmlParsing.where_clause(b, l + 1);
      type = PG_EXCLUDE_CONSTRAINT_DEFINITION;
    }
    else {
      // Any other word after the opening check ends up here, including a CONSTRAINT name followed
      // by a word that starts none of the branches above, so FOREIGN KEY is expected at this
      // point.
      boolean r = report_error_(b, consumeTokens(b, 0, PG_FOREIGN, PG_KEY));
      r = r && report_error_(b, PgGeneratedParser.column_list_as_ref_list(b, l + 1));
      if (r) report_error_(b, references_clause(b, l + 1));
      type = PG_FOREIGN_KEY_DEFINITION;
    }
    constraint_characteristics(b, l + 1);
    m.done(type);
    return true;
  }

  // CHECK '(' value_expression ')' [NO INHERIT]
  private static void check_body(PsiBuilder b, int l) {
    // Both column and table constraints test for CHECK before calling this. NO INHERIT is looked
    // for only when the expression was read.
    consumeToken(b, PG_CHECK);
    boolean r = report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    r = r && report_error_(b, value_expression(b, l + 1));
    if (r) report_error_(b, consumeToken(b, PG_RIGHT_PAREN));
    if (r && consumeToken(b, PG_NO)) report_error_(b, consumeToken(b, PG_INHERIT));
  }

  // references_clause ::= REFERENCES table_opt_column_list [MATCH (FULL | PARTIAL | SIMPLE)]
  //                       (ON (DELETE | UPDATE) (CASCADE | RESTRICT | NO ACTION | SET NULL | SET DEFAULT))*
  static boolean references_clause(PsiBuilder b, int l) {
    // After the target table and its optional column list, ON DELETE/UPDATE actions and a MATCH
    // type may come in any order and may repeat. Each ON action is its own option element, and a
    // parenthesized column list after an action is read as well, as in ON DELETE SET NULL (a).
    if (!nextTokenIs(b, PG_REFERENCES)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_FOREIGN_KEY_REFERENCES_CLAUSE, null);
    consumeToken(b, PG_REFERENCES);
    boolean r = report_error_(b, PgGeneratedParser.table_opt_column_list(b, l + 1));
    while (r) {
      if (nextTokenIs(b, PG_ON)) {
        Marker option = enter_section_(b, l, _NONE_, PG_FOREIGN_KEY_CASCADE_OPTION, null);
        consumeToken(b, PG_ON);
        r = report_error_(b, consumeToken(b, PG_DELETE) || consumeToken(b, PG_UPDATE));
        // The action is CASCADE, RESTRICT, NO ACTION, or SET followed by NULL or DEFAULT.
        r = r && report_error_(b, consumeToken(b, PG_CASCADE) || consumeToken(b, PG_RESTRICT) ||
                                  consumeTokens(b, 0, PG_NO, PG_ACTION) ||
                                  consumeToken(b, PG_SET) && (consumeToken(b, PG_NULL) || consumeToken(b, PG_DEFAULT)));
        if (r && nextTokenIs(b, PG_LEFT_PAREN)) PgGeneratedParser.column_list_as_ref_list(b, l + 1);
        exit_section_(b, l, option, true, true, null);
      }
      else if (consumeToken(b, PG_MATCH)) {
        r = report_error_(b, consumeToken(b, PG_FULL) || consumeToken(b, PG_PARTIAL) || consumeToken(b, PG_SIMPLE));
      }
      else {
        break;
      }
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // create_index_statement ::= CREATE [UNIQUE] INDEX [CONCURRENTLY] [[IF NOT EXISTS] name] ON [ONLY] table_reference
  //   [USING method] '(' index_item (',' index_item)* ')' index_parameters [WHERE value_expression]
  static boolean create_index_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_INDEX_STATEMENT, "<create index statement>");
    boolean r = create_head(b, l, PG_INDEX);
    boolean p = r;
    // The index name is optional: when ON comes right after the head, as in CREATE INDEX ON t (a),
    // no name is read.
    if (r && !nextTokenIs(b, PG_ON)) r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    r = r && report_error_(b, consumeToken(b, PG_ON));
    if (r) consumeToken(b, PG_ONLY);
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    if (r && nextTokenIs(b, PG_USING)) {
      Marker using = enter_section_(b, l, _NONE_, PG_USING_INDEX_METHOD_CLAUSE, null);
      consumeToken(b, PG_USING);
      // The access method, as in USING gin, is built as its own kind of reference rather than a
      // plain word.
      report_error_(b, parseReference(b, l + 1, PgElementTypes.Extra.PG_ACCESS_METHOD_REFERENCE));
      exit_section_(b, l, using, true, true, null);
    }
    r = r && report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    if (r) {
      // The index items are read with the query rule for order expressions. At least one item is
      // required, and one more is read after each comma.
      do {
        r = report_error_(b, PgDmlParsing.order_expression(b, l + 1));
      }
      while (r && consumeToken(b, PG_COMMA));
      r = r && report_error_(b, consumeToken(b, PG_RIGHT_PAREN));
    }
    if (r) {
      index_parameters(b, l + 1);
      PgDmlParsing.where_clause(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_view_statement ::= CREATE [OR REPLACE] [TEMP] [RECURSIVE] [MATERIALIZED] VIEW [IF NOT EXISTS] name
  //   [column_alias_list] [WITH '(' options ')'] AS query [WITH [CASCADED | LOCAL] CHECK OPTION | WITH [NO] DATA]
  static boolean create_view_statement(PsiBuilder b, int l, IElementType keyword, IElementType type, SqlReferenceElementType ref) {
    // Shared by VIEW and MATERIALIZED VIEW. The caller passes the keyword that create_head
    // expects, the element type to build and the kind of reference for the name.
    Marker m = enter_section_(b, l, _NONE_, type, "<create view statement>");
    boolean r = create_head(b, l, keyword);
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, ref));
    // An optional list of column aliases may follow the name.
    if (r) SqlGeneratedParser.column_alias_list(b, l + 1);
    if (r && nextTokenIs(b, PG_WITH) && b.lookAhead(1) == PG_LEFT_PAREN) {
      consumeToken(b, PG_WITH);
      skip_parenthesized(b);
    }
    r = r && report_error_(b, consumeToken(b, PG_AS));
    r = r && report_error_(b, PgDmlParsing.top_query_expression(b, l + 1));
    // A trailing WITH is read either as WITH [NO] DATA or as WITH [CASCADED | LOCAL] CHECK OPTION,
    // in the same clause element. For WITH DATA, the first test consumes DATA and the second finds
    // nothing; for WITH NO DATA, the first test takes NO and the second takes DATA.
    if (r && nextTokenIs(b, PG_WITH)) {
      Marker option = enter_section_(b, l, _NONE_, PG_WITH_CHECK_OPTION_CLAUSE, null);
      consumeToken(b, PG_WITH);
      if (consumeToken(b, PG_NO) || consumeToken(b, PG_DATA)) {
        consumeToken(b, PG_DATA);
      }
      else {
        if (!consumeToken(b, PG_CASCADED)) consumeToken(b, PG_LOCAL);
        report_error_(b, consumeTokens(b, 0, PG_CHECK, PG_OPTION));
      }
      exit_section_(b, l, option, true, true, null);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * CREATE SCHEMA or SEQUENCE and its name, then its options as they come up to the statement's end.
   */
  static boolean create_simple(PsiBuilder b, int l, IElementType keyword, IElementType type, SqlReferenceElementType ref) {
    // For CREATE SCHEMA AUTHORIZATION role, the schema has no name of its own and the role is read
    // as a user reference instead. Every other form needs the object's name first.
    Marker m = enter_section_(b, l, _NONE_, type, null);
    boolean r = create_head(b, l, keyword);
    boolean p = r;
    if (r && keyword == PG_SCHEMA && nextTokenIs(b, PG_AUTHORIZATION)) {
      consumeToken(b, PG_AUTHORIZATION);
      report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE));
    }
    else {
      r = r && report_error_(b, parseReference(b, l + 1, ref));
    }
    if (r) options_to_end(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * The words, literals and groups of a statement's options, up to the statement's end.
   */
  private static void options_to_end(PsiBuilder b, int l) {
    // Consumes up to ';' or end of input. Parenthesized groups are skipped, whatever
    // value_expression accepts becomes an expression, and any other token is passed over one at a
    // time.
    while (!b.eof() && !nextTokenIs(b, PG_SEMICOLON)) {
      if (nextTokenIs(b, PG_LEFT_PAREN)) skip_parenthesized(b);
      else if (!value_expression(b, l + 1)) b.advanceLexer();
    }
  }

  // create_routine_statement ::= CREATE [OR REPLACE] (FUNCTION | PROCEDURE) name '(' [parameter_definition (',' ...)*] ')'
  //   [RETURNS (type_element | TABLE '(' column_in_type (',' ...)* ')')] routine_option*
  //   routine_option ::= LANGUAGE name | AS string [',' string] | IMMUTABLE | STABLE | VOLATILE | [NOT] LEAKPROOF | STRICT
  //                    | SECURITY (INVOKER | DEFINER) | COST n | ROWS n | PARALLEL name | SET ... | RETURN expr | BEGIN ATOMIC ... END
  static boolean create_routine_statement(PsiBuilder b, int l, IElementType keyword, IElementType type, SqlReferenceElementType ref) {
    // The parameters are wrapped in a list element closed with a true result, so a broken
    // parameter stays inside the list.
    Marker m = enter_section_(b, l, _NONE_, type, null);
    boolean r = create_head(b, l, keyword);
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, ref));
    if (r) {
      Marker params = enter_section_(b, l, _NONE_, PG_PARAMETER_LIST, null);
      r = report_error_(b, consumeToken(b, PG_LEFT_PAREN));
      // An empty () has no parameters. Otherwise parameters are read while each one succeeds and a
      // comma follows it.
      if (r && !nextTokenIs(b, PG_RIGHT_PAREN)) {
        do {
          r = report_error_(b, parameter_definition(b, l + 1));
        }
        while (r && consumeToken(b, PG_COMMA));
      }
      r = r && report_error_(b, consumeToken(b, PG_RIGHT_PAREN));
      exit_section_(b, l, params, true, true, null);
    }
    if (r && nextTokenIs(b, PG_RETURNS)) {
      Marker returns = enter_section_(b, l, _NONE_, PG_RETURNS_CLAUSE, null);
      consumeToken(b, PG_RETURNS);
      // RETURNS TABLE (...) goes to the shared table_type rule, which is given type_element for
      // its column types. Any other return type is read directly.
      report_error_(b, nextTokenIs(b, PG_TABLE)
                       ? SqlGeneratedParser.table_type(b, l + 1, PgDdlParsing::type_element)
                       : type_element(b, l + 1));
      exit_section_(b, l, returns, true, true, null);
    }
    // Options are read while routine_option recognizes one, so they may come in any order and may
    // repeat.
    while (r && routine_option(b, l + 1)) {
      // options in any order
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Reads one routine option and returns true, or returns false without consuming when the current
   * token starts none of them. That result drives the caller's loop.
   */
  private static boolean routine_option(PsiBuilder b, int l) {
    if (nextTokenIs(b, PG_LANGUAGE)) {
      Marker m = enter_section_(b, l, _NONE_, PG_LANGUAGE_CLAUSE, null);
      consumeToken(b, PG_LANGUAGE);
      // The language may be given as a name or as a string, as in LANGUAGE sql or LANGUAGE 'sql'.
      report_error_(b, parseReference(b, l + 1, PgElementTypes.Extra.PG_LANGUAGE_REFERENCE) || parseStringLiteral(b, l + 1));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    if (consumeToken(b, PG_AS)) {
      // the body, a string (often dollar-quoted), or an object file and its symbol
      boolean r = report_error_(b, parseStringLiteral(b, l + 1));
      if (r && consumeToken(b, PG_COMMA)) report_error_(b, parseStringLiteral(b, l + 1));
      return true;
    }
    if (nextTokenIs(b, PG_RETURN)) {
      Marker m = enter_section_(b, l, _NONE_, PG_BODY_RETURN_STATEMENT, null);
      consumeToken(b, PG_RETURN);
      report_error_(b, value_expression(b, l + 1));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    // BEGIN counts only with ATOMIC after it. Statements are then read until END, and a statement
    // that fails to parse stops the loop, after which END is expected.
    if (nextTokenIs(b, PG_BEGIN) && b.lookAhead(1) == PG_ATOMIC) {
      Marker m = enter_section_(b, l, _NONE_, PG_BLOCK_STATEMENT, null);
      consumeTokens(b, 0, PG_BEGIN, PG_ATOMIC);
      while (!b.eof() && !nextTokenIs(b, PG_END)) {
        if (!PgGeneratedParser.statement(b, l + 1)) break;
      }
      report_error_(b, consumeToken(b, PG_END));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    // The remaining options share one element and are told apart by their first word, which is
    // always consumed. IMMUTABLE, STABLE, VOLATILE, LEAKPROOF, STRICT and WINDOW are complete with
    // that word; the branches below check the words the others need.
    if (nextTokenIsFast(b, PG_IMMUTABLE, PG_STABLE, PG_VOLATILE, PG_LEAKPROOF, PG_STRICT, PG_COST, PG_ROWS, PG_PARALLEL,
                        PG_SECURITY, PG_CALLED, PG_NOT, PG_EXTERNAL, PG_WINDOW, PG_SUPPORT, PG_SET)) {
      Marker m = enter_section_(b, l, _NONE_, PG_FUNCTION_OPTION, null);
      IElementType first = b.getTokenType();
      b.advanceLexer();
      if (first == PG_NOT) report_error_(b, consumeToken(b, PG_LEAKPROOF));
      else if (first == PG_SECURITY || first == PG_EXTERNAL) {
        consumeToken(b, PG_SECURITY);
        report_error_(b, consumeToken(b, PG_INVOKER) || consumeToken(b, PG_DEFINER));
      }
      else if (first == PG_CALLED) report_error_(b, consumeTokens(b, 0, PG_ON, PG_NULL, PG_INPUT));
      else if (first == PG_COST || first == PG_ROWS) report_error_(b, consumeToken(b, SqlTokens.SQL_INTEGER_TOKEN) ||
                                                                      consumeToken(b, SqlTokens.SQL_FLOAT_TOKEN));
      else if (first == PG_PARALLEL) report_error_(b, consumeToken(b, NAME_TOKENS) || consumeToken(b, PG_SAFE) ||
                                                      consumeToken(b, PG_RESTRICTED));
      else if (first == PG_SUPPORT) report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
      else if (first == PG_SET) {
        report_error_(b, parseIdentifier(b, l + 1));
        // SET name FROM CURRENT takes no value. Otherwise TO or = is expected before the value, as
        // in SET search_path = public.
        if (!consumeTokens(b, 0, PG_FROM, PG_CURRENT) && report_error_(b, consumeToken(b, PG_TO) || consumeToken(b, PG_OP_EQ))) {
          report_error_(b, value_expression(b, l + 1));
        }
      }
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    return false;
  }

  // parameter_definition ::= [IN | OUT | INOUT | VARIADIC] [identifier] type_element [(DEFAULT | '=') value_expression]
  //   (a name is read only when a type follows it)
  static boolean parameter_definition(PsiBuilder b, int l) {
    // A mode word pins the parameter. With IN, OUT, INOUT or VARIADIC read, true is returned even
    // when no type follows; without a mode, a missing type makes the rule fail.
    Marker m = enter_section_(b, l, _NONE_, PG_PARAMETER_DEFINITION, "<parameter>");
    boolean mode = consumeToken(b, PG_IN) || consumeToken(b, PG_OUT) || consumeToken(b, PG_INOUT) || consumeToken(b, PG_VARIADIC);
    // A leading word is taken as the parameter's name only when the next token cannot continue a
    // type or end the parameter. For (a integer), a is the name. For (mytype) the next token is
    // ')', and for (s.mytype) it is '.', so the word starts the type instead.
    IElementType next = b.lookAhead(1);
    boolean named = nextTokenIsFast(b, NAME_TOKENS) && next != PG_COMMA && next != PG_RIGHT_PAREN && next != PG_DOT &&
                    next != PG_LEFT_PAREN && next != PG_LEFT_BRACKET && next != PG_DEFAULT && next != PG_OP_EQ;
    boolean r = !named || parseIdentifier(b, l + 1);
    r = r && type_element(b, l + 1);
    // A default may be written as DEFAULT expr or as = expr.
    if (r && (consumeToken(b, PG_DEFAULT) || consumeToken(b, PG_OP_EQ))) report_error_(b, value_expression(b, l + 1));
    exit_section_(b, l, m, r, mode, null);
    return r || mode;
  }

  /* ********************************************************** */
  // drop_statement ::= DROP object [CONCURRENTLY] [IF EXISTS] name [signature] (',' name [signature])* [CASCADE | RESTRICT]
  static boolean drop_statement(PsiBuilder b, int l) {
    // The object word is checked by lookahead before anything is consumed, so a DROP of any other
    // kind returns false untouched. Each kind maps to the element type to build and the kind of
    // reference for its names.
    if (!nextTokenIs(b, PG_DROP)) return false;
    IElementType next = b.lookAhead(1);
    IElementType type;
    SqlReferenceElementType ref;
    if (next == PG_TABLE) { type = PG_DROP_TABLE_STATEMENT; ref = SqlCompositeElementTypes.SQL_TABLE_REFERENCE; }
    else if (next == PG_VIEW) { type = PG_DROP_VIEW_STATEMENT; ref = SqlCompositeElementTypes.SQL_VIEW_REFERENCE; }
    else if (next == PG_MATERIALIZED) { type = PG_DROP_MAT_VIEW_STATEMENT; ref = SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE; }
    else if (next == PG_INDEX) { type = PG_DROP_INDEX_STATEMENT; ref = SqlCompositeElementTypes.SQL_INDEX_REFERENCE; }
    else if (next == PG_SEQUENCE) { type = PG_DROP_SEQUENCE_STATEMENT; ref = SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE; }
    else if (next == PG_SCHEMA) { type = PG_DROP_SCHEMA_STATEMENT; ref = SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE; }
    else if (next == PG_FUNCTION) { type = PG_DROP_FUNCTION_STATEMENT; ref = SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE; }
    else if (next == PG_PROCEDURE) { type = PG_DROP_PROCEDURE_STATEMENT; ref = SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE; }
    else if (next == PG_TYPE) { type = PG_DROP_TYPE_STATEMENT; ref = SqlCompositeElementTypes.SQL_TYPE_REFERENCE; }
    else return false;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    consumeToken(b, PG_DROP);
    // advanceLexer takes the object word already known from next. For MATERIALIZED, VIEW is still
    // expected after it.
    b.advanceLexer();
    if (next == PG_MATERIALIZED) report_error_(b, consumeToken(b, PG_VIEW));
    if (next == PG_INDEX) consumeToken(b, PG_CONCURRENTLY);
    if_exists(b, l + 1, false);
    boolean r;
    // Several objects may be dropped at once, as in DROP TABLE a, b CASCADE. Functions and
    // procedures may carry a parenthesized signature read with parameter_definition, so DROP
    // FUNCTION f(integer), g() names two routines.
    do {
      r = report_error_(b, parseReference(b, l + 1, ref));
      if (r && (next == PG_FUNCTION || next == PG_PROCEDURE) && nextTokenIs(b, PG_LEFT_PAREN)) {
        consumeToken(b, PG_LEFT_PAREN);
        if (!nextTokenIs(b, PG_RIGHT_PAREN)) {
          do {
            r = report_error_(b, parameter_definition(b, l + 1));
          }
          while (r && consumeToken(b, PG_COMMA));
        }
        r = r && report_error_(b, consumeToken(b, PG_RIGHT_PAREN));
      }
    }
    while (r && consumeToken(b, PG_COMMA));
    // CASCADE or RESTRICT may end the list. Once the object word matched, the statement is closed
    // with a true result and returns true.
    if (r && !consumeToken(b, PG_CASCADE)) consumeToken(b, PG_RESTRICT);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /* ********************************************************** */
  // alter_table_statement ::= ALTER TABLE [IF EXISTS] [ONLY] table_reference ['*']
  //   (alter_instruction (',' alter_instruction)* | RENAME [COLUMN | CONSTRAINT] name TO name | RENAME TO name | SET SCHEMA name)
  static boolean alter_table_statement(PsiBuilder b, int l) {
    // Only ALTER TABLE is handled here. Both words are checked before consuming, so any other
    // ALTER returns false.
    if (!nextTokenIs(b, PG_ALTER) || b.lookAhead(1) != PG_TABLE) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_TABLE_STATEMENT, "<alter table statement>");
    consumeTokens(b, 0, PG_ALTER, PG_TABLE);
    if_exists(b, l + 1, false);
    consumeToken(b, PG_ONLY);
    boolean r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // A trailing '*', as in ALTER TABLE t *, comes from the lexer as the multiplication operator.
    if (r) consumeToken(b, PG_OP_MUL);
    // Instructions are separated by commas, and each is its own element; RENAME and SET SCHEMA
    // also go through alter_instruction.
    if (r) {
      do {
        r = report_error_(b, alter_instruction(b, l + 1));
      }
      while (r && consumeToken(b, PG_COMMA));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // alter_instruction ::= ADD [COLUMN] [IF NOT EXISTS] column_definition | ADD table_constraint
  //   | DROP [COLUMN] [IF EXISTS] name [CASCADE | RESTRICT] | DROP CONSTRAINT [IF EXISTS] name [CASCADE | RESTRICT]
  //   | ALTER [COLUMN] name (TYPE type [USING expr] | SET DEFAULT expr | DROP DEFAULT | (SET | DROP) NOT NULL)
  //   | RENAME [COLUMN | CONSTRAINT] name TO name | RENAME TO name | SET SCHEMA name | OWNER TO name
  static boolean alter_instruction(PsiBuilder b, int l) {
    // The section closes unpinned with r, so a word that starts none of the forms fails with
    // false. Once a form's first word is read, r holds the result of that form's remaining parts.
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_INSTRUCTION, "<alter instruction>");
    boolean r = true;
    if (consumeToken(b, PG_ADD)) {
      // ADD tries a table constraint first; otherwise an optional COLUMN and IF NOT EXISTS come
      // before a column definition. This way both ADD CONSTRAINT pk PRIMARY KEY (id) and ADD
      // COLUMN c integer fit.
      if (!table_constraint(b, l + 1)) {
        consumeToken(b, PG_COLUMN);
        if_exists(b, l + 1, true);
        r = report_error_(b, column_definition(b, l + 1));
      }
    }
    else if (consumeToken(b, PG_DROP)) {
      // DROP CONSTRAINT names the constraint with a plain identifier. DROP [COLUMN] names a column
      // reference through column_ref_parser_, which adds one to the level itself.
      boolean constraint = consumeToken(b, PG_CONSTRAINT);
      if (!constraint) consumeToken(b, PG_COLUMN);
      if_exists(b, l + 1, false);
      r = report_error_(b, constraint ? parseIdentifier(b, l + 1) : column_ref_parser_.parse(b, l));
      if (r && !consumeToken(b, PG_CASCADE)) consumeToken(b, PG_RESTRICT);
    }
    else if (consumeToken(b, PG_ALTER)) {
      consumeToken(b, PG_COLUMN);
      r = report_error_(b, column_ref_parser_.parse(b, l));
      // TYPE may also be written SET DATA TYPE. The SET test checks for DATA first, so SET DEFAULT
      // and SET NOT NULL are left for the later branches. For ALTER COLUMN c SET DATA TYPE bigint,
      // the three words are consumed and then the type is read.
      if (r && (consumeToken(b, PG_TYPE) || nextTokenIs(b, PG_SET) && b.lookAhead(1) == PG_DATA && consumeTokens(b, 0, PG_SET, PG_DATA, PG_TYPE))) {
        r = report_error_(b, type_element(b, l + 1));
        if (r && consumeToken(b, PG_USING)) report_error_(b, value_expression(b, l + 1));
      }
      else if (r && nextTokenIs(b, PG_SET) && b.lookAhead(1) == PG_DEFAULT && consumeTokens(b, 0, PG_SET, PG_DEFAULT)) {
        report_error_(b, value_expression(b, l + 1));
      }
      else if (r) {
        // Whatever is left must be DROP DEFAULT, DROP NOT NULL or SET NOT NULL.
        r = report_error_(b, consumeToken(b, PG_DROP) && (consumeToken(b, PG_DEFAULT) || consumeTokens(b, 0, PG_NOT, PG_NULL)) ||
                             consumeTokens(b, 0, PG_SET, PG_NOT, PG_NULL));
      }
    }
    else if (consumeToken(b, PG_RENAME)) {
      // RENAME TO renames the table itself. Otherwise a column (with an optional COLUMN) or a
      // constraint is renamed, and its new name follows TO.
      if (consumeToken(b, PG_TO)) {
        r = report_error_(b, parseIdentifier(b, l + 1));
      }
      else {
        boolean constraint = consumeToken(b, PG_CONSTRAINT);
        if (!constraint) consumeToken(b, PG_COLUMN);
        r = report_error_(b, constraint ? parseIdentifier(b, l + 1) : column_ref_parser_.parse(b, l));
        r = r && report_error_(b, consumeToken(b, PG_TO));
        r = r && report_error_(b, parseIdentifier(b, l + 1));
      }
    }
    else if (consumeTokens(b, 0, PG_SET, PG_SCHEMA)) {
      // Moving the table to another schema, or giving it a new owner, reads one reference of the
      // matching kind.
      r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE));
    }
    else if (consumeTokens(b, 0, PG_OWNER, PG_TO)) {
      r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE));
    }
    else {
      r = false;
    }
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // type_element ::= [SETOF] (builtin_type | type_reference) ('[' [INTEGER] ']' | ARRAY ['[' INTEGER ']'])*
  //   builtin_type ::= builtin_word+ ['(' signed_number (',' signed_number)* ')'] [(WITH | WITHOUT) TIME ZONE]
  public static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    // SETOF wraps another type element read recursively, and returns before the array loop, so in
    // SETOF integer[] the brackets belong to the inner type.
    if (nextTokenIs(b, PG_SETOF)) {
      Marker m = enter_section_(b, l, _NONE_, PG_SETOF_TYPE_ELEMENT, "<type>");
      consumeToken(b, PG_SETOF);
      report_error_(b, type_element(b, l + 1));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    // array marks the type's start before the type is read, so each array suffix can wrap
    // everything read so far.
    Marker array = b.mark();
    boolean r;
    if (nextTokenIs(b, null, BUILTIN_TYPES.getTypes())) {
      Marker m = enter_section_(b, l, _NONE_, PG_BUILTIN_TYPE_ELEMENT, "<type>");
      // The loop takes any run of these words, so national character varying is read as one name.
      // Its modifiers are signed numbers in parentheses, as in numeric(10, 2).
      while (consumeToken(b, BUILTIN_TYPES) || consumeToken(b, PG_PRECISION) || consumeToken(b, PG_VARYING)) {
        // a type's name may be several words, as in double precision or character varying
      }
      if (consumeToken(b, PG_LEFT_PAREN)) {
        boolean p = report_error_(b, signed_number(b));
        while (p && consumeToken(b, PG_COMMA)) p = report_error_(b, signed_number(b));
        if (p) report_error_(b, consumeToken(b, PG_RIGHT_PAREN));
      }
      // WITH or WITHOUT counts as part of the type only when TIME follows it, so a WITH that
      // starts another clause is left alone. TIME ZONE is then consumed after whichever of the two
      // was there.
      if (nextTokenIsFast(b, PG_WITH, PG_WITHOUT) && b.lookAhead(1) == PG_TIME) consumeTokens(b, 0, b.getTokenType(), PG_TIME, PG_ZONE);
      exit_section_(b, l, m, true, false, null);
      r = true;
    }
    else {
      Marker m = enter_section_(b, l, _NONE_, PG_REFERENCE_TYPE_ELEMENT, "<type>");
      // Any other first word makes the type a reference to a user's type, which may also carry
      // numeric modifiers. When no reference can be read, the rule fails.
      r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
      if (r && nextTokenIs(b, PG_LEFT_PAREN)) {
        consumeToken(b, PG_LEFT_PAREN);
        boolean p = report_error_(b, signed_number(b));
        while (p && consumeToken(b, PG_COMMA)) p = report_error_(b, signed_number(b));
        if (p) report_error_(b, consumeToken(b, PG_RIGHT_PAREN));
      }
      exit_section_(b, l, m, r, false, null);
    }
    // With no type read, the array mark is dropped and false is returned.
    if (!r) {
      array.drop();
      return false;
    }
    // Each suffix closes the mark as an array type around everything before it, and precede opens
    // a new mark in front of that. So int[][] nests as an array of an array of int, and the final
    // unused mark is dropped.
    while (nextTokenIs(b, PG_LEFT_BRACKET) || nextTokenIs(b, PG_ARRAY)) {
      // The keyword form is ARRAY with an optional [n], whose number is then expected. The bracket
      // form takes either [] or [n].
      if (consumeToken(b, PG_ARRAY)) {
        if (consumeToken(b, PG_LEFT_BRACKET)) {
          report_error_(b, consumeToken(b, SqlTokens.SQL_INTEGER_TOKEN));
          report_error_(b, consumeToken(b, PG_RIGHT_BRACKET));
        }
      }
      else {
        consumeToken(b, PG_LEFT_BRACKET);
        consumeToken(b, SqlTokens.SQL_INTEGER_TOKEN);
        report_error_(b, consumeToken(b, PG_RIGHT_BRACKET));
      }
      array.done(PG_ARRAY_TYPE_ELEMENT);
      array = array.precede();
    }
    array.drop();
    return true;
  }

  /**
   * An optional sign (+ or -) comes first, then an integer or a float. The result tells only
   * whether the number was read, so a lone sign is consumed and false is returned.
   */
  private static boolean signed_number(PsiBuilder b) {
    if (!consumeToken(b, PG_OP_PLUS)) consumeToken(b, PG_OP_MINUS);
    return consumeToken(b, SqlTokens.SQL_INTEGER_TOKEN) || consumeToken(b, SqlTokens.SQL_FLOAT_TOKEN);
  }
}
