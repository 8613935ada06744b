/*
 * Forwards a click to the shop detail card's callback; modes 0 and 1 run identical code, and any
 * other mode throws NullPointerException through throw null.
 */
package unnamed;

import android.view.View;

import li.yapp.sdk.features.shop.presentation.view.customview.YLShopDetailCard;

public final class ShopCardClickListener implements View.OnClickListener {
    public final int mode;
    public final Object cardView;

    public ShopCardClickListener(int mode, Object cardView) {
        this.mode = mode;
        this.cardView = cardView;
    }

    @Override
    public void onClick(View view) {
        switch(mode) {
        case 0: {
            YLShopDetailCard.CallBack callBack = ((YLShopDetailCard)cardView).getCallBack();
            // The callback is read at click time, so one set after the listener was attached is
            // still used; when none is set the click is ignored.
            if (callBack != null) {
                callBack.onCardClick();
            }
            return;
        }
        case 1: {
            YLShopDetailCard.CallBack callBack = ((YLShopDetailCard)cardView).getCallBack();
            if (callBack != null) {
                callBack.onCardClick();
            }
            return;
        }
        default:
            throw null;
        }
    }
}
