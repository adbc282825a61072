// Stand-in for the platform's ResourceUtil: a resource of a class loader and the text of a stream.
package com.intellij.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class ResourceUtil {
  private ResourceUtil() {
  }

  /** The resource fileName in the folder basePath of the loader; null if there is none. */
  public static InputStream getResourceAsStream(ClassLoader loader, String basePath, String fileName) {
    String path = basePath.isEmpty() ? fileName : (basePath.endsWith("/") ? basePath : basePath + "/") + fileName;
    return loader.getResourceAsStream(path);
  }

  /** The stream's text as UTF-8, the stream closed after. */
  public static String loadText(InputStream stream) throws IOException {
    try (stream) {
      return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
