/*
 * Resolves a local file path to the project's PSI file. It returns null if the path has no virtual
 * file or that file is no longer valid, and the lookup runs on the IO dispatcher.
 */
package com.jetbrains.cidr.radler.psi

import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun findPsiFileFromPath(filePath: String, project: Project): PsiFile? = withContext(Dispatchers.IO) {
    val virtualFile = LocalFileSystem.getInstance().findFileByPath(filePath)
    if (virtualFile == null) return@withContext null
    // Validity is checked inside the read action, because the file could become invalid between
    // the lookup and PSI access.
    readAction {
        if (virtualFile.isValid) {
            PsiManager.getInstance(project).findFile(virtualFile)
        } else {
            null
        }
    }
}
