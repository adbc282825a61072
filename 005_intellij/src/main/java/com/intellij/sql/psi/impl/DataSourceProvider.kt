/*
 * Extension point through which plugins supply the database data sources that apply to a given PSI
 * file.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.psi.DbDataSource
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.PsiFile
import kotlin.jvm.JvmField

interface DataSourceProvider {
  fun getDataSources(element: PsiFile): List<DbDataSource>

  companion object {
    // @JvmField exposes EP_NAME as a static field for Java callers.
    @JvmField
    val EP_NAME = ExtensionPointName.create<DataSourceProvider>("com.intellij.sql.dataSourceProvider")
  }
}
