// Stand-in for the platform's ThanksForFeedbackNotification (in-IDE feedback framework): thanks after a report.
package com.intellij.platform.feedback.impl.notification

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType

class ThanksForFeedbackNotification(title: String = "Thank you", description: String)
  : Notification("Feedback In IDE", title, description, NotificationType.INFORMATION)
