package com.jetbrains.cidr.radler.settings.storage

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.settingsModel
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.settings.RiderBackendSettingsSerializer
import org.jdom.Element

/**
 * The project's other backend settings that the frontend keeps (environment, modules cache, performance...): those of
 * the low-priority storage that [RadBackendCodeEditorSettings] does not hold, loaded and saved the same way.
 */
@Service(Service.Level.PROJECT)
@State(name = "RadBackendCodeEditorMiscSettings", storages = [Storage("radlerCodeEditor.xml")])
class RadBackendCodeEditorMiscSettings(private val project: Project) : PersistentStateComponent<Element> {
  override fun getState(): Element = RadBackendCodeEditorSettings.stateOf(project) { !RadBackendCodeEditorSettings.holds(it) }

  override fun loadState(state: Element) = RiderBackendSettingsSerializer.readSettingsFromElement(project.protocol.settingsModel.lowPriorityProtocolStorage, state)

  companion object {
    fun getInstance(project: Project): RadBackendCodeEditorMiscSettings = project.service()
  }
}
