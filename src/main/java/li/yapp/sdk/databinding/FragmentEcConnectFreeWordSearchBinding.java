package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import li.yapp.sdk.R;
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.FreeWordSearchAppearance;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectFreeWordSearchViewModel;

public abstract class FragmentEcConnectFreeWordSearchBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final View freeWordContainer;

  @NonNull
  public final TextView historyLabel;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final View historyTopDivider;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final EditText searchText;

  @Bindable
  public FreeWordSearchAppearance mAppearance;

  @Bindable
  public YLEcConnectFreeWordSearchViewModel mViewModel;

  public FragmentEcConnectFreeWordSearchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cancel, ImageView deleteIcon, View freeWordContainer,
      TextView historyLabel, RecyclerView historyList, View historyTopDivider,
      ImageView searchIcon, EditText searchText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.deleteIcon = deleteIcon;
    this.freeWordContainer = freeWordContainer;
    this.historyLabel = historyLabel;
    this.historyList = historyList;
    this.historyTopDivider = historyTopDivider;
    this.searchIcon = searchIcon;
    this.searchText = searchText;
  }

  /**
   * The implementation stores the value, marks it dirty and requests a rebind. Null is accepted;
   * the layout then applies zero or null values.
   */
  public abstract void setAppearance(@Nullable FreeWordSearchAppearance appearance);

  @Nullable
  public FreeWordSearchAppearance getAppearance() {
    return mAppearance;
  }

  public abstract void setViewModel(@Nullable YLEcConnectFreeWordSearchViewModel viewModel);

  @Nullable
  public YLEcConnectFreeWordSearchViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentEcConnectFreeWordSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // loads DataBindingUtil's mapper; no binding component is passed on
    // root supplies the layout params. With attachToRoot true, the inflated tree is also added to
    // root.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static FragmentEcConnectFreeWordSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // loads DataBindingUtil's mapper; no binding component is passed on
    // Inflates without a parent, so the root view is not attached and takes no layout params from
    // a container.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentEcConnectFreeWordSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEcConnectFreeWordSearchBinding>inflateInternal(inflater, R.layout.fragment_ec_connect_free_word_search, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentEcConnectFreeWordSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEcConnectFreeWordSearchBinding>inflateInternal(inflater, R.layout.fragment_ec_connect_free_word_search, null, false, component);
  }

  @NonNull
  public static FragmentEcConnectFreeWordSearchBinding bind(@NonNull View view) {
    // loads DataBindingUtil's mapper; no binding component is passed on
    // view must be the root of a fragment_ec_connect_free_word_search layout, because the binding
    // returned for that layout id is cast to this class.
    return bind(view, null);
  }

  @NonNull
  @Deprecated
  public static FragmentEcConnectFreeWordSearchBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentEcConnectFreeWordSearchBinding)bind(component, view, R.layout.fragment_ec_connect_free_word_search);
  }
}
