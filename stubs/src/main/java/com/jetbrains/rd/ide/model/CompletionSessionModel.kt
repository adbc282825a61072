// Stand-in for the IDE's rd model of a completion session, written like the generated models: the frontend says when it
// can take items and which item is selected, and completes one (a call the backend answers); the backend sends the
// items in batches, how the lookup takes the focus, the session's state, and asks the frontend to refresh its items.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal

class CompletionSessionModel : RdBindableBase() {
    val readyToReceiveItems: RdOptionalProperty<Boolean> = RdOptionalProperty(FrameworkMarshallers.Bool)
    val currentSelectedItem: RdOptionalProperty<CompletionItem> = RdOptionalProperty(CompletionItem)
    val complete: RdCall<CompleteData, Boolean> = RdCall(CompleteData, FrameworkMarshallers.Bool)
    val completionItems: RdSignal<CompletionList> = RdSignal(CompletionList)
    val isSoft: RdOptionalProperty<FocusBehaviour> = RdOptionalProperty(FocusBehaviour)
    val sessionState: RdOptionalProperty<SessionState> = RdOptionalProperty(SessionState.marshaller)
    val refreshFrontend: RdSignal<String> = RdSignal(FrameworkMarshallers.String)

    init {
        bindableChildren.add("readyToReceiveItems" to readyToReceiveItems)
        bindableChildren.add("currentSelectedItem" to currentSelectedItem)
        bindableChildren.add("complete" to complete)
        bindableChildren.add("completionItems" to completionItems)
        bindableChildren.add("isSoft" to isSoft)
        bindableChildren.add("sessionState" to sessionState)
        bindableChildren.add("refreshFrontend" to refreshFrontend)
    }

    override fun deepClone(): CompletionSessionModel = CompletionSessionModel()
}
