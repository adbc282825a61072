/*
 * Supplies the plain CMake flavor and its provider. The flavor answers each CMakeFlavor query with
 * a constant, a bundle message or a new object: a CMakePlainGenerator for loading, a singleton
 * provider that looks up reload actions by id in the ActionManager each time they are read, and a
 * settings class resolved by name. INSTANCE is the one flavor object that the actions and the
 * provider share.
 */
package com.jetbrains.cidr.cpp.cmake.flavor.plain

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.actions.OpenCMakeSettingsAction
import com.jetbrains.cidr.cpp.cmake.actions.base.CMakeProjectActionsProvider
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeFlavor
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeFlavorProvider
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeProjectFlavorService
import com.jetbrains.cidr.cpp.cmake.model.CMakeGenerator
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorParameters
import com.jetbrains.cidr.cpp.cmake.model.CMakePlainGenerator
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import icons.CMakeIcons
import java.io.File
import java.nio.charset.Charset
import javax.swing.Icon

/** The plain CMake project: CMakeLists.txt loaded with cmake itself. */
class CMakePlainProjectFlavor : CMakeFlavor {
  override fun getUniqueId(): String = "CMakePlainProjectFlavor"
  override fun getProjectType(): String = CLionCMakeBundle.message("cmake.project.type")
  override fun getToolwindowIcon(): Icon = CMakeIcons.CMake
  override fun getContentToolwindowIcon(): Icon = CMakeIcons.CMake
  override fun getWrongConfigurableText(): Pair<String, String> =
    Pair(CLionCMakeBundle.message("settings.cmake.not.configurable.first"), CLionCMakeBundle.message("settings.cmake.not.configurable.second"))

  /**
   * Class.forName resolves the settings class by name at call time. Because the cast is unchecked,
   * T is not verified here, and the caller receives whatever class that name resolves to.
   */
  @Suppress("UNCHECKED_CAST")
  override fun <T : Configurable> getConfigurableClass(): Class<T> = Class.forName("com.jetbrains.cidr.cpp.cmake.settings.CMakeConfigurable") as Class<T>

  override fun createGenerator(project: Project, projectDir: File, parameters: List<CMakeGeneratorParameters>,
                               preferredEncoding: String?, defaultCharset: Charset): CMakeGenerator =
    CMakePlainGenerator(project, projectDir, parameters, preferredEncoding, defaultCharset)

  override fun getProjectActionsProvider(): CMakeProjectActionsProvider = PlainActionsProvider
  override fun getPerformFullUpload(): Boolean = false

  private object PlainActionsProvider : CMakeProjectActionsProvider {
    /**
     * Creates a new action object on each call, bound to the given profile index.
     */
    override fun getOpenSettingsAction(profileIndex: Int): AnAction = OpenCMakeSettingsAction(profileIndex)
    /**
     * The action is looked up by id on every read rather than stored, so the reader gets whatever
     * action is registered under that id at that moment.
     */
    override val reloadAction: AnAction get() = ActionManager.getInstance().getAction("CMake.ReloadCMakeProject")
    override val clearCacheAndReloadAction: AnAction get() = ActionManager.getInstance().getAction("CMake.ClearCacheAndReload")
    override val stopReloadAction: AnAction get() = ActionManager.getInstance().getAction("CMake.StopReload")
  }

  companion object {
    @JvmField
    val INSTANCE: CMakeFlavor = CMakePlainProjectFlavor()
  }
}

/** Plain CMake applies to any project; other flavors are asked first. */
class CMakePlainProjectFlavorProvider : CMakeFlavorProvider {
  override val flavor: CMakeFlavor get() = CMakePlainProjectFlavor.INSTANCE
  /**
   * Returns true for every project, without suspending or inspecting it.
   */
  override suspend fun isApplicable(project: Project): Boolean = true
}
