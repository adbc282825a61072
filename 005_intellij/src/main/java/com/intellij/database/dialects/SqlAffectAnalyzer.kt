/*
 * Extension point contract. Given a data source, the script's PSI elements and an optional search
 * path, it reports the objects the script affects as Impactees.
 */
package com.intellij.database.dialects

import com.intellij.database.DbmsExtension
import com.intellij.database.introspection.Impactees
import com.intellij.database.model.DasDataSource
import com.intellij.database.util.SearchPath
import com.intellij.psi.PsiElement

interface SqlAffectAnalyzer {
  fun determineAffectedObjects(dataSource: DasDataSource, script: List<PsiElement>, searchPath: SearchPath?): Impactees

  companion object {
    @JvmStatic
    val EP: DbmsExtension<SqlAffectAnalyzer> = DbmsExtension<SqlAffectAnalyzer>("com.intellij.database.sqlEffectAnalyzer")
  }
}
