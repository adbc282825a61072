package com.jetbrains.rider.editorActions

import com.intellij.util.messages.Topic

object FrontendTypedHandlerManager {
  /** Told before a typed key is sent to the backend. */
  @JvmField
  val BEFORE_TYPING_SENT: Topic<IFrontendTypingListener> = Topic("frontend typing sent", IFrontendTypingListener::class.java)
}
