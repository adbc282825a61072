/*
 * Recompiles a package with ALTER PACKAGE ... COMPILE by its fully qualified name.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.RecompileProducer
import com.intellij.database.dialects.oracle.model.OraPackage

/**
 * Recompiles a package with ALTER ... COMPILE.
 */
class OraRecompilePackage(context: ScriptingContext, element: OraPackage) : RecompileProducer<OraPackage>(context, element) {
  override fun produceRecompile() {
    // Plain COMPILE here, against COMPILE BODY in the package body producer, which shares this
    // ALTER PACKAGE head.
    newCoding { +"alter package" + fqName() + "compile" }
  }
}
