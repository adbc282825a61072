/*
 * Supplies ST-LINK debug targets. A new target starts from default parameters with the given name
 * and unique ID, and a stored one is rebuilt from its XML element. readEntity accepts only
 * elements named stlink-debug-target and returns null for any other element.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetsProvider
import org.jdom.Element

/**
 * Makes new STLinkDebugTargetParameters and reads the stored ones (element <stlink-debug-target>).
 */
class STLinkDebugTargetsProvider : DebugTargetsProvider {
  val title: String get() = EmbeddedBundle.message("stlink.groupname")

  override fun newDebugTargetParameters(project: Project, name: String, newUniqueID: String) =
    STLinkDebugTargetParameters().apply {
      this.name = name
      uniqueID = newUniqueID
    }

  override fun readEntity(element: Element) =
    if (element.name == "stlink-debug-target") STLinkDebugTargetParameters().apply { readExternal(element) } else null
}
