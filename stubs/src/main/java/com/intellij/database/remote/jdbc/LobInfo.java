// Stand-in for the connection layer's LobInfo: a large object's value as read (whole, or cut at a length), or the file it was saved to.
package com.intellij.database.remote.jdbc;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;

public abstract class LobInfo {
  /** The object's whole length (characters or bytes). */
  public final long length;

  protected LobInfo(long length) {
    this.length = length;
  }

  /** Frees a JDBC large object, if the value is one; a driver's failure to free is ignored. */
  public static void freeLob(@Nullable Object o) {
    try {
      if (o instanceof Clob clob) clob.free();
      else if (o instanceof Blob blob) blob.free();
    }
    catch (SQLException | AbstractMethodError | UnsupportedOperationException ignored) {
    }
  }

  /** The first {@code maxLength} characters of the text. */
  public static @NotNull ClobInfo fromString(@NotNull String s, int maxLength) {
    return new ClobInfo(s.length(), s.length() > maxLength ? s.substring(0, maxLength) : s);
  }

  public static @NotNull ClobInfo fromClob(@NotNull Clob clob, int maxLength) throws SQLException {
    long length = clob.length();
    return new ClobInfo(length, length == 0 ? "" : clob.getSubString(1, (int)Math.min(length, maxLength)));
  }

  /** The first {@code maxLength} bytes. */
  public static @NotNull BlobInfo fromByteArray(byte @NotNull [] bytes, int maxLength) {
    return new BlobInfo(bytes.length, bytes.length > maxLength ? java.util.Arrays.copyOf(bytes, maxLength) : bytes);
  }

  public static @NotNull BlobInfo fromBlob(@NotNull Blob blob, int maxLength) throws SQLException {
    long length = blob.length();
    return new BlobInfo(length, length == 0 ? new byte[0] : blob.getBytes(1, (int)Math.min(length, maxLength)));
  }

  /** A value read in memory, perhaps cut. */
  public abstract static class InMemory<T> extends LobInfo {
    public final T data;

    protected InMemory(long length, T data) {
      super(length);
      this.data = data;
    }

    protected abstract int loadedLength();

    public boolean isTruncated() {
      return data == null || loadedLength() < length;
    }

    /** Whether the value was read again in full after being cut; this host reads no value again. */
    public boolean isFullyReloaded() {
      return false;
    }
  }

  public static class ClobInfo extends InMemory<String> {
    public ClobInfo(long length, @Nullable String data) {
      super(length, data);
    }

    @Override
    protected int loadedLength() {
      return data == null ? 0 : data.length();
    }
  }

  public static class BlobInfo extends InMemory<byte[]> {
    public BlobInfo(long length, byte @Nullable [] data) {
      super(length, data);
    }

    @Override
    protected int loadedLength() {
      return data == null ? 0 : data.length;
    }
  }

  /** A value saved to a file. */
  public abstract static class InFile extends LobInfo {
    public final File file;

    protected InFile(long length, @NotNull File file) {
      super(length);
      this.file = file;
    }
  }

  public static class FileClobInfo extends InFile {
    public FileClobInfo(long length, @NotNull File file) {
      super(length, file);
    }
  }

  public static class FileBlobInfo extends InFile {
    public FileBlobInfo(long length, @NotNull File file) {
      super(length, file);
    }
  }
}
