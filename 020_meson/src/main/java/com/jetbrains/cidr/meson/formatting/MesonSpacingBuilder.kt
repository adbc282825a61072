/*
 * Builds one fixed set of Meson spacing rules from the given code style settings and answers the
 * formatter's spacing queries by handing them to it. The rules only ever ask for no space or
 * exactly one space, keyed on token types and, for most rules, on the type of the parent node. The
 * companion sets group the operators and expressions and the list nodes that several rules share.
 */
package com.jetbrains.cidr.meson.formatting

import com.intellij.formatting.Block
import com.intellij.formatting.Spacing
import com.intellij.formatting.SpacingBuilder
import com.intellij.psi.TokenType
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.tree.TokenSet
import com.jetbrains.cidr.meson.MesonLanguage
import com.jetbrains.cidr.meson.psi.MesonTokenTypes

class MesonSpacingBuilder(settings: CodeStyleSettings) {
  /**
   * Rules are checked in the order they are added and the first match wins, so the empty-pair
   * rules for "()", "{}" and "[]" take effect before the later rules on the same brackets; for
   * example, "f()" gets no space between its brackets.
   */
  private val builder: SpacingBuilder = SpacingBuilder(
    settings,
    MesonLanguage.getInstance()
  )
    .around(TokenType.WHITE_SPACE).none()
    .around(MesonTokenTypes.ASSIGN_OP).spaces(1)
    .aroundInside(
      BINARY_OP, BINARY_EXPR
    ).spaces(1)
    .afterInside(
      MesonTokenTypes.COMMA, ARG_LIST
    ).spaces(1)
    .beforeInside(
      MesonTokenTypes.COMMA, ARG_LIST
    ).none()
    .between(
      MesonTokenTypes.LPAR,
      MesonTokenTypes.RPAR
    )
    .none()
    .between(
      MesonTokenTypes.LCUR,
      MesonTokenTypes.RCUR
    ).none()
    .between(
      MesonTokenTypes.LBRA,
      MesonTokenTypes.RBRA
    )
    .none()
    .afterInside(
      MesonTokenTypes.LPAR,
      MesonTokenTypes.PARENTHESIS_EXPRESSION
    ).none()
    .beforeInside(
      MesonTokenTypes.RPAR,
      MesonTokenTypes.PARENTHESIS_EXPRESSION
    )
    .none()
    .afterInside(
      MesonTokenTypes.LPAR,
      MesonTokenTypes.ARGUMENT_LIST
    ).none()
    .beforeInside(
      MesonTokenTypes.RPAR,
      MesonTokenTypes.ARGUMENT_LIST
    ).none()
    .afterInside(
      MesonTokenTypes.LBRA,
      MesonTokenTypes.EXPRESSION_LIST
    ).none()
    .beforeInside(
      MesonTokenTypes.RBRA,
      MesonTokenTypes.EXPRESSION_LIST
    )
    .none()
    .afterInside(
      MesonTokenTypes.LBRA,
      MesonTokenTypes.MESON_SUB_SCRIPT_EXPRESSION
    ).none()
    .beforeInside(
      MesonTokenTypes.RBRA,
      MesonTokenTypes.MESON_SUB_SCRIPT_EXPRESSION
    )
    .none()
    .afterInside(
      MesonTokenTypes.LCUR,
      MesonTokenTypes.KEY_VALUE_LIST
    ).spaces(1)
    .beforeInside(
      MesonTokenTypes.RCUR,
      MesonTokenTypes.KEY_VALUE_LIST
    ).spaces(1)
    .after(MesonTokenTypes.IF)
    .spaces(1)
    .after(MesonTokenTypes.ELIF)
    .spaces(1)
    .after(MesonTokenTypes.FOREACH)
    .spaces(1)
    .aroundInside(
      MesonTokenTypes.DOUBLE_DOT,
      MesonTokenTypes.KEY_VALUE_ITEM
    )
    .spaces(1)
    .aroundInside(
      MesonTokenTypes.DOUBLE_DOT,
      MesonTokenTypes.KEYWORD_ARGUMENT
    )
    .spaces(1)
    .aroundInside(
      MesonTokenTypes.DOUBLE_DOT,
      MesonTokenTypes.ITERATION_STATEMENT
    )
    .spaces(1)

  /**
   * Returns null when no rule matches, which leaves that gap to the formatter's default handling.
   */
  fun getSpacing(parent: Block?, child1: Block?, child2: Block?): Spacing? {
    return builder.getSpacing(parent, child1, child2)
  }

  companion object {
    /**
     * Comma rules apply only inside these nodes, so "f(a ,b)" becomes "f(a, b)".
     */
    val ARG_LIST = TokenSet.create(
      MesonTokenTypes.ARGUMENT_LIST,
      MesonTokenTypes.KEY_VALUE_LIST,
      MesonTokenTypes.EXPRESSION_LIST
    )
    /**
     * DOUBLE_DOT and QUESTION_MARK get a space on each side only when their parent is in
     * BINARY_EXPR; in other parents, DOUBLE_DOT falls to the later keyed rules.
     */
    val BINARY_OP = TokenSet.create(
      MesonTokenTypes.PLUS_OP,
      MesonTokenTypes.MINUS_OP,
      MesonTokenTypes.EQ_OP,
      MesonTokenTypes.OR_OP,
      MesonTokenTypes.AND_OP,
      MesonTokenTypes.GREATER_OP,
      MesonTokenTypes.GREATER_OR_EQUAL_OP,
      MesonTokenTypes.LESS_OP,
      MesonTokenTypes.LESS_OR_EQUAL_OP,
      MesonTokenTypes.NOTIN_OP,
      MesonTokenTypes.IN_OP,
      MesonTokenTypes.DOUBLE_DOT,
      MesonTokenTypes.QUESTION_MARK,
      MesonTokenTypes.ASTERISK_OP,
      MesonTokenTypes.SLASH_OP,
      MesonTokenTypes.MODULO_OP
    )
    /**
     * Parent nodes in which a BINARY_OP token gets one space on each side.
     */
    val BINARY_EXPR = TokenSet.create(
      MesonTokenTypes.MESON_ADDITIVE_EXPRESSION,
      MesonTokenTypes.MESON_EQUALITY_EXPRESSION,
      MesonTokenTypes.MESON_LOGICAL_OR_EXPRESSION,
      MesonTokenTypes.MESON_LOGICAL_AND_EXPRESSION,
      MesonTokenTypes.MESON_RELATIONAL_EXPRESSION,
      MesonTokenTypes.MESON_MULTIPLICATIVE_EXPRESSION,
      MesonTokenTypes.MESON_ELVIS_EXPRESSION
    )
  }
}
