/*
 * Keeps the task's settings in a BaseState and saves them as extra attributes next to what the
 * base task writes.
 */
package com.jetbrains.cidr.cpp.execution

import com.intellij.execution.BeforeRunTask
import com.intellij.openapi.components.BaseState
import org.jdom.Element

/** The "build a CMake target" before-run task: the target it builds, and whether it builds with elevated privileges. */
class CMakeExplicitTargetBeforeRunTask : BeforeRunTask<CMakeExplicitTargetBeforeRunTask>(CMakeExplicitTargetBeforeRunTaskProvider.ID) {
  val state = State()

  class State : BaseState() {
    var explicitTargetName: String? by string()
    var predefinedTargetName: String? by string()
    var isElevated: Boolean by property(false)
  }

  override fun readExternal(element: Element) {
    super.readExternal(element)
    // A missing attribute leaves the current value untouched, unlike isElevated below.
    element.getAttributeValue("explicitTargetName")?.let { state.explicitTargetName = it }
    element.getAttributeValue("predefinedTargetName")?.let { state.predefinedTargetName = it }
    // Anything other than exactly "true", including a missing attribute, reads as false. Since
    // writeExternal omits the attribute when false, the value survives a round trip.
    state.isElevated = element.getAttributeValue("isElevated") == "true"
  }

  override fun writeExternal(element: Element) {
    super.writeExternal(element)
    state.explicitTargetName?.let { element.setAttribute("explicitTargetName", it) }
    state.predefinedTargetName?.let { element.setAttribute("predefinedTargetName", it) }
    if (state.isElevated) element.setAttribute("isElevated", "true")
  }
}
