package com.jetbrains.rider.settings

/**
 * Told before a settings dialog session saves: to the layer named, or to the session's own layer when null.
 */
fun interface SaveToLayerListener {
    fun onSave(layer: String?)
}
