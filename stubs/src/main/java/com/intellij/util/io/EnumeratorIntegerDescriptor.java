// Stand-in for the platform's EnumeratorIntegerDescriptor: an integer key or value of a persistent map or index.
package com.intellij.util.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class EnumeratorIntegerDescriptor implements KeyDescriptor<Integer> {
  public static final EnumeratorIntegerDescriptor INSTANCE = new EnumeratorIntegerDescriptor();

  @Override public int getHashCode(Integer value) { return value; }

  @Override public boolean isEqual(Integer val1, Integer val2) { return val1.equals(val2); }

  @Override public void save(DataOutput out, Integer value) throws IOException { out.writeInt(value); }

  @Override public Integer read(DataInput in) throws IOException { return in.readInt(); }
}
