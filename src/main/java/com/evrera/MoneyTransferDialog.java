/*
 * Shows a titled list made of MoneyTransferMenu.menuTitles plus one NTD entry appended last. A tap
 * dismisses the dialog and routes by position: the switch maps positions 0 to 5 to
 * MoneyTransferMenu's actions in that order, and any later position, including the appended entry,
 * opens NTDMTSend. Icons come from menuIcons at the same position, with a fallback for rows past
 * its end.
 */
package com.evrera;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prinefen.MessageType;
import com.prinefen.MobileNumberDialog;
import com.prinefen.MoneyTransferMenu;
import com.solritra.ntdmoneytransfer.NTDMTSend;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The money-transfer menu that the home grid shows: the EKO items of MoneyTransferMenu, then the
 * NTD money transfer.
 */
public class MoneyTransferDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and the
        // add below would throw UnsupportedOperationException.
        final ArrayList<String> titles = new ArrayList<>(Arrays.asList(MoneyTransferMenu.menuTitles));
        titles.add(getString(R.string.ntd_money_transfer));
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // Example: with six icons, the appended row at position 6 falls outside menuIcons
                // and gets the send_money icon.
                int icon = position < MoneyTransferMenu.menuIcons.length ? MoneyTransferMenu.menuIcons[position] : MessageType.send_money;
                row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                // Raw pixels, not dp, so the gap looks smaller on dense screens.
                row.setCompoundDrawablePadding(16);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The activity is read before dismiss, because the fragment detaches after dismiss
                // and getActivity could then return null.
                Activity activity = getActivity();
                dismiss();
                switch (position) {
                    case 0: MoneyTransferMenu.openRegistration(activity); break;
                    case 1: MoneyTransferMenu.openAddKyc(activity); break;
                    // Shown through the activity's fragment manager because this fragment has just
                    // been dismissed.
                    case 2: new MobileNumberDialog().show(activity.getFragmentManager(), "dialog"); break;
                    case 3: MoneyTransferMenu.openReport(activity, "inquiry"); break;
                    case 4: MoneyTransferMenu.openRefund(activity); break;
                    case 5: MoneyTransferMenu.openReport(activity, "report"); break;
                    default: activity.startActivity(new Intent(activity, NTDMTSend.class));
                }
            }
        });
        getDialog().setTitle(R.string.mtransfer);
        return list;
    }
}
