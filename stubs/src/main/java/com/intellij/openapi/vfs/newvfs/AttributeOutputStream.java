// Stand-in for the platform's AttributeOutputStream: writes a file attribute's value, stored when closed.
package com.intellij.openapi.vfs.newvfs;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AttributeOutputStream extends DataOutputStream {
  public AttributeOutputStream(OutputStream out) { super(out); }

  public void writeEnumeratedString(String value) throws IOException {
    writeBoolean(value != null);
    if (value != null) writeUTF(value);
  }
}
