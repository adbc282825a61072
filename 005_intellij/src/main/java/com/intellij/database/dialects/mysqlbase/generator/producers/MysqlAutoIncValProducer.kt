/*
 * Emits the setting that gives a table's auto_increment counter the column's autoIncrement value.
 * register puts the operation under root, requires the column's parents and predecessors to exist
 * and declares the column modified. produce picks the form from the scripting locus.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.ElementProducerBase
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.provides
import com.intellij.database.dialects.base.generator.requires
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.dialects.base.generator.invoke
import com.intellij.database.dialects.base.generator.matches
import com.intellij.database.dialects.base.generator.parents

class MysqlAutoIncValProducer(context: ScriptingContext, element: MysqlBaseTableColumn) :
  ElementProducerBase<MysqlBaseTableColumn>(context, autoIncVal, element) {

  /**
   * Returns the new operation so the caller can keep hold of it.
   */
  fun register(root: Operation): Operation {
    val operation = Operation(this)
    operation.parent = root
    operation.requires(EffectType.Existent.parents(element))
    // runs after the predecessors of the column exist
    operation.requires(EffectType.Existent.matches(element.predecessors))
    operation.provides(EffectType.Modified.invoke(element))
    return operation
  }

  override fun produce() {
    when (context.locus) {
      // Inside a statement only the clause is written, joining the surrounding statement.
      ScriptLocus.IN_STATEMENT -> sqlClause {
        +"auto_increment = ${element.autoIncrement}"
      }
      else -> newCoding {
        alterTable(element.table) + "auto_increment = ${element.autoIncrement}"
      }
    }
  }
}
