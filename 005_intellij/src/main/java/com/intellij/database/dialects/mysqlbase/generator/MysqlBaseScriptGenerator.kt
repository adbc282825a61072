/*
 * Ties the shared script generator to MySQL and MariaDB through a helper built for the same DBMS.
 */
package com.intellij.database.dialects.mysqlbase.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.AbstractScriptGenerator
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper

/** The script generator of MySQL and MariaDB. */
class MysqlBaseScriptGenerator(dbms: Dbms) : AbstractScriptGenerator(dbms) {
  /**
   * Made per instance, so each DBMS gets its own helper.
   */
  override val generatorHelper: ScriptGeneratorHelper = MysqlBaseScriptGeneratorHelper(dbms)
}
