package com.intellij.sql.dialects.dateTime.psi

import com.intellij.psi.PsiElement

/**
 * An element of the date-time language's tree.
 */
interface SqlDtElement : PsiElement
