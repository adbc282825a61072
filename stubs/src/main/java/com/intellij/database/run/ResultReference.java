// Stand-in for the data grid plug-in's ResultReference: a cell holding another result (a cursor), kept as the driver gave it.
package com.intellij.database.run;

public class ResultReference {
  private final Object myReference;

  public ResultReference(Object reference) {
    myReference = reference;
  }

  @Override
  public String toString() {
    return String.valueOf(myReference);
  }
}
