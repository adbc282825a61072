/*
 * Writes drop aggregate with the if-exists clause from pgIfExists, the full name, the argument
 * list built by the same helper method the create producer uses, and the restrict or cascade
 * ending.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.postgresbase.generator.PgBaseScriptGeneratorHelper
import com.intellij.database.dialects.postgresbase.generator.pgIfExists
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseAggregate

/**
 * Drops an aggregate, named with its arguments (aggregates overload).
 */
class PgGPlumBaseDropAggregate(context: ScriptingContext, element: PgGPlumBaseAggregate) : DropProducerBase<PgGPlumBaseAggregate>(context, element) {
  override fun produceDrop() {
    // The arguments pick one overload among aggregates sharing a name, so they are rendered here
    // the same way as on create.
    val arguments = with(context.helper as PgBaseScriptGeneratorHelper) { this@PgGPlumBaseDropAggregate.aggregateArgumentsDefinition(element) }
    newCoding { +"drop aggregate" + pgIfExists() + fqName() - "(" - arguments - ")" + restrictCascade() }
  }
}
