/*
 * Scripts changes to a SQLite trigger with renames supported and comment changes unsupported. A
 * changed definition or any rename marks the trigger for recreation instead of an in-place change.
 */
package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterTrigger
import com.intellij.database.dialects.base.generator.producers.DEFINITION_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.RECREATE_FLAG_ID
import com.intellij.database.dialects.sqlite.model.SqliteTrigger
import com.intellij.database.model.ElementAlteration
import com.intellij.database.script.generator.ScriptingCapabilities

class SqliteAlterTrigger(context: ScriptingContext, elements: ElementAlteration<out SqliteTrigger>) : AlterTrigger<SqliteTrigger>(context, elements) {
  init {
    // The recreate flag is set at construction, so a rename alone, with an unchanged definition,
    // still marks the trigger for recreation.
    flags.add(RECREATE_FLAG_ID, flags[DEFINITION_FLAG_ID] || isAnyRename)
  }

  override fun canAlterComment(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED

  override fun canRename(): ScriptingCapabilities.VersionedCapability<Boolean> = SUPPORTED

  /**
   * While any rename is present the definition is never altered in place, which matches the
   * recreate flag set in init.
   */
  override fun checkAlterDefinition(): Boolean = !isAnyRename && super.checkAlterDefinition()
}
