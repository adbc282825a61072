/*
 * Code section enclosed by the transaction prefix and suffix keyword sets, which always asks to be
 * expanded.
 */
package com.intellij.sql.formatter.model

internal class SqlSimpleWrappedCodeBlock : SqlWrappedCodeSectionBlock<SqlCodeFlowBlock>(
  TRANSACTION_PREFIXES,
  TRANSACTION_SUFFIXES
) {
  override fun userRequiresExpand(): Boolean = true
}
