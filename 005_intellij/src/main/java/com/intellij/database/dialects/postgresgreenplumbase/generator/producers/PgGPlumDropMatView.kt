/*
 * Generates the drop statement for a Postgres/Greenplum materialized view. It uses DropView's
 * helpers for the optional if-exists guard, the qualified name and the restrict/cascade suffix.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropView
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseMatView

class PgGPlumDropMatView(context: ScriptingContext, element: PgGPlumBaseMatView) : DropView<PgGPlumBaseMatView>(context, element) {

  override fun produceDrop() {
    newCoding {
      +"drop materialized view" + ifExists() + fqName() + restrictCascade()
    }
  }

}
