// Stand-in for the platform's AsyncFileListener: sees a batch of file events before they apply and returns what to
// do after them (null: nothing).
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.util.List;

public interface AsyncFileListener {
  ChangeApplier prepareChange(List<? extends VFileEvent> events);

  interface ChangeApplier {
    default void beforeVfsChange() { }

    default void afterVfsChange() { }
  }
}
