/*
 * Helpers for actions that create CMake files and targets. A new CMakeLists.txt is offered only
 * when no workspace is initialized and the guessed project dir lacks one. Target-name generation
 * first collects existing names from the workspace's dependency files that are in project content
 * and outside every profile's generation dir. It then numbers a default name until that name is
 * unused.
 */
package com.jetbrains.cidr.cpp.cmake.actions

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.roots.FileIndexFacade
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.intellij.psi.util.descendants
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeFlavor
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeProjectFlavorService
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.project.workspace.CidrWorkspace
import com.jetbrains.cmake.psi.CMakeCommand
import com.jetbrains.cmake.psi.CMakeFile
import com.jetbrains.cmake.psi.util.CMakePsiUtils

/**
 * Each check returns false on its own: any initialized workspace, no guessable project dir, an
 * invalid dir, or an existing CMakeLists.txt there.
 */
fun canCreateNewCMakeLists(project: Project): Boolean {
    if (CidrWorkspace.getInitializedWorkspaces(project).isNotEmpty()) {
        return false
    }

    val projectDir = ProjectUtil.guessProjectDir(project) ?: return false
    if (!projectDir.isValid) return false
    return projectDir.findChild("CMakeLists.txt") == null
}

fun generateCMakeTargetName(project: Project): String {
    return generateCMakeTargetName(getCMakeTargetNames(project))
}

/**
 * Tries the base name, then base1, base2 and so on; e.g. with base and base1 taken, the loop runs
 * twice and returns base2.
 */
fun generateCMakeTargetName(existingTargets: Set<@NlsSafe String>): @NlsSafe String {
    val baseName = CLionCMakeBundle.message("cmake.actions.newTargets.defaultName")
    var deduplicatedName = baseName
    var counter = 1
    while (deduplicatedName in existingTargets) {
        deduplicatedName = "$baseName$counter"
        counter += 1
    }
    return deduplicatedName
}

private fun getCMakeTargetNames(project: Project): Set<@NlsSafe String> {
    val myCMakeWorkspace = CMakeWorkspace.getInstance(project)
    val pm = PsiManager.getInstance(project)
    // Dependency files that the local file system cannot find are dropped before the content and
    // generation-dir filters are applied.
    return myCMakeWorkspace.cMakeDependencyFiles
                .mapNotNull { LocalFileSystem.getInstance().findFileByIoFile(it) }
                .filter { FileIndexFacade.getInstance(project).isInContent(it) && !isInConfigurationGenerationDir(it, myCMakeWorkspace) }
                // a dependency file without CMake PSI aborts the whole lookup
                .flatMap { (pm.findFile(it) as? CMakeFile)?.descendants()?.filterIsInstance<CMakeCommand>() ?: return emptySet() }
                .filter { isCMakeTargetCommand(it) }
                .mapNotNull { getCommandTargetName(it) }
                .toSet()
}

/**
 * True when the file lies strictly inside some profile's generation dir; profiles whose dir is not
 * in the local file system are skipped.
 */
private fun isInConfigurationGenerationDir(file: VirtualFile, myCMakeWorkspace: CMakeWorkspace): Boolean =
    myCMakeWorkspace.profileInfos
        .asSequence()
        .mapNotNull { LocalFileSystem.getInstance().findFileByIoFile(it.generationDir) }
        .any { VfsUtil.isAncestor(it, file, true) }

/**
 * Nine names: add_executable and add_library with each prefix (the empty prefix gives the plain
 * forms), plus add_custom_target.
 */
private val CMAKE_TARGET_CMD_NAMES = listOf("qt_", "qt6_", "cuda_", "")
        .flatMap { prefix -> listOf("add_executable", "add_library").map { prefix + it } } + listOf("add_custom_target")

/**
 * The command name is lower-cased first, so ADD_LIBRARY matches as well.
 */
private fun isCMakeTargetCommand(cmd: CMakeCommand): Boolean =
    StringUtil.toLowerCase(CMakePsiUtils.findCommandName(cmd)) in CMAKE_TARGET_CMD_NAMES

/**
 * A null receiver gives false without querying the flavor service.
 */
@RequiresBackgroundThread
fun Project?.checkFlavor(flavor: CMakeFlavor) = this != null && CMakeProjectFlavorService.getInstance(this).getFlavor() == flavor

/**
 * The literal text of the first argument is taken as the name; null when there is no argument
 * list, no argument, or no literal.
 */
private fun getCommandTargetName(it: CMakeCommand): @NlsSafe String? = it.cMakeArgumentList?.firstOrNull()?.cMakeLiteral?.text
