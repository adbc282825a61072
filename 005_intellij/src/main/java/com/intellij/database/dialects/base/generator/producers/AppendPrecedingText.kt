/*
 * Appends the statement text between the reviser's previous offset and the start of the range to
 * the given adapter, for a caller to run later as a no-argument action.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.openapi.util.TextRange

class AppendPrecedingText(private val sqlClause: ScriptingContext.NewCodingAdapter,
                          private val reviser: Reviser<*>,
                          private val range: TextRange) : () -> Unit {
  override fun invoke() {
    // Requires reviser.prev to be no greater than range.startOffset, since subSequence throws
    // otherwise; for example, prev 10 and startOffset 25 append 15 characters.
    sqlClause.appendSimple(reviser.stmt.text.subSequence(reviser.prev, range.startOffset))
  }
}
