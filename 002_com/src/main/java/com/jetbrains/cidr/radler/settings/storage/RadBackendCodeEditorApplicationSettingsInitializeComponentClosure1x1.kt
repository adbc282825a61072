/*
 * A suspending function object that applies one add or remove event from a viewable set of backend
 * protocol hosts to the settings' collection of settings models. Each call handles exactly one
 * event.
 */
package com.jetbrains.cidr.radler.settings.storage

import com.jetbrains.rd.ide.model.settingsModel
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rd.util.reactive.IViewableSet
import com.jetbrains.rider.protocol.IProtocolHostWithBackend
import kotlinx.coroutines.CoroutineScope

/**
 * Holds a single event and the settings instance whose settingsModels collection it changes.
 */
internal class RadBackendCodeEditorApplicationSettingsInitializeComponentClosure1x1(
    private val event: IViewableSet.Event<IProtocolHostWithBackend>,
    private val settings: RadBackendCodeEditorApplicationSettings
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // whenever backend appears or disappears, add or remove its settings model
        val settingsModel = event.value.protocol.settingsModel
        when (event.kind) {
            AddRemove.Add -> settings.settingsModels.add(settingsModel)
            AddRemove.Remove -> settings.settingsModels.remove(settingsModel)
        }
    }
}
