/*
 * Restarts the project's code-analysis daemon each time the cache state model reports that its
 * initial update has finished, for as long as the extension's lifetime lasts.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.RadCacheStateModel

class RadClangdInitialReparseListener : SolutionExtListener<RadCacheStateModel> {

    override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: RadCacheStateModel) {
        // False values are ignored, and every true value triggers another restart.
        model.isInitialUpdateFinished.advise(lifetime) { isFinished ->
            if (isFinished) {
                DaemonCodeAnalyzerEx.getInstance(session.project).restart()
            }
        }
    }
}
