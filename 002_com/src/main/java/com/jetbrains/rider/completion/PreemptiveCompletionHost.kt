package com.jetbrains.rider.completion

import com.intellij.codeInsight.completion.CompletionType
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project

/**
 * The project's completion host: it starts the backend's completion session ahead of the user's request, when a caret
 * move or a typed character suggests one is coming, so that the items are ready when the lookup opens.
 */
class PreemptiveCompletionHost(project: Project) : FrontendCompletionHost(project) {
    companion object {
        fun getInstance(project: Project): PreemptiveCompletionHost = FrontendCompletionHost.getInstance(project) as PreemptiveCompletionHost
    }

    private val logger = Logger.getInstance(PreemptiveCompletionHost::class.java)

    /** Ends the editor's session and starts an automatic basic one at the caret. */
    fun tryScheduleCompletion(editor: Editor, reason: String) {
        logger.trace { "Scheduling a preemptive completion session: $reason" }
        terminateCurrentCompletion(editor, reason)
        restartRightAway(editor, CompletionSessionParameters(CompletionType.BASIC, 0))
    }
}
