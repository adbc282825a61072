/*
 * Builds two deferred actions on the adapter it receives and combines them with the adapter's plus
 * operator. The first appends the statement text before the range from the reviser, and the second
 * applies the qualified-name step from the revise source.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.openapi.util.TextRange

/**
 * Writes the statement text that precedes [range], followed by the qualified name of the revised element.
 */
class SourceAwareProducersSimpleReviseNameLambdaLambdaInlinedProduceClosure14x13x1(private val reviser: Reviser<*>,
                                                                                    private val range: TextRange,
                                                                                    private val reviseSource: Reviser<*>) : (ScriptingContext.NewCodingAdapter) -> Unit {
  override fun invoke(sqlClause: ScriptingContext.NewCodingAdapter) {
    with(sqlClause) {
      // Both actions share the same adapter, and they are combined in this order, so the preceding
      // text is placed before the name step.
      sqlClause + AppendPrecedingText(sqlClause, reviser, range) + RemoveFqNameText(sqlClause, reviseSource)
    }
  }
}
