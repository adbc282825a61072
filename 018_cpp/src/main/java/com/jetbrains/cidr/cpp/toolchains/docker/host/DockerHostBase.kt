package com.jetbrains.cidr.cpp.toolchains.docker.host

import com.intellij.docker.agent.settings.DockerVolumeBinding
import com.intellij.docker.agent.settings.DockerVolumeBindingImpl
import com.intellij.docker.remote.DockerContainerSettings
import com.intellij.docker.remote.DockerCredentialsHolder
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.ProcessOutput
import com.intellij.openapi.components.service
import com.intellij.util.PathMapper
import com.intellij.util.PathMappingSettings
import com.intellij.util.system.OS
import com.jetbrains.cidr.cpp.toolchains.docker.CidrDockerOptions
import com.jetbrains.cidr.cpp.toolchains.docker.DockerDownloader
import com.jetbrains.cidr.cpp.toolchains.docker.DockerExecutor
import com.jetbrains.cidr.cpp.toolchains.docker.DockerProcessBuilder
import com.jetbrains.cidr.system.CidrProcessBuilder
import com.jetbrains.cidr.system.HostMachine
import com.jetbrains.cidr.system.downloading.Downloader
import java.io.File
import java.nio.file.Path

/**
 * A Docker container used as a host machine: commands run in containers of the image on [underlyingHost]
 * (this machine or an SSH host), with the project, temporary and pretty-printer folders mounted at their host paths.
 */
abstract class DockerHostBase<T : HostMachine>(
  val credentialsHolder: DockerCredentialsHolder,
  val containerSettings: DockerContainerSettings?,
  val projectDir: File?,
  val cidrDockerOptions: CidrDockerOptions,
  val underlyingHost: T,
) : HostMachine {
  abstract val hostTemporaryDirectory: Path
  abstract val cacheDirectory: File
  protected abstract val totalMapper: PathMapper
  abstract val hostStlPrettyPrintersDirectory: Path
  abstract val hostStlPrettyPrintersDirectoryToMount: Path
  abstract val hostQtPrettyPrintersDirectory: Path
  abstract val hostQtPrettyPrintersDirectoryToMount: Path
  abstract val hostId: String

  /** A path of this IDE's machine as seen on [underlyingHost]. */
  abstract fun convertToHostPath(localPath: String): String

  abstract fun setupPrettyPrinters()

  /** A path on the Docker server's machine mapped back to this IDE's machine. */
  open fun mapServerToLocal(path: String): String = path

  /** Folders every container of this host gets, each mounted at its path on [underlyingHost]. */
  val bindVolumes: List<DockerVolumeBinding> by lazy {
    listOfNotNull(projectDir?.let { convertToHostPath(it.path) },
                  hostTemporaryDirectory.toString(),
                  hostStlPrettyPrintersDirectoryToMount.toString(),
                  hostQtPrettyPrintersDirectoryToMount.toString())
      .map { DockerVolumeBindingImpl(it, it, false) }
  }

  /** Maps paths on [underlyingHost] to the container paths of [bindVolumes]. */
  protected fun getDockerMapper(): PathMapper =
    PathMappingSettings(bindVolumes.map { PathMappingSettings.PathMapping(it.hostPath, it.containerPath) })

  override fun getOS(): OS = OS.Linux

  override fun isRemote(): Boolean = true

  override fun getPathMapper(): PathMapper = totalMapper

  override fun createProcessBuilder(): CidrProcessBuilder = DockerProcessBuilder(this)

  override fun runProcess(commandLine: GeneralCommandLine, timeout: Int): ProcessOutput =
    service<DockerExecutor>().exec(commandLine, this)

  fun createDownloader(): Downloader = DockerDownloader(this)

  /**
   * The container's files or folders as paths of this machine: those of a mounted folder as they are there, the others
   * as copies under [cacheDirectory], each fetched once (one at a time, as nested folders share files); one that can't be
   * fetched is left out.
   */
  override fun resolveAndCache(hostPaths: List<String>): List<String> = synchronized(fetched) {
    hostPaths.mapNotNull { hostPath ->
      if (pathMapper.canReplaceRemote(hostPath)) return@mapNotNull pathMapper.convertToLocal(hostPath)
      fetched[File(cacheDirectory, hostPath).path]
      ?: createDownloader().downloadFolderWithResolvedSymlinks(hostPath, cacheDirectory.path)?.toString()
        ?.also { fetched[File(cacheDirectory, hostPath).path] = it }
    }
  }

  private companion object {
    /** The local copies fetched so far, by cache folder and container path. */
    val fetched = HashMap<String, String>()
  }
}
