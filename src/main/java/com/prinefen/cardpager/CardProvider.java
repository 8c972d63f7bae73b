/*
 * Exposes a pager's cards, page count and base elevation to scroll effects.
 */
package com.prinefen.cardpager;

import androidx.cardview.widget.CardView;

public interface CardProvider {
    int getCount();
    CardView getCardAt(int position);
    float getElevation();
}
