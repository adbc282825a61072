// Stand-in for pty4j's NamedPipe: reads and writes an open Windows pipe handle.
package com.pty4j.windows.winpty;

import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.ptr.IntByReference;

import java.io.IOException;

/**
 * Reads and writes one handle through Kernel32, failing with IOException; reading zero bytes
 * returns -1.
 */
public class NamedPipe {
  private final WinNT.HANDLE myHandle;

  public NamedPipe(WinNT.HANDLE handle, boolean closeHandleOnFinalize) { myHandle = handle; }

  public int read(byte[] buf, int off, int len) throws IOException {
    byte[] chunk = new byte[len];
    IntByReference read = new IntByReference();
    if (!Kernel32.INSTANCE.ReadFile(myHandle, chunk, len, read, null)) throw new IOException("ReadFile failed: " + Kernel32.INSTANCE.GetLastError());
    System.arraycopy(chunk, 0, buf, off, read.getValue());
    return read.getValue() == 0 ? -1 : read.getValue();
  }

  public void write(byte[] buf, int off, int len) throws IOException {
    byte[] chunk = java.util.Arrays.copyOfRange(buf, off, off + len);
    IntByReference written = new IntByReference();
    if (!Kernel32.INSTANCE.WriteFile(myHandle, chunk, len, written, null)) throw new IOException("WriteFile failed: " + Kernel32.INSTANCE.GetLastError());
  }

  public void close() { Kernel32.INSTANCE.CloseHandle(myHandle); }
}
