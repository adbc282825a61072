// Stand-in for the C/C++ IDE's extension point of debug-target kinds: new targets and targets read from XML.
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import org.jdom.Element

interface DebugTargetsProvider {
  fun newDebugTargetParameters(project: Project, name: String, newUniqueID: String): DebugTargetParameters

  /** The target stored in the element, or null when the element is another provider's. */
  fun readEntity(element: Element): DebugTargetParameters?

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<DebugTargetsProvider> = ExtensionPointName.create("com.intellij.cidr.debugTargetsProvider")
  }
}
