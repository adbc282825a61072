package com.jetbrains.cidr.meson.project.resolver

import com.jetbrains.cidr.meson.bundle.MesonBundle

/** A reload failed: meson could not run or ended with an error. */
open class MesonResolverException(message: String) : Exception(message)

/** The profile's meson executable does not exist. */
class MesonNotFoundException : MesonResolverException(MesonBundle.message("resolver.meson.not.found"))
