// Stand-in for the thin client's place of an action as the backend knows it: the host's places are the ones it knows.
package com.jetbrains.rdclient.actions

fun String.normalizeActionPlace(): String = this
