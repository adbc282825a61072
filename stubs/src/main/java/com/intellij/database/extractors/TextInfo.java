// Stand-in for the data grid plug-in's TextInfo: cell bytes that hold text, with the text decoded.
package com.intellij.database.extractors;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

public final class TextInfo {
  public final String text;
  public final byte[] bytes;
  public final Charset charset;

  public TextInfo(String text, byte[] bytes, Charset charset) {
    this.text = text;
    this.bytes = bytes;
    this.charset = charset;
  }

  /** The bytes as text when they are well-formed UTF-8 without control characters other than tabs and line breaks, else null. */
  public static TextInfo tryDetectString(byte[] bytes) {
    try {
      String text = StandardCharsets.UTF_8.newDecoder()
        .onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT)
        .decode(ByteBuffer.wrap(bytes)).toString();
      for (int i = 0; i < text.length(); i++) {
        char c = text.charAt(i);
        if (Character.isISOControl(c) && c != '\t' && c != '\n' && c != '\r') return null;
      }
      return new TextInfo(text, bytes, StandardCharsets.UTF_8);
    }
    catch (CharacterCodingException e) {
      return null;
    }
  }
}
