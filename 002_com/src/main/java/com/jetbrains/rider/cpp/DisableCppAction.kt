package com.jetbrains.rider.cpp

/** Whether the backend's C++ support is on: it is, unless the VM option rider.cpp.disabled (this host's name) turns it off. */
object DisableCppAction {
  val enabledCpp: Boolean get() = !java.lang.Boolean.getBoolean("rider.cpp.disabled")
}
