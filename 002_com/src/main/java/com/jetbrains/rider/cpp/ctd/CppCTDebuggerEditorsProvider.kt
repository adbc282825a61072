/*
 * Supplies editors for debugger expressions as C++ documents. Each request builds a fresh
 * in-memory PSI file from the expression text and returns the document for that file. The file
 * name uses the C++ file type's default extension. The source position and evaluation mode are
 * ignored, so every request yields the same kind of document.
 */
package com.jetbrains.rider.cpp.ctd

import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import com.intellij.util.LocalTimeCounter
import com.intellij.xdebugger.XExpression
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.evaluation.EvaluationMode
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider
import com.jetbrains.rider.cpp.fileType.CppSourceFileType

internal class CppCTDebuggerEditorsProvider : XDebuggerEditorsProvider() {
    override fun getFileType(): FileType = CppSourceFileType

    /**
     * Reports that the evaluate-expression input field is unavailable for this debugger.
     */
    override fun isEvaluateExpressionFieldEnabled(): Boolean = false

    override fun createDocument(project: Project, text: XExpression, sourcePosition: XSourcePosition?, mode: EvaluationMode): Document =
        createDocument(text, project)

    private fun createDocument(text: XExpression, project: Project): Document {
        val factory = PsiFileFactory.getInstance(project)
        // Used as the new file's modification stamp, so each created file gets a fresh stamp.
        val stamp = LocalTimeCounter.currentTime()

        // The last two arguments turn on PSI events for the file and do not mark it as a copy.
        val file: PsiFile = factory.createFileFromText(
            "dummy.${fileType.defaultExtension}",
            fileType,
            text.expression,
            stamp,
            true,
            false
        )
        // If the platform gives no document for the PSI file, error throws IllegalStateException.
        return PsiDocumentManager.getInstance(project).getDocument(file) ?: error("Failed to create document")
    }
}
