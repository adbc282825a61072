// Stand-in for the platform's DataIndexer: maps an input (a file's content) to the keys and values it puts in an index.
package com.intellij.util.indexing;

import java.util.Map;

public interface DataIndexer<K, V, I> {
  Map<K, V> map(I inputData);
}
