package com.jetbrains.rider.ea

import com.intellij.openapi.diagnostic.Attachment

/** A report's summary line and the text after it. */
data class ExceptionSummaryAndText(val summary: String, val text: String)

/** What a report tells of an error: its summary, the description with the product's details, and the plug-in it names. */
data class ExceptionDescription(val summary: String, val description: String, val pluginName: String?, val pluginVersion: String?)

/** A file attached to a logged error. */
data class ExceptionAttachment(val attachment: Attachment)
