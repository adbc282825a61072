/*
 * Renders target entries in a combo box. ExplicitTargetItem entries show their text followed by a
 * grayed hint, and ExplicitTargetItemBase entries show their icon and text. Separators fall back
 * to the base renderer except after an ExplicitTargetItem.
 */
package com.jetbrains.cidr.cpp.execution

import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.execution.CidrRunConfigurationEditorUtil
import com.jetbrains.cidr.ui.printerFor
import javax.swing.JList

/**
 * The base renderer is told whether the helper reports targets in several projects.
 */
private class Renderer(helper: CMakeBuildConfigurationHelper) : CidrRunConfigurationEditorUtil.RunConfigurationsRenderer(
  helper.hasTargetsInSeveralProjects(), *arrayOf(
  printerFor<ExplicitTargetItem> { item, state ->
    append(item.text)
    append(" ")
    appendGrayed(CLionCMakeBundle.message("cmake.explicit.target.empty.text"), state)
  },
  printerFor<ExplicitTargetItemBase> { item, _ ->
    setIcon(item.icon)
    append(item.text)
  },
)) {

  override fun getSeparatorAbove(list: JList<*>, value: Any?, index: Int): String? {
    // Index 0 has no predecessor, so previous is null there.
    val previous = if (index > 0) list.model.getElementAt(index - 1) else null
    // Directly after an ExplicitTargetItem, an empty-string separator is returned instead of the
    // base renderer's choice.
    return if (previous is ExplicitTargetItem) "" else super.getSeparatorAbove(list, value, index)
  }
}
