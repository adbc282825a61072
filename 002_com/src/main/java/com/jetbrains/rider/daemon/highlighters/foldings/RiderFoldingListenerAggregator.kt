package com.jetbrains.rider.daemon.highlighters.foldings

import com.jetbrains.rdclient.daemon.highlighters.MarkupListenerAggregator

/**
 * The aggregator of one document's backend folding markup, whose listeners are the editors' folding model adapters.
 */
abstract class RiderFoldingListenerAggregator : MarkupListenerAggregator<Any>()
