// Stand-in for the thin client's marker of code that only the full IDE frontend runs (a reason and a related class may be named).
package com.jetbrains.rdclient

import kotlin.reflect.KClass

@Target(AnnotationTarget.FILE, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class RiderOnly(val reason: String = "", val see: KClass<*> = Any::class)
