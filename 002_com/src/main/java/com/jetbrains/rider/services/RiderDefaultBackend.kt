/*
 * Connects a Rider project to its protocol backend and tunes shared IDE behaviour for it. Solution
 * and protocol come from the project on every read, and the actions model is taken from that
 * protocol once, at construction. Per-language extension points choose how an action is routed,
 * whether completion, auto-import and auto-popup go to the backend, and a fixed table maps IDE
 * action ids to backend ids. Completion display names arrive as styled spans and are folded into
 * one lookup presentation.
 */
package com.jetbrains.rider.services

import com.intellij.codeInsight.lookup.LookupElementPresentation
import com.intellij.lang.Language
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Computable
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiUtilCore
import com.intellij.util.application
import com.intellij.util.containers.reverse
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.ide.model.ActionsModel
import com.jetbrains.rd.ide.model.CompletionPresentationModel
import com.jetbrains.rd.ide.model.EffectStyle
import com.jetbrains.rd.ide.model.FontStyle
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.ide.model.actionsModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rdclient.actions.ActionCallStrategy
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rider.actions.RiderActionCallStrategy
import com.jetbrains.rider.actions.RiderActionsSupport
import com.jetbrains.rider.completion.AutoPopupBackendSupportPolicy
import com.jetbrains.rider.completion.AutoPopupFrontendSupportPolicy
import com.jetbrains.rider.completion.ClientCompletionSupport
import com.jetbrains.rider.editorActions.RiderTypedHandlersSupport
import com.jetbrains.rider.editors.getStartOffset
import com.jetbrains.rider.intentions.AutoImportSupportPolicy
import com.jetbrains.rider.intentions.RiderAutoImportSupport
import com.jetbrains.rider.intentions.RiderAutoPopupSupport
import com.jetbrains.rider.projectView.VfsBackendRequester
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.protocol.protocolHost
import com.jetbrains.rider.util.idea.syncFromBackend

// the solution is resolved before the base backend is constructed
class RiderDefaultBackend(project: Project) : IdeBackend(project.also { it.solution }), VfsBackendRequester {
    // Shared by every project, since the tables hold only action id strings.
    companion object {
        /**
         * Keys are IDE action ids and values the backend ids they map to; both
         * HighlightUsagesInFile and FindUsagesInFile map to HighlightUsages.
         */
        val ideaToResharperActionsMap = mapOf(
          "RenameElement" to "Rename",
          "IntroduceVariable" to "IntroVariable",
          "Refactorings.QuickListPopupAction" to "RefactorThis",
          "Inline" to "InlineVariable",
          "MembersPullUp" to "PullUp",
          "MemberPushDown" to "PushDown",
          "CopyElement" to "CopyType",
          "CommentByBlockComment" to "BlockComment",
          "CommentByLineComment" to "RiderLineComment",
          "DelegateMethods" to "Generate.Delegating",
          "ImplementMethods" to "Generate.Implementations",
          "OverrideMethods" to "Generate.Overrides",
          "EditorMatchBrace" to "GotoBrace",
          "GotoRelated" to "GotoRelatedFiles",
          "GotoSuperMethod" to "GotoBase",
          "GotoImplementation" to "GotoInheritors",
          "HighlightUsagesInFile" to "HighlightUsages",
          "FindUsagesInFile" to "HighlightUsages",
          "InsertLiveTemplate" to "LiveTemplates.Insert",
          "MethodDown" to "GotoNextMember",
          "MethodUp" to "GotoPrevMember",
          "OptimizeImports" to "RiderOptimizeImports",
          "ExtractDelegate" to "ExtractClass",
          "ReformatCode" to "RiderReformatCode",
          "AutoIndentLines" to "RiderAutoIndentLines",
          "ParameterInfo" to "ParameterInfo.Show",
          "CopyReference" to "CopyFqn",
          "SurroundWithLiveTemplate" to "SurroundWith",
          "EditorCompleteStatement" to "CompleteStatement",
          "TypeHierarchy" to "Rider.TypeHierarchy.Browse",
          "QuickJavaDoc" to "ModernQuickDoc",
          "EditorCodeBlockStart" to "GotoCodeBlockStart",
          "EditorCodeBlockEnd" to "GotoCodeBlockEnd",
          "EditorCodeBlockStartWithSelection" to "GotoCodeBlockStartWithSelection",
          "EditorCodeBlockEndWithSelection" to "GotoCodeBlockEndWithSelection",
          "MoveStatementDown" to "MoveDown",
          "MoveStatementUp" to "MoveUp",
          "EditorEscape" to "Escape",
          "EditorSelectWord" to "ExtendSelection",
          "EditorUnSelectWord" to "ShrinkSelection",
          "EditorDelete" to "TextControl.Delete",
          "EditorEnter" to "TextControl.Enter",
          "EditorTab" to "TextControl.Tab",
          "EditorIndentSelection" to "IncreaseLineIndent",
          "EmacsStyleIndent" to "Reindent",
          "EditorUnindentSelection" to "TextControl.TabLeft",
          "EditorBackSpace" to "TextControl.Backspace",
          "EditorLeft" to "TextControl.Left",
          "EditorRight" to "TextControl.Right",
          "FileStructurePopup" to "GotoFileMember",
          "EditorPaste" to "TextControl.Paste",
          "EditorCopy" to "TextControl.Copy",
          "EditorCut" to "TextControl.Cut",
          "MoveElementLeft" to "MoveLeft",
          "MoveElementRight" to "MoveRight",
          "ShowSettingsAndFindUsages" to "FindUsagesAdvanced"
        )

        /**
         * Backend id to IDE id; because HighlightUsages is a value twice, only one of its two IDE
         * ids can survive as its single entry here.
         */
        val resharperToIdeaActionsMap = ideaToResharperActionsMap.reverse()

        /**
         * The cast throws if the project's registered backend is of another class.
         */
        fun getInstance(project: Project): RiderDefaultBackend
            = IdeBackend.getInstance(project) as RiderDefaultBackend
    }

    // Both getters read through the project on each access rather than caching.
    override val solution: Solution get() = project.solution
    override val protocol: IProtocol get() = project.protocolHost.protocol

    // Label that identifies this backend kind.
    override val kind = "R#"

    // Adds two ids to whatever the base class already delegates, recomputed on each read.
    override val delegatedActionIds: Collection<String> get() = super.delegatedActionIds + listOf("RearrangeCode", "ShowSettingsAndFindUsages")
    // Assigned before the init block runs, so it is already set when overrideActions is called.
    val actionsModel: ActionsModel = protocol.actionsModel

    // Runs once per instance, after the fields above are initialized.
    init {
        overrideActions()
    }

    // The language is read under a read action because PSI access needs one. The first extension
    // for that language (or any language) whose isAvailable returns exactly true supplies the
    // strategy; with no such policy, or a null strategy, the result is FrontendOnly.
    override fun getActionCallStrategy(psiElement: PsiElement, backendActionId: String): ActionCallStrategy {
        val language = application.runReadAction(Computable { PsiUtilCore.findLanguageFromElement(psiElement) })
        val policy = RiderActionsSupport.extensions.allForLanguageOrAny(language).firstOrNull {it.isAvailable(psiElement, backendActionId) == true}
        return when (policy?.getCallStrategy(psiElement, backendActionId)) {
            RiderActionCallStrategy.FRONTEND_FIRST -> ActionCallStrategy.FrontendFirst
            RiderActionCallStrategy.BACKEND_FIRST -> ActionCallStrategy.BackendFirst
            RiderActionCallStrategy.BACKEND_ONLY -> ActionCallStrategy.BackendOnly
            else -> ActionCallStrategy.FrontendOnly
        }
    }

    // False when the editor's document has no PSI file; otherwise the decision is made at the
    // editor's start offset.
    override fun isCompletionEnabled(editor: Editor): Boolean {
        val psiFile = PsiDocumentManager.getInstance(project).getPsiFile(editor.document) ?: return false
        return ClientCompletionSupport.getInstance().backendCompletionEnabled(psiFile, editor.getStartOffset())
    }

    override fun isAutoImportEnabled(editor: Editor): Boolean {
        val psiFile = PsiDocumentManager.getInstance(project).getPsiFile(editor.document) ?: return false
        val policy = RiderAutoImportSupport.getPolicy(psiFile)
        // Only the BACKEND policy enables auto-import here; every other policy value yields false.
        return  policy == AutoImportSupportPolicy.BACKEND
    }

    // Offset defaults to the primary caret position.
    fun getTypedHandler(editor: Editor, offset: Int = editor.caretModel.offset) =
        with(RiderTypedHandlersSupport) { editor.getTypeHandler(offset) }

    // Blocks until the backend answers or the session lifetime ends, passing this backend along;
    // the result may be null.
    override fun <TData : Any, TResult : Any> callSynchronously(endpoint: IRdCall<TData, TResult?>, data: TData, sessionLifetime: Lifetime): TResult? =
        endpoint.syncFromBackend(data, this, sessionLifetime)

    // Languages with no registered auto-popup support fall back to the generic IDE behaviour.
    fun getAutoPopupFrontendSupportPolicy(language: Language) : AutoPopupFrontendSupportPolicy =
        RiderAutoPopupSupport.forLanguage(language)?.frontendPolicy ?: AutoPopupFrontendSupportPolicy.GENERIC_IJ

    // Without registered support the backend is ignored for auto-popup.
    fun getAutoPopupBackendSupportPolicy(language: Language) : AutoPopupBackendSupportPolicy =
        RiderAutoPopupSupport.forLanguage(language)?.backendPolicy ?: AutoPopupBackendSupportPolicy.IGNORE_BACKEND

    // True only while the backend's escape-availability property holds true.
    override fun isEscapeAvailable(): Boolean = actionsModel.escapeAvailability.hasTrueValue

    // Always false, so the IDE's own Alt+Enter menu is not used with this backend.
    override fun useIdeaAltEnterMenu() = false

    // Expects at least one part, since the first is read unconditionally.
    override fun renderCompletionItemDisplayName(displayName: CompletionPresentationModel, presentation: LookupElementPresentation) {
        val firstSpan = displayName.parts[0]
        presentation.setItemText(firstSpan.text)

        // Decides the layout: with any bold or struck-out span, all spans join the main item text;
        // otherwise later spans become gray tail text.
        val hasBoldOrStrikeout = displayName.parts.any {
            it.fontStyle == FontStyle.Bold || it.effectStyle == EffectStyle.StrikeOut
        }

        for (currentSpan in displayName.parts.drop(1)) {
            val fontStyle = currentSpan.fontStyle
            // The bold and strikeout flags apply to the whole item, so each span overwrites them
            // and the last span's styles win. Example: parts "Foo" (bold) and "(int)" (plain) give
            // item text "Foo(int)" with bold turned off.
            if (hasBoldOrStrikeout) {
                val displayText = presentation.itemText
                presentation.setItemText(displayText + currentSpan.text)
                presentation.setStrikeout(currentSpan.effectStyle == EffectStyle.StrikeOut)
                presentation.isItemTextBold = fontStyle == FontStyle.Bold
            } else {
                // The true argument requests grayed tail text; e.g. plain parts "Foo" and "(int)"
                // give item "Foo" with tail "(int)".
                presentation.appendTailText(currentSpan.text, true)
            }
        }

        // Reapplies the first span's strikeout, which the loop may have cleared: parts "Old"
        // (struck out) and "()" (plain) end as "Old()" struck out.
        if (firstSpan.effectStyle == EffectStyle.StrikeOut || firstSpan.fontStyle == FontStyle.Strikeout) {
            presentation.isStrikeout = true
        }

        // With a single part the loop never runs, so a bold first span is applied here.
        if (displayName.parts.size == 1 && displayName.parts[0].fontStyle == FontStyle.Bold) {
            presentation.setItemTextBold(true)
        }
    }
}
