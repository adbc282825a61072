/*
 * Reports the backend startup as a tracked activity so headless runs wait for it, but only under
 * Qodana or with the registry flag on; otherwise it never reports work and returns at once.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.backend.observation.ActivityTracker
import com.intellij.util.PlatformUtils
import com.jetbrains.cidr.radler.RadBundle

/**
 * Allows headless inspections to wait for the backend startup.
 */
internal class RadProjectAwaiter : ActivityTracker {

    override val presentableName: String = RadBundle.message("project.awaiter")
    /**
     * Evaluated once on first use, so later registry changes are not picked up.
     */
    private val isAwaitingEnabled by lazy {
        PlatformUtils.isQodana() ||
                Registry.`is`("radler.await.project.activities", false)
    }

    override suspend fun isInProgress(project: Project): Boolean =
        isAwaitingEnabled && !RadHeadlessStartupManager.getInstance(project).isStartupActivityPassed

    override suspend fun awaitConfiguration(project: Project) {
        // Matches isInProgress, which also reports false when awaiting is off.
        if (!isAwaitingEnabled) return
        RadHeadlessStartupManager.getInstance(project).awaitBackend()
    }
}
