/*
 * Serves documentation for a symbol from a clangd LSP hover result. The hint and the full
 * documentation both come from formatting the same hover and wrapping the text as HTML. The
 * presentation shows the element name with the file's background color, status attributes and file
 * name. The pointer holds this object directly, so dereferencing it returns the same target.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.codeInsight.navigation.fileStatusAttributes
import com.intellij.model.Pointer
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.newvfs.VfsPresentationUtil
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.presentation.TargetPresentation
import com.jetbrains.cidr.lang.daemon.clang.clangd.documentation.format
import org.eclipse.lsp4j.Hover

internal class ClangOffsetDocumentationTarget(val project: Project,
                                             val hover: Hover,
                                             val file: VirtualFile,
                                             @NlsSafe val elementName: String) : DocumentationTarget {
    override fun createPointer() = Pointer.hardPointer(this)

    /**
     * The hint is null when format returns null, while computeDocumentation falls
     * back to an empty string.
     */
    override fun computeDocumentationHint() = format(hover, project)?.wrapDocInHtmlIfNecessary()

    override fun computeDocumentation() = DocumentationResult.documentation(
      format(hover, project).orEmpty().wrapDocInHtmlIfNecessary())

    override fun computePresentation(): TargetPresentation = TargetPresentation.builder(elementName)
        .backgroundColor(VfsPresentationUtil.getFileBackgroundColor(project, file))
        .containerText(null, fileStatusAttributes(project, file))
        .locationText(file.name)
        .presentation()

    /**
     * Text that already starts with <html> is returned unchanged. Other text is wrapped in an html
     * document with a paragraph-margin style, and a body tag is added unless the text already
     * starts with <body>; "abc" becomes <html><head>…</head><body>abc</body></html>.
     */
    private fun String.wrapDocInHtmlIfNecessary(): String =
        if (startsWith("<html>")) this else "<html>" + "<head><style type=\"text/css\">p { margin-bottom: 5px; }" + "</style></head>" +
                (if (startsWith("<body>")) this else "<body>$this</body>") + "</html>"
}
