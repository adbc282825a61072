// Stand-in for the platform's Attachment: a named text attached to a logged error.
package com.intellij.openapi.diagnostic;

public final class Attachment {
  private final String path;
  private final String content;

  public Attachment(String path, String content) { this.path = path; this.content = content; }

  public String getPath() { return path; }
  public String getDisplayText() { return content; }
}
