package com.intellij.database.model.serialization

/**
 * One property of a serialized model element.
 */
data class MutableNameAndValue(var name: String, var value: String) {
  override fun toString(): String = "$name: $value"
}
