/*
 * Lifts, and optionally scales, the two cards involved in a ViewPager swipe, using the card views
 * and base elevation read from a CardProvider. The constructor registers the listener on the
 * pager, and from then on onPageScrolled does all the work; the other callbacks are empty.
 */
package com.prinefen.cardpager;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

public class CardScaleListener implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    /**
     * The previous positionOffset, used to tell the swipe direction; it starts at 0, so the first
     * movement counts as rightward.
     */
    private float lastOffset;
    private boolean scaleEnabled;
    private CardProvider cardProvider;

    public CardScaleListener(ViewPager viewPager, CardProvider provider) {
        viewPager.addOnPageChangeListener(this);
        cardProvider = provider;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float curElevation = cardProvider.getElevation();
        float curPositionOffset;
        int curPos;
        int nextPos;
        // Worked example with base elevation 2, position 2 and offset 0.3 moving right: card 2
        // gets 2 + 0.7 × 14 = 11.8 and card 3 gets 2 + 0.3 × 14 = 6.2. Each card ranges from the
        // base to eight times the base.
        if (lastOffset > positionOffset) {
            // Scrolling to left
            curPos = position + 1;
            nextPos = position;
            curPositionOffset = 1 - positionOffset;
        } else {
            // Scrolling to right
            curPos = position;
            nextPos = position + 1;
            curPositionOffset = positionOffset;
        }

        // Near the last page nothing is adjusted, and lastOffset is not updated on this return.
        if (nextPos > cardProvider.getCount() - 1 || curPos > cardProvider.getCount() - 1) {
            // We are on the boundary or more than boundary
            return;
        }
        CardView cardView = cardProvider.getCardAt(curPos);
        if (cardView != null) {
            // Scaling applies only when scaleEnabled is set, and then ranges from 1.0 to 1.1.
            if (scaleEnabled) {
                cardView.setScaleX((float) (1 + (1 - curPositionOffset) * 0.1));
                cardView.setScaleY((float) (1 + (1 - curPositionOffset) * 0.1));
            }
            cardView.setCardElevation(curElevation + (1 - curPositionOffset) * (7 * curElevation));
        }
        CardView nextCardView = cardProvider.getCardAt(nextPos);
        if (nextCardView != null) {
            if (scaleEnabled) {
                nextCardView.setScaleX((float) (1 + curPositionOffset * 0.1));
                nextCardView.setScaleY((float) (1 + curPositionOffset * 0.1));
            }
            nextCardView.setCardElevation(curElevation + curPositionOffset * (7 * curElevation));
        }
        lastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int state) {

    }

    @Override
    public void transformPage(View view, float offset) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
