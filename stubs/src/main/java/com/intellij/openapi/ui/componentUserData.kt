// Stand-in for the platform's user data of Swing components: a value under a key, kept as the component's client property.
@file:JvmName("ComponentUserDataKt")
package com.intellij.openapi.ui

import com.intellij.openapi.util.Key
import javax.swing.JComponent

@Suppress("UNCHECKED_CAST")
fun <T> JComponent.getUserData(key: Key<T>): T? = getClientProperty(key) as T?

fun <T> JComponent.putUserData(key: Key<T>, data: T?) = putClientProperty(key, data)
