package com.intellij.database.dialects.mysqlbase.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.AbstractNamingService
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.script.generator.NamingService
import com.intellij.database.util.Casing
import java.util.regex.Pattern

/**
 * MySQL's and MariaDB's names: letters, digits, underscores and dollars, not digits alone, go plain; others in back quotes.
 * Names keep their case. Each DBMS gets its own service, its own provider.
 */
class MysqlBaseNamingService(dbms: Dbms) : AbstractNamingService(dbms, Pattern.compile("[A-Za-z0-9_$]*[A-Za-z_$][A-Za-z0-9_$]*"), Casing.EXACT),
                                          NamingService.Provider {
  override val openingQuotes get() = "`"
  override val closingQuotes get() = "`"

  override fun getNamingService(model: BasicModel?, database: BasicDatabase?): NamingService = this
}
