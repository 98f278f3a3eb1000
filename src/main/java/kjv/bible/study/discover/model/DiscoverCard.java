/*
 * Holds one titled group of the Discover screen: lists of items for several kinds of content, each
 * with its own adapter. Every list setter stores its list and builds a DiscoverAdapter over it
 * only when the list is non-empty. An adapter getter therefore returns null when its list was
 * empty or never set. DiscoverPresenter builds one card per group and wraps it in a DiscoverModel.
 */
package kjv.bible.study.discover.model;

import java.util.ArrayList;

import kjv.bible.study.discover.view.adapter.DiscoverAdapter;

public class DiscoverCard {

    private String groupTitle;

    private ArrayList<DiscoverModel> listRecommend;

    private ArrayList<DiscoverModel> listVerse;

    private ArrayList<DiscoverModel> listBible;

    private ArrayList<DiscoverModel> listDevotion;

    private ArrayList<DiscoverModel> otherDis;

    /**
     * Each adapter field stays null until its matching setter receives a non-empty list.
     */
    private DiscoverAdapter recommendAdapter;

    private DiscoverAdapter verseAdapter;

    private DiscoverAdapter bibleAdapter;

    private DiscoverAdapter devotionAdapter;

    private DiscoverAdapter otherDiscoverAdapter;

    private int groupIconRes;

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public ArrayList<DiscoverModel> getListRecommend() {
        return listRecommend;
    }

    public DiscoverAdapter getRecommendAdapter() {
        return recommendAdapter;
    }

    public DiscoverAdapter getVerseAdapter() {
        return verseAdapter;
    }

    public DiscoverAdapter getBibleAdapter() {
        return bibleAdapter;
    }

    public DiscoverAdapter getDevotionAdapter() {
        return devotionAdapter;
    }

    public DiscoverAdapter getOtherDiscoverAdapter() {
        return otherDiscoverAdapter;
    }

    /**
     * A null list throws on isEmpty. An empty list after a non-empty one leaves the earlier
     * adapter in place.
     */
    public void setListRecommend(ArrayList<DiscoverModel> listRecommend) {
        this.listRecommend = listRecommend;
        if (!this.listRecommend.isEmpty()) {
            this.recommendAdapter = new DiscoverAdapter();
            this.recommendAdapter.setItemList(listRecommend);
        }
    }

    public void setListVerse(ArrayList<DiscoverModel> listVerse) {
        this.listVerse = listVerse;
        if (!this.listVerse.isEmpty()) {
            this.verseAdapter = new DiscoverAdapter();
            this.verseAdapter.setItemList(listVerse);
        }
    }

    public void setListBible(ArrayList<DiscoverModel> listBible) {
        this.listBible = listBible;
        if (!this.listBible.isEmpty()) {
            this.bibleAdapter = new DiscoverAdapter();
            this.bibleAdapter.setItemList(listBible);
        }

    }

    public void setListDevotion(ArrayList<DiscoverModel> listDevotion) {
        this.listDevotion = listDevotion;

        if(!this.listDevotion.isEmpty()) {
            this.devotionAdapter=new DiscoverAdapter();
            this.devotionAdapter.setItemList(listDevotion);
        }
    }

    /**
     * Stores the list in otherDis, the field that backs otherDiscoverAdapter.
     */
    public void setListOtherDiscover(ArrayList<DiscoverModel> listOtherDiscover) {
        this.otherDis = listOtherDiscover;
        if (!this.otherDis.isEmpty()) {
            this.otherDiscoverAdapter = new DiscoverAdapter();
            this.otherDiscoverAdapter.setItemList(otherDis);
        }
    }

    /**
     * A drawable resource id. It stays 0 for groups that never set one.
     */
    public void setGroupIconRes(int groupIconRes) {
        this.groupIconRes = groupIconRes;
    }
}
