package com.jetbrains.rider.model

/** The backend's count of the work of a stage of measurement [sessionId]. */
data class RadResolveReferencesWorkAmountParams(val sessionId: Int, val stage: RadResolveReferencesStage, val amount: Int)
