/*
 * Provides a Docker host that runs on a remote machine, delegating directories, credentials, host
 * id, path lookup and printer setup to that underlying host. Paths are translated in two stages:
 * the remote host's mapper comes first, and the Docker mapper comes after it. Pretty printers
 * already live on the remote machine, so nothing is copied locally.
 */
package com.jetbrains.cidr.cpp.toolchains.docker.host

import com.intellij.docker.remote.DockerContainerSettings
import com.intellij.docker.remote.DockerCredentialsHolder
import com.intellij.openapi.diagnostic.Logger
import com.intellij.remote.RemoteCredentials
import com.intellij.util.PathMapper
import com.intellij.util.io.createDirectories
import com.jetbrains.cidr.cpp.toolchains.docker.CidrDockerOptions
import com.jetbrains.cidr.cpp.toolchains.docker.CidrDockerUtil
import com.jetbrains.cidr.system.AuthenticatedHost
import com.jetbrains.cidr.system.RemoteHost
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

class DockerHostRemote(credentialsHolder: DockerCredentialsHolder,
                       containerSettings: DockerContainerSettings?,
                       projectDir: File?,
                       cidrDockerOptions: CidrDockerOptions,
                       remoteHost: RemoteHost)
  : DockerHostBase<RemoteHost>(credentialsHolder,
                               containerSettings,
                               projectDir,
                               cidrDockerOptions,
                               remoteHost), AuthenticatedHost {
  /**
   * The directory is placed under the remote host's temp directory and made specific to the
   * credentials. It is created only if it does not exist yet.
   */
  override val hostTemporaryDirectory: Path by lazy {
    val path = CidrDockerUtil.suggestPath(underlyingHost.tempDirectory.resolve("tmp_docker_clion"), credentialsHolder)
    if (Files.notExists(path)) {
      path.createDirectories()
    }
    path
  }
  override val cacheDirectory: File by lazy { underlyingHost.cacheDirectory }
  /**
   * Local paths are mapped onto the remote host first and then into the container. Reverse
   * conversion applies the Docker mapper first.
   */
  override val totalMapper: PathMapper by lazy { ChainedMapper(underlyingHost.pathMapper, getDockerMapper()) }

  /**
   * These two methods cover only the remote host's stage, without the Docker mapping.
   */
  override fun mapServerToLocal(path: String): String = underlyingHost.pathMapper.convertToLocal(path)
  override fun convertToHostPath(localPath: String): String = underlyingHost.pathMapper.convertToRemote(localPath)

  /**
   * The remote printer directories are mounted as they are, so each host path equals its mount
   * path.
   */
  override val hostStlPrettyPrintersDirectory: Path by lazy { hostStlPrettyPrintersDirectoryToMount }
  override val hostStlPrettyPrintersDirectoryToMount: Path by lazy { underlyingHost.remoteGDBSTLPrettyPrinters }
  override val hostQtPrettyPrintersDirectory: Path by lazy { hostQtPrettyPrintersDirectoryToMount }
  override val hostQtPrettyPrintersDirectoryToMount: Path by lazy { underlyingHost.remoteQtPrettyPrinters }

  /**
   * Instead of copying printer files, this asks the remote host to install its dependencies.
   */
  override fun setupPrettyPrinters() {
    underlyingHost.installDependencies()
  }

  override fun getPath(first: String, vararg more: String): Path {
    return underlyingHost.getPath(first, *more)
  }

  override val hostId: String
    get() = underlyingHost.hostId

  override val credentials: RemoteCredentials
    get() = underlyingHost.credentials

  companion object {
    private val LOG: Logger = Logger.getInstance(DockerHostRemote::class.java)
  }
}
