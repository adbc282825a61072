// Stands in for the platform's mapping between local and remote paths.
package com.intellij.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface PathMapper {
  boolean isEmpty();
  boolean canReplaceLocal(String localPath);
  String convertToLocal(String remotePath);
  boolean canReplaceRemote(String remotePath);
  String convertToRemote(String localPath);

  default List<String> convertToRemote(Collection<String> paths) {
    List<String> result = new ArrayList<>();
    for (String path : paths) result.add(convertToRemote(path));
    return result;
  }
}
