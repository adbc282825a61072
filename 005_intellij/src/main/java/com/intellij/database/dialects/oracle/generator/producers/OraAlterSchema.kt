/*
 * Oracle schema alter producer on top of AlterSchema. It declares renaming and comment alteration
 * unsupported and inherits all other behaviour from AlterSchema.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterSchema
import com.intellij.database.dialects.oracle.model.OraSchema
import com.intellij.database.model.ElementAlteration
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

class OraAlterSchema(context: ScriptingContext,
                     elements: ElementAlteration<out OraSchema>) : AlterSchema<OraSchema>(context, elements) {
  override fun canRename(): VersionedCapability<Boolean> = UNSUPPORTED
  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED
}
