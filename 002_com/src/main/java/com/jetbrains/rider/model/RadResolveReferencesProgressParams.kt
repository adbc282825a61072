package com.jetbrains.rider.model

/** The backend has done a file in a stage of measurement [sessionId]. */
data class RadResolveReferencesProgressParams(val sessionId: Int, val stage: RadResolveReferencesStage, val filePath: String)
