package com.intellij.database.types

/**
 * The class of a type that the DBMS itself defines. A renamed class keeps its canonical one.
 */
interface DasBuiltinTypeClass<C : DasBuiltinTypeClass<C>> : DasTypeClass {
  val category: DasTypeCategory
  val canonical: DasBuiltinTypeClass<C>
  fun withName(newName: String): C
}
