package com.jetbrains.rider.actions

/**
 * Where an action runs: on the frontend, on the backend, or on one first and then on the other.
 */
enum class RiderActionCallStrategy {
  FRONTEND_ONLY,
  FRONTEND_FIRST,
  BACKEND_FIRST,
  BACKEND_ONLY
}
