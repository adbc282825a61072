package com.jetbrains.cidr.meson.project.resolver

import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption

/** The introspection of a build folder on a toolchain's machine whose files can't be read from here. */
object MesonRemoteUtil {
  fun isSyncNeeded(environment: CPPEnvironment): Boolean = environment.hostMachine.isRemote && !environment.hostMachine.hasRemoteFS()

  /** Copies the build folder's meson-info from the toolchain's machine to the same folder here. */
  fun syncBuildToLocal(buildDirectory: Path, environment: CPPEnvironment) {
    val local = Files.createDirectories(buildDirectory.resolve("meson-info"))
    val remote = environment.hostMachine.getPath(local.toAbsolutePath().toString())
    Files.list(remote).use { files -> files.forEach { Files.copy(it, local.resolve(it.fileName.toString()), StandardCopyOption.REPLACE_EXISTING) } }
  }
}
