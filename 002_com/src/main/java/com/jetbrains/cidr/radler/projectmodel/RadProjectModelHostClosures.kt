package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.jetbrains.rider.model.RadSourceFileSettings

/** Whether any of the events changes the project model. */
internal class RadProjectModelHostListenerAfterClosure1x1x1(
    private val listener: RadProjectModelHost.Listener,
    private val fileIndex: ProjectFileIndex,
    private val events: List<VFileEvent>,
) : () -> Boolean {
    override fun invoke(): Boolean = listener.hasInterestingEvents(fileIndex, events)
}

/** The backend and frontend versions, read together. */
internal class RadProjectModelHostWithSyncedProjectGetVersionOrWaitClosure2(private val host: RadProjectModelHost) : () -> Pair<Long, Long> {
    override fun invoke(): Pair<Long, Long> = host.backendVersion.get() to host.frontendVersion.get()
}

/** A source of the snapshot as a protocol map entry, keyed by its path. */
internal object RadProjectModelHostCompanionUpdateProtocolProjectModelClosure :
        (Map.Entry<VirtualFile, RadSourceFileSettings>) -> Pair<String, RadSourceFileSettings> {
    override fun invoke(entry: Map.Entry<VirtualFile, RadSourceFileSettings>) = entry.key.path to entry.value
}

/** A weak source of the snapshot as a protocol map entry, keyed by its path. */
internal object RadProjectModelHostCompanionUpdateProtocolProjectModelClosure2 :
        (Map.Entry<VirtualFile, RadSourceFileSettings>) -> Pair<String, RadSourceFileSettings> {
    override fun invoke(entry: Map.Entry<VirtualFile, RadSourceFileSettings>) = entry.key.path to entry.value
}
