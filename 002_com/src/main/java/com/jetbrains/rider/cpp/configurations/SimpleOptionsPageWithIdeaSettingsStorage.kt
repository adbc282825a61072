/*
 * Keeps a page's backend keys in step between the open dialog's transaction storage and the
 * protocol's low-priority storage. A shared helper collects matching keys from both maps and calls
 * a callback for each one. isModified compares the two sides, apply copies dialog values outward,
 * and reset copies them back.
 */
package com.jetbrains.rider.cpp.configurations

import com.intellij.openapi.util.NlsContexts
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.NullValue
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rd.ide.model.settingsModel
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rider.protocol.protocolHostOrFirstExistentForDefault
import com.jetbrains.rider.settings.SettingsViewModelHost
import com.jetbrains.rider.settings.simple.SimpleOptionsPage

abstract class SimpleOptionsPageWithIdeaSettingsStorage(@NlsContexts.ConfigurableName
                                                          name: String,
                                                        pageId: String) : SimpleOptionsPage(name, pageId) {
    abstract fun isApplicableBackendSetting(key: String) : Boolean

    /**
     * Missing entries are written and compared as NullValue, never as null.
     */
    private fun PredefinedValue?.nullToNullValue(): PredefinedValue = this ?: NullValue()

    override fun isModified(): Boolean {
        if (super.isModified()) {
            return true
        }
        return makeKeysProcessing { key, transactionStorage, globalStorage ->
            globalStorage[key].nullToNullValue() != transactionStorage[key].nullToNullValue()
        }
    }

    override fun apply() {
        makeKeysProcessing { key, transactionStorage, globalStorage ->
            globalStorage[key] = transactionStorage[key].nullToNullValue()
            false
        }
        super.apply()
    }

    /**
     * After the protocol values are copied into the dialog, this page's view model is reloaded if
     * a host exists, and then the base reset runs.
     */
    override fun reset() {
        makeKeysProcessing { key, transactionStorage, globalStorage ->
            transactionStorage[key] = globalStorage[key].nullToNullValue()
            false
        }
        val currentInstance = SettingsViewModelHost.currentInstance
        currentInstance?.reload(pageId)
        super.reset()
    }

    /**
     * Returns true as soon as the callback does, which ends the loop. apply and reset always
     * return false, so every key is visited. With no open dialog nothing runs and the result is
     * false.
     */
    private fun makeKeysProcessing(processor: (KeyPathComponents, IMutableViewableMap<KeyPathComponents, PredefinedValue>, IMutableViewableMap<KeyPathComponents, PredefinedValue>) -> Boolean): Boolean {
        val keys = mutableSetOf<KeyPathComponents>()
        val host = SettingsViewModelHost.currentInstance
        val transactionStorage =
            host?.currentDialog?.valueOrNull?.transactionStorage ?: return false
        transactionStorage.filterKeys { isApplicableBackendSetting(it.rawKey) }.also { keys.addAll(it.keys) }
        val globalStorage = host.project.protocolHostOrFirstExistentForDefault.protocol.settingsModel.lowPriorityProtocolStorage
        globalStorage.filterKeys { isApplicableBackendSetting(it.rawKey) }.also { keys.addAll(it.keys) }
        for (key in keys) {
            if (processor(key, transactionStorage, globalStorage))
                return true
        }
        return false
    }
}
