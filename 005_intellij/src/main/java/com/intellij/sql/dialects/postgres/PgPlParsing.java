/*
 * Parses the body of a PL/pgSQL routine or DO block, starting at lazy_code_block. That method
 * loops over pl_statement, which picks a rule from the first token: a block, IF, one of the loops,
 * RETURN, RAISE, EXIT or CONTINUE, NULL, PERFORM, an assignment, or otherwise a general SQL
 * statement. Blocks, IF branches and loop bodies all read their statement lists through
 * statements_until, which recurses into pl_statement. Both statement loops recover the same way:
 * if a statement fails or consumes nothing, they report "<statement> expected" and skip one token.
 * Most rules still return true when they find errors, so the loops keep going.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlGeneratedParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.postgres.PgExpressionParsing.value_expression;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * The PL/pgSQL rules: a block ([DECLARE declarations] BEGIN statements [EXCEPTION handlers] END), and its statements:
 * assignment, IF, CASE, the loops, EXIT and CONTINUE, RETURN, RAISE, PERFORM, NULL and the SQL statements, each ended by
 * a semicolon; the types a variable may take (a type, or another's with %TYPE and %ROWTYPE).
 */
public class PgPlParsing {

  /* ********************************************************** */
  // lazy_code_block ::= (pl_statement)*   (a routine's or DO's body, read as its own root)
  public static boolean lazy_code_block(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lazy_code_block")) return false;
    // When pl_statement returns true but the offset has not moved, a single token is still
    // skipped. Without this, a statement that consumes nothing would make the loop spin forever on
    // the same token.
    while (!b.eof()) {
      int offset = b.getCurrentOffset();
      if (!pl_statement(b, l + 1) || offset == b.getCurrentOffset()) {
        b.error("<statement> expected");
        b.advanceLexer();
      }
    }
    // Always true once past the guard: errors are recorded in the tree rather than failing the
    // root.
    return true;
  }

  // block_statement ::= [label] [DECLARE declaration*] BEGIN pl_statement* [EXCEPTION handler*] END [label]
  public static boolean block_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement")) return false;
    boolean labelled = nextTokenIs(b, PG_OP_LEFT_SHIFT);
    // Returns false without consuming anything, so the caller can try another rule.
    if (!labelled && !nextTokenIs(b, PG_DECLARE) && !nextTokenIs(b, PG_BEGIN)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_BLOCK_STATEMENT, "<block>");
    if (labelled) label(b, l + 1);
    if (consumeToken(b, PG_DECLARE)) {
      // The loop ends at BEGIN, at the end of text, or at the first declaration that fails. A
      // failing declaration rolls back its own marker, so nothing it read is left behind.
      while (!nextTokenIs(b, PG_BEGIN) && !b.eof() && variable_definition(b, l + 1)) {
        // each declaration ends with its semicolon
      }
    }
    // If BEGIN is missing, r is false, and the statements, the handlers and END are all skipped.
    // Only the block's marker is closed.
    boolean r = report_error_(b, consumeToken(b, PG_BEGIN));
    // The statement list stops at EXCEPTION or END, so the handler section below starts exactly at
    // its keyword.
    if (r) statements_until(b, l + 1, PG_EXCEPTION, PG_END);
    if (r && nextTokenIs(b, PG_EXCEPTION)) {
      Marker handlers = enter_section_(b, l, _NONE_, PG_EXCEPTION_CLAUSE, null);
      consumeToken(b, PG_EXCEPTION);
      while (nextTokenIs(b, PG_WHEN)) {
        Marker when = enter_section_(b, l, _NONE_, PG_EXCEPTION_WHEN_CLAUSE, null);
        consumeToken(b, PG_WHEN);
        boolean w;
        do {
          // Because && binds tighter than ||, each condition is either a condition name or
          // SQLSTATE followed by a string. Conditions are chained with OR, as in WHEN
          // division_by_zero OR SQLSTATE '22012'.
          w = report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONDITION_REFERENCE) ||
                               consumeTokens(b, 0, PG_SQLSTATE) && parseStringLiteral(b, l + 1));
        }
        while (w && consumeToken(b, PG_OR));
        // A handler's statements run until the next WHEN or until END. They are parsed even if
        // THEN is missing, so the handler body stays inside the clause.
        if (w) report_error_(b, consumeToken(b, PG_THEN));
        statements_until(b, l + 1, PG_WHEN, PG_END);
        exit_section_(b, l, when, true, true, null);
      }
      exit_section_(b, l, handlers, true, true, null);
    }
    // END is demanded only when BEGIN was found. This keeps a single missing BEGIN from producing
    // a second error.
    r = r && report_error_(b, consumeToken(b, PG_END));
    // An identifier right after END is the closing label. It is read as a back reference to the
    // label that opens the block.
    if (r && nextTokenIsFast(b, SqlTokens.SQL_IDENT, SqlTokens.SQL_IDENT_DELIMITED)) {
      parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE);
    }
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // label ::= '<<' identifier '>>'
  private static void label(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, PG_LABEL_DEFINITION, null);
    consumeToken(b, PG_OP_LEFT_SHIFT);
    // The closing '>>' is looked for only when a name followed '<<'.
    boolean r = report_error_(b, parseIdentifier(b, l + 1));
    if (r) report_error_(b, consumeToken(b, PG_OP_RIGHT_SHIFT));
    exit_section_(b, l, m, true, true, null);
  }

  /**
   * Statements up to one of the keywords that end their list (or the text's end).
   */
  private static void statements_until(PsiBuilder b, int l, IElementType... ends) {
    // The end keywords are checked before each statement. An end keyword is therefore never handed
    // to pl_statement, and the caller consumes it.
    while (!b.eof() && !nextTokenIsFast(b, ends)) {
      int offset = b.getCurrentOffset();
      if (!pl_statement(b, l + 1) || offset == b.getCurrentOffset()) {
        b.error("<statement> expected");
        b.advanceLexer();
      }
    }
  }

  // variable_definition ::= identifier [CONSTANT] (type_element_ext [COLLATE name] [NOT NULL] [(DEFAULT | ':=' | '=') value_expression]
  //                         | ALIAS FOR name | [NO] SCROLL CURSOR ['(' args ')'] (FOR | IS) query) ';'
  static boolean variable_definition(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, PG_VARIABLE_DEFINITION, "<declaration>");
    // When the first token is not an identifier, r stays false. The section then rolls back with
    // nothing pinned, and block_statement's DECLARE loop ends.
    boolean r = parseIdentifier(b, l + 1);
    if (r) {
      consumeToken(b, PG_CONSTANT);
      // ALIAS FOR name makes an alias of another variable. It is parsed as a variable reference,
      // not as a type.
      if (consumeToken(b, PG_ALIAS)) {
        r = report_error_(b, consumeToken(b, PG_FOR));
        r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE));
      }
      else if (nextTokenIsFast(b, PG_CURSOR, PG_SCROLL, PG_NO)) {
        // NO and SCROLL are both optional, but CURSOR is required. So "c NO SCROLL CURSOR FOR
        // SELECT 1" and "c CURSOR FOR ..." both parse.
        consumeToken(b, PG_NO);
        consumeToken(b, PG_SCROLL);
        r = report_error_(b, consumeToken(b, PG_CURSOR));
        // Cursor parameters are declared like routine parameters, separated by commas, inside
        // parentheses.
        if (r && nextTokenIs(b, PG_LEFT_PAREN)) {
          consumeToken(b, PG_LEFT_PAREN);
          do {
            r = report_error_(b, PgDdlParsing.parameter_definition(b, l + 1));
          }
          while (r && consumeToken(b, PG_COMMA));
          r = r && report_error_(b, consumeToken(b, PG_RIGHT_PAREN));
        }
        // Both FOR and IS may introduce the cursor's query.
        r = r && report_error_(b, consumeToken(b, PG_FOR) || consumeToken(b, PG_IS));
        r = r && report_error_(b, PgDmlParsing.top_query_expression(b, l + 1));
      }
      else {
        r = report_error_(b, type_element_ext(b, l + 1));
        if (r) PgExpressionParsing.collate_clause(b, l + 1);
        if (r) consumeTokens(b, 0, PG_NOT, PG_NULL);
        // A default value may come after DEFAULT, ':=' or '='. The value expression is read only
        // when one of these three is found.
        if (r && (consumeToken(b, PG_DEFAULT) || assign_op(b, l + 1))) r = report_error_(b, value_expression(b, l + 1));
      }
      // A missing semicolon is reported, but r is left unchanged, so the declaration still counts
      // as parsed.
      if (r) report_error_(b, consumeToken(b, PG_SEMICOLON));
    }
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // assign_op ::= ':=' | '='
  public static boolean assign_op(PsiBuilder b, int l) {
    // ':=' is tried before '=', but the two are never prefixes of one another here, so the order
    // decides nothing.
    return consumeToken(b, PG_OP_ASSIGN) || consumeToken(b, PG_OP_EQ);
  }

  /* ********************************************************** */
  // pl_statement ::= block_statement ';' | if_statement | loop_statement | return_statement | raise_statement
  //               | PERFORM ... ';' | NULL ';' | EXIT | CONTINUE | assignment | sql_statement ';'
  public static boolean pl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement")) return false;
    IElementType t = b.getTokenType();
    // a label ('<<' name '>>') belongs to the loop or the block after it
    IElementType k = t == PG_OP_LEFT_SHIFT ? b.lookAhead(3) : t;
    // k is the keyword after a possible label. In "<<outer>> FOR i IN 1..3 LOOP", lookAhead(3)
    // skips '<<', the name and '>>' and lands on FOR. So a labelled loop goes to loop_statement
    // instead of block_statement.
    boolean loop = k == PG_LOOP || k == PG_WHILE || k == PG_FOR || k == PG_FOREACH;
    boolean r;
    // DECLARE, BEGIN, or a label that is not on a loop starts a block. The general statement rule
    // is tried only if block_statement returns false.
    if (t == PG_DECLARE || t == PG_BEGIN || t == PG_OP_LEFT_SHIFT && !loop) {
      r = block_statement(b, l + 1) || PgGeneratedParser.statement(b, l + 1);
      // The semicolon after a block is consumed if present, and no error is reported if it is
      // absent.
      consumeToken(b, PG_SEMICOLON);
      return r;
    }
    if (t == PG_IF) return if_statement(b, l + 1);
    if (loop) return loop_statement(b, l + 1);
    if (t == PG_RETURN) return return_statement(b, l + 1);
    if (t == PG_RAISE) return raise_statement(b, l + 1);
    if (t == PG_EXIT || t == PG_CONTINUE) return exit_statement(b, l + 1, t == PG_EXIT ? PG_EXIT_STATEMENT : PG_CONTINUE_STATEMENT);
    // NULL; is the empty statement.
    if (t == PG_NULL) return ended(b, l, PG_NULL_STATEMENT, () -> consumeToken(b, PG_NULL));
    if (t == PG_PERFORM) {
      // PERFORM is parsed as a SELECT statement whose select list follows PERFORM directly. The
      // "|| true" makes the FROM part optional.
      return ended(b, l, PG_SELECT_STATEMENT, () -> {
        consumeToken(b, PG_PERFORM);
        return report_error_(b, SqlGeneratedParser.simple_list(b, l + 1, PgExpressionParsing::value_expression)) &&
               (PgDmlParsing.table_expression(b, l + 1) || true);
      });
    }
    // An identifier starts an assignment only if isAssignmentAhead finds ':=' or '=' after the
    // name. Otherwise the identifier falls through to the SQL statement rule.
    if (nextTokenIsFast(b, SqlTokens.SQL_IDENT, SqlTokens.SQL_IDENT_DELIMITED) && isAssignmentAhead(b)) {
      return ended(b, l, PG_ASSIGNMENT_STATEMENT, () -> {
        boolean a = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
        // One subscript is allowed on the target, as in arr[i] := 0.
        if (a && consumeToken(b, PG_LEFT_BRACKET)) {
          a = report_error_(b, value_expression(b, l + 1)) && report_error_(b, consumeToken(b, PG_RIGHT_BRACKET));
        }
        a = a && report_error_(b, assign_op(b, l + 1));
        return a && report_error_(b, value_expression(b, l + 1));
      });
    }
    // Anything else must be an SQL statement. Its semicolon is required, and its absence is
    // reported as an error.
    r = PgGeneratedParser.statement(b, l + 1);
    if (r) report_error_(b, consumeToken(b, PG_SEMICOLON));
    return r;
  }

  /**
   * Whether a (qualified, subscripted) name ahead is followed by ':=' or '=': an assignment.
   */
  private static boolean isAssignmentAhead(PsiBuilder b) {
    // lookAhead(1) is the token after the first name. Each ".part" moves i by two. For "a.b := 1",
    // i becomes 3, where ':=' stands. For "x[i+1] = 2", the scan stops at ']' (i=5), then i=6
    // finds '='. The scan stops at the first ']', even inside nested brackets.
    int i = 1;
    while (b.lookAhead(i) == PG_DOT) i += 2;
    if (b.lookAhead(i) == PG_LEFT_BRACKET) {
      while (b.lookAhead(i) != null && b.lookAhead(i) != PG_RIGHT_BRACKET) i++;
      i++;
    }
    IElementType t = b.lookAhead(i);
    return t == PG_OP_ASSIGN || t == PG_OP_EQ;
  }

  /**
   * Lets each statement rule pass its body as a lambda that closes over the builder and level.
   */
  private interface Body {
    boolean parse();
  }

  /**
   * A statement of the type that its body reads, ended by a semicolon.
   */
  private static boolean ended(PsiBuilder b, int l, IElementType type, Body body) {
    Marker m = enter_section_(b, l, _NONE_, type, null);
    // The body's result only decides whether a semicolon is expected. The marker is always closed
    // and true is returned.
    boolean r = body.parse();
    if (r) report_error_(b, consumeToken(b, PG_SEMICOLON));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // if_statement ::= IF value_expression THEN pl_statement* (ELSIF value_expression THEN pl_statement*)*
  //                  [ELSE pl_statement*] END IF ';'
  static boolean if_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, PG_IF_STATEMENT, null);
    consumeToken(b, PG_IF);
    boolean r = report_error_(b, value_expression(b, l + 1));
    // then_clause returns false when THEN is missing. That skips the ELSIF branches, ELSE and END
    // IF.
    r = r && then_clause(b, l + 1);
    while (r && nextTokenIsFast(b, PG_ELSIF, PG_ELSEIF)) {
      Marker elsif = enter_section_(b, l, _NONE_, PG_ELSEIF_CLAUSE, null);
      // Both spellings, ELSIF and ELSEIF, lead here, so one advance consumes whichever was found.
      b.advanceLexer();
      r = report_error_(b, value_expression(b, l + 1));
      r = r && then_clause(b, l + 1);
      exit_section_(b, l, elsif, true, true, null);
    }
    if (r && nextTokenIs(b, PG_ELSE)) {
      Marker otherwise = enter_section_(b, l, _NONE_, PG_ELSE_CLAUSE, null);
      consumeToken(b, PG_ELSE);
      // ELSE's statements run up to END, since no other branch can follow it.
      statements_until(b, l + 1, PG_END);
      exit_section_(b, l, otherwise, true, true, null);
    }
    // END and IF are read as a pair, so END on its own is reported as an error.
    r = r && report_error_(b, consumeTokens(b, 0, PG_END, PG_IF));
    if (r) report_error_(b, consumeToken(b, PG_SEMICOLON));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // then_clause ::= THEN pl_statement*
  private static boolean then_clause(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, PG_THEN_CLAUSE, null);
    boolean r = report_error_(b, consumeToken(b, PG_THEN));
    // The branch ends at the next branch keyword or at END.
    if (r) statements_until(b, l + 1, PG_ELSIF, PG_ELSEIF, PG_ELSE, PG_END);
    exit_section_(b, l, m, true, true, null);
    return r;
  }

  // loop_statement ::= [label] [WHILE value_expression | FOR name IN (query | [REVERSE] expr '..' expr [BY expr])
  //                    | FOREACH name [SLICE n] IN ARRAY expr] LOOP pl_statement* END LOOP [label] ';'
  static boolean loop_statement(PsiBuilder b, int l) {
    boolean labelled = nextTokenIs(b, PG_OP_LEFT_SHIFT);
    IElementType t = labelled ? b.lookAhead(3) : b.getTokenType();
    // The element type comes from the keyword after any label. Anything else, which is plain LOOP,
    // gives the general loop type.
    IElementType type = t == PG_WHILE ? PG_WHILE_LOOP_STATEMENT : t == PG_FOR ? PG_FOR_LOOP_STATEMENT :
                        t == PG_FOREACH ? PG_FOREACH_LOOP_STATEMENT : PG_LOOP_STATEMENT;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    if (labelled) label(b, l + 1);
    boolean r = true;
    if (consumeToken(b, PG_WHILE)) {
      r = report_error_(b, value_expression(b, l + 1));
    }
    else if (consumeToken(b, PG_FOR) || consumeToken(b, PG_FOREACH)) {
      // A FOR or FOREACH target may be a list of identifiers, as in FOR a, b IN SELECT ....
      r = report_error_(b, SqlGeneratedParser.simple_list(b, l + 1, PgGeneratedParserUtil::parseIdentifier));
      if (r && consumeToken(b, PG_SLICE)) r = report_error_(b, consumeToken(b, SqlTokens.SQL_INTEGER_TOKEN));
      r = r && report_error_(b, consumeToken(b, PG_IN));
      // For FOREACH, the iterated value must be IN ARRAY followed by an expression.
      if (r && t == PG_FOREACH) {
        r = report_error_(b, consumeToken(b, PG_ARRAY)) && report_error_(b, value_expression(b, l + 1));
      }
      else if (r && (nextTokenIs(b, PG_SELECT) || nextTokenIs(b, PG_WITH) || nextTokenIs(b, PG_VALUES))) {
        // A query is recognized only by its first keyword, SELECT, WITH or VALUES. Any other start
        // is read as a numeric range below.
        r = report_error_(b, PgDmlParsing.top_query_expression(b, l + 1));
      }
      else if (r && nextTokenIs(b, PG_EXECUTE)) {
        // FOR ... IN EXECUTE takes a dynamic query string and optional USING arguments.
        consumeToken(b, PG_EXECUTE);
        r = report_error_(b, value_expression(b, l + 1));
        if (r && consumeToken(b, PG_USING)) SqlGeneratedParser.simple_list(b, l + 1, PgExpressionParsing::value_expression);
      }
      else if (r) {
        // An integer range such as "FOR i IN REVERSE 10..1 BY 2". REVERSE and BY are optional, and
        // the '..' between the bounds is required.
        consumeToken(b, PG_REVERSE);
        r = report_error_(b, value_expression(b, l + 1));
        r = r && report_error_(b, consumeToken(b, PG_OP_RANGE));
        r = r && report_error_(b, value_expression(b, l + 1));
        if (r && consumeToken(b, PG_BY)) r = report_error_(b, value_expression(b, l + 1));
      }
    }
    r = r && report_error_(b, consumeToken(b, PG_LOOP));
    if (r) statements_until(b, l + 1, PG_END);
    // END LOOP closes the loop, optionally followed by the label it repeats.
    r = r && report_error_(b, consumeTokens(b, 0, PG_END, PG_LOOP));
    if (r && nextTokenIsFast(b, SqlTokens.SQL_IDENT, SqlTokens.SQL_IDENT_DELIMITED)) {
      parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE);
    }
    if (r) report_error_(b, consumeToken(b, PG_SEMICOLON));
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  // exit_statement ::= (EXIT | CONTINUE) [label] [WHEN value_expression] ';'
  static boolean exit_statement(PsiBuilder b, int l, IElementType type) {
    return ended(b, l, type, () -> {
      // The EXIT or CONTINUE keyword was already matched by pl_statement, so a plain advance
      // consumes it.
      b.advanceLexer();
      if (nextTokenIsFast(b, SqlTokens.SQL_IDENT, SqlTokens.SQL_IDENT_DELIMITED)) {
        parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE);
      }
      // Without WHEN, the body succeeds after the optional label.
      if (consumeToken(b, PG_WHEN)) return report_error_(b, value_expression(b, l + 1));
      return true;
    });
  }

  // return_statement ::= RETURN [NEXT value_expression | QUERY (query | EXECUTE expr) | value_expression] ';'
  static boolean return_statement(PsiBuilder b, int l) {
    return ended(b, l, PG_RETURN_STATEMENT, () -> {
      consumeToken(b, PG_RETURN);
      if (consumeToken(b, PG_QUERY)) {
        // RETURN QUERY EXECUTE takes a string expression, while plain RETURN QUERY takes a query.
        if (consumeToken(b, PG_EXECUTE)) return report_error_(b, value_expression(b, l + 1));
        return report_error_(b, PgDmlParsing.top_query_expression(b, l + 1));
      }
      consumeToken(b, PG_NEXT);
      // A bare "RETURN;" needs no value. NEXT, when present, must be followed by a value.
      if (!nextTokenIs(b, PG_SEMICOLON)) return report_error_(b, value_expression(b, l + 1));
      return true;
    });
  }

  // raise_statement ::= RAISE [level] [string (',' value_expression)* | condition | SQLSTATE string]
  //                     [USING option '=' value_expression (',' ...)*] ';'
  static boolean raise_statement(PsiBuilder b, int l) {
    return ended(b, l, PG_RAISE_STATEMENT, () -> {
      consumeToken(b, PG_RAISE);
      // At most one level keyword is read. EXCEPTION is tried only when none of the other levels
      // matched.
      if (!consumeToken(b, PG_DEBUG) && !consumeToken(b, PG_LOG) && !consumeToken(b, PG_INFO) && !consumeToken(b, PG_NOTICE) &&
          !consumeToken(b, PG_WARNING)) {
        consumeToken(b, PG_EXCEPTION);
      }
      boolean r = true;
      // What follows may be SQLSTATE and a string, a format string with comma-separated arguments,
      // or a condition name.
      if (consumeToken(b, PG_SQLSTATE)) {
        r = report_error_(b, parseStringLiteral(b, l + 1));
      }
      else if (parseStringLiteral(b, l + 1)) {
        while (r && consumeToken(b, PG_COMMA)) r = report_error_(b, value_expression(b, l + 1));
      }
      else if (nextTokenIsFast(b, SqlTokens.SQL_IDENT, SqlTokens.SQL_IDENT_DELIMITED)) {
        parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONDITION_REFERENCE);
      }
      // USING options are name = value pairs, where ':=' is also accepted, separated by commas.
      if (r && consumeToken(b, PG_USING)) {
        do {
          r = report_error_(b, parseIdentifier(b, l + 1));
          r = r && report_error_(b, consumeToken(b, PG_OP_EQ) || consumeToken(b, PG_OP_ASSIGN));
          r = r && report_error_(b, value_expression(b, l + 1));
        }
        while (r && consumeToken(b, PG_COMMA));
      }
      return r;
    });
  }

  /* ********************************************************** */
  // type_element_ext ::= reference ('%' (TYPE | ROWTYPE)) | type_element_ext_inner
  public static boolean type_element_ext(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_ext")) return false;
    // A name directly followed by '%' means "the type of" another object, as in t.col%TYPE or
    // r%ROWTYPE.
    if (nextTokenIsFast(b, SqlTokens.SQL_IDENT, SqlTokens.SQL_IDENT_DELIMITED) && isPercentTypeAhead(b)) {
      Marker m = enter_section_(b, l, _NONE_, PG_TYPE_ELEMENT, "<type>");
      parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
      consumeToken(b, PG_OP_MODULO);
      report_error_(b, consumeToken(b, PG_TYPE) || consumeToken(b, PG_ROWTYPE));
      exit_section_(b, l, m, true, true, null);
      return true;
    }
    return type_element_ext_inner(b, l + 1);
  }

  private static boolean isPercentTypeAhead(PsiBuilder b) {
    // For "t.col%TYPE", lookAhead(1) is '.', so i becomes 3, where '%' stands. Brackets are not
    // skipped here.
    int i = 1;
    while (b.lookAhead(i) == PG_DOT) i += 2;
    return b.lookAhead(i) == PG_OP_MODULO;
  }

  // type_element_ext_inner ::= type_element   (the type after '::' and in a declaration)
  public static boolean type_element_ext_inner(PsiBuilder b, int l) {
    // Any other type is parsed by the DDL type rule.
    return PgDdlParsing.type_element(b, l + 1);
  }
}
