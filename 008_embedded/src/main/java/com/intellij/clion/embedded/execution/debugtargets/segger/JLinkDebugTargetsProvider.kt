/*
 * Creates J-Link debug targets and recognizes their stored XML. A new target gets the given name
 * and unique id. readEntity fills a fresh target only from an element named jlink-debug-target and
 * returns null for any other name.
 */
package com.intellij.clion.embedded.execution.debugtargets.segger

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetsProvider
import org.jdom.Element

/**
 * Makes new JLinkDebugTargetParameters and reads the stored ones (element <jlink-debug-target>).
 */
class JLinkDebugTargetsProvider : DebugTargetsProvider {
  val title: String get() = EmbeddedBundle.message("segger.jlink")

  override fun newDebugTargetParameters(project: Project, name: String, newUniqueID: String) =
    JLinkDebugTargetParameters().apply {
      this.name = name
      uniqueID = newUniqueID
    }

  override fun readEntity(element: Element) =
    if (element.name == "jlink-debug-target") JLinkDebugTargetParameters().apply { readExternal(element) } else null
}
