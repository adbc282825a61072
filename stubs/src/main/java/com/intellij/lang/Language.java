// Stand-in for the platform's Language: a language, by id.
package com.intellij.lang;

public abstract class Language {
  private final String id;

  protected Language(String id) { this.id = id; }

  protected Language(Language baseLanguage, String id, String... mimeTypes) { this.id = id; }

  public boolean isCaseSensitive() { return false; }

  public String getID() { return id; }

  /** Whether [other] is this language. */
  public boolean is(Language other) { return this == other; }

  public String getDisplayName() { return id; }

  @Override public String toString() { return "Language: " + id; }
}
