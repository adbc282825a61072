/*
 * Builds PostgreSQL routine creation text by extending the inherited attribute producers with
 * Postgres-only attributes. It also writes the body verbatim for routines flagged isWithSqlBody.
 */
package com.intellij.database.dialects.postgres.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.postgres.model.PgModelFun
import com.intellij.database.dialects.postgres.model.PgRoutine
import com.intellij.database.dialects.postgres.model.properties.PgRoutineConcurrencyKind
import com.intellij.database.dialects.postgresbase.generator.producers.AttrProducer
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseCreateRoutine
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseOwnerAwareProducer
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateRoutine
import com.intellij.database.model.properties.CompositeText

class PgCreateRoutine(
  context: ScriptingContext,
  element: PgRoutine
) : PgGPlumBaseCreateRoutine<PgRoutine>(context, element), PgBaseOwnerAwareProducer {

  /**
   * The three new producers are appended to the base ones, and sortedArray then orders the whole
   * array by each RoutineAttrOrder ordinal. So WINDOW, PARALLEL and ROWS appear at their enum
   * positions, not at the end.
   */
  override val routineAttributes: Array<AttrProducer<PgRoutine>> = (super.routineAttributes + arrayOf(
    AttrProducer<PgRoutine>(PgBaseCreateRoutine.RoutineAttrOrder.WINDOW.ordinal) { r ->
      if (r.isWindow) {
        +"window"
      }
    },
    AttrProducer<PgRoutine>(PgBaseCreateRoutine.RoutineAttrOrder.CONCURRENCY_KIND.ordinal) { r ->
      if (r.concurrencyKind != PgRoutineConcurrencyKind.UNSAFE)
        +"parallel" + r.concurrencyKind.modifier
    },
    AttrProducer<PgRoutine>(PgBaseCreateRoutine.RoutineAttrOrder.ROWS.ordinal) { r ->
      if (PgModelFun.isRowsDefined(r))
        +floatAttributeName(r.rows, "rows") + PgModelFun.rowsAsString(r)
    })).sortedArray()

  override fun produceRoutineBody(text: CharSequence?) {
    // Both the flag and non-null text are required. Otherwise, including when text is null, the
    // base body output is used.
    if (element.isWithSqlBody && text != null) {
      sqlClause {
        appendSimple(text, CompositeText.Kind.ORIGINAL_TEXT)
      }
    }
    else super.produceRoutineBody(text)
  }
}
