// Stand-in for the product's marker of protocol accessors that need care (the default project has no host of its own).
package com.jetbrains.rider.protocol

@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
annotation class DelicateRiderApi
