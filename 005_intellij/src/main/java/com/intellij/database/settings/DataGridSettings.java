/*
 * Each setting is a getter paired with a setter, except the page-size timestamp and the in-editor
 * paging default, which are read-only. Callers that cache derived values can compare the
 * modification tracker's count instead of subscribing.
 */
package com.intellij.database.settings;

import com.intellij.openapi.util.ModificationTracker;
import com.intellij.util.messages.Topic;

import java.util.List;

/**
 * The result grid's settings: paging, sampling, aggregators and editing. Listeners on TOPIC hear of every change.
 */
public interface DataGridSettings {
  /**
   * The callback carries no details, so a subscriber rereads whichever settings it needs.
   */
  Topic<Listener> TOPIC = Topic.create("Data grid settings", Listener.class);

  interface Listener {
    void settingsChanged();
  }

  /**
   * The sampling size is a string, not a number, so parsing it and handling bad text fall to the
   * caller.
   */
  String getTableSamplingSize();

  void setTableSamplingSize(String size);

  List<String> getDisabledAggregators();

  void setDisabledAggregators(List<String> aggregators);

  String getWidgetAggregator();

  void setWidgetAggregator(String aggregator);

  boolean isSubmitImmediately();

  void setSubmitImmediately(boolean submitImmediately);

  boolean isEnableEditSqlJoins();

  void setEnableEditSqlJoins(boolean enableEditSqlJoins);

  boolean isEnableShowPreviewForSqlJoins();

  void setEnableShowPreviewForSqlJoins(boolean enableShowPreviewForSqlJoins);

  boolean isAddToSortViaAltClick();

  void setAddToSortViaAltClick(boolean value);

  int getPageSize();

  void setPageSize(int pageSize);

  /**
   * No setter is declared, so the implementation decides when this timestamp changes.
   */
  long getPageSizeUpdatedTimestamp();

  boolean isLimitPageSize();

  void setLimitPageSize(boolean limitPageSize);

  boolean isEnablePagingInInEditorResultsByDefault();

  ModificationTracker getModificationTracker();
}
