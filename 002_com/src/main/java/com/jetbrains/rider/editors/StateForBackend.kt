package com.jetbrains.rider.editors

import com.jetbrains.rd.util.reactive.Property

/**
 * What [RiderBackendInteractionHelper] keeps for a client session: whether a sync from the backend is running now.
 */
class StateForBackend {
  val syncFromBackendInProgress: Property<Boolean> = Property(false)
}
