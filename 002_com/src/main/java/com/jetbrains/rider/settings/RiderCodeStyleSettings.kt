package com.jetbrains.rider.settings

import com.intellij.psi.codeStyle.CodeStyleSettings

/**
 * A code style that holds the backend's code style pages its language's page shows: page id to title.
 */
open class RiderCodeStyleSettings(val pages: Map<String, String>) : CodeStyleSettings()
