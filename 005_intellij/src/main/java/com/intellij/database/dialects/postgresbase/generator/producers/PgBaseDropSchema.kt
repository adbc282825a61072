/*
 * Builds DROP SCHEMA with an if-exists guard, the name from nameScr and a restrict/cascade suffix.
 * The class is open and generic over schema-like models, so subclasses can reuse it.
 */
package com.intellij.database.dialects.postgresbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropSchema
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeSchema

open class PgBaseDropSchema<T : PgBaseLikeSchema>(
  context: ScriptingContext,
  element: T,
) : DropSchema<T>(context, element) {

  override fun produceDrop() {
    newCoding {
      +"drop schema" + ifExists() + nameScr() + restrictCascade()
    }
  }
}
