/*
 * Names a builtin type class with a category and an optional base class. Instances come only from
 * interning factories. Equality adds the name to the superclass check.
 */
package com.intellij.database.types

class DasSimpleBuiltinTypeClass private constructor(override val name: String,
                                                    category: DasTypeCategory,
                                                    baseClass: DasSimpleBuiltinTypeClass?) : DasBuiltinTypeClassBase<DasSimpleBuiltinTypeClass>(category, baseClass) {
  /**
   * A rename keeps the category and points at the root class: the base is this class's base if
   * set, else this class itself, so repeated renames all share the first class as base.
   */
  override fun withName(newName: String) = of(newName, category, baseClass ?: this)

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DasSimpleBuiltinTypeClass) return false
    if (!super.equals(other)) return false

    if (name != other.name) return false

    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + name.hashCode()
    return result
  }

  companion object {
    /**
     * Private so that only withName can pass a base; the public factory always starts with no
     * base.
     */
    private fun of(name: String, category: DasTypeCategory, baseClass: DasSimpleBuiltinTypeClass?) =
      DasSimpleBuiltinTypeClass(name, category, baseClass).intern()

    fun of(name: String, category: DasTypeCategory = DasTypeCategory.UNKNOWN) = of(name, category, null)
  }
}
