/*
 * Base for user-defined alias types, whose description names the definition rather than the inner
 * type.
 */
package com.intellij.database.types

import com.intellij.database.model.DasUserDefinedType

abstract class DasAliasDefinedType(definition: DasUserDefinedType) : DasDefinedTypeBase(definition) {
  abstract val innerType: DasType

  override fun getDescription(): String = "ALIAS ${typeClass.definition.name}"
}
