/*
 * Builds the CREATE INDEX script for a PostgreSQL/Greenplum-base index by overriding hooks of
 * CreateIndex. It adds a "using" access method before the column list, a collation and operator
 * class per column, an "include" list, and a tablespace after the inherited properties. The index
 * name is left unqualified.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateIndex
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseIndex
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.dialects.base.generator.producers.scriptResolved

open class PgGPlumBaseCreateIndex<T : PgGPlumBaseIndex>(context: ScriptingContext, element: T) : CreateIndex<T>(context, element) {

  override fun qualifyName(): Boolean = false

  override fun produceComment(exists: Boolean, comment: String?) {
    commentStatement("index", comment)
  }

  override fun includeClause() {
    // When the list is empty, no include clause is emitted.
    val includedColNames = element.includedColNames
    if (includedColNames.isNotEmpty()) {
      sqlClause {
        withNewLines(false) {
          +"include (" - includedColNames.joined(", ") { includedColName ->
            val column = element.table?.columns?.get(includedColName)
            this.scriptResolved(column, includedColName)
          } - ")"
        }
      }
    }
  }

  override fun appendPreColumns() {
    // Returns without output when the access method is the default one.
    val amr = element.getNonDefaultAccessMethodRefInfo() ?: return

    sqlClause {
      this + "using" + name(amr)
    }
  }

  override fun appendProperties() {
    // The tablespace clause is placed after whatever the base class emits.
    super.appendProperties()
    element.getNonDefaultTablespaceRef()?.let { tsRef ->
      sqlClause {
        +"tablespace" + name(tsRef)
      }
    }
  }

  override fun scriptColumnExtra(index: Int, col: BasicLikeColumn?, colName: String) {
    sqlClause {
      // default collation and default operator class are left implicit
      element.collationRefInfos.getOrNull(index)?.takeIf { it.name != "default" }?.let { collation ->
        this + "collate" + name(collation)
      }
      // The operator class is kept unless its target is known to be a default class, so a class
      // with an unresolved target is still scripted.
      element.classRefInfos.getOrNull(index)?.takeIf { it.target?.isDefaultClass() != true }?.let {
        this + name(it)
      }
    }
    // Base extras follow the collation and operator class for the same column.
    super.scriptColumnExtra(index, col, colName)
  }
}
