package com.intellij.database.datagrid;

/**
 * The reading of delimiter-separated text into tokens: the kinds of token it gives.
 */
public final class CsvLexer {
  private CsvLexer() {
  }

  public enum TokenType {
    VALUE
  }
}
