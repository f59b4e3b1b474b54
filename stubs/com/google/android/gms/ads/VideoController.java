// Stand-in for the ads SDK's VideoController (not served here): the app only declares a field of it.
package com.google.android.gms.ads;

public class VideoController {
}
