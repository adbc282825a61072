/*
 * Defines a shared target item that stands for all targets, using the meta-target icon and
 * localized name.
 */
package com.jetbrains.cidr.cpp.execution

import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget

internal object AllTargetItem : ExplicitTargetItemBase(
    "all",
    CMakeTarget.META_TARGET_ICON,
    CLionCMakeBundle.message("cmake.all.targets.name"),
    null
)
