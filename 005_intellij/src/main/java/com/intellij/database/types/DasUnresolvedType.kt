package com.intellij.database.types

/**
 * Every unresolved type shares TYPE_CLASS; the text only appears in description.
 */
internal class DasUnresolvedType private constructor(val text: String) : DasType {
  override val typeClass: DasSimpleTypeClass get() = TYPE_CLASS
  override val description: String get() = "<unresolved: $text>"

  companion object {
    val TYPE_CLASS: DasSimpleTypeClass = DasSimpleTypeClass("<unresolved>")

    fun of(text: String): DasUnresolvedType = intern(DasUnresolvedType(text))
  }
}
