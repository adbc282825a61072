// Stand-in for pty4j's CygwinPTYInputStream: reads a named pipe.
package com.pty4j.windows.cygwin;

import com.pty4j.windows.winpty.NamedPipe;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a NamedPipe; a one-byte read gives -1 on nothing.
 */
public class CygwinPTYInputStream extends InputStream {
  private final NamedPipe myPipe;

  public CygwinPTYInputStream(NamedPipe pipe) { myPipe = pipe; }

  @Override public int read() throws IOException {
    byte[] one = new byte[1];
    return read(one, 0, 1) <= 0 ? -1 : one[0] & 0xff;
  }

  @Override public int read(byte[] b, int off, int len) throws IOException { return len == 0 ? 0 : myPipe.read(b, off, len); }

  @Override public void close() { myPipe.close(); }
}
