/*
 * Runs before the application loads and wires up the backend protocol. If the first argument is
 * "update", it sets the shared isDisabled flag and skips everything else. Otherwise it runs the
 * preload step unless early backend start is enabled, and exits on a 32-bit JVM unless
 * RIDER_32_BIT allows it. It then prints the IDE directories and stores a ProtocolManager in the
 * application's user data. Finally it hooks shutdown so that closing requests each host to stop
 * and exiting forces shutdown.
 */
package com.jetbrains.rider

import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.ApplicationLoadListener
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationListener
import com.intellij.openapi.application.ApplicationNamesInfo
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.io.FileUtil
import com.intellij.platform.ide.bootstrap.StartupErrorReporter
import com.intellij.util.SystemProperties
import com.intellij.util.system.CpuArch
import com.jetbrains.rd.platform.util.getLifetime
import com.jetbrains.rd.util.lifetime.assertAlive
import com.jetbrains.rider.protocol.EarlyBackendStarter
import com.jetbrains.rider.protocol.ProtocolKeys
import com.jetbrains.rider.protocol.ProtocolManager
import com.jetbrains.rider.settings.RdClientDotnetBundle
import java.nio.file.Path
import java.util.Locale
import kotlin.system.exitProcess

open class RiderApplicationLoadListener : ApplicationLoadListener {
  val logger = Logger.getInstance(RiderApplicationLoadListener::class.java)

  /**
   * In update mode no ProtocolManager is created or stored, so later code must check isDisabled
   * instead of expecting one.
   */
  override suspend fun beforeApplicationLoaded(application: Application, configPath: Path, args: List<String>) {
    if (args.firstOrNull() == "update") {
      isDisabled = true
      logger.info("Rider started in plugin update mode, will not start the backend.")

      return
    }

    beforeApplicationLoaded(application, configPath)
  }

  /**
   * Open so subclasses can replace or extend the setup; it is reached only when the update-mode
   * check has not returned.
   */
  open suspend fun beforeApplicationLoaded(application: Application, configPath: Path) {
    if (!EarlyBackendStarter.isEnabled()) {
      RiderApplicationPreloadListener.beforeRiderLoaded(application, configPath)
    }

    if (CpuArch.is32Bit()) {
      logger.warn("Attempt to run Rider in 32-bit Java Runtime")
      val riderSupports32BitEnvVarName = "RIDER_32_BIT"
      val envVarValue = System.getenv(riderSupports32BitEnvVarName)
      logger.info("Environment variable $riderSupports32BitEnvVarName=$envVarValue")
      // Matching ignores case, so "TRUE" passes. An unset variable or any other value leads to the
      // error dialog and exit.
      val riderSupports32Bit = envVarValue?.lowercase(Locale.ROOT) == "true"
      if (!riderSupports32Bit) {
        StartupErrorReporter.showError(
          RdClientDotnetBundle.message("unsupported.java.runtime.title"),
          RdClientDotnetBundle.message("unsupported.java.runtime.message.template", ApplicationNamesInfo.getInstance().productName))
        // Ends the JVM with status 1 after the dialog, so nothing below runs on an unsupported
        // 32-bit runtime.
        exitProcess(1)
      }
    }

    println("Installation home directory: file:///${FileUtil.toSystemIndependentName(PathManager.getHomePath())}")
    println("System directory: file:///${FileUtil.toSystemIndependentName(PathManager.getSystemPath())}")
    println("Config directory: file:///${FileUtil.toSystemIndependentName(PathManager.getConfigPath())}")
    println("Log directory: file:///${FileUtil.toSystemIndependentName(PathManager.getLogPath())}")

    val applicationLifetime = application.getLifetime()
    val protocolManager = ProtocolManager(application, applicationLifetime)
    // Other code retrieves the manager through this key, so it must be stored before anything asks
    // for it.
    application.putUserData(ProtocolKeys.protocolManagerKey, protocolManager)

    application.messageBus.connect().subscribe(AppLifecycleListener.TOPIC, object : AppLifecycleListener {
      override fun appWillBeClosed(isRestart: Boolean) {
        // Throws if the application lifetime has already ended, rather than sending shutdown
        // requests on a dead lifetime.
        applicationLifetime.assertAlive()
        protocolManager.protocolHosts.forEach {
          protocolManager.requestShutdown(it)
          // The property is read once per host. When it is false, shutdown is only requested and
          // nothing waits for the process.
          if (SystemProperties.getBooleanProperty(WAIT_FOR_BACKEND_SHUTDOWN_PROPERTY, false)) {
            logger.info("Waiting for backend shutdown in Playback tests")
            it.resharperProcess?.waitFor(false) {  }
            logger.info("Backend process shutdown complete")
          }
        }
      }
    })

    // The listener is tied to a disposable nested in the application lifetime, so it is removed
    // when that lifetime ends.
    application.addApplicationListener(object : ApplicationListener {
      override fun applicationExiting() {
        // Runs on exit even if appWillBeClosed already requested an orderly shutdown.
        protocolManager.forceShutdown()
      }
    }, applicationLifetime.createNestedDisposable())
  }

  companion object {
    const val WAIT_FOR_BACKEND_SHUTDOWN_PROPERTY = "waitForBackendShutdown"
    /**
     * Volatile so that a value written during startup is seen by reads on other threads.
     */
    @Volatile
    var isDisabled: Boolean = false
  }
}
