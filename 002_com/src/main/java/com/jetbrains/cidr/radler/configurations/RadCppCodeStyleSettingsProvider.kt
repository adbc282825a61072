/*
 * C++ code style settings provider that always reports having a settings page.
 */
package com.jetbrains.cidr.radler.configurations

import com.jetbrains.rider.cpp.configurations.CppCodeStyleSettingsProvider

class RadCppCodeStyleSettingsProvider : CppCodeStyleSettingsProvider() {
  override fun hasSettingsPage(): Boolean {
    return true
  }
}
