package com.jetbrains.cidr.cpp.cmake.model.api

/** The File API reply of a cmake run is missing or can't be read. */
class CMakeApiException(message: String?, cause: Throwable? = null) : Exception(message, cause)
