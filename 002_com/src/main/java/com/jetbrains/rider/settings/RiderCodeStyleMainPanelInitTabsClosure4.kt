/*
 * Supplies an inert code style panel: a blank JPanel with no preview or highlighter, which ignores
 * apply and reset.
 */
package com.jetbrains.rider.settings

import com.intellij.application.options.CodeStyleAbstractPanel
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.highlighter.EditorHighlighter
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.UnknownFileType
import com.intellij.psi.codeStyle.CodeStyleSettings
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * The one tab of the code style page in a headless application with no settings session: an empty page that changes
 * nothing.
 */
internal class RiderCodeStyleMainPanelInitTabsClosure4(settings: CodeStyleSettings) : CodeStyleAbstractPanel(settings) {
    /**
     * Created once and returned by getPanel on every call, so the tab always shows this one empty
     * component.
     */
    private val myPanel = JPanel()

    override fun getRightMargin(): Int = 0

    override fun createHighlighter(scheme: EditorColorsScheme): EditorHighlighter? = null

    override fun getFileType(): FileType = UnknownFileType.INSTANCE

    override fun getPreviewText(): String? = null

    override fun apply(settings: CodeStyleSettings) {}

    /**
     * Always false, since apply stores nothing, so the page never reports itself as edited.
     */
    override fun isModified(settings: CodeStyleSettings?): Boolean = false

    override fun getPanel(): JComponent = myPanel

    override fun resetImpl(settings: CodeStyleSettings) {}
}
