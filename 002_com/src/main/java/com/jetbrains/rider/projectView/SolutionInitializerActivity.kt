/*
 * During project init, waits for the coroutines already running in the async service preload
 * scope, then ends solution initialization.
 */
package com.jetbrains.rider.projectView

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.openapi.startup.InitProjectActivity
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll

internal class SolutionInitializerActivity : InitProjectActivity {
    override suspend fun run(project: Project) {
        val coroutineScope = (project as ProjectImpl).asyncPreloadServiceScope
        // Only children present at this moment are joined; coroutines started later are not
        // awaited.
        val subcoroutines = coroutineScope.coroutineContext.job.children.toList().toTypedArray()
        joinAll(*subcoroutines)

        SolutionInitializer.finishInitialization(project)
    }
}
