package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlTokens

private const val KEEP_BLANK_LINES = 3

internal fun makeSpacingBeforeStatementDelimiter(context: SqlFormattingContext, delimiterBlock: SqlBlock): Spacing {
  // A delimiter block with no element type gets plain automatic spacing, line breaks allowed.
  val type = delimiterBlock.primaryElementType() ?: return context.makeAutoSpacing(true)
  return when {
    // A slash delimiter and GO always go on their own line, whatever the semicolon setting says.
    type == SqlTokens.ORAP_SLASH_DELIMITER_TOKEN || type == SqlCommonKeywords.SQL_GO
      -> context.makeBreak()
    type == SqlCommonTokens.SQL_SEMICOLON
      -> when (context.sql.SCRIPT_STMT_SEMICOLON_WRAP) {
      1 -> context.makeBreak()
      2 -> context.makeNoSpace(false)
      else -> context.makeNoSpace(true)
    }
    else -> context.makeAutoSpacing(true)
  }
}

/**
 * Setting 1 asks for one blank line between statements, 2 puts exactly one break and drops blank
 * lines, and any other value asks for one break, keeping up to three blank lines.
 */
internal fun makeSpacingBetweenStatements(context: SqlFormattingContext): Spacing = when (context.sql.SCRIPT_STMT_FOLLOWS_BLANK_LINE) {
  1 -> Spacing.createSpacing(0, 0, 2, true, KEEP_BLANK_LINES)
  2 -> Spacing.createSpacing(0, 0, 1, false, 0)
  else -> Spacing.createSpacing(0, 0, 1, true, KEEP_BLANK_LINES)
}
