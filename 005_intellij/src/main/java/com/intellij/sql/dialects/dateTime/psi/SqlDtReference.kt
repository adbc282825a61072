package com.intellij.sql.dialects.dateTime.psi

import com.intellij.psi.PsiReference

/**
 * The reference of a name in date-time text; the dialect's helper resolves it.
 */
interface SqlDtReference : PsiReference
