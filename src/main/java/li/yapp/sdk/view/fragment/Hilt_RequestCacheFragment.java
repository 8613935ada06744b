/*
 * Fragment base that injects RequestCacheFragment's fields when attached, and routes the context,
 * the layout inflater and the default view model factory through the fragment component. The
 * component manager is made lazily on the first generatedComponent call. onAttach wraps the
 * context and then calls inject, which casts the component to
 * RequestCacheFragment_GeneratedInjector and hands it this fragment.
 */
package li.yapp.sdk.view.fragment;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * What Hilt would generate as RequestCacheFragment's base: injects it through the fragment component when it is
 * attached, and gives it the Hilt view model factory.
 */
public abstract class Hilt_RequestCacheFragment extends Fragment implements GeneratedComponentManager<Object> {
  private ContextWrapper componentContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The wrapper is made once and kept across re-attachments, so getContext and onAttach share
    // the same component context.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
    inject();
  }

  @Override
  public Context getContext() {
    // Before attach or after detach, super gives null, and so does this.
    if (super.getContext() == null) {
      return null;
    }
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater's context is wrapped so that views inflated for this fragment can reach the
    // fragment component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the lock
    // ensures only one manager is created when threads race.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  protected void inject() {
    // The flag keeps injection to a single time, although onAttach runs on every attach.
    if (!injected) {
      injected = true;
      ((RequestCacheFragment_GeneratedInjector) generatedComponent()).injectRequestCacheFragment(UnsafeCasts.<RequestCacheFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
