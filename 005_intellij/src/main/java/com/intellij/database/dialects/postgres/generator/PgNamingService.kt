package com.intellij.database.dialects.postgres.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.AbstractNamingService
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.script.generator.NamingService
import com.intellij.database.util.Case
import com.intellij.database.util.Casing
import java.util.regex.Pattern

/**
 * PostgreSQL's names: a letter or underscore then letters, digits, underscores or dollars go plain and fold to lower case,
 * double-quoted names keep theirs. One service serves every model, so it is its own provider.
 */
object PgNamingService : AbstractNamingService(Dbms.POSTGRES, Pattern.compile("[A-Za-z_][A-Za-z0-9_$]*"), Casing.create(Case.LOWER, Case.EXACT)),
                         NamingService.Provider {
  override fun getNamingService(model: BasicModel?, database: BasicDatabase?): NamingService = this
}
