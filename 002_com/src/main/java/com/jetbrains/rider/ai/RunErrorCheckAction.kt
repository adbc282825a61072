/*
 * Runs an error check on a file next to the one being edited. When the action fires, it takes the
 * folder of the active text editor's file and picks the first valid, non-directory sibling that is
 * not open in any editor. It resolves that file's PSI, then in a coroutine asks the project's
 * RiderErrorCheckerService for syntax and semantic errors and prints both counts to standard
 * output. If the project, editor, parent folder, candidate file or PSI is missing, the action ends
 * without output.
 */
package com.jetbrains.rider.ai

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.progress.currentThreadCoroutineScope
import com.intellij.psi.PsiManager
import kotlinx.coroutines.launch

class RunErrorCheckAction : AnAction("RunErrorCheck") {

    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        val editor = FileEditorManager.getInstance(project).selectedTextEditor ?: return
        val currentVirtualFile = editor.virtualFile
        val currentFolder = currentVirtualFile.parent ?: return
        // The open files are collected into a set so the membership test below checks each sibling
        // against every editor tab.
        val openedFilesInProject = FileEditorManager.getInstance(project).openFiles.toSet()
        // The order of the folder's children decides which sibling gets checked; if no child
        // qualifies, nothing runs.
        val virtualFile = currentFolder.children.firstOrNull {
            it != currentVirtualFile && it !in openedFilesInProject && it.isValid && !it.isDirectory
        } ?: return

        val psiFile = PsiManager.getInstance(project).findFile(virtualFile) ?: return

        // Run the suspended functions in a coroutine
        currentThreadCoroutineScope().launch {
            val errorCheckerService = project.service<RiderErrorCheckerService>()

            val syntaxErrors = errorCheckerService.findSyntaxErrors(project, psiFile, psiFile)
            val semanticErrors = errorCheckerService.findSemanticErrors(project, psiFile)

            // Print the results to the console
            println("Syntax errors in ${virtualFile.name}: ${syntaxErrors.size}")
            println("Semantic errors in ${virtualFile.name}: ${semanticErrors.size}")
        }
    }
}
