/*
 * Emits the SQL that creates an index, shaped by the scripting locus: inside a column only the
 * index word and properties, inside a table an optional name and a parenthesized column list,
 * otherwise a standalone create statement. The standalone form runs indexStatementTail through
 * onTableClause, columnList and otherClauses, each in its own sqlClause. Subclasses change the
 * output by overriding the empty or constant hooks, such as appendPreColumns, addTableWord,
 * qualifyName and includeClause.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicMixinColumniation
import com.intellij.database.script.generator.ScriptLocus

open class CreateIndex<T : BasicIndex>(context: ScriptingContext, element: T) : CreateColumniation<T>(context, element) {

  override fun produceCreate() {
    newCoding {
      when (context.locus) {
        ScriptLocus.IN_COLUMN -> {
          +makeIndexWord(element)
          appendProperties()
        }
        ScriptLocus.IN_TABLE -> {
          +makeIndexWord(element)
          if (element.useName) {
            +nameScr()
          }
          appendPreColumns()
          +"("
          appendColumns()
          -")"
          appendProperties()
        }
        else -> {
          // The fully qualified name is used unless a subclass makes qualifyName return false, in
          // which case the plain scripted name is used.
          val indexName = if (qualifyName()) fqName() else nameScr(true)
          +createOrReplace(ObjectKind.INDEX) + makeIndexWord(element) + ifNotExists(ObjectKind.INDEX, true) + indexName
          indexStatementTail()
        }
      }
    }
  }

  protected open fun indexStatementTail() {
    sqlClause {
      indenting {
        onTableClause()
        columnList()
        otherClauses()
      }
    }
  }

  protected fun otherClauses() {
    sqlClause {
      includeClause()
      withNewLines(true) {
        // A null condition writes no where clause at all.
        element.getCondition()?.let {
          +("where $it")
        }
        appendProperties()
      }
    }
  }

  protected fun columnList() {
    sqlClause {
      appendPreColumns()
      this + "("
      appendColumns()
      -")"
    }
  }

  protected fun onTableClause() {
    sqlClause {
      +"on"
      if (addTableWord()) {
        +"table"
      }
      +name((element as BasicMixinColumniation).likeTable?.currentScopeName())
    }
  }

  protected open fun appendPreColumns() {
  }

  protected open fun addTableWord(): Boolean {
    return false
  }

  open fun qualifyName(): Boolean {
    return true
  }

  open fun appendProperties() {
  }

  protected open fun makeIndexWord(index: BasicIndex): String = if (index.isUnique) "unique index" else "index"

  protected override fun scriptColumn(index: Int, col: BasicLikeColumn?, colName: String) {
    sqlClause {
      if (colName.isEmpty()) {
        // no column name to script, emit the error placeholder instead
        +name(null as String?)
      }
      else {
        scriptResolved(col, colName)
      }
    }
    // Extras such as the sort direction go in their own clause after the column, so an override
    // can change them without touching name resolution.
    scriptColumnExtra(index, col, colName)
  }

  protected open fun scriptColumnExtra(index: Int, col: BasicLikeColumn?, colName: String) {
    sqlClause {
      // Directions are written only when at least one column is reversed; then each column gets
      // desc if its name is listed and asc otherwise. For example, reverse names [b] over columns
      // a, b give "a asc, b desc".
      val descendants = element.getReverseColNames()
      val dirs = descendants.isNotEmpty()
      if (dirs) {
        if (descendants.contains(colName)) +"desc" else +"asc"
      }
    }
  }

  protected open fun includeClause() {
  }
}
