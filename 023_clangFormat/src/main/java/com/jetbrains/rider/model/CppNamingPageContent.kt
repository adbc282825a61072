package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.ISignal

/**
 * The backend's content of the C++ naming page: firing namingSchemaId switches the page to a naming schema.
 */
class CppNamingPageContent private constructor(
    _reset: RdSignal<Unit>,
    private val _namingSchemaId: RdSignal<String>
) : OptionsPageContentBase(_reset) {
    constructor() : this(RdSignal(FrameworkMarshallers.Void), RdSignal(FrameworkMarshallers.String))

    val namingSchemaId: ISignal<String> get() = _namingSchemaId

    init {
        bindableChildren.add("namingSchemaId" to _namingSchemaId)
    }

    override fun deepClone(): CppNamingPageContent = CppNamingPageContent()
}
