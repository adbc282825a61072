// Stand-in for the C/C++ language engine's code-insight options: those read by the backend settings sync and the
// completion page, kept in editor.xml. (Kotlin, as its callers take property references.)
package com.jetbrains.cidr.lang.settings

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.util.xmlb.XmlSerializerUtil

@Service(Service.Level.APP)
@State(name = "OCCodeInsightSettings", storages = [Storage("editor.xml")])
class OCCodeInsightSettings : PersistentStateComponent<OCCodeInsightSettings> {
  var importItemsInBasicCompletion: Boolean = true
  @JvmField var ALLOW_IMPORT_IN_COMPLETION: Boolean = true

  override fun getState(): OCCodeInsightSettings = this

  override fun loadState(state: OCCodeInsightSettings) = XmlSerializerUtil.copyBean(state, this)

  companion object {
    @JvmStatic
    fun getInstance(): OCCodeInsightSettings = ApplicationManager.getApplication().getService(OCCodeInsightSettings::class.java)
  }
}
