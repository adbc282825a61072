/*
 * Builds DROP TABLE for a PostgreSQL-family table in this order: keyword, if-exists guard,
 * qualified name, then the restrict/cascade suffix, each supplied by shared producer helpers.
 */
package com.intellij.database.dialects.postgresbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropTable
import com.intellij.database.dialects.postgresbase.model.PgBaseTable

class PgBaseDropTable(
  context: ScriptingContext,
  element: PgBaseTable,
) : DropTable<PgBaseTable>(context, element) {

  override fun produceDrop() {
    newCoding {
      +"drop table" + ifExists() + fqName() + restrictCascade()
    }
  }
}
