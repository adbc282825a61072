/*
 * Builds a standalone drop index statement that names the index's table after `on`.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropIndex
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseIndex
import com.intellij.database.model.basic.BasicMixinColumniation

/**
 * Drops an index, named on its table (index names are per table).
 */
class MysqlBaseDropIndex(context: ScriptingContext, element: MysqlBaseIndex) : DropIndex<MysqlBaseIndex>(context, element) {
  override fun produceDrop() {
    // The table is reached by casting to BasicMixinColumniation and reading likeTable, then
    // written through currentScopeName() and name(), because the index name alone does not pick
    // the table.
    newCoding { +"drop index" + nameScr() + "on" + name((element as BasicMixinColumniation).likeTable?.currentScopeName()) }
  }
}
