// Stand-in for the platform's AttributeInputStream: reads a file attribute's value.
package com.intellij.openapi.vfs.newvfs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AttributeInputStream extends DataInputStream {
  public AttributeInputStream(InputStream in) { super(in); }

  public String readEnumeratedString() throws IOException {
    return readBoolean() ? readUTF() : null;
  }
}
