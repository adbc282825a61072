/*
 * A node block that uses wrap setting 3 and never requires expansion.
 */
package com.intellij.sql.formatter.model

class SqlPgLikeTableBlock : SqlNodeBlock() {
  override fun userWrapSetting(): Int = 3
  override fun userRequiresExpand(): Boolean = false
}
