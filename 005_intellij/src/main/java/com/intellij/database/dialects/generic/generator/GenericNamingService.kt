package com.intellij.database.dialects.generic.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.AbstractNamingService
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.script.generator.NamingService
import com.intellij.database.util.Case
import com.intellij.database.util.Casing
import java.util.regex.Pattern

/**
 * The names of a DBMS the IDE has no dialect for, as standard SQL writes them: a letter then letters, digits or
 * underscores go plain and fold to upper case, double-quoted names keep theirs.
 */
object GenericNamingService : AbstractNamingService(Dbms.UNKNOWN, Pattern.compile("[A-Za-z][A-Za-z0-9_]*"), Casing.create(Case.UPPER, Case.EXACT)),
                              NamingService.Provider {
  override fun getNamingService(model: BasicModel?, database: BasicDatabase?): NamingService = this
}
