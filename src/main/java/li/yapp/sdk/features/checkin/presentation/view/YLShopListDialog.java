/*
 * Lets the user pick one shop entry from a list, or cancel. newInstance stores a title and a JSON
 * array of entries as argument strings. onCreateDialog parses the array with Gson into
 * YLGPSCheckinJSON.Entry objects and hands them to ShopListAdapter, which stores each entry as the
 * tag of its row. Tapping a row reads that tag back and passes the entry to the registered
 * listener before dismissing. The cancel button only dismisses. A window-focus listener limits the
 * list's height to a dimension resource.
 */
package li.yapp.sdk.features.checkin.presentation.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import li.yapp.sdk.R;
import li.yapp.sdk.model.gson.fragmented.YLGPSCheckinJSON;

public class YLShopListDialog extends DialogFragment {
    public static final String logTag          = YLShopListDialog.class.getSimpleName();

    private static final String ARGS_TITLE          = "ARGS_TITLE";
    private static final String ARGS_ENTRY_SHOP     = "ARGS_ENTRY_SHOP";

    /**
     * entryShop must be JSON text for a list of entries, since onCreateDialog parses it with Gson
     * rather than receiving objects.
     */
    public static final YLShopListDialog newInstance(@NonNull String title, @NonNull String entryShop) {
        final Bundle args = new Bundle();
        args.putString(ARGS_TITLE, title);
        args.putString(ARGS_ENTRY_SHOP, entryShop);

        final YLShopListDialog dialog = new YLShopListDialog();
        dialog.setArguments(args);

        return dialog;
    }

    public OnShopEntrySelectedListener  shopEntrySelectedListener = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        // Without an activity the default framework dialog is returned, with no list or buttons.
        if (activity == null) return super.onCreateDialog(savedInstanceState);

        final Dialog dialog = new Dialog(activity, R.style.YLDialogTheme);
        final Window window = dialog.getWindow();
        if (window == null) return super.onCreateDialog(savedInstanceState);

        //キャンセル不許可
        dialog.setCanceledOnTouchOutside(false);

        // Must come before setContentView, because Android rejects requestFeature once content
        // exists.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        //setContentView
        dialog.setContentView(R.layout.dialog_shop_list);

        String title        = "";
        String entryJson    = "";

        final Bundle args = getArguments();
        if (args != null) {
            title      = args.getString(ARGS_TITLE, "");
            // A missing value leaves entryJson as "".
            entryJson  = args.getString(ARGS_ENTRY_SHOP, "");
        }

        final TextView contentText      = dialog.findViewById(R.id.content_text);
        final RecyclerView shopList     = dialog.findViewById(R.id.shop_list);

        final Button   cancelButton     = dialog.findViewById(R.id.cancel_button);

        contentText.setText(title);

        Type entriesType = new TypeToken<List<YLGPSCheckinJSON.Entry>>() {}.getType();
        // Gson returns null for empty input, so "" gives entries == null and the adapter shows
        // zero rows. Malformed JSON makes Gson throw JsonSyntaxException out of onCreateDialog.
        final List<YLGPSCheckinJSON.Entry> entries = new Gson().fromJson(entryJson, entriesType);

        shopList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // One shared click listener serves every row; it tells rows apart by the Entry stored in
        // each row's tag.
        shopList.setAdapter(new ShopListAdapter(entries, shopEntryClickListener));

        // リストの高さを最大長までに制限
        shopList.getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusListener);

        // Cancel dismisses without calling shopEntrySelectedListener, so the caller gets no
        // callback on cancel.
        cancelButton.setOnClickListener(cancelClickListener);

        return dialog;
    }

    //リストの高さを最大長までに制限
    public ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            // Runs when the dialog window's focus changes, after the dialog is shown and laid out,
            // so getHeight reflects the measured list.
            final Dialog dialog = getDialog();
            if (dialog == null) return;

            final RecyclerView shopList = dialog.findViewById(R.id.shop_list);

            // For example, with a list measuring 900 px and a maximum of 600 px, the height
            // becomes 600 and the list scrolls; at 400 px it stays WRAP_CONTENT.
            final int entryHeight = shopList.getHeight();
            // The resource is converted to whole pixels so it can be compared directly with
            // getHeight.
            final int maxHeight = getResources().getDimensionPixelSize(R.dimen.checkin_dialog_shop_list_max_height);

            final ViewGroup.LayoutParams params = shopList.getLayoutParams();
            if (entryHeight > maxHeight) {
                params.height = maxHeight;
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            shopList.setLayoutParams(params);
        }
    };

    //shopを選択した場合のリスナー
    public View.OnClickListener shopEntryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Object tag = v.getTag();
            // A row without an Entry tag yields null, which is why the listener parameter is
            // marked @Nullable.
            final YLGPSCheckinJSON.Entry entry = tag instanceof YLGPSCheckinJSON.Entry ? (YLGPSCheckinJSON.Entry) tag : null;

            // shopが選択された
            if (shopEntrySelectedListener != null) shopEntrySelectedListener.onShopEntrySelected(entry);
            // ダイアログ終了
            dismiss();
        }
    };

    public View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ダイアログ終了
            dismiss();
        }
    };

    /**
     * The class is static, so it holds no reference to the dialog; clicks reach the dialog only
     * through the listener passed in.
     */
    public static class ShopListAdapter extends RecyclerView.Adapter {
        public final String logTag = YLShopListDialog.class.getSimpleName();

        public List<YLGPSCheckinJSON.Entry>    entries = null;
        public View.OnClickListener            clickListener = null;

        public ShopListAdapter(List<YLGPSCheckinJSON.Entry> entries, View.OnClickListener clickListener) {
            this.entries        = entries;
            this.clickListener  = clickListener;
        }

        @Override
        public int getItemCount() {
            // A null list, for example from empty JSON, counts as zero rows.
            return entries != null ? entries.size() : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_checkin_shop_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (entries == null) {
                clearView((ViewHolder) holder);
                return;
            }

            final YLGPSCheckinJSON.Entry entry = entries.get(position);
            // A null element in the JSON array becomes a null entry here. Its row is blanked and
            // loses its click listener, because a recycled holder would otherwise still show and
            // act on the previous entry.
            if (entry == null) {
                clearView((ViewHolder) holder);
                return;
            }

            holder.itemView.setOnClickListener(clickListener);
            // The tag is the only way shopEntryClickListener learns which entry was tapped.
            holder.itemView.setTag(entry);

            final TextView titleText = holder.itemView.findViewById(R.id.title_text);
            final TextView addressText = holder.itemView.findViewById(R.id.address_text);

            titleText.setText(entry.title);
            // The entry's summary goes into the address field of the row.
            addressText.setText(entry.summary);
        }

        /**
         * Resets the row to a blank, non-clickable state; the tag is left unchanged, but without a
         * click listener it is never read.
         */
        public final void clearView(final ViewHolder holder) {
            holder.itemView.setOnClickListener(null);

            final TextView titleText = holder.itemView.findViewById(R.id.title_text);
            final TextView addressText = holder.itemView.findViewById(R.id.address_text);

            titleText.setText("");
            addressText.setText("");
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * shopを選択した場合のリスナーを登録する
     */
    public void setOnShopEntrySelectedListener(@Nullable final OnShopEntrySelectedListener listener) {
        // Held in a field only; a recreated fragment has no listener until this is called again.
        shopEntrySelectedListener = listener;
    }

    /**
     * shop選択用ダイアログからの戻り値リスナー
     */
    public interface OnShopEntrySelectedListener {
        /**
         * Receives null when the tapped row's tag was not an Entry.
         */
        void onShopEntrySelected(@Nullable final YLGPSCheckinJSON.Entry entry);
    }
}
