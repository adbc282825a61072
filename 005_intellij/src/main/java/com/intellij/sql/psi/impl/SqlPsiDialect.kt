package com.intellij.sql.psi.impl

import com.intellij.psi.PsiElement
import com.intellij.sql.dialects.SqlLanguageDialectEx

/** The SQL dialect of the element's file (the default dialect outside SQL). */
@JvmName("sqlDialectOf")
fun PsiElement.getSqlDialect(): SqlLanguageDialectEx = SqlImplUtil.getSqlDialectSafe(this)

/** The SQL dialect of the element's file, as a property. */
val PsiElement.sqlDialect: SqlLanguageDialectEx
  get() = SqlImplUtil.getSqlDialectSafe(this)
