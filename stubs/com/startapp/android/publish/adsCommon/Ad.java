// Stand-in for the StartApp SDK (no ad server here): the type every StartApp callback receives.
package com.startapp.android.publish.adsCommon;

public interface Ad {
}
