/*
 * Builds the create-table script for Postgres and Greenplum tables. header() emits the create
 * keyword, an optional temporary or unlogged modifier, the kind name, the if-not-exists part and
 * the qualified name. produceFooter() then adds the inherits list and the tablespace. Inherited
 * columns are registered as already provided, so the generator does not write them out again.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateTable
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.base.generator.producers.ifNotExists
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseOwnerAwareProducer
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLocalTable
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseModelHelper
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTable
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTableColumn
import com.intellij.database.dialects.postgresgreenplumbase.model.ancestors
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgPersistence
import com.intellij.database.model.basic.BasicTableOrViewColumn
import com.intellij.database.script.generator.phrase

abstract class PgGPlumBaseCreateTable<T : PgGPlumBaseTable>(context: ScriptingContext, element: T) :
  CreateTable<T>(context, element), PgBaseOwnerAwareProducer {
  override val objectType: String get() = elementKindNameForCreate(element)!!

  abstract val helper: PgGPlumBaseModelHelper

  /**
   * Inherited columns are rejected by default because an ancestor table already defines them.
   * Subclasses can narrow or widen this rule.
   */
  protected open fun acceptColumn(column: PgGPlumBaseTableColumn): Boolean {
    return !column.isInherited
  }

  override fun registerColumn(generator: BaseCreateGenerator, column: BasicTableOrViewColumn, root: Operation): Operation? {
    // columns that are not accepted are registered as already provided
    return if (column is PgGPlumBaseTableColumn && !acceptColumn(column))
      // A rejected column still gets an operation, marked as provided. prepareElement may return
      // null, and in that case this method returns null too.
      generator.prepareElement(column, root)?.apply { isProvided = true }
    else super.registerColumn(generator, column, root)
  }

  override fun header(): String? {
    val name = fqName()
    val element = element
    // Local tables carry their own persistence. Other tables fall back to TEMPORARY when
    // isTemporary is set, and to PERSISTENT otherwise.
    val persistence = (if (element is PgGPlumBaseLocalTable) element.persistence else if (element.isTemporary) PgPersistence.TEMPORARY else PgPersistence.PERSISTENT)!!
    val objectType =
      when (persistence) {
        PgPersistence.TEMPORARY -> "temporary"
        PgPersistence.UNLOGGED -> "unlogged"
        // PERSISTENT maps to null, so no modifier word is intended for ordinary tables.
        PgPersistence.PERSISTENT -> null
      }
    // If elementKindNameForCreate gives null, the kind name falls back to "table".
    return phrase(makeCreateOrReplace(), objectType, elementKindNameForCreate(element) ?: "table", ifNotExists(element.kind, true), name)
  }

  override fun produceFooter() {
    sqlClause {
      val element = element
      // The inherits clause is written only when the table has ancestor ids, and it always comes
      // before the tablespace clause.
      if (element.ancestorIds.isNotEmpty()) {
        produceAncestors()
      }
      // Tables that are not local pass null, so they get no tablespace clause.
      produceTablespace(element as? PgGPlumBaseLocalTable)
    }
  }

  protected fun ScriptingContext.NewCodingAdapter.produceTablespace(localTable: PgGPlumBaseLocalTable?) {
    // A tablespace is written only for a local table whose tablespace is not the default one.
    val tableSpace = localTable?.getNonDefaultTablespaceRef()
    if (tableSpace != null) {
      +"tablespace" + this.name(tableSpace)
    }
  }

  fun ScriptingContext.NewCodingAdapter.produceAncestors() {
    +"inherits (" - {
      // Each ancestor is printed by its name as seen from the current scope.
      val items = element.ancestors
      items.joined {
        +currentScopeName(it)
      }
    } - ")"
    newLine()
  }

  override fun produceComment(exists: Boolean, comment: String?) {
    commentStatement(objectType, comment)
  }
}
