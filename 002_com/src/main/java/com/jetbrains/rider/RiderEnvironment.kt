package com.jetbrains.rider

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.BaseOSProcessHandler
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.idea.AppMode
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.impl.ApplicationInfoImpl
import com.intellij.openapi.diagnostic.LogLevel
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.SystemInfo
import com.jetbrains.rd.platform.diagnostics.ThreadDumpResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.clrmd.CollectThreadDumpRequest
import com.jetbrains.rider.clrmd.requestThreadDumpForClrProcesses
import com.jetbrains.rider.clrmd.requestThreadDumpForClrProcessesBlocking
import com.jetbrains.rider.protocol.EarlyBackendStarter
import java.io.File
import java.io.FileNotFoundException
import java.nio.file.Path
import java.nio.file.Paths
import java.util.concurrent.ConcurrentHashMap

object RiderEnvironment {
  private val traceEnvVar = "RESHARPER_TRACE"
  private val logger = Logger.getInstance(RiderEnvironment::class.java)
  /**
   * riderProcesses holds every registered pid, backends included, because addRiderBackendProcess
   * also adds to it; backendHostProcesses holds only backend host pids.
   */
  internal val riderProcesses = ConcurrentHashMap.newKeySet<Long>()
  internal val backendHostProcesses = ConcurrentHashMap.newKeySet<Long>()

  @NlsSafe
  const val riderBackendName = "Rider.Backend"
  private val clrHostExecutableName = "Rider.Backend.exe"
  /**
   * On Windows this gives "Rider.Backend.exe" and the next line "Rider.Backend.ni.exe"; elsewhere
   * they are "Rider.Backend" and "Rider.Backend.ni".
   */
  private val clrLauncherExecutableName = "${riderBackendName}${if (SystemInfo.isWindows) ".exe" else ""}"
  private val clrLauncherNiExecutableName = "${riderBackendName}.ni${if (SystemInfo.isWindows) ".exe" else ""}"

  const val hostBinEnvironmentVariable = "RESHARPER_HOST_BIN"

  val isUnderTeamCity = System.getenv("TEAMCITY_VERSION") != null
  val isNotUnderTeamCity = !isUnderTeamCity

  val isRiderForDebug: Boolean = !System.getenv(hostBinEnvironmentVariable).isNullOrEmpty()

  private val customizedLoggers = applyEnvTraceCategories()

  /**
   * When set, getBundledFile looks only here after the plugin check: a miss throws unless the
   * Windows snapshot fallback finds a file, and no later location is tried.
   */
  var customHostBinDirectory: String? = null

  /**
   * Uses getBundledFile with forceProcessExitOnFailure left true, so a missing file throws on
   * first access, or halts the process when running from sources or a dev server.
   */
  private val originalRiderBackendNetFrameworkExecutable by lazy {
    getBundledFile(riderBackendExecutableName)
  }
  /**
   * Preference order: the protected executable from CrossgenRunUtil (on .NET Core without
   * composite crossgen), then the bundled native launcher, then the bundled file named by
   * riderBackendExecutableName. With a native launcher and a crossgen protected file at dir/X, the
   * result on Windows is dir/<platformId>/Rider.Backend.ni.exe.
   */
  val riderBackendExecutable by lazy {
    if (NetCoreUtil.runOnNetCore() && !NetCoreUtil.useCompositeCrossgen) {
      val protected = CrossgenRunUtil.tryGetProtectedRiderBackendExecutable()
      if (protected != null) {
        return@lazy if (NetCoreUtil.useNativeLauncher()) {
          val executableName =  if (protected.crossgen) { clrLauncherNiExecutableName } else { clrLauncherExecutableName }
          protected.file.parentFile.resolve(NetCoreUtil.platformId).resolve(executableName)
        }
        else {
          protected.file
        }
      }
    }
    // Here riderBackendExecutableName is clrLauncherExecutableName, so the lookup is
    // "<platformId>/Rider.Backend" plus ".exe" on Windows.
    if (NetCoreUtil.runOnNetCore() && NetCoreUtil.useNativeLauncher()) {
      return@lazy getBundledFile(NetCoreUtil.platformId + File.separatorChar + riderBackendExecutableName)
    }

    // Reached for the .NET Core host without a native launcher and for the legacy case;
    // riderBackendExecutableName gives a different file name for each.
    originalRiderBackendNetFrameworkExecutable
  }

  /**
   * The native launcher sits in a platformId subfolder, so going up two levels reaches the backend
   * root; in every other case the executable's own folder is used.
   */
  val riderBackendDirectory: File by lazy {
    if(NetCoreUtil.runOnNetCore() && NetCoreUtil.useNativeLauncher()) {
      riderBackendExecutable.parentFile.parentFile
    }
    else {
      riderBackendExecutable.parentFile
    }
  }

  val originalRiderBackendBinDir: File by lazy {
    originalRiderBackendNetFrameworkExecutable.parentFile
  }

  /**
   * Three cases: native launcher name, "Rider.Backend.exe" for the .NET Core host without a
   * launcher, or "Rider.Backend64.exe" when not on .NET Core.
   */
  val riderBackendExecutableName by lazy {
    if (NetCoreUtil.runOnNetCore()) {
      if (NetCoreUtil.useNativeLauncher()) { clrLauncherExecutableName } else { clrHostExecutableName }
    } else { // Legacy Net Framework
       "Rider.Backend64.exe"
    }
  }

  val logDirectory = File(PathManager.getLogPath())
  val backendThreadDumpDir = logDirectory.resolve("BackendThreadDump")
  val debuggerWorkerThreadDumpDirFallback = logDirectory.resolve("DebuggerWorkerThreadDump")

  /**
   * Checked in order: a sources run uses home/rider/build, a dev server uses the same path three
   * levels above home, and otherwise the file is in the bin path.
   */
  val backendLogXmlPath: Path by lazy {
    when {
      PluginManagerCore.isRunningFromSources() -> Paths.get(PathManager.getHomePath()).resolve("rider").resolve("build").resolve("backend-log.xml")
      AppMode.isDevServer() -> Paths.get(PathManager.getHomePath()).parent.parent.parent.resolve("rider").resolve("build").resolve("backend-log.xml")
      // With early backend start disabled, a custom provider may supply the path; a null result
      // falls back to the same bin-path file as the else branch.
      !EarlyBackendStarter.isEnabled() -> {
        RiderCustomBackendLogXmlPathProvider.getBackendLogXmlPath()
          ?: return@lazy Paths.get(PathManager.getBinPath()).resolve("backend-log.xml") // fallback to default path
      }
      else -> Paths.get(PathManager.getBinPath()).resolve("backend-log.xml")
    }
  }

  fun getLogBackendConf() = backendLogXmlPath.toAbsolutePath().toString()

  fun getProcesses(): List<Long> = riderProcesses.toList()

  fun applyEnvTraceCategories(): List<Logger>? {
    val traceEnv = System.getenv(traceEnvVar) ?: return null

    val delimiters = charArrayOf(',', ' ', ':', ';')
    // Any of comma, space, colon or semicolon separates categories. Adjacent delimiters yield
    // empty strings, and those are skipped.
    val categories = traceEnv.split(*delimiters).filter { it.isNotEmpty() }

    return categories.map { category ->
      Logger.getInstance(category).apply { setLevel(LogLevel.TRACE) }
    }
  }

  /**
   * With allowDir false, only a regular file counts, so a directory with that name is treated as
   * missing.
   */
  private fun fileExists(file: File, allowDir: Boolean) = if (allowDir) file.exists() else file.isFile

  /**
   * Applies only on Windows snapshot builds. It strips a 64 or 32 suffix before ".exe", so
   * "Rider.Backend64.exe" becomes "Rider.Backend.exe". Returns null when that file is absent too.
   */
  private fun tryFallbackIfLauncherNotFound(folder: String, fileName: String, allowDir: Boolean): File? {
    if (SystemInfo.isWindows && ApplicationInfoImpl.getShadowInstance().build.isSnapshot) {

      val fileName32 = fileName.replace("64.exe$".toRegex(), ".exe").replace("32.exe$".toRegex(), ".exe")
      val fallbackHostExe = File(folder, fileName32)
      if (fileExists(fallbackHostExe, allowDir)) {
        logger.info("fallback file $fileName32 found at $folder")
        return fallbackHostExe
      }
    }
    return null
  }

  /**
   * Same lookup as getBundledFileOrNull, but it returns a File object instead of null when nothing
   * is found.
   */
  fun getBundledFileSafe(fileName: String, allowDir: Boolean = false, pluginClass: Class<*>? = null) = getBundledFileOrNull(fileName, allowDir, pluginClass) ?: File("")

  fun getBundledFileOrNull(fileName: String, allowDir: Boolean = false, pluginClass: Class<*>? = null): File? {
    return try {
      // Passing forceProcessExitOnFailure=false keeps a missing file from halting the process;
      // only FileNotFoundException is turned into null, and any other exception propagates.
      getBundledFile(fileName, allowDir, pluginClass, forceProcessExitOnFailure = false)
    }
    catch (e: FileNotFoundException) {
      null
    }
  }

  fun getBundledBinDir(): File {
    customHostBinDirectory?.let { return File(it) }

    var binDir: File? = null

    System.getenv(hostBinEnvironmentVariable)?.let {
      binDir = File(it)
    }

    binDir = binDir ?: File(PathManager.getLibPath(), "ReSharperHost")
    return binDir
  }

  /**
   * Throws IllegalStateException through error() when the plugin id is unknown or the resolved
   * file does not exist.
   */
  fun getBundledPluginFile(fileName: String, pluginId: String) = (
    PluginManagerCore.getPlugin(PluginId.getId(pluginId))
    ?: error("Unknown plugin")
    ).pluginPath.toFile().resolve(fileName).also { if (!it.exists()) error("Unknown plugin file $it") }

  fun getBundledFile(fileName: String, allowDir: Boolean = false, pluginClass: Class<*>? = null, forceProcessExitOnFailure: Boolean = true): File {
    // A file from the plugin's DotFiles folder is accepted only if it is a regular file, whatever
    // allowDir says; otherwise the search continues with the host directories.
    if (pluginClass != null) {
      val pluginFile = PluginManagerCore.getPlugin(PluginManagerCore.getPluginByClassName(pluginClass.name))?.pluginPath?.toFile()?.resolve("DotFiles")?.resolve(
        fileName)
      if (pluginFile != null && pluginFile.exists() && pluginFile.isFile) {
        return pluginFile
      }
    }

    if (customHostBinDirectory != null) {
      File(customHostBinDirectory, fileName).run {
        if (fileExists(this, allowDir)) return this
        else {
          logger.info("$fileName found at $customHostBinDirectory by custom bin directory")
          val result = tryFallbackIfLauncherNotFound(customHostBinDirectory!!, fileName, allowDir)
          return result ?: throw FileNotFoundException("$fileName is not found at $customHostBinDirectory (explicitly specified host directory via customHostBinDirectory)")
        }
      }
    }

    System.getenv(hostBinEnvironmentVariable)?.let { it ->
      logger.info("%$hostBinEnvironmentVariable% = $it")
      File(it, fileName).run {
        if (fileExists(this, allowDir)) {
          logger.info("$fileName found at $it (from %$hostBinEnvironmentVariable%)")
          return this
        }
        else {
          val result = tryFallbackIfLauncherNotFound(it, fileName, allowDir)
          if (result == null) {
            // The process is halted only when both conditions hold; in other cases the caller gets
            // a FileNotFoundException.
            if (forceProcessExitOnFailure && (PluginManagerCore.isRunningFromSources() || AppMode.isDevServer())) {
              throwRiderBackendNotCompiled()
            }
            throw FileNotFoundException("$fileName is not found at $it (explicitly specified host directory via $hostBinEnvironmentVariable environment variable)")
          }
          return result
        }
      }
    }
    logger.info("%RESHARPER_HOST_BIN% is not set")

    // This is the last location, and the Windows snapshot fallback is not tried here.
    File(PathManager.getLibPath(), "ReSharperHost").run {
      File(this, fileName).run {
        if (fileExists(this, allowDir)) {
          logger.info("$fileName found at $this (bundled to IDEA)")
          return this
        }
      }
    }

    val message = "No '$fileName' found in locations: '%$hostBinEnvironmentVariable%'(${System.getenv(hostBinEnvironmentVariable)}), '${File(
      PathManager.getLibPath(), "ReSharperHost")}'"
    throw FileNotFoundException(message)
  }

  fun throwRiderBackendNotCompiled() {
    System.err.println()
    System.err.println("*********************************************************************")
    System.err.println("*****   Start 'Compile Rider Backend' run configuration first   *****")
    System.err.println("*********************************************************************")
    // halt ends the JVM at once without running shutdown hooks, so in the sources or dev-server
    // case control never returns to getBundledFile's throw.
    Runtime.getRuntime().halt(1)
  }

  fun createProcessBuilderForAssembly(assemblyFullPath: String, vararg params: String): ProcessBuilder {
    return AssemblyExecutionContext.create(File(assemblyFullPath), *params).toProcessBuilder()
  }

  fun createRunCmdForLauncherInfo(launcherInfo: BundledAssemblyLauncherInfo, vararg params: String): GeneralCommandLine = fillRunCmdWithLauncherInfo(
    emptyCmd = GeneralCommandLine(),
    launcherInfo,
    *params
  )

  fun fillRunCmdWithLauncherInfo(emptyCmd: GeneralCommandLine, launcherInfo: BundledAssemblyLauncherInfo, vararg params: String): GeneralCommandLine {
    // the custom bin directory is reset while the command line is filled and restored afterwards
    val previousBinDirValue = customHostBinDirectory
    // The finally block restores the previous value even if create throws.
    customHostBinDirectory = null
    try {
      return AssemblyExecutionContext.create(launcherInfo, *params).fillCommandLine(emptyCmd)
    } finally {
      customHostBinDirectory = previousBinDirValue
    }
    }

  /**
   * A backend pid goes into both sets, so isRiderProcess is also true for it.
   */
  fun addRiderBackendProcess(processHandler: BaseOSProcessHandler) {
    backendHostProcesses.add(processHandler.process.pid())
    addRiderAuxiliaryProcess(processHandler)
  }

  fun addRiderAuxiliaryProcess(processHandler: BaseOSProcessHandler) {
    val pid = processHandler.process.pid()
    riderProcesses.add(pid)

    processHandler.addProcessListener(RiderEnvironmentAddRiderAuxiliaryProcessClosure(pid))
  }

  fun addRiderProcess(pid: Long, lifetime: Lifetime) {
    // Adds the pid while the lifetime is alive and removes it when the lifetime terminates.
    lifetime.bracketOrThrow({ riderProcesses.add(pid) }, {
      riderProcesses.remove(pid)
    })
  }

  fun isRiderProcess(pid: Long): Boolean = riderProcesses.contains(pid)

  fun isRiderBackendProcess(pid: Long): Boolean = backendHostProcesses.contains(pid)

  fun getBackendProcessIdList() = backendHostProcesses.toList()

  /**
   * Sends a snapshot of the backend pids taken at call time; pids registered later are not
   * included. The result map is keyed by pid.
   */
  fun requestThreadDumpForRunningRiderBackendsBlocking(request: CollectThreadDumpRequest, dumpDir: File? = null): Map<Long, ThreadDumpResult> {
    return requestThreadDumpForClrProcessesBlocking(request, backendHostProcesses.toLongArray(), dumpDir)
  }

  suspend fun requestThreadDumpForRunningRiderBackends(request: CollectThreadDumpRequest, dumpDir: File? = null): Map<Long, ThreadDumpResult> {
    return requestThreadDumpForClrProcesses(request, backendHostProcesses.toLongArray(), dumpDir)
  }

  /**
   * Returns the same snapshot of backend host pids as getBackendProcessIdList.
   */
  fun getAllHostPids(): List<Long> = backendHostProcesses.toList()
}
