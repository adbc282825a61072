package com.jetbrains.rider.protocol

import com.jetbrains.rider.NetCoreUtil
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.extension
import kotlin.io.path.isDirectory
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name

/**
 * A plug-in's `runtimes/<runtime id>/lib/<framework>/` folders hold assemblies built for one platform: those of this
 * machine's runtime id (e.g. linux-x64) and of its operating system alone (e.g. linux, with unix off Windows) apply.
 */
object RuntimeSpecificAssemblyResolver {
  fun enumerateRuntimeSpecificAssemblies(runtimesDir: Path): List<Path> {
    val platformId = NetCoreUtil.getPlatformId()
    val os = platformId.substringBefore('-')
    val applicable = setOfNotNull(platformId, os, if (os != "win") "unix" else null)
    return runtimesDir.listDirectoryEntries().filter { it.isDirectory() && it.name in applicable }
      .map { it.resolve("lib") }.filter { it.isDirectory() }
      .flatMap { lib -> Files.walk(lib).use { files -> files.filter { Files.isRegularFile(it) && it.extension.equals("dll", true) }.toList() } }
  }
}
