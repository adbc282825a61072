/*
 * Creates generic debug targets and recognizes their stored XML. A new target gets the given name
 * and unique id. readEntity fills a fresh target only from an element named generic-debug-target
 * and returns null for any other name.
 */
package com.intellij.clion.embedded.execution.debugtargets.generic

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetsProvider
import org.jdom.Element

/**
 * Makes new GenericDebugTargetParameters and reads the stored ones (element <generic-debug-target>).
 */
class GenericDebugTargetsProvider : DebugTargetsProvider {
  val title: String get() = EmbeddedBundle.message("generic")

  override fun newDebugTargetParameters(project: Project, name: String, newUniqueID: String) =
    GenericDebugTargetParameters().apply {
      this.name = name
      uniqueID = newUniqueID
    }

  override fun readEntity(element: Element) =
    if (element.name == "generic-debug-target") GenericDebugTargetParameters().apply { readExternal(element) } else null
}
