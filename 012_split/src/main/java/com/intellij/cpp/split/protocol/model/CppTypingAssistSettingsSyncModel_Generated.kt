package com.intellij.cpp.split.protocol.model

import com.jetbrains.rd.ide.model.Solution

/**
 * Gets the Solution's settings model, or creates it under a fixed key.
 */
val Solution.cppTypingAssistSettingsSyncModel get() = getOrCreateExtension("cppTypingAssistSettingsSyncModel", ::CppTypingAssistSettingsSyncModel)
