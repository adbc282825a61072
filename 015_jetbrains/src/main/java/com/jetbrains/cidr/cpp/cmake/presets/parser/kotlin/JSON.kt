package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin

import kotlinx.serialization.json.Json

/**
 * Presets files carry keys the parser does not model (test presets, vendor blocks...), so unknown keys are skipped.
 */
internal val JSON: Json = Json {
  ignoreUnknownKeys = true
  isLenient = false
}
