package com.intellij.sql.psi.impl

import com.intellij.psi.PsiElement
import com.intellij.sql.dialects.SqlLanguageDialectEx

/** The SQL dialect of the element's file (the default dialect outside SQL). */
fun PsiElement.getSqlDialect(): SqlLanguageDialectEx = SqlImplUtil.getSqlDialectSafe(this)
