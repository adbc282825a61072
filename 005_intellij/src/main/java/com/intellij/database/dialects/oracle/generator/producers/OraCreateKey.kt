/*
 * Adds Oracle rules to the generic key producer. Keys can always be disabled, and disabling inline
 * is allowed from version 12 on.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateKey
import com.intellij.database.dialects.oracle.model.OraKey

class OraCreateKey(context: ScriptingContext, element: OraKey) : CreateKey<OraKey>(context, element) {
  override fun appendProperties() {
    super.appendProperties()
    // Checked after the base properties, so when disabling is inlined the disable clause follows
    // them.
    if (disablingInlined) {
      sqlClause { plus("disable") }
    }
  }

  override fun canDisable(context: ScriptingContext) = true

  override fun canDisableInline(context: ScriptingContext) = context.version.isOrGreater(12)

  override fun canComment() = UNSUPPORTED
}
