package com.intellij.clion.ide.customization

// Resource bundle backing the CLion UI customization messages
private const val BUNDLE = "messages.CLionUICustomizationBundle"
