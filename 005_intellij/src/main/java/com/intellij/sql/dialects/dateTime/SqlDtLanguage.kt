package com.intellij.sql.dialects.dateTime

import com.intellij.lang.Language

/**
 * The language of date and time text inside SQL literals; its lexer and parser come from the host dialect's date-time
 * helper.
 */
object SqlDtLanguage : Language("SqlDateTime") {
  val INSTANCE: SqlDtLanguage get() = this
}
