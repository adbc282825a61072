package com.intellij.sql.dialects.base

import com.intellij.lang.Language
import com.intellij.openapi.util.Condition
import com.intellij.openapi.util.TextRange
import com.intellij.psi.SyntaxTraverser

/**
 * The nodes a range's statements are looked for in, the range adjusted to the statements: a node counts when its
 * range in the script (the part's offset added) meets the range, strictly for a selection walked to its leaves.
 */
internal class SqlEvaluationHelperBaseStatementsAdjustedClosure<V>(private val s: SyntaxTraverser<V>,
                                                                   private val helper: SqlEvaluationHelperBase,
                                                                   private val resultFilter: Condition<V>,
                                                                   private val leavesOnly: Boolean,
                                                                   private val language: Language,
                                                                   private val range: TextRange,
                                                                   private val offset: Int) : Condition<V> {
  override fun value(node: V): Boolean {
    val nodeRange = s.api.rangeOf(node).shiftRight(offset)
    return if (leavesOnly) nodeRange.intersectsStrict(range) else nodeRange.intersects(range)
  }
}
