/*
 * Exposes two backend signals for opening the settings dialog as a protocol extension created once
 * per protocol. One signal carries a nullable settings layer and the other a page id string.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.util.reactive.ISignal

/**
 * Backend requests to open the settings dialog: on a settings layer (or none), or on one page.
 */
class OptionsUtils : RdBindableBase() {
    /**
     * A null layer is a valid value here, because the marshaller is wrapped with nullable().
     */
    private val _open = RdSignal(SettingsLayer.nullable())
    private val _openPage = RdSignal(FrameworkMarshallers.String)

    val open: ISignal<SettingsLayer?> get() = _open
    val openPage: ISignal<String> get() = _openPage

    init {
        bindableChildren.add("open" to _open)
        bindableChildren.add("openPage" to _openPage)
    }

    override fun deepClone(): OptionsUtils = OptionsUtils()
}

val IProtocol.optionsUtils: OptionsUtils
    get() = getOrCreateExtension("optionsUtils", ::OptionsUtils)
