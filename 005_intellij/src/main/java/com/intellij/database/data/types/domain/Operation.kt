package com.intellij.database.data.types.domain

/**
 * Base class for operations. It is open, so new operations can be declared anywhere.
 */
open class Operation(private val name: String) {
  /**
   * Only the name given at construction is shown, so two operations with equal names print the
   * same.
   */
  override fun toString(): String {
    return "Operation($name)"
  }
}
