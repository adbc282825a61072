package com.intellij.database.util;

import com.intellij.database.settings.DatabaseSettings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The parameter patterns of the settings, compiled once for each pair of host and input language; cleared whenever the
 * settings change. The SQL preprocessing lexer asks it for the pattern of its languages (that lookup comes in with the
 * lexer).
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
}
