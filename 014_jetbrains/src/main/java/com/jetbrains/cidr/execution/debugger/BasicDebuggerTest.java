package com.jetbrains.cidr.execution.debugger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a debugger test that still runs when its driver's tests are limited to the basic ones ({@code cidr.test.disable<Driver>=nonBasic}). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BasicDebuggerTest {
}
