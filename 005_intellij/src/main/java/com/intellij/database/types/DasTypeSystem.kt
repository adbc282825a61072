package com.intellij.database.types

import com.intellij.database.model.DataType

/**
 * The data types of one DBMS: its common types, its default type of each category, and how it names and normalizes
 * types.
 */
interface DasTypeSystem {
  val intType: DasType
  val realType: DasType
  val booleanType: DasType
  val timeType: DasType
  val dateType: DasType
  val dateTimeType: DasType
  val timestampType: DasType
  val intervalType: DasType
  val stringType: DasType
  val bytesType: DasType

  /** The array type whose elements may be of any type. */
  val anyArrayType: DasArrayType

  /** The type the DBMS takes for a value of [category] when nothing else is said. */
  fun getDefaultType(category: DasTypeCategory): DasType

  /** The name of the default type of [cat], if the DBMS has one. */
  fun getDefaultTypeName(cat: DasTypeCategory): String?

  /** [name] spelt as the DBMS spells type names. */
  fun getNormalizedTypeName(name: String): String

  /** [type] with its name normalized and a default size dropped, so that spellings of one type compare equal. */
  fun normalizeType(type: DataType): DataType

  /** The specification of a table type with columns [args]. */
  fun getTableTypeSpecification(args: String): String

  fun getArrayType(componentType: DasType): DasArrayType

  /** An array whose elements are of one of [variants]. */
  fun createUnionArrayType(variants: List<DasType>): DasArrayType
}
