package app.dialog3;

import androidx.lifecycle.MutableLiveData;

import j.v.c.a;
import j.v.d.n_2;

/**
 * Supplies an empty Long LiveData that has no value until something posts to it.
 */
public final class LongLiveDataFactory extends n_2<MutableLiveData<Long>> implements a<MutableLiveData<Long>> {
    
    public static final LongLiveDataFactory INSTANCE = new LongLiveDataFactory();
    
    public LongLiveDataFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<Long> invoke() {
        return new MutableLiveData<>();
    }
}
