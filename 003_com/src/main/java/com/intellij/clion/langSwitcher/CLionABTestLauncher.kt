/*
 * Decides which of the two language plugin kinds CLion starts with, but only when the
 * clion.ab.test system property is "true". configsImported is the entry point: for a new user it
 * picks a kind through chooseLanguagePlugin and then calls applyLanguagePlugin. The choice is made
 * in order from an explicit CLION_AB_PLUGIN value, then the alwaysEnableRadler flag, then a
 * device-id hash or a coin flip. Applying it sets the selector system property for this session,
 * writes it to the user VM options for later launches, and stores the kind's name in a marker file
 * beside those options.
 */
package com.intellij.clion.langSwitcher

import com.intellij.diagnostic.VMOptions
import com.intellij.internal.statistic.DeviceIdManager
import com.intellij.openapi.application.ConfigImportHelper
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.io.NioFiles
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption

private val log = logger<CLionABTestLauncher>()

internal object CLionABTestLauncher {

  // Both lazy flags default to true, so only an explicit value other than "true" turns them off;
  // while alwaysEnableRadler is on, neither the device-id path nor the random path is reached.
  private val useDeviceId: Boolean by lazy { "true" contentEquals System.getProperty("clion.ab.test.useDeviceId", "true") }

  private val alwaysEnableRadler: Boolean by lazy { "true" contentEquals System.getProperty("clion.ab.test.alwaysEnableRadler", "true") }

  private const val AB_MARKER_FILE_NAME = "clion.ab.set.txt"

  private const val DO_TEST_FOR_NEW_USERS = true // do A/B test for new users
  private const val DO_TEST_FOR_OLD_USERS = false // do A/B test for current session for users upgraded from previous versions

  fun enabled(): Boolean {
    return "true" contentEquals System.getProperty("clion.ab.test", "false")
  }

  fun configsImported() {
    log.debug("AB test enabled = ${enabled()}")
    if (!enabled()) return
    // New users are always tested; upgraded users only on their first session and only if
    // DO_TEST_FOR_OLD_USERS is true, so with its current false value that branch is not taken.
    if (ConfigImportHelper.isNewUser()) {
      val chosen = chooseLanguagePlugin()
      applyLanguagePlugin(chosen)
    }
    else if (ConfigImportHelper.isFirstSession() && DO_TEST_FOR_OLD_USERS) {
      // do AB test for those who have just updated from previous versions
      val chosen = chooseLanguagePlugin()
      applyLanguagePlugin(chosen)
    }
    else {
      log.info("skipped setting of language plugin: not a new user and not a first session" +
               "A/B test for new users = $DO_TEST_FOR_NEW_USERS, A/B test for old users = $DO_TEST_FOR_OLD_USERS")
    }
  }

  fun getMarkerFilePath(): Path {
    // With no user VM options file, the fallback resolves the marker name under the config dir and
    // its parent is the config dir itself, so the marker lands there; otherwise it sits beside the
    // options file.
    val vmOptionsFilePath = VMOptions.getUserOptionsFile() ?: PathManager.getConfigDir().resolve(AB_MARKER_FILE_NAME)
    return vmOptionsFilePath.parent.resolve(AB_MARKER_FILE_NAME)
  }

  private fun applyLanguagePlugin(plugin: CLionLanguagePluginKind) {
    // Nothing is set, not even the system property, unless the VM options can be written, so the
    // choice either takes effect and persists or is skipped entirely.
    if (VMOptions.canWriteOptions()) {
      log.info("setting language plugin = ${plugin.name}")

      val selector = plugin.suppressedSetId
      // The system property covers this session, and the VM option written next sets the same
      // selector at later launches, where CLionLanguagePluginKind.current reads it back.
      System.setProperty("idea.suppressed.plugins.set.selector", selector)

      VMOptions.setOption("-Didea.suppressed.plugins.set.selector=", selector)

      // A failed marker write is only logged and does not undo the selector already set.
      log.runCatching {
        val markerFilePath = getMarkerFilePath()
        NioFiles.createDirectories(markerFilePath.parent)
        // CREATE with TRUNCATE_EXISTING replaces any older content, so no trailing bytes remain.
        Files.write(markerFilePath, listOf(plugin.name), StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)
      }.getOrLogException(log)
    }
    else {
      log.info("skipped setting of language plugin: cannot write options")
    }
  }

  private fun chooseLanguagePlugin(): CLionLanguagePluginKind {
    // Any CLION_AB_PLUGIN value other than exactly Classic or Radler, including unset, falls
    // through to the flags.
    if ("Classic" contentEquals System.getProperty("CLION_AB_PLUGIN", "")) return CLionLanguagePluginKind.Classic
    if ("Radler" contentEquals System.getProperty("CLION_AB_PLUGIN", "")) return CLionLanguagePluginKind.Radler
    if (alwaysEnableRadler) return CLionLanguagePluginKind.Radler

    return if (useDeviceId) chooseWithDeviceId() else chooseRandomly()
  }

  private fun chooseRandomly(): CLionLanguagePluginKind {
    val randomValue = kotlin.random.Random.nextDouble()
    // Values in [0, 0.5) pick Classic and values in [0.5, 1) pick Radler.
    val plugin = if (randomValue < 0.5) CLionLanguagePluginKind.Classic else CLionLanguagePluginKind.Radler
    log.info("Random number is $randomValue => ${plugin.name} was chosen")
    return plugin
  }

  private fun chooseWithDeviceId(): CLionLanguagePluginKind {
    // If the device id cannot be obtained, the exception is logged and Classic is returned.
    val deviceId = log.runCatching {
      DeviceIdManager.getOrGenerateId(CLionABTestLauncherChooseWithDeviceIdDeviceIdClosure1x1(), "FUS")
    }.getOrLogException(log) ?: return CLionLanguagePluginKind.Classic

    val deviceHash = deviceId.hashCode()
    // hashCode can be negative, so the remainder is 0, 1 or -1 and only 0 picks Radler: hash 4
    // gives Radler, while 7 (remainder 1) and -7 (remainder -1) give Classic.
    val oddOrEven = deviceHash % 2
    val plugin = if (oddOrEven == 0) CLionLanguagePluginKind.Radler else CLionLanguagePluginKind.Classic
    log.info("Device hash is $deviceHash % 2 = $oddOrEven => ${plugin.name} was chosen")
    return plugin
  }
}
