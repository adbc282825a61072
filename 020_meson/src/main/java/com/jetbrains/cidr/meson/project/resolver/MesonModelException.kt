package com.jetbrains.cidr.meson.project.resolver

/**
 * The Meson introspection files are missing, unreadable, of an unsupported version, or report a failed configure.
 */
class MesonModelException(message: String, cause: Throwable? = null) : Exception(message, cause)
