/*
 * Empty subclass whose behavior all comes from UnityPlayerNativeActivity.
 */
package com.taldatec.dfz;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
