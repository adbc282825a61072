// Stand-in for the platform's IntInlineKeyDescriptor: int keys, written as four bytes.
package com.intellij.util.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class IntInlineKeyDescriptor implements KeyDescriptor<Integer> {
  @Override public int getHashCode(Integer value) { return value; }

  @Override public boolean isEqual(Integer val1, Integer val2) { return val1.equals(val2); }

  @Override public void save(DataOutput out, Integer value) throws IOException { out.writeInt(value); }

  @Override public Integer read(DataInput in) throws IOException { return in.readInt(); }
}
