package com.jetbrains.rider.editorActions

/** The backend's acknowledgement of an operation of the session, by its timestamp. */
internal class TypingSessionMediatorClosure5(private val mediator: TypingSessionMediator) : (Int) -> Unit {
  override fun invoke(remoteTimestamp: Int) = mediator.receiveOperationAck(remoteTimestamp)
}
