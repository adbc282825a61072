/*
 * Plugs West into CLion's CMake flavor mechanism by supplying an id, a localized project type,
 * icons, a settings page class, a generator and a project actions provider. Generator creation
 * passes every argument straight through to WestGenerator, and the companion holds a single shared
 * flavor instance.
 */
package com.intellij.clion.west

import com.intellij.clion.west.actions.WestProjectActionsProvider
import com.intellij.clion.west.ui.WestConfigurable
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.actions.base.CMakeProjectActionsProvider
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeFlavor
import com.jetbrains.cidr.cpp.cmake.model.CMakeGenerator
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorParameters
import java.io.File
import java.nio.charset.Charset
import javax.swing.Icon

class CMakeWestFlavor : CMakeFlavor {
    override fun getUniqueId(): String = "CMakeWestFlavor"

    override fun getProjectType(): String = CLionWestBundle.message("west")

    override fun getToolwindowIcon(): Icon = ClionWestIcons.WestToolWindow
    override fun getContentToolwindowIcon(): Icon = ClionWestIcons.West
    /**
     * Two localized message parts, first and second, for the case where CMake settings cannot be
     * configured.
     */
    override fun getWrongConfigurableText(): Pair<String, String> = Pair(CLionWestBundle.message("settings.cmake.not.configurable.first"), CLionWestBundle.message("settings.cmake.not.configurable.second"))
    /**
     * The cast is unchecked, so callers must ask for a type that WestConfigurable actually
     * satisfies.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Configurable> getConfigurableClass(): Class<T> = WestConfigurable::class.java as Class<T>
    override fun createGenerator(
        project: Project,
        projectDir: File,
        parameters: List<CMakeGeneratorParameters>,
        preferredEncoding: String?,
        defaultCharset: Charset
    ): CMakeGenerator {
        return WestGenerator(project, projectDir, parameters, preferredEncoding, defaultCharset)
    }

    override fun getProjectActionsProvider(): CMakeProjectActionsProvider = WestProjectActionsProvider
    /**
     * Returning true asks the CMake layer for a full upload.
     */
    override fun getPerformFullUpload(): Boolean = true
    companion object {
        /**
         * Created once when the companion loads and shared by every caller.
         */
        val INSTANCE: CMakeFlavor = CMakeWestFlavor()
    }
}
