package com.intellij.database.introspection

import com.intellij.database.util.Casing

/**
 * Name from the point of view of the DDL script as a whole.
 */
data class ScriptedName(val name: String, val quoted: Boolean) : Comparable<ScriptedName> {
  /**
   * Identity comparison: only the shared Unspecified instance counts as unspecified, so an equal
   * copy built without of() does not.
   */
  fun isSpecified(): Boolean { return this !== Unspecified }
  fun isCurrent(): Boolean { return this === Current }
  fun toCatalogName(casing: Casing): String { return casing.choose(!quoted).apply(name) }
  fun orDefault(defaultName: ScriptedName): ScriptedName { return if (isSpecified()) this else defaultName }

  override fun compareTo(other: ScriptedName): Int {
    var z: Int
    z = name.compareTo(other.name)
    // With equal names, unquoted sorts before quoted: "a" < "a!".
    if (z == 0) z = (if (quoted) 1 else 0) - (if (other.quoted) 1 else 0)
    return z
  }

  /**
   * Not to use as a value in a DDL script.
   */
  override fun toString(): String {
    // A trailing "!" marks a quoted name, so a and quoted a print differently.
    return if (quoted) name + "!" else name
  }

  companion object {
    @JvmStatic
    val Unspecified = ScriptedName("", false)
    @JvmStatic
    val Current = ScriptedName("@", false)

    /**
     * @see ScriptedName.Current
     */
    @JvmStatic
    fun of(name: String, quoted: Boolean): ScriptedName {
      return when {
        // Empty text always maps to the shared Unspecified instance, and an unquoted "@" to
        // Current, which keeps the identity checks working.
        name == "" -> Unspecified
        name == "@" && !quoted -> Current
        else -> ScriptedName(name, quoted)
      }
    }
  }
}
