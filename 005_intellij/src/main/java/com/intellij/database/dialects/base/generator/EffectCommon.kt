package com.intellij.database.dialects.base.generator

import com.intellij.database.util.ObjectPath

/**
 * What an operation does to an object, or requires of it: the object's path and the kind of effect.
 */
interface EffectCommon {
  val target: ObjectPath
  val type: EffectType
}
