/*
 * Persists three per-project vcpkg flags in the workspace file as a JDOM element. getState writes
 * each flag as a child element named after its field, with the flag in a "value" attribute, and
 * loadState reads the flags back by the same names. By default, checking on launch is off and the
 * other two flags are on.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.service

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.Service.Level.PROJECT
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.StoragePathMacros
import com.intellij.openapi.project.Project
import org.jdom.Element

@Service(PROJECT)
@State(name = "VCPKGProject", storages = [Storage(value = StoragePathMacros.WORKSPACE_FILE)])
class VcpkgProjectSettings: PersistentStateComponent<Element> {
  var isAutomaticCheckingOnLaunch = false
  var isAutomaticFoundErrors = true
  var isAutomaticReloadCMake = true

  override fun getState(): Element {
    // loadState ignores this root name and looks up the children only by name.
    val mainElement = Element("mainNode")

    val isAutomaticCheckingOnLaunchElement = Element("isAutomaticCheckingOnLaunch")
    isAutomaticCheckingOnLaunchElement.setAttribute("value", isAutomaticCheckingOnLaunch.toString())
    mainElement.addContent(isAutomaticCheckingOnLaunchElement)

    val isAutomaticFoundErrorsElement = Element("isAutomaticFoundErrors")
    isAutomaticFoundErrorsElement.setAttribute("value", isAutomaticFoundErrors.toString())
    mainElement.addContent(isAutomaticFoundErrorsElement)

    val isAutomaticReloadCMakeElement = Element("isAutomaticReloadCMake")
    isAutomaticReloadCMakeElement.setAttribute("value", isAutomaticReloadCMake.toString())
    mainElement.addContent(isAutomaticReloadCMakeElement)

    return mainElement
  }

  override fun loadState(state: Element) {
    // If the child or its attribute is missing, the field falls back to its declared default, so
    // partial state still loads. Only the first child with a given name is read. The JDOM
    // booleanValue conversion throws DataConversionException for text it cannot read as a boolean.
    isAutomaticCheckingOnLaunch = state.getChildren("isAutomaticCheckingOnLaunch").firstOrNull()?.getAttribute("value")?.booleanValue ?: false
    isAutomaticFoundErrors = state.getChildren("isAutomaticFoundErrors").firstOrNull()?.getAttribute("value")?.booleanValue ?: true
    isAutomaticReloadCMake = state.getChildren("isAutomaticReloadCMake").firstOrNull()?.getAttribute("value")?.booleanValue ?: true
  }

  companion object {
    fun getInstance(project: Project): VcpkgProjectSettings = project.getService(VcpkgProjectSettings::class.java)
  }
}
