// Stand-in for the platform's URLUtil: the parts of a URL.
package com.intellij.util.io;

public final class URLUtil {
  /** What separates a URL's protocol from its path. */
  public static final String SCHEME_SEPARATOR = "://";

  private URLUtil() {
  }
}
