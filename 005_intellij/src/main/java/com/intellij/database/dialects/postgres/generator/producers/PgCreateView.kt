/*
 * Adds the WITH ... CHECK OPTION clause to PostgreSQL view creation on top of the shared
 * PostgreSQL/Greenplum view producer.
 */
package com.intellij.database.dialects.postgres.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.postgres.model.PgView
import com.intellij.database.dialects.postgres.model.properties.PgCheckOption
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateView
import com.intellij.openapi.util.text.StringUtil

class PgCreateView(context: ScriptingContext, element: PgView) :
  PgGPlumBaseCreateView<PgView>(context, element) {
  override fun appendOptions() {
    // A NONE check option writes nothing. Any other value's enum name is lowercased and placed
    // between "with" and "check option".
    if (element.checkOption == PgCheckOption.NONE) return
    sqlClause {
      +"with" + StringUtil.toLowerCase(element.checkOption.name) + "check option"
    }
  }
}
