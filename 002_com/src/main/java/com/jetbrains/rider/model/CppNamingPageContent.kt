package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.util.reactive.IOptProperty

/**
 * The backend's content of the C++ naming page: the naming rules of the base page, and the pattern of the header guard
 * macros it generates. Firing namingSchemaId switches the page to a naming schema.
 */
class CppNamingPageContent private constructor(
    private val _headerGuardStylePattern: RdOptionalProperty<String>,
    _items: RdOptionalProperty<List<NamingRuleItem>>,
    _namingSchemaId: RdSignal<String>,
    _reset: RdSignal<Unit>
) : NamingPageContentBase(_items, _namingSchemaId, _reset) {
    constructor() : this(
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(NamingRuleItem.list()),
        RdSignal(FrameworkMarshallers.String),
        RdSignal(FrameworkMarshallers.Void)
    )

    val headerGuardStylePattern: IOptProperty<String> get() = _headerGuardStylePattern

    init {
        bindableChildren.add("headerGuardStylePattern" to _headerGuardStylePattern)
    }

    override fun deepClone(): CppNamingPageContent = CppNamingPageContent(
        _headerGuardStylePattern.deepClonePolymorphic(), _items.deepClonePolymorphic(), _namingSchemaId.deepClonePolymorphic(),
        _reset.deepClonePolymorphic())
}
