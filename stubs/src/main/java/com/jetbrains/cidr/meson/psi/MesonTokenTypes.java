// Stand-in for the Meson plug-in's token and node types (those its formatter names): the tokens of the Meson
// language and the nodes of its syntax tree.
package com.jetbrains.cidr.meson.psi;

import com.intellij.psi.tree.IElementType;
import com.jetbrains.cidr.meson.MesonLanguage;

public interface MesonTokenTypes {
  IElementType ASSIGN_OP = type("=");
  IElementType COMMA = type(",");
  IElementType LPAR = type("(");
  IElementType RPAR = type(")");
  IElementType LCUR = type("{");
  IElementType RCUR = type("}");
  IElementType LBRA = type("[");
  IElementType RBRA = type("]");
  IElementType DOUBLE_DOT = type(":");
  IElementType QUESTION_MARK = type("?");
  IElementType IF = type("if");
  IElementType ELIF = type("elif");
  IElementType FOREACH = type("foreach");
  IElementType PLUS_OP = type("+");
  IElementType MINUS_OP = type("-");
  IElementType ASTERISK_OP = type("*");
  IElementType SLASH_OP = type("/");
  IElementType MODULO_OP = type("%");
  IElementType EQ_OP = type("==");
  IElementType OR_OP = type("or");
  IElementType AND_OP = type("and");
  IElementType GREATER_OP = type(">");
  IElementType GREATER_OR_EQUAL_OP = type(">=");
  IElementType LESS_OP = type("<");
  IElementType LESS_OR_EQUAL_OP = type("<=");
  IElementType IN_OP = type("in");
  IElementType NOTIN_OP = type("not in");

  IElementType ARGUMENT_LIST = type("ARGUMENT_LIST");
  IElementType EXPRESSION_LIST = type("EXPRESSION_LIST");
  IElementType KEY_VALUE_LIST = type("KEY_VALUE_LIST");
  IElementType KEY_VALUE_ITEM = type("KEY_VALUE_ITEM");
  IElementType KEYWORD_ARGUMENT = type("KEYWORD_ARGUMENT");
  IElementType ITERATION_STATEMENT = type("ITERATION_STATEMENT");
  IElementType PARENTHESIS_EXPRESSION = type("PARENTHESIS_EXPRESSION");
  IElementType MESON_SUB_SCRIPT_EXPRESSION = type("SUB_SCRIPT_EXPRESSION");
  IElementType MESON_ADDITIVE_EXPRESSION = type("ADDITIVE_EXPRESSION");
  IElementType MESON_MULTIPLICATIVE_EXPRESSION = type("MULTIPLICATIVE_EXPRESSION");
  IElementType MESON_EQUALITY_EXPRESSION = type("EQUALITY_EXPRESSION");
  IElementType MESON_RELATIONAL_EXPRESSION = type("RELATIONAL_EXPRESSION");
  IElementType MESON_LOGICAL_OR_EXPRESSION = type("LOGICAL_OR_EXPRESSION");
  IElementType MESON_LOGICAL_AND_EXPRESSION = type("LOGICAL_AND_EXPRESSION");
  IElementType MESON_ELVIS_EXPRESSION = type("ELVIS_EXPRESSION");

  /** A token type by its text, or a node type by its name. */
  private static IElementType type(String name) { return new IElementType(name, MesonLanguage.getInstance()); }
}
