// Stand-in for the frontend layer's C++ availability application service: whether C++ support is on.
package com.jetbrains.rider.cpp.configurations

import com.intellij.openapi.components.service

abstract class CppAvailabilityService {
  abstract val isCppAvailable: Boolean

  companion object {
    fun getInstance(): CppAvailabilityService = service()
  }
}
