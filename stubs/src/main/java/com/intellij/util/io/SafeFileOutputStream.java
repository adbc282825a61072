// Stand-in for the platform's SafeFileOutputStream: writes to a temporary file that replaces the target on close.
package com.intellij.util.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class SafeFileOutputStream extends OutputStream {
  private final File myTarget;
  private final File myTemp;
  private final OutputStream myOut;

  public SafeFileOutputStream(File target) {
    myTarget = target;
    myTemp = new File(target.getPath() + ".tmp");
    try {
      myOut = new FileOutputStream(myTemp);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public void write(int b) throws IOException {
    myOut.write(b);
  }

  @Override
  public void write(byte[] b, int off, int len) throws IOException {
    myOut.write(b, off, len);
  }

  @Override
  public void flush() throws IOException {
    myOut.flush();
  }

  /**
   * close replaces the target even after a failed write; the platform's stream then keeps the old
   * content.
   */
  @Override
  public void close() throws IOException {
    myOut.close();
    Files.move(myTemp.toPath(), myTarget.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }
}
