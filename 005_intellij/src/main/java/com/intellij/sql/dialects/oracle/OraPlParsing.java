/*
 * Parses PL/SQL by hand in the style of the generated parser. Each rule takes the builder and a
 * level, opens a marked section, consumes tokens and closes the section. Most rules return true
 * once their leading keyword has matched, so a broken tail is reported inside the node instead of
 * being rolled back. Statement and declaration lists loop until a stop token, hand each item to a
 * dispatcher keyed on the next token, and turn an item that does not parse into one error up to
 * its ';'. Blocks, procedure bodies and packages are read through in_pl, and types, expressions
 * and SQL statements go to OraDdlParsing, OraExpressionParsing, OraDmlParsing and OraOtherParsing.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.database.DatabaseBundle;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_expression;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * PL/SQL: anonymous blocks ([DECLARE ...] BEGIN ... [EXCEPTION WHEN ... THEN ...] END), their declarations (variables
 * and constants, cursors, TYPE ... IS RECORD, TABLE OF, VARRAY or REF CURSOR, SUBTYPE, exceptions, PRAGMA, nested
 * procedures and functions), their statements (assignment, procedure call, IF, CASE, LOOP, WHILE, FOR, EXIT,
 * CONTINUE, GOTO, NULL, RETURN, RAISE, OPEN, FETCH, CLOSE, EXECUTE IMMEDIATE, FORALL, PIPE ROW, labels, and the SQL
 * statements), and the units: CREATE [OR REPLACE] PROCEDURE, FUNCTION, PACKAGE and PACKAGE BODY, with their parameter
 * lists, RETURN clauses, properties (DETERMINISTIC, PIPELINED, AUTHID ...) and external call specifications.
 */
public class OraPlParsing {
  /** What ends a statement list: the end of its block or branch. */
  private static final TokenSet LIST_STOPS = TokenSet.create(ORA_END, ORA_EXCEPTION, ORA_ELSIF, ORA_ELSE, ORA_WHEN);
  /** What ends a declare section. */
  private static final TokenSet DECLARE_STOPS = TokenSet.create(ORA_BEGIN, ORA_END);
  /**
   * The keywords that can start a function_property. For any other token function_property returns
   * false, and that ends the property loops in routine_in_block, function_definition_inner,
   * create_routine and create_package.
   */
  private static final TokenSet FUNCTION_PROPERTIES = TokenSet.create(ORA_DETERMINISTIC, ORA_PIPELINED, ORA_PARALLEL_ENABLE,
                                                                      ORA_RESULT_CACHE, ORA_AUTHID, ORA_AGGREGATE);

  /* ********************************************************** */
  // general_pl_statement ::= block_statement | labeled statement | if_statement | case_statement | loop_statement
  //                        | while_loop_statement | for_loop_statement | forall_statement | exit_statement
  //                        | continue_statement | goto_statement | null_statement | return_statement | raise_statement
  //                        | open_statement | fetch_statement | close_statement | execute_immediate_statement
  //                        | pipe_statement | assignment_or_call
  public static boolean general_pl_statement(PsiBuilder b, int l) {
    // Returns false once the nesting level is too deep, before any token is looked at.
    if (!recursion_guard_(b, l, "general_pl_statement")) return false;
    // Dispatches on the next token alone. Each branch commits to one rule, so order matters only
    // where two branches could share a first token.
    IElementType next = b.getTokenType();
    if (next == ORA_DECLARE || next == ORA_BEGIN) return block_statement(b, l + 1);
    if (next == SqlTokens.SQL_LEFT_ANGLES) return labeled_statement(b, l + 1);
    if (next == ORA_IF) return if_statement(b, l + 1);
    if (next == ORA_CASE) return case_statement(b, l + 1);
    if (next == ORA_LOOP) return loop_statement(b, l + 1, ORA_LOOP_STATEMENT);
    if (next == ORA_WHILE) return while_loop_statement(b, l + 1);
    if (next == ORA_FOR) return for_loop_statement(b, l + 1);
    if (next == ORA_FORALL) return forall_statement(b, l + 1);
    if (next == ORA_EXIT || next == ORA_CONTINUE) return exit_statement(b, l + 1);
    // GOTO and CLOSE have the same shape: the keyword, then one reference of the given kind, a
    // label or a cursor.
    if (next == ORA_GOTO) return keyword_name_statement(b, l, ORA_GOTO_STATEMENT, SqlCompositeElementTypes.SQL_LABEL_REFERENCE);
    // NULL is the NULL statement only when ';' follows at once. Otherwise it falls through to
    // assignment_or_call and is read there as the start of an expression.
    if (next == ORA_NULL && b.lookAhead(1) == ORA_SEMICOLON) return keyword_statement(b, l, ORA_NULL_STATEMENT);
    if (next == ORA_RETURN) return return_statement(b, l + 1);
    if (next == ORA_RAISE) return raise_statement(b, l + 1);
    if (next == ORA_OPEN) return open_statement(b, l + 1);
    if (next == ORA_FETCH) return fetch_statement(b, l + 1);
    if (next == ORA_CLOSE) return keyword_name_statement(b, l, ORA_CLOSE_CURSOR_STATEMENT, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    // EXECUTE needs IMMEDIATE as the very next token. A lone EXECUTE falls through to
    // assignment_or_call.
    if (next == ORA_EXECUTE && b.lookAhead(1) == ORA_IMMEDIATE) return execute_immediate_statement(b, l + 1);
    if (next == ORA_PIPE) return pipe_statement(b, l + 1);
    // Every other token is tried as an assignment or a procedure call. That rule fails without
    // consuming anything for tokens that cannot start a name, and then the whole dispatcher
    // returns false.
    return assignment_or_call(b, l + 1);
  }

  /**
   * A statement of a PL/SQL body: the SQL ones (queries, data, transactions) or the PL/SQL ones.
   */
  static boolean pl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement")) return false;
    // The section uses the _COLLAPSE_ modifier under ORA_STATEMENT. Its name <statement> is what
    // the expected-message names when no alternative matches.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_STATEMENT, "<statement>");
    // The order sets precedence: data statements first, then the other SQL statements, and only
    // then PL/SQL. Tokens such as SET or COMMIT are therefore read as SQL before the
    // assignment-or-call fallback can claim them.
    boolean r = OraDmlParsing.dml_statement(b, l + 1);
    if (!r) r = OraOtherParsing.other_statement(b, l + 1);
    if (!r) r = general_pl_statement(b, l + 1);
    // When nothing parsed, the unpinned exit rolls the section back and returns false, leaving the
    // tokens untouched for statement_list to skip.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Statements, each ended by ';', up to one of the stop tokens (or the end); a statement that does not parse is
   * skipped up to its ';' as an error.
   */
  static boolean statement_list(PsiBuilder b, int l) {
    boolean any = false;
    // The list ends at eof or at a stop token. An empty list, with BEGIN followed directly by END,
    // consumes nothing and returns false.
    while (!b.eof() && !LIST_STOPS.contains(b.getTokenType())) {
      // A failed statement leaves the builder where it was. skip_as_error either advances past the
      // bad tokens or stops at a ';', which is then consumed just below, so the loop always makes
      // progress.
      if (!pl_statement(b, l + 1)) {
        skip_as_error(b, LIST_STOPS);
      }
      // A ';' is required after every statement, including a skipped one. If it is missing, an
      // error is recorded and the loop goes on. For example, the tokens "foo bar ;" become one
      // error over foo bar, and the ';' is consumed here.
      report_error_(b, consumeToken(b, ORA_SEMICOLON));
      // any counts items attempted, not items that parsed.
      any = true;
    }
    return any;
  }

  /**
   * The grammar's withPl (PL/SQL's mode and remapper on while the parser runs) in a section of its own, whose end runs
   * the hooks that withPl registers to turn them off again.
   */
  private static boolean in_pl(PsiBuilder b, int l, Parser p) {
    // A section with a null type creates no node of its own. It passes r through, and if withPl
    // failed, the unpinned exit rolls back everything read inside.
    Marker m = enter_section_(b, l, _NONE_, null, null);
    boolean r = OraGeneratedParser.withPl(b, l, p);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * The tokens up to the next ';' or stop token, as one error: what does not parse as a statement or declaration.
   */
  private static void skip_as_error(PsiBuilder b, TokenSet stops) {
    // The text of the first bad token is taken before any advance, so the message names the token
    // where the bad item starts.
    String text = b.getTokenText();
    // The error marker covers the tokens up to, but not including, the next ';' or stop token,
    // which are left to the caller. If the first token is already ';', the error is empty.
    Marker error = b.mark();
    while (!b.eof() && !nextTokenIs(b, ORA_SEMICOLON) && !stops.contains(b.getTokenType())) b.advanceLexer();
    error.error(DatabaseBundle.message("parsing.error.unexpected", text));
  }

  /* ********************************************************** */
  // block_statement ::= [DECLARE declare_section] pl_block
  public static boolean block_statement(PsiBuilder b, int l) {
    // Checked before in_pl, so any token other than DECLARE or BEGIN returns false without calling
    // withPl.
    if (!nextTokenIs(b, ORA_DECLARE) && !nextTokenIs(b, ORA_BEGIN)) return false;
    return in_pl(b, l, OraPlParsing::block_statement_inner);
  }

  private static boolean block_statement_inner(PsiBuilder b, int l) {
    // The pinned exit with result true keeps an ORA_BLOCK_STATEMENT node whenever DECLARE or BEGIN
    // started the rule, even when pl_block failed inside it.
    Marker m = enter_section_(b, l, _NONE_, ORA_BLOCK_STATEMENT, "<block>");
    // Here only a DECLARE keyword opens a declare section. procedure_body_inner reads a declare
    // section without any keyword.
    if (consumeToken(b, ORA_DECLARE)) declare_section(b, l + 1);
    boolean r = report_error_(b, pl_block(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // pl_block ::= BEGIN statement_list [EXCEPTION exception_handler+] END [identifier]
  public static boolean pl_block(PsiBuilder b, int l) {
    // Without BEGIN this returns false and consumes nothing, so block_statement_inner reports the
    // missing BEGIN.
    if (!nextTokenIs(b, ORA_BEGIN)) return false;
    consumeToken(b, ORA_BEGIN);
    // statement_list also stops at ELSIF, ELSE and WHEN. A stray one of these ends the body early,
    // and END is then reported as missing.
    statement_list(b, l + 1);
    if (nextTokenIs(b, ORA_EXCEPTION)) exception_clause(b, l + 1);
    // The name after END is read only when END was found and a plain or delimited identifier
    // follows, as in END my_block. It becomes a label back reference.
    boolean r = report_error_(b, consumeToken(b, ORA_END));
    if (r && (nextTokenIs(b, SqlTokens.SQL_IDENT) || nextTokenIs(b, SqlTokens.SQL_IDENT_DELIMITED))) {
      parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE);
    }
    // Returns true once BEGIN has been consumed, whatever followed, so callers treat the block as
    // present and the errors stay inside it.
    return true;
  }

  // exception_clause ::= EXCEPTION (WHEN name (OR name)* THEN statement_list)+
  static boolean exception_clause(PsiBuilder b, int l) {
    // The clause node covers EXCEPTION and all its handlers. Each handler is a WHEN clause node of
    // its own.
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_EXCEPTION_CLAUSE, null);
    consumeToken(b, ORA_EXCEPTION);
    // One handler per pass. The loop ends at the first token that is not WHEN, normally END.
    while (nextTokenIs(b, ORA_WHEN)) {
      Marker when = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_EXCEPTION_WHEN_CLAUSE, null);
      consumeToken(b, ORA_WHEN);
      boolean r;
      do {
        // OTHERS is taken as the keyword. Any other name is read as an exception reference, and OR
        // joins further names, as in WHEN no_data_found OR too_many_rows THEN.
        r = consumeToken(b, ORA_OTHERS) || report_error_(b, parseReference(b, l + 1, OraElementTypes.Extra.ORA_EXCEPTION_REFERENCE));
      }
      while (r && consumeToken(b, ORA_OR));
      // If a name or THEN is missing, the handler's statements are not read, but the WHEN section
      // still closes as pinned.
      r = r && report_error_(b, consumeToken(b, ORA_THEN));
      // The handler's statement list stops at the next WHEN, which starts the next pass of the
      // outer loop.
      if (r) statement_list(b, l + 1);
      exit_section_(b, l, when, true, true, null);
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /* ********************************************************** */
  // declare_section ::= (declare_element ';')+
  public static boolean declare_section(PsiBuilder b, int l) {
    boolean any = false;
    // Only BEGIN and END end the section. Every other token is tried as a declaration.
    while (!b.eof() && !nextTokenIs(b, ORA_BEGIN) && !nextTokenIs(b, ORA_END)) {
      // skip_as_error with DECLARE_STOPS stops at ';', BEGIN or END, so a bad declaration cannot
      // swallow the body that follows.
      if (!declare_element(b, l + 1)) {
        skip_as_error(b, DECLARE_STOPS);
      }
      // A ';' is demanded only when something other than BEGIN or END follows. For example,
      // "DECLARE v NUMBER BEGIN" records no error here, while "v NUMBER w NUMBER" reports the ';'
      // missing before w.
      if (!nextTokenIs(b, ORA_BEGIN) && !nextTokenIs(b, ORA_END)) report_error_(b, consumeToken(b, ORA_SEMICOLON));
      else consumeToken(b, ORA_SEMICOLON);
      // Every pass counts, so a section made only of bad declarations still returns true.
      any = true;
    }
    return any;
  }

  // declare_element ::= cursor_definition | type_definition | subtype_definition | pragma | procedure_or_function
  //                    | identifier EXCEPTION | variable_definition
  public static boolean declare_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_element")) return false;
    // Declarations that begin with a keyword are chosen by their first token alone.
    if (nextTokenIs(b, ORA_CURSOR)) return cursor_definition(b, l + 1);
    if (nextTokenIs(b, ORA_TYPE)) return type_definition(b, l + 1);
    if (nextTokenIs(b, ORA_SUBTYPE)) return subtype_definition(b, l + 1);
    if (nextTokenIs(b, ORA_PRAGMA)) return pragma(b, l + 1);
    if (nextTokenIs(b, ORA_PROCEDURE) || nextTokenIs(b, ORA_FUNCTION)) return routine_in_block(b, l + 1);
    // Two-token lookahead: a name directly followed by EXCEPTION, as in e_bad EXCEPTION, defines
    // an exception. Anything not caught earlier is read as a variable.
    if (b.lookAhead(1) == ORA_EXCEPTION) {
      Marker m = enter_section_(b, l, _NONE_, OraElementTypes.Stubs.ORA_EXCEPTION_DEFINITION, null);
      boolean r = parseIdentifier(b, l + 1);
      r = r && consumeToken(b, ORA_EXCEPTION);
      // Unpinned: if the name does not parse, the section is rolled back and false goes back to
      // declare_section, which skips the tokens as an error.
      exit_section_(b, l, m, r, false, null);
      return r;
    }
    return variable_definition(b, l + 1);
  }

  // variable_definition ::= identifier [CONSTANT] type_element_in_pl [NOT NULL] [(':=' | DEFAULT) value_expression]
  static boolean variable_definition(PsiBuilder b, int l) {
    // Two nested sections: the variable definition inside a declare-variable statement, each with
    // its own frame name for error messages.
    Marker statement = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_DECLARE_VARIABLE_STATEMENT, "<declaration>");
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_VARIABLE_DEFINITION, "<variable definition>");
    boolean r = parseIdentifier(b, l + 1);
    // p records whether the name parsed and serves as the pin, so once a name is read both
    // sections are kept even if the type or default fails.
    boolean p = r;
    // CONSTANT is optional and is looked for only after a name, as in rate CONSTANT NUMBER := 0.5.
    if (r) consumeToken(b, ORA_CONSTANT);
    r = r && report_error_(b, type_element_in_pl(b, l + 1));
    if (r) consumeTokens(b, 0, ORA_NOT, ORA_NULL);
    // The default comes after ':=' or DEFAULT. If neither token follows, r keeps the result of the
    // type.
    if (r && (consumeToken(b, ORA_OP_ASSIGN) || consumeToken(b, ORA_DEFAULT))) r = report_error_(b, value_expression(b, l + 1));
    exit_section_(b, l, m, r, p, null);
    // The outer section and the return value follow r || p, so a declaration fails only when no
    // name was read; then both sections are rolled back.
    exit_section_(b, l, statement, r || p, false, null);
    return r || p;
  }

  // cursor_definition ::= CURSOR identifier [parameter_list] [RETURN type_element_in_pl] [IS any_query_expression]
  static boolean cursor_definition(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_CURSOR_DEFINITION, "<cursor definition>");
    consumeToken(b, ORA_CURSOR);
    // The cursor name is a plain identifier. Each later part is read only if the parts before it
    // parsed.
    boolean r = report_error_(b, parseIdentifier(b, l + 1));
    // Optional: parameter_list returns false without consuming anything when no '(' follows, as in
    // CURSOR emp_cur (p_dept NUMBER) IS SELECT ...
    if (r) parameter_list(b, l + 1);
    if (r && consumeToken(b, ORA_RETURN)) r = report_error_(b, type_element_in_pl(b, l + 1));
    // A missing query after IS is reported, but r is not changed, and the rule returns true either
    // way.
    if (r && consumeToken(b, ORA_IS)) report_error_(b, OraDmlParsing.any_query_expression(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // type_definition ::= TYPE identifier (IS | AS) (RECORD '(' field (',' field)* ')' | varray_type_def
  //                     | nested_table_type_def | REF CURSOR [RETURN type_element_in_pl])
  static boolean type_definition(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_TYPE_DEFINITION, "<type definition>");
    consumeToken(b, ORA_TYPE);
    // The new type's name is parsed as a type reference, not as a plain identifier.
    boolean r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
    // IS or AS must follow the name, otherwise no body form is tried.
    r = r && report_error_(b, consumeToken(b, ORA_IS) || consumeToken(b, ORA_AS));
    // The body form is chosen by its first token: RECORD, REF, or else a VARRAY, VARYING or TABLE
    // collection.
    if (r && nextTokenIs(b, ORA_RECORD)) {
      Marker record = enter_section_(b, l, _NONE_, OraElementTypes.Misc.ORA_RECORD_TYPE_ELEMENT, "<record type>");
      consumeToken(b, ORA_RECORD);
      r = report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
      // Each field is a short column reference, a type, an optional NOT NULL and an optional
      // default. The loop repeats only while a field parsed and a ',' follows. RECORD (id NUMBER,
      // name VARCHAR2(30) NOT NULL) takes two passes, and the second ends because ')' comes
      // instead of ','.
      while (r) {
        Marker field = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_COLUMN_DEFINITION_IN_TYPE, "<field>");
        r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
        r = r && report_error_(b, type_element_in_pl(b, l + 1));
        if (r) consumeTokens(b, 0, ORA_NOT, ORA_NULL);
        if (r && (consumeToken(b, ORA_OP_ASSIGN) || consumeToken(b, ORA_DEFAULT))) r = report_error_(b, value_expression(b, l + 1));
        exit_section_(b, l, field, true, true, null);
        if (!consumeToken(b, ORA_COMMA)) break;
      }
      // ')' is demanded only when every field parsed, so a failed field gives one error, not two.
      r = r && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN));
      exit_section_(b, l, record, true, true, null);
    }
    else if (r && nextTokenIs(b, ORA_REF)) {
      // REF must be followed by CURSOR. The RETURN type, which makes the cursor type strong, is
      // optional.
      r = report_error_(b, consumeTokens(b, 0, ORA_REF, ORA_CURSOR));
      if (r && consumeToken(b, ORA_RETURN)) report_error_(b, type_element_in_pl(b, l + 1));
    }
    else if (r) {
      // Neither collection form matched, so one error is reported at the token after IS or AS.
      report_error_(b, varray_type_def(b, l + 1) || nested_table_type_def(b, l + 1));
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // varray_type_def ::= (VARRAY | VARYING ARRAY) '(' INTEGER ')' OF type_element_in_pl [NOT NULL]
  public static boolean varray_type_def(PsiBuilder b, int l) {
    // Returns false without consuming anything unless VARRAY or VARYING is next, which lets
    // type_definition go on to the TABLE form.
    if (!nextTokenIs(b, ORA_VARRAY) && !nextTokenIs(b, ORA_VARYING)) return false;
    Marker m = enter_section_(b, l, _NONE_, OraElementTypes.Misc.ORA_COLLECTION_TYPE_ELEMENT, "<collection type>");
    // VARRAY(10) OF NUMBER and VARYING ARRAY(10) OF NUMBER produce the same collection node.
    if (!consumeToken(b, ORA_VARRAY)) consumeTokens(b, 0, ORA_VARYING, ORA_ARRAY);
    boolean r = report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    // The size must be a single integer literal. An expression is not accepted.
    r = r && report_error_(b, consumeToken(b, SqlTokens.SQL_INTEGER_TOKEN));
    r = r && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN));
    r = r && report_error_(b, consumeToken(b, ORA_OF));
    r = r && report_error_(b, type_element_in_pl(b, l + 1));
    if (r) consumeTokens(b, 0, ORA_NOT, ORA_NULL);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // nested_table_type_def ::= TABLE OF type_element_in_pl [NOT NULL] [INDEX BY type_element_in_pl]
  public static boolean nested_table_type_def(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_TABLE)) return false;
    Marker m = enter_section_(b, l, _NONE_, OraElementTypes.Misc.ORA_COLLECTION_TYPE_ELEMENT, "<collection type>");
    consumeToken(b, ORA_TABLE);
    boolean r = report_error_(b, consumeToken(b, ORA_OF));
    r = r && report_error_(b, type_element_in_pl(b, l + 1));
    if (r) consumeTokens(b, 0, ORA_NOT, ORA_NULL);
    // INDEX BY and its key type are optional, as in TABLE OF VARCHAR2(100) INDEX BY PLS_INTEGER.
    // The key type goes through the same type rule as the element type.
    if (r && consumeTokens(b, 0, ORA_INDEX, ORA_BY)) report_error_(b, type_element_in_pl(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // subtype_definition ::= SUBTYPE identifier IS type_element_in_pl [NOT NULL]
  static boolean subtype_definition(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_ALIAS_TYPE_DEFINITION, "<subtype definition>");
    consumeToken(b, ORA_SUBTYPE);
    boolean r = report_error_(b, parseIdentifier(b, l + 1));
    // Only IS is accepted between the subtype's name and its base type.
    r = r && report_error_(b, consumeToken(b, ORA_IS));
    r = r && report_error_(b, type_element_in_pl(b, l + 1));
    if (r) consumeTokens(b, 0, ORA_NOT, ORA_NULL);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // pragma ::= PRAGMA identifier ['(' value_expression (',' value_expression)* ')']
  static boolean pragma(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_GENERIC_ELEMENT, null);
    consumeToken(b, ORA_PRAGMA);
    boolean r = report_error_(b, consumeIdentifier(b, l + 1));
    if (r && nextTokenIs(b, ORA_LEFT_PAREN)) OraExpressionParsing.expression_list(b, l + 1);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // routine_in_block ::= (PROCEDURE | FUNCTION) identifier [parameter_list] [returns_clause function_property*]
  //                      [(IS | AS) (call_spec | procedure_body)]: a definition with its body, a declaration without
  static boolean routine_in_block(PsiBuilder b, int l) {
    boolean function = nextTokenIs(b, ORA_FUNCTION);
    // A plain marker, not a section, because the node type is known only after it is seen whether
    // IS or AS follows. m.done at the end chooses it.
    Marker m = b.mark();
    // Steps over PROCEDURE or FUNCTION, whichever declare_element saw.
    b.advanceLexer();
    boolean r = report_error_(b, parseReference(b, l + 1, function ? SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE
                                                                   : SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE));
    if (r) parameter_list(b, l + 1);
    // Only a function reads a RETURN clause and properties. For a procedure the property loop does
    // not run.
    if (r && function) {
      r = report_error_(b, returns_clause(b, l + 1));
      while (r && function_property(b, l + 1)) {
        // each property of the function
      }
    }
    // body decides the node: IS or AS after the header makes a definition, anything else a forward
    // declaration.
    boolean body = r && (consumeToken(b, ORA_IS) || consumeToken(b, ORA_AS));
    // After IS or AS, an external call specification is tried before a PL/SQL body.
    if (body) report_error_(b, call_spec(b, l + 1) || procedure_body(b, l + 1));
    // Four outcomes. For example, FUNCTION get_rate RETURN NUMBER; gives ORA_FUNCTION_DECLARATION,
    // and PROCEDURE log_it IS BEGIN NULL; END; gives SQL_PROCEDURE_DEFINITION.
    m.done(body ? function ? SqlCompositeElementTypes.SQL_FUNCTION_DEFINITION : SqlCompositeElementTypes.SQL_PROCEDURE_DEFINITION
                : function ? OraElementTypes.Stubs.ORA_FUNCTION_DECLARATION : OraElementTypes.Stubs.ORA_PROCEDURE_DECLARATION);
    // Always true, since declare_element has already matched the first token.
    return true;
  }

  /* ********************************************************** */
  // type_element_in_pl ::= reference '%' (TYPE | ROWTYPE) | type_element_ext
  public static boolean type_element_in_pl(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_in_pl")) return false;
    // The reference is read speculatively, since only a following '%' tells an anchored type from
    // an ordinary one.
    Marker m = b.mark();
    // The lexer gives '%' as ORA_OP_MODULO, so emp.sal%TYPE arrives as a reference, ORA_OP_MODULO,
    // then TYPE.
    if (parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE) && nextTokenIs(b, ORA_OP_MODULO)) {
      consumeToken(b, ORA_OP_MODULO);
      // TYPE or ROWTYPE is expected after '%'. Any other word is reported, but the node still ends
      // as ORA_TYPE_ELEMENT_EXT.
      report_error_(b, consumeToken(b, ORA_TYPE) || consumeToken(b, ORA_ROWTYPE));
      m.done(ORA_TYPE_ELEMENT_EXT);
      return true;
    }
    // When no reference was read, or no '%' followed it, everything read is undone and the type is
    // parsed again from its first token.
    m.rollbackTo();
    return type_element_ext(b, l + 1);
  }

  // type_element_ext ::= REF CURSOR | type_element, its length optional (a PL/SQL parameter's VARCHAR2)
  public static boolean type_element_ext(PsiBuilder b, int l) {
    // REF CURSOR needs both tokens. REF alone goes to the ordinary type rule.
    if (nextTokenIs(b, ORA_REF) && b.lookAhead(1) == ORA_CURSOR) {
      Marker m = enter_section_(b, l, _NONE_, ORA_REF_TYPE_ELEMENT, "<type>");
      consumeTokens(b, 0, ORA_REF, ORA_CURSOR);
      exit_section_(b, l, m, true, false, null);
      return true;
    }
    // On failure the collapsing section is rolled back and false is returned, so callers such as
    // variable_definition can report the missing type.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_TYPE_ELEMENT, "<type>");
    boolean r = OraDdlParsing.type_element_opt_length(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // parameter_list ::= '(' parameter (',' parameter)* ')'
  // parameter ::= identifier [IN] [OUT] [NOCOPY] type_element_in_pl [(':=' | DEFAULT) value_expression]
  public static boolean parameter_list(PsiBuilder b, int l) {
    // Without '(' this returns false and consumes nothing, which is how callers make the list
    // optional.
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_PARAMETER_LIST, null);
    consumeToken(b, ORA_LEFT_PAREN);
    boolean r;
    // One parameter per pass. The loop continues only while the parameter parsed and a ','
    // follows.
    do {
      Marker parameter = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_PARAMETER_DEFINITION, "<parameter>");
      r = report_error_(b, parseIdentifier(b, l + 1));
      if (r) {
        // Each mode word is optional, and they are recognised only in this order, as in p_out IN
        // OUT NOCOPY NUMBER.
        consumeToken(b, ORA_IN);
        consumeToken(b, ORA_OUT);
        consumeToken(b, ORA_NOCOPY);
        r = report_error_(b, type_element_in_pl(b, l + 1));
      }
      // A default after ':=' or DEFAULT is read only when the type parsed.
      if (r && (consumeToken(b, ORA_OP_ASSIGN) || consumeToken(b, ORA_DEFAULT))) r = report_error_(b, value_expression(b, l + 1));
      exit_section_(b, l, parameter, true, true, null);
    }
    while (r && consumeToken(b, ORA_COMMA));
    // ')' is demanded only when the last parameter parsed.
    r = r && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // returns_clause ::= RETURN type_element_in_pl
  public static boolean returns_clause(PsiBuilder b, int l) {
    // Returns false without consuming anything when RETURN is absent. routine_in_block and
    // create_routine report that as an error for a function.
    if (!nextTokenIs(b, ORA_RETURN)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_RETURNS_CLAUSE, null);
    consumeToken(b, ORA_RETURN);
    // A missing type is reported, but the clause still counts as present.
    report_error_(b, type_element_in_pl(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // function_property ::= DETERMINISTIC | PIPELINED | PARALLEL_ENABLE ['(' ... ')'] | RESULT_CACHE [RELIES_ON '(' ... ')']
  //                     | AUTHID (CURRENT_USER | DEFINER) | AGGREGATE USING reference
  public static boolean function_property(PsiBuilder b, int l) {
    // Any other token returns false with nothing consumed, which ends the callers' loops.
    if (!FUNCTION_PROPERTIES.contains(b.getTokenType())) return false;
    // AUTHID takes exactly one of CURRENT_USER or DEFINER. When neither follows, the error is
    // reported and false ends the loop.
    if (consumeToken(b, ORA_AUTHID)) return report_error_(b, consumeToken(b, ORA_CURRENT_USER) || consumeToken(b, ORA_DEFINER));
    if (consumeToken(b, ORA_AGGREGATE)) {
      // AGGREGATE USING names the implementing type, which is read as a type reference.
      boolean r = report_error_(b, consumeToken(b, ORA_USING));
      return r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
    }
    // Computed before the advance, because afterwards the keyword is no longer the current token.
    boolean parenthesized = nextTokenIs(b, ORA_PARALLEL_ENABLE) || nextTokenIs(b, ORA_RESULT_CACHE);
    // Consumes the single keyword of DETERMINISTIC, PIPELINED, PARALLEL_ENABLE or RESULT_CACHE.
    b.advanceLexer();
    if (parenthesized) {
      // An optional RELIES_ON, then an optional parenthesized part whose content is skipped, as in
      // RESULT_CACHE RELIES_ON (emp) or PARALLEL_ENABLE (PARTITION p_cur BY ANY).
      consumeToken(b, ORA_RELIES_ON);
      if (nextTokenIs(b, ORA_LEFT_PAREN)) balanced_parens(b);
    }
    return true;
  }

  /** A parenthesized text whose content is not modelled, up to its matching ')'. */
  static boolean balanced_parens(PsiBuilder b) {
    if (!consumeToken(b, ORA_LEFT_PAREN)) return false;
    // depth counts the open parentheses, starting with the one just consumed.
    int depth = 1;
    // Each token is counted before it is consumed, so the matching ')' is consumed too. For ( a (
    // b ) c ), depth goes 1, then 2 at the inner '(', 1 at its ')', and 0 at the last ')', which
    // ends the loop with the builder just after it.
    while (depth > 0 && !b.eof()) {
      if (b.getTokenType() == ORA_LEFT_PAREN) depth++;
      else if (b.getTokenType() == ORA_RIGHT_PAREN) depth--;
      b.advanceLexer();
    }
    // False only when eof came before the matching ')'.
    return depth == 0;
  }

  // call_spec ::= (LANGUAGE (JAVA NAME string | C ...) | EXTERNAL ...): an external routine's specification
  public static boolean call_spec(PsiBuilder b, int l) {
    // Returns false for any other token, so the callers go on to a PL/SQL body.
    if (!nextTokenIs(b, ORA_LANGUAGE) && !nextTokenIs(b, ORA_EXTERNAL)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_GENERIC_CLAUSE, null);
    // Only LANGUAGE JAVA has a modelled form: NAME and then a string, as in LANGUAGE JAVA NAME
    // 'Util.run()'.
    if (consumeToken(b, ORA_LANGUAGE) && consumeToken(b, ORA_JAVA)) {
      boolean r = report_error_(b, consumeToken(b, ORA_NAME));
      if (r) report_error_(b, consumeToken(b, SqlTokens.SQL_STRING_TOKEN));
    }
    else {
      // C and EXTERNAL: the library, name, context and parameters up to the end of the declaration
      consumeToken(b, ORA_EXTERNAL);
      // This branch is also reached after LANGUAGE followed by anything but JAVA, with LANGUAGE
      // already consumed. Parenthesized parts are skipped whole, so a ';' inside parentheses does
      // not end the specification.
      while (!b.eof() && !nextTokenIs(b, ORA_SEMICOLON)) {
        if (nextTokenIs(b, ORA_LEFT_PAREN)) balanced_parens(b);
        else b.advanceLexer();
      }
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // procedure_body ::= [declare_section] pl_block, as one block
  public static boolean procedure_body(PsiBuilder b, int l) {
    // The body is read through in_pl, like an anonymous block.
    return in_pl(b, l, OraPlParsing::procedure_body_inner);
  }

  private static boolean procedure_body_inner(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_BLOCK_STATEMENT, "<block>");
    // No DECLARE keyword here: everything between IS or AS and BEGIN is read as declarations, and
    // an empty section consumes nothing.
    declare_section(b, l + 1);
    // Unlike block_statement_inner, the result follows pl_block. Without BEGIN the section,
    // declarations included, is rolled back and false is returned, so the caller reports the
    // missing body.
    boolean r = pl_block(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // function_body ::= procedure_body
  public static boolean function_body(PsiBuilder b, int l) {
    // Functions and procedures share one body rule.
    return procedure_body(b, l);
  }

  // function_definition_inner ::= FUNCTION reference [parameter_list] returns_clause function_property* [(IS | AS)
  //                               (call_spec | function_body)]
  public static boolean function_definition_inner(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_FUNCTION)) return false;
    // Unlike routine_in_block, the node is always a function definition, whether or not IS or AS
    // and a body follow.
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_FUNCTION_DEFINITION, "<function>");
    consumeToken(b, ORA_FUNCTION);
    // The name is a plain identifier here, not a function reference.
    boolean r = report_error_(b, parseIdentifier(b, l + 1));
    if (r) parameter_list(b, l + 1);
    // RETURN is required. Without it no properties and no body are read.
    r = r && report_error_(b, returns_clause(b, l + 1));
    while (r && function_property(b, l + 1)) {
      // each property of the function
    }
    // A body is read only after IS or AS, with call_spec tried first.
    if (r && (consumeToken(b, ORA_IS) || consumeToken(b, ORA_AS))) report_error_(b, call_spec(b, l + 1) || function_body(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /* ********************************************************** */
  // create_procedure_statement ::= CREATE [OR REPLACE] [EDITIONABLE | NONEDITIONABLE] PROCEDURE procedure_reference
  //                                [parameter_list] function_property* (IS | AS) (call_spec | procedure_body)
  public static boolean create_procedure_statement(PsiBuilder b, int l) {
    // Procedures and functions share create_routine. Only the kind keyword, the node type and the
    // reference kind differ.
    return create_routine(b, l, ORA_PROCEDURE, ORA_CREATE_PROCEDURE_STATEMENT, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
  }

  // create_function_statement ::= CREATE [OR REPLACE] [EDITIONABLE | NONEDITIONABLE] FUNCTION function_reference
  //                               [parameter_list] returns_clause function_property* (IS | AS) (call_spec | function_body)
  public static boolean create_function_statement(PsiBuilder b, int l) {
    return create_routine(b, l, ORA_FUNCTION, ORA_CREATE_FUNCTION_STATEMENT, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
  }

  private static boolean create_routine(PsiBuilder b, int l, IElementType keyword, IElementType type,
                                        SqlReferenceElementType reference) {
    // The head is checked by lookahead before any section opens, so a CREATE of another kind
    // returns false with nothing consumed.
    if (!nextTokenIs(b, ORA_CREATE) || !create_head_is(b, keyword)) return false;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    // Consumes CREATE and the optional words that create_head_is stepped over.
    create_head(b, l + 1);
    consumeToken(b, keyword);
    boolean r = report_error_(b, parseReference(b, l + 1, reference));
    if (r) parameter_list(b, l + 1);
    // A RETURN clause is demanded for functions only. For a procedure, r is unchanged.
    if (r && keyword == ORA_FUNCTION) r = report_error_(b, returns_clause(b, l + 1));
    while (r && function_property(b, l + 1)) {
      // each property of the routine
    }
    // Unlike a routine inside a block, IS or AS is required here. A missing one is reported, and
    // no body is read.
    r = r && report_error_(b, consumeToken(b, ORA_IS) || consumeToken(b, ORA_AS));
    // Both kinds read their body through procedure_body, which function_body also calls.
    if (r) report_error_(b, call_spec(b, l + 1) || procedure_body(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // create_package_statement ::= CREATE [OR REPLACE] [EDITIONABLE | NONEDITIONABLE] PACKAGE package_reference
  //                              function_property* (IS | AS) declare_section END [identifier]
  public static boolean create_package_statement(PsiBuilder b, int l) {
    // All three lookahead checks run before in_pl, so a PACKAGE BODY is left to
    // create_package_body_statement, and a package spec to this rule.
    if (!nextTokenIs(b, ORA_CREATE) || !create_head_is(b, ORA_PACKAGE) || isPackageBody(b)) return false;
    // The lambda fixes body as false, because a Parser only takes the builder and the level.
    return in_pl(b, l, (b1, l1) -> create_package(b1, l1, false));
  }

  // create_package_body_statement ::= CREATE [OR REPLACE] [EDITIONABLE | NONEDITIONABLE] PACKAGE BODY package_reference
  //                                   (IS | AS) declare_section [BEGIN statement_list] END [identifier]
  public static boolean create_package_body_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_CREATE) || !create_head_is(b, ORA_PACKAGE) || !isPackageBody(b)) return false;
    return in_pl(b, l, (b1, l1) -> create_package(b1, l1, true));
  }

  private static boolean create_package(PsiBuilder b, int l, boolean body) {
    // The node type follows body. The rest of the shape is shared.
    Marker m = enter_section_(b, l, _NONE_, body ? ORA_CREATE_PACKAGE_BODY_STATEMENT : ORA_CREATE_PACKAGE_STATEMENT, null);
    create_head(b, l + 1);
    consumeToken(b, ORA_PACKAGE);
    // BODY is consumed only for a body, since isPackageBody has already decided which kind this
    // is.
    if (body) consumeToken(b, ORA_BODY);
    boolean r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE));
    // The same rule as for functions is used, so any FUNCTION_PROPERTIES keyword is accepted after
    // the package name.
    while (r && function_property(b, l + 1)) {
      // AUTHID and the like
    }
    r = r && report_error_(b, consumeToken(b, ORA_IS) || consumeToken(b, ORA_AS));
    if (r) {
      // The content is one declare section ending at BEGIN or END. Procedure and function headers
      // in a spec and their full definitions in a body both pass through routine_in_block.
      declare_section(b, l + 1);
      // Only a body reads an initialisation part after BEGIN. In a spec, BEGIN stops
      // declare_section, and END is then reported as missing.
      if (body && consumeToken(b, ORA_BEGIN)) statement_list(b, l + 1);
      r = report_error_(b, consumeToken(b, ORA_END));
      if (r && (nextTokenIs(b, SqlTokens.SQL_IDENT) || nextTokenIs(b, SqlTokens.SQL_IDENT_DELIMITED))) {
        parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE);
      }
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /** Whether the CREATE at the builder, after OR REPLACE and EDITIONABLE or NONEDITIONABLE, creates the kind. */
  private static boolean create_head_is(PsiBuilder b, IElementType keyword) {
    // Positions count from CREATE at 0. OR takes two positions, covering the word after it without
    // checking it, and an edition word takes one. For CREATE OR REPLACE EDITIONABLE PACKAGE, i
    // goes 1, 3, 4, and lookAhead(4) is PACKAGE.
    int i = 1;
    if (b.lookAhead(i) == ORA_OR) i += 2;
    if (b.lookAhead(i) == ORA_EDITIONABLE || b.lookAhead(i) == ORA_NONEDITIONABLE) i++;
    return b.lookAhead(i) == keyword;
  }

  private static boolean isPackageBody(PsiBuilder b) {
    // Scans forward from the token after CREATE to the first PACKAGE and checks whether BODY
    // follows it. Both callers run it after create_head_is has placed PACKAGE within four tokens
    // of CREATE.
    int i = 1;
    while (b.lookAhead(i) != null && b.lookAhead(i) != ORA_PACKAGE) i++;
    return b.lookAhead(i + 1) == ORA_BODY;
  }

  // create_head ::= CREATE [OR REPLACE] [EDITIONABLE | NONEDITIONABLE]
  private static void create_head(PsiBuilder b, int l) {
    consumeToken(b, ORA_CREATE);
    if (nextTokenIs(b, ORA_OR)) OraDdlParsing.or_replace(b, l + 1);
    // At most one of EDITIONABLE or NONEDITIONABLE is consumed.
    if (!consumeToken(b, ORA_EDITIONABLE)) consumeToken(b, ORA_NONEDITIONABLE);
  }

  // object_name ::= string | reference: a Java source's, class's or resource's name
  public static boolean object_name(PsiBuilder b, int l) {
    // A string literal is tried first, so a name in quotes stays a string, and anything else
    // becomes a generic reference.
    return consumeToken(b, SqlTokens.SQL_STRING_TOKEN) || parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
  }

  /* ********************************************************** */
  // labeled_statement ::= '<<' identifier '>>' pl_statement
  static boolean labeled_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_LABELED_STATEMENT, null);
    // The label definition, covering '<<' name '>>', closes before the statement is read, so the
    // label and the statement are siblings inside ORA_LABELED_STATEMENT.
    Marker label = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_LABEL_DEFINITION, "<label>");
    consumeToken(b, SqlTokens.SQL_LEFT_ANGLES);
    boolean r = report_error_(b, parseIdentifier(b, l + 1));
    r = r && report_error_(b, consumeToken(b, SqlTokens.SQL_RIGHT_ANGLES));
    exit_section_(b, l, label, true, true, null);
    // No ';' comes between the label and its statement, and the statement may be any pl_statement,
    // as in <<outer>> FOR i IN 1..3 LOOP ... END LOOP outer.
    if (r) report_error_(b, pl_statement(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // if_statement ::= IF value_expression THEN statement_list (ELSIF value_expression THEN statement_list)*
  //                  [ELSE statement_list] END IF
  static boolean if_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_IF_STATEMENT, null);
    consumeToken(b, ORA_IF);
    boolean r = report_error_(b, value_expression(b, l + 1));
    // then_clause returns false without THEN, and that is reported here.
    r = r && report_error_(b, then_clause(b, l + 1));
    // Each ELSIF becomes a clause node holding its condition and THEN part. The chain stops at the
    // first failure.
    while (r && nextTokenIs(b, ORA_ELSIF)) {
      Marker elsif = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_ELSEIF_CLAUSE, null);
      consumeToken(b, ORA_ELSIF);
      r = report_error_(b, value_expression(b, l + 1));
      r = r && report_error_(b, then_clause(b, l + 1));
      exit_section_(b, l, elsif, true, true, null);
    }
    // ELSE has no condition, and its statement list runs up to END.
    if (r && nextTokenIs(b, ORA_ELSE)) {
      Marker otherwise = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_ELSE_CLAUSE, null);
      consumeToken(b, ORA_ELSE);
      statement_list(b, l + 1);
      exit_section_(b, l, otherwise, true, true, null);
    }
    // END IF is expected as two tokens. Otherwise an error is reported, and the IF node still
    // closes as pinned.
    r = r && report_error_(b, consumeTokens(b, 0, ORA_END, ORA_IF));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // then_clause ::= THEN statement_list
  static boolean then_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_THEN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_THEN_CLAUSE, null);
    consumeToken(b, ORA_THEN);
    // The branch's statements stop at ELSIF, ELSE, END or WHEN, which hands control back to
    // if_statement or case_statement.
    statement_list(b, l + 1);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // case_statement ::= CASE [value_expression] (WHEN value_expression then_clause)+ [ELSE statement_list] END CASE [identifier]
  static boolean case_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_CASE_STATEMENT, null);
    consumeToken(b, ORA_CASE);
    // A selector is read only when the next token is not WHEN, so both CASE grade WHEN 'A' THEN
    // ... and the searched form CASE WHEN amount > 0 THEN ... are accepted.
    if (!nextTokenIs(b, ORA_WHEN)) value_expression(b, l + 1);
    boolean r = true;
    while (r && nextTokenIs(b, ORA_WHEN)) {
      Marker when = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_CASE_WHEN_THEN_CLAUSE, null);
      r = OraExpressionParsing.keyword_clause(b, l + 1, ORA_WHEN, ORA_WHEN_CLAUSE);
      // Each WHEN must have a THEN part, whose statements end at the next WHEN, ELSE or END.
      r = r && report_error_(b, then_clause(b, l + 1));
      exit_section_(b, l, when, true, true, null);
    }
    if (r && nextTokenIs(b, ORA_ELSE)) {
      Marker otherwise = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_ELSE_CLAUSE, null);
      consumeToken(b, ORA_ELSE);
      statement_list(b, l + 1);
      exit_section_(b, l, otherwise, true, true, null);
    }
    // END CASE, then an optional label name. Only a plain identifier is read there, not a
    // delimited one.
    r = r && report_error_(b, consumeTokens(b, 0, ORA_END, ORA_CASE));
    if (r && nextTokenIs(b, SqlTokens.SQL_IDENT)) parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // loop_statement ::= LOOP statement_list END LOOP [identifier]
  static boolean loop_statement(PsiBuilder b, int l, IElementType type) {
    // The node type comes from the caller, while loop_body holds the LOOP ... END LOOP shape that
    // WHILE and FOR loops share.
    Marker m = enter_section_(b, l, _NONE_, type, null);
    boolean r = loop_body(b, l + 1);
    exit_section_(b, l, m, true, true, null);
    // loop_body always returns true, so this rule does too.
    return r;
  }

  private static boolean loop_body(PsiBuilder b, int l) {
    // LOOP is required. Without it no statements and no END LOOP are read.
    boolean r = report_error_(b, consumeToken(b, ORA_LOOP));
    if (r) statement_list(b, l + 1);
    r = r && report_error_(b, consumeTokens(b, 0, ORA_END, ORA_LOOP));
    // An optional plain identifier after END LOOP is read as a label back reference.
    if (r && nextTokenIs(b, SqlTokens.SQL_IDENT)) parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE);
    return true;
  }

  // while_loop_statement ::= WHILE value_expression loop_body
  static boolean while_loop_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_WHILE_LOOP_STATEMENT, null);
    consumeToken(b, ORA_WHILE);
    // The body is read only when the condition parsed, and loop_body then demands LOOP.
    if (report_error_(b, value_expression(b, l + 1))) loop_body(b, l + 1);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // for_loop_statement ::= FOR identifier IN [REVERSE] (value_expression '..' value_expression | '(' query ')' | cursor
  //                        [expression_list]) loop_body
  static boolean for_loop_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_FOR_LOOP_STATEMENT, null);
    consumeToken(b, ORA_FOR);
    // The loop index has its own variable definition node. That section is rolled back when no
    // name follows, because its pin is false.
    Marker variable = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_VARIABLE_DEFINITION, "<variable>");
    boolean r = report_error_(b, parseIdentifier(b, l + 1));
    exit_section_(b, l, variable, r, false, null);
    r = r && report_error_(b, consumeToken(b, ORA_IN));
    if (r) {
      // REVERSE is accepted before any of the forms that follow.
      consumeToken(b, ORA_REVERSE);
      // A parenthesized query is tried first, as in FOR rec IN (SELECT ...) LOOP. If that fails, a
      // range or cursor form is read.
      if (!OraDmlParsing.parenthesized_query(b, l + 1)) {
        // Bounds are read with concat_expression, and the '..' part is optional: FOR i IN 1..10
        // reads two bounds, while FOR rec IN emp_cur reads the cursor name alone as one
        // expression.
        r = report_error_(b, OraExpressionParsing.concat_expression(b, l + 1));
        if (r && consumeToken(b, SqlTokens.SQL_DOUBLE_PERIOD)) r = report_error_(b, OraExpressionParsing.concat_expression(b, l + 1));
      }
    }
    if (r) loop_body(b, l + 1);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // forall_statement ::= FORALL identifier IN (bounds | INDICES OF ... | VALUES OF ...) [SAVE EXCEPTIONS] dml_statement
  static boolean forall_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_FORALL_STATEMENT, null);
    consumeToken(b, ORA_FORALL);
    boolean r = report_error_(b, parseIdentifier(b, l + 1));
    r = r && report_error_(b, consumeToken(b, ORA_IN));
    // INDICES OF and VALUES OF each take one collection expression. Otherwise two bounds joined by
    // '..' are required, as in FORALL i IN 1..ids.COUNT.
    if (r && (consumeTokens(b, 0, ORA_INDICES, ORA_OF) || consumeTokens(b, 0, ORA_VALUES, ORA_OF))) {
      r = report_error_(b, OraExpressionParsing.concat_expression(b, l + 1));
    }
    else if (r) {
      r = report_error_(b, OraExpressionParsing.concat_expression(b, l + 1));
      r = r && report_error_(b, consumeToken(b, SqlTokens.SQL_DOUBLE_PERIOD));
      r = r && report_error_(b, OraExpressionParsing.concat_expression(b, l + 1));
    }
    // SAVE EXCEPTIONS is optional and is read only after valid bounds.
    if (r) consumeTokens(b, 0, ORA_SAVE, ORA_EXCEPTIONS);
    // Only a data statement is accepted as the body.
    r = r && report_error_(b, OraDmlParsing.dml_statement(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // exit_statement ::= (EXIT | CONTINUE) [identifier] [WHEN value_expression]
  static boolean exit_statement(PsiBuilder b, int l) {
    // One rule serves EXIT and CONTINUE. The node type follows the keyword, which the next line
    // then consumes.
    Marker m = enter_section_(b, l, _NONE_, nextTokenIs(b, ORA_EXIT) ? ORA_EXIT_STATEMENT : ORA_CONTINUE_STATEMENT, null);
    b.advanceLexer();
    // A plain identifier after the keyword is a label reference, as in EXIT outer WHEN done. A
    // WHEN right after the keyword goes straight to the condition.
    if (nextTokenIs(b, SqlTokens.SQL_IDENT)) parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_REFERENCE);
    if (consumeToken(b, ORA_WHEN)) report_error_(b, value_expression(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /**
   * A statement of a single keyword. Its one use here is NULL, and the ';' is left to
   * statement_list.
   */
  private static boolean keyword_statement(PsiBuilder b, int l, IElementType type) {
    Marker m = enter_section_(b, l, _NONE_, type, null);
    b.advanceLexer();
    exit_section_(b, l, m, true, false, null);
    return true;
  }

  /**
   * The keyword followed by one reference of the given kind, used for GOTO with a label and CLOSE
   * with a cursor.
   */
  private static boolean keyword_name_statement(PsiBuilder b, int l, IElementType type, SqlReferenceElementType reference) {
    Marker m = enter_section_(b, l, _NONE_, type, null);
    b.advanceLexer();
    report_error_(b, parseReference(b, l + 1, reference));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // return_statement ::= RETURN [value_expression]
  static boolean return_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_RETURN_STATEMENT, null);
    consumeToken(b, ORA_RETURN);
    // RETURN directly before ';' has no value. Otherwise one expression is required.
    if (!nextTokenIs(b, ORA_SEMICOLON)) report_error_(b, value_expression(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // raise_statement ::= RAISE [exception_reference]
  static boolean raise_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_RAISE_STATEMENT, null);
    consumeToken(b, ORA_RAISE);
    // Likewise, a bare RAISE before ';' reads no exception name.
    if (!nextTokenIs(b, ORA_SEMICOLON)) report_error_(b, parseReference(b, l + 1, OraElementTypes.Extra.ORA_EXCEPTION_REFERENCE));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // open_statement ::= OPEN cursor_reference [expression_list] [FOR (any_query_expression | value_expression) [USING ...]]
  static boolean open_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_OPEN_CURSOR_STATEMENT, null);
    consumeToken(b, ORA_OPEN);
    boolean r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE));
    // Optional cursor arguments in parentheses, as in OPEN emp_cur(10).
    if (r && nextTokenIs(b, ORA_LEFT_PAREN)) OraExpressionParsing.expression_list(b, l + 1);
    if (r && consumeToken(b, ORA_FOR)) {
      // OPEN ... FOR takes a query or, failing that, an expression such as a string of dynamic
      // SQL, followed by an optional USING clause.
      r = report_error_(b, OraDmlParsing.any_query_expression(b, l + 1) || value_expression(b, l + 1));
      if (r) using_clause(b, l + 1);
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // fetch_statement ::= FETCH cursor_reference (INTO | BULK COLLECT INTO) targets [LIMIT value_expression]
  static boolean fetch_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_FETCH_STATEMENT, null);
    consumeToken(b, ORA_FETCH);
    boolean r = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE));
    // INTO or BULK must come next, and into_clause must succeed. Both fetch forms get the
    // select-into node, as in FETCH emp_cur BULK COLLECT INTO ids LIMIT 100.
    r = r && report_error_(b, (nextTokenIs(b, ORA_INTO) || nextTokenIs(b, ORA_BULK)) &&
                              OraDmlParsing.into_clause(b, l + 1, SqlCompositeElementTypes.SQL_SELECT_INTO_CLAUSE));
    // LIMIT is read only after a valid INTO part.
    if (r && consumeToken(b, ORA_LIMIT)) report_error_(b, value_expression(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // execute_immediate_statement ::= EXECUTE IMMEDIATE value_expression [into_clause] [using_clause] [returning]
  static boolean execute_immediate_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_EXECUTE_IMMEDIATE_STATEMENT, null);
    consumeTokens(b, 0, ORA_EXECUTE, ORA_IMMEDIATE);
    // The dynamic statement is one expression, such as a string literal or a variable.
    boolean r = report_error_(b, value_expression(b, l + 1));
    // The INTO part is optional and uses the same into_clause as FETCH. Its result does not affect
    // r.
    if (r && (nextTokenIs(b, ORA_INTO) || nextTokenIs(b, ORA_BULK))) {
      OraDmlParsing.into_clause(b, l + 1, SqlCompositeElementTypes.SQL_SELECT_INTO_CLAUSE);
    }
    // USING is looked for only after INTO, in that order.
    if (r) using_clause(b, l + 1);
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // using_clause ::= USING [IN] [OUT] value_expression (',' [IN] [OUT] value_expression)*
  private static boolean using_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_USING)) return false;
    Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_USING_CLAUSE, null);
    consumeToken(b, ORA_USING);
    boolean r;
    // Each bind may carry IN, OUT or both, recognised only in that order, as in USING IN p_id, OUT
    // p_name. The loop stops at the first expression that fails, or when no ',' follows.
    do {
      consumeToken(b, ORA_IN);
      consumeToken(b, ORA_OUT);
      r = report_error_(b, value_expression(b, l + 1));
    }
    while (r && consumeToken(b, ORA_COMMA));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // pipe_statement ::= PIPE ROW '(' value_expression ')'
  static boolean pipe_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, ORA_PIPE_STATEMENT, null);
    consumeToken(b, ORA_PIPE);
    boolean r = report_error_(b, consumeToken(b, ORA_ROW));
    // The row value goes through value_paren_expression, as in PIPE ROW (out_rec).
    if (r) report_error_(b, OraExpressionParsing.value_paren_expression(b, l + 1));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // assignment_or_call ::= target ':=' value_expression | procedure_call_expression_strict
  static boolean assignment_or_call(PsiBuilder b, int l) {
    // A quick first-token check: only plain or delimited names, ':' binds and keywords can start a
    // target or a call. Other tokens fail before any marker is made.
    if (!nextTokenIs(b, SqlTokens.SQL_IDENT) && !nextTokenIs(b, SqlTokens.SQL_IDENT_DELIMITED) &&
        !nextTokenIs(b, SqlTokens.SQL_COLON) && !(b.getTokenType() instanceof SqlKeywordTokenType)) {
      return false;
    }
    // Both markers start at the first token: m for the statement and assignment for the expression
    // inside it.
    Marker m = b.mark();
    Marker assignment = b.mark();
    // The target is read with concat_expression and must be followed by ':='. v_total := v_total +
    // 1 passes, while log_it('x') fails here and is read again as a call.
    if (OraExpressionParsing.concat_expression(b, l + 1) && consumeToken(b, ORA_OP_ASSIGN)) {
      // A missing right side is reported, but the statement is kept.
      report_error_(b, value_expression(b, l + 1));
      assignment.done(ORA_ASSIGNMENT_EXPRESSION);
      m.done(ORA_SIMPLE_STATEMENT);
      return true;
    }
    // The inner marker is dropped first, then m's rollback returns the builder to the statement's
    // first token, so the call parse starts from the same place.
    assignment.drop();
    m.rollbackTo();
    return procedure_call_expression_strict(b, l + 1);
  }

  // procedure_call_expression_strict ::= reference [argument_list]: a call of a procedure as a statement
  public static boolean procedure_call_expression_strict(PsiBuilder b, int l) {
    // When reservedKeywordConditionPL holds, the rule fails before opening a section, and
    // general_pl_statement returns false for that token.
    if (OraGeneratedParserUtil.reservedKeywordConditionPL(b, l + 1)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_PROCEDURE_CALL_STATEMENT, "<procedure call>");
    // The whole call, name and any argument list, is read as one concat_expression inside the call
    // statement node.
    boolean r = OraExpressionParsing.concat_expression(b, l + 1);
    // On failure the section is rolled back and false travels up through general_pl_statement and
    // pl_statement, so statement_list skips the tokens as an error.
    exit_section_(b, l, m, r, false, null);
    return r;
  }
}
