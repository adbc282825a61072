/*
 * Generates alter scripts for Oracle materialized views on top of AlterView. Any definition change
 * or rename marks the view for recreation when the producer is constructed. Modifiable, prebuilt
 * and tablespace changes are unsupported. Refresh method and mode changes are merged into one
 * "alter materialized view" statement, whose clause comes from refreshSpecification.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.oracle.model.properties.OraMatViewRefreshMethod
import com.intellij.database.dialects.oracle.model.properties.OraMatViewRefreshMode
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.commentStatement
import com.intellij.database.dialects.base.generator.producers.AlterView
import com.intellij.database.dialects.base.generator.producers.DEFINITION_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.RECREATE_FLAG_ID
import com.intellij.database.dialects.oracle.model.OraMatView
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

class OraAlterMatView(context: ScriptingContext, elements: ElementAlteration<out OraMatView>)
  : AlterView<OraMatView>(context, elements) {

  init {
    // Runs once at construction, so the recreate decision is fixed before any flag is produced;
    // even a pure rename with an unchanged definition sets it.
    flags.add(RECREATE_FLAG_ID, flags[DEFINITION_FLAG_ID] || isAnyRename)
  }

  override fun canAlter(prop: BasicMetaId): VersionedCapability<Boolean> = when (prop) {
    OraMatView.MODIFIABLE, OraMatView.PREBUILT, OraMatView.TABLESPACE_REF -> UNSUPPORTED
    else -> super.canAlter(prop)
  }

  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    when (id) {
      // Both ids are added to produced together with a single statement, since the refresh clause
      // built from `to` covers method and mode at once.
      OraMatView.REFRESH_METHOD, OraMatView.REFRESH_MODE -> {
        produced += OraMatView.REFRESH_METHOD
        produced += OraMatView.REFRESH_MODE
        produceAlterRefreshSpec()
      }
      else -> super.produceFlag(id, produced)
    }
  }

  private fun produceAlterRefreshSpec() {
    newCoding {
      +"alter materialized view" + fqToName() + to.refreshSpecification
    }
  }

  override fun produceAlterComment() = commentStatement("materialized view")

  /**
   * With any rename the base query check is skipped entirely, because RECREATE_FLAG_ID is already
   * set in that case.
   */
  override fun checkQuery() = !isAnyRename && super.checkQuery()
}

/** The refresh clause of a materialized view: never refreshed when its method or mode says so, else Oracle's default, forced on demand. */
val OraMatView.refreshSpecification: String
  get() = if (refreshMethod == OraMatViewRefreshMethod.REFRESH_NEVER || refreshMode == OraMatViewRefreshMode.REFRESH_NEVER) "never refresh"
          else "refresh force on demand"
