/*
 * Supplies the Boolean LiveData that MatchSubscriber sets to true when no usable match arrives.
 * Invoke returns a fresh instance, and MatchViewModel's Lazy keeps the first one.
 */
package app.match;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowNotDataInit extends Lambda<MutableLiveData<Boolean>> implements Function0<MutableLiveData<Boolean>> {
    public static final ShowNotDataInit INSTANCE = new ShowNotDataInit();

    public ShowNotDataInit() {
        super(0);
    }

    @Override
    public final MutableLiveData<Boolean> invoke() {
        return new MutableLiveData<>();
    }
}
