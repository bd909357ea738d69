/*
 * Builds the MatchRepository behind MatchViewModel's lazy field. Invoke makes a new repository on
 * every call, so the Lazy is what limits it to one per view model.
 */
package app.match;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MatchRepoInit extends Lambda<MatchRepository> implements Function0<MatchRepository> {
    public static final MatchRepoInit INSTANCE = new MatchRepoInit();

    public MatchRepoInit() {
        super(0);
    }

    @Override
    public final MatchRepository invoke() {
        return new MatchRepository();
    }
}
