// Stand-in for Crashlytics, the crash-reporting service that is not rebuilt: a Fabric kit that
// sends nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
