/*
 * Turns a backend live-template request into an editor template session on the frontend.
 * executeTemplate checks that the document version matches and that there is a single caret, finds
 * the affected text range, and rewrites that text into template syntax with $name$ markers and
 * $END$. It then builds a Template whose variables use FrontendLiveTemplateMacroExpression and
 * starts it on the selected range. Backend termination signals and editor template-state events
 * are bound to a nested lifetime. Dependent variable ranges are tracked with RangeMarkers and
 * rewritten when a variable's value changes.
 */
package com.jetbrains.rider.template

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupFocusDegree
import com.intellij.codeInsight.template.Template
import com.intellij.codeInsight.template.TemplateManager
import com.intellij.codeInsight.template.impl.TemplateImpl
import com.intellij.codeInsight.template.impl.TemplateManagerImpl
import com.intellij.codeInsight.template.impl.TemplateState
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.jetbrains.rd.ide.Suppressor
import com.jetbrains.rd.ide.editor.toDebugString
import com.jetbrains.rd.ide.model.LiveTemplateInitialDataModel
import com.jetbrains.rd.ide.model.LiveTemplateInteractiveModel
import com.jetbrains.rd.ide.model.LiveTemplateVariableModel
import com.jetbrains.rd.ide.model.TemplateHint
import com.jetbrains.rd.ide.model.TemplateTerminationType
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rdclient.FrontendBundle
import com.jetbrains.rdclient.document.getDocumentSynchronizer
import com.jetbrains.rdclient.editors.FrontendTextControlHost
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rider.completion.matchWithPrefix
import kotlin.math.max
import kotlin.math.min

abstract class FrontendLiveTemplateHost(val project: Project) : LifetimedService() {

    companion object {
        private val LOG = Logger.getInstance(FrontendLiveTemplateHost::class.java)
    }

    val suppressor = Suppressor()
    /**
     * Fired once per executed template, before the template starts, with the original range text,
     * the rolled-back template text and the variables.
     */
    val onExecuted = Signal<FrontendLiveTemplateExecutionData>()

    /**
     * Offsets in the initial data refer to the document version checked by validateVersion.
     * Requests for editors with more than one caret are dropped silently after that check.
     */
    fun executeTemplate(templateInteractiveModel: LiveTemplateInteractiveModel, backend: IdeBackend) {
        val initialData = templateInteractiveModel.initialDataModel

        LOG.trace { "Executing template... TextControl is ${initialData.textControl.toDebugString()}." }

        val templateManager = TemplateManager.getInstance(project)
        val textControlHost =
            FrontendTextControlHost.getInstance(project)
        val (textControlId, variables) = initialData.textControl to initialData.variables
        val editor = textControlHost.getEditor(textControlId) ?: error("liveTemplate for unknown editor $textControlId")

        validateVersion(editor, initialData)

        val caret = editor.caretModel.currentCaret.offset
        if (editor.caretModel.caretCount > 1) {
            LOG.trace("stop execute live template because editor has more than one caret")
            return
        }

        // A negative endOffset means "use the caret".
        var endOffset = if (initialData.endOffset < 0) caret else initialData.endOffset

        // If the end offset falls strictly inside a variable range, move it to the end of that range
        variables.mapNotNull { variable -> variable.ranges.firstOrNull { endOffset in (it.startOffset + 1) until it.endOffset } }
            .singleOrNull()
            ?.let { endOffset = it.endOffset }

        val templateRange = getTemplateRange(variables, editor, endOffset)
        val currentTemplateText = substring(editor.document.text, templateRange)
        // currentTemplateText is the live editor text. rolledTemplateText is the same span with
        // variable values replaced by markers.
        val rolledTemplateText = rollback(currentTemplateText, templateRange.startOffset, variables, endOffset)
        val template =
            buildTemplate(
                editor,
                templateManager,
                rolledTemplateText,
                variables,
                templateRange,
                backend
            )

        LOG.trace { "before executing template with text : '${template.templateText}'" }

        onExecuted.fire(FrontendLiveTemplateExecutionData(currentTemplateText, rolledTemplateText, variables))

        startTemplate(
            template,
            editor,
            templateRange,
            currentTemplateText,
            variables,
            initialData.templateHint,
            templateInteractiveModel
        )
    }

    /**
     * Throws when the frontend document version differs from the one the backend used, because the
     * offsets would then point into different text.
     */
    protected open fun validateVersion(editor: Editor, initialData: LiveTemplateInitialDataModel) {
        val document = editor.document
        val documentSynchronizer = document.getDocumentSynchronizer(project)
            ?: error("documentSynchronizer is null")
        val localVersion = documentSynchronizer.version
        val remoteVersion = initialData.documentVersion

        if (localVersion != remoteVersion) {
            throw IllegalArgumentException("localVersion($localVersion) != remoteVersion ($remoteVersion)")
        }
    }

    protected open fun startTemplate(
        template: Template,
        editor: Editor,
        templateRange: TextRange,
        currentTemplateText: String,
        variables: List<LiveTemplateVariableModel>,
        templateHint: TemplateHint,
        templateInteractiveModel: LiveTemplateInteractiveModel
    ) {
        LOG.trace { "do executing template with text : '${template.templateText}'" }

        val textControlHost = FrontendTextControlHost.getInstance(project)
        val dependentVariablesRangesMarkers = createDependentVariablesRangesMarkers(textControlHost, variables)
        val discardingCompletionVariableNames = variables.filter { it.isDiscardCompletion }.map { it.name }

        // The whole template range is selected, and its current text is passed as the selection
        // string when the template starts.
        editor.selectionModel.setSelection(templateRange.startOffset, templateRange.endOffset)
        TemplateManager.getInstance(project)
            .startTemplate(editor, currentTemplateText, template)

        val lifetime = serviceLifetime
        // The backend-termination subscription lives on this nested lifetime, so it can end before
        // the service does; the definition is handed to the state listener below.
        val templateLifetimeDef = lifetime.createNested()

        templateInteractiveModel.finishedFrontendBuild.set(true)
        templateInteractiveModel.terminateTemplateFromBackend.advise(templateLifetimeDef.lifetime) { terminationType ->
            val brokenOff = terminationType == TemplateTerminationType.Terminated
                    || terminationType == TemplateTerminationType.Cancelled

            val templateState = TemplateManagerImpl.getTemplateState(editor)
            templateState?.gotoEnd(brokenOff)
        }

        // startTemplate must have installed a state on this editor; missing state is treated as an
        // error.
        val templateState =
            TemplateManagerImpl.getTemplateState(editor) ?: error("cannot get template state from just created template")

        FrontendLiveTemplateUtils.markEditorIfNamingHotspot(editor, templateState, discardingCompletionVariableNames, 0)

        templateState.addTemplateStateListener(
            FrontendLiveTemplateHostStartTemplateClosure3(
                templateInteractiveModel,
                editor,
                templateLifetimeDef,
                discardingCompletionVariableNames,
                this,
                dependentVariablesRangesMarkers
            )
        )
    }

    /**
     * Copies the current value of the template variable at index into that variable's dependent
     * range, if it has one. A negative index means there is no current variable. Lookup uses the
     * sanitized name that the template variables were registered under.
     */
    internal fun syncDependentVariablesRanges(
        templateState: TemplateState,
        index: Int,
        dependentVariablesRangesMarkers: Map<String, RangeMarker>
    ) {
        if (index < 0) return
        val variable = templateState.template.variables[index]
        val variableValue = templateState.getVariableValue(variable.name)

        if (!dependentVariablesRangesMarkers.containsKey(variable.name)) return
        val range = dependentVariablesRangesMarkers[variable.name] ?: error("")

        WriteCommandAction.runWriteCommandAction(project, FrontendBundle.message("live.templates.sync.ranges"), null, {
            // A variable with no value clears the dependent range.
            range.document.replaceString(range.startOffset, range.endOffset, variableValue?.text ?: "")
        })
    }

    /**
     * Range markers follow later edits, so the dependent ranges stay correct while the template
     * edits the text. One marker is kept per sanitized name; a later range for the same name
     * replaces the earlier entry.
     */
    private fun createDependentVariablesRangesMarkers(
        textControlHost: FrontendTextControlHost,
        variables: List<LiveTemplateVariableModel>
    ): MutableMap<String, RangeMarker> {
        val result = mutableMapOf<String, RangeMarker>()

        variables.forEach { variable ->
            variable.dependentRanges.forEach { range ->
                val editor = textControlHost.getEditor(range.id)
                val document = editor?.document
                // A missing document is only asserted. The following !! then fails on it.
                LOG.assertTrue(document != null) { "Can't get document for ${range.id}" }

                result[getValidName(variable)] = document!!.createRangeMarker(range.startOffset, range.endOffset)
            }
        }

        return result
    }

    private fun buildTemplate(
        editor: Editor,
        templateManager: TemplateManager,
        templateText: String,
        variables: List<LiveTemplateVariableModel>,
        templateRange: TextRange,
        backend: IdeBackend
    ): Template {
        // Indentation is turned off so the rolled-back text is inserted exactly as it was taken
        // from the editor.
        val template = templateManager.createTemplate("", "", templateText)
        template.isToIndent = false
        val expressions = mutableMapOf<String, FrontendLiveTemplateMacroExpression>()

        variables.forEachIndexed { index, variable ->
            val expr = variable.getExpression(editor, variables, backend, index)
            // The same expression serves as both the value and the default value of the variable.
            template.addVariable(getValidName(variable), expr, expr, variable.isStopAt, variable.isSkipOnStart)
            expressions[variable.name] = expr
        }

        val expressionsMap = expressions.toMap()
        // Every expression receives the full name-to-expression map, keyed by raw variable name,
        // so it can refer to other variables.
        expressionsMap.values.forEach { expression -> expression.setMacroExpressions(expressionsMap) }

        syncWithCaret(template, editor, templateRange.startOffset, variables)

        return template
    }

    private fun LiveTemplateVariableModel.getExpression(
        editor: Editor,
        variables: List<LiveTemplateVariableModel>,
        backend: IdeBackend,
        index: Int,
    ): FrontendLiveTemplateMacroExpression {
        // The variable's focus behaviour is matched against an empty prefix, with SEMI_FOCUSED as
        // the fallback.
        val focusDegree = focusBehaviour.matchWithPrefix(LookupFocusDegree.SEMI_FOCUSED, "")
        val lookupElements = lookupItems.map { createLookupItem(it, editor) }.toTypedArray()

        val backendLogic = if (useBackendLookup())
            LiveTemplateBackendLookupLogic(
                backend,
                FrontendLiveTemplateSnapshotBuilder(editor, variables),
                editor
            )
        else null

        return FrontendLiveTemplateMacroExpression(this, project, editor, macro, lookupElements, index,
            backendLogic, focusDegree)
    }

    /**
     * Subclasses can override this to build expressions without backend lookup logic.
     */
    protected open fun useBackendLookup(): Boolean = true

    private fun createLookupItem(s: String, editor: Editor): LookupElement {
        return FrontendLiveTemplateLookupItem(s, null, editor)
    }

    /**
     * Makes primary the segment whose editor span contains the caret. Each earlier segment is
     * assumed to be expanded by the length of the first variable's current value. Example: start
     * 100, segment offsets 0 and 5, value length 3, gives spans 100..103 and 108..111, so a caret
     * at 109 selects segment 1.
     */
    protected open fun syncWithCaret(
        newTemplate: Template,
        editor: Editor,
        templateStartOffset: Int,
        variables: List<LiveTemplateVariableModel>,
    ) {
        val singleVariable = variables.firstOrNull() ?: return
        val templateImpl = newTemplate as? TemplateImpl ?: return
        val offset = editor.caretModel.offset
        val substitutionLength = singleVariable.currentValue.length
        var shift = 0

        for (i in 0 until templateImpl.segmentsCount) {
            val segmentOffset = templateImpl.getSegmentOffset(i)
            val nextSegmentOffsetInEditor = templateStartOffset + segmentOffset + shift
            // coerceIn returns the caret unchanged only when it lies within the span, both ends
            // included.
            if (offset.coerceIn(nextSegmentOffsetInEditor, nextSegmentOffsetInEditor + substitutionLength) == offset) {
                templateImpl.setPrimarySegment(i)
                return
            }
            shift += substitutionLength
        }
    }

    /**
     * The range covers the given offset and every variable range, then widens outward to any
     * collapsed fold region at either end. With no variables, it collapses to caret..caret.
     */
    private fun getTemplateRange(variables: List<LiveTemplateVariableModel>, editor: Editor, caret: Int): TextRange {
        var startOffset = min(caret, variables.flatMap { v -> v.ranges.map { it.startOffset } }.minOrNull() ?: Int.MAX_VALUE)
        var endOffset = max(caret, variables.flatMap { v -> v.ranges.map { it.endOffset } }.maxOrNull() ?: Int.MIN_VALUE)

        editor.foldingModel.getCollapsedRegionAtOffset(startOffset)?.let {
            if (it.startOffset < startOffset) startOffset = it.startOffset
        }
        editor.foldingModel.getCollapsedRegionAtOffset(endOffset)?.let {
            if (it.endOffset > endOffset) endOffset = it.endOffset
        }

        return TextRange(startOffset, endOffset)
    }

    /**
     * Produces template text from the range text. Each variable range becomes $name$ and endOffset
     * becomes $END$; the result goes to buildTemplate.
     */
    private fun rollback(
        text: String,
        offset: Int,
        variables: List<LiveTemplateVariableModel>,
        endOffset: Int
    ): String {
        val sb = StringBuilder(text)

        // Literal dollars are hidden while variable markers are inserted, then escaped for the template
        sb.replaceAll("\$", "\u0000")
        buildRollbackReplacements(offset, variables, endOffset).forEach { sb.replace(it.start, it.end, it.str) }
        sb.replaceAll("\u0000", "\$\$")

        return sb.toString()
    }

    private fun buildRollbackReplacements(
        offset: Int,
        variables: List<LiveTemplateVariableModel>,
        endOffset: Int
    ): List<Replacement> {
        val replacements = mutableListOf<Replacement>()

        // Offsets are made relative to the start of the range text and refer to the text before
        // any replacement. The comparator fixes the order in which they are applied.
        replacements.add(Replacement(endOffset - offset, endOffset - offset, "\$END\$"))
        replacements.addAll(variables.flatMap { v ->
            v.ranges.map { r ->
                Replacement(
                    r.startOffset - offset,
                    r.endOffset - offset,
                    "\$${getValidName(v)}\$"
                )
            }
        })

        return replacements.sortedWith(FrontendLiveTemplateHostBuildRollbackReplacementsInlinedSortedByDescendingClosure())
    }

    /**
     * Drops every character that is not a letter, digit or underscore. Names that differ only in
     * dropped characters map to the same template variable.
     */
    private fun getValidName(variable: LiveTemplateVariableModel) =
        variable.name.filter { it.isLetterOrDigit() || it == '_' }

    private fun substring(text: String, range: TextRange): String {
        return text.substring(range.startOffset, range.endOffset)
    }

    private data class Replacement(val start: Int, val end: Int, val str: String)

    /**
     * The search restarts after the inserted text, so a replacement is never matched again inside
     * itself.
     */
    private fun StringBuilder.replaceAll(from: String, to: String) {
        var index = indexOf(from)
        while (index != -1) {
            replace(index, index + from.length, to)
            index += to.length
            index = indexOf(from, index)
        }
    }
}
