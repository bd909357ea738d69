package app.dialog3;

import androidx.lifecycle.MutableLiveData;

import j.v.c.a;
import j.v.d.n_2;

/**
 * Supplies an empty Boolean LiveData. Observers receive nothing until the first post.
 */
public final class BooleanLiveDataFactory extends n_2<MutableLiveData<Boolean>> implements a<MutableLiveData<Boolean>> {
    
    public static final BooleanLiveDataFactory INSTANCE = new BooleanLiveDataFactory();
    
    public BooleanLiveDataFactory() {
        super(0);
    }
    
    @Override
    public final MutableLiveData<Boolean> invoke() {
        return new MutableLiveData<>();
    }
}
