/*
 * A shared, no-argument function object whose invoke builds a fresh MusicPlayer;
 * MusicPlayer.Companion hands it to SynchronizedLazy as the initializer.
 */
package app.audio;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * 创建 MusicPlayer 实例
 */
public final class InstanceFactory extends FunctionReferenceImpl implements Function0 {

    public static final InstanceFactory INSTANCE = new InstanceFactory();

    public InstanceFactory() {
        // The zero arity and the constructor signature only describe the reference; invoke does
        // the actual construction.
        super(0, MusicPlayer.class, "<init>", "<init>()V", 0);
    }

    @Override
    public final MusicPlayer invoke() {
        return new MusicPlayer();
    }
}
