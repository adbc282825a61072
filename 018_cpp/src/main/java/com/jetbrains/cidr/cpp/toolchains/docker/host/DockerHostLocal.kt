/*
 * Provides a Docker host whose underlying machine is this one, so host paths equal local paths and
 * only the Docker mapping is needed. The temp and cache directories are resolved lazily, made
 * specific to the credentials, and created on first use. Pretty printers for GDB STL and Qt come
 * from the bundled debugger files. On macOS they are first copied into a temp folder, and that
 * folder is mounted instead. setupPrettyPrinters does that copy, so it has to run before the mount
 * paths hold files.
 */
package com.jetbrains.cidr.cpp.toolchains.docker.host

import com.intellij.docker.remote.DockerContainerSettings
import com.intellij.docker.remote.DockerCredentialsHolder
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.PathMapper
import com.jetbrains.cidr.cpp.toolchains.docker.CidrDockerOptions
import com.jetbrains.cidr.cpp.toolchains.docker.CidrDockerUtil
import com.jetbrains.cidr.cpp.toolchains.docker.DockerHelper
import com.jetbrains.cidr.cpp.toolchains.docker.suggestDockerCacheDirectory
import com.jetbrains.cidr.execution.debugger.CidrDebuggerPathManager
import com.jetbrains.cidr.system.LocalHost
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

class DockerHostLocal(
  credentialsHolder: DockerCredentialsHolder,
  containerSettings: DockerContainerSettings?,
  projectDir: File?,
  cidrDockerOptions: CidrDockerOptions
) : DockerHostBase<LocalHost>(
  credentialsHolder,
  containerSettings,
  projectDir,
  cidrDockerOptions,
  LocalHost.INSTANCE
) {

  /**
   * A registry flag chooses between the IDE temp path and the general temp directory. suggestPath
   * then makes the result specific to the credentials, and the directory is created on first
   * access.
   */
  override val hostTemporaryDirectory: Path by lazy {
    val tmpLocation = if (Registry.`is`("clion.docker.use.system.tmp")) PathManager.getTempPath() else FileUtil.getTempDirectory()
    val path = CidrDockerUtil.suggestPath(Path.of(tmpLocation).resolve("clion_docker_tmp"), credentialsHolder)
    FileUtil.createDirectory(path.toFile())
    path
  }
  override val cacheDirectory: File by lazy {
    suggestDockerCacheDirectory(PathManager.getSystemDir(), credentialsHolder).toFile()
  }
  /**
   * The Docker mapping alone is used here, while the remote host chains its own mapper in front of
   * it.
   */
  override val totalMapper: PathMapper by lazy { getDockerMapper() }

  override fun convertToHostPath(localPath: String): String = localPath

  override val hostStlPrettyPrintersDirectory: Path by lazy { CidrDebuggerPathManager.getBundledGDBSTLPrettyPrinters().toPath() }
  override val hostStlPrettyPrintersDirectoryToMount: Path by lazy {
    getPrintersPathToMount(hostStlPrettyPrintersDirectory, "gdb")
  }
  override val hostQtPrettyPrintersDirectory: Path by lazy { CidrDebuggerPathManager.getBundledQtPrinters().toPath() }
  override val hostQtPrettyPrintersDirectoryToMount: Path by lazy {
    getPrintersPathToMount(hostQtPrettyPrintersDirectory, "qt")
  }

  /**
   * On macOS this yields a temp subfolder named by tmpDirName, for example
   * <temp>/.clion-pretty-printers/gdb. Elsewhere the bundled directory itself is mounted.
   */
  private fun getPrintersPathToMount(
    printersPath: Path,
    tmpDirName: String,
  ) = if (USE_TEMPORARY_DIRECTORY_FOR_PRETTY_PRINTERS) {
    Path.of(FileUtil.getTempDirectory(), ".clion-pretty-printers", tmpDirName)
  } else printersPath

  override fun setupPrettyPrinters() {
    setupPrettyPrinters(hostStlPrettyPrintersDirectory, hostStlPrettyPrintersDirectoryToMount)
    setupPrettyPrinters(hostQtPrettyPrintersDirectory, hostQtPrettyPrintersDirectoryToMount)
  }

  private fun setupPrettyPrinters(
    bundledPrintersPath: Path,
    printersPathToMount: Path,
  ) {
    // When the bundled directory is mounted directly, there is nothing to copy.
    if (bundledPrintersPath == printersPathToMount) return

    val dockerService = DockerHelper.getInstance()
    // The clear-and-copy is serialized on the shared DockerHelper instance, so callers using the
    // same folder cannot interleave deletion and copying.
    synchronized(dockerService) {
      if (Files.exists(printersPathToMount)) {
        // A depth of 1 visits the folder and its direct children. Every child except the root is
        // deleted, which empties the folder before the fresh copy.
        Files.walk(printersPathToMount, 1).use { paths ->
          paths.forEach {
            if (it != printersPathToMount) {
              FileUtil.deleteRecursively(it)
            }
          }
        }
      }
      FileUtil.copyDir(bundledPrintersPath.toFile(), printersPathToMount.toFile())
    }
  }

  /**
   * Each segment is converted to its local form separately, and only then are the segments joined.
   */
  override fun getPath(first: String, vararg more: String): Path {
    return Paths.get(pathMapper.convertToLocal(first),
                     *more.map { pathMapper.convertToLocal(it) }.toTypedArray())
  }

  override val hostId: String
    get() = "Docker null ${credentialsHolder.accountName}-${credentialsHolder.imageName}"
  companion object {
    private val USE_TEMPORARY_DIRECTORY_FOR_PRETTY_PRINTERS = SystemInfo.isMac
  }
}
