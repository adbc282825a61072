// Stand-in for the C/C++ IDE's Debug Servers settings page of a project: each device target of the project's debug
// targets with the server command line it gives and its own editor; applying stores the edited targets.
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.openapi.components.service
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

class DebugServersConfigurable(private val project: Project) : Configurable {
  private val service get() = project.service<DebugTargetService>()
  private val editors = mutableListOf<DebugTargetEditorBase>()

  override fun getDisplayName(): String = "Debug Servers"

  override fun createComponent(): JComponent {
    val panel = JPanel().apply { layout = BoxLayout(this, BoxLayout.Y_AXIS) }
    editors.clear()
    for (target in service.debugTargets.filterIsInstance<DebugTargetParametersBase>()) {
      panel.add(JLabel("${target.name} (${target.getGroupName()}): ${target.gdbServerExecutable} ${target.gdbServerParameters}".trim()))
      val editor = target.createEditor(NamedDebugTargetConfigurable(project), false)
      editors += editor
      panel.add(editor.component)
    }
    if (editors.isEmpty()) panel.add(JLabel("No debug servers"))
    return panel
  }

  override fun isModified(): Boolean = editors.any { it.isModified() }

  override fun apply() {
    editors.forEach { it.apply() }
    service.debugTargetsUpdated(service.debugTargets, service.selectedTargetId)
  }
}
