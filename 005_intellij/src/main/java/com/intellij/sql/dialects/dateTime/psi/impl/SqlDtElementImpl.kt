/*
 * PSI base for date-time elements that reports the containing file's language instead of the
 * language tied to the node type.
 */
package com.intellij.sql.dialects.dateTime.psi.impl

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.intellij.lang.Language
import com.intellij.sql.dialects.dateTime.psi.SqlDtElement

open class SqlDtElementImpl(node: ASTNode) : ASTWrapperPsiElement(node), SqlDtElement {
  override fun getLanguage(): Language {
    return containingFile.language
  }
}
