/*
 * Outcome of comparing one property. addToFlags records CHANGED as true and EQUAL as false in the
 * alter data's flags, while IGNORE adds nothing.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.model.meta.BasicMetaId

enum class FlagValue {
  CHANGED,
  EQUAL,
  IGNORE;

  fun addToFlags(
    data: AlterData<*>,
    id: BasicMetaId,
  ) {
    if (this != IGNORE) data.flags.add(id, this == CHANGED)
  }

  companion object {
    fun ofChange(changed: Boolean): FlagValue = if (changed) CHANGED else EQUAL
  }
}
