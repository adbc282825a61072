// Stand-in for the platform's caches.CachesInvalidator: a cache that File | Invalidate Caches can clear.
package com.intellij.ide.caches;

import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class CachesInvalidator {
  public static final ExtensionPointName<CachesInvalidator> EP_NAME = new ExtensionPointName<>("com.intellij.cachesInvalidator");

  public String getDescription() { return null; }

  public String getComment() { return null; }

  /** Whether the optional checkbox of this cache starts checked; null for a cache that is always cleared. */
  public Boolean optionalCheckboxDefaultValue() { return null; }

  public abstract void invalidateCaches();
}
