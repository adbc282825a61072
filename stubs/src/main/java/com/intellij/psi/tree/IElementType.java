// Stand-in for the platform's IElementType: the type of a PSI node, by name.
package com.intellij.psi.tree;

public class IElementType {
  private final String debugName;
  private final com.intellij.lang.Language language;

  public static final IElementType[] EMPTY_ARRAY = new IElementType[0];
  private static final java.util.concurrent.atomic.AtomicInteger ourNextIndex = new java.util.concurrent.atomic.AtomicInteger();
  private final int index;
  private static final java.util.Map<Integer, IElementType> ourRegistry = new java.util.concurrent.ConcurrentHashMap<>();

  public IElementType(String debugName, Object language) { this(debugName, language, true); }

  public IElementType(String debugName) { this(debugName, null); }

  /** A type the host keeps out of its registry when register is false: such a type has no index (-1). */
  protected IElementType(String debugName, Object language, boolean register) {
    this.debugName = debugName;
    this.language = language instanceof com.intellij.lang.Language ? (com.intellij.lang.Language)language : null;
    this.index = register ? ourNextIndex.getAndIncrement() : -1;
    if (register) ourRegistry.put(index, this);
  }

  /** The registered type of the index; null when there is none. */
  public static IElementType find(short idx) { return ourRegistry.get((int)idx); }

  /** The type's number in the registry, in order of creation; -1 for an unregistered type. */
  public final int getIndex() { return index; }

  /** The language of the type; null for the language-neutral ones. */
  public com.intellij.lang.Language getLanguage() { return language; }

  public String getDebugName() { return debugName; }

  @Override public String toString() { return debugName; }
}
