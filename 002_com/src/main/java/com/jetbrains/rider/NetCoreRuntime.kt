/*
 * Finds the dotnet executable that runs the backend by trying four sources in turn: a path given
 * in a system property, a dotnet binary bundled for the current platform, a bundled bootstrap
 * script, and finally the PATH. The first source that yields a path wins; if none does, an error
 * is thrown. The lookup runs once, lazily, when isUsingBundledRuntimeForBackend or cliPath is
 * first read. Both of those read the same cached usedRuntime.
 */
package com.jetbrains.rider

import com.intellij.execution.configurations.PathEnvironmentVariableUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.io.toNioPathOrNull
import com.intellij.util.text.nullize
import com.jetbrains.rider.infrastructure.getExecutable
import java.nio.file.Path

object NetCoreRuntime {
  const val BACKEND_RUNTIME_PATH_PROPERTY: String = "rider.backend.dotnet.runtime.path"

  /**
   * isBundled is true only when the platform-specific bundled binary is used; all other sources
   * report false.
   */
  private class UsedRuntime(val executable: Path, val isBundled: Boolean)

  /**
   * Returns from the first source that resolves, so the order of the blocks below sets the
   * priority. A blank property value is nullized and skipped.
   */
  private fun getBundledDotnetCoreRuntime(platform: String): UsedRuntime {
    val log = Logger.getInstance(NetCoreRuntime::class.java)

    // 1) Try explicitly passed runtime
    System.getProperty(BACKEND_RUNTIME_PATH_PROPERTY)?.nullize()?.toNioPathOrNull()?.let {
      log.info("Loading runtime explicitly passed via $BACKEND_RUNTIME_PATH_PROPERTY: \"$it\".")
      return UsedRuntime(getExecutable(it), false)
    }

    // 2) Try bundled runtime without bootstrap script
    RiderEnvironment.getBundledFileOrNull("$platform/dotnet/${if (SystemInfo.isWindows) "dotnet.exe" else "dotnet"}")
      ?.run { canonicalFile.toPath() }
      ?.let { executablePath ->
        log.info("Loading bundled runtime from path \"$executablePath\".")
        return UsedRuntime(executablePath, isBundled = true)
      }

    // 3) Try bundled runtime with bootstrap script
    RiderEnvironment.getBundledFileOrNull("dotnet-sdk.cmd")?.run { canonicalFile.toPath() }?.let {
      log.info("Loading bundled runtime bootstrap script from path \"$it\".")
      return UsedRuntime(getExecutable(it), false)
    }

    // 4) Fall back to the runtime found in the PATH environment variable
    log.info("Bundled .NET runtime was not found, and system property $BACKEND_RUNTIME_PATH_PROPERTY " +
      "is not defined. Executing fallback logic.")
    val runtimeLocatedInPath = PathEnvironmentVariableUtil.findExecutableInPathOnAnyOS("dotnet")
    if(runtimeLocatedInPath != null) {
      val executablePath = runtimeLocatedInPath.canonicalFile.toPath()
      log.info("Loading runtime found in the PATH environment variable: \"$executablePath\".")
      return UsedRuntime(executablePath, false)
    }
    /**
     * error() throws IllegalStateException out of the lazy initializer. Kotlin's default
     * synchronized lazy does not cache a failure, so the next access runs the whole search again.
     */
    error("Cannot find .NET runtime to run Rider backend. Please make sure the Rider installation is not damaged, " +
      "or pass the full path to the \"dotnet\" executable via $BACKEND_RUNTIME_PATH_PROPERTY system property.")
  }

  /**
   * Reading this forces the runtime search, so it can throw the same error as cliPath.
   */
  val isUsingBundledRuntimeForBackend: Boolean by lazy {
    usedRuntime.isBundled
  }

  private val usedRuntime: UsedRuntime by lazy {
    getBundledDotnetCoreRuntime(NetCoreUtil.getPlatformId())
  }

  /**
   * This is a Lazy<String> object rather than a delegated property, so callers must read
   * cliPath.value.
   */
  val cliPath = lazy {
    usedRuntime.executable.toAbsolutePath().toString()
  }

  @Deprecated("Use pid() directly", ReplaceWith("process.pid()"))
  fun getRealIdOfBootstrappedProcess(process: Process): Long {
    return process.pid()
  }
}
