/*
 * Creates ESP-IDF debug target parameters, either new from a name and ID, or restored from an XML
 * element tagged ESP_IDF_DEBUG_TARGET_TAG.
 */
package com.intellij.clion.embedded.execution.debugtargets.espidf

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetsProvider
import icons.ClionExecutionIcons
import javax.swing.Icon
import org.jdom.Element

class EspIdfDebugTargetsProvider : DebugTargetsProvider {
  val icon: Icon = ClionExecutionIcons.DebugTargetController
  /**
   * Looked up in the message bundle on each access, not stored.
   */
  val title: String get() = EmbeddedBundle.message("esp.idf")

  override fun newDebugTargetParameters(project: Project, name: String, newUniqueID: String) =
    EspIdfDebugTargetParameters().apply {
      this.name = name
      uniqueID = newUniqueID
    }

  /**
   * An element with any other tag yields null and is not read.
   */
  override fun readEntity(element: Element) =
    if (element.name == ESP_IDF_DEBUG_TARGET_TAG)
      EspIdfDebugTargetParameters().apply { readExternal(element) }
    else null
}
