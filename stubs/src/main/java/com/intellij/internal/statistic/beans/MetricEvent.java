// Stand-in for the platform's MetricEvent: one state metric with its fields.
package com.intellij.internal.statistic.beans;

import com.intellij.internal.statistic.eventLog.events.EventPair;

import java.util.List;

public record MetricEvent(String eventId, List<EventPair<?>> data) {}
