/*
 * Before Rider loads, points the backend host binary directory at the dot-files path from
 * getRadlerDotFilesPath. This happens only when that path exists as a directory and no host
 * directory was already given through the environment.
 */
package com.jetbrains.cidr.radler.loader

import com.intellij.openapi.application.Application
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.cidr.radler.util.getRadlerDotFilesPath
import com.jetbrains.rider.RiderApplicationPreloadListener
import com.jetbrains.rider.RiderEnvironment
import java.nio.file.Files
import java.nio.file.Path

private val logger = Logger.getInstance(RadBackendFromPluginDir::class.java)

class RadBackendFromPluginDir : RiderApplicationPreloadListener {
  override fun beforeRiderLoaded(application: Application, configPath: Path) {
    if ("RESHARPER_HOST_BIN" in System.getenv()) return

    val candidatePath = getRadlerDotFilesPath() ?: return
    if (!Files.isDirectory(candidatePath)) return

    logger.info("Pointing R# host directory into the plugin:  $candidatePath")
    RiderEnvironment.customHostBinDirectory = candidatePath.toString()
  }
}
