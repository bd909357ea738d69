package app;

public final class IdRes {
    public static final int title_container = R.id.title_container;
    public static final int title = R.id.title;
    public static final int message = R.id.message;
    public static final int cancelButton = R.id.cancelButton;
    public static final int confirmButton = R.id.confirmButton;
    public static final int iv_loading = R.id.iv_loading;
}
