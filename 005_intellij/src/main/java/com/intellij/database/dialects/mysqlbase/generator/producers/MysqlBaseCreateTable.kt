/*
 * Builds CREATE TABLE for MySQL-family tables, extending the base producer with a table footer.
 * The footer is written in a fixed order: comment, engine and collation when they differ from the
 * defaults, the auto-increment value, partitioning, and then the raw table options. Auto-increment
 * and partition producers come from nestedOperations and are run inside this footer under a
 * changed locus. Because of this, auto-increment producers are kept out of the element list. On
 * MariaDB the CREATE OR REPLACE form depends on the server version.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.base.generator.producers.CreateTable
import com.intellij.database.dialects.base.generator.producers.createOrReplace
import com.intellij.database.dialects.mysqlbase.model.MysqlBasePartition
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable
import com.intellij.database.dialects.mysqlbase.model.defaultCollationRefInfo
import com.intellij.database.dialects.mysqlbase.model.defaultEngine
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.CREATE_OR_REPLACE
import com.intellij.database.util.Version
import com.intellij.database.dialects.base.generator.element

open class MysqlBaseCreateTable<T : MysqlBaseTable>(context: ScriptingContext, element: T) : CreateTable<T>(context, element) {

  override fun produceFooter() {
    sqlClause {
      element.comment?.also { +"comment" + it.sqlString }
      // An engine equal to defaultEngine becomes null, so only a non-default engine is passed on
      // to makeEngineSpec.
      val engine = element.engine?.takeIf { it != element.defaultEngine }
      makeEngineSpec(engine).also { +it }
      // A collation equivalent to the default is dropped in the same way before
      // makeTableCollationSpec.
      val collation = element.collationRefInfo?.takeIf { !it.isEquivalent(element.defaultCollationRefInfo) }
      makeTableCollationSpec(collation).also { +it }
      appendAutoInc()
      appendPartitioning()
      appendCreateOptions()
    }
  }

  /**
   * Auto-increment operations are excluded here because appendAutoInc emits them in the footer
   * instead.
   */
  override fun shouldProduceInElementList(op: Operation): Boolean {
    return op.producer !is MysqlAutoIncValProducer && super.shouldProduceInElementList(op)
  }

  override fun isConditional(id: BasicMetaId): Boolean = when (id) {
    MysqlBaseTable.COLLATION_REF -> true
    else -> super.isConditional(id)
  }

  private fun appendAutoInc() {
    // When there is no auto-increment operation, nothing is written.
    val autoInc = nestedOperations.find { it.producer is MysqlAutoIncValProducer } ?: return
    // The IN_STATEMENT locus makes the producer render as a clause of this statement.
    locus(ScriptLocus.IN_STATEMENT) {
      autoInc.producer.produce()
    }
  }

  private fun appendPartitioning() {
    // Tables without a partition method get no partitioning clause at all.
    if (element.partitionMethod == null) return
    val partitions = nestedOperations.filter { it.element() is MysqlBasePartition }

    sqlClause {
      val isDefault = producePartitionMethods(element)
      // The parenthesised partition list appears only when there are nested partitions and
      // producePartitionMethods returned false. Each partition is produced under IN_TABLE and
      // joined with commas.
      if (partitions.isNotEmpty() && !isDefault) {
        locus(ScriptLocus.IN_TABLE) {
          this + "("
          withNewLines(true) {
            indenting {
              +partitions.joined(",") { it.producer.produce() }
            }
            +")"
          }
        }
      }
    }
  }

  private fun appendCreateOptions() {
    sqlClause {
      for (option in element.options) {
        +option.name
        // An option with an empty value is written as its bare name. Otherwise the result has the
        // form name=value.
        if (option.value.isNotEmpty()) {
          this + "=" + option.value
        }
      }
    }
  }

  /**
   * Does nothing because the table comment is emitted in produceFooter.
   */
  override fun produceComment(exists: Boolean, comment: String?) = Unit

  override fun makeCreateOrReplace() = if (options[CREATE_OR_REPLACE] == true && isMaria(context)) {
    val currVersion = context.version
    // For example, version 10.0.7 falls back to plain "create". Version 10.0.8 or later uses
    // createOrReplace().
    if (currVersion >= Version.of(10, 0, 8)) createOrReplace() else "create"
  } else super.makeCreateOrReplace()
}
