/*
 * Generates Oracle scripts for the given DBMS by plugging the Oracle helper into the base
 * generator.
 */
package com.intellij.database.dialects.oracle.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.AbstractScriptGenerator
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper

/** Oracle's script generator. */
class OraScriptGenerator(dbms: Dbms) : AbstractScriptGenerator(dbms) {
  /**
   * One shared helper object serves every generator instance.
   */
  override val generatorHelper: ScriptGeneratorHelper = OraScriptGeneratorHelper
}
