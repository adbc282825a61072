/*
 * Gathers messages under the name of the profile they came from and hands out copies. Both methods
 * lock the container, so one thread may add messages while another reads them.
 */
package com.jetbrains.cidr.cpp.cmake.workspace;

import com.jetbrains.cidr.cpp.cmake.model.CMakeData;
import com.jetbrains.cidr.cpp.cmake.model.CMakeMessage;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The messages of a load, gathered by profile. */
public final class CMakeMessagesContainer {
  /**
   * The linked map gives back profiles in the order of their first added messages.
   */
  private final Map<String, List<CMakeMessage>> myMessages = new LinkedHashMap<>();

  public synchronized void addAll(@NotNull String profileName, @NotNull List<CMakeMessage> messages) {
    // A second call for the same profile appends to its list instead of replacing it.
    myMessages.computeIfAbsent(profileName, name -> new ArrayList<>()).addAll(messages);
  }

  public synchronized @NotNull CMakeData<List<CMakeMessage>> getMessages() {
    Map<String, List<CMakeMessage>> result = new LinkedHashMap<>();
    // Each list is copied, so the result does not change when messages are added later.
    myMessages.forEach((name, messages) -> result.put(name, new ArrayList<>(messages)));
    return new CMakeData<>(result);
  }
}
