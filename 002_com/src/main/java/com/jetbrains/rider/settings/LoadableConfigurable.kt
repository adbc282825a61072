package com.jetbrains.rider.settings

import com.jetbrains.rd.util.reactive.IPropertyView

/**
 * A settings page whose content arrives later: whether it has arrived.
 */
interface LoadableConfigurable {
  fun isLoaded(): IPropertyView<Boolean>
}
