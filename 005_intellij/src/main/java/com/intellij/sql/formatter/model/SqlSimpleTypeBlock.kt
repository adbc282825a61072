/*
 * Formats a simple SQL type, flattening SQL_TYPE_SUFFIX nodes and choosing the spacing between
 * adjacent children.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCommonTokens.SQL_COMMA
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_SUFFIX

class SqlSimpleTypeBlock : SqlTypeBlock() {
  override fun whetherToFlatten(node: ASTNode): Boolean = node.elementType == SQL_TYPE_SUFFIX

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    val type = block1.primaryElementType()
    val type2 = block2.primaryElementType()
    // Checks run in order: comma spacing follows the cortege settings, then no space is forced
    // just inside brackets, before an opening bracket, or before a parameter list. Any other pair
    // falls back to SqlTypeBlock's rules. So in "NUMERIC(10, 2)" there is no space before "(", and
    // the spaces around the comma come from the settings.
    return if (type === SQL_COMMA)
      context.makeSpace(context.sql.CORTEGE_SPACE_AFTER_COMMA)
    else if (type2 === SQL_COMMA)
      context.makeSpace(context.sql.CORTEGE_SPACE_BEFORE_COMMA)
    else if (LEFT_BRACE_TOKENS.contains(type) || RIGHT_BRACE_TOKENS.contains(type2))
      context.makeNoSpace(false)
    else if (LEFT_BRACE_TOKENS.contains(type2))
      context.makeNoSpace(false)
    else if (block2 is SqlTypeParameterListBlock)
      context.makeNoSpace(false)
    else
      super.decideSpacing(block1, block2)
  }
}
