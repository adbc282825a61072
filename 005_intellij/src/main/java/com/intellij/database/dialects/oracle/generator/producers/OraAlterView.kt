/*
 * Rewrites a changed view with a single CREATE OR REPLACE statement built over the target state's
 * query, so no separate drop statement comes first.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterView
import com.intellij.database.dialects.base.generator.producers.sourceOrCompact
import com.intellij.database.dialects.oracle.model.OraView
import com.intellij.database.model.ElementAlteration

/**
 * Alters a view; a changed query replaces the view.
 */
class OraAlterView(context: ScriptingContext, elements: ElementAlteration<out OraView>) : AlterView<OraView>(context, elements) {
  override fun produceAlterQuery() {
    newCoding {
      withNewLines(true) {
        +"create or replace view" + fqToName() + "as"
        // The query comes from the target state `to` and is wrapped in a lambda rather than
        // computed at this point.
        indenting {
          +{ sourceOrCompact(to) }
        }
      }
    }
  }
}
