package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.util.lifetime.Lifetime

/** A file outside the project's content is external (a library file). */
internal class RadProjectModelExtListenerIsExternalFileClosure2(
    private val fileIndex: ProjectFileIndex,
    private val file: VirtualFile,
) : () -> Boolean {
    override fun invoke(): Boolean = !fileIndex.isInContent(file)
}

/** Answers isLibraryFileOnEdtHack at once on the calling thread; a path with no file is no library file. */
internal class RadProjectModelExtListenerExtensionCreatedClosure2(private val session: ClientProjectSession) : (Lifetime, String) -> RdTask<Boolean> {
    override fun invoke(lifetime: Lifetime, path: String): RdTask<Boolean> {
        val file = LocalFileSystem.getInstance().findFileByPath(path)
        val fileIndex = ProjectFileIndex.getInstance(session.project)
        return RdTask.fromResult(file != null && RadProjectModelExtListenerIsExternalFileClosure2(fileIndex, file)())
    }
}
