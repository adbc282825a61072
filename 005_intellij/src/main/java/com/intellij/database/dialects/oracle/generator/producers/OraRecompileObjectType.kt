/*
 * Recompiles an object type with ALTER TYPE ... COMPILE, naming it by fqName().
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.RecompileProducer
import com.intellij.database.dialects.oracle.model.OraObjectType

/**
 * Recompiles a type with ALTER ... COMPILE.
 */
class OraRecompileObjectType(context: ScriptingContext, element: OraObjectType) : RecompileProducer<OraObjectType>(context, element) {
  override fun produceRecompile() {
    // Plain COMPILE here; the type body producer appends COMPILE BODY to the same ALTER TYPE head.
    newCoding { +"alter type" + fqName() + "compile" }
  }
}
