// Stand-in for the platform's LoadTextUtil: a file's charset and byte order mark detected from its bytes (UTF-8, or
// UTF-16/32 by its BOM), kept on the file.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

public final class LoadTextUtil {
  private static final com.intellij.openapi.util.Key<byte[]> BOM = com.intellij.openapi.util.Key.create("BOM");

  private LoadTextUtil() { }

  public static java.nio.charset.Charset detectCharsetAndSetBOM(VirtualFile file, byte[] content, FileType fileType) {
    byte[][] boms = {{(byte)0xEF, (byte)0xBB, (byte)0xBF}, {0, 0, (byte)0xFE, (byte)0xFF}, {(byte)0xFF, (byte)0xFE, 0, 0}, {(byte)0xFE, (byte)0xFF}, {(byte)0xFF, (byte)0xFE}};
    String[] charsets = {"UTF-8", "UTF-32BE", "UTF-32LE", "UTF-16BE", "UTF-16LE"};
    for (int i = 0; i < boms.length; i++) {
      if (content.length >= boms[i].length && java.util.Arrays.equals(content, 0, boms[i].length, boms[i], 0, boms[i].length)) {
        file.putUserData(BOM, boms[i]);
        return java.nio.charset.Charset.forName(charsets[i]);
      }
    }
    file.putUserData(BOM, null);
    return java.nio.charset.StandardCharsets.UTF_8;
  }
}
