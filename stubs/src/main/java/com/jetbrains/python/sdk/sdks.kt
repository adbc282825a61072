// Stand-in for the Python plug-in's interpreter detection: virtual environments are folders with bin/python (or
// Scripts/python.exe), looked for in the base folder the context names and in its direct subfolders.
package com.jetbrains.python.sdk

import com.intellij.openapi.module.Module
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.UserDataHolder
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.isDirectory
import kotlin.io.path.listDirectoryEntries

@JvmField
val BASE_DIR: Key<Path> = Key.create("PYTHON_BASE_PATH")

private fun interpreterOf(dir: Path): Path? =
  listOf(dir.resolve("bin").resolve("python"), dir.resolve("Scripts").resolve("python.exe")).firstOrNull { Files.isRegularFile(it) }

fun detectVirtualEnvs(module: Module?, existingSdks: List<Sdk>, context: UserDataHolder): List<PyDetectedSdk> {
  val base = context.getUserData(BASE_DIR)?.takeIf { it.isDirectory() } ?: return emptyList()
  val known = existingSdks.mapNotNull { it.homePath }.toSet()
  return (listOf(base) + base.listDirectoryEntries().filter { it.isDirectory() })
    .mapNotNull { interpreterOf(it)?.toString() }
    .filter { it !in known }
    .map { PyDetectedSdk(it) }
}

/** The folder a module's interpreter settings are relative to: the project's folder. */
fun getBasePath(module: Module?): String? = module?.project?.basePath

/** Makes the detected interpreter a configured one (as it is) for the module path. */
fun PyDetectedSdk.setupAssociated(existingSdks: List<Sdk>, associatedModulePath: String?, doAssociate: Boolean): Result<Sdk>? =
  Result.success(this)
