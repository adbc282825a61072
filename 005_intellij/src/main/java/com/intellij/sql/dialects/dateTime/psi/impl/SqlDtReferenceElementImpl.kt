/*
 * Temporal element carrying a single reference that spans its whole text and resolves through the
 * date-time helper. The reference object is built lazily, once per element, and returned by
 * getReference. The element's own resolve forwards to that reference.
 */
package com.intellij.sql.dialects.dateTime.psi.impl

import com.intellij.lang.ASTNode
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.sql.dialects.dateTime.psi.SqlDtReference
import com.intellij.sql.dialects.dateTime.psi.SqlDtReferenceElement
import com.intellij.sql.dialects.dateTime.psi.helper
import com.intellij.util.IncorrectOperationException

class SqlDtReferenceElementImpl(node: ASTNode) : SqlDtTemporalElementImpl(node), SqlDtReferenceElement {
  private val lazyReference: SqlDtReference by lazy {
    object : SqlDtReference {
      override fun getElement(): SqlDtReferenceElementImpl {
        return this@SqlDtReferenceElementImpl
      }

      override fun getRangeInElement(): TextRange {
        // Covers the full text, so a 10-character element gives the range 0 to 10.
        return TextRange(0, textLength)
      }

      override fun resolve(): PsiElement? {
        // When no helper is found, resolution yields null.
        val helper = this@SqlDtReferenceElementImpl.helper
        return helper?.resolveReference(this)
      }

      override fun getCanonicalText(): String {
        return element.text
      }

      /**
       * Renaming and rebinding both throw, so this reference cannot be rewritten.
       */
      override fun handleElementRename(newElementName: String): PsiElement {
        throw IncorrectOperationException("Unsupported")
      }

      override fun bindToElement(element: PsiElement): PsiElement {
        throw IncorrectOperationException("Unsupported")
      }

      override fun isReferenceTo(element: PsiElement): Boolean {
        // Each call resolves again and compares the result with the given element through the PSI
        // manager.
        return element.manager.areElementsEquivalent(element, resolve())
      }

      override fun isSoft(): Boolean {
        return false
      }
    }
  }

  override fun getReference(): SqlDtReference {
    return lazyReference
  }

  override fun resolve(): PsiElement? {
    return reference.resolve()
  }
}
