/*
 * Gives a Solution a cppDumbModel property that returns the extension stored under that name,
 * creating it on first use.
 */
package com.intellij.cpp.split.protocol.model

import com.jetbrains.rd.ide.model.Solution

val Solution.cppDumbModel get() = getOrCreateExtension("cppDumbModel", ::CppDumbModel)
