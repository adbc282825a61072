/*
 * Builds the DROP DATABASE statement for a PostgreSQL-family database, using pgIfExists for the
 * existence guard and nameScr for the name. Unlike the other drop producers here, it appends no
 * restrictCascade suffix.
 */
package com.intellij.database.dialects.postgresbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropDatabase
import com.intellij.database.dialects.postgresbase.generator.pgIfExists
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeDatabase

class PgBaseDropDatabase(
  context: ScriptingContext,
  element: PgBaseLikeDatabase,
) : DropDatabase<PgBaseLikeDatabase>(context, element) {

  override fun produceDrop() {
    newCoding {
      +"drop database" + pgIfExists() + nameScr()
    }
  }
}
