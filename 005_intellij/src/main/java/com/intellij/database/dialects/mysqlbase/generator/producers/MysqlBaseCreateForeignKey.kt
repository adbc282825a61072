package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateForeignKey
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseForeignKey

/**
 * Creates a foreign key; MySQL needs the referenced columns even when they are the primary key.
 */
class MysqlBaseCreateForeignKey(context: ScriptingContext, element: MysqlBaseForeignKey) : CreateForeignKey<MysqlBaseForeignKey>(context, element) {
  override fun allowReferenceOnPrimaryKeyWithoutColumns() = false
}
