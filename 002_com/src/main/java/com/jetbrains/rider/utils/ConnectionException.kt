package com.jetbrains.rider.utils

/** A download's server could not be reached or did not answer as expected. */
class ConnectionException : Exception {
  constructor(message: String) : super(message)
  constructor(cause: Throwable) : super(cause)
}
