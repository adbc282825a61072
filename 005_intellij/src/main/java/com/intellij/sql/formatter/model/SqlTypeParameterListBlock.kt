/*
 * Lays out a type's parameter list with angle brackets and comma separators. There is no space
 * after the opening bracket, before the closing bracket or before a comma. After a comma it uses
 * safe spacing, so parameters a and b come out as <a, b>.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCommonTokens.SQL_COMMA
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_GT
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_LT

class SqlTypeParameterListBlock : SqlParenthesizedListBlock() {
  override fun determineRole(node: ASTNode): BlockRole {
    // Any child that the superclass leaves as NOTHING is treated as a list ELEMENT.
    return super.determineRole(node).let { if (it == BlockRole.NOTHING) BlockRole.ELEMENT else it }
  }

  override fun userOpeningSetting() = 0
  override fun userContentSetting() = 0
  override fun userClosingSetting() = 0
  override fun userWrapSetting() = 3
  override fun userDelimiterSetting() = 0
  override fun userSpaceWithinParentheses() = false

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    val t1 = block1.primaryElementType()
    val t2 = block2.primaryElementType()

    // The bracket checks run before the comma checks, so a comma next to a bracket still gets no
    // space.
    if (t1 == SQL_OP_LT || t2 == SQL_OP_GT) {
      return context.makeNoSpace(false)
    }

    if (t2 == SQL_COMMA) {
      return context.makeNoSpace(false)
    } else if (t1 == SQL_COMMA) {
      return context.makeSafeSpacing(false)
    }

    return super.decideSpacing(block1, block2)
  }
}
