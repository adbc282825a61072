package com.jetbrains.cidr.cpp

import com.intellij.openapi.module.Module
import com.intellij.util.PlatformUtils
import com.jetbrains.cidr.project.workspace.CidrKnownModuleDetector

/**
 * Answers depend only on which IDE is running; the module itself is never inspected.
 */
class CLionKnownModuleDetector : CidrKnownModuleDetector {
    // Outside CLion every module counts as known
    override fun isKnown(module: Module) = !PlatformUtils.isCLion()
}
