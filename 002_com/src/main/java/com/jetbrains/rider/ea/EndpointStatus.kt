package com.jetbrains.rider.ea

/** The exception analyzer's state: ready at its URL, or down for maintenance or unreachable. */
sealed class EndpointStatus {
  class Ready(val url: String) : EndpointStatus()
  class MaintenanceOrError(val exception: Exception) : EndpointStatus()
}
