/*
 * A card view that inflates card_shop_list into itself through data binding and binds a
 * YLShopListCardViewModel built from the application's config map. Construction only prepares the
 * binding; init must then be called to give the binding a lifecycle owner, load the shop data, set
 * up the favorite toggle and route card and favorite clicks to the CallBack. Favorite state lives
 * in both the toggle view and the view model, and setFavorite is the one place here that updates
 * both together.
 */
package li.yapp.sdk.features.shop.presentation.view.customview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.databinding.CardShopListBinding
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.features.shop.presentation.view.YLShopMapFragment
import li.yapp.sdk.features.shop.presentation.viewmodel.YLShopListCardViewModel

class YLShopListCard : RelativeLayout {
    /**
     * Taken from YLApplication when the context is an Activity whose application is one; otherwise
     * it is an empty map.
     */
    val config: Map<String, String>
    private lateinit var binding: CardShopListBinding
    var callBack: CallBack? = null
    val viewModel: YLShopListCardViewModel
    /**
     * All three constructors run the same steps, so a change to one must be copied to the others;
     * config has to be read before the view model is built from it.
     */
    constructor(context: Context) : super(context) {
        val application = (context as? Activity)?.application
        val config = ((application as? YLApplication)?.config ?: mapOf())
        this.config = config
        // Attaching to root makes the inflated layout a child of this RelativeLayout rather than a
        // separate view.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.card_shop_list,
            this,
            true
        )
        viewModel = YLShopListCardViewModel(config)
        binding.viewModel = viewModel
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val application = (context as? Activity)?.application
        val config = ((application as? YLApplication)?.config ?: mapOf())
        this.config = config
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.card_shop_list,
            this,
            true
        )
        viewModel = YLShopListCardViewModel(config)
        binding.viewModel = viewModel
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val application = (context as? Activity)?.application
        val config = ((application as? YLApplication)?.config ?: mapOf())
        this.config = config
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.card_shop_list,
            this,
            true
        )
        viewModel = YLShopListCardViewModel(config)
        binding.viewModel = viewModel
    }
    /**
     * Setting the fragment as lifecycle owner lets LiveData in the layout update views. A null
     * cell leaves the view model's current data in place.
     */
    fun init(fragment: YLShopMapFragment, cell: YLShopDetailData?, callBack: CallBack) {
        this.callBack = callBack
        binding.lifecycleOwner = fragment
        cell?.let {
            viewModel.setCell(it)
        }
        binding.favoriteImage.apply {
            setLottieAnimationAssets(
                "lottie_heart_on.json",
                "lottie_heart_off.json"
            )
            // This is read after setCell, so the starting toggle state reflects the cell just
            // loaded.
            changeSwitchStatus(viewModel.isFavorite)
            setOnClickListener {
                // Sends the opposite of the current state as the requested value. Neither the
                // toggle nor the view model changes here; in this class they change only through
                // setFavorite. The qualified callBack is read at click time, so a later
                // reassignment takes effect.
                this@YLShopListCard.callBack?.favoriteClick(viewModel.shopId, !viewModel.isFavorite, viewModel.analyticsEvent?.category, viewModel.analyticsEvent?.label)
            }
        }
        binding.card.setOnClickListener {
            this.callBack?.onCardClick()
        }
    }
    fun setFavorite(isFavorite: Boolean) {
        // The animation runs only when the shown state differs, so repeating the same value does
        // not replay it. The view model is updated in either case.
        if (binding.favoriteImage.isSwitchOn != isFavorite) {
            binding.favoriteImage.changeSwitchStatus(isFavorite)
        }
        viewModel.setFavorite(isFavorite)
    }
    interface CallBack {
        fun onCardClick()
        fun favoriteClick(
            favoriteId: String,
            isFavorite: Boolean,
            category: String?,
            label: String?
        )
    }
    companion object {
        private val TAG = YLShopListCard::class.java.simpleName
    }
}
