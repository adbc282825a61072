/*
 * Looks up messages by key in the messages.CPPBundle resource bundle through DynamicBundle and
 * fills in the given parameters.
 */
package com.jetbrains.cidr.cpp

import com.intellij.DynamicBundle

import org.jetbrains.annotations.PropertyKey

object CPPBundle {
  private const val BUNDLE: String = "messages.CPPBundle"

  private val bundle: DynamicBundle = DynamicBundle(CPPBundle::class.java, BUNDLE)

  @JvmStatic
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = bundle.getMessage(key, *params)
}
