// Stand-in for the C/C++ language engine's header search path: a directory and how the compiler searches it.
package com.jetbrains.cidr.lang.workspace.headerRoots;

public final class HeadersSearchPath {
  public enum Kind { USER, SYSTEM, FRAMEWORKS }

  private final String path;
  private final Kind kind;
  private final boolean recursive;

  public HeadersSearchPath(String path, Kind kind) { this(path, false, kind); }

  public HeadersSearchPath(java.io.File dir, boolean recursive, Kind kind) { this(dir.getPath(), recursive, kind); }

  public HeadersSearchPath(String path, boolean recursive, Kind kind) {
    this.path = path;
    this.recursive = recursive;
    this.kind = kind;
  }

  public boolean isRecursive() { return recursive; }

  public boolean isFrameworksSearchPath() { return kind == Kind.FRAMEWORKS; }

  /** Headers of the compiler itself. */
  public boolean isBuiltInHeaders() { return kind == Kind.SYSTEM; }

  public String getPath() { return path; }

  public Kind getKind() { return kind; }

  @Override public String toString() { return kind + " " + path; }
}
