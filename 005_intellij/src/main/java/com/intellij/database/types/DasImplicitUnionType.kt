/*
 * A union of types written as a list, which all share one type class named "<union>". Description
 * and specification join those of the arguments with ", ". `transform` applies the function to
 * each argument and wraps the results in a new union, without interning it.
 */
package com.intellij.database.types

import java.util.function.Function

class DasImplicitUnionType(arguments: List<DasType>) : DasBaseGenericType(arguments) {
  override fun getTypeClass(): DasSimpleTypeClass = TYPE_CLASS

  override fun getDescription(): String {
    return arguments.joinToString { it.description }
  }

  override fun getSpecification(): String {
    return arguments.joinToString { it.specification }
  }

  override fun transform(transformer: Function<DasType, DasType>): DasType {
    return DasImplicitUnionType(arguments.map { transformer.apply(it) })
  }

  companion object {
    val TYPE_CLASS: DasSimpleTypeClass = DasSimpleTypeClass("<union>")
  }
}
