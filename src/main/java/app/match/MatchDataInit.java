/*
 * Creates the match-result LiveData behind MatchViewModel's lazy field. The Lazy calls invoke
 * once, so the screen and MatchSubscriber share a single holder, which has no value until a result
 * is posted.
 */
package app.match;

import androidx.lifecycle.MutableLiveData;

import com.fu.ylo.common.bean.YloMatchResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MatchDataInit extends Lambda<MutableLiveData<YloMatchResult>> implements Function0<MutableLiveData<YloMatchResult>> {
    public static final MatchDataInit INSTANCE = new MatchDataInit();

    public MatchDataInit() {
        super(0);
    }

    @Override
    public final MutableLiveData<YloMatchResult> invoke() {
        return new MutableLiveData<>();
    }
}
