/*
 * Base producer bound to one model element, which may be null. Its produce step runs the optional
 * delegate lambda with this producer as receiver. Ordering and text come from the element through
 * the context helper. Top-level helpers return an SQL file's first CREATE statement and the
 * project's SQL PSI facade.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.dialects.base.generator.producers.ElementData
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.ElementCreation
import com.intellij.database.model.ElementDelta
import com.intellij.database.model.ElementRemotion
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.util.BasicPaths
import com.intellij.sql.psi.SqlCreateStatement
import com.intellij.sql.psi.SqlFile
import com.intellij.sql.psi.SqlPsiFacade

abstract class ElementProducer<T : BasicElement?>(
  context: ScriptingContext, type: OperationType,
  val element: T, val delegate: (ElementProducer<T>.() -> Unit)? = null
) : BaseProducer(context, type) {
  /**
   * Reuses this same producer under a narrower element type; the assert compares e with element
   * only when JVM assertions are enabled.
   */
  @Suppress("UNCHECKED_CAST", "NOTHING_TO_INLINE")
  inline fun <U : BasicElement> cast(e: U): ElementProducer<U> {
    assert(e == element)
    return this as ElementProducer<U>
  }

  /**
   * With no delegate, produce writes nothing.
   */
  override fun produce() {
    delegate?.invoke(this@ElementProducer)
  }

  /**
   * A null element sorts with an empty order string.
   */
  override val preliminaryOrder: String get() = element?.let { context.helper.getObjectPreliminaryOrder(it) } ?: ""

  override fun shortText(): String = "${type.debugName} ${element?.kind?.code()}"

  override fun toString(): String = "${shortText()} ${BasicPaths.of(element).displayName}"

  /**
   * Drops and creations ask a newly created producer whether it can run alone for task.version,
   * and alterations ask the alter producer whether it can produce.
   */
  fun ElementDelta<*>.isSupported(): Boolean = when (this) {
    is ElementRemotion -> context.helper.createDropProducer(context, sourceElement).canDropAlone().get(task.version)
    is ElementCreation -> context.helper.createProducer(context, targetElement).canCreateAlone().get(task.version)
    is ElementAlteration -> context.helper.createAlterProducer(context, this).canProduce()
  }
}

/**
 * Returns null when the file holds no CREATE statement.
 */
fun getCreateStmt(file: SqlFile): SqlCreateStatement? = file.ddl.firstOrNull { it is SqlCreateStatement } as? SqlCreateStatement

fun ElementData<*>.sqlPsiFacade(): SqlPsiFacade = SqlPsiFacade.getInstance(context.project)
