/*
 * Keeps two separate search histories, quick and direct, as JSON lists of ReadBook under their own
 * Preferences keys. Each save reads the whole list, skips the book if it is already there, puts
 * the new entry first, and writes the list back. An entry counts as already there when bookId,
 * chapter and verse all match. Reading an empty or cleared key gives null, not an empty list.
 */
package com.minovex.kjvread.read.manager;

import com.google.gson.reflect.TypeToken;
import com.minovex.kjvread.bean.ReadBook;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.TextUtil;

import java.util.ArrayList;

public class SearchHistoryManager {
    private static SearchHistoryManager searchHistoryManager;

    /**
     * Lazily created shared instance; the class has no fields of its own, so all state lives in
     * Preferences.
     */
    public static SearchHistoryManager getInstance() {
        if (searchHistoryManager == null) {
            searchHistoryManager = new SearchHistoryManager();
        }
        return searchHistoryManager;
    }

    /**
     * Newest entry goes to index 0. A duplicate returns early without writing, so the existing
     * entry keeps its place and is not moved to the front.
     */
    public void saveQuickSearchHistory(ReadBook readBook) {
        ArrayList<ReadBook> readBooks = getQuickSearchHistory();
        if (readBooks == null) {
            readBooks = new ArrayList<>();
            readBooks.add(readBook);
        } else {
            if (isHistoryExist(readBooks, readBook)) {
                return;
            }
            readBooks.add(0,readBook);
        }

        String readBooksStr = GsonUtil.toJson(readBooks);
        Preferences.setString("key_quick_search_history", readBooksStr);
    }

    /**
     * Returns null when the stored string is empty, which is also the state
     * clearQuickSearchHistory leaves.
     */
    public ArrayList<ReadBook> getQuickSearchHistory() {
        String readBooksStr = Preferences.getString("key_quick_search_history");
        if (!TextUtil.isEmpty(readBooksStr)) {
            return GsonUtil.getInstance().fromJson(readBooksStr, new TypeToken<ArrayList<ReadBook>>() {
            }.getType());
        } else {
            return null;
        }
    }

    /**
     * An empty string makes the next getQuickSearchHistory return null, so the next save starts a
     * new list.
     */
    public void clearQuickSearchHistory() {
        Preferences.setString("key_quick_search_history", "");
    }


    /**
     * Linear scan; false for an empty list.
     */
    private boolean isHistoryExist(ArrayList<ReadBook> readBooks, ReadBook readBook) {
        if (!CollectionUtil.isEmpty(readBooks)) {
            for (int i = 0; i < readBooks.size(); i++) {
                if (isSameSearchHistory(readBooks.get(i), readBook)) {
                    return true;
                }
            }
        }else {
            return false;
        }
        return false;

    }

    /**
     * Only book, chapter and verse decide whether two entries are the same; other ReadBook fields
     * are ignored.
     */
    private boolean isSameSearchHistory(ReadBook history1, ReadBook history2) {
        return history1.bookId == history2.bookId
                && history1.chapter == history2.chapter
                && history1.verse == history2.verse;
    }

    /**
     * Same flow as saveQuickSearchHistory, but stored under the direct-search key.
     */
    public void saveDirectSearchHistory(ReadBook readBook) {
        ArrayList<ReadBook> readBooks = getDirectSearchHistory();
        if (readBooks == null) {
            readBooks = new ArrayList<>();
            readBooks.add(readBook);
        } else {
            if (isHistoryExist(readBooks, readBook)) {
                return;
            }
            readBooks.add(0,readBook);
        }

        String readBooksStr = GsonUtil.toJson(readBooks);
        Preferences.setString("key_direct_search_history", readBooksStr);
    }

    public ArrayList<ReadBook> getDirectSearchHistory() {
        String readBooksStr = Preferences.getString("key_direct_search_history");
        if (!TextUtil.isEmpty(readBooksStr)) {
            return GsonUtil.getInstance().fromJson(readBooksStr, new TypeToken<ArrayList<ReadBook>>() {
            }.getType());
        } else {
            return null;
        }
    }

    public void clearDirectSearchHistory() {
        Preferences.setString("key_direct_search_history", "");
    }

}
