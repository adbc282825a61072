package com.jetbrains.rider.completion

import com.intellij.codeInsight.completion.CompletionType

/** What a completion session is started with: its type, the user's invocation count (0: the automatic popup), a prefix
 *  and a host the caller gives instead of the editor's. */
data class CompletionSessionParameters(
    val type: CompletionType,
    val invocationCount: Int,
    val prefix: String? = null,
    val customHost: String? = null
) {
    val isAutoPopup: Boolean get() = invocationCount == 0
}

/** The backend's mode for the platform's completion type: class-name completion is the backend's import completion. */
fun CompletionType.toCompletionMode(): com.jetbrains.rd.ide.model.CompletionMode = when (this) {
    CompletionType.BASIC -> com.jetbrains.rd.ide.model.CompletionMode.Basic
    CompletionType.SMART -> com.jetbrains.rd.ide.model.CompletionMode.Smart
    CompletionType.CLASS_NAME -> com.jetbrains.rd.ide.model.CompletionMode.Import
}
