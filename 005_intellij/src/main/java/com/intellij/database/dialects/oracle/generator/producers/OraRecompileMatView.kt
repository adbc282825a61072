/*
 * Recompiles a materialized view with one ALTER MATERIALIZED VIEW ... COMPILE statement on its
 * fully qualified name.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.RecompileProducer
import com.intellij.database.dialects.oracle.model.OraMatView

/**
 * Recompiles a materialized view with ALTER ... COMPILE.
 */
class OraRecompileMatView(context: ScriptingContext, element: OraMatView) : RecompileProducer<OraMatView>(context, element) {
  override fun produceRecompile() {
    // Nothing but COMPILE follows the name; the view's query is not written out, unlike in the
    // view alter.
    newCoding { +"alter materialized view" + fqName() + "compile" }
  }
}
