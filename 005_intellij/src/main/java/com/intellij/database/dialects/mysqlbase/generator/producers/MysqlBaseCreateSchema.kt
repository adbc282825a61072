/*
 * Builds the CREATE SCHEMA statement for the MySQL-family dialects from a MysqlBaseSchema, adding
 * a COLLATE clause when the schema has a collation. The producer reports that schema comments are
 * unsupported.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateSchema
import com.intellij.database.dialects.base.generator.producers.ifNotExists
import com.intellij.database.dialects.mysqlbase.generator.mariaOrReplace
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema
import com.intellij.database.script.generator.ScriptingCapabilities

class MysqlBaseCreateSchema(
  context: ScriptingContext,
  element: MysqlBaseSchema
) : CreateSchema<MysqlBaseSchema>(context, element) {
  override fun canComment(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED

  override fun produceCreate() {
    // The flag passed to ifNotExists is whether mariaOrReplace produced a token. The same call
    // also supplies the optional word between "create" and "schema".
    newCoding {
      +"create" + mariaOrReplace() + "schema" + ifNotExists(mariaOrReplace() != null) + fqName()
      // Nothing is appended when collationRefInfo is null.
      element.collationRefInfo?.let { collation -> +"collate" + name(collation) }
    }
  }
}
