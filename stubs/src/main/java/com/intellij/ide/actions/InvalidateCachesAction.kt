// Stand-in for the platform's File | Invalidate Caches action (an action of the host's descriptor): its dialog lists the
// registered caches invalidators that describe themselves, each with its check box as it starts (checked unless its
// default says otherwise), and Invalidate runs those checked and the ones always cleared.
package com.intellij.ide.actions

import com.intellij.ide.InvalidateCacheService
import com.intellij.ide.caches.CachesInvalidator
import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

class InvalidateCachesAction : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {
    for (invalidator in CachesInvalidator.EP_NAME.extensionList) {
      val description = invalidator.description ?: continue
      Host.out("[dialog] Invalidate Caches: [${if (invalidator.optionalCheckboxDefaultValue() != false) "x" else " "}] $description")
    }
    InvalidateCacheService.invalidateCaches { it.optionalCheckboxDefaultValue() != false }
  }
}
