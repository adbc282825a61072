/*
 * Recompiles a package body through an ALTER PACKAGE statement on the body element's fully
 * qualified name.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.RecompileProducer
import com.intellij.database.dialects.oracle.model.OraPackageBody

/**
 * Recompiles a package body with ALTER ... COMPILE BODY.
 */
class OraRecompilePackageBody(context: ScriptingContext, element: OraPackageBody) : RecompileProducer<OraPackageBody>(context, element) {
  override fun produceRecompile() {
    // The head is ALTER PACKAGE, not ALTER PACKAGE BODY; the trailing COMPILE BODY is what picks
    // the body.
    newCoding { +"alter package" + fqName() + "compile body" }
  }
}
