/*
 * A node block whose only change is that userRequiresExpand always returns true.
 */
package com.intellij.sql.formatter.model

internal class SqlMergeUsingBlock : SqlNodeBlock() {
  override fun userRequiresExpand(): Boolean {
    return true
  }
}
