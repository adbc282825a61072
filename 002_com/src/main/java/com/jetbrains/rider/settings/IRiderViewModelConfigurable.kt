package com.jetbrains.rider.settings

import com.intellij.openapi.options.Configurable

/**
 * A settings page whose options the backend describes: the ids of the backend pages it shows.
 */
interface IRiderViewModelConfigurable {
  val reSharperPagesId: Iterable<String>
}

/**
 * True for a page that shows backend pages, whose edits the settings dialog saves through the backend.
 */
fun checkIsConfigurableFromReSharper(configurable: Configurable): Boolean = configurable is IRiderViewModelConfigurable
