package com.jetbrains.rider.actions

import com.intellij.psi.PsiElement

/**
 * Decides, for one language, whether a backend action applies to an element and where it runs.
 * Registered as <rider.actionSupportPolicy language="..." implementationClass="..."/>.
 */
abstract class RiderActionSupportPolicy {
  /** Whether this policy decides [backendActionId] on [psiElement]; null counts as no. */
  open fun isAvailable(psiElement: PsiElement, backendActionId: String): Boolean? = true

  abstract fun getCallStrategy(psiElement: PsiElement, backendActionId: String): RiderActionCallStrategy
}
