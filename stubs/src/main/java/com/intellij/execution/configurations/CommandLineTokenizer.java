// Stand-in for the platform's CommandLineTokenizer: splits a command line on whitespace, honouring double quotes.
package com.intellij.execution.configurations;

import java.util.ArrayList;
import java.util.List;

public class CommandLineTokenizer {
  private final List<String> tokens = new ArrayList<>();
  private int next;

  public CommandLineTokenizer(String line) { this(line, false); }

  /** With keepQuotes the quote characters stay in the tokens, as in -DX="a b". */
  public CommandLineTokenizer(String line, boolean keepQuotes) {
    StringBuilder cur = new StringBuilder();
    boolean inQuotes = false, has = false;
    for (int i = 0; i < line.length(); i++) {
      char c = line.charAt(i);
      if (c == '\\' && i + 1 < line.length() && line.charAt(i + 1) == '"') { cur.append(keepQuotes ? "\\\"" : "\""); i++; has = true; continue; }
      if (c == '"') { inQuotes = !inQuotes; has = true; if (keepQuotes) cur.append(c); continue; }
      if (Character.isWhitespace(c) && !inQuotes) { if (has) { tokens.add(cur.toString()); cur.setLength(0); has = false; } continue; }
      cur.append(c); has = true;
    }
    if (has) tokens.add(cur.toString());
  }

  public boolean hasMoreTokens() { return next < tokens.size(); }
  public String nextToken() { return tokens.get(next++); }
  public int countTokens() { return tokens.size() - next; }
}
