/*
 * Emits the body of a source-aware element. When source content is available, it is written as is,
 * or as its alter form under the MS_ALTER_INSTEAD_OF_CREATE option. Otherwise the caller's lambda
 * scripts the element from its compact definition between two content marks.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.compactDefinition
import com.intellij.database.dialects.base.generator.producers.extractContent
import com.intellij.database.dialects.base.generator.producers.getAlterSrc
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.script.generator.MS_ALTER_INSTEAD_OF_CREATE

inline fun ElementProducer<*>.msSourceOr(e: BasicSourceAware?, crossinline els: ScriptingContext.NewCodingAdapter.(CompositeText?) -> Unit) {
  sqlClause {
    val content = extractContent(e)
    if (content != null) {
      appendSimple(
        if (options[MS_ALTER_INSTEAD_OF_CREATE])
          getAlterSrc(e!!, false) ?: run {
            // Without alter source the error is reported and nothing is written for this clause.
            error("missing source code")
            return@sqlClause
          }
        else
          content
      )
      return@sqlClause
    }
    // The marks bracket the text generated by the lambda.
    builder.appendContentMark()
    els(compactDefinition(e))
    builder.appendContentMark()
  }
}
