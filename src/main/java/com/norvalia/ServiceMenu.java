/*
 * Builds the home grid's list of service labels from fixed string resource ids. Callers set
 * resources and chatService, call initServiceLists to turn both id arrays into label lists, then
 * call fillGridItems, which copies one of those lists, cut to itemLimit, into
 * AppGlobals.gridItems. All state is static and shared, so the lists hold whatever resources and
 * chatService were at the last initServiceLists call.
 */
package com.norvalia;

import android.content.res.Resources;

import com.evrera.R;

import java.util.ArrayList;

/**
 * The services the home grid offers: the retail services for a retailer, the member services for a
 * member above the retailer level. BaseActivity.prepareHomeData gives it the resources and the
 * session's chat service, buildHomeMenu the number of items.
 */
public class ServiceMenu {
    /**
     * Twenty-three labels here, so with a chat service set the retail list has 24 entries.
     */
    private static final int[] RETAIL_SERVICES = {R.string.lbl_prepaid, R.string.lbl_postpaid, R.string.lbl_dth,
            R.string.dth_activation, R.string.mtransfer, R.string.aeps, R.string.aeps_settlement, R.string.addmoney,
            R.string.redeem, R.string.offlineservices, R.string.topuprequest, R.string.trnstatus, R.string.txt_reports,
            R.string.txt_complaint, R.string.txt_complaint_status, R.string.ecommerce, R.string.bus_st,
            R.string.bus_private, R.string.flightbooking, R.string.hotelbooking, R.string.irctc_booking,
            R.string.movie_booking, R.string.setting};
    private static final int[] MEMBER_SERVICES = {R.string.txt_Registration, R.string.txt_topup, R.string.txt_mdebit,
            R.string.txt_voucher, R.string.txt_vouchersummary, R.string.topuprequestlist, R.string.txt_reports,
            R.string.trnstatus, R.string.txt_complaint, R.string.txt_complaint_status, R.string.setting};

    public static Resources resources;
    public static String chatService = "";
    /**
     * Must not be negative, or subList in fillGridItems throws; the default keeps every item.
     */
    public static int itemLimit = Integer.MAX_VALUE;
    private static ArrayList<String> retailServices = new ArrayList<>();
    private static ArrayList<String> memberServices = new ArrayList<>();

    public static void initServiceLists() {
        retailServices = labels(RETAIL_SERVICES);
        memberServices = labels(MEMBER_SERVICES);
    }

    private static ArrayList<String> labels(int[] ids) {
        ArrayList<String> list = new ArrayList<>();
        if (resources != null) {
            for (int id : ids) {
                list.add(resources.getString(id));
            }
        }
        // The chat service is appended even when resources is null, which gives a one-item list.
        if (!chatService.isEmpty()) {
            list.add(chatService);
        }
        return list;
    }

    public static void fillGridItems() {
        // A memberLevel equal to or above retailerLevel selects the retail list. Example:
        // itemLimit 5 and 24 retail labels give the first five, and the new ArrayList keeps
        // gridItems separate from the stored list.
        ArrayList<String> services = AppGlobals.memberLevel >= AppGlobals.retailerLevel ? retailServices : memberServices;
        AppGlobals.gridItems = new ArrayList<>(services.subList(0, Math.min(itemLimit, services.size())));
    }
}
