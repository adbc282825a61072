/*
 * Supplies the survey address used by the platform's EAP feedback feature.
 */
package com.jetbrains.rider.notifications

import com.intellij.platform.feedback.eap.EAPFeedbackUrlProvider

class RiderEAPFeedbackUrlProvider: EAPFeedbackUrlProvider() {
    override fun surveyUrl(): String {
        return "https://surveys.example/s3/eap-survey"
    }
}
