/*
 * Builds SQL Server scripts with the shared generator, plugging in a SQL Server helper.
 */
package com.intellij.database.dialects.mssql.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.AbstractScriptGenerator
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper

/** SQL Server's script generator. */
class MsScriptGenerator(dbms: Dbms) : AbstractScriptGenerator(dbms) {
  /**
   * The helper is made with the same DBMS the generator was given.
   */
  override val generatorHelper: ScriptGeneratorHelper = MsScriptGeneratorHelper(dbms)
}
