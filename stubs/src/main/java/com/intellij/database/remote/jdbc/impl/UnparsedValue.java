// Stand-in for the database connection layer's UnparsedValue: a value the driver gave only as text, with the kind of value it stands for.
package com.intellij.database.remote.jdbc.impl;

import java.io.Serializable;

public final class UnparsedValue implements Serializable {
  public enum Kind { DATE, TIME, TIMESTAMP, ZONED_TIME, ZONED_TIMESTAMP }

  private final String myText;
  private final Kind myKind;

  public UnparsedValue(String text) {
    this(text, null);
  }

  public UnparsedValue(String text, Kind kind) {
    myText = text;
    myKind = kind;
  }

  /** The kind of date-time value the text stands for, null when not told. */
  public Kind getKind() {
    return myKind;
  }

  public String getStringRepresentation() {
    return myText;
  }

  @Override
  public String toString() {
    return myText;
  }
}
