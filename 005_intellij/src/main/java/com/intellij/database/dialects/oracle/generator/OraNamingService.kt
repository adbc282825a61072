package com.intellij.database.dialects.oracle.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.AbstractNamingService
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.script.generator.NamingService
import com.intellij.database.util.Case
import com.intellij.database.util.Casing
import java.util.regex.Pattern

/**
 * Oracle's names: a letter then letters, digits, underscores, dollars or number signs go plain and fold to upper case,
 * double-quoted names keep theirs. One service serves every model, so it is its own provider.
 */
object OraNamingService : AbstractNamingService(Dbms.ORACLE, Pattern.compile("[A-Za-z][A-Za-z0-9_$#]*"), Casing.create(Case.UPPER, Case.EXACT)),
                          NamingService.Provider {
  override fun getNamingService(model: BasicModel?, database: BasicDatabase?): NamingService = this
}
