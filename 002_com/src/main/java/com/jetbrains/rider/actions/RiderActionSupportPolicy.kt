package com.jetbrains.rider.actions

import com.intellij.openapi.util.registry.Registry
import com.intellij.psi.PsiElement

/**
 * Decides, for one language, whether a backend action applies to an element and where it runs.
 * Registered as <rider.actionSupportPolicy language="..." implementationClass="..."/>.
 */
abstract class RiderActionSupportPolicy {
  /** Whether this policy decides [backendActionId] on [psiElement]; null counts as no. */
  open fun isAvailable(psiElement: PsiElement, backendActionId: String): Boolean? = true

  abstract fun getCallStrategy(psiElement: PsiElement, backendActionId: String): RiderActionCallStrategy

  /** Whether the typing assists run on the frontend alone (registry key `rider.frontend.only.typing.assistance`, our name). */
  protected fun isFrontendOnlyTypingAssistanceEnabled(): Boolean = Registry.`is`("rider.frontend.only.typing.assistance")

  /** The backend's ids of the typing-assist actions: the keys that edit text as it is typed. */
  protected val typingAssistanceBackendActionIds: Set<String> =
    setOf("TextControl.Enter", "TextControl.Backspace", "TextControl.Delete", "TextControl.Tab", "TextControl.TabLeft")
}
