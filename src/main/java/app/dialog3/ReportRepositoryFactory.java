package app.dialog3;

import j.v.c.a;
import j.v.d.n_2;

/**
 * Supplies a new ReportRepository each time it is invoked.
 */
public final class ReportRepositoryFactory extends n_2<ReportRepository> implements a<ReportRepository> {
    
    public static final ReportRepositoryFactory INSTANCE = new ReportRepositoryFactory();
    
    public ReportRepositoryFactory() {
        super(0);
    }

    @Override
    public final ReportRepository invoke() {
        return new ReportRepository();
    }
}
