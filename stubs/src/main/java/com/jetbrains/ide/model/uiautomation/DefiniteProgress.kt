// Stand-in for the IDE's UI-automation model of a progress with a known fraction (a base): the task's and the step's
// names and the fraction done; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty

abstract class DefiniteProgress(
    val taskName: BeAbstractText?,
    protected val _fraction: RdOptionalProperty<Double>,
    val stepName: BeAbstractText?
) : RdBindableBase() {
    companion object : IAbstractDeclaration<DefiniteProgress> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): DefiniteProgress =
            throw IllegalStateException("No marshaller for DefiniteProgress subtype $unknownId")
    }

    val fraction: IOptProperty<Double> get() = _fraction

    init {
        bindableChildren.add("taskName" to taskName)
        bindableChildren.add("fraction" to _fraction)
        bindableChildren.add("stepName" to stepName)
    }
}
