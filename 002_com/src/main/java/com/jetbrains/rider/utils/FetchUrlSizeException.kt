package com.jetbrains.rider.utils

/** A download's size could not be read from its server. */
class FetchUrlSizeException(cause: Throwable) : Exception(cause)
