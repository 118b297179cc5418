// Stand-in for Fabric's Kit, part of the crash-reporting service that is not rebuilt: a part
// that Fabric.with takes and records.
package io.fabric.sdk.android;

public abstract class Kit {
}
