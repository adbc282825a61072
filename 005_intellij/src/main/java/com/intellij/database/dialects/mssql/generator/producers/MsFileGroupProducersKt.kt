/*
 * Emits SQL Server statements that mark a filegroup as default, autogrow-all-files or read-only,
 * each only when the model sets that flag. All three functions follow one pattern: return early
 * unless flagged, open a new coding block, then write the database clause and an indented
 * filegroup clause.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.mssql.model.MsFileGroup

internal fun ElementProducer<*>.alterDefault(element: MsFileGroup, withNewLine: Boolean = false) {
  // A group that is not the default produces no output at all, not even the optional leading line.
  if (!element.isDefaultGroup) return
  newCoding {
    // The flag adds a line break before the statement, separating it from text already in the
    // output.
    if (withNewLine) {
      newLine()
    }
    // alter database [db_name] modify filegroup [filegroup_name] default
    +"alter database" + scr(element.database)
    newLine()
    // The modify clause goes on its own indented line below the database clause.
    indenting {
      +"modify filegroup" + scr(element) + "default"
    }
  }
}

fun ElementProducer<*>.alterAutogrow(element: MsFileGroup, withNewLine: Boolean = false) {
  if (!element.isAutoGrowAllFiles) return
  newCoding {
    if (withNewLine) {
      newLine()
    }
    // alter database [db_name] modify filegroup [filegroup_name] autogrow_all_files
    +"alter database" + scr(element.database)
    newLine()
    indenting {
      +"modify filegroup" + scr(element) + "autogrow_all_files"
    }
  }
}

fun ElementProducer<*>.alterReadOnly(element: MsFileGroup, withNewLine: Boolean = false) {
  if (!element.isReadOnly) return
  newCoding {
    if (withNewLine) {
      newLine()
    }
    // alter database [db_name] modify filegroup [filegroup_name] read_only
    +"alter database" + scr(element.database)
    newLine()
    indenting {
      +"modify filegroup" + scr(element) + "read_only"
    }
  }
}
