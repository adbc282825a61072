/*
 * Built-in type class carrying a name and a suffix, created only through the factory, which
 * interns each instance. withName and withSuffix make variants linked to the root class, so
 * canonical on any variant leads back to that root. Equality extends the base check with name and
 * suffix.
 */
package com.intellij.database.types

class DasBuiltinTypeClassWithSuffix private constructor(override val name: String, val suffix: String,
                                                        category: DasTypeCategory,
                                                        baseClass: DasBuiltinTypeClassWithSuffix?) :
  DasBuiltinTypeClassBase<DasBuiltinTypeClassWithSuffix>(category, baseClass) {
  /**
   * baseClass ?: this keeps a variant of a variant pointing at the original root, not at the
   * intermediate class.
   */
  override fun withName(newName: String): DasBuiltinTypeClassWithSuffix = of(newName, suffix, category, baseClass ?: this)
  fun withSuffix(newSuffix: String): DasBuiltinTypeClassWithSuffix = of(name, newSuffix, category, baseClass ?: this)

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DasBuiltinTypeClassWithSuffix) return false
    if (!super.equals(other)) return false

    if (name != other.name) return false
    if (suffix != other.suffix) return false

    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + name.hashCode()
    result = 31 * result + suffix.hashCode()
    return result
  }

  companion object {
    /**
     * Every instance, root or variant, passes through intern() before it is returned.
     */
    private fun of(name: String, suffix: String, category: DasTypeCategory, baseClass: DasBuiltinTypeClassWithSuffix?) =
      DasBuiltinTypeClassWithSuffix(name, suffix, category, baseClass).intern()

    fun of(name: String, suffix: String, category: DasTypeCategory) = of(name, suffix, category, null)
  }
}
