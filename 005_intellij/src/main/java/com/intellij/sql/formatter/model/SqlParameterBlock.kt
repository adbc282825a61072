/*
 * Builds the children of one parameter: an identifier becomes an ALIAS1 alias block, a type or
 * table type becomes a simple type block, and anything else gets the default.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCompositeElementTypes

internal class SqlParameterBlock : SqlRangeBlock() {
  override fun makeBlock(node: ASTNode): SqlBlock = when {
    node.elementType == SqlCompositeElementTypes.SQL_IDENTIFIER -> SqlAliasBlock().withSetup(this, node).withRole(BlockRole.ALIAS1)
    SqlCompositeElementTypes.SQL_TYPE_ELEMENT.contains(node.elementType) || SqlCompositeElementTypes.SQL_TABLE_TYPE_ELEMENT.contains(node.elementType) -> SqlSimpleTypeBlock().withSetup(this, node)
    else -> super.makeBlock(node)
  }
}
