/*
 * Provides the MultiType binder for the YloLoadingView footer row, which shows a progress spinner.
 * On each bind it tints the spinner with the app's primary colour from AppConfig.
 */
package app.recharge.adapter;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.fu.ylo.common.bean.YloLoadingView;

import app.recharge.main.core.R;
import app.util.AppConfig;

import me.drakeet.multitype.ItemViewBinder;

public class LoadingAdapter extends ItemViewBinder<YloLoadingView, LoadingAdapter.LoadingViewHolder> {

    @Override
    protected LoadingViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.ylo_item_load_more, viewGroup, false);
        return new LoadingViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(LoadingViewHolder viewHolder, YloLoadingView loadingView) {
        int primaryColor = AppConfig.getPrimaryColor();
        // SRC_IN keeps the drawable's shape and replaces its colour, so the spinner takes the
        // primary colour. It is reapplied on every bind, so a colour change in AppConfig shows on
        // the next bind.
        viewHolder.progressBar.getIndeterminateDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        /**
         * Looks up the progress bar once per inflated row, so each bind can tint it without
         * searching the view tree again.
         */
        public LoadingViewHolder(View view) {
            super(view);
            LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.ylo_load_in_layout);
            this.progressBar = (ProgressBar) view.findViewById(R.id.ylo_progress_bar);
        }
    }
}
