// Stand-in for Fabric, the crash-reporting service that is not rebuilt: with() records the
// kits it is given and reports nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private final List<Kit> kits;

    private Fabric(Kit[] kits) {
        this.kits = Collections.unmodifiableList(Arrays.asList(kits));
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric(kits);
    }

    public List<Kit> getKits() {
        return kits;
    }
}
