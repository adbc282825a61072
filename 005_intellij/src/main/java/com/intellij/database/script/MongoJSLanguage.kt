/*
 * Declares MongoJS as a dependent language based on the SQL language and binds it to
 * MongoJSFileType, which refers back to this object.
 */
package com.intellij.database.script

import com.intellij.lang.DependentLanguage
import com.intellij.lang.Language
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.sql.psi.SqlLanguage

object MongoJSLanguage : Language(SqlLanguage.INSTANCE, "MongoJS"), DependentLanguage {
  override fun getAssociatedFileType(): LanguageFileType = MongoJSFileType
}
