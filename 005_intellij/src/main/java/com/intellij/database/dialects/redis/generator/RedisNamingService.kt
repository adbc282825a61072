package com.intellij.database.dialects.redis.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.AbstractNamingService
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.script.generator.NamingService
import com.intellij.database.util.Casing
import java.util.regex.Pattern

/**
 * Redis's key names, as a command line takes them: a name without blanks, quotes or backslashes goes plain, others
 * double-quoted; keys are matched exactly. One service serves every model, so it is its own provider.
 */
object RedisNamingService : AbstractNamingService(Dbms.REDIS, Pattern.compile("[^\\s\"'\\\\]+"), Casing.EXACT), NamingService.Provider {
  override fun getNamingService(model: BasicModel?, database: BasicDatabase?): NamingService = this
}
