/*
 * Base producer holding its type and nested operations; the default sort key is empty and text
 * shows the type's debug name.
 */
package com.intellij.database.dialects.base.generator

abstract class Producer(val type: OperationType) {
  val nestedOperations: Set<Operation> = LinkedHashSet()
  abstract fun produce()
  /** Sort key used by [PreOrderComparator] */
  open val preliminaryOrder: String get() = ""

  override fun toString(): String = type.debugName

  open fun shortText(): String {
    return toString()
  }
}
