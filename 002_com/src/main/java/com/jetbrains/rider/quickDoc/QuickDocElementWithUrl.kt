package com.jetbrains.rider.quickDoc

/** A link of a full quick documentation session's documentation: its session and its URL. */
class QuickDocElementWithUrl(sessionId: Int, val url: String) : QuickDocFakeElement(sessionId)
