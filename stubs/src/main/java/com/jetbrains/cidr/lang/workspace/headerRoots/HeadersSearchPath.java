// Stand-in for the C/C++ language engine's header search path: a directory and how the compiler searches it.
package com.jetbrains.cidr.lang.workspace.headerRoots;

public final class HeadersSearchPath {
  public enum Kind { USER, SYSTEM, FRAMEWORKS }

  private final String path;
  private final Kind kind;

  public HeadersSearchPath(String path, Kind kind) {
    this.path = path;
    this.kind = kind;
  }

  public HeadersSearchPath(String path, boolean recursive, Kind kind) { this(path, kind); }

  public String getPath() { return path; }

  public Kind getKind() { return kind; }

  @Override public String toString() { return kind + " " + path; }
}
