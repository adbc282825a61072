package com.intellij.clion.west.settings

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace

fun Project.calculateWestExecutablePath(executableName: String? = null): String {
    var currentPath = executableName ?: WestSettings.getInstance(this).state.westExecutable
    // Only the bare default names are handed to contributors; any explicit path is returned
    // unchanged.
    if (currentPath != "west" && currentPath != "west.exe") {
        return currentPath
    }

    // Each contributor receives the previous contributor's result, so the order of extensions
    // matters.
    for (each in WestPathContributor.EP_NAME.extensionList) {
        currentPath = each.modifyPath(currentPath, this)
    }

    return currentPath
}

fun Project.calculateWestBuildDirPath(): String {
    val buildDirName = WestSettings.getInstance(this).state.buildDir
    // A relative build dir is resolved against the CMake project path; an absolute one replaces
    // it.
    val path = CMakeWorkspace.getInstance(this).projectPath.resolve(buildDirName)

    return path.toAbsolutePath().toString()
}
