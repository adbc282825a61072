// Stand-in for the platform's EncryptionUtil.
package com.intellij.ide.passwordSafe.impl.providers;

import java.nio.charset.StandardCharsets;

public final class EncryptionUtil {
  private EncryptionUtil() { }

  public static byte[] getUTF8Bytes(String string) { return string.getBytes(StandardCharsets.UTF_8); }
}
