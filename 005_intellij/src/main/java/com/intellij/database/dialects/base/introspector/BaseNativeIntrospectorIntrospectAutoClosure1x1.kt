/*
 * Formats a namespace as a newline and a tab, then its kind code lowercased with Locale.ROOT, a
 * space and its display name.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicNamespace
import java.util.Locale

internal object BaseNativeIntrospectorIntrospectAutoClosure1x1 : (BasicNamespace) -> CharSequence {
  override fun invoke(n: BasicNamespace): CharSequence =
    "\n\t${n.kind.code().lowercase(Locale.ROOT)} ${n.getDisplayName()}"
}
