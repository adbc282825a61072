package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateForeignKey
import com.intellij.database.dialects.oracle.model.OraForeignKey
import com.intellij.database.model.meta.BasicMetaPropertyId
import com.intellij.database.model.properties.CascadeRule

class OraCreateForeignKey(context: ScriptingContext, element: OraForeignKey) : CreateForeignKey<OraForeignKey>(context, element) {
  override fun canDisable(context: ScriptingContext) = true

  /**
   * The "disable" keyword is written inside the constraint definition only from version 12 on;
   * below that, disabling is still allowed by canDisable.
   */
  override fun canDisableInline(context: ScriptingContext) = context.version.isOrGreater(12)

  override fun canComment() = UNSUPPORTED

  /**
   * "disable" has to follow the base properties so that it ends up at the end of the constraint
   * clause.
   */
  override fun appendProperties() {
    super.appendProperties()
    if (disablingInlined) {
      sqlClause { plus("disable") }
    }
  }

  /**
   * For the delete rule only these three cascade rules are offered, and for the update rule only
   * no action; other properties fall back to the base list.
   */
  override fun supportedValues(prop: BasicMetaPropertyId<out Enum<*>>): List<Enum<*>>? {
    if (prop == OraForeignKey.ON_DELETE) {
      return listOf(CascadeRule.no_action, CascadeRule.set_null, CascadeRule.cascade)
    }
    else if (prop == OraForeignKey.ON_UPDATE) {
      return listOf(CascadeRule.no_action)
    }
    else {
      return super.supportedValues(prop)
    }
  }
}
