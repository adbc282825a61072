/*
 * Builds a SQL_PARAMETER_LIST child as a SqlParametersBlock and leaves every other child to the
 * base node factory.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCompositeElementTypes

class SqlDropRoutineBlock : SqlNodeBlock() {
  override fun makeBlock(node: ASTNode): SqlBlock {
    return when(node.elementType) {
      SqlCompositeElementTypes.SQL_PARAMETER_LIST -> {
        SqlParametersBlock().withSetup(this, node)
      }
      else -> super.makeBlock(node)
    }
  }
}
