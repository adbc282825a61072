/*
 * Parses Oracle's ALTER, GRANT and REVOKE statements and the table, partition, LOB, edition,
 * dimension and limit clauses as hand-written recursive-descent rules over PsiBuilder. Each rule
 * takes the builder and a depth and returns whether it matched; where it builds a node, it opens a
 * marker that exit_section_ closes with a result and a pin. alter_statement picks its branch from
 * the word after ALTER: TABLE goes to alter_table_statement and its instructions, and the other
 * kinds are looked up in ALTER_KINDS. Many clause rules return false untouched when their first
 * word is absent, and once that word is read they report missing parts instead of failing. The
 * only shared state is the two static tables, and ALTER's loops stop before ';' or the slash
 * delimiter token.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTokens;

import java.util.Map;
import java.util.Set;

import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_expression;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * The rest of Oracle's schema statements: ALTER (TABLE with its ADD, MODIFY, DROP, RENAME, ENABLE and DISABLE; the
 * other kinds by their name and options), GRANT and REVOKE; a table's column and virtual column definitions, its
 * partitions' descriptions and values, its LOB, XMLType, supplemental logging and object properties; and the clauses
 * the other DDL rules call: sizes, AUTOEXTEND and MAXSIZE, default tablespaces, USING INDEX, EXCEPTIONS INTO,
 * flashback archives, dimensions, profiles' limits, editions, database links' authentication, containers.
 */
public class OraDdl2Parsing {
  /**
   * These are element parsers for list helpers such as OraGeneratedParser.p_list. Each parses one
   * reference of its kind one level deeper, or one string literal; tablespace_ref_parser_ reads
   * each tablespace of STORE IN below.
   */
  public static final Parser column_ref_parser_ = (b, l) -> parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
  public static final Parser column_long_ref_parser_ = (b, l) -> parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
  public static final Parser role_ref_parser_ = (b, l) -> parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
  public static final Parser tablespace_ref_parser_ = (b, l) -> parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
  public static final Parser string_parser_ = (b, l) -> consumeToken(b, SqlTokens.SQL_STRING_TOKEN);

  /** The units a size may carry: kilo-, mega-, giga-, tera-, peta- and exabytes. */
  private static final Set<String> SIZE_UNITS = Set.of("K", "M", "G", "T", "P", "E");

  /** The statement type and the reference of each kind ALTER names by one keyword. */
  private static final Map<IElementType, IElementType[]> ALTER_KINDS = Map.ofEntries(
    Map.entry(ORA_INDEX, new IElementType[]{ORA_ALTER_INDEX_STATEMENT, SqlCompositeElementTypes.SQL_INDEX_REFERENCE}),
    Map.entry(ORA_SEQUENCE, new IElementType[]{ORA_ALTER_SEQUENCE_STATEMENT, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE}),
    Map.entry(ORA_VIEW, new IElementType[]{ORA_ALTER_VIEW_STATEMENT, SqlCompositeElementTypes.SQL_VIEW_REFERENCE}),
    Map.entry(ORA_USER, new IElementType[]{ORA_ALTER_USER_STATEMENT, SqlCompositeElementTypes.SQL_USER_REFERENCE}),
    Map.entry(ORA_ROLE, new IElementType[]{ORA_ALTER_ROLE_STATEMENT, SqlCompositeElementTypes.SQL_ROLE_REFERENCE}),
    Map.entry(ORA_PROFILE, new IElementType[]{ORA_ALTER_PROFILE_STATEMENT, SqlCompositeElementTypes.SQL_PROFILE_REFERENCE}),
    Map.entry(ORA_TRIGGER, new IElementType[]{ORA_ALTER_TRIGGER_STATEMENT, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE}),
    Map.entry(ORA_PROCEDURE, new IElementType[]{ORA_ALTER_PROCEDURE_STATEMENT, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE}),
    Map.entry(ORA_FUNCTION, new IElementType[]{ORA_ALTER_FUNCTION_STATEMENT, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE}),
    Map.entry(ORA_PACKAGE, new IElementType[]{ORA_ALTER_PACKAGE_STATEMENT, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE}),
    Map.entry(ORA_TYPE, new IElementType[]{ORA_ALTER_TYPE_STATEMENT, SqlCompositeElementTypes.SQL_TYPE_REFERENCE}),
    Map.entry(ORA_TABLESPACE, new IElementType[]{ORA_ALTER_TABLESPACE_STATEMENT, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE}),
    Map.entry(ORA_CLUSTER, new IElementType[]{ORA_ALTER_CLUSTER_STATEMENT, OraElementTypes.Extra.ORA_CLUSTER_REFERENCE}),
    Map.entry(ORA_SYNONYM, new IElementType[]{ORA_ALTER_STATEMENT, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE}),
    Map.entry(ORA_LIBRARY, new IElementType[]{ORA_ALTER_LIBRARY_STATEMENT, SqlCompositeElementTypes.SQL_LIBRARY_REFERENCE}),
    Map.entry(ORA_OPERATOR, new IElementType[]{ORA_ALTER_OPERATOR_STATEMENT, SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE}),
    Map.entry(ORA_DIMENSION, new IElementType[]{ORA_ALTER_DIMENSION_STATEMENT, OraElementTypes.Extra.ORA_DIMENSION_REFERENCE}),
    Map.entry(ORA_OUTLINE, new IElementType[]{ORA_ALTER_OUTLINE_STATEMENT, OraElementTypes.Extra.ORA_OUTLINE_REFERENCE}),
    Map.entry(ORA_INDEXTYPE, new IElementType[]{ORA_ALTER_INDEXTYPE_STATEMENT, OraElementTypes.Extra.ORA_INDEXTYPE_REFERENCE}),
    Map.entry(ORA_DISKGROUP, new IElementType[]{ORA_ALTER_DISKGROUP_STATEMENT, OraElementTypes.Extra.ORA_DISKGROUP_REFERENCE}),
    Map.entry(ORA_ZONEMAP, new IElementType[]{ORA_ALTER_ZONEMAP_STATEMENT, OraElementTypes.Extra.ORA_ZONEMAP_REFERENCE}),
    Map.entry(ORA_SESSION, new IElementType[]{ORA_ALTER_SESSION_STATEMENT, null}),
    Map.entry(ORA_SYSTEM, new IElementType[]{ORA_ALTER_SYSTEM_STATEMENT, null}),
    Map.entry(ORA_DATABASE, new IElementType[]{ORA_ALTER_DATABASE_STATEMENT, null}),
    Map.entry(ORA_RESOURCE, new IElementType[]{ORA_ALTER_RESOURCE_COST_STATEMENT, null}));

  /* ********************************************************** */
  // alter_statement ::= alter_table_statement | ALTER MATERIALIZED VIEW [LOG ON] reference options
  //                   | ALTER [PUBLIC] DATABASE LINK reference options | ALTER kind reference options
  public static boolean alter_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement")) return false;
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    // The word after ALTER is read without being consumed and picks the branch. Nothing is
    // consumed before the table lookup below, so an unknown kind returns false with the builder
    // untouched.
    IElementType kind = b.lookAhead(1);
    if (kind == ORA_TABLE) return alter_table_statement(b, l + 1);
    if (kind == ORA_MATERIALIZED) {
      // Counting ALTER as 0, LOG in the fourth position marks ALTER MATERIALIZED VIEW LOG ON t.
      // The log form names the master table and the plain form names the materialized view, and
      // the node type follows the same choice.
      boolean log = b.lookAhead(3) == ORA_LOG;
      Marker m = enter_section_(b, l, _NONE_, log ? ORA_ALTER_MATERIALIZED_VIEW_LOG_STATEMENT : ORA_ALTER_MATERIALIZED_VIEW_STATEMENT, null);
      consumeTokens(b, 0, ORA_ALTER, ORA_MATERIALIZED, ORA_VIEW);
      if (log) consumeTokens(b, 0, ORA_LOG, ORA_ON);
      report_error_(b, parseReference(b, l + 1, log ? SqlCompositeElementTypes.SQL_TABLE_REFERENCE
                                                     : SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE));
      options_to_end(b);
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    // Because && binds before ||, this matches ALTER DATABASE LINK and any ALTER PUBLIC or ALTER
    // SHARED, while ALTER DATABASE without LINK falls to the table below. SHARED and PUBLIC are
    // each optional and read in that order, and missing DATABASE LINK words are reported.
    if (kind == ORA_DATABASE && b.lookAhead(2) == ORA_LINK || kind == ORA_PUBLIC || kind == ORA_SHARED) {
      Marker m = enter_section_(b, l, _NONE_, ORA_ALTER_DATABASE_LINK_STATEMENT, null);
      consumeToken(b, ORA_ALTER);
      consumeToken(b, ORA_SHARED);
      consumeToken(b, ORA_PUBLIC);
      report_error_(b, consumeTokens(b, 0, ORA_DATABASE, ORA_LINK));
      report_error_(b, parseReference(b, l + 1, OraElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE));
      options_to_end(b);
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    // Each entry holds the statement's node type and the reference type of its name. SESSION,
    // SYSTEM, DATABASE and RESOURCE have no name, so info[1] is null and no reference is read;
    // RESOURCE also takes COST.
    IElementType[] info = ALTER_KINDS.get(kind);
    if (info == null) return false;
    Marker m = enter_section_(b, l, _NONE_, info[0], null);
    consumeTokens(b, 0, ORA_ALTER, kind);
    if (kind == ORA_RESOURCE) consumeToken(b, ORA_COST);
    if (info[1] != null) report_error_(b, parseReference(b, l + 1, (SqlReferenceElementType)info[1]));
    // Sequence options become SEQUENCE_OPTION nodes one at a time. The first word that is not an
    // option ends the loop, and the rest is passed over as for the other kinds in the table.
    if (kind == ORA_SEQUENCE) {
      while (alter_sequence_instruction(b, l + 1)) {
        // each option of the sequence
      }
    }
    options_to_end(b);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /**
   * The options of an ALTER whose clauses are not modelled one by one, up to the statement's end: its words, names,
   * literals and parenthesized lists.
   */
  private static void options_to_end(PsiBuilder b) {
    // The loop stops before ';' or the slash delimiter token and leaves it unconsumed. An opening
    // parenthesis is handed to OraPlParsing.balanced_parens, and every other token is passed one
    // at a time.
    while (!b.eof() && !nextTokenIs(b, ORA_SEMICOLON) && !nextTokenIs(b, SqlTokens.ORAP_SLASH_DELIMITER_TOKEN)) {
      if (nextTokenIs(b, ORA_LEFT_PAREN)) OraPlParsing.balanced_parens(b);
      else b.advanceLexer();
    }
  }

  // alter_table_statement ::= ALTER TABLE table_reference alter_table_instruction (',' alter_table_instruction)*
  static boolean alter_table_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_ALTER_TABLE_STATEMENT, "<alter table statement>");
    consumeTokens(b, 0, ORA_ALTER, ORA_TABLE);
    // The chain of r ends the statement at the first missing part: with no table name, no
    // instruction is read. Commas between instructions are read when present but not required, so
    // ALTER TABLE t ADD a NUMBER MODIFY b DATE reads two instructions. The loop ends at the
    // statement's end or the first failed instruction, and the node is always kept.
    boolean r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = r && report_error_(b, alter_table_instruction(b, l + 1));
    while (r && !b.eof() && !nextTokenIs(b, ORA_SEMICOLON) && !nextTokenIs(b, SqlTokens.ORAP_SLASH_DELIMITER_TOKEN)) {
      consumeToken(b, ORA_COMMA);
      r = report_error_(b, alter_table_instruction(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // alter_table_instruction ::= ADD (table_element | '(' table_element (',' table_element)* ')')
  //                           | MODIFY (column_definition | '(' column_definition (',' column_definition)* ')' | CONSTRAINT name state)
  //                           | DROP (COLUMN column | '(' columns ')' | CONSTRAINT name | PRIMARY KEY | UNIQUE '(' columns ')') [CASCADE ...]
  //                           | RENAME (COLUMN column TO identifier | CONSTRAINT name TO identifier | TO identifier)
  //                           | (ENABLE | DISABLE) enable_disable_clause_tail | table_property
  static boolean alter_table_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction")) return false;
    // RENAME TO renames the table itself and gets its own clause node, tested before the generic
    // instruction marker opens. RENAME COLUMN and RENAME CONSTRAINT reach the RENAME branch below.
    if (nextTokenIs(b, ORA_RENAME) && b.lookAhead(1) == ORA_TO) {
      Marker m = enter_section_(b, l, _NONE_, ORA_RENAME_TO_CLAUSE, null);
      consumeTokens(b, 0, ORA_RENAME, ORA_TO);
      report_error_(b, parseIdentifier(b, l + 1));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    // The instruction node is closed with its result and no pin, so it is kept only when its
    // branch parsed.
    Marker m = enter_section_(b, l, _NONE_, ORA_ALTER_INSTRUCTION, "<alter instruction>");
    boolean r = true;
    // ADD (a NUMBER, b DATE) goes through p_list with table_element for each item, and ADD without
    // a parenthesis reads one table element.
    if (consumeToken(b, ORA_ADD)) {
      r = nextTokenIs(b, ORA_LEFT_PAREN) ? report_error_(b, OraGeneratedParser.p_list(b, l + 1, OraDdlParsing::table_element))
                                          : report_error_(b, OraDdlParsing.table_element(b, l + 1));
    }
    else if (consumeToken(b, ORA_MODIFY)) {
      // MODIFY CONSTRAINT reads the constraint's name and, only if that parsed, its state through
      // OraDdlParsing.constraint_state. Other MODIFY forms read one column definition or a
      // parenthesized list of them.
      if (consumeToken(b, ORA_CONSTRAINT)) {
        r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE));
        if (r) OraDdlParsing.constraint_state(b, l + 1);
      }
      else {
        r = nextTokenIs(b, ORA_LEFT_PAREN) ? report_error_(b, OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing::column_definition))
                                            : report_error_(b, column_definition(b, l + 1));
      }
    }
    else if (consumeToken(b, ORA_DROP)) {
      // The DROP targets are tried in a fixed order: COLUMN with a name, a parenthesized column
      // list, CONSTRAINT with a name, PRIMARY KEY, then UNIQUE with its columns. Anything else is
      // reported as an error and leaves r false.
      if (consumeToken(b, ORA_COLUMN)) r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
      else if (nextTokenIs(b, ORA_LEFT_PAREN)) r = report_error_(b, OraGeneratedParser.column_list_as_ref_list(b, l + 1));
      else if (consumeToken(b, ORA_CONSTRAINT)) r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE));
      else if (consumeTokens(b, 0, ORA_PRIMARY, ORA_KEY)) r = true;
      else if (consumeToken(b, ORA_UNIQUE)) r = report_error_(b, OraGeneratedParser.column_list_as_ref_list(b, l + 1));
      else r = report_error_(b, false);
      // After a target come an optional CASCADE [CONSTRAINTS] and an optional KEEP or DROP, after
      // which INDEX is required. DROP PRIMARY KEY KEEP INDEX reads whole, while DROP UNIQUE (a)
      // DROP without INDEX reports the missing word.
      if (r && consumeToken(b, ORA_CASCADE)) consumeToken(b, ORA_CONSTRAINTS);
      if (r && (consumeToken(b, ORA_KEEP) || consumeToken(b, ORA_DROP))) report_error_(b, consumeToken(b, ORA_INDEX));
    }
    else if (consumeToken(b, ORA_RENAME)) {
      // Without COLUMN, the word must be CONSTRAINT, and the reference type follows that choice.
      // The old name, TO and the new identifier are each read only while the parts before them
      // parsed.
      boolean column = consumeToken(b, ORA_COLUMN);
      if (!column) r = report_error_(b, consumeToken(b, ORA_CONSTRAINT));
      r = r && report_error_(b, parseReference(b, l + 1, column ? SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE
                                                                 : SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE));
      r = r && report_error_(b, consumeToken(b, ORA_TO));
      r = r && report_error_(b, parseIdentifier(b, l + 1));
    }
    else if (consumeToken(b, ORA_ENABLE) || consumeToken(b, ORA_DISABLE)) {
      // ENABLE or DISABLE ROW MOVEMENT is tried first. Any other tail goes to
      // enable_disable_clause_tail, and a failure of both is reported.
      r = report_error_(b, consumeTokens(b, 0, ORA_ROW, ORA_MOVEMENT) || enable_disable_clause_tail(b, l + 1));
    }
    else {
      // Any other instruction is a physical property or, failing that, a table property; r is
      // false when neither parses.
      r = OraDdlParsing.physical_property(b, l + 1) || OraDdlParsing.table_property(b, l + 1);
    }
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // column_definition ::= identifier [type_element] column_attributes
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_COLUMN_DEFINITION, "<column definition>");
    boolean r = parseIdentifier(b, l + 1);
    // The attributes are read only after the name parsed, and only then is the node kept.
    if (r) column_attributes(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // column_attributes ::= [type_element] [SORT] [VISIBLE | INVISIBLE] [DEFAULT [ON NULL] value_expression | identity_clause]
  //                       [ENCRYPT ...] column_constraint_ex*
  private static void column_attributes(PsiBuilder b, int l) {
    // The type is optional, so it is read only when the next word starts none of the attributes.
    // In c NUMBER DEFAULT 0, NUMBER is read as the type; in c DEFAULT 0, DEFAULT goes straight to
    // its own branch.
    if (!nextTokenIs(b, ORA_DEFAULT) && !nextTokenIs(b, ORA_GENERATED) && !nextTokenIs(b, ORA_CONSTRAINT) &&
        !nextTokenIs(b, ORA_NOT) && !nextTokenIs(b, ORA_NULL) && !nextTokenIs(b, ORA_PRIMARY) && !nextTokenIs(b, ORA_UNIQUE) &&
        !nextTokenIs(b, ORA_REFERENCES) && !nextTokenIs(b, ORA_CHECK) && !nextTokenIs(b, ORA_VISIBLE) &&
        !nextTokenIs(b, ORA_INVISIBLE)) {
      OraDdlParsing.type_element(b, l + 1);
    }
    consumeToken(b, ORA_SORT);
    // At most one of VISIBLE and INVISIBLE is read, then DEFAULT or an identity clause, never
    // both, as the else chooses.
    if (!consumeToken(b, ORA_VISIBLE)) consumeToken(b, ORA_INVISIBLE);
    if (nextTokenIs(b, ORA_DEFAULT)) OraDdlParsing.default_constraint_definition(b, l + 1);
    else if (nextTokenIs(b, ORA_GENERATED)) identity_clause(b, l + 1);
    if (nextTokenIs(b, ORA_ENCRYPT)) {
      consumeToken(b, ORA_ENCRYPT);
      OraDdlParsing.encryption_spec(b, l + 1);
    }
    while (OraDdlParsing.column_constraint_ex(b, l + 1)) {
      // each constraint of the column
    }
  }

  // identity_clause ::= GENERATED [ALWAYS | BY DEFAULT [ON NULL]] AS IDENTITY ['(' sequence options ')']
  private static boolean identity_clause(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE, null);
    consumeToken(b, ORA_GENERATED);
    // This reads ALWAYS, or BY DEFAULT with an optional ON NULL; ON NULL is looked for only after
    // BY DEFAULT was read.
    if (!consumeToken(b, ORA_ALWAYS) && consumeTokens(b, 0, ORA_BY, ORA_DEFAULT)) consumeTokens(b, 0, ORA_ON, ORA_NULL);
    boolean r = report_error_(b, consumeTokens(b, 0, ORA_AS, ORA_IDENTITY));
    // The options in parentheses are read one at a time: START WITH or a sequence option, then an
    // integer or LIMIT if one follows. For (START WITH 1 INCREMENT BY 2), the first pass reads
    // START WITH and takes 1 here, and the second reads INCREMENT BY 2 as a sequence option. A
    // word that is neither ends the loop, a missing ')' is reported, and the node is always kept.
    if (r && consumeToken(b, ORA_LEFT_PAREN)) {
      while (!b.eof() && !nextTokenIs(b, ORA_RIGHT_PAREN)) {
        if (!consumeTokens(b, 0, ORA_START, ORA_WITH) && !alter_sequence_instruction(b, l + 1)) break;
        if (nextTokenIs(b, SqlTokens.SQL_INTEGER_TOKEN) || nextTokenIs(b, ORA_LIMIT)) b.advanceLexer();
      }
      report_error_(b, consumeToken(b, ORA_RIGHT_PAREN));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // virtual_column_definition ::= identifier [type_element] [GENERATED ALWAYS] AS '(' value_expression ')' [VIRTUAL]
  //                               column_constraint_ex*
  public static boolean virtual_column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "virtual_column_definition")) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_COLUMN_DEFINITION, "<virtual column definition>");
    boolean r = parseIdentifier(b, l + 1);
    // The type is optional and read only when the next word is neither GENERATED nor AS; GENERATED
    // ALWAYS is optional too.
    if (r && !nextTokenIs(b, ORA_GENERATED) && !nextTokenIs(b, ORA_AS)) OraDdlParsing.type_element(b, l + 1);
    if (r) consumeTokens(b, 0, ORA_GENERATED, ORA_ALWAYS);
    // r holds only when AS follows and '(' comes next, and from there p pins the node. v NUMBER AS
    // (a + b) VIRTUAL is a virtual column, and a bad expression inside the parenthesis is reported
    // while the node is still kept. A definition without AS '(' is neither kept nor counted as a
    // match.
    r = r && consumeToken(b, ORA_AS) && nextTokenIs(b, ORA_LEFT_PAREN);
    boolean p = r;
    r = r && report_error_(b, OraExpressionParsing.value_paren_expression(b, l + 1));
    if (r) consumeToken(b, ORA_VIRTUAL);
    while (r && OraDdlParsing.column_constraint_ex(b, l + 1)) {
      // each constraint of the column
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // object_properties ::= out_of_line constraint | supplemental_logging_props
  //                     | identifier [DEFAULT value_expression] column_constraint_ex*: a column or attribute of an object table
  public static boolean object_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_properties")) return false;
    // An out-of-line constraint and supplemental logging are tried first, and each returns on its
    // own. Only then is the text read as a column or attribute node, which is kept when its name
    // parsed.
    if (OraDdlParsing.table_constraint_ex(b, l + 1) || supplemental_logging_props(b, l + 1)) return true;
    Marker m = enter_section_(b, l, _NONE_, ORA_COLUMN_DEFINITION, "<column>");
    boolean r = parseIdentifier(b, l + 1);
    if (r && nextTokenIs(b, ORA_DEFAULT)) OraDdlParsing.default_constraint_definition(b, l + 1);
    while (r && OraDdlParsing.column_constraint_ex(b, l + 1)) {
      // each constraint of the attribute
    }
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // supplemental_logging_props ::= SUPPLEMENTAL LOG (GROUP identifier '(' column [NO LOG] (',' ...)* ')' [ALWAYS]
  //                                | DATA '(' (ALL | PRIMARY KEY | UNIQUE | FOREIGN KEY) (',' ...)* ')' COLUMNS)
  public static boolean supplemental_logging_props(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_SUPPLEMENTAL)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_GENERIC_CLAUSE, null);
    // r holds when both SUPPLEMENTAL and LOG are read. The GROUP form takes a log group name, its
    // column list as one balanced parenthesized group, and an optional ALWAYS; the DATA form takes
    // DATA, a parenthesized list and COLUMNS. The node is kept and true returned whatever followed
    // SUPPLEMENTAL.
    boolean r = consumeTokens(b, 2, ORA_SUPPLEMENTAL, ORA_LOG);
    if (r && consumeToken(b, ORA_GROUP)) {
      r = report_error_(b, log_group_name(b, l + 1));
      r = r && report_error_(b, OraPlParsing.balanced_parens(b));
      if (r) consumeToken(b, ORA_ALWAYS);
    }
    else if (r) {
      r = report_error_(b, consumeToken(b, ORA_DATA));
      r = r && report_error_(b, OraPlParsing.balanced_parens(b));
      r = r && report_error_(b, consumeToken(b, ORA_COLUMNS));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // log_group_name ::= identifier
  public static boolean log_group_name(PsiBuilder b, int l) {
    return parseIdentifier(b, l + 1);
  }

  /* ********************************************************** */
  // grant_statement ::= GRANT privilege_list [ON object_reference] TO grantee (',' grantee)*
  //                     [WITH (ADMIN | DELEGATE | GRANT | HIERARCHY) OPTION] [CONTAINER '=' (CURRENT | ALL)]
  public static boolean grant_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_GRANT)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_GRANT_STATEMENT, "<grant statement>");
    consumeToken(b, ORA_GRANT);
    // Each part is read only while all before it parsed: privileges, an optional ON object, TO,
    // then the grantees. WITH takes one of ADMIN, DELEGATE, GRANT or HIERARCHY and then OPTION,
    // each reported when missing, and CONTAINER comes last. The node is always kept once GRANT was
    // read.
    boolean r = report_error_(b, privilege_list(b, l + 1));
    if (r && consumeToken(b, ORA_ON)) r = report_error_(b, grant_object(b, l + 1));
    r = r && report_error_(b, consumeToken(b, ORA_TO));
    r = r && report_error_(b, grantee_list(b, l + 1));
    if (r && consumeToken(b, ORA_WITH)) {
      report_error_(b, consumeToken(b, ORA_ADMIN) || consumeToken(b, ORA_DELEGATE) || consumeToken(b, ORA_GRANT) ||
                       consumeToken(b, ORA_HIERARCHY));
      report_error_(b, consumeToken(b, ORA_OPTION));
    }
    if (r) container_clause(b, l + 1);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // revoke_statement ::= REVOKE privilege_list [ON object_reference] FROM grantee (',' grantee)* [CASCADE CONSTRAINTS | FORCE]
  //                      [CONTAINER '=' (CURRENT | ALL)]
  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_REVOKE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_REVOKE_STATEMENT, "<revoke statement>");
    consumeToken(b, ORA_REVOKE);
    boolean r = report_error_(b, privilege_list(b, l + 1));
    if (r && consumeToken(b, ORA_ON)) r = report_error_(b, grant_object(b, l + 1));
    r = r && report_error_(b, consumeToken(b, ORA_FROM));
    r = r && report_error_(b, grantee_list(b, l + 1));
    // REVOKE differs from GRANT in taking FROM for TO and in ending with CASCADE CONSTRAINTS or
    // FORCE, at most one of them.
    if (r && !consumeTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS)) consumeToken(b, ORA_FORCE);
    if (r) container_clause(b, l + 1);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // privilege_list ::= privilege ['(' columns ')'] (',' privilege ['(' columns ')'])*
  private static boolean privilege_list(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_GRANT_LIST_CLAUSE, "<privilege>");
    boolean r;
    // Privileges are read while commas separate them, each with an optional column list, as in
    // SELECT, UPDATE (a, b). The result, and so whether the list node is kept, is that of the last
    // privilege read.
    do {
      r = report_error_(b, OraOtherParsing.system_privilege(b, l + 1));
      if (r && nextTokenIs(b, ORA_LEFT_PAREN)) OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    }
    while (r && consumeToken(b, ORA_COMMA));
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // grant_object ::= [DIRECTORY | EDITION | MINING MODEL | JAVA (SOURCE | RESOURCE) | SQL TRANSLATION PROFILE] reference
  private static boolean grant_object(PsiBuilder b, int l) {
    // The object kind words are optional and are tried as DIRECTORY, EDITION, MINING MODEL or SQL
    // TRANSLATION PROFILE, then JAVA with SOURCE or RESOURCE. Every path ends with one plain
    // reference to the object.
    if (consumeToken(b, ORA_DIRECTORY) || consumeToken(b, ORA_EDITION) || object_kind_words(b, "MINING", "MODEL") ||
        object_kind_words(b, "SQL", "TRANSLATION", "PROFILE")) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    }
    if (consumeToken(b, ORA_JAVA)) {
      report_error_(b, consumeToken(b, ORA_SOURCE) || consumeToken(b, ORA_RESOURCE));
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    }
    return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
  }

  /** The words of an object kind, all consumed or none. */
  private static boolean object_kind_words(PsiBuilder b, String... words) {
    Marker m = b.mark();
    for (String word : words) {
      IElementType type = b.getTokenType();
      // Each word must match by its text in any case and be an identifier or a keyword token, so a
      // string literal with that text does not match. For MINING x, the first word is read and x
      // fails; the rollback returns the builder to MINING, and grant_object tries its next form.
      if (!word.equalsIgnoreCase(b.getTokenText()) || !(type == SqlTokens.SQL_IDENT || type instanceof SqlKeywordTokenType)) {
        m.rollbackTo();
        return false;
      }
      b.advanceLexer();
    }
    m.drop();
    return true;
  }

  // grantee ::= PUBLIC | user_or_role_reference [IDENTIFIED BY password]
  private static boolean grantee_list(PsiBuilder b, int l) {
    boolean r;
    do {
      // Each grantee is PUBLIC or a user reference, optionally with IDENTIFIED BY. Grantees are
      // read while commas follow, and the last grantee's result is returned, with no node of its
      // own.
      r = consumeToken(b, ORA_PUBLIC) || report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE));
      if (r && nextTokenIs(b, ORA_IDENTIFIED)) OraOtherParsing.identified_by_clause(b, l + 1);
    }
    while (r && consumeToken(b, ORA_COMMA));
    return r;
  }

  // container_clause ::= CONTAINER '=' (CURRENT | ALL)
  public static boolean container_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_CONTAINER)) return false;
    // CONTAINER is already known to be next, so pinning on it makes a missing '=' a reported error
    // rather than a failure. CURRENT or ALL must follow.
    boolean r = consumeTokens(b, 1, ORA_CONTAINER, ORA_OP_EQ);
    return report_error_(b, r && (consumeToken(b, ORA_CURRENT) || consumeToken(b, ORA_ALL)));
  }

  // invoker_rights_clause ::= AUTHID (CURRENT_USER | DEFINER)
  public static boolean invoker_rights_clause(PsiBuilder b, int l) {
    if (!consumeToken(b, ORA_AUTHID)) return false;
    // Once AUTHID is read, a missing CURRENT_USER or DEFINER is reported.
    return report_error_(b, consumeToken(b, ORA_CURRENT_USER) || consumeToken(b, ORA_DEFINER));
  }

  // dblink_authentication ::= AUTHENTICATED BY user_reference IDENTIFIED BY password
  public static boolean dblink_authentication(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_AUTHENTICATED)) return false;
    // Reads AUTHENTICATED BY, a user reference, and an IDENTIFIED BY clause from OraOtherParsing,
    // each part only while the ones before it parsed.
    boolean r = consumeTokens(b, 1, ORA_AUTHENTICATED, ORA_BY);
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE));
    return r && report_error_(b, OraOtherParsing.identified_by_clause(b, l + 1));
  }

  /* ********************************************************** */
  // size_with_measure ::= INTEGER [K | M | G | T | P | E] | UNLIMITED
  public static boolean size_with_measure(PsiBuilder b, int l) {
    if (consumeToken(b, ORA_UNLIMITED)) return true;
    if (!consumeToken(b, SqlTokens.SQL_INTEGER_TOKEN)) return false;
    // The unit is the token after the integer, taken only when it is an identifier whose
    // upper-cased text is in SIZE_UNITS. In 10 M and 10 m the unit is read; in 10 MAXSIZE the word
    // is left for the caller. True is returned once the integer was read.
    String unit = b.getTokenText();
    if (unit != null && SIZE_UNITS.contains(unit.toUpperCase()) && b.getTokenType() == SqlTokens.SQL_IDENT) b.advanceLexer();
    return true;
  }

  // autoextend_clause ::= AUTOEXTEND (OFF | ON [NEXT size_with_measure] [maxsize_clause])
  public static boolean autoextend_clause(PsiBuilder b, int l) {
    if (!consumeToken(b, ORA_AUTOEXTEND)) return false;
    // OFF ends the clause. Otherwise ON is required and reported when missing, then NEXT with a
    // size and MAXSIZE follow, both optional, so AUTOEXTEND ON NEXT 10 M MAXSIZE UNLIMITED reads
    // whole. True is returned whenever AUTOEXTEND was read.
    if (consumeToken(b, ORA_OFF)) return true;
    boolean r = report_error_(b, consumeToken(b, ORA_ON));
    if (r && consumeToken(b, ORA_NEXT)) r = report_error_(b, size_with_measure(b, l + 1));
    if (r) maxsize_clause(b, l + 1);
    return true;
  }

  // maxsize_clause ::= MAXSIZE (UNLIMITED | size_with_measure)
  public static boolean maxsize_clause(PsiBuilder b, int l) {
    if (!consumeToken(b, ORA_MAXSIZE)) return false;
    return report_error_(b, size_with_measure(b, l + 1));
  }

  // default_tablespace_clause ::= DEFAULT TABLESPACE tablespace_reference
  public static boolean default_tablespace_clause(PsiBuilder b, int l) {
    // Both words are checked before either is consumed, so a DEFAULT that starts another clause is
    // left untouched and false is returned.
    if (!nextTokenIs(b, ORA_DEFAULT) || b.lookAhead(1) != ORA_TABLESPACE) return false;
    consumeTokens(b, 0, ORA_DEFAULT, ORA_TABLESPACE);
    return report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
  }

  // set_default_tablespace_type_clause ::= SET DEFAULT (BIGFILE | SMALLFILE) TABLESPACE
  public static boolean set_default_tablespace_type_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_SET) || b.lookAhead(1) != ORA_DEFAULT) return false;
    consumeTokens(b, 0, ORA_SET, ORA_DEFAULT);
    // Reads one of BIGFILE and SMALLFILE, then TABLESPACE, each reported when missing.
    boolean r = report_error_(b, consumeToken(b, ORA_BIGFILE) || consumeToken(b, ORA_SMALLFILE));
    return r && report_error_(b, consumeToken(b, ORA_TABLESPACE));
  }

  // using_index_clause ::= USING INDEX (index_reference | '(' create_index_statement ')' | index_properties)
  public static boolean using_index_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_USING) || b.lookAhead(1) != ORA_INDEX) return false;
    consumeTokens(b, 0, ORA_USING, ORA_INDEX);
    // USING INDEX takes a parenthesized CREATE INDEX statement through
    // OraDdlParsing.create_statement, or index properties, or else an index name.
    if (nextTokenIs(b, ORA_LEFT_PAREN)) {
      consumeToken(b, ORA_LEFT_PAREN);
      boolean r = report_error_(b, OraDdlParsing.create_statement(b, l + 1));
      return r && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN));
    }
    if (OraDdlParsing.index_properties(b, l + 1)) return true;
    parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    return true;
  }

  // exceptions_clause ::= EXCEPTIONS INTO table_reference
  public static boolean exceptions_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_EXCEPTIONS)) return false;
    // Once EXCEPTIONS is read, the pin makes a missing INTO a reported error, and the table
    // reference follows.
    boolean r = consumeTokens(b, 1, ORA_EXCEPTIONS, ORA_INTO);
    return r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
  }

  // enable_disable_clause_tail ::= [VALIDATE | NOVALIDATE] (UNIQUE '(' columns ')' | PRIMARY KEY | CONSTRAINT name)
  //                                [using_index_clause] [exceptions_clause] [CASCADE] [(KEEP | DROP) INDEX]
  //                              | ALL TRIGGERS | TABLE LOCK
  public static boolean enable_disable_clause_tail(PsiBuilder b, int l) {
    // ALL TRIGGERS and TABLE LOCK stand alone. Otherwise the marker covers an optional VALIDATE or
    // NOVALIDATE and the target; without UNIQUE, PRIMARY KEY or CONSTRAINT, the rollback gives
    // back the validation word and false is returned. ENABLE VALIDATE PRIMARY KEY USING INDEX i
    // EXCEPTIONS INTO t CASCADE KEEP INDEX reads whole.
    if (consumeTokens(b, 0, ORA_ALL, ORA_TRIGGERS) || consumeTokens(b, 0, ORA_TABLE, ORA_LOCK)) return true;
    Marker m = b.mark();
    if (!consumeToken(b, ORA_VALIDATE)) consumeToken(b, ORA_NOVALIDATE);
    boolean r;
    if (consumeToken(b, ORA_UNIQUE)) r = report_error_(b, OraGeneratedParser.column_list_as_ref_list(b, l + 1));
    else if (consumeTokens(b, 0, ORA_PRIMARY, ORA_KEY)) r = true;
    else r = consumeToken(b, ORA_CONSTRAINT) && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE));
    if (!r) {
      m.rollbackTo();
      return false;
    }
    m.drop();
    using_index_clause(b, l + 1);
    exceptions_clause(b, l + 1);
    consumeToken(b, ORA_CASCADE);
    if (consumeToken(b, ORA_KEEP) || consumeToken(b, ORA_DROP)) report_error_(b, consumeToken(b, ORA_INDEX));
    return true;
  }

  // alter_sequence_instruction ::= INCREMENT BY number | (MAXVALUE | MINVALUE | CACHE) number | NOMAXVALUE | NOMINVALUE
  //                              | CYCLE | NOCYCLE | NOCACHE | ORDER | NOORDER | KEEP | NOKEEP | SESSION | GLOBAL | RESTART
  public static boolean alter_sequence_instruction(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_SEQUENCE_OPTION, null);
    boolean r;
    // INCREMENT BY, MAXVALUE, MINVALUE and CACHE take a signed number, and the other options are
    // single words. When the current word is not an option, r is false, nothing was consumed and
    // the section closes as failed, which ends the option loops of alter_statement and
    // identity_clause.
    if (consumeToken(b, ORA_INCREMENT)) {
      r = report_error_(b, consumeToken(b, ORA_BY)) && report_error_(b, signed_number(b));
    }
    else if (consumeToken(b, ORA_MAXVALUE) || consumeToken(b, ORA_MINVALUE) || consumeToken(b, ORA_CACHE)) {
      r = report_error_(b, signed_number(b));
    }
    else {
      r = consumeToken(b, ORA_NOMAXVALUE) || consumeToken(b, ORA_NOMINVALUE) || consumeToken(b, ORA_CYCLE) ||
          consumeToken(b, ORA_NOCYCLE) || consumeToken(b, ORA_NOCACHE) || consumeToken(b, ORA_ORDER) ||
          consumeToken(b, ORA_NOORDER) || consumeToken(b, ORA_KEEP) || consumeToken(b, ORA_NOKEEP) ||
          consumeToken(b, ORA_SESSION) || consumeToken(b, ORA_GLOBAL) || consumeToken(b, ORA_RESTART);
    }
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean signed_number(PsiBuilder b) {
    // Reads one optional sign, minus tried first, then an integer or a float, so -1, +5 and 0.5
    // all match.
    if (!consumeToken(b, ORA_OP_MINUS)) consumeToken(b, ORA_OP_PLUS);
    return consumeToken(b, SqlTokens.SQL_INTEGER_TOKEN) || consumeToken(b, SqlTokens.SQL_FLOAT_TOKEN);
  }

  /* ********************************************************** */
  // table_partition_description ::= (physical_property | table_property | OVERFLOW | lob_storage_clause)*
  public static boolean table_partition_description(PsiBuilder b, int l) {
    // The four alternatives repeat in order until none matches, so a partition's properties may
    // come in any order and any number; any says whether at least one was read.
    boolean any = false;
    while (OraDdlParsing.physical_property(b, l + 1) || OraDdlParsing.table_property(b, l + 1) || consumeToken(b, ORA_OVERFLOW) ||
           OraDdlParsing.lob_storage_clause(b, l + 1)) {
      any = true;
    }
    return any;
  }

  // list_values_clause ::= VALUES '(' (DEFAULT | value_expression (',' value_expression)*) ')'
  public static boolean list_values_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_VALUES)) return false;
    consumeToken(b, ORA_VALUES);
    // The parenthesis holds DEFAULT or a comma list of value expressions, as in VALUES (1, 2) or
    // VALUES (DEFAULT). True is returned only when the closing parenthesis is read.
    boolean r = report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    if (r && !consumeToken(b, ORA_DEFAULT)) {
      do {
        r = report_error_(b, value_expression(b, l + 1));
      }
      while (r && consumeToken(b, ORA_COMMA));
    }
    return r && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN));
  }

  // range_values_clause ::= VALUES LESS THAN '(' (MAXVALUE | value_expression) (',' ...)* ')'
  public static boolean range_values_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_VALUES)) return false;
    // The sequence is pinned on VALUES, so a missing LESS, THAN or '(' is reported and the bounds
    // are still read. Each bound is MAXVALUE or a value expression, joined by commas. VALUES LESS
    // THAN (10, MAXVALUE) reads 10, then MAXVALUE, then stops with no comma and needs ')'.
    boolean r = consumeTokens(b, 1, ORA_VALUES, ORA_LESS, ORA_THAN, ORA_LEFT_PAREN);
    while (r) {
      r = consumeToken(b, ORA_MAXVALUE) || report_error_(b, value_expression(b, l + 1));
      if (!consumeToken(b, ORA_COMMA)) break;
    }
    return r && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN));
  }

  // list_partition_desc ::= list_values_clause [table_partition_description] [subpartitions]
  public static boolean list_partition_desc(PsiBuilder b, int l) {
    // The values clause must parse before the partition's tail is read, and the result is that of
    // the values clause alone.
    boolean r = list_values_clause(b, l + 1);
    if (r) partition_tail(b, l + 1);
    return r;
  }

  // range_partition_desc ::= range_values_clause [table_partition_description] [subpartitions]
  public static boolean range_partition_desc(PsiBuilder b, int l) {
    boolean r = range_values_clause(b, l + 1);
    if (r) partition_tail(b, l + 1);
    return r;
  }

  // partition_tail ::= [table_partition_description] ['(' subpartition_desc (',' subpartition_desc)* ')' | SUBPARTITIONS INTEGER]
  private static void partition_tail(PsiBuilder b, int l) {
    table_partition_description(b, l + 1);
    // A parenthesis opens the subpartition list only when SUBPARTITION comes right after it, so
    // other parenthesized text is left alone. Each description is tried as list, then range, then
    // hash; the hash form needs no VALUES and would take any SUBPARTITION, so it comes last.
    // SUBPARTITIONS n is the other, counted form.
    if (nextTokenIs(b, ORA_LEFT_PAREN) && b.lookAhead(1) == ORA_SUBPARTITION) {
      consumeToken(b, ORA_LEFT_PAREN);
      boolean r;
      do {
        r = report_error_(b, list_subpartition_desc(b, l + 1) || range_subpartition_desc(b, l + 1) ||
                             individual_hash_subpartition_desc(b, l + 1));
      }
      while (r && consumeToken(b, ORA_COMMA));
      report_error_(b, consumeToken(b, ORA_RIGHT_PAREN));
    }
    else if (consumeToken(b, ORA_SUBPARTITIONS)) {
      report_error_(b, consumeToken(b, SqlTokens.SQL_INTEGER_TOKEN));
    }
  }

  // list_subpartition_desc ::= SUBPARTITION [partition_reference] list_values_clause [partitioning_storage_clause]
  public static boolean list_subpartition_desc(PsiBuilder b, int l) {
    return subpartition_desc(b, l, OraDdl2Parsing::list_values_clause);
  }

  // range_subpartition_desc ::= SUBPARTITION [partition_reference] range_values_clause [partitioning_storage_clause]
  public static boolean range_subpartition_desc(PsiBuilder b, int l) {
    return subpartition_desc(b, l, OraDdl2Parsing::range_values_clause);
  }

  // individual_hash_subpartition_desc ::= SUBPARTITION [partition_reference] [partitioning_storage_clause]
  public static boolean individual_hash_subpartition_desc(PsiBuilder b, int l) {
    return subpartition_desc(b, l, null);
  }

  /**
   * values is null for the hash form, which then needs only SUBPARTITION. The name is read only
   * when VALUES does not come next, so SUBPARTITION VALUES (1) is unnamed. The storage clause
   * follows, and the node is kept only when the values parsed or were not needed.
   */
  private static boolean subpartition_desc(PsiBuilder b, int l, Parser values) {
    if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_PARTITION_DEFINITION, null);
    consumeToken(b, ORA_SUBPARTITION);
    if (!nextTokenIs(b, ORA_VALUES)) parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    boolean r = values == null || values.parse(b, l + 1);
    if (r) OraDdlParsing.partitioning_storage_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // subpart_temp_or_by_quant ::= '(' subpartition_desc (',' subpartition_desc)* ')' | SUBPARTITIONS INTEGER
  //                              [STORE IN '(' tablespaces ')']
  public static boolean subpart_temp_or_by_quant(PsiBuilder b, int l) {
    // This is SUBPARTITIONS n with an optional STORE IN list of tablespaces read through
    // tablespace_ref_parser_, or a parenthesized list of descriptions tried as in partition_tail,
    // though here the token after '(' is not checked. The list form returns true only when ')'
    // closes it.
    if (consumeToken(b, ORA_SUBPARTITIONS)) {
      boolean r = report_error_(b, consumeToken(b, SqlTokens.SQL_INTEGER_TOKEN));
      if (r && consumeTokens(b, 0, ORA_STORE, ORA_IN)) report_error_(b, OraGeneratedParser.p_list(b, l + 1, tablespace_ref_parser_));
      return true;
    }
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    consumeToken(b, ORA_LEFT_PAREN);
    boolean r;
    do {
      r = report_error_(b, list_subpartition_desc(b, l + 1) || range_subpartition_desc(b, l + 1) ||
                           individual_hash_subpartition_desc(b, l + 1));
    }
    while (r && consumeToken(b, ORA_COMMA));
    return report_error_(b, consumeToken(b, ORA_RIGHT_PAREN));
  }

  /* ********************************************************** */
  // lob_compression_clause ::= COMPRESS [HIGH | MEDIUM | LOW] | NOCOMPRESS
  public static boolean lob_compression_clause(PsiBuilder b, int l) {
    if (consumeToken(b, ORA_NOCOMPRESS)) return true;
    if (!consumeToken(b, ORA_COMPRESS)) return false;
    // COMPRESS takes at most one of HIGH, MEDIUM and LOW.
    if (!consumeToken(b, ORA_HIGH) && !consumeToken(b, ORA_MEDIUM)) consumeToken(b, ORA_LOW);
    return true;
  }

  // lob_deduplicate_clause ::= DEDUPLICATE | KEEP_DUPLICATES
  public static boolean lob_deduplicate_clause(PsiBuilder b, int l) {
    return consumeToken(b, ORA_DEDUPLICATE) || consumeToken(b, ORA_KEEP_DUPLICATES);
  }

  // lob_retention_clause ::= RETENTION [MAX | MIN INTEGER | AUTO | NONE]
  public static boolean lob_retention_clause(PsiBuilder b, int l) {
    if (!consumeToken(b, ORA_RETENTION)) return false;
    // MIN requires an integer; otherwise one of MAX, AUTO and NONE is optional, so a bare
    // RETENTION matches too.
    if (consumeToken(b, ORA_MIN)) report_error_(b, consumeToken(b, SqlTokens.SQL_INTEGER_TOKEN));
    else if (!consumeToken(b, ORA_MAX) && !consumeToken(b, ORA_AUTO)) consumeToken(b, ORA_NONE);
    return true;
  }

  // xmltype_column_properties ::= XMLTYPE [COLUMN] column_reference [xmltype_storage] [xmlschema_spec]
  public static boolean xmltype_column_properties(PsiBuilder b, int l) {
    if (!consumeToken(b, ORA_XMLTYPE)) return false;
    consumeToken(b, ORA_COLUMN);
    // The column name is required. Storage and schema specifications are read only when it parsed,
    // and true is returned once XMLTYPE was read.
    boolean r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    if (r) xmltype_storage(b, l + 1);
    if (r) xmlschema_spec(b, l + 1);
    return true;
  }

  // xmltype_storage ::= STORE (AS (OBJECT RELATIONAL | [SECUREFILE | BASICFILE] (CLOB | BINARY XML) [lob_parameters])
  //                     | ALL VARRAYS AS (LOBS | TABLES))
  public static boolean xmltype_storage(PsiBuilder b, int l) {
    if (!consumeToken(b, ORA_STORE)) return false;
    // STORE ALL VARRAYS AS takes LOBS or TABLES and returns. Otherwise AS comes next, then either
    // OBJECT RELATIONAL, which ends the clause, or an optional SECUREFILE or BASICFILE before CLOB
    // or BINARY XML.
    if (consumeTokens(b, 0, ORA_ALL, ORA_VARRAYS, ORA_AS)) return report_error_(b, consumeToken(b, ORA_LOBS) || consumeToken(b, ORA_TABLES));
    boolean r = report_error_(b, consumeToken(b, ORA_AS));
    if (r && consumeTokens(b, 0, ORA_OBJECT, ORA_RELATIONAL)) return true;
    if (r && !consumeToken(b, ORA_SECUREFILE)) consumeToken(b, ORA_BASICFILE);
    r = r && report_error_(b, consumeToken(b, ORA_CLOB) || consumeTokens(b, 0, ORA_BINARY, ORA_XML));
    // The parameters are optional. An identifier directly before '(' is read first and the
    // parenthesized group is then balanced, as in STORE AS CLOB seg (TABLESPACE t); a '(' alone
    // skips the identifier.
    if (r && (nextTokenIs(b, SqlTokens.SQL_IDENT) && b.lookAhead(1) == ORA_LEFT_PAREN || nextTokenIs(b, ORA_LEFT_PAREN))) {
      if (!nextTokenIs(b, ORA_LEFT_PAREN)) parseIdentifier(b, l + 1);
      OraPlParsing.balanced_parens(b);
    }
    return true;
  }

  // xmlschema_spec ::= [XMLSCHEMA string] ELEMENT string [(ALLOW | DISALLOW) (ANYSCHEMA | NONSCHEMA)]*
  public static boolean xmlschema_spec(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_XMLSCHEMA) && !nextTokenIs(b, ORA_ELEMENT)) return false;
    // XMLSCHEMA and its string are optional, ELEMENT and its string are required, and ALLOW or
    // DISALLOW with ANYSCHEMA or NONSCHEMA may repeat. True is returned once either first word was
    // seen.
    if (consumeToken(b, ORA_XMLSCHEMA)) report_error_(b, consumeToken(b, SqlTokens.SQL_STRING_TOKEN));
    boolean r = report_error_(b, consumeToken(b, ORA_ELEMENT));
    r = r && report_error_(b, consumeToken(b, SqlTokens.SQL_STRING_TOKEN));
    while (r && (consumeToken(b, ORA_ALLOW) || consumeToken(b, ORA_DISALLOW))) {
      r = report_error_(b, consumeToken(b, ORA_ANYSCHEMA) || consumeToken(b, ORA_NONSCHEMA));
    }
    return true;
  }

  // external_data_properties ::= [TYPE identifier] [DEFAULT DIRECTORY reference] [ACCESS PARAMETERS '(' ... ')'
  //                              | USING CLOB any_query_expression] LOCATION '(' location (',' location)* ')'
  public static boolean external_data_properties(PsiBuilder b, int l) {
    // The clause starts only on TYPE or DEFAULT, and each part after that is optional: TYPE with a
    // name, DEFAULT DIRECTORY with a name, then ACCESS PARAMETERS as one balanced group or USING
    // CLOB with a query, and LOCATION with its parenthesized list.
    if (!nextTokenIs(b, ORA_TYPE) && !nextTokenIs(b, ORA_DEFAULT)) return false;
    if (consumeToken(b, ORA_TYPE)) report_error_(b, parseIdentifier(b, l + 1));
    if (consumeTokens(b, 0, ORA_DEFAULT, ORA_DIRECTORY)) report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE));
    if (consumeTokens(b, 0, ORA_ACCESS, ORA_PARAMETERS)) report_error_(b, OraPlParsing.balanced_parens(b));
    else if (consumeTokens(b, 0, ORA_USING, ORA_CLOB)) report_error_(b, OraDmlParsing.any_query_expression(b, l + 1));
    if (consumeToken(b, ORA_LOCATION)) report_error_(b, OraPlParsing.balanced_parens(b));
    return true;
  }

  // flashback_archive_clause ::= FLASHBACK ARCHIVE [reference] | NO FLASHBACK ARCHIVE
  public static boolean flashback_archive_clause(PsiBuilder b, int l) {
    // NO FLASHBACK ARCHIVE is tried before the positive form. The archive's name is read only when
    // an identifier, plain or quoted, follows, so FLASHBACK ARCHIVE alone matches.
    if (consumeTokens(b, 0, ORA_NO, ORA_FLASHBACK, ORA_ARCHIVE)) return true;
    if (!consumeTokens(b, 0, ORA_FLASHBACK, ORA_ARCHIVE)) return false;
    if (nextTokenIs(b, SqlTokens.SQL_IDENT) || nextTokenIs(b, SqlTokens.SQL_IDENT_DELIMITED)) {
      parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    }
    return true;
  }

  // flashback_archive_quota ::= QUOTA size_with_measure
  public static boolean flashback_archive_quota(PsiBuilder b, int l) {
    if (!consumeToken(b, ORA_QUOTA)) return false;
    return report_error_(b, size_with_measure(b, l + 1));
  }

  // flashback_archive_retention ::= RETENTION INTEGER (YEAR | MONTH | DAY)
  public static boolean flashback_archive_retention(PsiBuilder b, int l) {
    if (!consumeToken(b, ORA_RETENTION)) return false;
    // As in RETENTION 1 YEAR, an integer comes first, then YEAR, MONTH or DAY, each reported when
    // missing.
    boolean r = report_error_(b, consumeToken(b, SqlTokens.SQL_INTEGER_TOKEN));
    return r && report_error_(b, consumeToken(b, ORA_YEAR) || consumeToken(b, ORA_MONTH) || consumeToken(b, ORA_DAY));
  }

  // evaluation_edition_clause ::= EVALUATE USING (CURRENT EDITION | EDITION reference | NULL EDITION)
  public static boolean evaluation_edition_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_EVALUATE)) return false;
    // Pinned on EVALUATE, then accepts any of the three edition forms, NULL EDITION included.
    boolean r = consumeTokens(b, 1, ORA_EVALUATE, ORA_USING);
    return r && report_error_(b, edition(b, l + 1, true));
  }

  // unusable_editions_clause ::= [UNUSABLE BEFORE (CURRENT EDITION | EDITION reference)]
  //                              [UNUSABLE BEGINNING WITH (CURRENT EDITION | EDITION reference | NULL EDITION)]
  public static boolean unusable_editions_clause(PsiBuilder b, int l) {
    boolean any = false;
    while (nextTokenIs(b, ORA_UNUSABLE)) {
      consumeToken(b, ORA_UNUSABLE);
      // Each UNUSABLE clause is BEFORE or BEGINNING WITH, and NULL EDITION is allowed only in the
      // second, since edition receives !before. The clauses repeat, so both may appear, and any
      // says whether one was read.
      boolean before = consumeToken(b, ORA_BEFORE);
      if (!before) report_error_(b, consumeTokens(b, 0, ORA_BEGINNING, ORA_WITH));
      report_error_(b, edition(b, l + 1, !before));
      any = true;
    }
    return any;
  }

  /**
   * CURRENT EDITION is tried first, NULL EDITION only when allowed, then EDITION with a name; the
   * result is false when none of the three starts.
   */
  private static boolean edition(PsiBuilder b, int l, boolean allowNull) {
    if (consumeTokens(b, 0, ORA_CURRENT, ORA_EDITION)) return true;
    if (allowNull && consumeTokens(b, 0, ORA_NULL, ORA_EDITION)) return true;
    return consumeToken(b, ORA_EDITION) && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE));
  }

  /* ********************************************************** */
  // dimension_level_definition ::= LEVEL identifier IS (column | '(' column (',' column)* ')') [SKIP WHEN NULL]
  public static boolean dimension_level_definition(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_LEVEL)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_GENERIC_ELEMENT, null);
    // Reads LEVEL, a name and IS, then one column or a parenthesized list, then an optional SKIP
    // WHEN NULL, as in LEVEL city IS (a.city) SKIP WHEN NULL. Each part is read only while the
    // ones before it parsed, and the generic node is always kept.
    consumeToken(b, ORA_LEVEL);
    boolean r = report_error_(b, parseIdentifier(b, l + 1));
    r = r && report_error_(b, consumeToken(b, ORA_IS));
    r = r && report_error_(b, columns(b, l + 1));
    if (r) consumeTokens(b, 0, ORA_SKIP, ORA_WHEN, ORA_NULL);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // dimension_hierarchy_definition ::= HIERARCHY identifier '(' identifier (CHILD OF identifier)+ (JOIN KEY columns
  //                                    REFERENCES identifier)* ')'
  public static boolean dimension_hierarchy_definition(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_HIERARCHY)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_GENERIC_ELEMENT, null);
    consumeToken(b, ORA_HIERARCHY);
    boolean r = report_error_(b, parseIdentifier(b, l + 1));
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    // The hierarchy's list opens with a level; CHILD OF levels then repeat, then JOIN KEY clauses,
    // each with columns, REFERENCES and a level, and ')' closes it. An example is HIERARCHY h
    // (city CHILD OF state JOIN KEY (c.state) REFERENCES state).
    r = r && report_error_(b, parseIdentifier(b, l + 1));
    while (r && consumeTokens(b, 0, ORA_CHILD, ORA_OF)) r = report_error_(b, parseIdentifier(b, l + 1));
    while (r && consumeTokens(b, 0, ORA_JOIN, ORA_KEY)) {
      r = report_error_(b, columns(b, l + 1));
      r = r && report_error_(b, consumeToken(b, ORA_REFERENCES));
      r = r && report_error_(b, parseIdentifier(b, l + 1));
    }
    r = r && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // dimension_attribute_definition ::= ATTRIBUTE identifier DETERMINES columns
  public static boolean dimension_attribute_definition(PsiBuilder b, int l) {
    // ATTRIBUTE name DETERMINES and ATTRIBUTE name LEVEL are told apart by the token two places
    // ahead, so each of these two rules consumes nothing when the other form is there.
    if (!nextTokenIs(b, ORA_ATTRIBUTE) || b.lookAhead(2) != ORA_DETERMINES) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_GENERIC_ELEMENT, null);
    consumeToken(b, ORA_ATTRIBUTE);
    boolean r = report_error_(b, parseIdentifier(b, l + 1));
    r = r && report_error_(b, consumeToken(b, ORA_DETERMINES));
    r = r && report_error_(b, columns(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // extended_attribute_clause ::= ATTRIBUTE identifier (LEVEL identifier DETERMINES columns)+
  public static boolean extended_attribute_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_ATTRIBUTE) || b.lookAhead(2) != ORA_LEVEL) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_GENERIC_ELEMENT, null);
    consumeToken(b, ORA_ATTRIBUTE);
    boolean r = report_error_(b, parseIdentifier(b, l + 1));
    // One or more groups of LEVEL, a name, DETERMINES and columns follow the attribute's name,
    // each read while the one before it parsed.
    while (r && consumeToken(b, ORA_LEVEL)) {
      r = report_error_(b, parseIdentifier(b, l + 1));
      r = r && report_error_(b, consumeToken(b, ORA_DETERMINES));
      r = r && report_error_(b, columns(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /** A column, or columns in parentheses. */
  private static boolean columns(PsiBuilder b, int l) {
    // A parenthesized list becomes long column references, and a single column becomes one long
    // reference.
    return nextTokenIs(b, ORA_LEFT_PAREN) ? OraGeneratedParser.column_list_as_long_ref_list(b, l + 1)
                                          : parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
  }

  // qualified_disk_clause ::= string [NAME identifier] [SIZE size_with_measure] [FORCE | NOFORCE]
  public static boolean qualified_disk_clause(PsiBuilder b, int l) {
    if (!consumeToken(b, SqlTokens.SQL_STRING_TOKEN)) return false;
    // After the string, NAME, SIZE, and FORCE or NOFORCE are each optional, and true is returned
    // once the string was read.
    if (consumeToken(b, ORA_NAME)) report_error_(b, parseIdentifier(b, l + 1));
    if (consumeToken(b, ORA_SIZE)) report_error_(b, size_with_measure(b, l + 1));
    if (!consumeToken(b, ORA_FORCE)) consumeToken(b, ORA_NOFORCE);
    return true;
  }

  // operator_prototype ::= function_reference '(' type (',' type)* ')' RETURN type: an operator's binding, as a
  //                        function's signature
  public static boolean operator_prototype(PsiBuilder b, int l) {
    Marker m = b.mark();
    // First tried as a function reference followed by a binding. If either fails, the marker rolls
    // back to the start and a binding alone is tried from there, so a binding without a function
    // name still parses.
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && OraDdlParsing.operator_binding(b, l + 1);
    if (r) m.drop();
    else m.rollbackTo();
    return r || OraDdlParsing.operator_binding(b, l + 1);
  }

  // password_parameters ::= (FAILED_LOGIN_ATTEMPTS | PASSWORD_LIFE_TIME | PASSWORD_REUSE_TIME | PASSWORD_REUSE_MAX
  //                         | PASSWORD_LOCK_TIME | PASSWORD_GRACE_TIME | INACTIVE_ACCOUNT_TIME | PASSWORD_ROLLOVER_TIME)
  //                         limit_value | PASSWORD_VERIFY_FUNCTION (function_reference | NULL | DEFAULT)
  public static boolean password_parameters(PsiBuilder b, int l) {
    if (consumeToken(b, ORA_PASSWORD_VERIFY_FUNCTION)) {
      // PASSWORD_VERIFY_FUNCTION takes NULL, DEFAULT or a function reference, and every other
      // password parameter is a named limit.
      return consumeToken(b, ORA_NULL) || consumeToken(b, ORA_DEFAULT) ||
             report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    }
    return limit(b, l, "FAILED_LOGIN_ATTEMPTS", "PASSWORD_LIFE_TIME", "PASSWORD_REUSE_TIME", "PASSWORD_REUSE_MAX",
                 "PASSWORD_LOCK_TIME", "PASSWORD_GRACE_TIME", "INACTIVE_ACCOUNT_TIME", "PASSWORD_ROLLOVER_TIME");
  }

  // resource_parameters ::= (SESSIONS_PER_USER | CPU_PER_SESSION | CPU_PER_CALL | CONNECT_TIME | IDLE_TIME
  //                         | LOGICAL_READS_PER_SESSION | LOGICAL_READS_PER_CALL | COMPOSITE_LIMIT | PRIVATE_SGA) limit_value
  public static boolean resource_parameters(PsiBuilder b, int l) {
    return limit(b, l, "SESSIONS_PER_USER", "CPU_PER_SESSION", "CPU_PER_CALL", "CONNECT_TIME", "IDLE_TIME",
                 "LOGICAL_READS_PER_SESSION", "LOGICAL_READS_PER_CALL", "COMPOSITE_LIMIT", "PRIVATE_SGA");
  }

  /**
   * One of the named limits and its value: UNLIMITED, DEFAULT, or an expression with an optional size unit.
   */
  private static boolean limit(PsiBuilder b, int l, String... names) {
    IElementType type = b.getTokenType();
    String text = b.getTokenText();
    // The current token must be an identifier or a keyword, and its text must equal one of the
    // names in any case; names are matched by text, not by token type. After the name, UNLIMITED
    // or DEFAULT ends the limit; otherwise a concatenation expression and an optional size unit
    // follow, so in PRIVATE_SGA 10 K, K is read as the unit. True is returned once a name matched.
    if (text == null || !(type == SqlTokens.SQL_IDENT || type instanceof SqlKeywordTokenType)) return false;
    boolean known = false;
    for (String name : names) known |= name.equalsIgnoreCase(text);
    if (!known) return false;
    b.advanceLexer();
    if (consumeToken(b, ORA_UNLIMITED) || consumeToken(b, ORA_DEFAULT)) return true;
    boolean r = report_error_(b, OraExpressionParsing.concat_expression(b, l + 1));
    String unit = b.getTokenText();
    if (r && unit != null && SIZE_UNITS.contains(unit.toUpperCase()) && b.getTokenType() == SqlTokens.SQL_IDENT) b.advanceLexer();
    return true;
  }
}
