/*
 * Copies one file out of a Docker host into a local folder. downloadImpl starts a throwaway
 * container whose command is /bin/true, fetches the remote path through that container's agent
 * container, and unpacks the received tar archive into the target's parent folder. The container
 * is removed whether or not the download succeeds. A missing file, a failed unpack or any other
 * failure that is not a control-flow exception yields null.
 */
package com.jetbrains.cidr.cpp.toolchains.docker

import com.intellij.docker.remoteRunRuntime.RemoteDockerApplicationRuntime
import com.intellij.docker.remoteRunRuntime.WrappedNotFoundException
import com.intellij.docker.utils.RemoteDockerRuntimeUtil
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.io.FileUtil
import com.jetbrains.cidr.cpp.toolchains.docker.host.DockerHostBase
import com.jetbrains.cidr.system.RemoteUtil
import com.jetbrains.cidr.system.TarUtil
import com.jetbrains.cidr.system.downloading.Downloader
import java.io.File
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicBoolean

class DockerDownloader(private val machine: DockerHostBase<*>) : Downloader() {
  /**
   * The local target is the local root joined with a file name derived from the remote path.
   */
  override fun downloadFile(remotePath: String, localRoot: String): Path? =
    FileUtil.join(localRoot, RemoteUtil.suggestLocalPathName(remotePath))
      .let { downloadLocation ->
        try {
          downloadImpl(remotePath, downloadLocation)
        }
        catch (e: WrappedNotFoundException) {
          // A missing remote file is only a warning; other failures are logged as errors.
          CidrDockerUtil.LOG.warn("File not found: $remotePath", e)
          null
        }
        catch (e: Exception) {
          // Control-flow exceptions such as cancellation are rethrown without an error log, so
          // cancelling does not look like a failure.
          if (e is ControlFlowException) throw e
          CidrDockerUtil.LOG.error("Download failed: $remotePath", e)
          null
        }
      }

  override fun downloadFolderWithResolvedSymlinks(remotePath: String, localRoot: String): Path? {
    // Symlinks are not resolved here; the path is fetched as a plain download.
    Logger.getInstance(DockerDownloader::class.java).warn("DockerDownloader does not support downloadFolderWithResolvedSymlinks, falling back to downloadFile");
    return downloadFile(remotePath, localRoot)
  }

  private fun downloadImpl(remotePath: String, localPath: String): Path? {
    val dockerRuntime = CidrDockerUtil.getDockerRuntime(machine.credentialsHolder)
    val applicationRuntime = dockerRuntime
      .let { r -> CidrDockerUtil.getConfig(r, null, machine).withCommand("/bin/true") }
      .let { c -> RemoteDockerApplicationRuntime.create(dockerRuntime, c) }

    val localFilePath = File(localPath)
    // Set inside the download callback; it stays false if the callback never runs, and the method
    // then returns null.
    val success = AtomicBoolean()
    try {
      RemoteDockerRuntimeUtil.download(applicationRuntime.agentContainer, remotePath, machine.credentialsHolder.accountName) { localFile: File ->
        success.set(TarUtil.decompress(localFile, localFilePath.parentFile))
      }
    }
    finally {
      // Runs even when the download throws, so the helper container is not left behind.
      applicationRuntime.removeContainerWithVolumes()
    }
    return if (success.get()) localFilePath.toPath() else null
  }
}
