/*
 * Holds an index column as a name plus an optional modifier. It is written as "modifier(name)", or
 * as the bare name, and read parses that form back; equality covers both fields.
 */
package com.intellij.database.model.properties

import com.intellij.database.util.DbUtil

class IndexColumn(name: String, modifier: String?) {
  val name: String = DbUtil.intern(name)
  val modifier: String? = DbUtil.intern2(modifier)

  fun export(): String = toString()

  override fun toString(): String = if (modifier == null) name else "$modifier($name)"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is IndexColumn) return false

    if (name != other.name) return false
    if (modifier != other.modifier) return false

    return true
  }

  override fun hashCode(): Int {
    var result = name.hashCode()
    result = 31 * result + (modifier?.hashCode() ?: 0)
    return result
  }

  companion object {
    @JvmStatic
    fun read(text: String): IndexColumn {
      // Text splits only when it has a '(' and ends with ')'. The modifier ends at the first '('
      // and the last char is dropped, so "lower(a(b))" gives modifier "lower" and name "a(b)",
      // while "a(b" stays a bare name.
      val par = text.indexOf("(")
      val closePar = text.lastIndexOf(")")

      val modifier: String?
      val name: String
      if (par == -1 || closePar != text.length - 1) {
        modifier = null
        name = text
      }
      else {
        modifier = text.substring(0, par)
        name = text.substring(par + 1, text.length - 1)
      }
      return IndexColumn(name, modifier)
    }
  }
}
