// Stand-in for the backend protocol's model of a refactoring wizard page (an abstract base): a control with a title, a
// description and whether the wizard may go on; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rider.model.refactorings

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IOptProperty

abstract class AbstractPage(
    val title: String,
    val description: String,
    protected val _continueEnabled: RdOptionalProperty<Boolean>,
    _enabled: RdProperty<Boolean>,
    _controlId: RdProperty<String>,
    _uniqueId: RdOptionalProperty<Int>,
    _dataId: RdOptionalProperty<Int>,
    _focusable: RdOptionalProperty<Boolean>,
    _tooltip: RdProperty<String?>,
    _focus: RdSignal<Unit>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _uniqueId, _dataId, _focusable, _tooltip, _focus, _visible) {
    companion object : IAbstractDeclaration<AbstractPage> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): AbstractPage =
            throw IllegalStateException("No marshaller for AbstractPage subtype $unknownId")
    }

    val continueEnabled: IOptProperty<Boolean> get() = _continueEnabled

    init {
        bindableChildren.add("continueEnabled" to _continueEnabled)
    }
}
