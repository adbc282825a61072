package com.intellij.database.dialects.mssql.generator

import com.intellij.database.Dbms
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.script.generator.NamingService
import com.intellij.database.util.Case
import com.intellij.database.util.Casing
import java.util.regex.Pattern

/**
 * SQL Server's names: a letter, underscore, @ or # then letters, digits, underscores, @, # or dollars go plain, the
 * others in brackets; names match in any case (the default collations ignore it). One service serves every model, so
 * it is its own provider.
 */
object MsNamingService : TsqlNamingServiceBase(Dbms.MSSQL, Pattern.compile("[A-Za-z_@#][A-Za-z0-9_@#$]*"), Casing.create(Case.MIXED, Case.MIXED)),
                         NamingService.Provider {
  override fun getNamingService(model: BasicModel?, database: BasicDatabase?): NamingService = this
}
