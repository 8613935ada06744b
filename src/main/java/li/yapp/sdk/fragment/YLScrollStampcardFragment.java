/*
 * Shows a list of stamp cards as swipeable pages, with a row of dots marking the current page.
 * onCreateView strips any query from the tab link's href once and keeps it in stampEventQuery; the
 * adapter hands that query only to the fragment it first creates for the last page, then clears
 * both its own copy and the fragment's through the listener. onResume reloads unless the visible
 * card shows a wait dialog, reloadData fetches the card list from the href and ignores cached
 * responses, and updateStamps rebuilds the pages, moves to the last one and shows a toast when
 * there are more entries than pages.
 */
package li.yapp.sdk.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import li.yapp.sdk.R;
import li.yapp.sdk.model.gson.YLLink;
import li.yapp.sdk.model.gson.fragmented.YLStampcardListJSON;
import li.yapp.sdk.rx.request.RequestObservable2;
import li.yapp.sdk.rx.request.StateCacheResponse;
import li.yapp.sdk.util.YLGsonUtil;

public class YLScrollStampcardFragment extends YLBaseFragment {

    public static final String TAG = YLScrollStampcardFragment.class.getSimpleName();

    public ViewPager viewPager;
    public LinearLayout pageControl;
    public MyAdapter adapter;
    /**
     * Kept so the page change listener can inflate dots after onCreateView returns.
     */
    public LayoutInflater inflater;

    /**
     * URLにQueryがあれば設定, MyAdapterのコンストラクタに渡す
     * 一度使用したらnullにする
     */
    public String stampEventQuery = null;

    /**
     * Parses the response into YLStampcardListJSON; it is bound to the href in reloadData and then
     * passed to the base class.
     */
    public RequestObservable2<YLStampcardListJSON> requestObservable = new RequestObservable2<>(YLStampcardListJSON.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;

        View view = inflater.inflate(R.layout.fragment_scroll_stampcard, container, false);

        viewPager = (ViewPager)view.findViewById(R.id.view_pager);
        pageControl = (LinearLayout)view.findViewById(R.id.page_control);

        // Once the href has been stripped, parsing it again would give no query, so an unused
        // query is not reparsed and a used one stays null; e.g. href ".../cards?a=1" becomes
        // ".../cards" with stampEventQuery "a=1".
        if (stampEventQuery == null) {
            Uri uri = Uri.parse(tabbarLink._href);
            final String query = uri.getQuery();

            if (query != null) {
                //tabbarLinkのhrefからQueryを取り除く
                tabbarLink._href = uri.buildUpon().clearQuery().toString();
            }

            stampEventQuery = query;
        }

        // The child fragment manager makes the page fragments belong to this fragment.
        adapter = new MyAdapter(getChildFragmentManager(), stampEventQuery, removeListener);

        viewPager.setAdapter(adapter);
        
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //no op
            }

            // The dots are rebuilt on every selection: with 3 pages, position 1 gives three dots
            // with the second one on, and position 2 hides the row, keeping its space because
            // INVISIBLE is used.
            @Override
            public void onPageSelected(int position) {
                // A detached fragment has no resources to draw the selected dot with, so the
                // update is skipped.
                if (getActivity() == null) {
                    return;
                }

                pageControl.removeAllViews();
                int pages = adapter.getCount();
                if (position == pages - 1) {
                    //最後のページは非表示
                    pageControl.setVisibility(View.INVISIBLE);
                } else {
                    pageControl.setVisibility(View.VISIBLE);
                    for (int i = 0; i < pages; i++) {
                        ImageView circle = (ImageView) inflater.inflate(R.layout.stampcard_page_control_circle, pageControl, false);

                        if (i == position) {
                            //選択中の丸は下記に変更
                            circle.setImageDrawable(getResources().getDrawable(R.drawable.stampcard_page_control_circle_on));
                        }

                        pageControl.addView(circle);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //no op
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // The count check is needed because with no pages there is no current fragment to ask;
        // instantiateItem returns the fragment at the current position so its dialog state can be
        // read.
        super.onResume();
        //表示中のスタンプカードが待機ダイアログを表示している間は再読み込みしない
        if (adapter.getCount() > 0 && ((YLStampcardFragment)adapter.instantiateItem(viewPager, viewPager.getCurrentItem())).existsWaitDialog()) {
            return;
        }

        // Also reached on the first resume, when the adapter is still empty.
        reloadData();
    }

    @Override
    public void reloadData() {
        requestObservable.bind(tabbarLink._href, new Consumer<StateCacheResponse<YLStampcardListJSON>>() {
            @Override
            public void accept(StateCacheResponse<YLStampcardListJSON> response) throws Exception {
                if (getActivity() == null) {
                    return;
                }

                // Only fresh network responses rebuild the pages, so cached data never triggers
                // the toast or the jump to the last page.
                if (!response.isCache) {
                    updateStamps(response.json);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                Log.e(TAG, "[reloadData] e.getMessage()=" + e.getMessage(), e);
                showReloadDataErrorSnackbar();
            }
        });
        setRequestObservable(requestObservable);
    }

    /**
     * スタンプ情報を更新して最後のページへ移動する
     * 前回よりカードが増えていればスタンプ帳追加のToastを表示する
     * @param stampJson スタンプカード一覧
     */
    public final void updateStamps(YLStampcardListJSON stampJson) {

        boolean isNew = false;
        //注: 初回読み込み時はまだカードが0枚なのでToastを表示しない
        if (adapter.getCount() > 0 && stampJson.feed.entry.size() > adapter.getCount()) {
            isNew = true;
        }

        adapter.updateStamps(stampJson);
        // The last page holds the first link in feed order because updateStamps reverses the list.
        viewPager.setCurrentItem(adapter.getCount() - 1);

        if (isNew) {
            Toast.makeText(getActivity(), R.string.message_stampcard_added_new_card, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * stampEventQueryを使用後にnullにすることを知らせるリスナー
     */
    public interface RemoveStampEventQueryListener {
        void removeStampEventQuery();
    }

    /**
     * {@link RemoveStampEventQueryListener}オブジェクト
     */
    public RemoveStampEventQueryListener removeListener = new RemoveStampEventQueryListener() {
        @Override
        public void removeStampEventQuery() {
            // Clears the fragment's copy so a recreated view does not pass an already used query
            // to a new adapter.
            stampEventQuery = null;
        }
    };

    public static class MyAdapter extends FragmentPagerAdapter {

        /**
         * Pages in display order, one per non-alternate link, replaced on every updateStamps.
         */
        public List<YLLink> stamps = new ArrayList<>();

        public String stampEventQuery;
        public RemoveStampEventQueryListener listener;

        public MyAdapter(FragmentManager fm, String stampEventQuery, RemoveStampEventQueryListener listener) {
            super(fm);
            this.stampEventQuery = stampEventQuery;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return stamps.size();
        }

        /**
         * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so
         * the query goes only to the first last-page fragment created while it is non-null.
         */
        @Override
        public Fragment getItem(int position) {
            YLLink link = stamps.get(position);

            //stampEventQueryは最後のページにのみ一度だけ渡す
            if (position == stamps.size() - 1 && stampEventQuery != null) {
                RecentStampcardFragment fragment = RecentStampcardFragment.newInstance(link, stampEventQuery);
                this.stampEventQuery = null;

                if (listener != null) {
                    listener.removeStampEventQuery();
                }

                return fragment;
            }

            return RecentStampcardFragment.newInstance(link, null);
        }

        /**
         * Flattens every entry into its links, dropping those whose rel is "alternate" and
         * appending the entry's contributors to each kept link; with no scheduler involved,
         * blockingGet builds the list on the calling thread.
         */
        void updateStamps(YLStampcardListJSON json) {
            stamps = Observable.fromIterable(json.feed.entry)
                    .flatMap(new Function<YLStampcardListJSON.Entry, ObservableSource<YLLink>>() {
                        @Override
                        public ObservableSource<YLLink> apply(YLStampcardListJSON.Entry entry) throws Exception {
                            //alternateのリンクは除外する
                            return Observable.fromIterable(entry.link)
                                    .filter(new Predicate<YLLink>() {
                                        @Override
                                        public boolean test(YLLink link) throws Exception {
                                            return !link._rel.equalsIgnoreCase("alternate");
                                        }
                                    })
                                    .map(new Function<YLLink, YLLink>() {
                                        @Override
                                        public YLLink apply(YLLink link) throws Exception {
                                            link.contributor.addAll(entry.contributor);
                                            return link;
                                        }
                                    });
                        }
                    })
                    .toList()
                    .blockingGet();

            // Entries A with link a1 and B with link b1 give [a1, b1], reversed to [b1, a1], so a1
            // becomes the last page.
            Collections.reverse(stamps);

            // getItemPosition is not overridden, so pages already created keep their fragments and
            // only the page count is refreshed.
            notifyDataSetChanged();
        }
    }

    /**
     * 外部のインスタンスを参照しないようにstaticにしている
     */
    public static class RecentStampcardFragment extends YLStampcardFragment {

        /**
         * A single Gson instance shared by every newInstance call.
         */
        public static Gson gson = YLGsonUtil.gson();

        /**
         * このFragmentのインスタンス生成を行う.
         * @param link_ スタンプカードのリンク
         * @param stampEventQuery_ スタンプ申請のQuery, なければnull
         * @return 生成したFragment
         */
        public static RecentStampcardFragment newInstance(YLLink link_, String stampEventQuery_) {
            Bundle args = new Bundle();
            // The link is passed as a JSON string; the query key is written only when a query
            // exists, so a missing key means no query.
            args.putString("link", gson.toJson(link_));
            if (stampEventQuery_ != null) {
                args.putString("BUNDLE_KEY_STAMP_EVENT_QUERY", stampEventQuery_);
            }

            RecentStampcardFragment fragment = new RecentStampcardFragment();
            fragment.setArguments(args);

            return fragment;
        }
    }

}
