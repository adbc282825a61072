/*
 * Generates the DDL for one MySQL-style table partition: a standalone ALTER TABLE ... ADD
 * PARTITION statement, or a bare partition clause when emitted inside a table definition.
 * register() attaches the partition's subpartitions to this partition's operation, and
 * definition() later reads them back from nestedOperations and renders them in parentheses.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.mysqlbase.model.MysqlBasePartition
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSubpartition
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.util.containers.JBIterable
import com.intellij.util.text.nullize
import com.intellij.database.dialects.base.generator.element

class MysqlBaseCreatePartition(context: ScriptingContext, element: MysqlBasePartition): CreateProducerBase<MysqlBasePartition>(context, element) {

  override fun register(generator: BaseCreateGenerator, root: Operation): Operation {
    val operation = super.register(generator, root)
    for (sp in element.subpartitions) {
      // Preparing each subpartition under this operation is what puts it into nestedOperations for
      // definition().
      generator.prepareElement(sp, operation, true)
    }
    return operation
  }

  override fun produceCreate() {
    // Outside a table body the clause needs its own ALTER TABLE wrapper; inside one, only the
    // clause is written.
    if (context.locus != ScriptLocus.IN_TABLE) {
      newCoding {
        alterTable(element.table)
        this + "add partition ("
        withNewLines(true) {
          indenting {
            definition()
          }
          +")"
        }
      }
    }
    else {
      definition()
    }
  }

  /**
   * No separate comment statement is produced; definition() writes the comment inline.
   */
  override fun produceComment(exists: Boolean, comment: String?) { }

  private fun definition() {
    sqlClause {
      // Keeps only the subpartition operations queued by register().
      val subs = JBIterable.from(nestedOperations).filter { it.element() is MysqlBaseSubpartition }
      +"partition" + nameScr() + partitionCondition(element.table?.partitionMethod, element.value)
      // nullize turns an empty comment into null, so no empty comment clause is written.
      element.comment?.nullize()?.let {
        +"comment" + it.sqlString
      }
      // subpartitions are listed unless every partition has only default-state subpartitions
      if (subs.isNotEmpty && element.table?.partitions?.all { p -> p.subpartitions.all { it.isDefaultState() } } != true) {
        locus(ScriptLocus.IN_STATEMENT) {
          this + "("
          withNewLines(true) {
            indenting {
              +subs.joined(",") { it.producer.produce() }
            }
            +")"
          }
        }
      }
    }
  }
}
