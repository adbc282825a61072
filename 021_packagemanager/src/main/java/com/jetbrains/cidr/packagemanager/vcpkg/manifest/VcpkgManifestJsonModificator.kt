/*
 * Builds the default vcpkg manifest JSON object for the file handled by the
 * FileInMemoryModificatorJson base. It picks a vcpkg installation whose toolchain matches an
 * active CMake profile and asks that installation for its builtin baseline through the project's
 * executor service. It then fills in a name derived from the project, a fixed version and an empty
 * dependency list.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.manifest

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.packagemanager.parallel.FileInMemoryModificatorJson
import com.jetbrains.cidr.packagemanager.utils.PackageManagerUtils
import com.jetbrains.cidr.packagemanager.vcpkg.VcpkgPackageManagerType
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgExecutorService
import com.jetbrains.cidr.packagemanager.vcpkg.utils.VcpkgPathUtils
import java.nio.file.Path

internal class VcpkgManifestJsonModificator(
  project: Project,
  path: Path) : FileInMemoryModificatorJson(project, path) {
  /**
   * Returns null when no baseline can be obtained, so no default object is produced in that case.
   */
  override fun defaultContains(indicator: ProgressIndicator): ObjectNode? {
    val founded = VcpkgPackageManagerType.getPackageManagers()
    val available = CMakeSettings.getInstance(project).profiles.mapNotNull { profile ->
      PackageManagerUtils.getActiveToolchain(profile)
    }
    // Walks the CMake profiles' active toolchains in order and takes the first vcpkg installation
    // whose derived toolchain path equals one of them; with no match it falls back to the first
    // installation found.
    val first = available
                  .asSequence()
                  .mapNotNull { toolchain ->
                    founded.find {
                      VcpkgPathUtils.getToolchainPathFromPackageManagerPath(
                        it.path) == toolchain
                    }
                  }
                  .firstOrNull()
                ?: founded.first()
    // The baseline comes from running the chosen installation's executor under the given
    // indicator; a null result stops here with null.
    val builtinBaseline =
      first.getBuiltinBaseline(
        VcpkgExecutorService.getInstance(project).getExecutor(first).runner(indicator))
        .result
      ?: return null
    // Manifest name derived from the project name: lowercase, dashes instead of '_' and '.', no leading or trailing dash
    val projectName = project.name.lowercase()
      .replace(Regex("[^a-z0-9\\-_.]"), "")
      .replace("_", "-")
      .replace(".", "-")
      .let { if (it.startsWith("-")) it.trimStart('-') else it }
      .let { if (it.endsWith("-")) it.trimEnd('-') else it }
    val version = "1.0.0"
    // For a project named "My App_2." the name becomes "myapp-2": the space is dropped, '_' and
    // '.' turn into dashes, and the trailing dash is trimmed.
    return objectMapper.createObjectNode().also { node ->
      node.put("name", projectName)
      node.put("version-string", version)
      node.put("builtin-baseline", builtinBaseline)
      node.set<JsonNode>("dependencies", objectMapper.createArrayNode())
    }
  }
}
