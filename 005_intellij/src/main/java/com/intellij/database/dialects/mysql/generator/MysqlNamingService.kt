package com.intellij.database.dialects.mysql.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.AbstractNamingService
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.script.generator.NamingService
import com.intellij.database.util.Case
import com.intellij.database.util.Casing
import java.util.regex.Pattern

/**
 * MySQL's names: letters, digits, underscores and dollars, not all digits, go plain and keep their case; others are
 * quoted in backticks. One service serves every model, so it is its own provider.
 */
object MysqlNamingService : AbstractNamingService(Dbms.MYSQL, Pattern.compile("[A-Za-z0-9_$]*[A-Za-z_$][A-Za-z0-9_$]*"), Casing.create(Case.EXACT, Case.EXACT)),
                            NamingService.Provider {
  override val openingQuotes get() = "`"
  override val closingQuotes get() = "`"

  override fun getNamingService(model: BasicModel?, database: BasicDatabase?): NamingService = this
}
