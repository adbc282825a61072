/*
 * Builds scripts for the generic dialect by giving the shared AbstractScriptGenerator a
 * GenericScriptGeneratorHelper made for the same Dbms.
 */
package com.intellij.database.dialects.generic.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.AbstractScriptGenerator
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper

/** Generic script generator impl. */
class GenericScriptGenerator(dbms: Dbms) : AbstractScriptGenerator(dbms) {
  override val generatorHelper: ScriptGeneratorHelper = GenericScriptGeneratorHelper(dbms)
}
