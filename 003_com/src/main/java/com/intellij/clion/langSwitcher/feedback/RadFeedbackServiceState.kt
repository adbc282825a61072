/*
 * Holds two nullable ISO-8601 local date-time fields, a first launch date and a last session start
 * date, both null until assigned.
 */
package com.intellij.clion.langSwitcher.feedback

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.serializers.LocalDateTimeIso8601Serializer
import kotlinx.serialization.Serializable

@Serializable
data class RadFeedbackServiceState(
  var firstNovaLaunchDate: @Serializable(LocalDateTimeIso8601Serializer::class) LocalDateTime? = null,
  var lastNovaSessionStartDate: @Serializable(LocalDateTimeIso8601Serializer::class) LocalDateTime? = null,
)
