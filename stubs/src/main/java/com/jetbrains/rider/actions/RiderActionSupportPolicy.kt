// Stand-in for the IDE's support policy of backend actions (EP com.intellij.rider.actionSupportPolicy; used by 002 and
// 016): whether a backend action applies to an element and how it is called.
package com.jetbrains.rider.actions

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.PsiElement

abstract class RiderActionSupportPolicy {
  open fun isAvailable(psiElement: PsiElement, backendActionId: String): Boolean = true

  open fun getCallStrategy(psiElement: PsiElement, backendActionId: String): RiderActionCallStrategy = RiderActionCallStrategy.BACKEND_ONLY

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<RiderActionSupportPolicy> = ExtensionPointName("com.intellij.rider.actionSupportPolicy")
  }
}
