package com.intellij.database.types

import com.intellij.database.model.DasUserDefinedType

/**
 * The class of a user-defined type: its definition in the model.
 */
interface DasDefinedTypeClass : DasTypeClass {
  val definition: DasUserDefinedType
}
