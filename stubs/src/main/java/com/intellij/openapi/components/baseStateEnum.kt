// Stand-in for the platform's BaseState.enum(default) property delegate.
package com.intellij.openapi.components

import kotlin.properties.ReadWriteProperty

fun <E : Enum<E>> BaseState.enum(defaultValue: E): ReadWriteProperty<BaseState, E> = enumProperty(defaultValue)
