package com.intellij.database;

import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.util.messages.Topic;

/**
 * The data bus's topics: requests go to the producers, responses to the consumers, audit events to the auditors.
 */
public final class DatabaseTopics {
  public static final Topic<DataProducer> REQUEST_TOPIC = new Topic<>("database request", DataProducer.class);
  public static final Topic<DataConsumer> RESPONSE_TOPIC = new Topic<>("database response", DataConsumer.class);
  public static final Topic<DataAuditor> AUDIT_TOPIC = new Topic<>("database audit", DataAuditor.class);

  private DatabaseTopics() {
  }
}
