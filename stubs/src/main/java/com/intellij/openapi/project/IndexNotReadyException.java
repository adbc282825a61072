// Stand-in for the platform's IndexNotReadyException: thrown when an index is asked for while it is being built.
package com.intellij.openapi.project;

public class IndexNotReadyException extends RuntimeException {
  public IndexNotReadyException() { super("Indexes are not ready"); }
}
