// Stand-in for the database connection layer's UnparsedValue: a value the driver gave only as text.
package com.intellij.database.remote.jdbc.impl;

import java.io.Serializable;

public final class UnparsedValue implements Serializable {
  private final String myText;

  public UnparsedValue(String text) {
    myText = text;
  }

  public String getStringRepresentation() {
    return myText;
  }

  @Override
  public String toString() {
    return myText;
  }
}
