package com.jetbrains.cidr.cpp.execution

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Row
import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget
import javax.swing.Icon

/** An item of the target list of the explicit-target task: the target name it builds, its icon and text. */
internal abstract class ExplicitTargetItemBase(val targetName: String?, val icon: Icon?, val text: String, val target: CMakeTarget? = null) {
  override fun toString(): String = text
}

private class TargetItem(target: CMakeTarget) : ExplicitTargetItemBase(target.name, target.icon, target.name, target)

/** A combo box of all targets and the project's targets, bound to the task's explicit target name. */
internal fun Row.targetsComboBox(project: Project, state: CMakeExplicitTargetBeforeRunTask.State): Cell<ComboBox<ExplicitTargetItemBase>> {
  val items = listOf<ExplicitTargetItemBase>(AllTargetItem) + CMakeRunConfigurationType.getHelper(project).targets.map { TargetItem(it) }
  val comboBox = ComboBox(items.toTypedArray())
  comboBox.selectedItem = items.firstOrNull { it.targetName == (state.explicitTargetName ?: state.predefinedTargetName) }
  return cell(comboBox).onApply { (comboBox.selectedItem as? ExplicitTargetItemBase)?.let { state.explicitTargetName = it.targetName } }
}
