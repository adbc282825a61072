/*
 * Resolves the vcpkg CMake toolchain file under a package manager root, giving
 * root/scripts/buildsystems/vcpkg.cmake.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.utils

import java.nio.file.Path

class VcpkgPathUtils {
    companion object {
        fun getToolchainPathFromPackageManagerPath(path: Path): Path {
            return path.resolve("scripts").resolve("buildsystems").resolve("vcpkg.cmake")
        }

    }
}
