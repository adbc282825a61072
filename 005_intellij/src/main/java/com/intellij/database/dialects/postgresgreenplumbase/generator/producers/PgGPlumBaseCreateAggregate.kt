/*
 * Builds one create aggregate statement. The argument list comes from the PostgreSQL helper, and
 * the options list holds the state function, state type, final function, initial condition and
 * sort operator that the aggregate has.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.postgresbase.generator.PgBaseScriptGeneratorHelper
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseAggregate

/**
 * Creates an aggregate: its arguments, then its state function and type, final function, initial state and sort operator.
 */
class PgGPlumBaseCreateAggregate(context: ScriptingContext, element: PgGPlumBaseAggregate) : CreateProducerBase<PgGPlumBaseAggregate>(context, element) {
  override fun produceCreate() {
    // The cast assumes the context's helper is a PgBaseScriptGeneratorHelper; any other helper
    // throws ClassCastException.
    val arguments = with(context.helper as PgBaseScriptGeneratorHelper) { this@PgGPlumBaseCreateAggregate.aggregateArgumentsDefinition(element) }
    // listOfNotNull drops each option the aggregate lacks, except sfunc, which is always written;
    // with a transition f and nothing else the options read just "sfunc = f".
    val parts = listOfNotNull(
      "sfunc = " + (element.transition?.currentScopeName() ?: "???"),
      element.transitionStoredType?.let { "stype = " + script(it) },
      element.final?.let { "finalfunc = " + it.currentScopeName() },
      element.initialValue?.let { "initcond = " + it.sqlString },
      element.sortOperator?.let { "sortop = " + it.currentScopeName() })
    newCoding {
      +"create aggregate" + fqName() - "(" - arguments - ")" + "(" - parts.joinToString(", ") - ")"
    }
  }
}
