// Stand-in for the platform's Attachment: a named text attached to a logged error.
package com.intellij.openapi.diagnostic;

public final class Attachment {
  private final String path;
  private final String content;

  public Attachment(String path, String content) { this.path = path; this.content = content; }

  public String getPath() { return path; }
  public String getDisplayText() { return content; }

  /** The file name of its path. */
  public String getName() { return path.substring(path.lastIndexOf('/') + 1); }

  public java.io.InputStream openContentStream() { return new java.io.ByteArrayInputStream(content.getBytes(java.nio.charset.StandardCharsets.UTF_8)); }
}
