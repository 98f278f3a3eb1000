package kjv.bible.study.purchase.manager;

import kjv.bible.study.invite.manager.InviteFriendManager;

/**
 * Whether the user has Pro: a subscription the billing inventory holds, or a free Pro period won
 * by inviting friends that hasn't ended.
 */
public class VIPManager {
    private static final VIPManager sInstance = new VIPManager();

    private VIPManager() {
    }

    public static VIPManager getInstance() {
        return sInstance;
    }

    public boolean isVIP() {
        return SubPurchaseManager.getInstance().hasSubscription()
                || InviteFriendManager.getInstance().isFreeProActive();
    }
}
