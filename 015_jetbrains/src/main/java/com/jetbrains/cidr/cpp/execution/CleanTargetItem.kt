/*
 * Defines a private combo-box entry for the CMake "clean" target, drawn with the utility-target
 * icon and a localized label.
 */
package com.jetbrains.cidr.cpp.execution

import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget

private object CleanTargetItem : ExplicitTargetItemBase(
  targetName = "clean",
  icon = CMakeTarget.UTILITY_ICON,
  text = CLionCMakeBundle.message("cmake.explicit.target.clean.target"),
)
