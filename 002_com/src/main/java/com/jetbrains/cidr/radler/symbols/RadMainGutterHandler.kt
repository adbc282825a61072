/*
 * Turns backend highlighter models of type RadMainRunnerHighlighter into run icons in the gutter
 * of one file's editor. The highlighter framework calls accept to pick out such models, initialize
 * to fill a RangeHighlighter with a gutter renderer, compare to match a model against an existing
 * highlighter, and move to rebuild a model at new offsets. initialize runs under a read action. It
 * checks that the file and its PSI are valid and that some run configuration producer has
 * executable targets for the file. Only then does it build a run line marker over the model's
 * range and wrap that marker's renderer.
 */
package com.jetbrains.cidr.radler.symbols

import com.intellij.codeInsight.daemon.LineMarkerInfo
import com.intellij.execution.lineMarker.ExecutorAction
import com.intellij.execution.lineMarker.RunLineMarkerContributor
import com.intellij.execution.lineMarker.RunLineMarkerProvider
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.editor.ImportantNonMergeableGutterMark
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.intellij.openapi.editor.markup.MarkupEditorFilterFactory
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.jetbrains.cidr.execution.CidrTargetRunConfigurationProducer
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rdclient.daemon.IProtocolHighlighterModelHandler
import com.jetbrains.rdclient.daemon.util.HighlighterModelAgnosticComparator
import com.jetbrains.rider.model.RadMainRunnerHighlighter

class RadMainGutterHandler(val project: Project, val virtualFile: VirtualFile) :
    IProtocolHighlighterModelHandler {

    /**
     * Claims only RadMainRunnerHighlighter models, and initialize and move assume this.
     */
    override fun accept(model: HighlighterModel): Boolean {
        return model is RadMainRunnerHighlighter
    }

    override fun initialize(model: HighlighterModel, highlighter: RangeHighlighter) {
        // PSI access below needs read access, and each early return from the lambda leaves the
        // highlighter without a gutter icon.
        ReadAction.run<RuntimeException> {
            // The type check also smart-casts model so its start and end offsets can be read
            // below.
            if (model is RadMainRunnerHighlighter && virtualFile.isValid) {
                val psiFile = PsiManager.getInstance(project).findFile(virtualFile)
                if (psiFile == null || !psiFile.isValid) return@run

                // The icon is added only when at least one producer reports a non-empty list of
                // executable targets for this PSI file.
                if (CidrTargetRunConfigurationProducer.getInstances(project)
                        .none { !it.getExecutableTargetsForFile(psiFile).isEmpty() }
                ) return@run

                val icon = AllIcons.RunConfigurations.TestState.Run

                // The marker element spans the model's start to end offsets within the file.
                val psiElement = RadMainPsiElement(psiFile, TextRange(model.start, model.end))

                // One Info entry carries the same run icon and every action from
                // ExecutorAction.getActions().
                val lineMarker = RunLineMarkerProvider.createLineMarker(
                    psiElement,
                    icon,
                    listOf(
                        RunLineMarkerContributor.Info(
                            icon,
                            ExecutorAction.getActions(),
                            null
                        )
                    )
                )

                // The renderer extends the line marker's renderer, forwards click, navigation and
                // popup actions to a renderer created from the same marker, and is also tagged
                // with ImportantNonMergeableGutterMark.
                highlighter.gutterIconRenderer = object :
                    LineMarkerInfo.LineMarkerGutterIconRenderer<PsiElement?>(lineMarker),
                    ImportantNonMergeableGutterMark {

                    // Created once, when the anonymous renderer is constructed, and reused by the
                    // three forwarding overrides below.
                    val originalRenderer: GutterIconRenderer = lineMarker.createGutterRenderer()

                    override fun getClickAction(): AnAction? {
                        return originalRenderer.clickAction
                    }

                    override fun isNavigateAction(): Boolean {
                        return originalRenderer.isNavigateAction
                    }

                    override fun getPopupMenuActions(): ActionGroup? {
                        return originalRenderer.popupMenuActions
                    }

                    // Always left-aligned, whatever alignment the wrapped renderer would report.
                    override fun getAlignment(): GutterIconRenderer.Alignment {
                        return GutterIconRenderer.Alignment.LEFT
                    }
                }
                // Keeps the icon out of diff editors.
                highlighter.editorFilter = MarkupEditorFilterFactory.createIsNotDiffFilter()
            }
        }
    }

    /**
     * Matching a model to an existing highlighter is delegated entirely to
     * HighlighterModelAgnosticComparator.
     */
    override fun compare(model: HighlighterModel, highlighter: RangeHighlighter): Boolean {
        return HighlighterModelAgnosticComparator.compare(model, highlighter)
    }

    /**
     * Builds a new RadMainRunnerHighlighter that copies the given model's fields, sets the three
     * boolean flags to false and uses the new offsets. Any other model type throws
     * ClassCastException at the cast.
     */
    override fun move(startOffset: Int, endOffset: Int, model: HighlighterModel): HighlighterModel {
        val attr = model as RadMainRunnerHighlighter
        return RadMainRunnerHighlighter(
            (model as RadMainRunnerHighlighter).comment,
            model.layer,
            model.isExactRange,
            model.documentVersion,
            false,
            false,
            false,
            model.textToHighlight,
            model.textAttributesKey,
            model.id,
            model.properties,
            startOffset, endOffset
        )
    }


}
