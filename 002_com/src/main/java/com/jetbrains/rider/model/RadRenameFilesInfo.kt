package com.jetbrains.rider.model

/** The backend's rename of files, with the text occurrences the user kept to rename too. */
data class RadRenameFilesInfo(val filesToRename: List<RadFileInfo>, val nonCodeUsages: List<RadTextUsageInfo>)
