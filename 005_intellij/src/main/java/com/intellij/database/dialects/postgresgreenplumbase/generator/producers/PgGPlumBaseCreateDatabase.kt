/*
 * Writes a bare create database statement with the database's name only; the tablespace and
 * template values the model holds are not written by this producer.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateDatabase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDatabase

/**
 * Creates a database.
 */
class PgGPlumBaseCreateDatabase(context: ScriptingContext, element: PgGPlumBaseDatabase) : CreateDatabase<PgGPlumBaseDatabase>(context, element) {
  override fun produceCreate() {
    newCoding { +"create database" + nameScr() }
  }
}
