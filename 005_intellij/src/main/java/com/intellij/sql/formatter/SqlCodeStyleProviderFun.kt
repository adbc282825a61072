/*
 * Maps an SQL file to the code style scheme named by its forced data source. The file overload
 * finds the name, and the string overload looks it up among the code style schemes. A null at any
 * step gives null settings: the preview file, no matching data source, or an unknown scheme name.
 */
@file:JvmName("SqlCodeStyleProviderFun")

package com.intellij.sql.formatter

import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.util.DbImplUtilCore
import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.CodeStyleSchemes
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.sql.database.SqlDataSource

fun findAppropriateCodeStyleSettings(file: PsiFile): CodeStyleSettings? {
  return findAppropriateCodeStyleSettings(findCodeStyleSchemeName(file))
}

fun findAppropriateCodeStyleSettings(name: String?): CodeStyleSettings? {
  if (name == null) return null
  val css = CodeStyleSchemes.getInstance()
  return css.findSchemeByName(name)?.codeStyleSettings
}

private fun findCodeStyleSchemeName(file: PsiFile): String? {

  // the code style preview file gets no scheme
  if (file.name == "preview\u22c8style.sql") return null

  val dataSource = DbImplUtilCore.getForcedDataSource(file)
  // Only LocalDataSource and SqlDataSource carry a codeStyleName; any other unwrapped source gives
  // no scheme.
  return when (val ds = DbImplUtilCore.unwrapDS(dataSource)) {
    is LocalDataSource -> ds.codeStyleName
    is SqlDataSource -> ds.codeStyleName
    else -> null
  }
}
