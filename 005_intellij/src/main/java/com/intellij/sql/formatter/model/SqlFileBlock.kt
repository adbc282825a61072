/*
 * Acts as the root formatting block of an SQL script, deciding how top-level statements,
 * delimiters and raw input are separated. determineRole classifies each top-level node, and
 * decideSpacing turns pairs of roles into spacing. For delimiters and between statements it uses
 * the two shared helpers at the bottom of the file, which read the SCRIPT_STMT_SEMICOLON_WRAP and
 * SCRIPT_STMT_FOLLOWS_BLANK_LINE settings. The root block itself is never indented or aligned and
 * does not wrap. Enter-key indentation is handed down to the last statement's flow block when that
 * statement is still open.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Alignment
import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.psi.codeStyle.lineIndent.LineIndentProvider
import com.intellij.sql.psi.IsExternal
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlTokenType
import com.intellij.sql.psi.SqlTokens

class SqlFileBlock : SqlNodeBlock() {
  init {
    myWrap = Wrap.createWrap(WrapType.NONE, false)
  }

  /**
   * Explicit delimiter and raw-input types are matched first. Comment types then go to the base
   * class before the IsExternal and Synthetic type checks are reached.
   */
  override fun determineRole(node: ASTNode): BlockRole =
    when (val elementType = node.elementType) {
      SqlCommonTokens.SQL_SEMICOLON,
      SqlTokens.ORAP_SLASH_DELIMITER_TOKEN,
      SqlCommonTokens.PG_COPY_TERMINATOR -> BlockRole.DELIMITER
      SqlCommonTokens.SQL_OP_DIV,
      SqlCommonKeywords.SQL_GO -> BlockRole.DELIMITER
      SqlCompositeElementTypes.SQL_INJECTABLE_RAW_INPUT, SqlTokens.SQL_RAW_INPUT -> BlockRole.AMENDMENT
      in COMMENT_TYPES -> super.determineRole(node)
      is IsExternal -> determinePostgresSpecialRole(node)
      is SqlTokenType.Synthetic -> BlockRole.UNKNOWN
      else -> BlockRole.ELEMENT
    }

  /**
   * For example, a short external node such as "\set x 1" becomes a PREFIX. Text of 80 or more
   * characters, or text not starting with a backslash, becomes an AMENDMENT.
   */
  private fun determinePostgresSpecialRole(node: ASTNode): BlockRole =
    if (node.textLength < 80 && node.text.startsWith('\\')) BlockRole.PREFIX else BlockRole.AMENDMENT

  override fun userBreakFirstElement(): Boolean = true

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    val r1 = block1.role
    val r2 = block2.role
    // The delimiter check comes first, so a statement followed by its semicolon gets delimiter
    // spacing even when the statement is a prefix or amendment.
    if (r2 == BlockRole.DELIMITER) return makeSpacingBeforeDelimiter(block2)
    if (r1 == BlockRole.PREFIX || r1 == BlockRole.AMENDMENT || r2 == BlockRole.AMENDMENT) {
      return context.makeAutoSpacing(true)
    }
    // Statements are separated by the blank-line setting both after a delimiter and before any
    // element. Any other pair needs at least one line feed and keeps up to three blank lines.
    return when {
      r1 == BlockRole.DELIMITER -> makeSpacingBetweenStatements(context)
      r2 == BlockRole.ELEMENT -> makeSpacingBetweenStatements(context)
      r1 == BlockRole.UNKNOWN || r2 == BlockRole.UNKNOWN -> context.makeAutoSpacing(true)
      else -> Spacing.createSpacing(0, 0, 1, true, 3)
    }
  }

  private fun makeSpacingBeforeDelimiter(block2: SqlBlock): Spacing? = makeSpacingBeforeStatementDelimiter(context, block2)

  override fun defaultChildIndent(block: SqlBlock): Indent = NONE_INDENT

  /**
   * With no preceding block, or right after a delimiter, a new line at the top level gets no
   * indent. After a flow block that is an error block or already has its tail formed, the line
   * takes that block's current indent. Otherwise the request goes to that block's last nested
   * block, so an unfinished statement controls its own continuation indent.
   */
  override fun getNewLineIndent(blocks: AdjacentBlocks): String? {
    val block1 = blocks.block1 ?: return ""
    return when {
      block1.role == BlockRole.DELIMITER -> ""
      block1 is SqlFlowBlock -> when {
        block1 is SqlErrorFlowBlock -> context.currIndentOf(block1, true)
        block1.tailFormed() -> context.currIndentOf(block1, true)
        else -> block1.getNewLineIndent(AdjacentBlocks(block1.lastNestedSqlBlock, null))
      }
      else -> LineIndentProvider.DO_NOT_ADJUST
    }
  }

  override fun getWrap(): Wrap? {
    return myWrap
  }

  override fun getIndent(): Indent {
    return NONE_INDENT
  }

  override fun getAlignment(): Alignment? {
    return null
  }
}

private const val KEEP_BLANK_LINES = 3

internal fun makeSpacingBeforeStatementDelimiter(context: SqlFormattingContext, delimiterBlock: SqlBlock): Spacing {
  // A delimiter block without a primary element type falls back to automatic spacing.
  val type = delimiterBlock.primaryElementType() ?: return context.makeAutoSpacing(true)
  return when {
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
 * Setting 1 requires two line feeds, which leaves one blank line between statements. Setting 2
 * requires exactly one line break and keeps no blank lines. Any other value requires one line feed
 * and keeps up to KEEP_BLANK_LINES blank lines.
 */
internal fun makeSpacingBetweenStatements(context: SqlFormattingContext): Spacing = when (context.sql.SCRIPT_STMT_FOLLOWS_BLANK_LINE) {
  1 -> Spacing.createSpacing(0, 0, 2, true, KEEP_BLANK_LINES)
  2 -> Spacing.createSpacing(0, 0, 1, false, 0)
  else -> Spacing.createSpacing(0, 0, 1, true, KEEP_BLANK_LINES)
}
