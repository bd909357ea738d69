package app;

public final class LayoutRes {
    public static final int ylo_dialog_message = R.layout.ylo_dialog_message;
    public static final int ylo_dialog_loading = R.layout.ylo_dialog_loading;
}
