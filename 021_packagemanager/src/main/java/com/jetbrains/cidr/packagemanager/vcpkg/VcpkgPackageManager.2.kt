package com.jetbrains.cidr.packagemanager.vcpkg

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.cidr.packagemanager.vcpkg.components.VcpkgPackageManagerContent

/**
 * The logger is shared at file level and is registered under the content class, so its output
 * appears under that category.
 */
val logger = Logger.getInstance(VcpkgPackageManagerContent::class.java)
