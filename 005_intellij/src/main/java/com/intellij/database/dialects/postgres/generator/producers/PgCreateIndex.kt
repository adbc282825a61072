/*
 * Creates Postgres indexes through the shared index producer, appending a nulls not distinct
 * clause after the inherited properties when the index model has that flag set.
 */
package com.intellij.database.dialects.postgres.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.postgres.model.PgIndex
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseOwnerAwareProducer
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateIndex

class PgCreateIndex(context: ScriptingContext, element: PgIndex) : PgGPlumBaseCreateIndex<PgIndex>(context, element),
                                                                   PgBaseOwnerAwareProducer {
  override val objectType: String = "index"

  override fun appendProperties() {
    super.appendProperties()

    // Without the flag nothing is added, so the inherited property output is left unchanged.
    if (element.isNullsNotDistinct) {
      sqlClause {
        +"nulls not distinct"
      }
    }
  }
}
