package com.jetbrains.rider.model

/** A text occurrence of a renamed file's name: the file it is in and its offsets there. */
data class RadTextUsageInfo(val filePath: String, val startOffset: Int, val endOffset: Int)
