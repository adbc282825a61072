// Stand-in for the platform's CharsetToolkit: guesses a file's encoding (UTF-8 when its bytes decode as UTF-8).
package com.intellij.openapi.vfs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * UTF-8 when the first bytes decode as UTF-8, else the default; unlike the platform, this stub
 * ignores UTF-16 byte-order marks.
 */
public final class CharsetToolkit {
  private CharsetToolkit() { }

  public static Charset guessEncoding(File file, int bytesToRead, Charset defaultCharset) throws IOException {
    byte[] bytes;
    try (InputStream in = Files.newInputStream(file.toPath())) {
      bytes = in.readNBytes(bytesToRead);
    }
    try {
      StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes));
      return StandardCharsets.UTF_8;
    }
    catch (CharacterCodingException e) {
      return defaultCharset;
    }
  }
}
