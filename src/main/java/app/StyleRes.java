package app;

public final class StyleRes {
    public static final int DialogDim = R.style.DialogDim;
}
