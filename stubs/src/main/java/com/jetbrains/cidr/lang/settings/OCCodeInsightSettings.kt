// Stand-in for the C/C++ language engine's code-insight options: those read by the backend settings sync and the
// completion page. (Kotlin, as its callers take property references.)
package com.jetbrains.cidr.lang.settings

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service

@Service(Service.Level.APP)
class OCCodeInsightSettings {
  var importItemsInBasicCompletion: Boolean = true
  @JvmField var ALLOW_IMPORT_IN_COMPLETION: Boolean = true

  companion object {
    @JvmStatic
    fun getInstance(): OCCodeInsightSettings = ApplicationManager.getApplication().getService(OCCodeInsightSettings::class.java)
  }
}
