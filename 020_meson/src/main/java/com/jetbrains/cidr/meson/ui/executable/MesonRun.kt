/*
 * The logger for this module's code, under MesonVersionDetector's category.
 */
package com.jetbrains.cidr.meson.ui.executable

import com.intellij.openapi.diagnostic.logger

internal val LOG = logger<MesonVersionDetector>()
