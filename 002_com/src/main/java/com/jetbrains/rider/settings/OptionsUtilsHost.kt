/*
 * Subscribes to two protocol signals for the project component's lifetime, and each one opens the
 * IDE settings dialog. The open handler swaps the shared companion layer to the requested one
 * around the ShowSettingsAction call, then restores it. The openPage handler opens the named page.
 * In internal mode it also prints the elapsed time between the signal arriving and a queued Swing
 * task running.
 */
package com.jetbrains.rider.settings

import com.intellij.ide.actions.ShowSettingsAction
import com.intellij.openapi.application.ex.ApplicationManagerEx
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.util.idea.ProtocolSubscribedProjectComponent
import com.jetbrains.rider.model.SettingsLayer
import com.jetbrains.rider.model.optionsUtils
import com.jetbrains.rider.protocol.protocol
import javax.swing.SwingUtilities

class OptionsUtilsHost(project: Project) : ProtocolSubscribedProjectComponent(project) {
    companion object {

        /**
         * Companion fields are shared by every instance of this component, so the open handler's
         * swap and restore affects all projects at once.
         */
        var layer: SettingsLayer? = null
        var allowManageLayer: Boolean = true
        var allowSchemeSupport: Boolean = false

        val LowPriorityIdeaSettingsLayer: SettingsLayer = SettingsLayer("LowPriorityIdeaSettings", "LowPriorityIdeaSettings")
    }

    init {
        val optionsUtils = project.protocol.optionsUtils
        optionsUtils.open.advise(projectComponentLifetime) { requestedLayer ->
            // The requested layer is only active while the settings dialog is shown
            val prevRequestedLayer = layer
            layer = requestedLayer
            ShowSettingsAction.perform(project)
            // Restoring the saved value instead of null keeps whatever layer was set before this
            // request.
            layer = prevRequestedLayer
        }

        optionsUtils.openPage.advise(projectComponentLifetime) { page ->
            val start = System.nanoTime()
            SwingUtilities.invokeLater {
                val end = System.nanoTime()
                if (ApplicationManagerEx.getApplicationEx().isInternal) {
                    // Nanoseconds divided by 1,000,000 give whole milliseconds, so 2,500,000 ns
                    // prints as 2 ms.
                    val timeElapsed = (end - start) / 1000000
                    println("Displaying settings dialog took $timeElapsed ms")
                }
            }
            ShowSettingsUtil.getInstance().showSettingsDialog(project, page)
        }
    }
}
