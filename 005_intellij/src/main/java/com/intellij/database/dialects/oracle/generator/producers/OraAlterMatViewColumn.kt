/*
 * Alter producer for Oracle materialized view columns built on AlterViewColumn. It declares
 * comment alteration supported and produces the comment through commentStatement with the object
 * word "column".
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.commentStatement
import com.intellij.database.dialects.base.generator.producers.AlterViewColumn
import com.intellij.database.dialects.oracle.model.OraMatViewColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

class OraAlterMatViewColumn(context: ScriptingContext, elements: ElementAlteration<out OraMatViewColumn>)
  : AlterViewColumn<OraMatViewColumn>(context, elements) {

  override fun canAlterComment(): VersionedCapability<Boolean> = SUPPORTED
  override fun produceAlterComment() = commentStatement("column")
}
