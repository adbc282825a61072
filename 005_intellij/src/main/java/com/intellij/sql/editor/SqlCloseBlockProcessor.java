package com.intellij.sql.editor;

/**
 * What a dialect gives the Enter handler to close a block that the user opens (BEGIN ... END, LOOP ... END LOOP).
 */
public interface SqlCloseBlockProcessor {
  SqlCloseBlockProcessor[] EMPTY_ARRAY = new SqlCloseBlockProcessor[0];
}
