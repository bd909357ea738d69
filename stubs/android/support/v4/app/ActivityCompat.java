// Stand-in for the support library's ActivityCompat that arouter-api 1.5.2 calls (an Android build's Jetifier maps it to AndroidX): AndroidX's own.
package android.support.v4.app;

public class ActivityCompat extends androidx.core.app.ActivityCompat {
    protected ActivityCompat() {
    }
}
