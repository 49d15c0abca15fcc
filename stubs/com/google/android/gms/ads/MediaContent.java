// Stand-in for Google Mobile Ads' MediaContent. The stand-in native ads carry no media, so no
// instance is ever made; the app only names the type.
package com.google.android.gms.ads;

public interface MediaContent {
}
