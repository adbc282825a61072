// Stand-in for the IDE's rd model of a text control's completion, an extension of its model written like the generated
// ones: the completion session running in it (null when none).
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.nullable

class CompletionModel : RdBindableBase() {
    val completionSession: RdProperty<CompletionTuple?> = RdProperty(null, CompletionTuple.nullable())

    init {
        bindableChildren.add("completionSession" to completionSession)
    }

    override fun deepClone(): CompletionModel = CompletionModel()
}

/** The text control's completion model. */
val TextControlModel.completionModel: CompletionModel
    get() = getOrCreateExtension("completionModel", ::CompletionModel)
