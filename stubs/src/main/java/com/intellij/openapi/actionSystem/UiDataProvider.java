// Stand-in for the platform's UiDataProvider: a UI component that gives its data to a sink.
package com.intellij.openapi.actionSystem;

public interface UiDataProvider {
  void uiDataSnapshot(DataSink sink);
}
