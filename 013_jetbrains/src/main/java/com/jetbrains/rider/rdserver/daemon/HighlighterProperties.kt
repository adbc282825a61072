package com.jetbrains.rider.rdserver.daemon

/** Highlighter properties sent with a hint inlay model: an inlay hint has none of its own. */
internal val PROPERTIES: Map<String, String> = emptyMap()
