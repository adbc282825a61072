package com.intellij.sql.dialects.dateTime

import com.intellij.openapi.fileTypes.LanguageFileType
import javax.swing.Icon

/**
 * The type of the files the date-time language's text is parsed into: no file on disk has it.
 */
object SqlDtFileType : LanguageFileType(SqlDtLanguage) {
  val INSTANCE: SqlDtFileType get() = this

  override fun getName(): String = "SqlDateTime"

  override fun getDefaultExtension(): String = ""

  override fun getDescription(): String = "SQL date-time"

  override fun getIcon(): Icon? = null
}
