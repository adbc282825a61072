// Stand-in for pty4j's CygwinPTYOutputStream: writes a named pipe.
package com.pty4j.windows.cygwin;

import com.pty4j.windows.winpty.NamedPipe;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes all writes, single bytes included, to a NamedPipe.
 */
public class CygwinPTYOutputStream extends OutputStream {
  private final NamedPipe myPipe;

  public CygwinPTYOutputStream(NamedPipe pipe) { myPipe = pipe; }

  @Override public void write(int b) throws IOException { write(new byte[]{(byte)b}, 0, 1); }

  @Override public void write(byte[] b, int off, int len) throws IOException { myPipe.write(b, off, len); }

  @Override public void close() { myPipe.close(); }
}
