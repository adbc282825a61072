/*
 * Parses SQLite schema statements into PSI nodes with recursive-descent rules over a PsiBuilder.
 * ddl_statement tries CREATE, DROP and ALTER TABLE in turn, and create_statement looks past CREATE
 * and one optional modifier to pick the CREATE rule by its object keyword. Each rule opens a
 * section, consumes tokens, marks missing parts with report_error_, and closes the section. Once a
 * statement's head has matched, the pinned flag keeps its node and the rule returns true even when
 * later parts are missing. The level l grows by one per nested call for recursion_guard_, and
 * query, expression and name parts are handed to the DML, expression and generated rules.
 */
package com.intellij.database.dialects.sqlite.sql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlGeneratedParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.database.dialects.sqlite.sql.SqliteExpressionParsing.value_expression;
import static com.intellij.database.dialects.sqlite.sql.SqliteTokens.*;
import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.psi.SqlTokens.*;

/**
 * The schema rules of SQLite: CREATE TABLE (columns with their type names and constraints, table constraints, table
 * options, or AS a query), CREATE INDEX, VIEW, TRIGGER and VIRTUAL TABLE, DROP, ALTER TABLE, the trigger body, type
 * names, COLLATE, the shell's dot commands and the JDBC call escape.
 */
public class SqliteDdlParsing {
  /**
   * Identifier tokens, plain or quoted. They form the words of a type name and the word after
   * WITHOUT.
   */
  private static final TokenSet NAME_TOKENS = TokenSet.create(SqlTokens.SQL_IDENT, SqlTokens.SQL_IDENT_DELIMITED);
  /**
   * The resolutions allowed after ON CONFLICT in a column or table constraint.
   */
  private static final TokenSet CONFLICT_ACTIONS = TokenSet.create(SQLITE_ROLLBACK, SQLITE_ABORT, SQLITE_REPLACE,
                                                                   SQLITE_FAIL, SQLITE_IGNORE);

  /* ********************************************************** */
  // ddl_statement ::= create_statement | drop_statement | alter_table_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    // Each alternative checks its first keyword before consuming anything, so a failed try leaves
    // the builder where it was for the next one.
    boolean r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = alter_table_statement(b, l + 1);
    return r;
  }

  // create_statement ::= CREATE [TEMP | TEMPORARY] (TABLE ... | VIEW ... | TRIGGER ...) | CREATE [UNIQUE] INDEX ...
  //                    | CREATE VIRTUAL TABLE ...
  static boolean create_statement(PsiBuilder b, int l) {
    // Only looks ahead, so returning false consumes nothing.
    if (!nextTokenIs(b, SQLITE_CREATE)) return false;
    int i = 1;
    IElementType next = b.lookAhead(i);
    // At most one modifier is skipped. For CREATE TEMP TABLE, lookAhead(1) is TEMP, i becomes 2
    // and lookAhead(2) is TABLE, which picks create_table_statement. The table, view, index and
    // trigger rules read the modifier again through create_head.
    if (next == SQLITE_TEMP || next == SQLITE_TEMPORARY || next == SQLITE_UNIQUE) next = b.lookAhead(++i);
    if (next == SQLITE_TABLE) return create_table_statement(b, l + 1);
    if (next == SQLITE_VIEW) return create_view_statement(b, l + 1);
    if (next == SQLITE_INDEX) return create_index_statement(b, l + 1);
    if (next == SQLITE_TRIGGER) return create_trigger_statement(b, l + 1);
    if (next == SQLITE_VIRTUAL) return create_virtual_table_statement(b, l + 1);
    return false;
  }

  /**
   * CREATE, an optional TEMP or TEMPORARY (or UNIQUE for an index), the object's keyword and an optional
   * IF NOT EXISTS; false when the keyword does not follow.
   */
  private static boolean create_head(PsiBuilder b, IElementType keyword) {
    boolean r = consumeToken(b, SQLITE_CREATE);
    // TEMP is tried first, then TEMPORARY, and UNIQUE only when neither matched, so at most one
    // modifier is consumed.
    if (!consumeToken(b, SQLITE_TEMP) && !consumeToken(b, SQLITE_TEMPORARY)) consumeToken(b, SQLITE_UNIQUE);
    r = r && consumeToken(b, keyword);
    // IF NOT EXISTS is looked for only after the keyword has matched.
    if (r) if_exists(b, true);
    return r;
  }

  // IF [NOT] EXISTS
  private static void if_exists(PsiBuilder b, boolean not) {
    // Nothing happens unless IF is next. consumeTokens with pin 0 stops at the first token that
    // does not match and keeps those already matched; the result is not checked, so any unmatched
    // rest is left for the name rule that follows.
    if (nextTokenIs(b, SQLITE_IF)) {
      if (not) consumeTokens(b, 0, SQLITE_IF, SQLITE_NOT, SQLITE_EXISTS);
      else consumeTokens(b, 0, SQLITE_IF, SQLITE_EXISTS);
    }
  }

  // create_table_statement ::= CREATE [TEMP] TABLE [IF NOT EXISTS] table_name (table_element_list table_options | AS query)
  static boolean create_table_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_CREATE_TABLE_STATEMENT, "<create table statement>");
    boolean r = create_head(b, SQLITE_TABLE);
    // p records that the head matched. It pins the node, so a statement broken after the table
    // name is still a create-table node.
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // AS right after the name selects CREATE TABLE ... AS query, which has neither a column list
    // nor options.
    if (r && consumeToken(b, SQLITE_AS)) {
      r = report_error_(b, SqliteDmlParsing.top_query_expression(b, l + 1));
    }
    else if (r) {
      r = report_error_(b, table_element_list(b, l + 1));
      // Options follow the closing parenthesis, separated by commas. For ') WITHOUT ROWID, STRICT'
      // the loop reads WITHOUT ROWID, a comma and STRICT, then finds no comma and stops. It also
      // stops at any token that is not an option.
      while (r && table_option(b, l + 1)) {
        if (!consumeToken(b, SQL_COMMA)) break;
      }
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_option ::= WITHOUT ROWID | STRICT
  private static boolean table_option(PsiBuilder b, int l) {
    if (nextTokenIs(b, SQLITE_WITHOUT)) {
      Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_WITHOUT_ROWID_CLAUSE, null);
      consumeToken(b, SQLITE_WITHOUT);
      // ROWID is not checked by name: any identifier token after WITHOUT is accepted, and a
      // missing one is reported without undoing the clause.
      report_error_(b, consumeToken(b, NAME_TOKENS));
      exit_section_(b, l, m, true, true, null);
      // Always true once WITHOUT was seen, so the options loop goes on to look for a comma.
      return true;
    }
    return consumeToken(b, SQLITE_STRICT);
  }

  // table_element_list ::= '(' table_element (',' table_element)* ')'
  public static boolean table_element_list(PsiBuilder b, int l) {
    // Checked before the section opens, so a missing list leaves no node and returns false.
    if (!nextTokenIs(b, SQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_TABLE_ELEMENT_LIST, null);
    consumeToken(b, SQL_LEFT_PAREN);
    boolean r = report_error_(b, table_element(b, l + 1));
    // The loop stops at the first element that fails, after reporting it. The closing parenthesis
    // is then looked for only if every element parsed.
    while (r && consumeToken(b, SQL_COMMA)) {
      r = report_error_(b, table_element(b, l + 1));
    }
    r = r && report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    // True whenever '(' was there, so create_table_statement still reads table options after a
    // broken list.
    return true;
  }

  // table_element ::= table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    // table_constraint claims the element only when its guard sees CONSTRAINT, PRIMARY, UNIQUE,
    // CHECK or FOREIGN; anything else falls through to column_definition.
    return table_constraint(b, l + 1) || column_definition(b, l + 1);
  }

  // column_definition ::= identifier [type_element] column_constraint*
  static boolean column_definition(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_COLUMN_DEFINITION, "<column definition>");
    boolean r = parseIdentifier(b, l + 1);
    if (r) {
      // The type is optional and its result is ignored, so a column may consist of only a name.
      type_element(b, l + 1);
      while (column_constraint(b, l + 1)) {
        // each constraint is its own child of the column
      }
    }
    // With pin false, the node is dropped and the method returns false when no column name was
    // read.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // column_constraint ::= [CONSTRAINT identifier] (PRIMARY KEY [ASC | DESC] [conflict_clause] [AUTOINCREMENT]
  //   | [NOT] NULL [conflict_clause] | UNIQUE [conflict_clause] | CHECK '(' expr ')' | DEFAULT default_value
  //   | COLLATE name | references_clause | [GENERATED ALWAYS] AS '(' expr ')' [STORED | VIRTUAL])
  static boolean column_constraint(PsiBuilder b, int l) {
    // A plain marker rather than a section, because the node's type is known only after the branch
    // below is chosen. It ends either in done with that type or in rollbackTo.
    Marker m = b.mark();
    boolean named = consumeToken(b, SQLITE_CONSTRAINT);
    // A CONSTRAINT keyword without a name is reported, and parsing goes on with the constraint
    // body.
    if (named) report_error_(b, parseIdentifier(b, l + 1));
    IElementType type;
    if (consumeTokens(b, 0, SQLITE_PRIMARY, SQLITE_KEY)) {
      // The sort order, the conflict clause and AUTOINCREMENT are each optional and are read in
      // this fixed order.
      if (!consumeToken(b, SQLITE_ASC)) consumeToken(b, SQLITE_DESC);
      conflict_clause(b, l + 1);
      consumeToken(b, SQLITE_AUTOINCREMENT);
      type = SqliteTypes.SQLITE_PRIMARY_KEY_DEFINITION;
    }
    else if (consumeTokens(b, 0, SQLITE_NOT, SQLITE_NULL)) {
      // NOT NULL is tested before a bare NULL; a bare NULL becomes a nullable-constraint node.
      conflict_clause(b, l + 1);
      type = SqliteTypes.SQLITE_NOT_NULL_CONSTRAINT_DEFINITION;
    }
    else if (consumeToken(b, SQLITE_NULL)) {
      conflict_clause(b, l + 1);
      type = SqliteTypes.SQLITE_NULLABLE_CONSTRAINT_DEFINITION;
    }
    else if (consumeToken(b, SQLITE_UNIQUE)) {
      conflict_clause(b, l + 1);
      type = SqliteTypes.SQLITE_UNIQUE_CONSTRAINT_DEFINITION;
    }
    else if (nextTokenIs(b, SQLITE_CHECK)) {
      // check_body consumes CHECK itself, so this branch only peeks at it.
      check_body(b, l + 1);
      type = SqliteTypes.SQLITE_CHECK_CONSTRAINT_DEFINITION;
    }
    else if (consumeToken(b, SQLITE_DEFAULT)) {
      // DEFAULT must be followed by a value. A missing value is reported, but the node keeps its
      // type.
      report_error_(b, default_value(b, l + 1));
      type = SqliteTypes.SQLITE_DEFAULT_CONSTRAINT_DEFINITION;
    }
    else if (nextTokenIs(b, SQLITE_COLLATE)) {
      // collate_clause consumes COLLATE itself and requires the collation name after it.
      collate_clause(b, l + 1);
      type = SqliteTypes.SQLITE_COLLATE_CONSTRAINT_DEFINITION;
    }
    else if (references_clause(b, l + 1)) {
      // references_clause returns false without consuming when REFERENCES is not next, which lets
      // the generated-column test run.
      type = SqliteTypes.SQLITE_FOREIGN_KEY_DEFINITION;
    }
    else if (nextTokenIs(b, SQLITE_GENERATED) || nextTokenIs(b, SQLITE_AS)) {
      // GENERATED, if present, must be followed by ALWAYS. For 'AS (a + b) STORED', AS and '(' are
      // consumed together, a + b is the expression, and STORED is read last. The expression and
      // ')' steps run only while the step before them succeeded.
      if (consumeToken(b, SQLITE_GENERATED)) report_error_(b, consumeToken(b, SQLITE_ALWAYS));
      boolean r = report_error_(b, consumeTokens(b, 0, SQLITE_AS, SQL_LEFT_PAREN));
      r = r && report_error_(b, value_expression(b, l + 1));
      if (r) report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
      if (!consumeToken(b, SQLITE_STORED)) consumeToken(b, SQLITE_VIRTUAL);
      type = SqliteTypes.SQLITE_COLUMN_GENERATED_CLAUSE;
    }
    else {
      // A named constraint with no body still becomes a node, typed as a check constraint, after
      // an error is reported. This keeps the CONSTRAINT keyword and its name inside the column.
      if (named) {
        report_error_(b, false);
        m.done(SqliteTypes.SQLITE_CHECK_CONSTRAINT_DEFINITION);
        return true;
      }
      // Nothing was consumed on this path. Rolling back and returning false ends the constraint
      // loop in column_definition.
      m.rollbackTo();
      return false;
    }
    m.done(type);
    return true;
  }

  // default_value ::= signed_number | literal | '(' value_expression ')' | identifier
  private static boolean default_value(PsiBuilder b, int l) {
    // A leading sign makes a unary-expression node around a primary: DEFAULT -1 puts the minus and
    // the literal 1 under one node. The node is kept even when no operand follows, and the
    // operand's result is returned.
    if (nextTokenIsFast(b, SQL_OP_MINUS, SQL_OP_PLUS)) {
      Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_UNARY_EXPRESSION, null);
      b.advanceLexer();
      boolean r = report_error_(b, SqlGeneratedParser.primary_expression(b, l + 1));
      exit_section_(b, l, m, true, true, null);
      return r;
    }
    return SqliteExpressionParsing.term(b, l + 1);
  }

  // conflict_clause ::= ON CONFLICT (ROLLBACK | ABORT | REPLACE | FAIL | IGNORE)
  static boolean conflict_clause(PsiBuilder b, int l) {
    // Both tokens are checked before anything is consumed, so an ON followed by anything but
    // CONFLICT is left untouched.
    if (!nextTokenIs(b, SQLITE_ON) || b.lookAhead(1) != SQLITE_CONFLICT) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_CONFLICT_CLAUSE, null);
    consumeTokens(b, 0, SQLITE_ON, SQLITE_CONFLICT);
    // Any of the five actions ends the clause. A missing action is reported, but the clause is
    // still true.
    report_error_(b, consumeToken(b, CONFLICT_ACTIONS));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // table_constraint ::= [CONSTRAINT identifier] (PRIMARY KEY index_columns [conflict_clause]
  //   | UNIQUE index_columns [conflict_clause] | CHECK '(' expr ')' | FOREIGN KEY column_list references_clause)
  static boolean table_constraint(PsiBuilder b, int l) {
    // The guard lists every keyword a table constraint can start with, so returning false consumes
    // nothing.
    if (!nextTokenIs(b, "<table constraint>", SQLITE_CONSTRAINT, SQLITE_PRIMARY, SQLITE_UNIQUE, SQLITE_CHECK, SQLITE_FOREIGN)) {
      return false;
    }
    Marker m = b.mark();
    if (consumeToken(b, SQLITE_CONSTRAINT)) report_error_(b, parseIdentifier(b, l + 1));
    IElementType type;
    if (consumeTokens(b, 0, SQLITE_PRIMARY, SQLITE_KEY)) {
      // The column list is required after PRIMARY KEY or UNIQUE, and the conflict clause after it
      // is optional.
      report_error_(b, SqliteGeneratedParser.index_column_list_as_ref_list(b, l + 1));
      conflict_clause(b, l + 1);
      type = SqliteTypes.SQLITE_PRIMARY_KEY_DEFINITION;
    }
    else if (consumeToken(b, SQLITE_UNIQUE)) {
      report_error_(b, SqliteGeneratedParser.index_column_list_as_ref_list(b, l + 1));
      conflict_clause(b, l + 1);
      type = SqliteTypes.SQLITE_UNIQUE_CONSTRAINT_DEFINITION;
    }
    else if (nextTokenIs(b, SQLITE_CHECK)) {
      check_body(b, l + 1);
      type = SqliteTypes.SQLITE_CHECK_CONSTRAINT_DEFINITION;
    }
    else {
      // Reached by FOREIGN, and also by a CONSTRAINT name followed by none of the other keywords.
      // In both cases the node is a foreign key definition, with errors where FOREIGN KEY, the
      // column list or the references clause is missing.
      boolean r = report_error_(b, consumeTokens(b, 0, SQLITE_FOREIGN, SQLITE_KEY));
      r = r && report_error_(b, SqliteGeneratedParser.column_list_as_ref_list(b, l + 1));
      if (r) report_error_(b, references_clause(b, l + 1));
      type = SqliteTypes.SQLITE_FOREIGN_KEY_DEFINITION;
    }
    // Always true past the guard, because the node is closed with its type even when a part was
    // reported missing.
    m.done(type);
    return true;
  }

  // CHECK '(' value_expression ')'
  private static void check_body(PsiBuilder b, int l) {
    consumeToken(b, SQLITE_CHECK);
    // Each step runs only if the one before it succeeded, so a broken check reports one error
    // rather than a chain of them.
    boolean r = report_error_(b, consumeToken(b, SQL_LEFT_PAREN));
    r = r && report_error_(b, value_expression(b, l + 1));
    if (r) report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
  }

  // references_clause ::= REFERENCES table_opt_column_list (ON (DELETE | UPDATE) action | MATCH name)*
  //                       [[NOT] DEFERRABLE [INITIALLY (DEFERRED | IMMEDIATE)]]
  static boolean references_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQLITE_REFERENCES)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_FOREIGN_KEY_REFERENCES_CLAUSE, null);
    consumeToken(b, SQLITE_REFERENCES);
    // The referenced table and its optional columns come first. The loop then reads ON
    // DELETE/UPDATE actions and MATCH names in any order and number, stopping at the first other
    // token or failure.
    boolean r = report_error_(b, SqliteGeneratedParser.table_opt_column_list(b, l + 1));
    while (r) {
      if (nextTokenIs(b, SQLITE_ON)) {
        Marker option = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_FOREIGN_KEY_CASCADE_OPTION, null);
        consumeToken(b, SQLITE_ON);
        r = report_error_(b, consumeToken(b, SQLITE_DELETE) || consumeToken(b, SQLITE_UPDATE));
        // && binds tighter than ||, so SET must be followed by NULL or DEFAULT and NO by ACTION,
        // while CASCADE and RESTRICT stand alone.
        r = r && report_error_(b, consumeToken(b, SQLITE_CASCADE) || consumeToken(b, SQLITE_RESTRICT) ||
                                  consumeToken(b, SQLITE_SET) && (consumeToken(b, SQLITE_NULL) || consumeToken(b, SQLITE_DEFAULT)) ||
                                  consumeTokens(b, 0, SQLITE_NO, SQLITE_ACTION));
        // Each ON action gets its own cascade-option node, which is closed even when the action is
        // missing.
        exit_section_(b, l, option, true, true, null);
      }
      else if (consumeToken(b, SQLITE_MATCH)) {
        r = report_error_(b, parseIdentifier(b, l + 1));
      }
      else {
        break;
      }
    }
    // NOT is taken only when DEFERRABLE comes right after it, so the NOT of a following NOT NULL
    // constraint is left for the next constraint.
    if (r && (nextTokenIs(b, SQLITE_DEFERRABLE) || nextTokenIs(b, SQLITE_NOT) && b.lookAhead(1) == SQLITE_DEFERRABLE)) {
      consumeToken(b, SQLITE_NOT);
      consumeToken(b, SQLITE_DEFERRABLE);
      // After INITIALLY, DEFERRED is tried first; otherwise IMMEDIATE is required and its absence
      // is reported.
      if (consumeToken(b, SQLITE_INITIALLY) && !consumeToken(b, SQLITE_DEFERRED)) report_error_(b, consumeToken(b, SQLITE_IMMEDIATE));
    }
    exit_section_(b, l, m, true, true, null);
    // True whenever REFERENCES began the clause, so callers see the clause even when it has errors
    // inside.
    return true;
  }

  // create_index_statement ::= CREATE [UNIQUE] INDEX [IF NOT EXISTS] index_name ON table_index_column_list [WHERE expr]
  static boolean create_index_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_CREATE_INDEX_STATEMENT, "<create index statement>");
    boolean r = create_head(b, SQLITE_INDEX);
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    r = r && report_error_(b, consumeToken(b, SQLITE_ON));
    r = r && report_error_(b, SqliteGeneratedParser.table_index_column_list(b, l + 1));
    // The WHERE of a partial index is optional and is read through the shared where_clause.
    if (r) SqliteDmlParsing.where_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_view_statement ::= CREATE [TEMP] VIEW [IF NOT EXISTS] view_name [column_alias_list] AS query
  static boolean create_view_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_CREATE_VIEW_STATEMENT, "<create view statement>");
    boolean r = create_head(b, SQLITE_VIEW);
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE));
    // The optional column alias list comes before AS, and its result is not checked.
    if (r) SqlGeneratedParser.column_alias_list(b, l + 1);
    r = r && report_error_(b, consumeToken(b, SQLITE_AS));
    r = r && report_error_(b, SqliteDmlParsing.top_query_expression(b, l + 1));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_virtual_table_statement ::= CREATE VIRTUAL TABLE [IF NOT EXISTS] name USING module ['(' argument* ')']
  static boolean create_virtual_table_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_CREATE_VIRTUAL_TABLE_STATEMENT, "<create virtual table statement>");
    // The three keywords are matched as one sequence, and only IF NOT EXISTS may come between them
    // and the name.
    boolean r = consumeTokens(b, 0, SQLITE_CREATE, SQLITE_VIRTUAL, SQLITE_TABLE);
    boolean p = r;
    if (r) if_exists(b, true);
    r = r && report_error_(b, parseReference(b, l + 1, SqliteElementTypes.Extra.SQLITE_VIRTUAL_TABLE_REFERENCE));
    r = r && report_error_(b, consumeToken(b, SQLITE_USING));
    r = r && report_error_(b, parseReference(b, l + 1, SqliteElementTypes.Extra.SQLITE_MODULE_REFERENCE));
    if (r && nextTokenIs(b, SQL_LEFT_PAREN)) {
      // The module's arguments are its own text: they are kept as they come, up to the closing parenthesis.
      Marker args = enter_section_(b, l, _NONE_, SqliteElementTypes.Misc.SQLITE_MODULE_PARAMETER_CLAUSE, null);
      consumeToken(b, SQL_LEFT_PAREN);
      // depth counts open parentheses, starting at 1 for the one just consumed, and every token is
      // advanced over, the last ')' included. For the arguments '(a, b(c))', depth goes 1, 2, 1,
      // 0, and the loop ends right after the final ')'.
      int depth = 1;
      while (!b.eof() && depth > 0) {
        if (nextTokenIs(b, SQL_LEFT_PAREN)) depth++;
        else if (nextTokenIs(b, SQL_RIGHT_PAREN)) depth--;
        b.advanceLexer();
      }
      // The clause succeeds only when its parenthesis closed before the end of input.
      exit_section_(b, l, args, depth == 0, true, null);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_trigger_statement ::= CREATE [TEMP] TRIGGER [IF NOT EXISTS] name [BEFORE | AFTER | INSTEAD OF]
  //                              (DELETE | INSERT | UPDATE [OF column_list]) ON table [FOR EACH ROW] [WHEN expr] block_statement
  static boolean create_trigger_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_CREATE_TRIGGER_STATEMENT, "<create trigger statement>");
    boolean r = create_head(b, SQLITE_TRIGGER);
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE));
    // BEFORE or AFTER is taken alone. INSTEAD is tried only when neither matched, and it must be
    // followed by OF; having no timing keyword at all is accepted too.
    if (r && !consumeToken(b, SQLITE_BEFORE) && !consumeToken(b, SQLITE_AFTER) && consumeToken(b, SQLITE_INSTEAD)) {
      report_error_(b, consumeToken(b, SQLITE_OF));
    }
    // UPDATE may name the columns that fire the trigger, as in OF a, b, and that list stops at the
    // first failed name.
    if (r && consumeToken(b, SQLITE_UPDATE)) {
      if (consumeToken(b, SQLITE_OF)) {
        r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
        while (r && consumeToken(b, SQL_COMMA)) {
          r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
        }
      }
    }
    else if (r) {
      // Without UPDATE, the event must be DELETE or INSERT.
      r = report_error_(b, consumeToken(b, SQLITE_DELETE) || consumeToken(b, SQLITE_INSERT));
    }
    r = r && report_error_(b, consumeToken(b, SQLITE_ON));
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // FOR must be followed by EACH ROW; the whole phrase is optional.
    if (r && consumeToken(b, SQLITE_FOR)) r = report_error_(b, consumeTokens(b, 0, SQLITE_EACH, SQLITE_ROW));
    // The WHEN condition is optional and does not change r.
    if (r) SqliteExpressionParsing.keyword_clause(b, l, SQLITE_WHEN, SqliteTypes.SQLITE_WHEN_CLAUSE);
    // The BEGIN ... END body is required and is the last part of the trigger.
    r = r && report_error_(b, block_statement(b, l + 1));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // block_statement ::= BEGIN (trigger_body_statement ';')+ END
  public static boolean block_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement")) return false;
    if (!nextTokenIs(b, SQLITE_BEGIN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_BLOCK_STATEMENT, "<block>");
    consumeToken(b, SQLITE_BEGIN);
    while (!b.eof() && !nextTokenIs(b, SQLITE_END)) {
      // Each body statement is parsed in its own unnamed section, which is closed with
      // trigger_statement_recover as its recovery rule.
      Marker statement = enter_section_(b, l, _NONE_, null, "<statement>");
      boolean r = SqliteDmlParsing.dml_statement(b, l + 1);
      exit_section_(b, l, statement, r, false, SqliteGeneratedParser::trigger_statement_recover);
      // The loop goes on after a statement that parsed or after a semicolon. It ends only when the
      // statement failed and no semicolon follows.
      if (!consumeToken(b, SQL_SEMICOLON) && !r) break;
    }
    // END is required. When input ends first, the error is reported here and the block still
    // returns true.
    report_error_(b, consumeToken(b, SQLITE_END));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // drop_statement ::= DROP (TABLE | VIEW | INDEX | TRIGGER) [IF EXISTS] name
  static boolean drop_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQLITE_DROP)) return false;
    IElementType next = b.lookAhead(1);
    // The node type comes from the token after DROP. Any token other than VIEW, INDEX or TRIGGER
    // gives a drop-table node, and TABLE is then required. For DROP INDEX IF EXISTS i, the node is
    // a drop-index statement, INDEX is consumed, IF EXISTS is read without NOT, and i becomes an
    // index reference.
    IElementType type = next == SQLITE_VIEW ? SqliteTypes.SQLITE_DROP_VIEW_STATEMENT
                        : next == SQLITE_INDEX ? SqliteTypes.SQLITE_DROP_INDEX_STATEMENT
                        : next == SQLITE_TRIGGER ? SqliteTypes.SQLITE_DROP_TRIGGER_STATEMENT
                        : SqliteTypes.SQLITE_DROP_TABLE_STATEMENT;
    Marker m = enter_section_(b, l, _NONE_, type, "<drop statement>");
    consumeToken(b, SQLITE_DROP);
    boolean r = report_error_(b, consumeToken(b, next == SQLITE_VIEW || next == SQLITE_INDEX || next == SQLITE_TRIGGER ? next : SQLITE_TABLE));
    if (r) if_exists(b, false);
    r = r && report_error_(b, parseReference(b, l + 1, next == SQLITE_VIEW ? SqlCompositeElementTypes.SQL_VIEW_REFERENCE
                                                          : next == SQLITE_INDEX ? SqlCompositeElementTypes.SQL_INDEX_REFERENCE
                                                          : next == SQLITE_TRIGGER ? SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE
                                                          : SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // Always true once DROP was seen, even when errors were reported.
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // alter_table_statement ::= ALTER TABLE table_name (RENAME [COLUMN] name TO identifier | RENAME TO identifier
  //                           | ADD [COLUMN] column_definition | DROP [COLUMN] name)
  static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQLITE_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_ALTER_TABLE_STATEMENT, "<alter table statement>");
    consumeToken(b, SQLITE_ALTER);
    boolean r = report_error_(b, consumeToken(b, SQLITE_TABLE));
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // RENAME TO renames the table, while RENAME [COLUMN] old TO new renames a column.
    if (r && consumeToken(b, SQLITE_RENAME)) {
      if (consumeToken(b, SQLITE_TO)) {
        report_error_(b, parseIdentifier(b, l + 1));
      }
      else {
        consumeToken(b, SQLITE_COLUMN);
        r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
        r = r && report_error_(b, consumeToken(b, SQLITE_TO));
        if (r) report_error_(b, parseIdentifier(b, l + 1));
      }
    }
    else if (r && consumeToken(b, SQLITE_ADD)) {
      // COLUMN is optional in both ADD and DROP. ADD takes a full column definition with its type
      // and constraints.
      consumeToken(b, SQLITE_COLUMN);
      report_error_(b, column_definition(b, l + 1));
    }
    else if (r && consumeToken(b, SQLITE_DROP)) {
      consumeToken(b, SQLITE_COLUMN);
      report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    }
    else if (r) {
      // Any other action after the table name is reported as an error at that point.
      report_error_(b, false);
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /* ********************************************************** */
  // type_element ::= type_name ['(' signed_number [',' signed_number] ')']   (type_name: one or more words)
  public static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    // The first word must be an identifier token; otherwise there is no type and nothing is
    // consumed.
    if (!nextTokenIsFast(b, NAME_TOKENS)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_BUILTIN_TYPE_ELEMENT, "<type>");
    while (consumeToken(b, NAME_TOKENS)) {
      // A type's name may be several words, as in UNSIGNED BIG INT.
    }
    // An optional size of one or two signed numbers. For NUMERIC(10, 2), the first call reads 10,
    // the comma leads to a second call that reads 2, and then ')' is required.
    if (consumeToken(b, SQL_LEFT_PAREN)) {
      boolean r = report_error_(b, signed_number(b));
      if (r && consumeToken(b, SQL_COMMA)) r = report_error_(b, signed_number(b));
      if (r) report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
    }
    // Always true past the first word, and the node is kept even when the size part had errors.
    exit_section_(b, l, m, true, false, null);
    return true;
  }

  // type_element_ext ::= type_element   (where a column's type affinity may stand for its type, any type name is one)
  public static boolean type_element_ext(PsiBuilder b, int l) {
    // Delegates to type_element one level deeper, so any type name is accepted here too.
    return type_element(b, l + 1);
  }

  private static boolean signed_number(PsiBuilder b) {
    // At most one sign is read, with plus tried first. A sign not followed by an integer or float
    // stays consumed and the call returns false, which type_element reports.
    if (!consumeToken(b, SQL_OP_PLUS)) consumeToken(b, SQL_OP_MINUS);
    return consumeToken(b, SQL_INTEGER_TOKEN) || consumeToken(b, SQL_FLOAT_TOKEN);
  }

  // collate_clause ::= COLLATE collation_reference
  public static boolean collate_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQLITE_COLLATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_COLLATE_CLAUSE, null);
    consumeToken(b, SQLITE_COLLATE);
    // The collation name is required, and its absence is reported inside the clause.
    report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // collate_inner_clause ::= [collate_clause]
  public static boolean collate_inner_clause(PsiBuilder b, int l) {
    // Reads an optional COLLATE and is always true, with or without the clause.
    collate_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // dot_statement ::= DOT_START any* DOT_END   (a command of the sqlite3 shell, .tables, .schema t...)
  public static boolean dot_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQLITE_DOT_START)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_DOT_STATEMENT, "<dot statement>");
    // Every token up to DOT_END is taken as it comes, with no grammar of its own, since a shell
    // command is not SQL.
    consumeToken(b, SQLITE_DOT_START);
    while (!b.eof() && !nextTokenIs(b, SQLITE_DOT_END)) b.advanceLexer();
    // A missing DOT_END at the end of input is reported, and the node is still kept.
    report_error_(b, consumeToken(b, SQLITE_DOT_END));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // jdbc_statement ::= '{' ['?' '='] CALL database_function_call_expression '}'
  public static boolean jdbc_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL_LEFT_BRACE)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_JDBC_STATEMENT, "<call statement>");
    consumeToken(b, SQL_LEFT_BRACE);
    // The '? =' prefix is optional: r is true when '?' is absent, and when '?' is present both it
    // and '=' must match.
    boolean r = !nextTokenIs(b, SQL_QUESTION_MARK) || report_error_(b, consumeTokens(b, 0, SQL_QUESTION_MARK, SQL_OP_EQ));
    // CALL is matched by its text rather than by a token type.
    r = r && report_error_(b, consumeToken(b, "call", false));
    r = r && report_error_(b, SqlGeneratedParser.database_function_call_expression(b, l + 1));
    // The closing brace is looked for only after a complete call, so a broken statement reports
    // one error.
    if (r) report_error_(b, consumeToken(b, SQL_RIGHT_BRACE));
    exit_section_(b, l, m, true, true, null);
    return true;
  }
}
