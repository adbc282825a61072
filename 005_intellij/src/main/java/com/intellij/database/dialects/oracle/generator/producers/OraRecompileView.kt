/*
 * Recompiles a view with ALTER VIEW ... COMPILE by its fully qualified name.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.RecompileProducer
import com.intellij.database.dialects.oracle.model.OraView

/**
 * Recompiles a view with ALTER ... COMPILE.
 */
class OraRecompileView(context: ScriptingContext, element: OraView) : RecompileProducer<OraView>(context, element) {
  override fun produceRecompile() {
    // Only COMPILE follows; the query is not restated, while the view alter rewrites it with
    // CREATE OR REPLACE.
    newCoding { +"alter view" + fqName() + "compile" }
  }
}
