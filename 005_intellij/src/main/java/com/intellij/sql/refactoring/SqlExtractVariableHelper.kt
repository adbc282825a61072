package com.intellij.sql.refactoring

import com.intellij.database.util.DdlBuilder
import com.intellij.openapi.project.Project
import com.intellij.sql.dialects.SqlLanguageDialect

/**
 * A dialect's part in introducing a variable for selected code: the statements declaring and
 * setting it are written in the dialect, as its code style says.
 */
abstract class SqlExtractVariableHelper(val dialect: SqlLanguageDialect) : SqlIntroduceHelper {
  fun createBuilder(project: Project): DdlBuilder = DdlBuilder().configureBuilder(project, dialect)
}
