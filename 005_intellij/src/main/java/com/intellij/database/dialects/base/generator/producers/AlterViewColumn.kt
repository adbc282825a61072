/*
 * Alters a view column, reporting rename, comment, order, stored type and nullability changes as
 * unsupported while leaving every other property to AlterLikeColumnWithType.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModTableOrViewColumn
import com.intellij.database.model.basic.BasicTableOrViewColumn
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities

open class AlterViewColumn<T : BasicTableOrViewColumn>(context: ScriptingContext, elements: ElementAlteration<out T>)
    : AlterLikeColumnWithType<T>(context, elements) {
  override fun canRename(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED

  override fun canAlterComment(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED

  override fun canAlterOrder(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED


  override fun canAlter(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> {
    // Only these two properties are refused here; e.g. a STORED_TYPE change gets UNSUPPORTED,
    // while any other id gets the parent's answer.
    return if (prop == BasicModTableOrViewColumn.STORED_TYPE || prop == BasicModTableOrViewColumn.NOT_NULL) {
      UNSUPPORTED
    } else {
      super.canAlter(prop)
    }
  }
}
