/*
 * Generates Oracle alterations for a synonym on top of AlterSynonym. Renames use simpleRename and
 * comment changes are reported as unsupported.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterSynonym
import com.intellij.database.dialects.oracle.generator.simpleRename
import com.intellij.database.dialects.oracle.model.OraSynonym
import com.intellij.database.model.ElementAlteration

internal class OraAlterSynonym(context: ScriptingContext, elements: ElementAlteration<out OraSynonym>) : AlterSynonym<OraSynonym>(context, elements) {

  /**
   * Rename is offered only when the current synonym is not public.
   */
  override fun hasRename() = !element.isPublicSynonym

  override fun produceRename() = simpleRename(this)

  override fun canAlterComment() = UNSUPPORTED
}
