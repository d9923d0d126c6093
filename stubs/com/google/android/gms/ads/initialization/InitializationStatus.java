// Stand-in for Google Mobile Ads' InitializationStatus: a plain type, nothing reads it.
package com.google.android.gms.ads.initialization;

/**
 * Empty; the library's status carries per-adapter states.
 */
public class InitializationStatus {
}
