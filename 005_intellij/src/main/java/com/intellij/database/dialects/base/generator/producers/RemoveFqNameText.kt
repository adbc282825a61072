/*
 * Applies the adapter's minus operator, first with the qualified name from the revise source
 * producer's data, then with an empty string.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext

class RemoveFqNameText(private val sqlClause: ScriptingContext.NewCodingAdapter,
                       private val reviseSource: Reviser<*>) : () -> Unit {
  override fun invoke() {
    with(sqlClause) {
      // Runs inside with(sqlClause) so that the operator overloads defined on the adapter are in
      // scope.
      sqlClause - reviseSource.producer.data.fqName() - ""
    }
  }
}
