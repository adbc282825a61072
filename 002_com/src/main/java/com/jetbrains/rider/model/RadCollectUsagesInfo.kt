package com.jetbrains.rider.model

/** The backend's request for the frontend's usages of files it is about to rename. */
data class RadCollectUsagesInfo(val filesToRename: List<RadFileInfo>, val searchNonCodeUsages: Boolean)
