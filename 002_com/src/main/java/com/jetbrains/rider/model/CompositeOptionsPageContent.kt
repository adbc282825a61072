/*
 * Combines several option pages into one content under a single inherited reset signal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdSignal

/**
 * An options page made of several pages shown one under the other.
 */
class CompositeOptionsPageContent private constructor(
    val pages: List<OptionsPageContentBase>,
    _reset: RdSignal<Unit>
) : OptionsPageContentBase(_reset) {
    /**
     * Builds the page with a new Void reset signal. deepClone goes through the private constructor
     * to keep its cloned signal.
     */
    constructor(pages: List<OptionsPageContentBase>) : this(pages, RdSignal<Unit>(FrameworkMarshallers.Void))

    init {
        bindableChildren.add("pages" to pages)
    }

    override fun deepClone(): CompositeOptionsPageContent =
        CompositeOptionsPageContent(pages.map { it.deepClonePolymorphic() }, _reset.deepClonePolymorphic())
}
