/*
 * Starts and supervises the external .NET backend host process for the IDE and shuts it down
 * again. start() builds a ProcessBuilder from the backend executable, may wrap it in a coverage
 * tool, a debugger command line or a profiler, then appends flags and fills environment variables
 * for plugins, logging, settings and system directories, version and usage statistics before
 * launching. The launched process is wrapped in a handler that writes its output to log files, and
 * a termination listener uses the shared requestShutdown flag to tell a requested exit from a
 * crash. waitFor() is meant to follow start() and waits for exit, collecting a thread dump and
 * killing the process after shutdownTimeout. Subclasses supply plugin descriptors, extra flags,
 * environment variables and mode switches, while the companion holds process-wide state such as
 * the counter that marks the first host and the lazily resolved config and system directories.
 */
package com.jetbrains.rider.protocol

import com.intellij.BundleBase
import com.intellij.execution.process.BaseOSProcessHandler
import com.intellij.execution.process.OSProcessUtil
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.ide.actions.ReportFeedbackService
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.idea.AppMode
import com.intellij.internal.statistic.DeviceIdManager
import com.intellij.internal.statistic.eventLog.EventLogConfiguration
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ApplicationNamesInfo
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.PermanentInstallationID
import com.intellij.openapi.application.impl.ApplicationInfoImpl
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Attachment
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.util.BuildNumber
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.text.StringUtil
import com.intellij.platform.ide.customization.ExternalProductResourceUrls
import com.intellij.util.MathUtil
import com.intellij.util.SystemProperties
import com.intellij.util.io.createDirectories
import com.intellij.util.io.createParentDirectories
import com.intellij.util.xml.dom.XmlElement
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rider.NetCoreRuntime
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.clrmd.CollectThreadDumpRequest
import com.jetbrains.rider.clrmd.requestThreadDumpForClrProcessesBlocking
import com.jetbrains.rider.cpp.DisableCppAction
import com.jetbrains.rider.diagnostics.ProfilerArgs
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.DotnetSelfProfiler
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.DotnetSelfProfilingProcesses
import com.jetbrains.rider.inTests.applicationIsPlayBackTestMode
import kotlinx.coroutines.launch
import java.io.File
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.text.MessageFormat
import java.time.Clock
import java.time.Duration
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathFactory
import kotlin.io.path.ExperimentalPathApi
import kotlin.io.path.absolutePathString
import kotlin.io.path.exists
import kotlin.io.path.extension
import kotlin.io.path.name
import kotlin.io.path.readText
import kotlin.io.path.walk
import kotlin.io.path.writeText
import org.w3c.dom.Node
import org.xml.sax.SAXParseException
import kotlin.concurrent.thread
import kotlin.system.exitProcess

abstract class ReSharperProcessBase(val lifetime: Lifetime, private val serverPort : Int, private val killedEbs: Long? = null) {

  /**
   * Set only through requestShutdown(); the termination listener in start() reads it, so an exit
   * after it is set is logged as info or warn instead of being reported as a crash.
   */
  protected val requestShutdown = AtomicBoolean(false)

  /** Handler of the process started in ``start`` method (*not* actual ReSharperHost process).  */
  lateinit var resharperProcessHandler : BaseOSProcessHandler

  /**
   * Written verbatim to a temporary XML file; the file path is exported only when this or
   * dotNetPluginsExtraDirs is non-empty.
   */
  abstract val dotNetPluginsXmlDescriptor: String

  /**
   * Exported as RIDER_PLUGIN_ADDITIONAL_PROBING_PATHS under the same non-empty condition as the
   * descriptor.
   */
  abstract val dotNetPluginsExtraDirs: String

  /**
   * Appended after the built-in flags, in list order, so they also come after any wrapper's "--"
   * separator.
   */
  abstract val extraFlags : List<String>

  abstract val extraEnvVars : Map<String, String>

  /**
   * Adds --Internal and enables the statistics trace and disable-submit switches read from system
   * properties.
   */
  abstract val isInternal : Boolean

  /**
   * Adds --UnitTests, skips the settings import and prevents the log configuration from being
   * patched.
   */
  abstract val isUnitTesting : Boolean

  /**
   * Reading this before start() has assigned the handler throws for the uninitialized lateinit
   * property; the handler's process may be a launcher, so the runtime helper maps it to the host's
   * real id.
   */
  val realBackendPid: Long
    get() = NetCoreRuntime.getRealIdOfBootstrappedProcess(resharperProcessHandler.process)

  /**
   * Runs after every other environment step in start(), so these keys are removed whether they
   * came from the IDE environment or from extraEnvVars.
   */
  private fun sanitizeEnvironment(env: MutableMap<String, String>) {
    env.remove("QODANA_LICENSE")
    env.remove("QODANA_TOKEN")
  }

  /**
   * Called only when the backend config dir is non-empty; the invalidate flag is honoured for the
   * first host of the session only, so later hosts keep the directory as it is.
   */
  private fun prepareReSharperHostSystemDir(environment : MutableMap<String, String>, isFirstReSharperHost: Boolean) {
    val dir = resharperHostSystemDir.value

    // The flag file lies inside dir, so deleting dir also removes the flag and the next start does
    // not erase again.
    if (isFirstReSharperHost && resharperHostSystemInvalidateFlag.value.exists()) {
      logger.info("Found invalidate caches flag for R# host caches")
      logger.info("Erasing directory '$dir'")
      try {
        FileUtil.delete(dir)
      } catch (t: Throwable) {
        @Suppress("HardCodedStringLiteral")
        logger.error("Unable to delete ReSharperHost caches directory '$dir': ${t.message}", t)
      }
    }

    // Recreates the root after a possible delete; the local, roaming and temp subpaths are only
    // passed as strings and not created here.
    dir.createDirectories()
    if (BundleBase.SHOW_LOCALIZED_MESSAGES) {
      environment["JET_I18N_DEBUG"] = "true"
    }
    environment["JET_LOCAL_APPDATA_DIR"] = dir.resolve("local").absolutePathString()
    environment["JET_ROAMING_APPDATA_DIR"] = dir.resolve("roaming").absolutePathString()
    environment["JET_TEMP_DIR"] = dir.resolve("temp").absolutePathString()
  }

  /**
   * When async is true the wait runs on a pooled thread; afterShutdown always ends up on the event
   * dispatch thread, directly or via invokeLater, even when waiting throws, because it sits in
   * finally.
   */
  fun waitFor(async: Boolean, afterShutdown: () -> Unit) {
    val app = ApplicationManager.getApplication()

    val shutdownAction = {
      try {
        if (!resharperProcessHandler.isProcessTerminated) {
          // Blocks up to shutdownTimeout milliseconds (60 000); the thread dump is requested
          // before destroyProcess so the hung state is still there to capture.
          val isTerminated = resharperProcessHandler.waitFor(shutdownTimeout)
          if (!isTerminated) {
            val pid = resharperProcessHandler.process.pid()
            @Suppress("HardCodedStringLiteral")
            val message = "Rider backend process (PID: ${pid}) has not gracefully exited within $shutdownTimeout"
            logger.error("$message ms and will be killed")
            requestThreadDumpForClrProcessesBlocking(CollectThreadDumpRequest.automaticAllowMainThread(message), pid)
            resharperProcessHandler.destroyProcess()
          }
        }
      } finally {
        if (app.isDispatchThread)
          afterShutdown()
        else
          app.invokeLater { afterShutdown() }
      }
    }

    if (async) {
      app.executeOnPooledThread { shutdownAction() }
    }
    else {
      shutdownAction()
    }
  }

  /**
   * Seeds the backend global settings from the shared standalone settings file once, through a
   * chain of guards: property enabled, not a test run, companion flag set, Windows, destination
   * missing, APPDATA defined and source present; copy failures are logged, not thrown.
   */
  private fun copyReSharperSettings() {

    val importPropertyName = "rider.enable.resharper.import"
    val doImport = SystemProperties.getBooleanProperty(importPropertyName, true)
    if (!doImport) {
      logger.info("$importPropertyName is false, skip ReSharper setting import.")
      return
    }


    if (applicationIsPlayBackTestMode || isUnitTesting) {
      logger.info("Should not import resharper settings due to test environment")
      return
    }

    if (!shouldImportReSharperSettings) {
      logger.info("Should not import resharper settings")
      return
    }

    logger.info("Starting resharper settings import")

    // The start message above is logged even on other systems, which then return here without
    // copying.
    if (!SystemInfo.isWindows) {
      return
    }

    val globalSettingsStorageFile = "GlobalSettingsStorage.DotSettings"
    val riderGlobalSettingsStorage = resharperHostConfigDir.value.resolve(globalSettingsStorageFile)
    // An existing destination means earlier settings exist; Files.copy without REPLACE_EXISTING
    // would fail on it anyway, so the check keeps user settings untouched.
    if (riderGlobalSettingsStorage.exists()) {
      logger.info("Global settings file already exists for Rider => skipping copying resharper settings")
      return
    }

    val appData = System.getenv("APPDATA")
    if (appData == null) {
      logger.error("%APPDATA% is not defined => skipping copying resharper settings")
      return
    }

    val resharperGlobalSettingsStorage = Paths.get(appData, "JetBrains", "Shared", "vAny", globalSettingsStorageFile)
    if (!resharperGlobalSettingsStorage.exists()) {
      logger.info(
        "Global settings file (for ReSharper and .NET products) is not found at $resharperGlobalSettingsStorage => skipping copying resharper settings")
      return
    }

    try {
      // createParentDirectories creates the parent and returns the same path, so the copy target
      // is the settings file itself.
      Files.copy(resharperGlobalSettingsStorage, riderGlobalSettingsStorage.createParentDirectories())
    }
    catch (t: Throwable) {
      logger.error(
        "Unable to copy resharper settings from $resharperGlobalSettingsStorage to $riderGlobalSettingsStorage", t)
    }
  }

  /**
   * Does not touch the process; it only changes how the termination listener classifies the next
   * exit.
   */
  fun requestShutdown() {
    requestShutdown.set(true)
  }

  /**
   * Runs only on macOS, on a background thread that scans ~/Library/Logs/DiagnosticReports up to
   * 10 times, 500 ms apart, for a recent dotnet_*.crash report of the given pid, copies it to the
   * log folder, logs it as an error with its text attached and stops; a finished lifetime ends the
   * scan early.
   */
  @OptIn(ExperimentalPathApi::class)
  fun tryMoveDiagnosticReportToLogFolder(pid : Long, lifetime: Lifetime){
    if (!SystemInfo.isMac)
      return

    // Shared by all attempts, so each path is inspected at most once over the whole scan.
    val scannedFiles = HashSet<String>()
    val strPid = pid.toString()
    val logFolder = RiderEnvironment.logDirectory.toPath().resolve("DiagnosticReports")
    // For a first line such as "Process:   dotnet [12345]" group 1 is "12345", compared as a
    // string with the pid.
    val regex = Regex("Process:\\s+dotnet\\s\\[(\\d+)]")
    thread {
      for (i in 1..10) {
        Thread.sleep(500)
        if (lifetime.isNotAlive) return@thread
        logger.info("Attempt $i to attach crash report")
        try {
          val home = System.getProperty("user.home")
          val diagnosticReportsFolder = Paths.get(home, "Library/Logs/DiagnosticReports")

          for (it in diagnosticReportsFolder.walk()) {
            if (lifetime.isNotAlive) return@thread
            if (scannedFiles.contains(it.absolutePathString())) continue
            scannedFiles.add(it.absolutePathString())

            // .seconds truncates, so a report modified 45 s ago passes and one modified 61 s ago
            // is skipped.
            if (it.extension == "crash" && Duration.between(
                Files.getLastModifiedTime(it).toInstant(),
                Clock.systemUTC().instant()).seconds <= 60L &&
              it.name.startsWith("dotnet_")) {
              var inputstream: InputStream = Files.newInputStream(it)
              val firstLine = inputstream.bufferedReader().use { reader -> reader.readLine() }
              println(firstLine)
              // Reports whose first line has no dotnet pid are skipped with continue.
              val result: MatchResult = regex.find(firstLine!!) ?: continue
              val processPidInReport = result.groupValues[1]

              if (processPidInReport == strPid) {
                if (!Files.exists(logFolder)) logFolder.createDirectories()
                val newPath = logFolder.resolve(it.name)
                Files.copy(it, newPath)

                logger.error("Rider backend crashed", Attachment(it.name, it.readText()))
                return@thread
              }
            }
          }
        }
        catch (e: ProcessCanceledException) {
          throw e
        }
        catch (e:CancellationException){
          throw e
        }
        catch (e:Throwable){
          logger.warn(null, e)
        }
      }
    }
  }

  /**
   * Deletion is tied to the instance lifetime, not to one process, so the file outlives a host
   * that exits early; a failed delete only warns.
   */
  private fun createTemporaryLifetimedFile(prefix: String, suffix: String): File {
    return FileUtil.createTempFile(prefix, suffix).also {
      lifetime.onTermination {
        try {
          it.delete()
        }
        catch (ex: Throwable) {
          // If the deletion fails, ignore it.
          logger.warn("Can't delete $it", ex)
        }
      }
    }
  }

  private fun getPathForBackendSettings(): String {
    var result = resharperHostConfigDir.value.toAbsolutePath().toString()
    try {
      val file = Paths.get(PathManager.getConfigPath(), "options\\resharper.xml")
      if (!file.exists()) {
        return result
      }
      val text = String(FileUtil.loadFileText(file.toFile(), StandardCharsets.UTF_8))
      for (line in text.lines()) {
        if (line.contains("syncWithReSharper")) {
          if (line.contains("true")) {
            result = ""
          }
          break
        }
      }
    }
    catch (t: Throwable) {
      logger.warn("could not parse ide.general.xml with exception:\n", t)
      return result
    }
    logger.info("successfully parsed resharper.xml. Backend's config path will be '$result'")
    return result
  }

  /**
   * Pairs the log configuration path with whether log file names include the start time and pid.
   */
  data class BackendLogConfiguration(val isPidIncludedInLogFileName: Boolean, val logConfigurationFilePath: Path)

  private fun getBackendLogConfig(isFirstRiderBackend: Boolean): BackendLogConfiguration {
    return when {
      System.getenv("RESHARPER_LOG_CONF")?.isNotBlank() == true ->  {
        val envLogConfPath = Path.of(System.getenv("RESHARPER_LOG_CONF"))
        BackendLogConfiguration(true, envLogConfPath)
      }
      // first backend process.
      isFirstRiderBackend && PluginManagerCore.isRunningFromSources() && !isUnitTesting ->
        BackendLogConfiguration(false, patchBackendConfigFile(RiderEnvironment.backendLogXmlPath))
      else ->
        BackendLogConfiguration(true, RiderEnvironment.backendLogXmlPath)
    }
  }

  private fun patchBackendConfigFile(inputFile: Path): Path {
    // Set file name of the log file, relative to the log folder, specified by the RESHARPER_HOST_LOG_DIR
    // environment variable.
    val storedReceivers = listOf(
      "file_verbose" to "{env.RESHARPER_HOST_LOG_DIR}/backend.log",
      "file_protocol" to "{env.RESHARPER_HOST_LOG_DIR}/backend-protocol.log",
    )

    try {
      val docFactory = DocumentBuilderFactory.newInstance()
      // Keep external entities and DTDs out of the parsed configuration
      docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false)
      docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
      docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
      val docBuilder = docFactory.newDocumentBuilder()
      val doc = docBuilder.parse(inputFile.toFile())

      val xPathfactory = XPathFactory.newInstance()
      var patched = false
      for (receiver in storedReceivers) {
        val (name, pattern) = receiver
        // The expression picks the arg child of the appender with that exact name; evaluating as
        // NODE yields null when absent, which fails the is Node check below.
        val argNode = xPathfactory.newXPath()
          .compile("/configuration/appender[@name='$name']/arg")
          .evaluate(doc, XPathConstants.NODE)
        if (argNode is Node) {
          argNode.textContent = pattern
          patched = true
        } else {
          logger.warn("Cannot find $name appender in config file \"${inputFile}\".")
        }
      }
      // A single matched appender is enough to write the patched copy; the missing one is only
      // warned about.
      if (!patched) {
        return inputFile
      }
      val tempFile = createTemporaryLifetimedFile("riderBackendLogConfig", ".xml")
      tempFile.outputStream().writer(Charsets.UTF_8).use {
        val transformer = TransformerFactory.newInstance().newTransformer()
        // The output has no XML declaration and no added indentation; everything else is
        // serialized as parsed.
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes")
        transformer.setOutputProperty(OutputKeys.INDENT, "no")
        transformer.transform(DOMSource(doc), StreamResult(it))
      }
      logger.info("Temporary backend configuration file emitted at \"${tempFile}\".")
      return tempFile.toPath()
    } catch (e: SAXParseException) {
      logger.error("Unable to parse the log configuration at \"${inputFile}\".", e)
    }
    return inputFile
  }

  /**
   * Order matters: settings import, then command assembly with any wrapper placed before the port
   * and flags, then environment variables, launch and listener wiring. It must run before waitFor
   * or realBackendPid; if the executable cannot be resolved it returns early with the message
   * stored under protocolManagerErrorKey and the handler left unassigned.
   */
  fun start() {
    copyReSharperSettings()


    val resharperHostFileName = try {
      RiderEnvironment.riderBackendExecutable.path
    }
    catch (ex: Exception) {
      ApplicationManager.getApplication().putUserData(ProtocolKeys.protocolManagerErrorKey, ex.message)
      logger.error(ex)
      return
    }

    val processBuilder = RiderEnvironment.createProcessBuilderForAssembly(resharperHostFileName)

    // Only one wrapper applies, checked in this order: coverage, debugger command line, profiler.
    if (System.getProperty("dotcover.enabled") == "true") {
      val dotCoverSnapshotOutputPath = System.getProperty("dotcover.output.path") ?: RiderEnvironment.logDirectory.resolve("dotcover").absolutePath
      // The report base is a nanoTime value in the output directory, so one run gives <base>.dcvr
      // or <base>.html plus <base>.log.
      val reportFileNameTemplate = Paths.get(dotCoverSnapshotOutputPath).resolve(System.nanoTime().toString())
      // The first command element is dropped and the coverage tool's own arguments are appended,
      // ending with "--"; the target is named through /TargetExecutable, and the host arguments
      // added later follow "--".
      processBuilder.command().removeAt(0)
      processBuilder.command().add(System.getProperty("dotcover.exe.path"))
      processBuilder.command().add("cover")
      processBuilder.command().add("/TargetExecutable=${resharperHostFileName}")
      if (System.getProperty("dotcover.report.type") == "dcvr") {
        processBuilder.command().add("/Output=${reportFileNameTemplate}.dcvr")
      }
      else {
        processBuilder.command().add("/Output=${reportFileNameTemplate}.html")
        processBuilder.command().add("/ReportType=\"HTML\"")
        if (System.getProperty("dotcover.sources.search.paths") != null) {
          processBuilder.command().add("/SourcesSearchPaths=${System.getProperty("dotcover.sources.search.paths")}")
        }
        else {
          processBuilder.command().add("/SourcesSearchPaths=${PathManager.getHomePath()}\\..\\")
        }
      }
      processBuilder.command().add("/LogFile=${reportFileNameTemplate}.log")
      processBuilder.command().add("/LogLevel=Verbose")
      processBuilder.command().add("/ProcessFilters=+:JetBrains*")
      processBuilder.command().add("--")
    }
    else if (System.getenv("RESHARPER_HOST_DEBUG_SELF_CMD_LINE") != null) {
      // "--" goes in front first, then the variable's lines are inserted before it; the value
      // "dbg\n-x" gives [dbg, -x, --, original command...].
      processBuilder.command().add(0, "--")
      val debuggerWorkerCommandLine = System.getenv("RESHARPER_HOST_DEBUG_SELF_CMD_LINE")
      logger.info("RESHARPER_HOST_DEBUG_SELF_CMD_LINE: $debuggerWorkerCommandLine")
      processBuilder.command().addAll(0, debuggerWorkerCommandLine.split('\n'))
    }
    else if (tryGetSnapshotKind() != null) {
      withBackendProfiling(processBuilder)
    }

    // Appended after any wrapper, so with a wrapper these arguments follow its "--" separator.
    processBuilder.command().add("--Port=$serverPort")

    if (isUnitTesting) processBuilder.command().add("--UnitTests")
    if (applicationIsPlayBackTestMode) processBuilder.command().add("--PerfTests")

    if (isInternal) processBuilder.command().add("--Internal")

    for (flag in extraFlags)
      processBuilder.command().add(flag)

    for (envVar in extraEnvVars)
      processBuilder.environment()[envVar.key] = envVar.value


    // .xml file for JET_ADDITIONAL_DEPLOYED_PACKAGES_FILE
    val pluginXmlDescriptorFileName = createTemporaryLifetimedFile("AdditionalDeployedPackages", ".xml")

    // The file is written even when both values are empty; the variables below are set only when
    // either one is non-empty.
    val packages = dotNetPluginsXmlDescriptor
    pluginXmlDescriptorFileName.writeText(packages)
    val probing = dotNetPluginsExtraDirs

    if (packages != "" || probing != "") {
      processBuilder.environment()["JET_ADDITIONAL_DEPLOYED_PACKAGES_FILE"] = pluginXmlDescriptorFileName.absolutePath
      processBuilder.environment()["RIDER_PLUGIN_ADDITIONAL_PROBING_PATHS"] = probing
    }

    // Post-increment: the first start() in the JVM reads 0 and gets true, every later call gets
    // false, across all instances.
    val isFirstReSharperHost = processIdIncrement++ == 0

    val (isPidIncludedInLogFileName,logConfigurationFilePath) = getBackendLogConfig(isFirstReSharperHost)
    processBuilder.environment()["RESHARPER_LOG_CONF"] = logConfigurationFilePath.toString()

    // Empty when settings are synced with the standalone product, and in that case the system dir
    // step below is skipped.
    val overriddenReSharperSettingsDir = getPathForBackendSettings()
    processBuilder.environment()["RESHARPER_HOST_CONFIG_DIR"] = overriddenReSharperSettingsDir
    processBuilder.environment()["RESHARPER_HOST_LOG_DIR"] = RiderEnvironment.logDirectory.absolutePath
    // Hands the IDE's own pid to the host.
    processBuilder.environment()["RESHARPER_HOST_PARENT_PROCESS_PID"] = ProcessHandle.current().pid().toString()
    if (!DisableCppAction.enabledCpp) {
      processBuilder.environment()["RESHARPER_CPP_DISABLE"] = "True"
    }
    // Each runCatching isolates one group of variables; failures in the first two are dropped
    // silently, while the third logs them.
    runCatching {
      val versionInfo = VersionRecord()
      val data = ApplicationNamesInfo.initAndGetRawData()
      versionInfo.loadState(data)
      processBuilder.environment()["RESHARPER_REPORT_VERSION"] = versionInfo.fullVersion
    }

    runCatching {
      val appInfo = ApplicationInfoImpl.getShadowInstance()
      val buildInfo = appInfo.build

      // asBuildNumber turns a trailing dot into ".0".
      processBuilder.environment()["RESHARPER_FUS_BUILD"] = asBuildNumber(buildInfo)
      val productCode = buildInfo.productCode
      // Checked only when the JVM runs with assertions enabled; otherwise any length is passed.
      assert(productCode.length < 10)
      processBuilder.environment()["RESHARPER_FRONT_PRODUCT_CODE"] = productCode
    }

    runCatching {
      processBuilder.environment()["JET_HEADLESS_MODE"] = if(AppMode.isHeadless()) "true" else "false"
      if (AppMode.isHeadless()) processBuilder.environment()["RESHARPER_FUS_HEADLESS"] = "true"

      val salt = EventLogConfiguration.getOrGenerateSaltFromPrefs("FUS")
      // The salt is bytes, so it is Base64-encoded to travel as an environment string.
      processBuilder.environment()["RESHARPER_FUS_SALT"] = Base64.getEncoder().encodeToString(salt);

      val session = EventLogConfiguration.getDefaultSessionId();
      processBuilder.environment()["RESHARPER_FUS_SESSION"] = session;

      if (killedEbs != null) processBuilder.environment()["RESHARPER_FUS_IGNOREPID"] = "$killedEbs"

      // Bucket, device id and user id are set only outside headless mode.
      if (!AppMode.isHeadless()) {
        // getBucket derives the bucket from the same device id obtained again below, so both
        // values come from one id source.
        getBucket()?.let {
          val bucket: Int = it
          processBuilder.environment()["RESHARPER_FUS_BUCKET"] = "$bucket"
        }
        getOrGenerateDeviceId()?.let {
          val deviceId: String = it
          processBuilder.environment()["RESHARPER_FUS_DEVICEID"] = deviceId
        }

        processBuilder.environment()["RESHARPER_FUS_USERID"] = PermanentInstallationID.get()
      }

      if (isInternal) {
        // Trace is on when either fus.internal.test.mode is true or the recorder internal mode
        // property is non-blank.
        if (System.getProperty("fus.internal.test.mode", "false").toBoolean() || !System.getProperty(PlaybackCrash.IDEA_RECORDER_INTERNAL_MODE).isNullOrBlank()) {
          processBuilder.environment()["JETBRAINS_FUS_TRACE"] = "true"
        }
        if (SystemProperties.getBooleanProperty("fus.internal.disable.data.submit", false)) {
          processBuilder.environment()["JETBRAINS_FUS_DISABLE_DATA_SUBMIT"] = "true"
        }
      }
    }.onFailure { logger.error(it) }

    // Uses the same emptiness rule as getPathForBackendSettings: "" means the settings are synced
    // and the system dir is left alone.
    val overrideReSharperPaths = overriddenReSharperSettingsDir.isNotEmpty()
    if (overrideReSharperPaths) {
      prepareReSharperHostSystemDir(processBuilder.environment(), isFirstReSharperHost)
    }

    sanitizeEnvironment(processBuilder.environment())

    processBuilder.environment().run {
      // Set only when the locale helper returns a non-null culture.
      LocaleHelper.localeForBackendProcess?.let { put("JET_BACKEND_CULTURE", it)}
    }

    // The space-joined command is used for the log line and also handed to the output handler as
    // its command-line text.
    val arguments = processBuilder.command().joinToString(" ")
    logger.info("Start $arguments")

    // The dump lists every variable, including the statistics identifiers set above, and only at
    // trace level.
    if (logger.isTraceEnabled) {
      logger.trace("Working directory: ${processBuilder.directory()}")
      if (processBuilder.environment().isNotEmpty()) {
        logger.trace("Environment variables: ")
      }
      for ((k, v) in processBuilder.environment()) {
        logger.trace("  ${k}=${v}")
      }
    }

    // Both streams are piped so the handler can read them and write them to outFile and errFile.
    processBuilder.redirectOutput(ProcessBuilder.Redirect.PIPE)
    processBuilder.redirectError(ProcessBuilder.Redirect.PIPE)

    val process = processBuilder.start()

    val pid = process.pid()

    if (FileUtil.createDirectory(RiderEnvironment.logDirectory)) {
      logger.info("Log directory created: ${RiderEnvironment.logDirectory}")
    }

    // With a pid the base looks like backend.<yyyy-MM-dd_HHmm>.4242, giving
    // backend.<time>.4242-err.log; otherwise the fixed backend-err.log matches the names used by
    // the patched log config.
    val baseLogFileName =
      if (isPidIncludedInLogFileName) process.toHandle()
        .let { handle -> defaultLogFileNameBase(handle) }
      else "backend"


    val errFile = RiderEnvironment.logDirectory.toPath().resolve("$baseLogFileName-err.log")
    val outFile = RiderEnvironment.logDirectory.toPath().resolve("$baseLogFileName-out.log")

    resharperProcessHandler = ReSharperOutputProcessHandler(process, arguments, outFile, errFile)

    // Ended when the process exits; its lifetime scopes the self-profiling registration below.
    val processDefinition = LifetimeDefinition()

    val processListener = object: ProcessListener {
      // The listener removes itself first so it handles only one termination event.
      override fun processTerminated(event: ProcessEvent) {
        resharperProcessHandler.removeProcessListener(this)
        processDefinition.terminate()
        val exitCode = event.exitCode
        if (requestShutdown.get() || !lifetime.isAlive) {
          @Suppress("HardCodedStringLiteral")
          val message = "Rider host process has exited by request with exit code $exitCode"
          if (exitCode == 0)
            logger.info(message)
          else
            logger.warn(message)
        }
        else {
          // Crash path: watch for a macOS crash report, log an error with the stderr log attached,
          // then either leave the JVM in playback tests or schedule critical-error handling once
          // the app has started.
          tryMoveDiagnosticReportToLogFolder(pid, lifetime)
          logger.error("Rider host (PID = $pid) has unexpectedly exited with exit code $exitCode.", Attachment("backend-err.log", errFile.readText()))
          if (applicationIsPlayBackTestMode) {
            logger.info("Perform exitProcess(6)")
                val terminationRequestDir = System.getenv(PlaybackCrash.PROCESS_REQUEST_TERMINATION_DIRECTORY)
                if (terminationRequestDir != null) {
                  // The file is named after the IDE's pid and holds the crash exit code.
                  val requestTerminationFile = Paths.get(terminationRequestDir).resolve(OSProcessUtil.getCurrentProcessId().toString())
                  logger.warn("Request force termination. file: $requestTerminationFile")
            requestTerminationFile.writeText(PlaybackCrash.BACKEND_CRASH_EXIT_CODE.toString())
          }
          // exitProcess does not return, so in playback tests the scheduled error handling below
          // is never reached.
          exitProcess(PlaybackCrash.BACKEND_CRASH_EXIT_CODE)
        }
          CriticalErrorApplicationTerminator.invokeLaterAfterAppStarted(
            ReSharperProcessBaseStartProcessListenerProcessTerminatedClosure1x1(this@ReSharperProcessBase, errFile))
        }
      }
    }

    // Added before startNotify, which starts output reading and exit watching, so an exit during
    // startup still reaches the listener.
    resharperProcessHandler.addProcessListener(processListener)
    resharperProcessHandler.startNotify()

    RiderEnvironment.addRiderBackendProcess(resharperProcessHandler)
    // The real host pid is narrowed to Int for the profiling registry and stays registered until
    // processDefinition ends.
    DotnetSelfProfilingProcesses.add(processDefinition.lifetime, "Rider.Backend", realBackendPid.toInt())

    logger.info("Rider backend PID: ${process.pid()}")

    // Catches only a host whose exit was already observed right after startNotify.
    if (resharperProcessHandler.isProcessTerminated) {
      logger.error("Rider host exited while initializing. See $errFile")
    }
  }

  /**
   * Does nothing when the product defines no support URL; otherwise the closure is launched in the
   * feedback service's coroutine scope.
   */
  internal fun contactSupport() {
    val extProdInfo = ExternalProductResourceUrls.getInstance()
    extProdInfo.technicalSupportUrl?.let {
      service<ReportFeedbackService>()
        .coroutineScope.launch(block = ReSharperProcessBaseContactSupportClosure1x1(it))
    }
  }

  /**
   * Matches the JET_RUN_WITH_SNAPSHOT value case-insensitively against SnapshotKind names; an
   * unknown value is logged and the command stays unchanged. The profiler executable and its
   * arguments are put in front, then "--" is inserted at index count + 2; with two profiler
   * arguments it lands at index 4, right after the first element of the original command.
   */
  @Suppress("DEPRECATION")
  private fun withBackendProfiling(processBuilder : ProcessBuilder) {
    val snapshotKind = tryGetSnapshotKind()
    val log = Logger.getInstance(ReSharperProcessBase::class.java)
    log.info("snapshotKind: $snapshotKind")
    val snapshotDir = Paths.get(System.getProperty("rider.backend.JET_SNAPSHOT_DIR") ?: RiderEnvironment.logDirectory.resolve("BackendSnapshot").absolutePath)
    log.info("snapshotDir: $snapshotDir")

    val additionalArgs = System.getProperty("rider.backend.JET_PROFILER_ARGS") ?: ""
    log.info("additionalArgs: $additionalArgs")
    val useGlobalTool = System.getProperty("rider.backend.JET_PROFILER_USE_GLOBAL") != null
    log.info("useGlobalTool: $useGlobalTool")
    val snapshotKindEnum =
      DotnetSelfProfiler.SnapshotKind.values().find { it.name.equals(snapshotKind, ignoreCase = true) }
    if (snapshotKindEnum != null)
    {
      try {
        val command = DotnetSelfProfiler.startUnderProfilerCommandLine(
          ProfilerArgs(snapshotKindEnum, additionalArgs, useGlobalTool), snapshotDir)

        val arguments = command.parametersList.getList()
        processBuilder.command().add(0, command.exePath)
        processBuilder.command().addAll(1, arguments)
        processBuilder.command().add(arguments.count() + 2, "--")
        // Profiler variables overwrite any existing keys of the same name.
        command.environment.forEach { processBuilder.environment()[it.key] = it.value }
      }
      catch (e: Throwable) {
        log.error(e)
      }
    }
    else
    {
      log.error("snapshotKind: $snapshotKind is unknown")
    }
  }

  private fun tryGetSnapshotKind() = System.getProperty("rider.backend.JET_RUN_WITH_SNAPSHOT")

  private fun getBucket(): Int? {
    val deviceId = getOrGenerateDeviceId() ?: return null
    return asBucket(deviceId)
  }

  /**
   * An invalid token yields null, and the callers then leave the device id and bucket variables
   * unset.
   */
  private fun getOrGenerateDeviceId(): String? {
    val recorderId = "FUS"
    return try {
      DeviceIdManager.getOrGenerateId(ReSharperProcessBaseGetOrGenerateDeviceIdClosure(), recorderId)
    }
    catch (e: DeviceIdManager.InvalidDeviceIdTokenException) {
      logger.warn("Failed retrieving device id for $recorderId")
      null
    }
  }

  /**
   * A string ending in a dot gets a zero, so "1.2." becomes "1.2.0"; other strings pass unchanged.
   */
  private fun asBuildNumber(buildNumber: BuildNumber): String {
    val asStringWithoutProductCodeAndSnapshot = buildNumber.asStringWithoutProductCodeAndSnapshot()
    if (asStringWithoutProductCodeAndSnapshot.endsWith(".")) {
      return asStringWithoutProductCodeAndSnapshot + 0
    }
    return asStringWithoutProductCodeAndSnapshot
  }

  /**
   * Maps the id hash into 0..255; a hash of 1000 gives 1000 % 256 = 232.
   */
  private fun asBucket(deviceId: String): Int = MathUtil.nonNegativeAbs(deviceId.hashCode()) % 256

  class VersionRecord {

    private var myFullVersionFormat: String? = null
    /**
     * Until loadState finds a version element these stay "", so fullVersion returns "." with no
     * suffix.
     */
    private var myMajorVersion: String? = ""
    private var myMinorVersion: String? = ""
    private var myMicroVersion: String? = ""
    private var myPatchVersion: String? = ""
    private var myVersionSuffix: String? = ""
    private val ELEMENT_VERSION = "version"
    private val ATTRIBUTE_MAJOR = "major"
    private val ATTRIBUTE_MINOR = "minor"
    private val ATTRIBUTE_MICRO = "micro"
    private val ATTRIBUTE_PATCH = "patch"
    private val ATTRIBUTE_FULL = "full"
    private val ATTRIBUTE_EAP = "eap"
    val fullVersion: String
      get() {
        // With a full pattern, {0}..{3} are major, minor, micro and patch; full "{0}.{1}.{2}" with
        // 3, 1, 2 gives "3.1.2". Without it, "major.minor" is used, and a null part becomes "0".
        var result = if (myFullVersionFormat != null) MessageFormat.format(
          myFullVersionFormat ?: "",
          myMajorVersion, myMinorVersion, myMicroVersion, myPatchVersion) else
          (StringUtil.notNullize(myMajorVersion, "0") + "." + StringUtil.notNullize(
            myMinorVersion, "0"))
        // An explicit suffix, or "EAP", is appended after a space, so "3.1.2" becomes "3.1.2 EAP".
        if (!StringUtil.isEmpty(myVersionSuffix)) {
          result = "$result $myVersionSuffix"
        }
        return result
      }

    private fun getChild(parentNode: XmlElement, name: String): XmlElement? {
      return parentNode.getChild(name)
    }

    //region Read-write maintenance
    internal fun loadState(parentNode: XmlElement) {
      // A missing version element leaves every field at its default.
      val versionElement = getChild(parentNode, ELEMENT_VERSION)
      if (versionElement != null) {
        myMajorVersion = versionElement.getAttributeValue(ATTRIBUTE_MAJOR)
        myMinorVersion = versionElement.getAttributeValue(ATTRIBUTE_MINOR)
        myMicroVersion = versionElement.getAttributeValue(ATTRIBUTE_MICRO)
        myPatchVersion = versionElement.getAttributeValue(ATTRIBUTE_PATCH)
        myFullVersionFormat = versionElement.getAttributeValue(ATTRIBUTE_FULL)
        // A missing attribute gives null, and null.toBoolean() is false, so only "true" in any
        // case marks EAP.
        val eap = versionElement.getAttributeValue(ATTRIBUTE_EAP).toBoolean()
        myVersionSuffix = versionElement.getAttributeValue("suffix")
        // An explicit suffix attribute takes precedence over the eap flag.
        if (myVersionSuffix == null && eap) {
          myVersionSuffix = "EAP"
        }
      }
    }

    companion object {
      private const val IDEA_PATH = "/idea/"
      private const val ELEMENT_VERSION = "version"
      private const val ATTRIBUTE_MAJOR = "major"
      private const val ATTRIBUTE_MINOR = "minor"
      private const val ATTRIBUTE_MICRO = "micro"
      private const val ATTRIBUTE_PATCH = "patch"
      private const val ATTRIBUTE_FULL = "full"
      private const val APP_INFO_XML_SUFFIX = "ApplicationInfo.xml"
      private const val ATTRIBUTE_EAP = "eap"
    }
  }


  /**
   * Exit code and names shared by the playback-test crash path in start() and the statistics trace
   * switch.
   */
  object PlaybackCrash {
    const val BACKEND_CRASH_EXIT_CODE = 6
    const val PROCESS_REQUEST_TERMINATION_DIRECTORY = "PROCESS_REQUEST_TERMINATION"
    const val IDEA_FUS_RECORDER_INTERNAL_MODE = "fus.internal.test.mode"
    const val IDEA_RECORDER_INTERNAL_MODE = "fus.recorder.internal.test.mode"
  }

  companion object {
    internal val logger = Logger.getInstance(ReSharperProcess::class.java)

    /**
     * Counts start() calls across the JVM; only whether it was zero matters.
     */
    var processIdIncrement = 0
    /**
     * Global switch read by copyReSharperSettings; false turns off the import for every later
     * start.
     */
    var shouldImportReSharperSettings = true
    /**
     * Sixty seconds in milliseconds, used by waitFor.
     */
    val shutdownTimeout = Duration.ofMinutes(1).toMillis()

    /**
     * Lazy, so PathManager is consulted only on first use.
     */
    protected val resharperHostConfigDir: Lazy<Path> = lazy {
      PathManager.getConfigDir().resolve("resharper-host")
    }

    private val resharperHostSystemDir: Lazy<Path> = lazy {
      PathManager.getSystemDir().resolve("resharper-host")
    }

    /**
     * Lives inside the system dir, so erasing that directory also clears the flag.
     */
    protected val resharperHostSystemInvalidateFlag: Lazy<Path> = lazy {
      resharperHostSystemDir.value.resolve(".invalidate.all")
    }

    /**
     * Only the file's existence matters; the first host started later erases the system dir when
     * it finds it.
     */
    fun invalidateCachesOnNextRiderStart() {
      resharperHostSystemInvalidateFlag.value.createParentDirectories()
      resharperHostSystemInvalidateFlag.value.writeText("")
    }

    /**
     * Formats the process start time in the local zone to the minute; when the OS reports no start
     * time, zeros are used, e.g. "backend.0000-00-00_0000.4242" for pid 4242.
     */
    fun defaultLogFileNameBase(process : ProcessHandle): String {
      val startTime = process.info()
        .startInstant()
        .orElse(null)
        ?.let {
          DateTimeFormatter.ofPattern("yyyy-MM-dd_HHmm")
            .format(it.atZone(ZoneId.systemDefault()))
        } ?: "0000-00-00_0000"

      return "backend.$startTime.${process.pid()}"
    }
  }
}
