package com.intellij.database.model

/**
 * The version of an introspector's or generator's output for each object kind; a kind that no subclass versions is at 0.
 */
open class PerObjectVersion {
  open operator fun get(kind: ObjectKind): Int = 0

  object DEFAULT : PerObjectVersion()
}
