/*
 * Binds the base script generator to PostgreSQL by handing it a helper built for the same DBMS
 * value.
 */
package com.intellij.database.dialects.postgres.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.AbstractScriptGenerator
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper

/** PostgreSQL's script generator. */
class PgScriptGenerator(dbms: Dbms) : AbstractScriptGenerator(dbms) {
  /**
   * The helper is created once, at construction, with the generator's own dbms.
   */
  override val generatorHelper: ScriptGeneratorHelper = PgScriptGeneratorHelper(dbms)
}
