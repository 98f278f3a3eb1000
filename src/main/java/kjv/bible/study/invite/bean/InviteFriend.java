package kjv.bible.study.invite.bean;

/**
 * The invite record /user/getInviteInfo answers: the user's voucher, the friends who joined with
 * it and the free Pro period they earned. It has the same fields as InviteInfo.
 */
public class InviteFriend extends InviteInfo {
}
