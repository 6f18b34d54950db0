package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's ad type: the ad a listener callback is about.
 */
public interface Ad {
}
