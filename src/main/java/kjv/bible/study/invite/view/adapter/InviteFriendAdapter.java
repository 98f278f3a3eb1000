/*
 * Shows the invited friends either as one three-slot row or as one row per friend, choosing the
 * layout from the list size. Up to three friends give a single VHolderThree item; more give one
 * VHolderOne item per friend. Empty slots and null entries show an add-friend icon whose tap leads
 * into the invite flow. Filled slots load the avatar through Glide with a circular transform and
 * show a success badge. Taps route through inviteOrLogin or showInviteDialog, which call back into
 * the owning InviteFriendActivity. Data arrives via setFiends, and both holders read it directly
 * from mFriends.
 */
package kjv.bible.study.invite.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.bumptech.glide.Glide;
import com.minovex.library.base.ServerSetting;
import com.minovex.library.base.V;

import java.util.ArrayList;

import kjv.bible.study.base.App;
import kjv.bible.study.invite.view.activity.InviteFriendActivity;
import kjv.bible.study.record.LoginManager;
import kjv.bible.study.record.model.UserInfo;
import kjv.bible.study.record.view.activity.LoginActivity;
import kjv.bible.study.widget.GlideCircleImage;

public class InviteFriendAdapter extends RecyclerView.Adapter {


    /**
     * The list being shown; null until the first setFiends call, which makes getItemCount return
     * 0. After that call it is the caller's own list object, and later setFiends calls clear and
     * refill that same object.
     */
    private ArrayList<UserInfo> mFriends;
    /**
     * Receives invite taps; showInviteDialog checks it for null and for finishing before use.
     */
    private final InviteFriendActivity mInviteFriendActivity;

    public InviteFriendAdapter(InviteFriendActivity inviteFriendActivity) {
        this.mInviteFriendActivity = inviteFriendActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder type follows the total count, not viewType. A count of 1 (0 to 3 friends)
        // gets the three-slot row; any count of 4 or more gets one row per friend. getItemCount
        // never returns 2, so the threshold of 3 separates exactly these two cases.
        if (getItemCount() < 3) {
            return new VHolderThree(parent);
        } else {
            return new VHolderOne(parent);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The three-slot holder ignores position and renders the whole list. The single-friend
        // holder takes the entry at its own position, which exists because single rows are only
        // used when each position maps to one friend.
        if (holder instanceof VHolderThree) {
            final VHolderThree vHolder = (VHolderThree) holder;
            vHolder.showAllDate();
        } else if (holder instanceof VHolderOne) {
            final VHolderOne vHolder = (VHolderOne) holder;
            vHolder.setDate(mFriends.get(position));
        }
    }


    @Override
    public int getItemCount() {
        // Examples: null gives 0 rows; 0, 2 or 3 friends give 1 row; 5 friends give 5 rows.
        if (mFriends == null) {
            return 0;
        } else if (mFriends.size() <= 3) {
            return 1;
        } else {
            return mFriends.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Mirrors the rule in onCreateViewHolder, so RecyclerView does not reuse a holder of one
        // layout for the other when the list size crosses three. The type is the same for every
        // position.
        return getItemCount() < 3 ? 0 : 1;
    }


    public void setFiends(ArrayList<UserInfo> friends) {
        // With a list already held, it is emptied and refilled in place, with a change
        // notification after each step. The first call only stores the reference and posts no
        // notification.
        if (mFriends != null) {
            mFriends.clear();
            notifyDataSetChanged();
            mFriends.addAll(friends);
            notifyDataSetChanged();
        } else {
            mFriends = friends;
        }
    }


    /**
     * One friend per row, used only when there are more than three friends.
     */
    private class VHolderOne extends RecyclerView.ViewHolder {

        private ImageView friendImg1;
        private TextView friendName1;
        private RelativeLayout friendContainer1;
        private ImageView friendInviteSuccessImg1;

        public VHolderOne(ViewGroup parent) {
            super(LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.item_view_friend, parent, false)
            );
            initView();
        }

        /**
         * A null friend shows the add-friend icon and opens the invite dialog on tap, without the
         * login check that inviteOrLogin makes. A present friend shows avatar, name and badge.
         * Both branches set the click listener, the name and the badge, so a recycled holder keeps
         * nothing from its previous friend.
         */
        public void setDate(final UserInfo friend) {
            if (friendImg1 != null && friendName1 != null) {
                if (friend == null) {
                    Glide.with(App.mContext)
                            .load(R.drawable.ic_add_friend)
                            .placeholder(R.drawable.ic_add_friend)
                            .error(R.drawable.ic_add_friend)
                            .transform(new GlideCircleImage(App.mContext))
                            .into(friendImg1);
                    friendImg1.setOnClickListener(v -> {
                        showInviteDialog();
                    });
                    friendName1.setText("");
                    friendInviteSuccessImg1.setVisibility(View.GONE);
                } else {
                    // The add-friend icon stands in while the avatar loads and stays if loading
                    // fails.
                    Glide.with(App.mContext)
                            .load(ServerSetting.resolve(friend.getAvatar()))
                            .placeholder(R.drawable.ic_add_friend)
                            .error(R.drawable.ic_add_friend)
                            .transform(new GlideCircleImage(App.mContext))
                            .into(friendImg1);
                    friendName1.setText(friend.getName());
                    friendImg1.setOnClickListener(null);
                    friendInviteSuccessImg1.setVisibility(View.VISIBLE);
                }
                if (friendContainer1 != null) {
                    friendContainer1.setVisibility(View.VISIBLE);
                }
            }
        }

        private void initView() {
            friendImg1 = V.get(itemView, R.id.friendImg1);
            friendName1 = V.get(itemView, R.id.friendName1);
            friendContainer1 = V.get(itemView, R.id.friendContainer1);
            friendInviteSuccessImg1 = V.get(itemView, R.id.friendInviteSuccessImg1);
        }
    }

    /**
     * Three fixed slots in one row, used for up to three friends; slot n shows mFriends entry n−1.
     */
    private class VHolderThree extends RecyclerView.ViewHolder {

        private ImageView friendImg1;
        private TextView friendName1;

        private ImageView friendImg2;
        private TextView friendName2;

        private ImageView friendImg3;
        private TextView friendName3;

        private RelativeLayout friendContainer1;
        private RelativeLayout friendContainer2;
        private RelativeLayout friendContainer3;

        private ImageView friendInviteSuccessImg1;
        private ImageView friendInviteSuccessImg2;
        private ImageView friendInviteSuccessImg3;

        public VHolderThree(ViewGroup parent) {
            super(LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.item_view_friend_three, parent, false)
            );
            initView();
        }

        public void showAllDate() {
            if (mFriends == null) {
                return;
            }

            // Containers are made visible even when the image check below returns early.
            if (friendContainer1 != null) {
                friendContainer1.setVisibility(View.VISIBLE);
            }

            if (friendContainer2 != null) {
                friendContainer2.setVisibility(View.VISIBLE);
            }

            if (friendContainer3 != null) {
                friendContainer3.setVisibility(View.VISIBLE);
            }
            if (friendImg3 == null || friendImg2 == null || friendImg1 == null) {
                return;
            }
            // Each slot is reset to the empty state first, because the holder may be recycled and
            // the switches below only touch slots that have data or need a listener.
            resetSlot(friendImg1, friendName1, friendInviteSuccessImg1);
            resetSlot(friendImg2, friendName2, friendInviteSuccessImg2);
            resetSlot(friendImg3, friendName3, friendInviteSuccessImg3);
            //按好友数量从最后一个位置依次向前填充
            switch (mFriends.size()) {
                // Cases fall through with no break until case 1. So 3 friends fill slots 3, 2 and
                // 1; 2 friends fill slots 2 and 1; 1 friend fills slot 1. A null entry leaves its
                // slot empty and tappable. Any other size, 0 included, fills nothing here.
                case 3:
                    UserInfo friend3 = mFriends.get(2);
                    if (friend3 == null) {
                        friendImg3.setOnClickListener(v -> inviteOrLogin(v));
                    } else {
                        Glide.with(App.mContext)
                                .load(ServerSetting.resolve(friend3.getAvatar()))
                                .placeholder(R.drawable.ic_add_friend)
                                .error(R.drawable.ic_add_friend)
                                .transform(new GlideCircleImage(App.mContext))
                                .into(friendImg3);
                        friendName3.setText(friend3.getName());
                        friendInviteSuccessImg3.setVisibility(View.VISIBLE);
                    }
                case 2:
                    UserInfo friend2 = mFriends.get(1);
                    if (friend2 == null) {
                        friendImg2.setOnClickListener(v -> inviteOrLogin(v));
                    } else {
                        Glide.with(App.mContext)
                                .load(ServerSetting.resolve(friend2.getAvatar()))
                                .placeholder(R.drawable.ic_add_friend)
                                .error(R.drawable.ic_add_friend)
                                .transform(new GlideCircleImage(App.mContext))
                                .into(friendImg2);
                        friendName2.setText(friend2.getName());
                        friendInviteSuccessImg2.setVisibility(View.VISIBLE);
                    }
                case 1:
                    UserInfo friend1 = mFriends.get(0);

                    if (friend1 == null) {
                        friendImg1.setOnClickListener(v -> inviteOrLogin(v));
                    } else {
                        Glide.with(App.mContext)
                                .load(ServerSetting.resolve(friend1.getAvatar()))
                                .placeholder(R.drawable.ic_add_friend)
                                .error(R.drawable.ic_add_friend)
                                .transform(new GlideCircleImage(App.mContext))
                                .into(friendImg1);
                        friendName1.setText(friend1.getName());
                        friendInviteSuccessImg1.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }

            switch (mFriends.size()) {
                // Falling through again gives every slot beyond the list size the invite tap. With
                // 0 friends that is slots 1–3, with 1 friend slots 2–3, with 2 friends slot 3, and
                // with 3 friends none.
                case 0:
                    friendImg1.setOnClickListener(v -> inviteOrLogin(v));
                case 1:
                    friendImg2.setOnClickListener(v -> inviteOrLogin(v));
                case 2:
                    friendImg3.setOnClickListener(v -> inviteOrLogin(v));
                default:
                    break;
            }
        }


        private void initView() {
            friendImg1 = V.get(itemView, R.id.friendImg1);
            friendName1 = V.get(itemView, R.id.friendName1);

            friendImg2 = V.get(itemView, R.id.friendImg2);
            friendName2 = V.get(itemView, R.id.friendName2);

            friendImg3 = V.get(itemView, R.id.friendImg3);
            friendName3 = V.get(itemView, R.id.friendName3);

            friendContainer1 = V.get(itemView, R.id.friendContainer1);
            friendContainer2 = V.get(itemView, R.id.friendContainer2);
            friendContainer3 = V.get(itemView, R.id.friendContainer3);

            friendInviteSuccessImg1 = V.get(itemView, R.id.friendInviteSuccessImg1);
            friendInviteSuccessImg2 = V.get(itemView, R.id.friendInviteSuccessImg2);
            friendInviteSuccessImg3 = V.get(itemView, R.id.friendInviteSuccessImg3);
        }

        /**
         * friendImg is used without a null check; showAllDate calls this only after confirming
         * that all three images exist.
         */
        private void resetSlot(ImageView friendImg, TextView friendName, ImageView friendInviteSuccessImg) {
            Glide.with(App.mContext)
                    .load(R.drawable.ic_add_friend)
                    .placeholder(R.drawable.ic_add_friend)
                    .error(R.drawable.ic_add_friend)
                    .transform(new GlideCircleImage(App.mContext))
                    .into(friendImg);
            // Clears any tap handler left from a previous bind, so a slot later filled by a friend
            // is not tappable.
            friendImg.setOnClickListener(null);
            if (friendName != null) {
                friendName.setText("");
            }
            if (friendInviteSuccessImg != null) {
                friendInviteSuccessImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty slot's tap: the invite flow for a logged-in user, else the login screen with the
     * "invite_friend_img" source.
     */
    private void inviteOrLogin(View slot) {
        if (LoginManager.isUserLogin()) {
            showInviteDialog();
        } else {
            LoginActivity.open(slot.getContext(), "invite_friend_img");
        }
    }

    /**
     * Opens the invite flow only while the activity is alive, so a tap arriving after it has begun
     * finishing does nothing.
     */
    private void showInviteDialog() {
        if (mInviteFriendActivity == null || mInviteFriendActivity.isFinishing()) {
            return;
        }
        mInviteFriendActivity.inviteFriend();
    }

}
