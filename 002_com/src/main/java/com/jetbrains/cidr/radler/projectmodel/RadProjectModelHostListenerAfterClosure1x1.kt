/*
 * Suspend callback that gets the project file index for the listener's project and runs a read
 * action over the VFS events, returning that action's Boolean result.
 */
package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.application.readAction
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import kotlinx.coroutines.CoroutineScope

internal class RadProjectModelHostListenerAfterClosure1x1(private val listener: RadProjectModelHost.Listener, private val events: List<VFileEvent>) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // The index is obtained before entering the read action and passed into it.
        val fileIndex = ProjectFileIndex.getInstance(listener.project)
        return readAction(RadProjectModelHostListenerAfterClosure1x1x1(listener, fileIndex, events))
    }
}
