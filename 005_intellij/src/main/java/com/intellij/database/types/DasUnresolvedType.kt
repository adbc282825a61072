/*
 * Stands for a type whose text could not be resolved. Every instance shares one type class and
 * keeps the raw text for its description.
 */
package com.intellij.database.types

internal class DasUnresolvedType private constructor(val text: String) : DasType {
  override fun getTypeClass(): DasSimpleTypeClass = TYPE_CLASS
  override fun getDescription(): String = "<unresolved: $text>"

  companion object {
    val TYPE_CLASS: DasSimpleTypeClass = DasSimpleTypeClass("<unresolved>")

    fun of(text: String): DasUnresolvedType = DasUnresolvedType(text).intern()
  }
}
