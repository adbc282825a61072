/*
 * Describes an options page as a single backend automation control, plus the reset signal it
 * inherits.
 */
package com.jetbrains.rider.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdSignal

/**
 * An options page the backend describes as one automation control.
 */
class BeSimpleOptionsPageContent private constructor(
    val automation: BeControl,
    _reset: RdSignal<Unit>
) : OptionsPageContentBase(_reset) {
    /**
     * Public callers get a fresh reset signal with the Void marshaller. The private constructor
     * takes an existing signal and is used by deepClone.
     */
    constructor(automation: BeControl) : this(automation, RdSignal<Unit>(FrameworkMarshallers.Void))

    init {
        bindableChildren.add("automation" to automation)
    }

    override fun deepClone(): BeSimpleOptionsPageContent =
        BeSimpleOptionsPageContent(automation.deepClonePolymorphic(), _reset.deepClonePolymorphic())
}
