/*
 * Produces `create database` for an MsDatabase, with an optional collate clause, and writes
 * comments through the shared msAlterComment helper.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateDatabase
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsDatabase

class MsCreateDatabase(context: ScriptingContext, element: MsDatabase) : CreateDatabase<MsDatabase>(context, element) {

  override fun produceCreate() {
    newCoding {
      +"create database" + fqName()
      // With a null collation the statement is just `create database` and the name.
      element.collation?.let {
        +"collate" + it.name
      }
    }
  }

  override fun produceComment(exists: Boolean, comment: String?) = msAlterComment(exists, comment)
}
