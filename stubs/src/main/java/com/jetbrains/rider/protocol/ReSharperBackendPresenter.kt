// Stand-in for the frontend layer's backend presenter: the application service that names the backend in the UI.
package com.jetbrains.rider.protocol

import com.intellij.openapi.components.service

abstract class ReSharperBackendPresenter {
  abstract fun getBackendName(): String

  companion object {
    fun getBackendName(): String = service<ReSharperBackendPresenter>().getBackendName()
  }
}
