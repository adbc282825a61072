/*
 * Defines the file type for MongoJSLanguage: "MongoJS" as both its name and description, default
 * extension "_", and the MongoDB provider icon.
 */
package com.intellij.database.script

import com.intellij.icons.AllIcons
import com.intellij.openapi.fileTypes.LanguageFileType

import javax.swing.Icon

object MongoJSFileType : LanguageFileType(MongoJSLanguage) {
  override fun getName() = "MongoJS"
  override fun getDefaultExtension() = "_"
  override fun getDescription() = name
  override fun getIcon(): Icon = AllIcons.Providers.MongoDB
}
