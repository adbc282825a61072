// Stand-in for the C/C++ language engine's code samples of the settings previews: codeSamples/NAME.EXT on the classpath.
package com.jetbrains.cidr.lang.settings;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class CidrCodeStylePreview {
  private CidrCodeStylePreview() { }

  public static String getCodeSample(String name, String extension) {
    String path = "codeSamples/" + name + "." + extension;
    try (InputStream in = CidrCodeStylePreview.class.getClassLoader().getResourceAsStream(path)) {
      if (in == null) throw new IllegalStateException("no code sample " + path);
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      throw new IllegalStateException("cannot read code sample " + path, e);
    }
  }
}
