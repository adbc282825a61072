package com.jetbrains.cidr.radler.inspections

import com.intellij.openapi.editor.colors.TextAttributesKey

/** The colour of the backend's hints, the mildest of its highlightings. */
val HINT: TextAttributesKey = TextAttributesKey.createTextAttributesKey("ReSharper.HINT")
