package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropConstraint
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCheck
import com.intellij.database.Dbms

/**
 * Drops a check from its table: MariaDB names it a constraint, MySQL a check.
 */
class MysqlBaseDropCheck(context: ScriptingContext, element: MysqlBaseCheck) : DropConstraint<MysqlBaseCheck>(context, element) {
  override fun produceDrop() {
    newCoding { alterTable() + (if (context.helper.dbms == Dbms.MARIA) "drop constraint" else "drop check") + nameScr() }
  }
}
