package com.jetbrains.rider.template

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.Suppressor

/**
 * The project's live template host: what suppresses live templates meanwhile (an item being completed). The host's
 * template execution is in [FrontendLiveTemplateHost], which stays out of the build; this host holds its suppressor.
 */
@Service(Service.Level.PROJECT)
class RiderLiveTemplateHost(val project: Project) {
    val suppressor = Suppressor()

    companion object {
        fun getInstance(project: Project): RiderLiveTemplateHost = project.getService(RiderLiveTemplateHost::class.java)
    }
}
