package com.intellij.sql.dialects.dateTime.psi

import com.intellij.psi.PsiElement

/**
 * A name in date-time text (a time zone, a field name).
 */
interface SqlDtReferenceElement : SqlDtElement {
  fun resolve(): PsiElement?
}
