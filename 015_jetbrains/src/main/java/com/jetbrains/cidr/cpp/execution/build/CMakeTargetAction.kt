package com.jetbrains.cidr.cpp.execution.build

import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget
import javax.swing.Icon

/** A step that builds one of CMake's own targets, with its icon. */
sealed class CMakeTargetAction(val targetName: String) {
  object Install : CMakeTargetAction("install") {
    @JvmField
    val ICON: Icon? = CMakeTarget.UTILITY_ICON
  }
}
