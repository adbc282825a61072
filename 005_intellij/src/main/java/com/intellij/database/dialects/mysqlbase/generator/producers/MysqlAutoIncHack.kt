/*
 * Decides whether a MySQL column's auto_increment is applied by a separate alter producer rather
 * than left to the table's own script. The constructor builds that producer for an alteration of
 * the column to itself and wraps it in an operation that waits for the table's children. It also
 * keeps the generator's prepared map from elements to operations. activate reads the scripting
 * locus and the keys and indices on the column, and sets autoIncFlag on the producer; isActive
 * reads that flag back.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.requires
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicColumniation
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.util.asSafely
import com.intellij.database.dialects.base.generator.children

class MysqlAutoIncHack(element: MysqlBaseTableColumn, generator : BaseCreateGenerator, root: Operation) {
  /**
   * Alter producer for the column; its autoIncFlag is the only state that activate changes.
   */
  private val autoIncProducer : AlterProducerBase<*>
  /**
   * Looked up by isCreatedInside to find which operation an index or key was placed under; an
   * element with no entry counts as not created inside.
   */
  private val ops: MutableMap<BasicElement, Operation>
  private val context: ScriptingContext

  init {
    context = generator.context
    // The context must be assigned first, because createAutoIncProducer reads the helper from it.
    autoIncProducer = createAutoIncProducer(element, root)
    @Suppress("UNCHECKED_CAST")
    ops = generator.prepared as MutableMap<BasicElement, Operation>
  }

  private fun createAutoIncProducer(element: MysqlBaseTableColumn, root: Operation): AlterProducerBase<*> {
    val producer = context.helper.createAlterProducer(context, ElementAlteration(element, element)) as AlterProducerBase<*>
    val op = Operation(producer)
    val table = element.table
    // runs after the children of the table exist
    op.requires(EffectType.Existent.children(table))
    // The operation is parented by outsideTableOp rather than by root directly.
    op.parent = outsideTableOp(root, table)
    return producer
  }

  /**
   * Only the first branch falls through to the index check below; the statement and outside
   * branches return after possibly flagging, and any other locus leaves the flag unset.
   */
  fun activate(element: MysqlBaseTableColumn) {
    when {
      // inside the table or the column itself is newly created
      context.locus == ScriptLocus.IN_TABLE ||
      context.byTarget[element].let { it != null && it.sourceElement == null } -> {
      }
      // Here the flag is set only when the table's primary key starts with this column and that
      // key is itself newly created.
      context.locus == ScriptLocus.IN_STATEMENT || context.locus == ScriptLocus.OUTSIDE -> {
        val tgtTable = element.table!!
         // explicit PK specification in create statement
        val pk = tgtTable.primaryKey?.takeIf { it.isForColumn(element) }
        // For example, a new primary key (id) on column id sets the flag, while an existing key or
        // a key (x, id) does not.
        if (pk != null && context.byTarget[pk].let { it != null && it.sourceElement == null }) {
          autoIncProducer.flags.add(autoIncFlag, true)
        }
        return
      }
      else -> return
    }

    // Reached only when the locus is IN_TABLE or the column has no source element.
    val table = element.table ?: return
    // no key on the column is created along with it, so auto_increment is set by the separate alter
    val hasIndexNear = table.indices.any { it.isCreatedInside(element) } || table.keys.any { it.isCreatedInside(element) }
    // For example, if an index on id is placed under the id column or its table, no flag is set;
    // if the only index is on another column, the flag is set; if the table has no indices or
    // keys, it is never set.
    if (!hasIndexNear && (table.indices.isNotEmpty() || table.keys.isNotEmpty())) {
      autoIncProducer.flags.add(autoIncFlag, true)
    }
  }

  /**
   * True when the key starts with this column and its operation's parent producer targets the
   * column or the column's table.
   */
  private fun BasicColumniation.isCreatedInside(element: MysqlBaseTableColumn) : Boolean {
    return isForColumn(element) && run {
      val parentObj = ops[this]?.parent?.producer?.asSafely<ElementProducer<*>>()?.element
      parentObj == element || parentObj == element.table
    }
  }

  private fun BasicColumniation.isForColumn(element: MysqlBaseTableColumn) : Boolean {
    // Compares only the first column name, so (id, x) matches id but (x, id) does not.
    return colNames.firstOrNull() == element.name
  }

  fun isActive(): Boolean = autoIncProducer.flags[autoIncFlag]

}
