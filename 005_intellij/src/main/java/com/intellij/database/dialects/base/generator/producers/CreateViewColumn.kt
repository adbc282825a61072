/*
 * Handles view columns, which this producer never creates on their own. canCreateAlone always
 * reports UNSUPPORTED, and produceCreate throws inside its coding block.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicModTableOrViewColumn
import com.intellij.database.model.basic.BasicTableOrViewColumn
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities

open class CreateViewColumn<T : BasicTableOrViewColumn>(context: ScriptingContext, element: T) : CreateLikeColumn<T>(context, element) {
  override fun canCreateWith(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> = when (prop) {
    // Name, stored type and not-null are reported as unsupported at creation. Every other property
    // falls back to CreateLikeColumn.
    BasicModTableOrViewColumn.NAME,
    BasicModTableOrViewColumn.STORED_TYPE,
    BasicModTableOrViewColumn.NOT_NULL -> UNSUPPORTED
    else -> super.canCreateWith(prop)
  }

  override fun canCreateAlone(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED

  override fun produceCreate() {
    newCoding {
      // error() throws IllegalStateException, so reaching this call produces no column statement.
      error("unable to create view column separately")
    }
  }
}
