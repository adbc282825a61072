// Stand-in for the platform's ExternalSystemApiUtil: helpers of the external system API.
package com.intellij.openapi.externalSystem.util;

import java.nio.file.Path;

public final class ExternalSystemApiUtil {
  private ExternalSystemApiUtil() { }

  /** The normalized absolute path, with forward slashes. */
  public static String toCanonicalPath(String path) {
    return Path.of(path).toAbsolutePath().normalize().toString().replace('\\', '/');
  }
}
