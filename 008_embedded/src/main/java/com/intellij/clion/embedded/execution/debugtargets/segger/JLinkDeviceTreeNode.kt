package com.intellij.clion.embedded.execution.debugtargets.segger

/**
 * A group of the J-Link device tree (a vendor or a family): its label and the user objects of its children.
 */
class JLinkDeviceTreeNode(val label: String, val children: List<Any>) {
  override fun toString(): String = label
}
