// Stand-in for the platform's Language: a language, by id.
package com.intellij.lang;

public abstract class Language {
  private static final java.util.Map<String, Language> ourLanguages = new java.util.concurrent.ConcurrentHashMap<>();

  /** The language that stands for any language: a match-all key, no file is in it. */
  public static final Language ANY = new Language("") {};

  private final String id;
  private final Language baseLanguage;

  protected Language(String id) { this(null, id); }

  protected Language(Language baseLanguage, String id, String... mimeTypes) {
    this.id = id;
    this.baseLanguage = baseLanguage;
    ourLanguages.putIfAbsent(id, this);
  }

  /** The language made under the id; null if none has been. */
  public static Language findLanguageByID(String id) { return id == null ? null : ourLanguages.get(id); }

  /** The language this one is a dialect of; null for a language of its own. */
  public Language getBaseLanguage() { return baseLanguage; }

  public boolean isCaseSensitive() { return false; }

  public String getID() { return id; }

  /** Whether [other] is this language. */
  public boolean is(Language other) { return this == other; }

  public String getDisplayName() { return id; }

  /** The file type whose files are in this language, or null. */
  public com.intellij.openapi.fileTypes.LanguageFileType getAssociatedFileType() { return null; }

  @Override public String toString() { return "Language: " + id; }
}
