package com.jetbrains.cidr.radler.protocol

import com.jetbrains.rider.protocol.ReSharperBackendPresenter

class RadBackendPresenter : ReSharperBackendPresenter() {
  override fun getBackendName(): String {
    return "ReSharper C++"
  }
}
