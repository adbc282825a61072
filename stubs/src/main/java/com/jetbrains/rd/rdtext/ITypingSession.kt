// Stand-in for the rd text library's typing session: while it runs, the changes made on each side are told apart, and
// at its end the remote side's version is either committed or rolled back.
package com.jetbrains.rd.rdtext

import com.jetbrains.rd.util.reactive.ISource

interface ITypingSession<T> {
  val onRemoteChange: ISource<T>
  val onLocalChange: ISource<T>

  fun startCommitRemoteVersion()
  fun finishCommitRemoteVersion()
  fun rollbackRemoteVersion()
}
