package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropKey
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseKey

/**
 * Drops a key from its table: the primary key by that name, a unique key as the index it is.
 */
class MysqlBaseDropKey(context: ScriptingContext, element: MysqlBaseKey) : DropKey<MysqlBaseKey>(context, element) {
  override fun produceDrop() {
    newCoding { alterTable() + (if (element.isPrimary) "drop primary key" else "drop key") + (if (element.isPrimary) null else nameScr()) }
  }
}
