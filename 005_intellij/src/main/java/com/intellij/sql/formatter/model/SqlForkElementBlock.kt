/*
 * Shared base for a fork and its sections: it assigns roles to child nodes, ties expansion to the
 * collapse setting, and gives each nested section, statement or END keyword the fork's shared wrap
 * plus a settings-driven indent. overrideShape pushes one shape down recursively through nested
 * fork elements.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlStatement

sealed class SqlForkElementBlock : SqlNodeBlock() {
  abstract val forkBlock: SqlForkBlock?

  override fun determineRole(node: ASTNode): BlockRole = when {
    // Expressions become the body, statements plain elements, and anything else falls back to the
    // base rule.
    node is SqlExpression -> BlockRole.BODY
    node is SqlStatement -> BlockRole.ELEMENT
    else -> super.determineRole(node)
  }

  override fun userRequiresExpand(): Boolean {
    return !context.sql.IMP_IF_THEN_COLLAPSE
  }

  override fun configureFormattingAttributes() {
    val s = context.sql
    // Null when no fork ancestor exists, so every wrap assigned below is then null too.
    innerWrap = forkBlock?.forkWrap
    for (block in nestedBlocks) {
      when {
        // Checked first, and always given the wrap, unlike other sections whose wrap depends on
        // the THEN or ELSE setting.
        block is SqlElsifSectionBlock -> {
          val toIndent = s.IMP_IF_THEN_INDENT_THEN_ELSE
          block.myWrap = innerWrap
          block.myIndent = if (toIndent) NORMAL_INDENT else NONE_INDENT
        }
        block is SqlForkSectionBlock -> {
          val toWrap = if (block.isElse) s.IMP_IF_THEN_WRAP_ELSE else s.IMP_IF_THEN_WRAP_THEN
          val toIndent = s.IMP_IF_THEN_INDENT_THEN_ELSE
          // takeIf yields null when the matching wrap setting is off.
          block.myWrap = innerWrap.takeIf { toWrap }
          block.myIndent = if (toIndent) NORMAL_INDENT else NONE_INDENT
        }
        block is SqlCodeFlowBlock || block is SqlStatementBlock -> {
          block.myWrap = innerWrap.takeIf { s.IMP_IF_THEN_WRAP_INNER }
          block.myIndent = NORMAL_INDENT
        }
        block is SqlKeyword && block.elementType === SqlCommonKeywords.SQL_END -> {
          block.myWrap = innerWrap
          block.myIndent = if (s.IMP_IF_THEN_INDENT_END) NORMAL_INDENT else NONE_INDENT
        }
      }
    }
  }

  /**
   * Recursion only walks fork element children; other nested blocks keep their own shape.
   */
  internal fun overrideShape(shape: BlockShape) {
    for (block in nestedBlocks) {
      if (block is SqlForkElementBlock) {
        block.shape = shape
        block.overrideShape(shape)
      }
    }
  }
}
