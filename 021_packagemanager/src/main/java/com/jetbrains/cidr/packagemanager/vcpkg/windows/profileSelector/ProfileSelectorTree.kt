/*
 * Stacks a title label over one check box per profile node and keeps each box equal to its node's
 * isAdd property in both directions.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.windows.profileSelector

import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import javax.swing.BoxLayout
import javax.swing.JCheckBox
import javax.swing.JLabel
import javax.swing.JPanel

/** A check box a CMake profile, bound to whether the vcpkg gets linked to it. */
class ProfileSelectorTree(val mainNode: ProfileSelectorNode.ProfileSelectorMainNode) : JPanel() {
  init {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    add(JLabel(PackageManagerBundle.message("vcpkg.profiles.panel.title")))
    mainNode.children.forEach { node ->
      val checkBox = JCheckBox(node.name, node.info.isAdd.get())
      // Each side compares before writing, so a change from one side updates the other once and
      // stops there instead of echoing back.
      checkBox.addItemListener { if (node.info.isAdd.get() != checkBox.isSelected) node.info.isAdd.set(checkBox.isSelected) }
      node.info.isAdd.afterChange { if (checkBox.isSelected != it) checkBox.isSelected = it }
      add(checkBox)
    }
  }
}
