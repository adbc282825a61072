/*
 * Counts requests to hold back sending document changes, kept separately for normal and
 * uninterpretable kinds, with each request tied to a lifetime. released is true only while both
 * counts are zero, and onRelease lets callers react when it becomes true.
 */
package com.jetbrains.rider.document

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.bracket
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.and
import com.jetbrains.rd.util.reactive.map
import com.jetbrains.rdclient.RiderOnly

@RiderOnly
class FrontendDocumentSuppressor {
  private val normalSuppressionRequests = Property(0)
  private val uninterpretableSuppressionRequests = Property(0)

  val released: IPropertyView<Boolean> = normalSuppressionRequests.map{it == 0}.and(uninterpretableSuppressionRequests.map{it == 0})

  /**
   * Clears only normal requests and returns false if any uninterpretable request is still live.
   */
  fun forceRelease() : Boolean{
    normalSuppressionRequests.value = 0
    return released.value
  }

  fun shouldSuppressSendDocumentChanges(): Boolean = !released.value

  fun suppressSendDocumentChanges(lifetime: Lifetime, kind : DocumentSuppressionKind) {
    when (kind){
      DocumentSuppressionKind.Normal -> {
        lifetime.bracket(
          {
            normalSuppressionRequests.value++
          },
          {
            require(uninterpretableSuppressionRequests.value >= 0) { "uninterpretableSuppressionRequests >= 0" }
            // A zero count here means forceRelease already cleared this request, so skipping the
            // decrement keeps the count from going negative.
            if (normalSuppressionRequests.value == 0) {
              return@bracket
            }
            normalSuppressionRequests.value--
          }
        )
      }
      DocumentSuppressionKind.Uninterpretable -> {
        lifetime.bracket(
          {
            uninterpretableSuppressionRequests.value++
          },
          {
            require(uninterpretableSuppressionRequests.value > 0) { "uninterpretableSuppressionRequests > 0" }
            uninterpretableSuppressionRequests.value--
          }
        )
      }
    }
  }

  fun onRelease(lifetime: Lifetime, handler: () -> Unit) {
    // Subscribes to changes of released, not its current value, so the handler runs on each
    // transition to true and stops when the given lifetime ends.
    released.change.advise(lifetime)
    {
      ApplicationManager.getApplication().assertIsDispatchThread()
      if (it) {
        handler()
      }
    }
  }
}
