// Stand-in for the platform's Kotlin cast helper in com.intellij.util.
package com.intellij.util

/** The value as a T, or null when it is not one. */
inline fun <reified T> Any?.asSafely(): T? = this as? T
