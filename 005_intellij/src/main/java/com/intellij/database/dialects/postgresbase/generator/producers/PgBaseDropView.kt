/*
 * Builds DROP VIEW for a PostgreSQL-family view with the same layout as the table drop: keyword,
 * if-exists guard, qualified name, then the restrict/cascade suffix.
 */
package com.intellij.database.dialects.postgresbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropView
import com.intellij.database.dialects.postgresbase.model.PgBaseView

class PgBaseDropView(
  context: ScriptingContext,
  element: PgBaseView,
) : DropView<PgBaseView>(context, element) {

  override fun produceDrop() {
    newCoding {
      +"drop view" + ifExists() + fqName() + restrictCascade()
    }
  }
}
