package com.jetbrains.cidr.cpp.cmake.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeFlavor
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeProjectFlavorService

/** A CMake project action of one flavor: shown only for projects of that flavor. */
abstract class FlavoredCMakeAction(protected val flavor: CMakeFlavor) : CMakeProjectAction() {
  override fun update(e: AnActionEvent) {
    super.update(e)
    val project = e.project ?: return
    if (e.presentation.isEnabledAndVisible && CMakeProjectFlavorService.getInstance(project).getFlavor() != flavor) {
      e.presentation.isEnabledAndVisible = false
    }
  }
}
