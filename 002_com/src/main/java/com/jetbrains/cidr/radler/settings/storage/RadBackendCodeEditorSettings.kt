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
 * The project's code-editing backend settings that the frontend keeps (the frontend's low-priority settings layer the C/C++
 * option pages store into): loaded into the protocol's low-priority storage when the service is created, and read back
 * from it when saved. Keys of the code-editing, inspection, code-style and template trees are kept here; the others in
 * [RadBackendCodeEditorMiscSettings].
 */
@Service(Service.Level.PROJECT)
@State(name = "RadBackendCodeEditorSettings", storages = [Storage("radlerCodeEditor.xml")])
class RadBackendCodeEditorSettings(private val project: Project) : PersistentStateComponent<Element> {
  override fun getState(): Element = stateOf(project, ::holds)

  override fun loadState(state: Element) = RiderBackendSettingsSerializer.readSettingsFromElement(project.protocol.settingsModel.lowPriorityProtocolStorage, state)

  companion object {
    private val prefixes = listOf("/Default/CodeEditing/", "/Default/CodeInspection/", "/Default/CodeStyle/", "/Default/PatternsAndTemplates/")

    fun holds(key: String): Boolean = prefixes.any { key.startsWith(it) }

    fun getInstance(project: Project): RadBackendCodeEditorSettings = project.service()

    /** The entries of the project's low-priority storage whose keys [holds] takes, as option elements. */
    internal fun stateOf(project: Project, holds: (String) -> Boolean): Element = Element("state").also { element ->
      RiderBackendSettingsSerializer.writeSettingsToElement(project.protocol.settingsModel.lowPriorityProtocolStorage.filterKeys { holds(it.rawKey) }, element)
    }
  }
}
