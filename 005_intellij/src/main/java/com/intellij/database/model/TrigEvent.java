package com.intellij.database.model;

/**
 * A statement that fires a trigger; a set of events is stored as their one-character codes.
 */
public enum TrigEvent {
  INSERT('I'),
  UPDATE('U'),
  DELETE('D'),
  TRUNCATE('T'),
  SELECT('S');

  public final char code;

  TrigEvent(char code) {
    this.code = code;
  }
}
