/*
 * Builds a Swing panel that shows a code-style preview and swaps its content whenever a reactive
 * preview value changes. The build method creates a PreviewFactory, whose field initializers set
 * up three read-only editors and reusable panels. Then init lays these out and subscribes to the
 * value's change signal for the given lifetime. Each new value goes through createContent, which
 * fills and returns one of the prebuilt components by preview subtype. The review panel is then
 * cleared and refilled with that component.
 */
package com.jetbrains.rider.settings.codeStyle

import com.intellij.lang.Language
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.highlighter.EditorHighlighterFactory
import com.intellij.ui.IdeBorderFactory
import com.intellij.util.application
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rider.model.CodeStyleCodePreview
import com.jetbrains.rider.model.CodeStyleDescriptionPreview
import com.jetbrains.rider.model.CodeStyleDiffPreview
import com.jetbrains.rider.model.CodeStyleNonePreview
import com.jetbrains.rider.model.CodeStylePreviewBase
import com.jetbrains.rider.settings.RiderSettingsBundle

import java.awt.BorderLayout
import java.awt.GridLayout

import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextPane
import javax.swing.SwingConstants

/**
 * The constructor is private, so instances come only from build.
 */
class PreviewFactory private constructor(
    lifetime: Lifetime,
    language: Language?,
    liveValue: IOptProperty<CodeStylePreviewBase>) {

    companion object {
        fun build(
            lifetime: Lifetime,
            language: Language?,
            liveValue: IOptProperty<CodeStylePreviewBase>): JPanel {

            val factory = PreviewFactory(lifetime, language, liveValue)
            // Only the review panel is returned; the factory itself stays reachable through the
            // change handler registered in init, which uses its members.
            return factory.myReviewPanel
        }

        private fun createPreviewEditor(lifetime: Lifetime, language: Language?): Editor {
            // The document starts empty; text is put in later by createContent.
            val doc = EditorFactory.getInstance().createDocument("")
            // A viewer is a read-only editor, so the user cannot type into the preview.
            val editor = EditorFactory.getInstance().createViewer(doc)

            editor.settings.isGutterIconsShown = false
            editor.settings.isBlinkCaret = false
            editor.settings.isCaretRowShown = false
            editor.settings.isRightMarginShown = false
            // Whitespace markers are the one visual aid left on, so spaces in the sample are
            // visible while gutters, margins and guides are hidden.
            editor.settings.isWhitespacesShown = true
            editor.settings.isLineMarkerAreaShown = false
            editor.settings.isIndentGuidesShown = false
            editor.settings.isLineNumbersShown = false
            editor.settings.isFoldingOutlineShown = false
            editor.settings.additionalColumnsCount = 0
            editor.settings.additionalLinesCount = 1
            editor.settings.isUseSoftWraps = false
            editor.settings.softMargins = emptyList()

            // Editors made by EditorFactory must be released, so each preview editor is freed when
            // the lifetime ends.
            lifetime.onTermination {
                run {
                    EditorFactory.getInstance().releaseEditor(editor)
                }
            }
            // With no language or no associated file type, the editor is returned without syntax
            // highlighting.
            val fileType = language?.associatedFileType ?: return editor
            // A highlighter can only be set through EditorEx; any other editor is returned as it
            // is.
            return (editor as? EditorEx)
                ?.also { editorEx ->
                    editorEx.highlighter = EditorHighlighterFactory.getInstance()
                        .createEditorHighlighter(fileType, EditorColorsManager.getInstance().globalScheme, null)
                } ?: editor
        }
    }

    private val myReviewPanel = JPanel()
    /**
     * Properties initialize in declaration order before init runs, so every editor and panel
     * already exists when init lays them out.
     */
    private val myCodePanel = createPreviewEditor(lifetime, language)

    private val myDiffPanel = JPanel()
    private val myDiffInputEditor = createPreviewEditor(lifetime, language)
    private val myInputPanel = JPanel()
    /**
     * Despite its name this holds an Editor, whose component is placed in the output panel.
     */
    private val myDiffOutputComponent = createPreviewEditor(lifetime, language)
    private val myOutputPanel = JPanel()

    private val myDescriptionPanel = JTextPane()
    private val myNonePanel = JLabel()
    private val myEmptyPanel = JLabel()

    init {
        myReviewPanel.layout = BorderLayout()

        // One row, two columns: the before side fills the left cell and the after side the right,
        // following the add order below.
        myDiffPanel.layout = GridLayout(1, 2)
        myInputPanel.layout = BorderLayout()
        myOutputPanel.layout = BorderLayout()

        myInputPanel.add(JLabel(RiderSettingsBundle.message("PreviewFactory.label.before")), BorderLayout.NORTH)
        myOutputPanel.add(JLabel(RiderSettingsBundle.message("PreviewFactory.label.after")), BorderLayout.NORTH)
        myInputPanel.add(myDiffInputEditor.component)
        myOutputPanel.add(myDiffOutputComponent.component)
        myDiffPanel.add(myInputPanel)
        myDiffPanel.add(myOutputPanel)

        myDescriptionPanel.isEditable = false

        myNonePanel.text = RiderSettingsBundle.message("PreviewFactory.click.an.option.to.see.preview")
        myNonePanel.horizontalAlignment = SwingConstants.CENTER

        myReviewPanel.border = IdeBorderFactory.createBorder()
        myDiffPanel.border = JBUI.Borders.empty()
        myInputPanel.border = JBUI.Borders.empty()
        myOutputPanel.border = JBUI.Borders.empty()
        myDescriptionPanel.border = JBUI.Borders.empty()
        myNonePanel.border = JBUI.Borders.empty()
        myDescriptionPanel.border = JBUI.Borders.empty()

        // Swap the shown preview whenever the selected option's preview changes
        liveValue.change.advise(lifetime) {
            // The returned component is one of the reused instances, so removeAll followed by add
            // puts it back with new content.
            val newContent = createContent(it)
            myReviewPanel.removeAll()
            myReviewPanel.add(newContent)
            // validate recomputes the layout for the new child and repaint redraws it; without
            // both the old content can stay on screen.
            myReviewPanel.validate()
            myReviewPanel.repaint()
        }
    }

    private fun createContent(value: CodeStylePreviewBase): JComponent {
        return when (value) {
            is CodeStyleCodePreview -> {
                // IntelliJ documents may only be changed inside a write action.
                application.runWriteAction {
                    myCodePanel.document.setText(value.text)
                }
                myCodePanel.component
            }
            is CodeStyleDiffPreview -> {
                // Both sides are set in one write action, so the before and after texts are
                // updated together.
                application.runWriteAction {
                    myDiffInputEditor.document.setText(value.input)
                    myDiffOutputComponent.document.setText(value.output)
                }
                myDiffPanel
            }
            is CodeStyleDescriptionPreview -> {
                // A JTextPane is plain Swing, so its text is set directly with no write action.
                myDescriptionPanel.text = value.text
                myDescriptionPanel
            }

            is CodeStyleNonePreview -> {
                // Shows the centered hint label set up in init.
                myNonePanel
            }

            else -> {
                // Any other preview subtype gets a label with no text, leaving the area blank.
                myEmptyPanel
            }
        }
    }
}
