/*
 * Holds two optional properties of OptionsDialog type and exposes them, read-only in type, through
 * a model that each protocol creates once, on first access by the extension at the end.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty

/**
 * The settings dialog sessions shared with the backend: the options dialog and the one that searches keywords.
 */
class SettingsViewModel : RdBindableBase() {
    private val _optionsDialog = RdOptionalProperty(OptionsDialog)
    private val _keywordsDialog = RdOptionalProperty(OptionsDialog)

    val optionsDialog: IOptProperty<OptionsDialog> get() = _optionsDialog
    val keywordsDialog: IOptProperty<OptionsDialog> get() = _keywordsDialog

    init {
        // Each child is registered under a name, and the two names must stay distinct and match
        // the other side's model.
        bindableChildren.add("optionsDialog" to _optionsDialog)
        bindableChildren.add("keywordsDialog" to _keywordsDialog)
    }

    override fun deepClone(): SettingsViewModel = SettingsViewModel()
}

val IProtocol.settingsViewModel: SettingsViewModel
    get() = getOrCreateExtension("settingsViewModel", ::SettingsViewModel)
