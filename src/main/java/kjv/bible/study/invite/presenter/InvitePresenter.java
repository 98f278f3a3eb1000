/*
 * Sends the invite requests through the shared Api client and applies RxHelper's IO schedulers to
 * each call. Each response goes to the view held in mView. The view may be null: then fetched
 * invited-friend data is saved through InviteFriendManager instead, and the other View callbacks
 * are skipped. activeProFromMainActivity chains activation with a refetch of invite info. It
 * reports the result as an ActiveProSuccessFromMainActivityEvent on the EventProvider bus, so a
 * caller without a view can still learn whether activation completed. Each method starts its own
 * independent subscription.
 */
package kjv.bible.study.invite.presenter;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.common.network.bean.CommonResponse;
import com.minovex.library.common.network.rx.RxHelper;

import kjv.bible.study.base.App;
import kjv.bible.study.eventbus.ActiveProSuccessFromMainActivityEvent;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.invite.bean.InviteFriend;
import kjv.bible.study.invite.bean.InviteInfo;
import kjv.bible.study.invite.contract.InviteContract;
import kjv.bible.study.invite.manager.InviteFriendManager;
import kjv.bible.study.network.Api;
import kjv.bible.study.network.bean.BibleStudySubscriber;

public class InvitePresenter implements InviteContract.Presenter {

    /**
     * May be null; every callback below checks it before use, and getInviteInfo treats null as the
     * signal to persist the fetched data instead of displaying it.
     */
    private final InviteContract.View mView;

    public InvitePresenter(InviteContract.View view) {
        this.mView = view;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void getInviteInfo() {
        Api.getInstance().user().getInviteInfo()
                .compose(RxHelper.applyIoSchedulers())
                .subscribe(new BibleStudySubscriber<CommonResponse<InviteFriend>>() {
                    @Override
                    public void onSuccess(CommonResponse<InviteFriend> invitedFriendBibleStudyResponse) {
                        InviteFriend inviteFriend = invitedFriendBibleStudyResponse.getData();
                        // With a view the data goes only to the screen; without one it is stored
                        // via InviteFriendManager, never both.
                        if (mView != null) {
                            mView.getInvitedFriendSuccess(inviteFriend);
                        } else {
                            InviteFriendManager.getInstance().saveInviteFriend(inviteFriend);
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failure with a null Throwable, or with no view attached, produces no
                        // callback at all.
                        if (mView != null && e != null) {
                            mView.getInvitedFriendFailed(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void activePro() {
        Api.getInstance().user().activePro()
                .compose(RxHelper.applyIoSchedulers())
                .subscribe(new BibleStudySubscriber<CommonResponse<InviteInfo>>() {
                    @Override
                    public void onSuccess(CommonResponse<InviteInfo> inviteInfoCommonResponse) {
                        // A success response with no data is reported through activeProFailed.
                        if (inviteInfoCommonResponse != null
                                && inviteInfoCommonResponse.getData() != null) {
                            if (mView != null) {
                                mView.activeProSuccess(inviteInfoCommonResponse.getData());
                            }
                        } else if (mView != null) {
                            mView.activeProFailed();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Network or server failures and a data-less success both end in
                        // activeProFailed, so the view sees a single failure path.
                        if (mView != null) {
                            mView.activeProFailed();
                        }
                    }
                });
    }

    @Override
    public void verifyVoucher(String invitationCode) {
        Api.getInstance().user().verifyVoucher(invitationCode)
                .compose(RxHelper.applyIoSchedulers())
                .subscribe(new BibleStudySubscriber<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse commonResponse) {
                        // Success is reported for any response the subscriber delivers to
                        // onSuccess; the response body is not inspected here.
                        if (mView != null) {
                            mView.verifyVoucherSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        String message;
                        if (e != null) {
                            message = e.getMessage();
                        } else {
                            message = App.mContext.getString(R.string.network_error_message);
                        }

                        if (mView != null && e != null) {
                            mView.verifyVoucherFailed(message);
                        }

                    }
                });
    }


    /**
     * Activates pro, then refetches invite info so the stored or displayed friend data reflects
     * the activation. The event carries true only when both calls succeed and no view is attached.
     * It carries false when activation fails or the refetch fails. With a view attached and both
     * calls successful, no event is posted and the view gets getInvitedFriendSuccess instead.
     */
    public void activeProFromMainActivity() {
        Api.getInstance().user().activePro()
                .compose(RxHelper.applyIoSchedulers())
                .subscribe(new BibleStudySubscriber<CommonResponse<InviteInfo>>() {
                    // Unlike activePro, the response's data is not checked here; any successful
                    // activation proceeds to the refetch.
                    @Override
                    public void onSuccess(CommonResponse<InviteInfo> inviteInfoCommonResponse) {
                        //激活后重新拉取邀请信息
                        Api.getInstance().user().getInviteInfo()
                                .compose(RxHelper.applyIoSchedulers())
                                .subscribe(new BibleStudySubscriber<CommonResponse<InviteFriend>>() {
                                    @Override
                                    public void onSuccess(CommonResponse<InviteFriend> invitedFriendBibleStudyResponse) {
                                        InviteFriend inviteFriend = invitedFriendBibleStudyResponse.getData();
                                        if (mView != null) {
                                            mView.getInvitedFriendSuccess(inviteFriend);
                                        } else {
                                            // The friend data is saved before the true event is
                                            // posted, so it is already stored when subscribers
                                            // receive the event.
                                            InviteFriendManager.getInstance().saveInviteFriend(inviteFriend);
                                            EventProvider.getInstance().post(new ActiveProSuccessFromMainActivityEvent(true));
                                        }

                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        if (mView != null && e != null) {
                                            mView.getInvitedFriendFailed(e.getMessage());
                                        }
                                        // Posted whether or not a view exists, unlike the true
                                        // event, which is posted only when no view is attached.
                                        EventProvider.getInstance().post(new ActiveProSuccessFromMainActivityEvent(false));
                                    }
                                });
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // An activation failure skips the refetch entirely and reports false
                        // straight away.
                        EventProvider.getInstance().post(new ActiveProSuccessFromMainActivityEvent(false));
                    }
                });
    }
}
