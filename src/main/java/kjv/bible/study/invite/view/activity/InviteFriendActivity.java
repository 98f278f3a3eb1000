package kjv.bible.study.invite.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.ToastHelper;
import com.minovex.library.base.V;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.eventbus.InviteFriendShareEvent;
import kjv.bible.study.invite.bean.InviteFriend;
import kjv.bible.study.invite.bean.InviteInfo;
import kjv.bible.study.invite.contract.InviteContract;
import kjv.bible.study.invite.manager.InviteFriendManager;
import kjv.bible.study.invite.presenter.InvitePresenter;
import kjv.bible.study.invite.view.adapter.InviteFriendAdapter;
import kjv.bible.study.record.LoginManager;
import kjv.bible.study.record.model.UserInfo;
import kjv.bible.study.record.view.activity.LoginActivity;
import kjv.bible.study.utils.ShareController;

/**
 * Free Pro by inviting friends: the user's voucher and the friends who joined with it, sharing the
 * invite link, entering a friend's voucher and activating the free Pro time earned.
 */
public class InviteFriendActivity extends BaseActivity implements InviteContract.View {
    private static final String KEY_LOAD_INVITE_INFO = "key_load_invite_info";

    private InvitePresenter mPresenter;
    private InviteFriendAdapter mAdapter;
    private final ShareController mShareController = new ShareController();

    private TextView mVoucher;
    private TextView mProState;
    private View mActivePro;
    private View mVoucherInput;
    private EditText mVoucherCode;

    /**
     * @param loadInviteInfo whether to ask the server for the latest invite record, rather than
     *                       show only the saved one
     */
    public static void open(Context context, boolean loadInviteInfo) {
        Intent intent = new Intent(context, InviteFriendActivity.class);
        intent.putExtra(KEY_LOAD_INVITE_INFO, loadInviteInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend_free_pro);
        setToolBarTitle(R.string.invite_free_pro_title);

        mVoucher = V.get(this, R.id.txtv_InviteVoucher);
        mProState = V.get(this, R.id.txtv_InviteProState);
        mActivePro = V.get(this, R.id.btn_InviteActivePro);
        mVoucherInput = V.get(this, R.id.linel_InviteVoucherInput);
        mVoucherCode = V.get(this, R.id.edt_InviteVoucherCode);

        RecyclerView friends = V.get(this, R.id.rcv_InviteFriends);
        friends.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new InviteFriendAdapter(this);
        friends.setAdapter(mAdapter);

        V.get(this, R.id.btn_InviteShare).setOnClickListener(v -> inviteFriend());
        mActivePro.setOnClickListener(v -> mPresenter.activePro());
        V.get(this, R.id.btn_InviteVerify).setOnClickListener(v -> {
            String code = mVoucherCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastHelper.showShort(R.string.please_input);
            } else {
                mPresenter.verifyVoucher(code);
            }
        });

        mPresenter = new InvitePresenter(this);
        showInviteFriend(InviteFriendManager.getInstance().getInviteFriend());
        if (getIntent().getBooleanExtra(KEY_LOAD_INVITE_INFO, true) && LoginManager.isUserLogin()) {
            mPresenter.getInviteInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    /**
     * Shares the invite link; a user who isn't signed in has no link and is asked to sign in.
     */
    public void inviteFriend() {
        if (!LoginManager.isUserLogin()) {
            LoginActivity.open(this, "invite_friend");
            return;
        }
        mShareController.shareInviteFriend(this, new InviteFriendShareEvent());
    }

    private void showInviteFriend(InviteFriend inviteFriend) {
        ArrayList<UserInfo> joined = new ArrayList<>();
        if (inviteFriend != null && inviteFriend.getJoinedList() != null) {
            joined.addAll(inviteFriend.getJoinedList());
        }
        mAdapter.setFiends(joined);
        mAdapter.notifyDataSetChanged();

        boolean hasVoucher = inviteFriend != null && !TextUtils.isEmpty(inviteFriend.getVoucher());
        mVoucher.setText(hasVoucher ? inviteFriend.getVoucher() : getString(R.string.invite_voucher_unknown));
        mVoucherInput.setVisibility(inviteFriend != null && inviteFriend.isHasInputVoucher() ? View.GONE : View.VISIBLE);

        boolean canActivate = InviteFriendManager.canActivateFreePro(inviteFriend);
        mActivePro.setVisibility(canActivate ? View.VISIBLE : View.GONE);
        if (InviteFriendManager.getInstance().isFreeProActive()) {
            mProState.setText(getString(R.string.invite_pro_active_until,
                    DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(inviteFriend.getFreeEnd()))));
        } else if (canActivate) {
            mProState.setText(R.string.invite_pro_ready);
        } else {
            mProState.setText(R.string.invite_pro_how);
        }
    }

    @Override
    public void getInvitedFriendSuccess(InviteFriend friend) {
        InviteFriendManager.getInstance().saveInviteFriend(friend);
        showInviteFriend(friend);
    }

    @Override
    public void getInvitedFriendFailed(String message) {
        ToastHelper.showShort(TextUtils.isEmpty(message) ? getString(R.string.network_error_message) : message);
    }

    @Override
    public void activeProSuccess(InviteInfo inviteInfo) {
        ToastHelper.showLong(R.string.invite_pro_activated);
        mPresenter.getInviteInfo();
    }

    @Override
    public void activeProFailed() {
        ToastHelper.showShort(R.string.invite_pro_activate_failed);
    }

    @Override
    public void verifyVoucherSuccess() {
        ToastHelper.showShort(R.string.invite_voucher_accepted);
        mPresenter.getInviteInfo();
    }

    @Override
    public void verifyVoucherFailed(String message) {
        ToastHelper.showShort(message);
    }
}
