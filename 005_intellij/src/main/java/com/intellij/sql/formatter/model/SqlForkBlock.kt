/*
 * Root block of a fork: it returns itself as the fork block, pushes a settled shape down to nested
 * fork elements and builds the wrap they share.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapType

class SqlForkBlock : SqlForkElementBlock() {
  override val forkBlock: SqlForkBlock
    get() = this

  internal var forkWrap: Wrap? = null

  override fun tuneNestedNodesAfterAnalysis() {
    super.tuneNestedNodesAfterAnalysis()
    if (shape >= BlockShape.DECIDE_LATER) {
      overrideShape(shape)
    }
  }

  override fun configureFormattingAttributes() {
    // Wrapping is forced when collapsing is off or the shape is already multi-row; otherwise it
    // chops down only if too long.
    val force = !context.sql.IMP_IF_THEN_COLLAPSE || shape == BlockShape.DECIDED_TO_MULTI_ROWS
    forkWrap = makeWrap(if (force) WrapType.ALWAYS else WrapType.CHOP_DOWN_IF_LONG)
    // Must run after forkWrap is set, because the base class reads it as innerWrap.
    super.configureFormattingAttributes()
  }
}
