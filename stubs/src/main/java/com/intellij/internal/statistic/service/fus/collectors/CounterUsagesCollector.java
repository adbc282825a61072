// Stand-in for the platform's CounterUsagesCollector: events logged as they happen.
package com.intellij.internal.statistic.service.fus.collectors;

public abstract class CounterUsagesCollector extends FeatureUsagesCollector {}
