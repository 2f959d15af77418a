// Stand-in for the ad service's LoadAdError; the stand-in's load never fails, so none is made.
package com.google.android.gms.ads;

public abstract class LoadAdError extends AdError {
    public abstract String getMessage();
}
