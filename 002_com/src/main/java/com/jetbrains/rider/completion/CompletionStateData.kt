package com.jetbrains.rider.completion

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.FocusBehaviour
import com.jetbrains.rd.ide.model.RiderTextControlModel
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.ide.model.completionModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rdclient.patches.isTypingSessionEnabled
import java.util.concurrent.atomic.AtomicInteger

/** Whether completion runs in the backend's completion sessions of the typing sessions. */
val isTypingSessionCompletionEnabled: Boolean get() = isTypingSessionEnabled()

/** An editor's completion state: the session viewed last, its state, the items received and how it takes the focus. */
class CompletionStateData {
    val lock = Any()
    val sessionId = AtomicInteger()
    val state = Property(CompletionSessionState.Inactive)
    val allLookupItems = ArrayList<com.intellij.codeInsight.lookup.LookupElement>()
    var lightItemsCount = 0
    @Volatile var focusBehaviour: FocusBehaviour = FocusBehaviour.Hard
    /** Set while an item is being inserted: the session is kept until then. */
    @Volatile var saveSession = false
    val hasSession: Boolean get() = state.value != CompletionSessionState.Inactive
}

private val COMPLETION_STATE_DATA = Key.create<CompletionStateData>("rider.completion.stateData")

fun Editor.getCompletionStateData(): CompletionStateData = synchronized(this) {
    getUserData(COMPLETION_STATE_DATA) ?: CompletionStateData().also { putUserData(COMPLETION_STATE_DATA, it) }
}

/** The caret offset the backend was last sent for the text control (-1 while none was sent). */
fun TextControlModel.getCurrentOffsetSafe(): Int =
    (this as? RiderTextControlModel)?.selection?.valueOrNull?.selection?.activePosition ?: -1

/** The prefix the running completion session was started with (null when none runs). */
fun TextControlModel.getCurrentSessionPrefix(): String? = completionModel.completionSession.value?.parameters?.prefix
