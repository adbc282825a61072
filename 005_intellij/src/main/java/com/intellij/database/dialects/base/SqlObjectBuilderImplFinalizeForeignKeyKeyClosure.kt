/*
 * Matches a key whose column names agree with refCols, as decided by
 * BasicMixinColumniation.areColNames.
 */
package com.intellij.database.dialects.base

import com.intellij.database.model.basic.BasicKey
import com.intellij.database.model.basic.BasicMixinColumniation

internal class SqlObjectBuilderImplFinalizeForeignKeyKeyClosure(private val refCols: List<String>) : (BasicKey) -> Boolean {

  override fun invoke(k: BasicKey): Boolean {
    return BasicMixinColumniation.areColNames(k, refCols)
  }
}
