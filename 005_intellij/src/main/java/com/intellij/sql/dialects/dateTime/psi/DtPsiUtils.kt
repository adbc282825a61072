/*
 * Helpers for date/time PSI: finding the literal that hosts the injected text, that host dialect's
 * date/time helper, and nested temporal children and their evaluated values.
 */
package com.intellij.sql.dialects.dateTime.psi

import com.intellij.lang.injection.InjectedLanguageManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.tree.IElementType
import com.intellij.sql.dialects.dateTime.SqlDateTimeLanguageHelper
import com.intellij.sql.dialects.dateTime.psi.values.SqlTemporalValue
import com.intellij.sql.psi.impl.getSqlDialect

val SqlDtElement.host: PsiLanguageInjectionHost?
  get() = getHost(this)

/**
 * The literal whose text holds the element; null when the element is not inside injected text.
 */
fun getHost(element: PsiElement): PsiLanguageInjectionHost? =
  InjectedLanguageManager.getInstance(element.project).getInjectionHost(element)

/**
 * Null when there is no host or when the host's dialect has no date/time helper.
 */
val SqlDtElement.helper: SqlDateTimeLanguageHelper?
  get() = host?.getSqlDialect()?.dateTimeHelper

/**
 * Searches only direct children and takes the first of that type; null when there is none or it is
 * not a temporal element.
 */
fun SqlDtTemporalElement.findNestedTemporal(type: IElementType): SqlDtTemporalElement? {
  return node.findChildByType(type)?.psi as? SqlDtTemporalElement
}

/**
 * Null when the child is absent or its evaluate returns null.
 */
fun SqlDtTemporalElement.evaluateField(type: IElementType): SqlTemporalValue<*>? = findNestedTemporal(type)?.evaluate()
