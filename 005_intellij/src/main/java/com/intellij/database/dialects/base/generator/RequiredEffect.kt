/*
 * Describes an effect required on an object path, with a match mode; toString puts a leading star
 * for PARENTS, a trailing star for CHILDREN, then a colon and the type abbreviation.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.util.ObjectPath

data class RequiredEffect(
  override val target: ObjectPath,
  override val type: EffectType,
  val match: EffectMatch = EffectMatch.EXACT
) : EffectCommon {

  override fun toString(): String {
    val b = StringBuilder()
    if (match == EffectMatch.PARENTS) {
      b.append('*')
    }
    b.append(target.displayName)
    if (match == EffectMatch.CHILDREN) {
      b.append('*')
    }
    b.append(':')
    b.append(type.abbr())
    return b.toString()
  }

  enum class EffectMatch {
    EXACT,
    CHILDREN,
    PARENTS;
  }
}
