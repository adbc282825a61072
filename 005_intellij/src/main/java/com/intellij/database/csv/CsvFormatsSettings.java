package com.intellij.database.csv;

import com.intellij.util.messages.Topic;

import java.util.List;

/**
 * Where the CSV formats are kept. Listeners on TOPIC hear of every change.
 */
public interface CsvFormatsSettings {
  Topic<Listener> TOPIC = Topic.create("CSV formats settings", Listener.class);

  interface Listener {
    void settingsChanged();
  }

  List<CsvFormat> getCsvFormats();

  void setCsvFormats(List<CsvFormat> formats);
}
