// Stand-in for the support library's ActivityCompat (com.android.support, pre-AndroidX), which arouter-api 1.5.2 calls
// and Jetifier would map to androidx: the member it calls, handed to androidx.core.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

public class ActivityCompat {

    public static void startActivity(Context context, Intent intent, Bundle options) {
        ContextCompat.startActivity(context, intent, options);
    }
}
