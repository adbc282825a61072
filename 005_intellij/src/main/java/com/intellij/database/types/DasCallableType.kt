package com.intellij.database.types

/**
 * A type whose value can be called, giving a value of its return type.
 */
interface DasCallableType : DasType {
  fun getReturnType(): DasType
}
