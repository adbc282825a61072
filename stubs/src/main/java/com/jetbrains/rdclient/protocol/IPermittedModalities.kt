// Stand-in for the thin client's modality permissions: which modal dialogs may pump protocol messages (nothing needs
// pumping in process, so a permission only is recorded).
package com.jetbrains.rdclient.protocol

interface IPermittedModalities {
  fun allowPumpProtocolUnderCurrentModality()

  fun allowPumpProtocolForComponent(component: java.awt.Component?, disposable: com.intellij.openapi.Disposable) {}

  companion object {
    private val instance = object : IPermittedModalities {
      override fun allowPumpProtocolUnderCurrentModality() {}
    }

    fun getInstance(): IPermittedModalities = instance
  }
}
