// Stand-in for the features trainer's feedback switches: whether onboarding feedback is collected (not here: there is
// no feedback service) and the setting that records it was proposed for a language.
package training.ui

import training.lang.AbstractLangSupport

fun shouldCollectFeedbackResults(): Boolean = false

fun getFeedbackProposedPropertyName(langSupport: AbstractLangSupport): String =
  "ift.${langSupport.primaryLanguage.lowercase()}.onboarding.feedback.proposed"
