// Stand-in for the platform's EditorColorsManager: one global colour scheme, which keeps the attributes asked under
// each key (one TextAttributes a key, made on first ask).
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EditorColorsManager {
  private static final EditorColorsManager INSTANCE = new EditorColorsManager();
  private final Map<TextAttributesKey, TextAttributes> myAttributes = new ConcurrentHashMap<>();
  private final EditorColorsScheme myGlobalScheme = key -> myAttributes.computeIfAbsent(key, k -> new TextAttributes());

  public static EditorColorsManager getInstance() { return INSTANCE; }

  public EditorColorsScheme getGlobalScheme() { return myGlobalScheme; }
}
