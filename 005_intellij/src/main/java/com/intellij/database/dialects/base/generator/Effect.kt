/*
 * Records one effect on an object path and prints as displayName:abbr, so RenamedTo prints RT.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.util.ObjectPath

data class Effect(override val target: ObjectPath, override val type: EffectType): EffectCommon {
  override fun toString(): String = "${target.displayName}:${type.abbr()}"
}
