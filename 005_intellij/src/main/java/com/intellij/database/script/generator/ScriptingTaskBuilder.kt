/*
 * Mutable builder state for scripting tasks, seeded from the model root and default options. The
 * database and schema setters keep the pair consistent, and subclasses turn the state into a task
 * in build.
 */
package com.intellij.database.script.generator

import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.currentSchema
import com.intellij.database.util.Version
import com.intellij.psi.codeStyle.CodeStyleSettings

sealed class ScriptingTaskBuilder(val model: BasicModel) {
  var options: ScriptingOptions = defaultScriptingOptions(model)
  var version = model.root.serverVersion ?: Version.ZERO
  var consumer: ScriptConsumer<*>? = null

  var currentDatabase: BasicDatabase? = model.root.currentDatabase
    set(db) {
      if (db != null) {
        assert(model.contains(db))
        // Switching to a different database drops the old schema, but setting the same database
        // again keeps it.
        if (field != db) {
          currentSchema = null
          field = db
        }
      } else {
        currentSchema = null
        field = null
      }
    }

  var currentSchema: BasicSchema? = currentDatabase?.let({ it.currentSchema })
    set(s) {
      if (s != null) {
        assert(model.contains(s))
        // This must come before field = s, because a new database clears currentSchema through its
        // setter and the next line then restores it.
        currentDatabase = s.database
        field = s
      }
      else field = null
    }

  /**
   * Null or any other namespace clears only the schema and leaves the database as it is.
   */
  fun setCurrentNamespace(nsp: BasicNamespace?) {
    when (nsp) {
      is BasicSchema -> currentSchema = nsp
      is BasicDatabase -> currentDatabase = nsp
      else -> currentSchema = null
    }
  }

  fun setCodeStyleFrom(ds: LocalDataSource) = setCodeStyle(getCodeStyle(ds))
  
  fun setCodeStyle(codeStyleSettings: CodeStyleSettings) {
    // Existing delegate options are reused, so repeated calls add keys to one wrapper.
    val newOptions = options as? DelegateScriptingOptions ?: DelegateScriptingOptions(options)
    newOptions[CODE_STYLE] = codeStyleSettings
    options = newOptions
  }
  
  fun setReformat(fmt: Boolean) {
    val newOptions = options as? DelegateScriptingOptions ?: DelegateScriptingOptions(options)
    newOptions[REFORMAT] = fmt
    options = newOptions
  }

  abstract fun build(): ScriptingTask
}
