/*
 * Recompiles an object type body through ALTER TYPE on the body element's fully qualified name.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.RecompileProducer
import com.intellij.database.dialects.oracle.model.OraObjectTypeBody

/**
 * Recompiles a type body with ALTER ... COMPILE BODY.
 */
class OraRecompileObjectTypeBody(context: ScriptingContext, element: OraObjectTypeBody) : RecompileProducer<OraObjectTypeBody>(context, element) {
  override fun produceRecompile() {
    // The statement head is ALTER TYPE, not ALTER TYPE BODY; the trailing COMPILE BODY after
    // fqName() is what selects the body.
    newCoding { +"alter type" + fqName() + "compile body" }
  }
}
