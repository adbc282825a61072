/*
 * Gives every nested CHECK keyword block one shared always-wrap, so each CHECK is wrapped.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.WrapType
import com.intellij.sql.psi.SqlCommonKeywords

class SqlCreateExoticObjectBlock : SqlNodeBlock() {
  override fun configureFormattingAttributes() {
    val w1 = makeWrap(WrapType.ALWAYS, false)
    nestedBlocks.forEach { if (it.primaryElementType() == SqlCommonKeywords.SQL_CHECK) it.myWrap = w1 }
  }
}
