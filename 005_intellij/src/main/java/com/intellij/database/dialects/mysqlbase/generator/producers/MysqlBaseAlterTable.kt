/*
 * Generates ALTER TABLE statements for MySQL-family tables on top of the generic AlterTable
 * producer, comparing the current element with the target `to`. The init block records whether the
 * engine and collation flags apply, and computeAlterProperty decides the options flag from
 * optionsDiff. produceFlag routes each flagged id to a private producer, and each producer writes
 * its statement through newCoding. All four partitioning ids are handled together by one
 * drop-and-recreate path.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.base.generator.producers.AlterTable
import com.intellij.database.dialects.base.generator.producers.equalOrTargetIsNull
import com.intellij.database.dialects.mysqlbase.generator.renameTable
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable
import com.intellij.database.dialects.mysqlbase.model.effectiveCollationRefInfo
import com.intellij.database.dialects.mysqlbase.model.effectiveEngine
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.meta.BasicMetaProperty

class MysqlBaseAlterTable(context: ScriptingContext, elements: ElementAlteration<out MysqlBaseTable>) :
  AlterTable<MysqlBaseTable>(context, elements) {

  init {
    flags.add(MysqlBaseTable.ENGINE, !equalOrTargetIsNull(element.effectiveEngine, to.effectiveEngine))
    flags.add(MysqlBaseTable.COLLATION_REF, checkAlterReferenceImpl(
      element.effectiveCollationRefInfo,
      to.effectiveCollationRefInfo,
      emptyTargetNoop = true)
    )
  }

  override fun computeAlterProperty(prop: BasicMetaProperty<MysqlBaseTable, *>): Boolean? {
    // Options need altering only when the target has at least one name/value pair that the element
    // lacks.
    return if (prop.id == MysqlBaseTable.OPTIONS) !optionsDiff().isEmpty()
    else super.computeAlterProperty(prop)
  }

  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    when (id) {
      MysqlBaseTable.ENGINE -> produceAlterEngine()
      MysqlBaseTable.COLLATION_REF -> produceAlterCollation()
      MysqlBaseTable.OPTIONS -> produceAlterOptions()
      MysqlBaseTable.PARTITION_METHOD,
      MysqlBaseTable.PARTITION_EXPRESSION,
      MysqlBaseTable.SUBPARTITION_METHOD,
      MysqlBaseTable.SUBPARTITION_EXPRESSION -> {
        // All four partitioning ids are added to produced together, because one
        // produceAlterPartitioning call covers every one of them.
        produced.add(MysqlBaseTable.PARTITION_METHOD)
        produced.add(MysqlBaseTable.PARTITION_EXPRESSION)
        produced.add(MysqlBaseTable.SUBPARTITION_METHOD)
        produced.add(MysqlBaseTable.SUBPARTITION_EXPRESSION)
        produceAlterPartitioning()
      }
      else -> super.produceFlag(id, produced)
    }
  }

  private fun produceAlterPartitioning() {
    // Partitioning is rebuilt rather than edited: existing partitioning is removed, then the
    // target's is applied in a second statement, so changing only the expression emits both.
    if (element.partitionMethod != null) {
      produceDropPartitioning()
    }
    if (to.partitionMethod != null) {
      producePartitioning()
    }
  }

  private fun producePartitioning() {
    newCoding {
      alterTable()
      producePartitionMethods(to)
    }
  }

  private fun produceDropPartitioning() {
    newCoding {
      alterTable() + "remove partitioning"
    }
  }

  override fun produceRename() {
    renameTable()
  }

  private fun produceAlterCollation() {
    newCoding {
      alterTable() + makeTableCollationSpec(to.effectiveCollationRefInfo)
    }
  }

  private fun produceAlterOptions() {
    newCoding {
      alterTable()
      // Every differing option is appended as name=value to the same ALTER TABLE statement, in the
      // target's order.
      for ((n, v) in optionsDiff()) {
        this + n + "=" + v
      }
    }
  }

  // Target options whose name/value pair is not already present on the current element
  private fun optionsDiff(): LinkedHashMap<String, String> {
    // For example, target {a=1, b=2} and element {a=1, b=3}: remove(a, 1) drops a, remove(b, 3)
    // leaves b=2, so the result is {b=2}.
    val opts = to.options.associateTo(linkedMapOf()) { it.name to it.value }
    for (o in element.options) {
      opts.remove(o.name, o.value)
    }
    return opts
  }

  private fun produceAlterEngine() {
    newCoding {
      alterTable() + makeEngineSpec(to.effectiveEngine ?: "???")
    }
  }

  override fun produceAlterComment() {
    newCoding {
      // A null target comment is written as an empty string literal.
      alterTable() + "comment" + to.comment.orEmpty().sqlString
    }
  }
}
