/*
 * PSI file for date-time text whose evaluation delegates to its first temporal child, with its
 * forced resolve scope fixed to empty.
 */
package com.intellij.sql.dialects.dateTime.psi.impl

import com.intellij.extapi.psi.PsiFileBase
import com.intellij.openapi.fileTypes.FileType
import com.intellij.psi.FileViewProvider
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.sql.dialects.dateTime.SqlDtFileType
import com.intellij.sql.dialects.dateTime.SqlDtLanguage
import com.intellij.sql.dialects.dateTime.psi.SqlDtFile
import com.intellij.sql.dialects.dateTime.psi.values.SqlTemporalValue

open class SqlDtFileImpl(viewProvider: FileViewProvider) : PsiFileBase(viewProvider, SqlDtLanguage.INSTANCE), SqlDtFile {
  override fun getFileType(): FileType {
    return SqlDtFileType.INSTANCE
  }

  /**
   * Requests to force a scope are ignored, so getForcedResolveScope keeps returning the empty
   * scope.
   */
  override fun forceResolveScope(scope: GlobalSearchScope?) {

  }

  override fun getForcedResolveScope(): GlobalSearchScope {
    return GlobalSearchScope.EMPTY_SCOPE
  }

  override fun evaluate(): SqlTemporalValue<out Any>? {
    // Yields null when the file has no temporal child of this class; only the first such child is
    // evaluated.
    return findChildByClass(SqlDtTemporalElementImpl::class.java)?.evaluate()
  }
}
