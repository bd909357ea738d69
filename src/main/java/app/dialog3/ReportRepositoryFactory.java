/*
 * Zero-argument Kotlin function that creates a new ReportRepository on each call. ReportViewModel
 * hands it to LazyKt.lazy, so the repository is built on first use.
 */
package app.dialog3;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReportRepositoryFactory extends Lambda<ReportRepository> implements Function0<ReportRepository> {
    
    public static final ReportRepositoryFactory INSTANCE = new ReportRepositoryFactory();
    
    public ReportRepositoryFactory() {
        super(0);
    }

    @Override
    public final ReportRepository invoke() {
        return new ReportRepository();
    }
}
