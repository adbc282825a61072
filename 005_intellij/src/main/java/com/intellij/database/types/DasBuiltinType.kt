package com.intellij.database.types

/**
 * A type that the DBMS itself defines.
 */
interface DasBuiltinType<C : DasBuiltinTypeClass<C>> : DasType {
  override fun getTypeClass(): C
  fun withTypeClass(newTypeClass: C): DasBuiltinType<C>
}
