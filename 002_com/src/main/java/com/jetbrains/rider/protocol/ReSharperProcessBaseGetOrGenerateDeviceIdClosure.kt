package com.jetbrains.rider.protocol

import com.intellij.internal.statistic.DeviceIdManager

// The token the backend start-up asks the device id manager with, for the usage statistics' device id
internal class ReSharperProcessBaseGetOrGenerateDeviceIdClosure : DeviceIdManager.DeviceIdToken
