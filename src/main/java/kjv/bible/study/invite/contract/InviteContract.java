/*
 * Defines the invite screen's contract: the presenter's three requests (fetch invited friends,
 * activate pro, verify an invitation code) each have a success and a failure callback on the view.
 */
package kjv.bible.study.invite.contract;

import com.minovex.library.common.mvp.BasePresenter;

import kjv.bible.study.invite.bean.InviteFriend;
import kjv.bible.study.invite.bean.InviteInfo;

public class InviteContract {
    public interface View {
        void getInvitedFriendSuccess(InviteFriend friend);

        void getInvitedFriendFailed(String message);

        void activeProSuccess(InviteInfo inviteInfo);//激活pro

        void activeProFailed();//激活pro

        void verifyVoucherSuccess();

        void verifyVoucherFailed(String message);
    }

    public interface Presenter extends BasePresenter {
        void getInviteInfo();

        void activePro();

        void verifyVoucher(String invitationCode);
    }
}
