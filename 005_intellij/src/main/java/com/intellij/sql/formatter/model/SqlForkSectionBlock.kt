/*
 * A fork section: nodes before the first statement become ordinary nested blocks, and everything
 * from that statement onward is grouped into one code-flow body block.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.sql.indexOf
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlStatement

open class SqlForkSectionBlock : SqlForkElementBlock() {
  override val forkBlock: SqlForkBlock?
    get() = (parent as? SqlForkElementBlock)?.forkBlock

  internal var isElse = false

  override fun produceNestedBlocks(nodes: List<ASTNode>) {
    // Set here so the enclosing fork's configureFormattingAttributes can choose the ELSE wrap
    // setting.
    isElse = blockNode.elementType === SqlCompositeElementTypes.SQL_ELSE_CLAUSE
    val n = nodes.size
    val p = nodes.indexOf(till = n) { it is SqlStatement }
    if (p > 0) super.produceNestedBlocks(nodes.subList(0, p))
    // p equal to n means no statement was found, so no body block is added.
    if (p < n) {
      val codeFlow = SqlForkSectionCodeFlowBlock()
      codeFlow.setup(this, nodes.subList(p, n))
      addNestedBlock(codeFlow.withRole(BlockRole.BODY))
    }
  }
}
