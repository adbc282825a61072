package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/** The files open in the project's editors: their toolset is guessed when no configuration declares them. */
internal class RadProjectSnapshotBuilderGetProjectSnapshotClosure(private val project: Project) : () -> List<VirtualFile> {
    override fun invoke(): List<VirtualFile> = FileEditorManager.getInstance(project).openFiles.toList()
}
