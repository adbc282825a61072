package com.jetbrains.rider.services.popups.nova.layouter

/** Where a popup is laid out: the source its layouter is made from. */
interface PopupLayouterSource
