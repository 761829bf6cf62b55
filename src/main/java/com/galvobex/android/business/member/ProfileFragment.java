/*
 * Shows the member's avatar, nickname and description above a set of buttons that open other
 * screens or log out. Profile data comes from a network request and is written into the bound
 * views. A fetch starts on pull-to-refresh, when the fragment is shown again, and when a broadcast
 * with the change action reaches a receiver registered on the host activity. The views are bound
 * in onCreateView before the receiver is registered, so every trigger finds them already set.
 */
package com.galvobex.android.business.member;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.galvobex.android.R;
import com.galvobex.android.login.other.BusinessUtils;
import com.galvobex.android.tudelib.app.BaseFragment;
import com.galvobex.android.tudelib.network.SendRequseter;
import com.galvobex.android.tudelib.network.entity.MemberInfo;
import com.galvobex.android.tudelib.network.entity.UserInfoDetailNew;
import com.galvobex.android.tudelib.utils.DialogUtils;

public class ProfileFragment extends BaseFragment {
    /**
     * Other screens broadcast this action to make the fragment reload the profile, and it must
     * match the filter built in onCreateView.
     */
    public static final String USER_INFO_CHANGE_TAG = "com.galvobex.android.fragment.member.ProfileFragment.changeinfo";

    @BindView(R.id.sdv_profile)
    ImageView sdvProfile;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_profile_info)
    TextView tvProfileInfo;
    @BindView(R.id.btn_my_order)
    Button btnMyOrder;
    @BindView(R.id.btn_smart_photo)
    Button btnSmartPhoto;
    @BindView(R.id.btn_my_design)
    Button btnMyDesign;
    @BindView(R.id.btn_profile_setting)
    Button btnProfileSetting;
    @BindView(R.id.btn_account_security)
    Button btnAccountSecurity;
    @BindView(R.id.btn_address)
    Button btnAddress;
    @BindView(R.id.btn_system_setting)
    Button btnSystemSetting;
    @BindView(R.id.btn_contact_us)
    Button btnContactUs;
    @BindView(R.id.btn_log_out)
    Button btnLogOut;
    @BindView(R.id.srf_profile)
    SwipeRefreshLayout srfProfile;

    /**
     * Registered on the host activity, not the fragment, and created at most once per fragment
     * instance, so a recreated view does not register a second receiver.
     */
    ChangeInformationRecive mBroadCastReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding has to come first, because srfProfile is null until it runs.
        ButterKnife.bind(this, view);
        srfProfile.setOnRefreshListener(() -> {
            // The spinner stops at once rather than when the request ends, so a slow or failed
            // fetch shows no progress indicator.
            srfProfile.setRefreshing(false);
            ProfileFragment.this.fetchUserInfo();
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(USER_INFO_CHANGE_TAG);
        if (mBroadCastReceiver == null) {
        mBroadCastReceiver = new ChangeInformationRecive();
        getActivity().registerReceiver(mBroadCastReceiver, intentFilter);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment that is destroyed before its view was ever created.
        if (mBroadCastReceiver!=null)
        getActivity().unregisterReceiver(mBroadCastReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only for show and hide transactions, and reloads each time the fragment becomes
        // visible, never when it is hidden.
        if(!hidden)
        fetchUserInfo();
    }
    private void fetchUserInfo() {
        // Failures are ignored, so the views keep whatever they last showed.
        SendRequseter.getUserInfo(getActivity(), new SendRequseter.ObtainResult<UserInfoDetailNew>() {
            @Override
            public void onSuccessResult(UserInfoDetailNew result) {
                fillContent(result);
            }

            @Override
            public void onFailed() {

            }
        });

    }

    private void fillContent(UserInfoDetailNew data) {
        // A result that arrives after the fragment has detached has no context, so it is dropped
        // instead of being loaded into the views.
        if (getContext() == null) return;
        MemberInfo memberInfo=data.getMemberInfo();
        Glide.with(getContext()).load(memberInfo.getImageUrl()).into(sdvProfile);
        tvName.setText(memberInfo.getNikeName());
        String description=memberInfo.getDescription();
        // A null or empty description falls back to a placeholder string resource.
        if(TextUtils.isEmpty(description)){
            description=getString(R.string.this_guy_is_lazy);
        }
        tvProfileInfo.setText(description);
    }

    /**
     * The arguments are an empty bundle, and nothing in this class reads them.
     */
    public static ProfileFragment newInstance() {
        Bundle args = new Bundle();
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One handler serves every button and picks the action by view id; btn_cart has no field here
     * but is still bound, so the layout must contain it.
     */
    @OnClick({R.id.btn_my_order, R.id.btn_smart_photo, R.id.btn_my_design, R.id.btn_profile_setting, R.id.btn_account_security, R.id.btn_address, R.id.btn_system_setting, R.id.btn_contact_us, R.id.btn_log_out, R.id.btn_cart})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_my_order:
                // Passing a request code starts the route for a result, as the order, profile-edit
                // and system-setting buttons do; the result goes to the host activity's
                // onActivityResult.
                ARouter.getInstance().build("/member/myorder").navigation(getActivity(), 130);
                break;
            case R.id.btn_smart_photo:
                ARouter.getInstance().build("/material/main").navigation(getActivity());
                break;
            case R.id.btn_my_design:
                ARouter.getInstance().build("/3d/myDesgin").navigation(getActivity());
                break;
            case R.id.btn_profile_setting:
                ARouter.getInstance().build("/member/modify").navigation(getActivity(),111);
                break;
            case R.id.btn_account_security:
                ARouter.getInstance().build("/member/security").navigation(getActivity());
                break;
            case R.id.btn_address:
                ARouter.getInstance().build("/member/address").navigation(getActivity());
                break;
            case R.id.btn_system_setting:
                ARouter.getInstance().build("/member/setting").navigation(getActivity(), 1);
                break;
            case R.id.btn_contact_us:
                Toast.makeText(getContext(), "btn_contact_us", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_log_out:
                // 退出弹提醒
                DialogUtils.showTwoButtonDialog(getActivity(), "", getString(R.string.ask_confrim_logout), getString(R.string.confirm), (dialog, which) -> {
                    BusinessUtils.logout(getActivity());
                }, getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
                break;
            case R.id.btn_cart:
                ARouter.getInstance().build("/cart/main").navigation(getActivity());
                break;
            default:break;
        }
    }
    class ChangeInformationRecive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast with the change action starts a fresh fetch, even while the fragment
            // is hidden.
            if (intent.getAction().equals(ProfileFragment.USER_INFO_CHANGE_TAG)){
                fetchUserInfo();
            }

        }
    }
}
