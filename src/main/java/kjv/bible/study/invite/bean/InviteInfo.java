/*
 * Serializable holder for a user's invite and voucher state: the voucher, flags for the free
 * period, the users who joined, and its timing. getFreeEnd derives an end time from freeRemaining
 * when no absolute end was set.
 */
package kjv.bible.study.invite.bean;

import java.io.Serializable;
import java.util.ArrayList;

import kjv.bible.study.record.model.UserInfo;

public class InviteInfo implements Serializable {

    private String voucher;
    private boolean isFreeActive;
    /**
     * Zero here means no end time was set, which makes getFreeEnd fall back to freeRemaining.
     */
    private long freeEnd = 0;
    private long freeRemaining = 0;
    private ArrayList<UserInfo> joinedList;
    private boolean hasInputVoucher = false;
    private boolean hasActiveFree = false;

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public boolean isFreeActive() {
        return isFreeActive;
    }

    public void setFreeActive(boolean freeActive) {
        isFreeActive = freeActive;
    }

    /**
     * The fallback is recomputed on every call, so it moves with the clock. With freeEnd 0 and
     * freeRemaining 60000 at a current time of 1000000, it returns 1060000. A nonzero freeEnd is
     * returned as is, even when freeRemaining is also set.
     */
    public long getFreeEnd() {
        if (freeEnd == 0 && freeRemaining != 0) {
            return System.currentTimeMillis() + freeRemaining;
        }
        return freeEnd;
    }

    public void setFreeEnd(long freeEnd) {
        this.freeEnd = freeEnd;
    }

    public ArrayList<UserInfo> getJoinedList() {
        return joinedList;
    }

    public void setJoinedList(ArrayList<UserInfo> joinedList) {
        this.joinedList = joinedList;
    }

    public boolean isHasInputVoucher() {
        return hasInputVoucher;
    }

    public void setHasInputVoucher(boolean hasInputVoucher) {
        this.hasInputVoucher = hasInputVoucher;
    }

    public boolean isHasActiveFree() {
        return hasActiveFree;
    }

    public void setHasActiveFree(boolean hasActiveFree) {
        this.hasActiveFree = hasActiveFree;
    }

    /**
     * Returns the stored value only; it is never derived from freeEnd.
     */
    public long getFreeRemaining() {
        return freeRemaining;
    }

    public void setFreeRemaining(long freeRemaining) {
        this.freeRemaining = freeRemaining;
    }
}
