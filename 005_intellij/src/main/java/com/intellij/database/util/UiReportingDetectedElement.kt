/*
 * Coroutine context element that carries a uiReporting flag and is found through its Key object.
 */
package com.intellij.database.util

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class UiReportingDetectedElement(val uiReporting: Boolean) : AbstractCoroutineContextElement(Key) {
  object Key : CoroutineContext.Key<UiReportingDetectedElement>
}
