package com.jetbrains.rider.quickDoc

/** An element of a full quick documentation session's documentation: the session's id. */
open class QuickDocFakeElement(val sessionId: Int)
