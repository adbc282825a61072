package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.ElementProducerBase
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScenarioOperations
import com.intellij.database.dialects.base.generator.ScenarioOperations.provides
import com.intellij.database.dialects.base.generator.ScenarioOperations.requires
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn
import com.intellij.database.script.generator.ScriptLocus

class MysqlAutoIncValProducer(context: ScriptingContext, element: MysqlBaseTableColumn) :
  ElementProducerBase<MysqlBaseTableColumn>(context, autoIncVal, element) {

  fun register(root: Operation): Operation {
    val operation = Operation(this)
    operation.setParent(root)
    // Both the column's parents and its predecessors must exist before the value is set, and the
    // operation marks the column as modified.
    operation.requires(ScenarioOperations.parents(EffectType.Existent, element))
    // runs after the predecessors of the column exist
    operation.requires(ScenarioOperations.matches(EffectType.Existent, element.predecessors))
    operation.provides(ScenarioOperations.invoke(EffectType.Modified, element))
    return operation
  }

  override fun produce() {
    when (context.locus) {
      // Inside a statement the value becomes a clause of it; anywhere else it is emitted as its
      // own alter table statement.
      ScriptLocus.IN_STATEMENT -> sqlClause {
        +"auto_increment = ${element.autoIncrement}"
      }
      else -> newCoding {
        alterTable(element.table) + "auto_increment = ${element.autoIncrement}"
      }
    }
  }
}
