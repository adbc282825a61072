/*
 * Formats a parameter list. Flow patterns sort children into a left paren prefix, parameter
 * elements, comma delimiters and a right paren suffix, wrapping each parameter in a
 * SqlParameterBlock. Opening, content, closing, wrap, comma and inner-space behaviour all come
 * from the ROUTINE_ARG settings. When type alignment is on, the TYPE blocks of all parameters
 * share one alignment.
 */
package com.intellij.sql.formatter.model

import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlTokens

internal class SqlParametersBlock : SqlParenthesizedListBlock() {
  companion object {
    /**
     * Parameters match either as whole SQL_PARAMETER_DEFINITION nodes or through UntilPattern, and
     * both produce ELEMENT blocks; the later group has no parenthesis patterns and matches only
     * definitions and commas.
     */
    private val patterns: MutableList<FlowPattern> = mutableListOf(
      SingletonPattern(0, 1, matchType(SqlTokens.SQL_LEFT_PAREN), BlockRole.PREFIX) { SqlSymbol() },
      SingletonExpandPattern(1, 2, matchType(SqlCompositeElementTypes.SQL_PARAMETER_DEFINITION), BlockRole.ELEMENT) { SqlParameterBlock() },
      UntilPattern(1, 2, matchType(SqlTokens.SQL_COMMA, SqlTokens.SQL_RIGHT_PAREN), true, BlockRole.ELEMENT) { SqlParameterBlock() },
      SingletonPattern(1, 1, matchType(SqlTokens.SQL_COMMA), BlockRole.DELIMITER) { SqlComma() },
      SingletonPattern(2, 1, matchType(SqlTokens.SQL_COMMA), BlockRole.DELIMITER) { SqlComma() },
      SingletonPattern(null, 0, matchType(SqlTokens.SQL_RIGHT_PAREN), BlockRole.SUFFIX) { SqlSymbol() },

      SingletonExpandPattern(0, 4, matchType(SqlCompositeElementTypes.SQL_PARAMETER_DEFINITION), BlockRole.ELEMENT) { SqlParameterBlock() },
      UntilPattern(0, 4, matchType(SqlTokens.SQL_COMMA), true, BlockRole.ELEMENT) { SqlParameterBlock() },
      SingletonPattern(4, 0, matchType(SqlTokens.SQL_COMMA), BlockRole.DELIMITER) { SqlComma() },

      SingletonPattern(0, 0, matchType(SqlTokens.SQL_COMMA), BlockRole.DELIMITER) { SqlComma() }
    )
  }

  override fun flowPatterns(): List<FlowPattern> = patterns

  override fun configureFormattingAttributes() {
    super.configureFormattingAttributes()

    // A single alignment object is shared by all parameters, so in (a int, long_name text) the
    // types int and text start in the same column.
    if (context.sql.ROUTINE_ARG_ALIGN_TYPES) {
      val align = makeLeftAlignmentBS()

      nestedBlocks
        .filter(BlockRole.ELEMENT)
        .flatten {
          // Each element is grown before its nestedBlocks are read, so its TYPE children can be
          // found here.
          it.grow()
          it.nestedBlocks
        }
        .filter(BlockRole.TYPE)
        .forEach {
          it.myAlign = align
        }
    }
  }

  override fun userOpeningSetting(): Int = context.sql.ROUTINE_ARG_OPENING
  override fun userContentSetting(): Int = context.sql.ROUTINE_ARG_CONTENT
  override fun userClosingSetting(): Int = context.sql.ROUTINE_ARG_CLOSING
  override fun userWrapSetting(): Int = context.sql.ROUTINE_ARG_WRAP
  override fun userDelimiterSetting(): Int = context.sql.ROUTINE_ARG_COMMA
  override fun userSpaceWithinParentheses(): Boolean = context.sql.ROUTINE_ARG_SPACE_WITHIN_PARENTHESES
}
