// Stand-in for the platform's IElementType: the type of a PSI node, by name.
package com.intellij.psi.tree;

public class IElementType {
  private final String debugName;
  private final com.intellij.lang.Language language;

  public IElementType(String debugName, Object language) {
    this.debugName = debugName;
    this.language = language instanceof com.intellij.lang.Language ? (com.intellij.lang.Language)language : null;
  }

  public IElementType(String debugName) { this(debugName, null); }

  /** A type the host keeps out of its registry when register is false; this stand-in keeps no registry. */
  protected IElementType(String debugName, Object language, boolean register) { this(debugName, language); }

  /** The language of the type; null for the language-neutral ones. */
  public com.intellij.lang.Language getLanguage() { return language; }

  public String getDebugName() { return debugName; }

  @Override public String toString() { return debugName; }
}
