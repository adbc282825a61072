package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseUser

/**
 * Drops a user or a role, as the account's kind says.
 */
class MysqlBaseDropUser(context: ScriptingContext, element: MysqlBaseUser) : DropProducerBase<MysqlBaseUser>(context, element) {
  override fun produceDrop() {
    newCoding { +"drop" + element.type() + ifExists() + at(name(), element.host) }
  }
}
