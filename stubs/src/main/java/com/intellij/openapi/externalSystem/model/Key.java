// Stand-in for the platform's Key of the external project model: the kind of data a DataNode holds.
package com.intellij.openapi.externalSystem.model;

public final class Key<T> {
  private final String myDataType;
  private final int myProcessingWeight;

  public Key(String dataType, int processingWeight) {
    myDataType = dataType;
    myProcessingWeight = processingWeight;
  }

  public static <T> Key<T> create(Class<T> dataClass, int processingWeight) { return new Key<>(dataClass.getName(), processingWeight); }

  public String getDataType() { return myDataType; }

  public int getProcessingWeight() { return myProcessingWeight; }

  @Override public String toString() { return myDataType; }
}
