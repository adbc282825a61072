/*
 * Builds a create-table statement. register nests columns, keys, foreign keys, indices and the
 * other child families under the table's operation, and it skips auto-created elements. Elements
 * the helper rules out for the table body are either dropped or attached to the root operation,
 * depending on their kind. produceElementList then writes each nested operation that is not
 * provided into the clause, with columns first and the remaining items afterwards. produceHeader
 * writes the create phrase built by header.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.element
import com.intellij.database.dialects.base.generator.processOperations
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicKey
import com.intellij.database.model.basic.BasicTable
import com.intellij.database.model.basic.BasicTableColumn
import com.intellij.database.model.basic.BasicTableOrViewColumn
import com.intellij.database.script.generator.ScriptCategory
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.phrase

/**
 * Producer for creating tables.
 */
open class CreateTable<T : BasicTable>(context: ScriptingContext, element: T) : CreateLikeTable<T>(context, element) {
  /**
   * register uses this set to limit which other families are registered when the task category is
   * CREATE_DEFINITION.
   */
  private val tableElementsApplicableInExactTask: Set<ObjectKind> = setOf(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK)
  
  override fun register(generator: BaseCreateGenerator, root: Operation): Operation {
    val operation = super<CreateLikeTable>.register(generator, root)
    for (column in element.columns) {
      if (column.isAutoCreated) continue
      registerColumn(generator, column, operation)
    }
    for (key in element.keys) {
      if (key.isAutoCreated) continue
      if (!key.canCreateInTable()) continue
      // When the helper places the key outside the table, it goes to the root operation. Otherwise
      // it stays nested in the table's operation.
      val desiredRoot = if (shouldGenerateOutside(key)) root else operation
      val op = generator.prepareElement(key, desiredRoot)
      // A key prepared inside a column stays there unless that column is provided;
      // otherwise it is moved to the desired root.
      if (op != null && (op.parent?.element() !is BasicTableColumn || op.parent?.isProvided == true)) op.parent = desiredRoot
    }
    for (it in element.foreignKeys) {
      // A foreign key that cannot be generated inside the table is not prepared at all, unlike
      // keys and other families.
      if (!it.canCreateInTable()) continue
      generator.prepareElement(it, operation)
    }
    for (it in element.indices) {
      if (it.isAutoCreated) continue
      if (!it.canCreateInTable()) continue
      generator.prepareElement(it, operation)
    }
    for (family in element.families) {
      // Columns were already registered above. The check is by identity, so that list is skipped.
      if (family === element.columns) continue
      // An empty family has no kind to inspect and is skipped.
      val kind = family.firstOrNull()?.kind ?: continue
      if (skipKindRegistration(kind)) continue
      // When only creation definitions are requested, only table element kinds are registered.
      if (kind !in tableElementsApplicableInExactTask && task.category == ScriptCategory.CREATE_DEFINITION) continue

      for (it in family) {
        if (it.isAutoCreated) continue
        // Elements that cannot be written inside the table become standalone operations under the
        // root.
        if (!it.canCreateInTable()) generator.prepareElement(it, root) else generator.prepareElement(it, operation)
      }
    }

    return operation
  }

  protected open fun skipKindRegistration(kind: ObjectKind): Boolean = false

  protected fun shouldGenerateOutside(it: BasicKey) = context.helper.shouldGenerateOutsideTable(context, it)

  protected open fun registerColumn(generator: BaseCreateGenerator, column: BasicTableOrViewColumn, root: Operation): Operation? {
    return generator.prepareElement(column, root)
  }

  override fun produceElementList() { sqlClause {
    val tail = mutableSetOf<Operation>()
    processOperationsNoDeps {
      // Provided operations are skipped here. By default, partitions are kept out of the list as
      // well.
      if (it.isProvided) return@processOperationsNoDeps
      if (!shouldProduceInElementList(it)) return@processOperationsNoDeps

      val element = it.element()
      // Columns are produced immediately in traversal order. Everything else is deferred to the
      // tail, so all columns precede keys, indices and similar items in the clause.
      if (element?.kind == ObjectKind.COLUMN) produceChild(it) else tail.add(it)
    }

    // Deferred operations are produced only after the last column has been written.
    processOperations(context, tail) { produceChild(it) }
  } }

  override fun ScriptingContext.NewCodingAdapter.produceHeader() {
    +header()
  }

  /**
   * For a temporary element of kind TABLE, the parts are the create-or-replace keyword,
   * "temporary", "table", the if-not-exists clause and the qualified name. Other kinds, unless
   * overridden, also fall back to the word "table".
   */
  protected open fun header(): String? = phrase(makeCreateOrReplace(), if (element.isTemporary) "temporary" else null, elementKindNameForCreate(element) ?: "table", ifNotExists(element.kind, true), fqName())

  protected open fun shouldProduceInElementList(op: Operation): Boolean = op.element()?.kind != ObjectKind.PARTITION

  protected open fun makeCreateOrReplace(): String = createOrReplace(element.kind)

  protected open fun elementKindNameForCreate(element: T): String? = if (element.kind == ObjectKind.TABLE) "table" else null

  private fun BasicElement.canCreateInTable() = context.helper.canGenerateHere(context, ScriptLocus.IN_TABLE, this)

  /**
   * Returns true only if at least one nested operation is not provided. With no nested operations,
   * the result is false.
   */
  override fun shouldProduceChildren(): Boolean = nestedOperations.any { !it.isProvided }
}
