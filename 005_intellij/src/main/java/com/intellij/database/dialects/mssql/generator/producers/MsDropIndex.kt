/*
 * Writes SQL Server's drop index, which names the index and then its table.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropIndex
import com.intellij.database.dialects.mssql.model.MsLikeIndex
import com.intellij.database.model.basic.BasicMixinColumniation

/**
 * Drops an index of its table.
 */
class MsDropIndex(context: ScriptingContext, element: MsLikeIndex) : DropIndex<MsLikeIndex>(context, element) {
  override fun produceDrop() {
    // Example: drop index if exists ix on t. The table is read through the columniation mixin and
    // named in the current scope.
    newCoding { +"drop index" + ifExists() + nameScr() + "on" + name((element as BasicMixinColumniation).likeTable?.currentScopeName()) }
  }
}
