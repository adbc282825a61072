/*
 * Code-flow body of a fork section that requires expansion whenever collapsing is turned off.
 */
package com.intellij.sql.formatter.model

internal class SqlForkSectionCodeFlowBlock : SqlCodeFlowBlock() {
  override fun userRequiresExpand(): Boolean {
    return !context.sql.IMP_IF_THEN_COLLAPSE
  }
}
