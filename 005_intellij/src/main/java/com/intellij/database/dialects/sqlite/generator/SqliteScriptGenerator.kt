/*
 * Plugs SqliteScriptGeneratorHelper into the shared script generator, passing the given dbms
 * through to AbstractScriptGenerator unchanged.
 */
package com.intellij.database.dialects.sqlite.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.AbstractScriptGenerator
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper

/** SQLite's script generator. */
class SqliteScriptGenerator(dbms: Dbms) : AbstractScriptGenerator(dbms) {
  override val generatorHelper: ScriptGeneratorHelper = SqliteScriptGeneratorHelper
}
