/*
 * Ranks completion progress; code compares order, so EmptyResultsList counts as at least
 * Completed.
 */
package com.jetbrains.rider.completion

import com.jetbrains.rdclient.RiderOnly

@RiderOnly
enum class CompletionSessionState(val order: Int) {
    Inactive(0),
    InProgress(1),
    LightCompleted(2),
    Completed(5),
    EmptyResultsList(6),
}
