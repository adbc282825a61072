package com.jetbrains.rider.ea.authorization

import kotlinx.coroutines.CoroutineScope

/** The dialog's sign-in, in the background: the provider's credentials. */
internal class CredentialsDialogLoginLoginClosure1x1(private val provider: ICredentialsProvider<*>) : suspend (CoroutineScope) -> CredentialsState {
  override suspend fun invoke(scope: CoroutineScope): CredentialsState = provider.login()
}
