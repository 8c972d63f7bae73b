package com.evrera.interfaces;

/**
 * Hears the wallet chosen in BaseActivity.showWalletChoiceDialog (position 0 = regular, 1 = DMR).
 */
public interface WalletChoiceListener {
    void onWalletChosen(int position);

    void onDialogDismissed();
}
