package com.intellij.clion.langSwitcher

import com.intellij.openapi.application.PathManager
import java.nio.file.Path
import java.nio.file.Paths

enum class CLionLanguagePluginKind {
  Classic {
    // Used as the selector value and as the suffix of the idea.suppressed.plugins.set.* property,
    // so it must match those property names.
    override val suppressedSetId: String = "classic"
    override val devBuildRunConfiguration: String = "CLion (dev build)"
    override val mainPluginId: String = "com.intellij.cidr.lang"
    override val other: CLionLanguagePluginKind get() = Radler
  },
  Radler {
    override val suppressedSetId: String = "radler"
    override val devBuildRunConfiguration: String = "Radler | CLion+Radler (dev build)"
    override val mainPluginId: String = "org.jetbrains.plugins.clion.radler"
    override val other: CLionLanguagePluginKind get() = Classic
  };

  /**
   * Identifier of the corresponding set of suppressed plugins.
   */
  abstract val suppressedSetId: String

  /**
   * The main plugin of this set.
   */
  abstract val mainPluginId: String

  /**
   * The other kind of language plugin.
   */
  abstract val other: CLionLanguagePluginKind

  /**
   * Name of the `CLion (dev build)` or `Radler | CLion+Radler (dev build)`
   * run configuration, depending on [this kind of behaviour][CLionLanguagePluginKind].
   */
  abstract val devBuildRunConfiguration: String

  /**
   * Non-empty plugin ids listed in the suppressed plugins set of the [other] kind.
   */
  val relevantPluginIds: Set<String>
    get() = System.getProperty(
      "idea.suppressed.plugins.set.${other.suppressedSetId}", "")
      .split(",")
      .filter { it.isNotEmpty() }
      .toSet()

  companion object {
    fun current(): CLionLanguagePluginKind {
      val selector = System.getProperty("idea.suppressed.plugins.set.selector")
      // An unset or unknown selector falls back to Classic, so Classic is reported whenever no
      // choice was applied.
      return entries.firstOrNull { it.suppressedSetId == selector } ?: Classic
    }

    fun isCurrentNova(): Boolean = current() == Radler
    fun isCurrentClassic(): Boolean = current() == Classic

    /**
     * Located in the `resharper-host` folder inside the user configuration dir.
     *
     * @see [com.intellij.openapi.application.PathManager.getConfigPath]
     */
    fun getNovaSettingsPath(): Path =
      Paths.get(PathManager.getConfigPath(), "resharper-host")
  }

}
