/*
 * Stand-in for the ad request of the old ad SDK, which is not available here. It carries
 * nothing, as the AdView stand-in loads no ad.
 */
package com.google.ads;

/**
 * Unlike the SDK class, it has no methods such as addKeyword.
 */
public class AdRequest {
}
