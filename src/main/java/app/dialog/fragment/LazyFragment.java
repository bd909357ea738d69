/*
 * Fragment base class that delays loadData until the page both has a view and is visible to the
 * user, then runs it once per view. onViewCreated and setUserVisibleHint(true) each try lazyLoad,
 * so whichever comes second triggers the load. onDestroyView resets the flags, so a recreated view
 * loads again. Subclasses give the layout through getLayoutId, bind it in initView, and run
 * requests through subscribe so that onDestroyView cancels them.
 */
package app.dialog.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class LazyFragment extends Fragment
{
    /**
     * Set only after loadData returns, so if loadData throws it stays false and a later trigger
     * tries again.
     */
    public boolean loaded;
    public boolean userVisible;
    public volatile boolean viewCreated;
    public abstract int getLayoutId();
    public abstract void initView(final View p0);
    public abstract void loadData();
    public ViewModelProvider viewModelProvider;
    public CompositeDisposable disposables;
    
    public LazyFragment() {
        this.viewModelProvider = null;
        this.disposables = new CompositeDisposable();
    }
    
    public <T> void subscribe(final io.reactivex.Observable<T> ylo_observable, final io.reactivex.observers.DisposableObserver<T> wrapper) {
        // The wrapper is cast to Disposable, so it must also be one. It is then held in disposables until
        // onDestroyView.
        ylo_observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).retry(2L).subscribeWith(wrapper);
        this.disposables.add((Disposable)wrapper);
    }
    
    /**
     * The provider is built on first use, so the fragment must be attached to an activity by then.
     * Later calls reuse it and return the same ViewModel for a given class.
     */
    public <T extends ViewModel> T getViewModel(final Class<T> clazz) {
        if (this.viewModelProvider == null) {
            this.viewModelProvider = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(this.getActivity().getApplication()));
        }
        return this.viewModelProvider.get(clazz);
    }
    
    public void onVisible() {
    }
    
    // Loads data once, after the view exists and the page is visible.
    public void lazyLoad() {
        if (this.userVisible && this.viewCreated && !this.loaded) {
            this.loadData();
            this.loaded = true;
        }
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(this.getLayoutId(), viewGroup, false);
        // initView runs before onViewCreated, so the views it sets up exist by the time lazyLoad
        // first runs.
        this.initView(inflate);
        return inflate;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.loaded = false;
        this.viewCreated = false;
        // Re-reading the hint keeps the visibility flag current for the next view, since
        // setUserVisibleHint may not be called again.
        this.userVisible = this.getUserVisibleHint();
        // clear disposes every pending request tied to the old view but leaves the container
        // usable for the next one.
        this.disposables.clear();
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.viewCreated = true;
        this.lazyLoad();
    }
    
    @Override
    public void setUserVisibleHint(final boolean userVisible) {
        super.setUserVisibleHint(userVisible);
        this.userVisible = userVisible;
        if (userVisible) {
            this.lazyLoad();
            // onVisible runs each time the page becomes visible, after the one-time load attempt.
            this.onVisible();
        }
    }
}
