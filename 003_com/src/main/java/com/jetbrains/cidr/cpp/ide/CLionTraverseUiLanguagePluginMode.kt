/*
 * Runs the current IDE again as a child process with the same arguments, configured for one
 * language plugin kind. It adds system properties selecting the kind's suppressed-plugin set,
 * separate config and system directories, and the enable flag that makes the child traverse
 * directly. The child's output goes to temporary files; a non-zero exit throws with its stderr
 * text.
 */
package com.jetbrains.cidr.cpp.ide

import com.intellij.clion.langSwitcher.CLionLanguagePluginKind
import com.intellij.openapi.application.PathManager
import com.intellij.util.io.awaitExit
import java.io.File
import java.lang.management.ManagementFactory
import java.nio.file.Files

internal object CLionTraverseUiLanguagePluginMode {
  private val DEFAULT_LANGUAGE_PLUGIN_KIND = CLionLanguagePluginKind.Radler
  private val ENABLE_PROPERTY = "${CLionTraverseUiLanguagePluginMode::class.java.getPackage().name}.enable"

  /**
   * Read once when the object is first used; a missing property gives false.
   */
  val isEnabled: Boolean = System.getProperty(ENABLE_PROPERTY).toBoolean()

  suspend fun run(languagePluginKind: CLionLanguagePluginKind, args: List<String>) {
    System.out.println("Running ${args.first()} with $languagePluginKind language plugin")
    // Temp file names include the first argument and the set id; both files are deleted in
    // `finally`, after stderr has been read.
    val stdout = Files.createTempFile("stdout-${args.first()}-${languagePluginKind.suppressedSetId}", ".txt").toFile()
    val stderr = Files.createTempFile("stderr-${args.first()}-${languagePluginKind.suppressedSetId}", ".txt").toFile()
    try {
      // The current process's own argument list is reused when available, with the executable
      // prepended because `arguments()` excludes it. Otherwise the command is rebuilt from the
      // runtime bean.
      val patchedCommand = ProcessHandle.current().info().arguments().map { arrayOf(ProcessHandle.current().info().command().orElseThrow()) + it }.orElseGet {
        buildRelaunchCommand(args)
      }.toMutableList()
      val configPath = PathManager.getConfigPath() + "_" + languagePluginKind.suppressedSetId
      val systemPath = PathManager.getSystemPath() + "_" + languagePluginKind.suppressedSetId
      mapOf(
        ENABLE_PROPERTY to true,
        "idea.suppressed.plugins.set.selector" to languagePluginKind.suppressedSetId,
        "idea.config.path" to configPath,
        "idea.system.path" to systemPath,
      ).forEach { property, value ->
        // replace any existing definition of the property, placing the new one before the arguments
        val prefix = "-D$property="
        fun matchesPropertyPrefix(arg: String) = arg.startsWith(prefix)
        // Drops any inherited definition, so the child sees only the new value.
        patchedCommand.removeAll(::matchesPropertyPrefix)
        // Inserts before the element just ahead of the trailing arguments, normally the main
        // class: size 10 with 2 arguments inserts at index 7.
        patchedCommand.add(patchedCommand.size - args.size - 1, "$prefix$value")
      }
      if (languagePluginKind != DEFAULT_LANGUAGE_PLUGIN_KIND) {
        // For a kind other than the default, the suppressed-set id is appended to the element
        // second from the end.
        patchedCommand[patchedCommand.size - 2] += "-" + languagePluginKind.suppressedSetId
      }
      val process = ProcessBuilder(patchedCommand)
        .directory(File(PathManager.getHomePath()))
        .redirectOutput(stdout)
        .redirectError(stderr)
        .start()
      // Suspends until the child exits.
      val exitCode = process.awaitExit()
      if (exitCode != 0) {
        throw RuntimeException(stderr.readText())
      }
    }
    finally {
      stdout.delete()
      stderr.delete()
    }
  }

  private fun buildRelaunchCommand(args: List<String>): Array<String> {
    val relaunchCommand = mutableListOf<String>()
    relaunchCommand.add(ProcessHandle.current().info().command().orElseThrow())
    relaunchCommand.addAll(ManagementFactory.getRuntimeMXBean().inputArguments)
    relaunchCommand.add("-classpath")
    relaunchCommand.add(ManagementFactory.getRuntimeMXBean().classPath)
    // The first token of `sun.java.command` is the main class or jar that started this JVM.
    relaunchCommand.add(System.getProperty("sun.java.command").split(" ").first())
    relaunchCommand.addAll(args)
    return relaunchCommand.toTypedArray()
  }
}
