package com.intellij.sql.psi;

import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * The punctuation and operator token types that the core lexers read, named by their text.
 */
public interface SqlCommonTokens {
  SqlTokenType SQL_COMMA = SqlTokenRegistry.getType(",");
  SqlTokenType SQL_SEMICOLON = SqlTokenRegistry.getType(";");
  SqlTokenType SQL_PERIOD = SqlTokenRegistry.getType(".");
  SqlTokenType SQL_LEFT_PAREN = SqlTokenRegistry.getType("(");
  SqlTokenType SQL_RIGHT_PAREN = SqlTokenRegistry.getType(")");
  SqlTokenType SQL_LEFT_BRACKET = SqlTokenRegistry.getType("[");
  SqlTokenType SQL_RIGHT_BRACKET = SqlTokenRegistry.getType("]");
  SqlTokenType SQL_LEFT_BRACE = SqlTokenRegistry.getType("{");
  SqlTokenType SQL_RIGHT_BRACE = SqlTokenRegistry.getType("}");
  SqlTokenType SQL_ASTERISK = SqlTokenRegistry.getType("*");
  SqlTokenType SQL_COLON = SqlTokenRegistry.getType(":");
  SqlTokenType SQL_DOUBLE_COLON = SqlTokenRegistry.getType("::");
  SqlTokenType SQL_QUESTION_MARK = SqlTokenRegistry.getType("?");

  SqlTokenType SQL_OP_EQ = SqlTokenRegistry.getType("=");
  SqlTokenType SQL_OP_EQEQ = SqlTokenRegistry.getType("==");
  SqlTokenType SQL_OP_NEQ = SqlTokenRegistry.getType("<>");
  SqlTokenType SQL_OP_LT = SqlTokenRegistry.getType("<");
  SqlTokenType SQL_OP_GT = SqlTokenRegistry.getType(">");
  SqlTokenType SQL_OP_LE = SqlTokenRegistry.getType("<=");
  SqlTokenType SQL_OP_GE = SqlTokenRegistry.getType(">=");
  SqlTokenType SQL_OP_NULLSAFE_EQ = SqlTokenRegistry.getType("<=>");
  SqlTokenType SQL_OP_PLUS = SqlTokenRegistry.getType("+");
  SqlTokenType SQL_OP_MINUS = SqlTokenRegistry.getType("-");
  SqlTokenType SQL_OP_DIV = SqlTokenRegistry.getType("/");
  SqlTokenType SQL_OP_MODULO = SqlTokenRegistry.getType("%");
  SqlTokenType SQL_OP_CONCAT = SqlTokenRegistry.getType("||");
  SqlTokenType SQL_OP_ASSIGN = SqlTokenRegistry.getType(":=");
  SqlTokenType SQL_OP_BITWISE_AND = SqlTokenRegistry.getType("&");
  SqlTokenType SQL_OP_BITWISE_OR = SqlTokenRegistry.getType("|");
  SqlTokenType SQL_OP_BITWISE_XOR = SqlTokenRegistry.getType("^");
  SqlTokenType SQL_OP_INVERT = SqlTokenRegistry.getType("~");
  /** The tilde as the bitwise NOT (SQL Server's): the inversion operator's token. */
  SqlTokenType SQL_OP_BITWISE_NOT = SqlTokenRegistry.getType("~");
  SqlTokenType SQL_OP_LEFT_SHIFT = SqlTokenRegistry.getType("<<");
  SqlTokenType SQL_OP_RIGHT_SHIFT = SqlTokenRegistry.getType(">>");
  SqlTokenType SQL_OP_LOGICAL_AND = SqlTokenRegistry.getType("&&");
  /** The double bar as logical OR (MySQL's default, SQL Server's): the concatenation operator's token. */
  SqlTokenType SQL_OP_LOGICAL_OR = SqlTokenRegistry.getType("||");
  /** The not-equal operators other than {@code <>}: {@code !=}, {@code ^=} and {@code ~=}. */
  SqlTokenType SQL_OP_NEQ2 = SqlTokenRegistry.getType("!=");
  SqlTokenType SQL_OP_NEQ3 = SqlTokenRegistry.getType("^=");
  SqlTokenType SQL_OP_NEQ4 = SqlTokenRegistry.getType("~=");
  /** SQL Server's not-less-than and not-greater-than. */
  SqlTokenType SQL_OP_NOT_LT = SqlTokenRegistry.getType("!<");
  SqlTokenType SQL_OP_NOT_GT = SqlTokenRegistry.getType("!>");
  /** The not-equal operators written with blanks between their two characters, as Oracle allows. */
  SqlTokenType SQL_OP_NEQ_WS = SqlTokenRegistry.getType("< >");
  SqlTokenType SQL_OP_NEQ2_WS = SqlTokenRegistry.getType("! =");
  SqlTokenType SQL_OP_NEQ3_WS = SqlTokenRegistry.getType("^ =");
  /** The exclamation mark as logical NOT. */
  SqlTokenType SQL_OP_NOT2 = SqlTokenRegistry.getType("!");
  SqlTokenType SQL_HASHMARK = SqlTokenRegistry.getType("#");
  /** The double angles around a label, as in {@code <<outer>>}: the shift operators' tokens. */
  SqlTokenType SQL_LEFT_ANGLES = SqlTokenRegistry.getType("<<");
  SqlTokenType SQL_RIGHT_ANGLES = SqlTokenRegistry.getType(">>");
  /** Two dots: the range operator's token. */
  SqlTokenType SQL_DOUBLE_PERIOD = SqlTokenRegistry.getType("..");
  /** Multiplication: the asterisk's token, named as an operator. */
  SqlTokenType SQL_OP_MUL = SqlTokenRegistry.getType("*");
  /** The underscore before a character set's name, as in {@code _utf8'text'}. */
  SqlTokenType SQL_UNDERSCORE = SqlTokenRegistry.getType("_");
  SqlTokenType SQL_AT_SIGN = SqlTokenRegistry.getType("@");
  SqlTokenType SQL_DOLLAR = SqlTokenRegistry.getType("$");
  /** The percent sign of an attribute such as {@code t%rowtype}: the modulo operator's token. */
  SqlTokenType SQL_PERCENT_SIGN = SqlTokenRegistry.getType("%");
  /** Oracle's outer-join mark after a column, as in {@code a.id = b.id(+)}. */
  SqlTokenType ORA_OP_JOIN = SqlTokenRegistry.getType("(+)");
  /** Oracle's exponent operator, as in {@code 2 ** 10}. */
  SqlTokenType ORA_POWER = SqlTokenRegistry.getType("**");
  /** Three dots, as in a variadic parameter list. */
  SqlTokenType SQL_ELLIPSES = SqlTokenRegistry.getType("...");
  /** Two dots between bounds, as in {@code 1..10}. */
  SqlTokenType SQL_OP_RANGE = SqlTokenRegistry.getType("..");
  /** The {@code \.} that ends the rows of PostgreSQL's COPY ... FROM STDIN. */
  SqlTokenType PG_COPY_TERMINATOR = SqlTokenRegistry.getType("\\.");
  /** The backslash that starts a psql meta-command, as in {@code \connect db}. */
  SqlTokenType PG_PSQL_BACKSLASH = SqlTokenRegistry.getType("\\");
  /** A PostgreSQL operator of the user's, made of operator characters. */
  SqlTokenType PG_OP_CUSTOM = SqlTokenRegistry.getType("<operator>");
  /** PostgreSQL's absolute value, prefix {@code @}. */
  SqlTokenType PG_OP_ABS = SqlTokenRegistry.getType("@");
  /** PostgreSQL's bitwise exclusive or, {@code #}. */
  SqlTokenType PG_OP_BITWISE_XOR = SqlTokenRegistry.getType("#");
  /** PostgreSQL's cast, {@code value::type}: the double colon's token. */
  SqlTokenType PG_OP_TYPE_CAST = SqlTokenRegistry.getType("::");
  /** PostgreSQL's prefix factorial, {@code !!}. */
  SqlTokenType PG_OP_PRIME = SqlTokenRegistry.getType("!!");
  /** The compound assignments, as in {@code x += 1}. */
  SqlTokenType SQL_OP_PLUS_EQ = SqlTokenRegistry.getType("+=");
  SqlTokenType SQL_OP_MINUS_EQ = SqlTokenRegistry.getType("-=");
  SqlTokenType SQL_OP_MUL_EQ = SqlTokenRegistry.getType("*=");
  SqlTokenType SQL_OP_DIV_EQ = SqlTokenRegistry.getType("/=");
  SqlTokenType SQL_OP_MODULO_EQ = SqlTokenRegistry.getType("%=");
  SqlTokenType SQL_OP_BITWISE_AND_EQ = SqlTokenRegistry.getType("&=");
  SqlTokenType SQL_OP_BITWISE_OR_EQ = SqlTokenRegistry.getType("|=");
  /** The exclusive-or assignment: the {@code ^=} not-equal operator's token. */
  SqlTokenType SQL_OP_BITWISE_XOR_EQ = SqlTokenRegistry.getType("^=");

  /** What ends a statement in every dialect; dialects add their own delimiters to it. */
  TokenSet STATEMENT_SEPARATORS = TokenSet.create(SQL_SEMICOLON);
}
