/*
 * Takes the fork block from a SqlForkElementBlock parent, otherwise null.
 */
package com.intellij.sql.formatter.model

class SqlElsifSectionBlock : SqlForkSectionBlock() {
  override val forkBlock: SqlForkBlock?
    get() = (parent as? SqlForkElementBlock)?.forkBlock
}
