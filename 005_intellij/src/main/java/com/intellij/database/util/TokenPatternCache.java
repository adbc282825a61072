package com.intellij.database.util;

import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.settings.UserPatterns;
import com.intellij.lang.Language;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The parameter patterns of the settings, compiled once for each pair of host and input language; cleared whenever the
 * settings change. The SQL preprocessing lexer asks it for the pattern of its languages.
 */
public final class TokenPatternCache {
  private final DatabaseSettings mySettings;
  private final Map<String, Object> myPatterns = new ConcurrentHashMap<>();

  public TokenPatternCache(DatabaseSettings settings) {
    mySettings = settings;
  }

  public void clear() {
    myPatterns.clear();
  }

  /** The settings' parameter patterns that apply in the input language (or a language it is a dialect of) or the host's. */
  public static @Nullable TokenPattern getPattern(@NotNull DatabaseSettings settings, @Nullable Language hostLanguage,
                                                  @NotNull Language inputLanguage) {
    String key = (hostLanguage == null ? "" : hostLanguage.getID()) + "/" + inputLanguage.getID();
    Object pattern = settings.patternCache.myPatterns.computeIfAbsent(key, k -> {
      List<String> regexps = new ArrayList<>();
      for (UserPatterns.ParameterPattern p : settings.getUserPatterns().patterns) {
        if (p.value != null && appliesIn(p.scope, hostLanguage, inputLanguage)) regexps.add(p.value);
      }
      return Optional.ofNullable(TokenPattern.compile(regexps));
    });
    return ((Optional<?>)pattern).map(TokenPattern.class::cast).orElse(null);
  }

  /** A scope names languages by id, "*" for all, "-ID" to leave one out. */
  private static boolean appliesIn(@Nullable String scope, @Nullable Language hostLanguage, @NotNull Language inputLanguage) {
    if (scope == null) return false;
    boolean in = false;
    for (String item : scope.split(",")) {
      String id = item.trim();
      boolean out = id.startsWith("-");
      if (out) id = id.substring(1);
      boolean names = id.equals("*") || names(id, inputLanguage) || hostLanguage != null && names(id, hostLanguage);
      if (names && out && !id.equals("*")) return false;
      in |= names && !out;
    }
    return in;
  }

  private static boolean names(@NotNull String id, @NotNull Language language) {
    for (Language l = language; l != null; l = l.getBaseLanguage()) {
      if (id.equals(l.getID())) return true;
    }
    return false;
  }
}
