/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.JProtect with only the members that EventReporter calls.
 */
package com.bytedance;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface JProtect {
}
