package com.intellij.database.util.common

/** Small helpers over any value. */
object AnyFun {
  /** The value as an instance of the class, or null when it is none. */
  @JvmStatic
  fun <C> castTo(obj: Any?, clazz: Class<C>): C? = if (clazz.isInstance(obj)) clazz.cast(obj) else null
}
