/*
 * Receives the list of members once it has been loaded.
 */
package com.norvalia.InterfaceLib;

import com.norvalia.AppSession.MemberInfo;

import java.util.ArrayList;

public interface MemberListCallback {
    void onMemberListLoaded(ArrayList<MemberInfo> memberList);
}
