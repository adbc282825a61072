package com.jetbrains.cidr.cpp.cmake.settings

import com.intellij.openapi.options.ConfigurationException

/** A problem of one profile's settings; the page selects that profile to show it. */
class CMakeConfigurableExceptions(message: String, val source: CMakeProfileConfigurable) : ConfigurationException(message)
