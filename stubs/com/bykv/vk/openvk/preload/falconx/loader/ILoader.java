/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bykv.vk.openvk.preload.falconx.loader.ILoader with only the members that EventReporter calls.
 */
package com.bykv.vk.openvk.preload.falconx.loader;

public interface ILoader {

    /** How many resources the loader holds for the key. */
    int a(String key);
}
