package com.jetbrains.cidr.cpp.junit

/**
 * Marks a test class or method that IntermittentTestRunner runs invocationCount times.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class Intermittent(val invocationCount: Int)
