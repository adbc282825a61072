/*
 * Looks up the package manager's localized messages in the PackageManagerBundle resource bundle.
 * message formats the text at once; messagePointer returns a Supplier that formats it when asked,
 * for texts that are needed later.
 */
package com.jetbrains.cidr.packagemanager.bundle

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey
import java.util.function.Supplier

private const val BUNDLE = "messages.PackageManagerBundle"

object PackageManagerBundle : DynamicBundle(PackageManagerBundle::class.java, BUNDLE) {
  @Nls
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = getMessage(key, *params)

  fun messagePointer(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): Supplier<String> =
    getLazyMessage(key, *params)
}
