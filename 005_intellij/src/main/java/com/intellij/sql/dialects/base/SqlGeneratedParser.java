package com.intellij.sql.dialects.base;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.base.SqlCommonTypes.*;
import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;

/**
 * The rules that every dialect's grammar shares: the primary expression (a literal, a parameter, a name or a function
 * call), the JDBC call escape's function call, comma lists, the TABLE (...) type, an alias with its column aliases, and a join's operator. Each rule takes the builder and
 * a nesting level l, returns true on a match, and passes l + 1 to the rules it calls.
 */
public class SqlGeneratedParser {

  /**
   * The expression types, which may stand in for one another when a collapsing rule of a dialect finishes.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    create_token_set_(SQL_BINARY_EXPRESSION, SQL_BOOLEAN_LITERAL, SQL_EXPRESSION, SQL_FUNCTION_CALL,
                      SQL_NUMERIC_LITERAL, SQL_PARENTHESIZED_EXPRESSION, SQL_SPECIAL_LITERAL, SQL_STRING_LITERAL,
                      SQL_UNARY_EXPRESSION),
  };

  /* ********************************************************** */
  // primary_expression ::= numeric_literal | string_literal | parameter | odbc_sequence | reference_or_function_call
  public static boolean primary_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_expression")) return false;
    addVariant(b, "<expression>");
    boolean r = numeric_literal(b, l + 1);
    if (!r) r = parseStringLiteral(b, l + 1);
    if (!r) r = getParser(b).parseParameterOrVariableReference(b, true);
    if (!r) r = parseOdbcSequence(b, l + 1);
    // A qualified name, a.b or t.*, is a column reference; a name alone becomes a column reference too, and followed
    // by an argument list a function call.
    if (!r && nextTokenIsFast(b, SQL_IDENT, SQL_IDENT_DELIMITED) && b.lookAhead(1) == SQL_PERIOD) {
      r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    }
    if (!r) r = parsePossiblySplitSimpleRefOrFunction(b, l + 1);
    return r;
  }

  // numeric_literal ::= INTEGER | FLOAT
  static boolean numeric_literal(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, SQL_INTEGER_TOKEN, SQL_FLOAT_TOKEN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_NUMERIC_LITERAL, null);
    b.advanceLexer();
    exit_section_(b, l, m, true, false, null);
    return true;
  }

  /* ********************************************************** */
  // database_function_call_expression ::= callable_reference [argument_list]
  // The body of a JDBC escape, {call name(...)} or {fn name(...)}: a routine of any kind, its arguments optional.
  public static boolean database_function_call_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_function_call_expression")) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_FUNCTION_CALL, "<function call>");
    boolean r = parseReference(b, l + 1, SQL_ANY_CALLABLE_REFERENCE);
    if (r) parseArgumentListTail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // paren_expression_list_inner ::= value_expression (',' value_expression)*
  public static boolean paren_expression_list_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_expression_list_inner")) return false;
    boolean r = parseValueExpression(b, l + 1);
    while (r && consumeToken(b, SQL_COMMA)) {
      r = report_error_(b, parseValueExpression(b, l + 1));
    }
    return r;
  }

  /* ********************************************************** */
  // simple_list ::= <<item>> (',' <<item>>)*
  public static boolean simple_list(PsiBuilder b, int l, Parser item) {
    if (!recursion_guard_(b, l, "simple_list")) return false;
    boolean r = item.parse(b, l + 1);
    while (r && consumeToken(b, SQL_COMMA)) {
      r = report_error_(b, item.parse(b, l + 1));
    }
    return r;
  }

  /* ********************************************************** */
  // table_type ::= TABLE '(' column_in_type (',' column_in_type)* ')'
  // column_in_type ::= identifier <<type>>
  public static boolean table_type(PsiBuilder b, int l, Parser type) {
    if (!recursion_guard_(b, l, "table_type")) return false;
    if (!nextTokenIs(b, SQL_TABLE)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_TABLE_TYPE_ELEMENT, "<table type>");
    boolean r = consumeTokens(b, 1, SQL_TABLE, SQL_LEFT_PAREN);
    r = r && simple_list(b, l + 1, (b1, l1) -> column_in_type(b1, l1, type));
    r = r && report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  static boolean column_in_type(PsiBuilder b, int l, Parser type) {
    Marker m = enter_section_(b, l, _NONE_, SQL_COLUMN_DEFINITION_IN_TYPE, "<column>");
    boolean r = parseIdentifier(b, l + 1);
    boolean p = r;
    r = r && report_error_(b, type.parse(b, l + 1));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // alias_tail ::= [AS] identifier [column_alias_list]
  /**
   * An optional alias after what the marker began, done as the alias type over both; the marker is dropped when no
   * alias follows. A name without AS that the keyword completion is typing is no alias (it may begin JOIN or WHERE).
   */
  public static void alias_tail(PsiBuilder b, int l, Marker m, IElementType type, boolean columnList) {
    boolean as = consumeToken(b, SQL_AS);
    if (as ? report_error_(b, parseIdentifier(b, l + 1))
           : nextTokenIsFast(b, SQL_IDENT, SQL_IDENT_DELIMITED) && !isCompletionHere(b, l) && parseIdentifier(b, l + 1)) {
      if (columnList) column_alias_list(b, l + 1);
      m.done(type);
    }
    else if (as) {
      m.done(type);
    }
    else {
      m.drop();
    }
  }

  // column_alias_list ::= '(' column_alias (',' column_alias)* ')'
  public static boolean column_alias_list(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_COLUMN_ALIAS_LIST, null);
    consumeToken(b, SQL_LEFT_PAREN);
    boolean r = column_alias(b, l + 1);
    while (r && consumeToken(b, SQL_COMMA)) {
      r = report_error_(b, column_alias(b, l + 1));
    }
    r = r && report_error_(b, consumeToken(b, SQL_RIGHT_PAREN));
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  static boolean column_alias(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SQL_COLUMN_ALIAS_DEFINITION, "<alias>");
    boolean r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // join_operator ::= [NATURAL] [INNER | (LEFT | RIGHT | FULL) [OUTER] | CROSS] JOIN
  public static boolean join_operator(PsiBuilder b) {
    Marker m = enter_section_(b, 0, _NONE_, "<join>"); // the frame the keyword completion predicts a join in
    consumeToken(b, SQL_NATURAL);
    if (!consumeToken(b, SQL_INNER) && !consumeToken(b, SQL_CROSS)) {
      if (consumeToken(b, SQL_LEFT) || consumeToken(b, SQL_RIGHT) || consumeToken(b, SQL_FULL)) {
        consumeToken(b, SQL_OUTER);
      }
    }
    return exit_section_(b, 0, m, consumeToken(b, SQL_JOIN), false, null);
  }
}
