package com.jetbrains.rider.model

/** A file the backend renames: its current path and its new name. */
data class RadFileInfo(val oldFilePath: String, val newName: String)
