// Stand-in for the platform's FileSizeLimit: the size past which a file gets no code insight (the idea.max.intellisense.filesize property, in KB).
package com.intellij.openapi.vfs.limits;

public final class FileSizeLimit {
  private FileSizeLimit() {
  }

  /** In bytes: the property's kilobytes, 2500 when it is not set. */
  public static int getIntellisenseLimit() {
    return Integer.getInteger("idea.max.intellisense.filesize", 2500) * 1024;
  }
}
