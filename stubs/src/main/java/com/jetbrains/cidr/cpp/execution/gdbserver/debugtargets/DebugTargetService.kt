// Stand-in for the C/C++ IDE's project service of debug targets: the list, the selected one, and a coroutine scope.
// The device targets are kept in the project's .idea/debugServers.xml, each read back by the registered provider
// (cidr.debugTargetsProvider) whose element it is.
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.idea.Host
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.JDOMUtil
import kotlinx.coroutines.CoroutineScope
import org.jdom.Element
import java.nio.file.Files
import java.nio.file.Path

@Service(Service.Level.PROJECT)
class DebugTargetService(val project: Project, val coroutineScope: CoroutineScope) {
  private val store: Path? = project.basePath?.let { Path.of(it, Project.DIRECTORY_STORE_FOLDER, "debugServers.xml") }

  var debugTargets: List<DebugTarget> = listOf(NativeDebugTarget)
    private set

  var selectedTargetId: String? = null
    private set

  /** Shows the debug-target chooser even when only the native target is there. */
  var forceEnabled: Boolean = false

  init {
    if (store != null && Files.exists(store)) {
      val root = JDOMUtil.load(store)
      debugTargets = listOf(NativeDebugTarget) + root.children.mapNotNull { element ->
        DebugTargetsProvider.EP_NAME.extensionList.firstNotNullOfOrNull { it.readEntity(element) }
      }
      selectedTargetId = root.getAttributeValue("selected")
    }
  }

  fun debugTargetsUpdated(targets: List<DebugTarget>, selectedId: String?) {
    debugTargets = targets
    selectedTargetId = selectedId
    if (store == null) return
    val root = Element("debugTargets")
    selectedId?.let { root.setAttribute("selected", it) }
    targets.filterIsInstance<DebugTargetParametersBase>().forEach { it.writeExternal(root) }
    JDOMUtil.write(root, store)
    Host.out("[host] debug targets: ${targets.joinToString { (it as? DebugTargetParameters)?.name ?: it.toString() }}, selected $selectedId")
  }
}
